/*
 * Shows a list of triggers in a swipeable RecyclerView and lets the user filter, delete and open
 * them. Two lists are kept: originalList holds every trigger and filteredList holds the ones on
 * screen, so every adapter position is an index into filteredList. filter rebuilds filteredList
 * from originalList, and updateTriggerList replaces both lists. A left swipe removes a trigger
 * from both lists while a background HTTP request deletes it on the server, and tapping a row
 * opens TriggerActivity with that trigger.
 */
package torrotix.app.com.wholesaletrader.caoogle.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.peldeno.recyclerviewslideitem.SwipeAdapter;
import com.peldeno.recyclerviewslideitem.SwipeConfiguration;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import torrotix.app.com.wholesaletrader.R;
import torrotix.app.com.wholesaletrader.caoogle.model.Trigger;
import torrotix.app.com.wholesaletrader.caoogle.view.activity.TriggerActivity;
import torrotix.app.com.wholesaletrader.caoogle.rest.ApiClient;

public class TriggerAdapter extends SwipeAdapter implements View.OnClickListener {

    //Filter variables
    private ArrayList<Trigger> filteredList = new ArrayList<>();
    /**
     * Full set the filter draws from; deletes must remove from it as well, or a removed trigger
     * would come back the next time the query changes.
     */
    private ArrayList<Trigger> originalList = new ArrayList<>();
    final String LOG_TAG = "TriggerAdapter";
    private RecyclerView mRecyclerView;
    private Context mContext;

    /**
     * Each list gets its own copy of the given elements, so later adds or removes on the caller's
     * list do not change what the adapter shows.
     */
    public TriggerAdapter(Context mContext, RecyclerView recyclerView, ArrayList<Trigger> list) {
        this.mContext = mContext;
        this.mRecyclerView = recyclerView;
        filteredList.addAll(list);
        originalList.addAll(list);
    }

