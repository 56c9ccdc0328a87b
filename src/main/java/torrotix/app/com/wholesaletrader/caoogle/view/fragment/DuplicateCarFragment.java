/*
 * Lists duplicate cars from ApiClient.getDuplicatesCar in a RecyclerView with endless scrolling,
 * swipe-to-refresh, a from/to date filter, a search box and sort menu items. Each of these paths
 * ends in getData, which sends the page value, search id, dates and sort fields, then merges the
 * response into the adapter's list. Shared fields steer that merge: isClear makes the next
 * response replace the list, found stops paging after a search, flag decides whether the progress
 * dialog appears, and endless holds the current load-more helper. Views are bound in onCreateView,
 * while the adapter, dialog and first request are set up in onViewCreated.
 */
package torrotix.app.com.wholesaletrader.caoogle.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.ybq.endless.Endless;
import com.kunzisoft.switchdatetime.SwitchDateTimeDialogFragment;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import torrotix.app.com.wholesaletrader.R;
import torrotix.app.com.wholesaletrader.caoogle.adapter.DuplicateAdapter;
import torrotix.app.com.wholesaletrader.caoogle.dialogs.CaroogleProgressDialog;
import torrotix.app.com.wholesaletrader.caoogle.enums.CarListScreenMode;
import torrotix.app.com.wholesaletrader.caoogle.model.Car;
import torrotix.app.com.wholesaletrader.caoogle.rest.ApiClient;
import torrotix.app.com.wholesaletrader.caoogle.rest.callback.ApiCallback;
import torrotix.app.com.wholesaletrader.caoogle.view.activity.DuplicateCarDetailActivity;
import torrotix.app.com.wholesaletrader.caoogle.view.activity.MainActivity;

/**
 * Implements OnRefreshListener so the swipe layout can call onRefresh on this fragment directly.
 */
