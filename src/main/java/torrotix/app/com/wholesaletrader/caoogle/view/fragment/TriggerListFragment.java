/*
 * Shows the signed-in user's triggers in a searchable list with pull-to-refresh, and offers a
 * button that opens TriggerActivity. getTriggers sends the stored token to ApiClient.getTriggers,
 * and the shared getTriggersApiCallback puts the result into the adapter, stops the refresh
 * indicator and closes the progress dialog. On failure it shows a snackbar with a retry action.
 * The list loads once in onViewCreated with the dialog shown, and again from onResume and each
 * swipe without it. The listener fields are created with the fragment, and onViewCreated attaches
 * them once the views exist.
 */
package torrotix.app.com.wholesaletrader.caoogle.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import torrotix.app.com.wholesaletrader.R;
import torrotix.app.com.wholesaletrader.caoogle.adapter.TriggerAdapter;
import torrotix.app.com.wholesaletrader.caoogle.dialogs.CaroogleProgressDialog;
import torrotix.app.com.wholesaletrader.caoogle.model.Trigger;
import torrotix.app.com.wholesaletrader.caoogle.rest.ApiClient;
import torrotix.app.com.wholesaletrader.caoogle.rest.callback.GetTriggersApiCallback;
import android.support.v7.widget.DividerItemDecoration;
import torrotix.app.com.wholesaletrader.caoogle.util.PrefUtils;
import torrotix.app.com.wholesaletrader.caoogle.util.Utility;
import torrotix.app.com.wholesaletrader.caoogle.view.activity.MainActivity;
import torrotix.app.com.wholesaletrader.caoogle.view.activity.TriggerActivity;

public class TriggerListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {


    SwipeRefreshLayout triggerSwipeRefreshLayout;
    View root;
    final String LOG_TAG = "TriggerListActivity";
    TriggerAdapter tAdapter;
    /**
     * On each successful load this list is replaced by the list the API returned, which is then
     * handed to the adapter.
     */
    ArrayList<Trigger> triggerList;
    CaroogleProgressDialog progress;
    private Snackbar snackbar;

    public TriggerListFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ActionBar ab = ((MainActivity)getActivity()).getSupportActionBar();
        // The action bar may be absent, so the title is only set when it exists.
        if(ab != null) {
            ab.setTitle("Trigger List");
        }
        ((MainActivity)getActivity()).showBottomBar(false);
        return inflater.inflate(R.layout.fragment_trigger_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        FloatingActionButton fab = (FloatingActionButton) view.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), TriggerActivity.class);
                startActivity(i);
            }
        });

        // Root view used as the anchor for both snackbars.
        root = view.findViewById(R.id.activity_trigger_list_root);

        // The warning does not stop the load below, which runs regardless.
        if (!Utility.isNetworkAvailable(getActivity())) {
            Snackbar.make(root, "Internet connection is not available", Snackbar.LENGTH_LONG).show();
        }

        triggerList = new ArrayList<>();

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_triggers);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));


        // The adapter is built on the initially empty list. Later data reaches it through
        // updateTriggerList.
        tAdapter = new TriggerAdapter(getActivity(), recyclerView, triggerList);
        recyclerView.setAdapter(tAdapter);

        // searchEditText is assigned here, before any of the three listeners that read it can
        // fire.
        searchEditText = (EditText) view.findViewById(R.id.trigger_list_search_bar);
        searchEditText.addTextChangedListener(searchTextWatcher);
        searchEditText.setOnEditorActionListener(searchActionListener);
        searchEditText.setOnClickListener(searchEditTextClickListener);

        triggerSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_trigger_listing);
        triggerSwipeRefreshLayout.setOnRefreshListener(this);
        triggerSwipeRefreshLayout.setEnabled(true);
        triggerSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);

        // Must exist before getTriggers(false) on the next line calls progress.show.
        progress = new CaroogleProgressDialog(getContext());
        // onResume follows onViewCreated and sends a second request without the dialog.
        getTriggers(false);
    }



    TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Passes the whole current text to the adapter's filter on every edit.
            tAdapter.filter(s.toString());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    EditText searchEditText;

    TextView.OnEditorActionListener searchActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the search action is consumed: the cursor and keyboard are hidden and true is
            // returned. Other actions return false and keep their default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchEditText.setCursorVisible(false);
                Utility.hideKeyboardOnEditText(getActivity());
                return true;
            }
            return false;
        }
    };

    View.OnClickListener searchEditTextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Shows the cursor again after a search action hid it.
            if (view.getId() == searchEditText.getId()) {
                searchEditText.setCursorVisible(true);
            }
        }
    };





    /**
     * One callback instance serves every request, whether it came from the initial load, a swipe,
     * onResume or a retry.
     */
    GetTriggersApiCallback getTriggersApiCallback = new GetTriggersApiCallback() {
        @Override
        public void onSuccess(List<Trigger> triggers) {
            triggerList.clear();
            // The cast requires the callback to deliver an ArrayList. The old list is emptied
            // first, then the field points at the new one.
            triggerList = (ArrayList<Trigger>) triggers;
            tAdapter.updateTriggerList(triggerList);
            triggerSwipeRefreshLayout.setRefreshing(false);
            // The dialog is open only when the request came from getTriggers(false), so the check
            // skips the swipe and resume cases.
            if (progress.isShowing()) {
                progress.dismiss();
            }
        }

        @Override
        public void onFailure(String message) {
            triggerSwipeRefreshLayout.setRefreshing(false);
            if (progress.isShowing()) {
                progress.dismiss();
            }

            showSnackBar();
        }


    };

    /**
     * Passing true skips the blocking dialog. Swipe and onResume use true, while the first load
     * and the retry use false.
     */
    public void getTriggers(boolean fromSwipe) {
        if (!fromSwipe) {
            progress.show();
        }
        triggerList.clear();
        // The token comes from stored preferences, and the result arrives in
        // getTriggersApiCallback.
        ApiClient.getTriggers(PrefUtils.getToken(getActivity()), getTriggersApiCallback);
    }

    /**
     * Only empties the current list. It sends no request and makes no adapter call.
     */
    public void refreshTriggers() {
        triggerList.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        getTriggers(true);
    }

    private void showSnackBar() {
        // An indefinite bar stays until its retry is tapped. The retry reloads with the dialog and
        // then dismisses the bar.
        snackbar = Snackbar.make(root, "Failed to load data!", Snackbar.LENGTH_INDEFINITE)
                .setAction("Try Again", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getTriggers(false);
                        snackbar.dismiss();
                    }
                });
        snackbar.show();
    }

    @Override
    public void onRefresh() {
        // Called by the SwipeRefreshLayout. The callback stops its indicator when the load
        // finishes.
        getTriggers(true);
    }
}