    /**
     * Replacing filteredList with the whole list drops any filter in effect, so everything is
     * shown until filter is called again.
     */
    public void updateTriggerList(ArrayList<Trigger> list) {
        Log.i("TrigTest", "Returned list: " + list.size());
        filteredList.clear();
        filteredList.addAll(list);
        Log.i("TrigTest", "Fav list: " + filteredList.size());

        originalList.clear();
        originalList.addAll(list);
        Log.i("TrigTest", "Org list: " + originalList.size());

        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateSwipeViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_trigger, parent, true);
        return new SampleViewHolder(v);
    }

    @Override
    public void onBindSwipeViewHolder(RecyclerView.ViewHolder holder, int position) {
        SampleViewHolder sampleViewHolder = (SampleViewHolder) holder;

        // Positions index filteredList, because getItemCount returns its size.
        sampleViewHolder.textViewTitle.setText(filteredList.get(position).getTitle());
        sampleViewHolder.textViewEmail.setText(filteredList.get(position).getEmail());
        // Make and model are joined with one space, e.g. make "Ford" and model "Focus" show as
        // "Ford Focus".
        sampleViewHolder.textViewMakeModel.setText(filteredList.get(position).getMake() + " " + filteredList.get(position).getModel());
    }

    @Override
    public SwipeConfiguration onCreateSwipeConfiguration(Context context, int position) {
        // Left swipe is set up as an undoable delete with the delete icon, and right swipe uses
        // the done icon with restricted behaviour, matching onSwipe where only the left direction
        // removes data.
        return new SwipeConfiguration.Builder(context)
                .setLeftBackgroundColorResource(R.color.colorPrimary)
                .setRightBackgroundColorResource(R.color.color_mark)
                .setDrawableResource(R.drawable.ic_delete_white_24dp)
                .setRightDrawableResource(R.drawable.ic_done_white_24dp)
                .setLeftUndoable(true)
                .setLeftUndoDescription(R.string.action_deleted)
                .setDescriptionTextColorResource(android.R.color.white)
                .setLeftSwipeBehaviour(SwipeConfiguration.SwipeBehaviour.NORMAL_SWIPE)
                .setRightSwipeBehaviour(SwipeConfiguration.SwipeBehaviour.RESTRICTED_SWIPE)
                .build();
    }

    /**
     * Runs the delete for one trigger id on an AsyncTask so the network call stays off the main
     * thread; the id is appended to the query string as is.
     */
    private void deleteTriggers(final String id) {
        new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... strings) {
                try {
                    String t_stamp = Long.valueOf(System.currentTimeMillis() / 1000).toString();

                    String url = "http://" + ApiClient.HOST + "/caroogle_staging/public/trigger/del?id=" + id;

                    //API request
                    URL requestUrl = new URL(url);
                    // Nothing is written to the connection, so this is a plain GET, and
                    // getResponseCode below is what sends it.
                    HttpURLConnection connection = (HttpURLConnection) requestUrl.openConnection();

                    //Response
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) { // success
                        // Reading response from input Stream
                        BufferedReader in = new BufferedReader(
                                new InputStreamReader(connection.getInputStream(), "UTF-8"));
                        String inputLine;
                        String response = "";

                        // readLine drops line breaks, so a body of several lines comes back joined
                        // into one string.
                        while ((inputLine = in.readLine()) != null) {
                            response += inputLine;
                        }
                        in.close();
                        Log.i(LOG_TAG, response);
                        return response;
                    } else {
                        Log.i(LOG_TAG, "No Response");
                        connection.disconnect();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Reached on a non-200 code or an IOException; onPostExecute does nothing with
                // null.
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                if (result != null) {
                    if (result.isEmpty()) {
                    } else {
                    }
                }
            }
        }.execute();
    }

    @Override
    public void onSwipe(int position, int direction) {
        // -1 is a left swipe (delete)
        if (direction == -1) {
            // The id and the trigger object are read before filteredList.remove(position), because
            // after that call the index points at the next item.
            deleteTriggers(filteredList.get(position).getTriggerID());
            // Removal from originalList is by object, not by index, since the same trigger can sit
            // at different positions in the two lists while a filter is active.
            originalList.remove(filteredList.get(position));
            filteredList.remove(position);
            // notifyItemRemoved, rather than a full refresh, lets RecyclerView animate just this
            // row out.
            notifyItemRemoved(position);
            Toast.makeText(mContext, "Deleted item at position " + position, Toast.LENGTH_SHORT).show();
        } else {
            // A right swipe only shows a message; neither list changes.
            Toast.makeText(mContext, "Marked item as read at position " + position, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The clicked view is a row's contentView, and its grandparent is taken as the RecyclerView
     * child whose adapter position is looked up, so changing how contentView is nested in the row
     * layout changes which view this finds.
     */
    @Override
    public void onClick(View view) {
        // Launch trigger detail activity on item click
        int position = mRecyclerView.getChildAdapterPosition((View) view.getParent().getParent());
        Intent intent = new Intent(mContext, TriggerActivity.class);
        // The whole Trigger is passed under the key "TriggerObj", which requires Trigger to be
        // Serializable or Parcelable for putExtra to accept it.
        intent.putExtra("TriggerObj", filteredList.get(position));
        mContext.startActivity(intent);
    }

    /**
     * Every row's contentView gets the same listener, the adapter itself, so a row is identified
     * only when a click arrives.
     */
    private class SampleViewHolder extends RecyclerView.ViewHolder {
        LinearLayout contentView;
        TextView textViewTitle;
        TextView textViewEmail;
        TextView textViewMakeModel;

        SampleViewHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.contentView);
            textViewTitle = itemView.findViewById(R.id.t_list_title);
            textViewEmail = itemView.findViewById(R.id.t_list_email);
            textViewMakeModel = itemView.findViewById(R.id.t_list_min_price);
            contentView.setOnClickListener(TriggerAdapter.this);
        }
    }

    @Override
    public int getItemCount() {
        // The RecyclerView sees only filteredList, never originalList.
        return filteredList.size();
    }

    //Filter methods
    public void filter(String query) {
        // filteredList is rebuilt from originalList on every call. An empty query shows all
        // triggers; otherwise a trigger is kept when the query is a case-insensitive part of its
        // title, e.g. "BmW" keeps a trigger titled "Used BMW X5".
        filteredList.clear();

        if (query.isEmpty()) {
            filteredList.addAll(originalList);
        } else {
            query = query.toLowerCase();

            for (Trigger trigger : originalList) {
                if (trigger.getTitle().toLowerCase().contains(query)) {
                    filteredList.add(trigger);
                }
            }
        }

        // The whole set is redrawn because any number of rows may have appeared or gone.
        notifyDataSetChanged();
    }
}