public class DuplicateCarFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    public static final String MODE = "mode";
    private static final String TAG = "DuplicateCarFragment";
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.rootView)
    View rootView;
    @BindView(R.id.swipe_refresh_cars_fluctuate)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.datebtns)
    LinearLayout dateFilter;
    Context context;
    Button btnfromdate, btntodate;
    /**
     * Filter and sort values; they start empty and keep their last chosen value for every later
     * request, including paging and refresh.
     */
    String fromDate = "", toDate = "", orderStat = "", orderBy = "";
    /**
     * When true, getData resets the page counter to 0 and the next successful response clears the
     * list before adding; the success handler sets it back to false.
     */
    boolean isClear = false;
    String searchKeyword = "";
    /**
     * Current load-more helper on rv; null after an empty page until setEndless attaches a new
     * one.
     */
    Endless endless;
    private CaroogleProgressDialog progressDialog;
    private DuplicateAdapter adapter;
    private Snackbar snackbar;
    /**
     * Counts load-more steps; onLoadMore advances it and turns it into the value sent to the
     * server.
     */
    private int page;
    /**
     * False after a search response, which stops load-more from requesting until a non-search
     * response sets it back to true.
     */
    private boolean found = true;
    /**
     * Number of successful responses since the last reset; getData shows the progress dialog only
     * while it is 0, so paging and later refreshes run without it, while sort changes and a
     * to-date pick set it back to 0.
     */
    int flag =0;
    DuplicateCarFragment duplicateCarFragment;

    public DuplicateCarFragment() {
    }

    public static DuplicateCarFragment newInstance() {
        return new DuplicateCarFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //get menu from fragment
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getActivity();
        View view = inflater.inflate(R.layout.fragment_duplicate_car, container, false);
        // These two buttons are looked up directly on the inflated view rather than through the
        // binding.
        btnfromdate = (Button) view.findViewById(R.id.btnfromdate);
        btntodate = (Button) view.findViewById(R.id.btntodate);
        
        duplicateCarFragment = this;

        ButterKnife.bind(this, view);
        dateFilter.setVisibility(View.VISIBLE);
        btnfromdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Construct SwitchDateTimePicker
                final SwitchDateTimeDialogFragment dateTimeDialogFragment = SwitchDateTimeDialogFragment.newInstance(
                        "Select date & time",
                        "OK",
                        "Cancel"
                );

                dateTimeDialogFragment.startAtCalendarView();
                dateTimeDialogFragment.set24HoursMode(true);
                // The picker's range runs from the fixed earliest date here up to the current
                // moment, and it opens on the current moment.
                dateTimeDialogFragment.setMinimumDateTime(new GregorianCalendar(2015, Calendar.JANUARY, 1).getTime());

                //Define Maximum DateTime
                dateTimeDialogFragment.setMaximumDateTime(new GregorianCalendar().getTime());

                //Define default DateTime
                dateTimeDialogFragment.setDefaultDateTime(new GregorianCalendar().getTime());
                try {
                    // If the library rejects the month-and-day pattern, the error is only logged
                    // and the dialog is still shown.
                    dateTimeDialogFragment.setSimpleDateMonthAndDayFormat(new SimpleDateFormat("dd MMMM", Locale.getDefault()));
                } catch (SwitchDateTimeDialogFragment.SimpleDateMonthAndDayFormatException e) {
                    Log.e(TAG, e.getMessage());
                }

                // Set listener for date
                dateTimeDialogFragment.setOnButtonClickListener(new SwitchDateTimeDialogFragment.OnButtonClickListener() {
                    @Override
                    public void onPositiveButtonClick(Date date) {
                        // Same pattern as the to-date handler, so both bounds reach the server as
                        // yyyy-MM-dd HH:mm:ss text in 24-hour time.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        fromDate = sdf.format(date);
                        btnfromdate.setText(fromDate);
                        // Picking a start date requests only when an end date already exists. The
                        // response replaces the list.
                        if (!toDate.isEmpty()) {
                            isClear = true;
                            getData(0, "", fromDate, toDate, orderStat, orderBy);
                        }
                    }

                    @Override
                    public void onNegativeButtonClick(Date date) {
                    }
                });

                // Show
                dateTimeDialogFragment.show(getActivity().getSupportFragmentManager(), "dialog_time");


            }

        });
        btntodate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Construct SwitchDateTimePicker
                final SwitchDateTimeDialogFragment dateTimeDialogFragment = SwitchDateTimeDialogFragment.newInstance(
                        "Select date & time",
                        "OK",
                        "Cancel"
                );

                dateTimeDialogFragment.startAtCalendarView();
                dateTimeDialogFragment.set24HoursMode(true);
                dateTimeDialogFragment.setHighlightAMPMSelection(true);
                dateTimeDialogFragment.setMinimumDateTime(new GregorianCalendar(2015, Calendar.JANUARY, 1).getTime());

                //Define Maximum DateTime
                dateTimeDialogFragment.setMaximumDateTime(new GregorianCalendar().getTime());

                //Define default DateTime
                dateTimeDialogFragment.setDefaultDateTime(new GregorianCalendar().getTime());
                try {
                    dateTimeDialogFragment.setSimpleDateMonthAndDayFormat(new SimpleDateFormat("dd MMMM", Locale.getDefault()));
                } catch (SwitchDateTimeDialogFragment.SimpleDateMonthAndDayFormatException e) {
                    Log.e(TAG, e.getMessage());
                }

                // Set listener for date
                dateTimeDialogFragment.setOnButtonClickListener(new SwitchDateTimeDialogFragment.OnButtonClickListener() {
                    @Override
                    public void onPositiveButtonClick(Date date) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        // toDate is stored even when no start date is set yet; the button text is
                        // not updated then, but a later from-date pick sees the stored value and
                        // sends the request.
                        toDate = sdf.format(date);
                        if (!fromDate.isEmpty()) {
                            btntodate.setText(toDate);
                            // Resetting flag makes the progress dialog show for this filtered
                            // reload.
                            flag = 0;
                            isClear = true;
                            getData(0, "", fromDate, toDate, orderStat, orderBy);
                        } else {
                            Toast.makeText(getActivity(), "Please select from date first...", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onNegativeButtonClick(Date date) {
                    }
                });

                // Show
                dateTimeDialogFragment.show(getActivity().getSupportFragmentManager(), "dialog_time");


            }
        });
        return view;
    }

    /**
     * Retry requests the page and search that failed again, with the current filters.
     */
    private void showSnackBar(final int page, final String addsId) {
        snackbar = Snackbar.make(rootView, "Failed to load data!", Snackbar.LENGTH_INDEFINITE)
                .setAction("Try Again", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getData(page, addsId, fromDate, toDate, orderStat, orderBy);
                        snackbar.dismiss();
                    }
                });
        snackbar.show();
    }

    /**
     * Opens DuplicateCarDetailActivity with the car's image under "URL" and its ad id under
     * "AD_ID".
     */
    private void showDetailFragment(Car item) {
        Intent in = new Intent(context, DuplicateCarDetailActivity.class);
        in.putExtra("URL", item.getCarImage());
        in.putExtra("AD_ID", item.getAddId());
        context.startActivity(in);
    }

    /**
     * Runs after onCreateView, so the bound views and context already exist. It builds the dialog
     * and adapter that getData depends on, wires swipe-to-refresh to onRefresh, loads page 0 and
     * attaches the first load-more helper.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ((MainActivity) getActivity()).getSupportActionBar().setTitle("Fluctuate ");
        ((MainActivity) getActivity()).showBottomBar(false);
        progressDialog = new CaroogleProgressDialog(context);
        // Shown here without checking flag, so the first load of a recreated view shows the dialog
        // even when flag is above 0; the response dismisses it.
        progressDialog.show();
        rv.setLayoutManager(new LinearLayoutManager(context));
        adapter = new DuplicateAdapter(new ArrayList<Car>(), context, CarListScreenMode.DUPLICATE);
        adapter.setListener(new DuplicateAdapter.OnListInteractionListener() {
            @Override
            public void onItemClick(Car item) {
                showDetailFragment(item);
            }
        });
        rv.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        // The view is made again when the user comes back to this screen; it lists from page 0.
        page = 0;
        getData(0, "", fromDate, toDate, orderStat, orderBy);
        setEndless();
    }

    @Override
    public void onRefresh() {
        // A pull refresh keeps the date and sort filters but drops any search, replacing the list
        // with page 0.
        isClear = true;
        getData(0, "", fromDate, toDate, orderStat, orderBy);
    }

    /**
     * The page argument, not the field, is what gets sent; within this method the field is only
     * touched when isClear resets it. All values go to the server as text, with addsId non-empty
     * only for a search.
     */
    public void getData(int page, final String addsId, String fromDate, String toDate, String orderStat, String orderBy) {
        if (flag == 0) {
            progressDialog.show();
        }
        // A request that replaces the list starts the paging again.
        if (isClear) {
            this.page = 0;
        }
        String timestamp = Long.valueOf(System.currentTimeMillis() / 1000L).toString();
        ApiClient.getDuplicatesCar(String.valueOf(page), timestamp, addsId, fromDate, toDate, orderStat, orderBy, new ApiCallback<Car>() {

            @Override
            public void onSuccess(List<Car> carList) {
                // A search response switches paging off through found and marks the current
                // load-more as done; any other response switches paging back on.
                if (!addsId.equals("")) {
                    found = false;
                    if (endless != null)
                        endless.loadMoreComplete();
                } else {
                    found = true;
                }

                progressDialog.dismiss();
                Log.v(TAG, "oN SUCCESS");
                // Search results always replace the list, whatever isClear says.
                if (!addsId.isEmpty())
                    adapter.advertList.clear();
                if (isClear) {
                    adapter.advertList.clear();
                    isClear = false;
                }
                // Without a search or isClear, the new rows are appended after those already
                // shown.
                adapter.addToList(carList);
                // An empty page detaches the load-more listener and drops endless, which ends
                // infinite scroll. A later non-empty page attaches a new footer and listener; while
                // one is attached, it stays the only one.
                if (carList.size() == 0 && endless != null) {
                    endless.setLoadMoreListener(null);
                    endless = null;

                } else if (endless == null) {
                    setEndless();
                }
                adapter.notifyDataSetChanged();
                if (endless != null) {
                    endless.loadMoreComplete();
                }
                flag++;
                // Stops the refresh spinner whether or not the request came from a pull.
                swipeRefreshLayout.setRefreshing(false);

            }

            @Override
            public void onSuccess(Car car) {

            }

            @Override
            public void onFailure() {
                Log.v(TAG, "ON FAILURE");
                progressDialog.dismiss();
                // The snackbar needs this screen's view; once the user has left, coming back
                // loads the list again.
                if (getView() != null)
                    showSnackBar(page, addsId);
                // The spinner is stopped on failure too, so a failed pull does not leave it
                // spinning.
                swipeRefreshLayout.setRefreshing(false);
            }

        });
    }

    private void setEndless() {
        // The footer is inflated without a parent, so its layout params are set here: full width,
        // height wrapping its content.
        LayoutInflater li = (LayoutInflater) (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        View loadingView = li.inflate(R.layout.layout_loading, null);
        loadingView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Each call builds a fresh footer and helper and stores it in endless.
        endless = Endless.applyTo(rv, loadingView);
        endless.setLoadMoreListener(new Endless.LoadMoreListener() {
            @Override
            public void onLoadMore(int nextPage) {
                // The field is advanced before the request, so the first load-more sends 1 * 2 *
                // 10 = 20 and the second sends 40; when found is false the counter still rises but
                // nothing is sent.
                page++;
                Log.i("MPChart", "onLoadMore2 PAGE = " + page);
                if (found) {
                    if (page == 1) {
                        getData(((page * 2) * 10), "", fromDate, toDate, orderStat, orderBy);
                    } else {
                        getData(((page * 2) * 10), "", fromDate, toDate, orderStat, orderBy);
                    }
                }
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops any items already in the menu; then the toolbar menu and the popup
        // sort items are both inflated into it, with the sort item made visible.
        menu.clear();
        inflater.inflate(R.menu.main_tool_bar, menu);
        MenuItem item = menu.findItem(R.id.action_search);


        menu.findItem(R.id.action_sort).setVisible(true);
        getActivity().getMenuInflater().inflate(R.menu.popup_menu, menu);
        final SearchView searchViewAndroidActionBar = (SearchView) MenuItemCompat.getActionView(item);
        AutoCompleteTextView searchTextView = (AutoCompleteTextView) searchViewAndroidActionBar.findViewById(R.id.search_src_text);
        Field cursorField;
        try {
            // Reflection sets the search field's cursor drawable through a TextView field; if the
            // field is missing or cannot be set, the exception is swallowed and the default cursor
            // stays.
            cursorField = TextView.class.getDeclaredField("mCursorDrawableRes");
            cursorField.setAccessible(true);
            cursorField.set(searchTextView, R.drawable.curser_color);
        } catch (Exception e) {
        }
        searchViewAndroidActionBar.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Toast.makeText(context, "Searching Result for " + query, Toast.LENGTH_SHORT).show();
                // An empty query only shows the toast; a non-empty one is sent as addsId, so its
                // response replaces the list and stops paging.
                if (!query.isEmpty()) {
                    getData(0, query, fromDate, toDate, orderStat, orderBy);
                }
                searchViewAndroidActionBar.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to SearchView's default handling; nothing is
                // requested until submit.
                return false;
            }
        });

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // asc and des set the direction as "0" and "1", while the other three items set the
            // column; the two are kept apart, so choosing des then old price sends "1" with
            // ads_pricechange.priceWas. Each choice resets flag and isClear and reloads from page
            // 0 without any search.
            case R.id.asc:
                orderStat = "0";
                flag = 0;
                isClear = true;
                getData(0, "", fromDate, toDate, orderStat, orderBy);
                break;
            case R.id.des:
                orderStat = "1";
                flag = 0;
                isClear = true;
                getData(0, "", fromDate, toDate, orderStat, orderBy);

                break;
            case R.id.mi_date:
                orderBy = "ads_pricechange.timeOfUpdate";
                flag = 0;
                isClear = true;
                getData(0, "", fromDate, toDate, orderStat, orderBy);

                break;
            case R.id.mi_old_price:
                orderBy = "ads_pricechange.priceWas";
                flag = 0;
                isClear = true;
                getData(0, "", fromDate, toDate, orderStat, orderBy);
                break;
            case R.id.mi_new_price:
                orderBy = "ads_pricechange.priceNow";
                flag = 0;
                isClear = true;
                getData(0, "", fromDate, toDate, orderStat, orderBy);

                break;
            // Any other item keeps the sort and is left to the default handling.
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
