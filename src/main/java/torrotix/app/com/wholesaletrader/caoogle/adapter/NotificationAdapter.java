/*
 * Lists Notification entries in notification_item rows, showing message, title, time and a "new"
 * marker for unviewed ones. Tapping a row marks that notification viewed and redraws. It then
 * saves the whole list through PrefUtils.updatenotification and opens CarDetailsActivity with the
 * notification's id. setData swaps in a new list object rather than copying one.
 */
package torrotix.app.com.wholesaletrader.caoogle.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import torrotix.app.com.wholesaletrader.R;
import torrotix.app.com.wholesaletrader.caoogle.model.Notification;
import torrotix.app.com.wholesaletrader.caoogle.util.PrefUtils;
import torrotix.app.com.wholesaletrader.caoogle.view.activity.CarDetailsActivity;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.AvertViewHolder> {

    ArrayList<Notification> notificationsList;
    Context context;


    public NotificationAdapter(ArrayList<Notification> notificationsList,
                               Context context) {
        this.notificationsList = notificationsList;
        this.context = context;

    }

    @Override
    public AvertViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notification_item, parent, false);
        AvertViewHolder holder = new AvertViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(AvertViewHolder holder, int position) {
        Notification notification = notificationsList.get(position);
        holder.notification_message.setText(notification.getMessage());
        holder.title.setText(notification.getTitle());
        holder.datetime.setText(notification.getTime());
        // Both branches set visibility because holders are recycled; without the GONE branch a
        // viewed row could keep a marker from an earlier bind.
        if (!notification.isViewed()) {
            holder.tvnew.setVisibility(View.VISIBLE);
        } else {
            holder.tvnew.setVisibility(View.GONE);
        }

    }

    /**
     * Keeps the given list itself, so click updates change the caller's list and the caller's
     * later edits show after the next notify.
     */
    public void setData(ArrayList<Notification> notificationsList) {
        this.notificationsList = notificationsList;
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        return notificationsList.size();

    }

    public class AvertViewHolder extends RecyclerView.ViewHolder {

        TextView notification_message, title, datetime, tvnew;

        public AvertViewHolder(View itemView) {
            super(itemView);

            notification_message = (TextView) itemView.findViewById(R.id.txtmessage);
            title = (TextView) itemView.findViewById(R.id.txttitle);
            tvnew = (TextView) itemView.findViewById(R.id.new_text);
            datetime = (TextView) itemView.findViewById(R.id.tvdate);
            // The listener is attached once per holder and reads the position at click time, so it
            // acts on whichever notification the holder shows then.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The viewed flag is set before saving, so the stored list holds it, and the
                    // redraw hides this row's marker.
                    notificationsList.get(getPosition()).setViewed(true);
                    notifyDataSetChanged();
                    PrefUtils.updatenotification(context, notificationsList);
                    Intent intent = new Intent(context, CarDetailsActivity.class);
                    // The notification's id goes to the detail screen under the "id" extra.
                    intent.putExtra("id", notificationsList.get(getPosition()).getId());
                    context.startActivity(intent);
                }
            });
        }
    }
}
