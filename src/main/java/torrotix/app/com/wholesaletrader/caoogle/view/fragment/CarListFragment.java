/*
 * Shows a paged, pull-to-refresh list of car ads in a RecyclerView, in the mode given by the MODE
 * argument. Four modes load rows from the server through ApiClient, and FAV shows favourites kept
 * in AppPrefManager. Every server load runs through one of four get*Data methods that read the
 * shared fields page, reset, currentFilter, searchKeyword and sourceId. Callers set those fields
 * first, and the success callback then either replaces the adapter rows (reset true) or appends
 * them and drives Endless paging. The search bar, source buttons, filter dialog, swipe refresh and
 * failure snackbar all re-enter this path, and the dialog keeps its entries in params and
 * paramsPosition so it can refill itself next time.
 */
package torrotix.app.com.wholesaletrader.caoogle.view.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.github.ybq.endless.Endless;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import torrotix.app.com.wholesaletrader.R;
import torrotix.app.com.wholesaletrader.caoogle.adapter.AutoCompleteAdapter;
import torrotix.app.com.wholesaletrader.caoogle.adapter.CarListAdapter;
import torrotix.app.com.wholesaletrader.caoogle.adapter.SpinnerAdapter;
import torrotix.app.com.wholesaletrader.caoogle.data.SearchFiltersData;
import torrotix.app.com.wholesaletrader.caoogle.dialogs.CaroogleProgressDialog;
import torrotix.app.com.wholesaletrader.caoogle.enums.CarListScreenMode;
import torrotix.app.com.wholesaletrader.caoogle.model.Car;
import torrotix.app.com.wholesaletrader.caoogle.model.Filter;
import torrotix.app.com.wholesaletrader.caoogle.model.Make;
import torrotix.app.com.wholesaletrader.caoogle.model.Model;
import torrotix.app.com.wholesaletrader.caoogle.model.SpinnerItem;
import torrotix.app.com.wholesaletrader.caoogle.rest.ApiClient;
import torrotix.app.com.wholesaletrader.caoogle.rest.callback.ApiCallback;
import torrotix.app.com.wholesaletrader.caoogle.singleton.AppSingleton;
import torrotix.app.com.wholesaletrader.caoogle.util.AppPrefManager;
import torrotix.app.com.wholesaletrader.caoogle.util.PrefUtils;
import torrotix.app.com.wholesaletrader.caoogle.util.Utility;
import torrotix.app.com.wholesaletrader.caoogle.view.activity.MainActivity;

/**
 * Also implements Retrofit's Callback, whose onResponse and onFailure at the end append rows or
 * show snackbars. The four fetch methods do not use them; each passes its own ApiCallback instead.
 */
public class CarListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, Callback<List<Car>> {

    private static final String TAG = "CarListFragment";
    public static final String MODE = "mode";
    /**
     * Static, so every instance shares it. onViewCreated overwrites it from preferences before the
     * first fetch, and each request sends it.
     */
    private static String TOKEN = "YOUR_API_TOKEN";
    public static String methodCall = "";
    private View root;
    View sourcesView;
    private Context context;
    TextView src_all, src_gumtree, src_carsguide, src_carsles, src_new;

    View view;
    String searchKeyword = "";
    String sourceId = "";
    public final String LOG_TAG = "CarListingActivity";
    /**
     * The same list instance is handed to CarListAdapter, so clearing it here also empties the
     * adapter. The success callbacks declare a parameter with this same name, and inside them that
     * name means the new page, not this field.
     */
    private List<Car> advertList = new ArrayList<>();
    /**
     * Dialog values as the user entered them, keyed by filter name. Filter text fields and
     * checkboxes are refilled from it, and the Apply button rebuilds it from scratch.
     * onActivityResult replaces the whole map.
     */
    private Map<String, String> params = new HashMap<>();
    /**
     * Remembered spinner positions stored as decimal strings and read back with Integer.parseInt,
     * plus the typed model text under "car_model". Any value stored under a spinner key must
     * therefore parse as an int.
     */
    private Map<String, String> paramsPosition = new HashMap<>();
    /**
     * Load-more fetches run only while this is true.
     */
    private boolean found = true;
    /**
     * The filter sent with every server fetch. It starts as a default Filter and is replaced only
     * when Apply accepts the dialog.
     */
    private Filter currentFilter = new Filter();
    private Model currentModel;
    /**
     * When true, the next successful fetch clears the adapter before adding rows, and the callback
     * then sets it back to false. The reset parameters of the get*Data methods are separate
     * values, and only this field decides.
     */
    private boolean reset = false;
    private RecyclerView recyclerView;
    private FloatingActionButton fab;
    private CarListAdapter mAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Snackbar snackbar;
    private CaroogleProgressDialog progressDialog;
    private CarListScreenMode mode;
    private AutoCompleteTextView tvCarModel;
    /**
     * Supplies the BODY_TYPE string array for the body-type spinner.
     */
    final SearchFiltersData objSearchData = new SearchFiltersData();
    /**
     * Holds the source buttons in the order they are found, so applySourceAction can restyle each
     * of them.
     */
    ArrayList<TextView> sourcesList = new ArrayList<>();
    int source_id = 3;
    /**
     * The latest filter dialog. The Apply handler dismisses it, so it must be assigned before
     * Apply can be tapped, which showFilterDialog does at its end.
     */
    private Dialog filterDialog;
    /**
     * Null whenever paging is detached. setEndless attaches it only when null, and a success
     * callback sets it back to null after an empty page.
     */
    Endless endless;
    /**
     * Zero-based page counter. Each request sends page * 10 as its offset, and the progress dialog
     * appears only while it is 0.
     */
    private int page;
    private LinearLayoutManager mLayoutManager;
    String offset = "0";
    String keyword = "";
    String model_id = "";
    String car_badge = "";
    String car_year_min = "";
    String car_year_max = "";
    String car_fuel_type = "";
    String car_price_min = "";
    String car_price_max = "";
    String sort_by = "DESC";
    String orderBy = "";
    String car_km_drive_min = "";
    String car_km_drive_max = "";
    String car_state = "";
    String car_bodyType = "";

    /**
     * Declares that this fragment adds items to the options menu. onCreate repeats the call.
     */
    public CarListFragment() {
        // Required empty public constructor
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Without arguments mode stays null and matches no branch: no fetch runs, no title is set,
        // and no menu items are inflated.
        if (getArguments() != null) {
            mode = (CarListScreenMode) getArguments().getSerializable(MODE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        context = getContext();
        // The host must be MainActivity, because the cast throws otherwise. Titles are set only
        // when the support action bar exists.
        ActionBar actionBar = ((MainActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            if (mode == CarListScreenMode.ALL) {
                actionBar.setTitle("Cars");
            } else if (mode == CarListScreenMode.FAV) {
                actionBar.setTitle("Favourites");
            } else if (mode == CarListScreenMode.CHEAPNEWAI) {
                actionBar.setTitle("Cheap_NewAI");
            } else if (mode == CarListScreenMode.HYPERCHESPNEWAI) {
                actionBar.setTitle("Hyper Cheap_NewAI");
            } else if (mode == CarListScreenMode.SUPERCHEAPNEWAI) {
                actionBar.setTitle("Super Cheap_New AI");
            }
        }
        ((MainActivity) getActivity()).showBottomBar(false);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_car_list, container, false);
        return view;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        root = view.findViewById(R.id.rootView);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_cars);
        // The field list outlives the view when the fragment comes back from the back stack, so it
        // is emptied before a new adapter wraps it.
        advertList.clear();
        sourcesView = view.findViewById(R.id.ad_source_menu);
        src_all = (TextView) view.findViewById(R.id.src_all);
        // The add order matches the button order in the source bar. applySourceAction walks the
        // whole list no matter which button was tapped.
        sourcesList.add(src_all);
        src_gumtree = (TextView) view.findViewById(R.id.src_gumtree);
        sourcesList.add(src_gumtree);
        src_carsguide = (TextView) view.findViewById(R.id.src_carsguid);
        sourcesList.add(src_carsguide);
        src_carsles = (TextView) view.findViewById(R.id.src_carsales);
        sourcesList.add(src_carsles);
        src_new = (TextView) view.findViewById(R.id.src_pickles);
        sourcesList.add(src_new);
        initClickListner();
        fab = (FloatingActionButton) view.findViewById(R.id.car_list_fab);
        fab.setOnClickListener(fabOnClickListener);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_cars_listing);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        // The adapter wraps advertList directly and receives mode, which it uses for its own
        // rendering.
        mAdapter = new CarListAdapter(advertList, getActivity(), mode);
        mLayoutManager = new LinearLayoutManager(getActivity());
        // Reads the token from preferences under "__USERNAME__". If nothing is stored, TOKEN
        // becomes null and the requests send that.
        TOKEN = PrefUtils.getFromPrefs(context, "__USERNAME__", null);

        // The layout manager is set before the adapter, so the first data change already has
        // something to lay out.
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);

        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(mDividerItemDecoration);
        // Only the four server modes create progressDialog. In FAV mode it stays null, so
        // showProgressDialog and hideProgressDialog must never run there.
        if (mode == CarListScreenMode.ALL) {
            progressDialog = new CaroogleProgressDialog(context);
            methodCall = "All Cars";
            Log.v(TAG, "All Mode");
            fab.setVisibility(View.VISIBLE);
            // The first page is fetched while page is still 0, so the progress dialog shows.
            // setEndless then attaches paging to the list.
            getAdData(0, false, currentFilter, searchKeyword);
            setEndless();

        } else if (mode == CarListScreenMode.CHEAPNEWAI) {
            progressDialog = new CaroogleProgressDialog(context);
            methodCall = "All Cars";
            Log.v(TAG, "All Mode");
            fab.setVisibility(View.VISIBLE);
            // Unlike ALL mode, which passes the search keyword, the three price-tier modes pass
            // sourceId as their last argument and read searchKeyword straight from the field.
            getCheapNewAiData(0, false, currentFilter, sourceId);
            setEndless();

        } else if (mode == CarListScreenMode.HYPERCHESPNEWAI) {
            progressDialog = new CaroogleProgressDialog(context);
            methodCall = "All Cars";
            Log.v(TAG, "All Mode");
            fab.setVisibility(View.VISIBLE);
            getHyperCheapNewAiData(0, false, currentFilter, sourceId);
            setEndless();

        } else if (mode == CarListScreenMode.SUPERCHEAPNEWAI) {
            progressDialog = new CaroogleProgressDialog(context);
            methodCall = "All Cars";
            Log.v(TAG, "All Mode");
            fab.setVisibility(View.VISIBLE);
            getSuperCheapNewAiData(0, false, currentFilter, sourceId);
            setEndless();

        } else if (mode == CarListScreenMode.FAV) {
            Log.v(TAG, "Fave Mode");
            fab.setVisibility(View.GONE);
            sourcesView.setVisibility(View.GONE);
            // Shows the stored favourites right away. No server call and no progress dialog are
            // involved.
            getDataFromFavList();

        }
    }

    /**
     * Each source button highlights itself and then refetches from page 0 with its own source id.
     * The first button passes an empty id, which sends the request with no source restriction.
     */
    private void initClickListner() {
        src_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applySourceAction((TextView) view);
                applySource("");
            }
        });
        src_gumtree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applySourceAction((TextView) view);
                applySource("2");
            }
        });
        src_carsguide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applySourceAction((TextView) view);
                applySource("3");
            }
        });
        src_carsles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applySourceAction((TextView) view);
                applySource("1");
            }
        });
        src_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applySourceAction((TextView) view);
                applySource("4");
            }
        });

    }

    /**
     * Every button is first reset to the unfilled background with dark gray text, and only then is
     * the tapped one filled with white text. So exactly one button looks selected after any tap.
     */
    private void applySourceAction(TextView view) {
        for (int i = 0; i < sourcesList.size(); i++) {
            sourcesList.get(i).setBackgroundResource(R.drawable.button_round_unfilled);
            sourcesList.get(i).setTextColor(getResources().getColor(R.color.mdtp_dark_gray));
        }
        view.setBackgroundResource(R.drawable.button_round_background);
        view.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Safe to call repeatedly because it builds Endless only when none is attached. After an empty
     * page has detached paging, the next non-empty result calls it again to reattach with a fresh
     * loading footer.
     */
    private void setEndless() {
        if (endless == null) {
            // The loading footer is inflated without a parent, so it gets explicit layout params:
            // full width, height wrapping its content.
            View loadingView = View.inflate(context, R.layout.layout_loading, null);
            loadingView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            endless = Endless.applyTo(recyclerView, loadingView);

            endless.setLoadMoreListener(new Endless.LoadMoreListener() {
                @Override
                public void onLoadMore(int nextPage) {
                    // page is advanced before the fetch, and the fetch methods compute the request
                    // offset from this field.
                    page++;
                    Log.i("CarListingActivity", "onLoadMore2 PAGE = " + page);
                    if (found) {
                        if (mode == CarListScreenMode.ALL) {
                            // The computed offset argument is only logged, while the request
                            // itself sends page * 10. For example, page 1 logs "Page 20" but
                            // requests offset "10", and page 2 logs and requests 20.
                            if (page == 1) {
                                getAdData(page * 2 * 10, false, currentFilter, searchKeyword);
                            } else {
                                getAdData(page * 10, false, currentFilter, searchKeyword);
                            }
                        } else if (mode == CarListScreenMode.CHEAPNEWAI) {
                            if (page == 1) {
                                getCheapNewAiData(page * 2 * 10, false, currentFilter, sourceId);
                            } else {
                                getCheapNewAiData(page * 10, false, currentFilter, sourceId);
                            }

                        } else if (mode == CarListScreenMode.HYPERCHESPNEWAI) {
                            if (page == 1) {
                                getHyperCheapNewAiData(page * 2 * 10, false, currentFilter, sourceId);
                            } else {
                                getHyperCheapNewAiData(page * 10, false, currentFilter, sourceId);
                            }

                        } else if (mode == CarListScreenMode.SUPERCHEAPNEWAI) {
                            if (page == 1) {
                                getSuperCheapNewAiData(page * 2 * 10, false, currentFilter, sourceId);
                            } else {
                                getSuperCheapNewAiData(page * 10, false, currentFilter, sourceId);
                            }

                        }
                    }
                }
            });
        }
    }


    /**
     * Replaces the adapter contents with the stored favourites, reading the store a second time
     * for the emptiness check. An empty store leaves the list blank and shows a short toast.
     */
    private void getDataFromFavList() {
        mAdapter.setList(AppPrefManager.getInstance(context).getFavCarList());
        if (AppPrefManager.getInstance(context).getFavCarList().size() == 0)
            Toast.makeText(context, "No favourite car... ", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing the menu first removes items the activity may have added, so in FAV mode, which
        // inflates nothing, the toolbar shows no fragment items.
        menu.clear();
        if (mode == CarListScreenMode.ALL || mode == CarListScreenMode.CHEAPNEWAI || mode == CarListScreenMode.HYPERCHESPNEWAI || mode == CarListScreenMode.SUPERCHEAPNEWAI) {
            inflater.inflate(R.menu.main_tool_bar, menu);
            MenuItem searchItem = menu.findItem(R.id.action_search);
            MenuItem sortMenuItem = menu.findItem(R.id.action_sort);
            // The sort action exists in the menu resource but is hidden on this screen.
            sortMenuItem.setVisible(false);
            // The action view is the support SearchView declared in the menu resource.
            // search_src_text is the text field inside it.
            final SearchView searchViewAndroidActionBar = (SearchView) MenuItemCompat.getActionView(searchItem);
            AutoCompleteTextView searchTextView = searchViewAndroidActionBar
                    .findViewById(R.id.search_src_text);

            Field mCursorDrawableRes;
            // Sets TextView's private cursor-drawable field through reflection so the search
            // cursor uses a custom drawable. Any exception, for example when the field does not
            // exist on a platform version, is swallowed and the default cursor stays.
            try {
                mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
                mCursorDrawableRes.setAccessible(true);
                mCursorDrawableRes.set(searchTextView, R.drawable.curser_color); // Sets a custom cursor drawable on the search field
            } catch (Exception e) {

            }

            searchViewAndroidActionBar.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    Toast.makeText(context, "Searching Result for " + query, Toast.LENGTH_SHORT).show();
                    // An empty query fetches nothing and only clears focus. A non-empty query
                    // restarts at page 0 and replaces the rows. ALL mode passes the query as its
                    // keyword argument, while the other three modes read the searchKeyword field
                    // just set.
                    if (!query.isEmpty()) {
                        page = 0;
                        reset = true;
                        searchKeyword = query;
                        if (mode == CarListScreenMode.ALL) {
                            getAdData(0, false, currentFilter, searchKeyword);
                        } else if (mode == CarListScreenMode.CHEAPNEWAI) {
                            getCheapNewAiData(0, false, currentFilter, sourceId);
                        } else if (mode == CarListScreenMode.HYPERCHESPNEWAI) {
                            getHyperCheapNewAiData(0, false, currentFilter, sourceId);
                        } else if (mode == CarListScreenMode.SUPERCHEAPNEWAI) {
                            getSuperCheapNewAiData(0, false, currentFilter, sourceId);
                        }
                    }
                    // Clearing focus closes the keyboard. Returning true marks the submit as
                    // handled, so the SearchView takes no default action.
                    searchViewAndroidActionBar.clearFocus();
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Returning false lets the SearchView handle typing itself, so nothing is
                    // searched until the query is submitted.
                    return false;
                }
            });

            super.onCreateOptionsMenu(menu, inflater);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item != null) {
            // The star item switches the activity to a favourites list. Any other item, or a null
            // item, falls through to the default handling.
            if (item.getItemId() == R.id.action_star) {
                ((MainActivity) getActivity()).switchToFindCarFragment(CarListScreenMode.FAV);
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fetches ads for ALL mode. The offset argument is only logged, the request offset is page *
     * 10 from the field, and the reset argument is not read because the reset field decides
     * between replacing and appending. Only the first page shows the progress dialog.
     */
    public void getAdData(int offset, boolean reset, Filter currentFilter, String keyWord) {
        if (page == 0)
            showProgressDialog();
        Log.v(TAG, "Page " + offset);
        // Unix time in whole seconds, as a decimal string. For example, 12345 ms gives "12".
        String timeStamp = Long.valueOf(System.currentTimeMillis() / 1000).toString();
        // This is the only fetch that sends its keyword argument. The other three send the
        // searchKeyword field.
        ApiClient.getCarList(TOKEN, String.valueOf(page * 10), timeStamp, keyWord, currentFilter, sourceId, new ApiCallback<Car>() {
            @Override
            public void onSuccess(Car car) {

            }

            @Override
            public void onSuccess(List<Car> advertList) {
                Log.v(TAG, "onSuccess");
                hideProgressDialog();
                // Replace path: clears the adapter, adds the page, and dismisses any failure
                // snackbar still showing. A toast reports an empty result.
                if (CarListFragment.this.reset) {
                    CarListFragment.this.reset = false;
                    mAdapter.clearAdapter();
                    mAdapter.addToList(advertList);
                    if (snackbar != null)
                        snackbar.dismiss();
                    if (advertList.size() == 0)
                        Toast.makeText(context, "No data for this search filter", Toast.LENGTH_LONG).show();
                } else {
                    // Append path: the page goes after the existing rows, and Endless is told the
                    // load finished so it can hide the footer.
                    mAdapter.addToList(advertList);
                    if (endless != null)
                        endless.loadMoreComplete();
                }
                // An empty page ends paging: the listener is removed and endless is set to null.
                // Any non-empty page makes sure paging is attached. This also applies after a
                // reset, so a filter with no results stops load-more until a later non-empty
                // fetch.
                if (advertList.size() == 0 && endless != null) {
                    endless.setLoadMoreListener(null);
                    endless = null;

                } else {
                    setEndless();
                }

                // Redraws every row. loadMoreComplete runs again here so it also covers the
                // replace path.
                mAdapter.notifyDataSetChanged();
                if (endless != null)
                    endless.loadMoreComplete();

                // Stops the pull-to-refresh spinner on every success, whether or not a swipe
                // started the fetch.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure() {
                Log.v(TAG, "onFailure");
                hideProgressDialog();
                swipeRefreshLayout.setRefreshing(false);
                showSnackBar();
            }
        });

    }

    /**
     * Same flow as getAdData but on the cheap endpoint, sending the searchKeyword field and the
     * given sourceId. The offset and reset arguments act only as in getAdData.
     */
    public void getCheapNewAiData(int offset, boolean reset, Filter currentFilter, String sourceId) {
        if (page == 0)
            showProgressDialog();
        Log.v(TAG, "Page " + offset);
        String timeStamp = Long.valueOf(System.currentTimeMillis() / 1000).toString();
        // The request offset is page * 10 from the field, not the offset argument.
        ApiClient.getCheapNewAiCarList(TOKEN, String.valueOf(page * 10), timeStamp, searchKeyword, currentFilter, sourceId, new ApiCallback<Car>() {
            @Override
            public void onSuccess(Car car) {

            }

            @Override
            public void onSuccess(List<Car> advertList) {
                Log.v(TAG, "onSuccess");
                hideProgressDialog();
                // Replace path, identical to getAdData: clear, add, dismiss any snackbar, and
                // toast when the page is empty.
                if (CarListFragment.this.reset) {
                    CarListFragment.this.reset = false;
                    mAdapter.clearAdapter();
                    mAdapter.addToList(advertList);
                    if (snackbar != null)
                        snackbar.dismiss();
                    if (advertList.size() == 0)
                        Toast.makeText(context, "No data for this search filter", Toast.LENGTH_LONG).show();
                } else {
                    mAdapter.addToList(advertList);
                    if (endless != null)
                        endless.loadMoreComplete();
                }
                // As in getAdData, an empty page detaches paging and a non-empty one reattaches
                // it.
                if (advertList.size() == 0 && endless != null) {
                    endless.setLoadMoreListener(null);
                    endless = null;

                } else {
                    setEndless();
                }

                mAdapter.notifyDataSetChanged();
                if (endless != null)
                    endless.loadMoreComplete();

                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure() {
                Log.v(TAG, "onFailure");
                hideProgressDialog();
                swipeRefreshLayout.setRefreshing(false);
                showSnackBar();
            }
        });

    }

    /**
     * Same flow as getAdData on the hyper-cheap endpoint, with the searchKeyword field and the
     * given sourceId.
     */
    public void getHyperCheapNewAiData(int offset, boolean reset, Filter currentFilter, String sourceId) {
        if (page == 0)
            showProgressDialog();
        Log.v(TAG, "Page " + offset);
        String timeStamp = Long.valueOf(System.currentTimeMillis() / 1000).toString();
        // The request offset is page * 10 from the field.
        ApiClient.getHyperCheapNewAiCarList(TOKEN, String.valueOf(page * 10), timeStamp, searchKeyword, currentFilter, sourceId, new ApiCallback<Car>() {
            @Override
            public void onSuccess(Car car) {

            }

            @Override
            public void onSuccess(List<Car> advertList) {
                Log.v(TAG, "onSuccess");
                hideProgressDialog();
                if (CarListFragment.this.reset) {
                    CarListFragment.this.reset = false;
                    mAdapter.clearAdapter();
                    mAdapter.addToList(advertList);
                    if (snackbar != null)
                        snackbar.dismiss();
                    if (advertList.size() == 0)
                        Toast.makeText(context, "No data for this search filter", Toast.LENGTH_LONG).show();
                } else {
                    mAdapter.addToList(advertList);
                    if (endless != null)
                        endless.loadMoreComplete();
                }
                // As in getAdData, an empty page detaches paging and a non-empty one reattaches
                // it.
                if (advertList.size() == 0 && endless != null) {
                    endless.setLoadMoreListener(null);
                    endless = null;

                } else {
                    setEndless();
                }

                mAdapter.notifyDataSetChanged();
                if (endless != null)
                    endless.loadMoreComplete();

                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure() {
                Log.v(TAG, "onFailure");
                hideProgressDialog();
                swipeRefreshLayout.setRefreshing(false);
                showSnackBar();
            }
        });

    }

    /**
     * Same flow as getAdData on the super-cheap endpoint, with the searchKeyword field and the
     * given sourceId.
     */
    public void getSuperCheapNewAiData(int offset, boolean reset, Filter currentFilter, String sourceId) {
        if (page == 0)
            showProgressDialog();
        Log.v(TAG, "Page " + offset);
        String timeStamp = Long.valueOf(System.currentTimeMillis() / 1000).toString();
        // The request offset is page * 10 from the field.
        ApiClient.getSuperCheapNewAiCarList(TOKEN, String.valueOf(page * 10), timeStamp, searchKeyword, currentFilter, sourceId, new ApiCallback<Car>() {
            @Override
            public void onSuccess(Car car) {

            }

            @Override
            public void onSuccess(List<Car> advertList) {
                Log.v(TAG, "onSuccess");
                hideProgressDialog();
                if (CarListFragment.this.reset) {
                    CarListFragment.this.reset = false;
                    mAdapter.clearAdapter();
                    mAdapter.addToList(advertList);
                    if (snackbar != null)
                        snackbar.dismiss();
                    if (advertList.size() == 0)
                        Toast.makeText(context, "No data for this search filter", Toast.LENGTH_LONG).show();
                } else {
                    mAdapter.addToList(advertList);
                    if (endless != null)
                        endless.loadMoreComplete();
                }
                // As in getAdData, an empty page detaches paging and a non-empty one reattaches
                // it.
                if (advertList.size() == 0 && endless != null) {
                    endless.setLoadMoreListener(null);
                    endless = null;

                } else {
                    setEndless();
                }

                mAdapter.notifyDataSetChanged();
                if (endless != null)
                    endless.loadMoreComplete();

                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure() {
                Log.v(TAG, "onFailure");
                hideProgressDialog();
                swipeRefreshLayout.setRefreshing(false);
                showSnackBar();
            }
        });

    }

    private void showSnackBar() {
        // The retry reuses the current page, filter and reset state. If the failed call was a
        // reset, the retry still replaces the list. A screen that has been left shows nothing.
        if (getActivity() == null)
            return;
        // The snackbar stays until its action runs or something dismisses it. Each failure stores
        // a new one in the field, so a later replace-success dismisses only the most recent one.
        snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), "Failed to load data!", Snackbar.LENGTH_INDEFINITE)
                .setAction("Try Again", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mode == CarListScreenMode.ALL) {
                            // The retry offset, page * 10, matches what the fetch sends. The fetch
                            // reads the reset field itself.
                            getAdData((page * 10), CarListFragment.this.reset, currentFilter, searchKeyword);
                        } else if (mode == CarListScreenMode.CHEAPNEWAI) {
                            getCheapNewAiData((page * 10), CarListFragment.this.reset, currentFilter, sourceId);
                        } else if (mode == CarListScreenMode.HYPERCHESPNEWAI) {
                            getHyperCheapNewAiData((page * 10), CarListFragment.this.reset, currentFilter, sourceId);
                        } else if (mode == CarListScreenMode.SUPERCHEAPNEWAI) {
                            getSuperCheapNewAiData((page * 10), CarListFragment.this.reset, currentFilter, sourceId);
                        }
                        // The snackbar is dismissed after the retry has been started. Another
                        // failure simply creates a new one.
                        snackbar.dismiss();
                    }
                });
        snackbar.show();
    }

    private void showProgressDialog() {
        // progressDialog is null in FAV mode, so callers reach this only in the four server modes.
        progressDialog.show();
    }

    private void hideProgressDialog() {
        // hide rather than dismiss, so the same dialog instance can be shown again on the next
        // first-page load.
        if (progressDialog.isShowing())
            progressDialog.hide();
    }

    /**
     * Models for the chosen make, loaded asynchronously by setUpCarModelAV. It is null until the
     * first model response, and getSelectedModelID casts its entries to Model.
     */
    List<SpinnerItem> modelSpinnerItems;

    /**
     * Builds the make spinner with "All" always first. A leading "All" is removed, the rest are
     * sorted by title ignoring case, and a fresh "All" with an empty id is put back at position 0.
     * The make list must not be empty, because get(0) is read before anything is added.
     */
    private void setUpCarMakeSpinner(final Spinner spinner) {
        showProgressDialog();
        List<SpinnerItem> spinnerItems = new ArrayList<>();
        spinnerItems = AppSingleton.getMakes();
        // "All" is removed before sorting and re-added afterwards, because sorting would otherwise
        // move it among the other titles starting with A.
        if (spinnerItems.get(0).getTitle().equals("All")) {
            spinnerItems.remove(0);
        }
        sortList(spinnerItems);
        if (!spinnerItems.get(0).getTitle().equals("All")) {
            spinnerItems.add(0, new SpinnerItem() {
                @Override
                public String getId() {
                    return "";
                }

                @Override
                public String getTitle() {
                    return "All";
                }
            });
        }


        final SpinnerAdapter adapter = new SpinnerAdapter(context, R.layout.spinner_item, spinnerItems);
        adapter.setDropDownViewResource(R.layout.dropdown_list_item);
        spinner.setAdapter(adapter);
        // Choosing a make, including "All" with its empty id, starts a model fetch that refills
        // the model autocomplete.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SpinnerItem item = (SpinnerItem) parent.getSelectedItem();
                setUpCarModelAV(String.valueOf(item.getId()));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // getLastKnownPostion returns -1 when nothing is saved. The bound check only guards
        // against a saved position past the end of the current list.
        int lastKnownPos = getLastKnownPostion("car_make");
        if (lastKnownPos < spinner.getAdapter().getCount()) {
            spinner.setSelection(lastKnownPos);
        }
        hideProgressDialog();
    }

    /**
     * Requests the models for a make id. On success the list is copied, sorted and attached to
     * tvCarModel. An empty list only shows a toast, and a failure changes nothing, so the previous
     * modelSpinnerItems stay in use.
     */
    private void setUpCarModelAV(String id) {
        ApiClient.getModels(new ApiCallback<Model>() {
            @Override
            public void onSuccess(List<Model> spinnerItems) {
                // Copied into a SpinnerItem list so the shared sortList can sort it. The entries
                // are still Model objects, which getSelectedModelID relies on when it casts them
                // back.
                modelSpinnerItems = new ArrayList<>(spinnerItems);
                if (!modelSpinnerItems.isEmpty()) {
                    sortList(modelSpinnerItems);
                    AutoCompleteAdapter adapter = new AutoCompleteAdapter(context, R.layout.dropdown_list_item, modelSpinnerItems);
                    // tvCarModel is whichever model field the most recent dialog assigned, so a
                    // late response fills the newest dialog.
                    tvCarModel.setAdapter(adapter);
                } else {
                    Toast.makeText(context, "Empty results for spinnerItems", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(Model spinnerItem) {

            }

            @Override
            public void onFailure() {

            }
        }, id);
    }


    /**
     * Fuel types are sorted by title, and the saved position is restored afterwards. The listener
     * reads the selection but changes nothing; Apply reads the spinner directly.
     */
    private void setUpFuelTypeSpinner(Spinner spinner) {
        final List<SpinnerItem> fuelTypes = AppSingleton.getFuelType();
        sortList(fuelTypes);
        SpinnerAdapter adapter = new SpinnerAdapter(context, R.layout.spinner_item, fuelTypes);
        adapter.setDropDownViewResource(R.layout.dropdown_list_item);
        spinner.setAdapter(adapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SpinnerItem item = (SpinnerItem) parent.getSelectedItem();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Restoring happens after the adapter is set, so the saved index refers to the sorted
        // list.
        int lastKnownPos = getLastKnownPostion("car_fuel_type");
        if (lastKnownPos < spinner.getAdapter().getCount()) {
            spinner.setSelection(lastKnownPos);
        }
    }

    /**
     * States are sorted by title. No position is restored here; showFilterDialog restores
     * "car_state" from paramsPosition afterwards.
     */
    private void setUpStates(MaterialSpinner spinner) {
        List<SpinnerItem> spinnerItems = new ArrayList<>();
        spinnerItems = AppSingleton.getStates();
        sortList(spinnerItems);
        SpinnerAdapter adapter = new SpinnerAdapter(context, R.layout.spinner_item, spinnerItems);
        adapter.setDropDownViewResource(R.layout.dropdown_list_item);
        spinner.setAdapter(adapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SpinnerItem item = (SpinnerItem) parent.getSelectedItem();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    private void setUpBodyType(MaterialSpinner spinner) {
        List<SpinnerItem> spinnerItems = new ArrayList<>();
        spinnerItems = AppSingleton.getBodyType();
        sortList(spinnerItems);
        SpinnerAdapter adapter = new SpinnerAdapter(context, R.layout.spinner_item, spinnerItems);
        adapter.setDropDownViewResource(R.layout.dropdown_list_item);
        spinner.setAdapter(adapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SpinnerItem item = (SpinnerItem) parent.getSelectedItem();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }


    /**
     * The FAB opens a new filter dialog on each tap.
     */
    View.OnClickListener fabOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showFilterDialog();
        }
    };

    /**
     * Sorts in place by title, ignoring case. For example, "audi", "BMW", "Alfa" becomes "Alfa",
     * "audi", "BMW". Every title must be non-null.
     */
    private void sortList(List<SpinnerItem> spinnerItems) {
        Collections.sort(spinnerItems, new Comparator<SpinnerItem>() {
            @Override
            public int compare(SpinnerItem s1, SpinnerItem s2) {
                return s1.getTitle().compareToIgnoreCase(s2.getTitle());
            }
        });
    }

    /**
     * Matches titles exactly, ignoring case. With several matches the last one wins, and it
     * returns null when nothing matches or no models have loaded.
     */
    public Model getSelectedModelID(String title) {
        Model model = null;
        for (int i = 0; modelSpinnerItems != null && i < modelSpinnerItems.size(); i++) {
            // Both sides are lower-cased before an exact equals, so "corolla" matches "Corolla"
            // but "Corol" matches nothing. title must be non-null.
            if (modelSpinnerItems.get(i).getTitle().toLowerCase().equals(title.toLowerCase())) {
                model = (Model) modelSpinnerItems.get(i);
            }
        }
        return model;
    }

    /**
     * Builds a new filter dialog each time and fills its spinners. It then restores earlier
     * choices from paramsPosition and params, and wires the price-check and quality checkboxes so
     * they cannot be combined. The Apply button turns the widgets into a new Filter, checks the
     * chosen make against the model, and refetches from page 0.
     */
    private void showFilterDialog() {
        SearchFiltersData objSearch = new SearchFiltersData();
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.dialog_filter, null);
        final MaterialSpinner spinnerCarMake = (MaterialSpinner) dialogLayout.findViewById(R.id.spinner_ad_car_make);
        // Assigning the field points model fetches at this dialog's model field.
        tvCarModel = (AutoCompleteTextView) dialogLayout.findViewById(R.id.et_ad_car_model);
        // The make spinner is set up first, and restoring its position can fire its listener and
        // start a model fetch.
        setUpCarMakeSpinner(spinnerCarMake);
        final MaterialSpinner spinnerCarFuelType = (MaterialSpinner) dialogLayout.findViewById(R.id.spinner_ad_car_fuel_type);
        final EditText edittextMinYear = (EditText) dialogLayout.findViewById(R.id.spinner_ad_min_year);
        final EditText edittextMaxYear = (EditText) dialogLayout.findViewById(R.id.spinner_ad_max_year);
        final EditText edittextMinKm = (EditText) dialogLayout.findViewById(R.id.spinner_ad_min_km);
        final EditText edittextMaxKm = (EditText) dialogLayout.findViewById(R.id.spinner_ad_max_km);
        final EditText edittextMinPrice = (EditText) dialogLayout.findViewById(R.id.spinner_ad_min_price);
        final EditText edittextMaxPrice = (EditText) dialogLayout.findViewById(R.id.spinner_ad_max_price);
        final EditText edittextKeyword = (EditText) dialogLayout.findViewById(R.id.spinner_ad_keyword);
        final EditText et_priceChangeValue = (EditText) dialogLayout.findViewById(R.id.et_priceChangeValue);
        final MaterialSpinner spinnerSortCat = (MaterialSpinner) dialogLayout.findViewById(R.id.spinner_ad_sort_cat);
        final MaterialSpinner spinnerSortType = (MaterialSpinner) dialogLayout.findViewById(R.id.spinner_ad_sort_type);
        final MaterialSpinner spinnerState = (MaterialSpinner) dialogLayout.findViewById(R.id.spinner_ad_states);
        final MaterialSpinner spinnerBodyType = (MaterialSpinner) dialogLayout.findViewById(R.id.spinner_ad_body_type);
        final EditText editTextCarBadge = (EditText) dialogLayout.findViewById(R.id.edit_text_car_badge);

        final CheckBox checkBoxPriceCheck = (CheckBox) dialogLayout.findViewById(R.id.cb_price);
        final CheckBox checkBoxLow = (CheckBox) dialogLayout.findViewById(R.id.cb_low);
        final CheckBox checkBoxGood = (CheckBox) dialogLayout.findViewById(R.id.cb_good);
        final CheckBox checkBoxBest = (CheckBox) dialogLayout.findViewById(R.id.cb_best);
        RelativeLayout rl_priceCheck = (RelativeLayout) dialogLayout.findViewById(R.id.rl_price_check);

        final LinearLayout ll_qulityCheckBoxes = (LinearLayout) dialogLayout.findViewById(R.id.ll_quality_check_boxes);
        final RelativeLayout ll_price_change = (RelativeLayout) dialogLayout.findViewById(R.id.ll_price_change);

        final ImageView ivClose = (ImageView) dialogLayout.findViewById(R.id.ivClose);

        setUpStates(spinnerState);

        setUpFuelTypeSpinner(spinnerCarFuelType);

        // The body-type spinner is filled from the BODY_TYPE string array. Apply sends its
        // selected position, not a title or id.
        setupBodyType(spinnerBodyType);

        // Both sort spinners use string arrays, so their selected items are plain strings that
        // Apply compares by text.
        setUpSpinnerAdapter(spinnerSortCat, objSearch.SORT_TYPE);
        setUpSpinnerAdapter(spinnerSortType, objSearch.ORDER);

        // Restores spinner positions saved by the last Apply. Each value is parsed as an int,
        // except "car_model", which is the typed model text put back into the field.
        for (Map.Entry<String, String> entry : paramsPosition.entrySet()) {
            if (entry.getKey().equals("car_make")) {
                spinnerCarMake.setSelection(Integer.parseInt(entry.getValue()));
            } else if (entry.getKey().equals("car_model")) {
                tvCarModel.setText(entry.getValue());
            } else if (entry.getKey().equals("car_fuel_type")) {
                spinnerCarFuelType.setSelection(Integer.parseInt(entry.getValue()));
            }
            if (entry.getKey().equals("sort_by")) {
                spinnerSortType.setSelection(Integer.parseInt(entry.getValue()));
            }

            if (entry.getKey().equals("car_order")) {
                spinnerSortCat.setSelection(Integer.parseInt(entry.getValue()));
            }

            if (entry.getKey().equals("car_state")) {
                spinnerState.setSelection(Integer.parseInt(entry.getValue()));
            }

            if (entry.getKey().equals("car_body")) {
                spinnerBodyType.setSelection(Integer.parseInt(entry.getValue()));
            }
        }
        // Restores text fields and checkboxes from params. A saved "is_price" also switches the
        // panels: checked shows the price-change row and hides the quality boxes, and unchecked
        // does the reverse and clears the price-change text.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getKey().equals("car_year_min")) {
                edittextMinYear.setText(entry.getValue());
            } else if (entry.getKey().equals("car_year_max")) {
                edittextMaxYear.setText(entry.getValue());
            } else if (entry.getKey().equals("car_km_driven_min")) {
                edittextMinKm.setText(entry.getValue());
            } else if (entry.getKey().equals("car_km_driven_max")) {
                edittextMaxKm.setText(entry.getValue());
            } else if (entry.getKey().equals("car_price_min")) {
                edittextMinPrice.setText(entry.getValue());
            } else if (entry.getKey().equals("car_price_max")) {
                edittextMaxPrice.setText(entry.getValue());
            } else if (entry.getKey().equals("keyword_filter")) {
                edittextKeyword.setText(entry.getValue());
            } else if (entry.getKey().equals("car_badge")) {
                editTextCarBadge.setText(entry.getValue());
            } else if (entry.getKey().equals("is_price")) {
                checkBoxPriceCheck.setChecked(Boolean.valueOf(entry.getValue()));
                if (checkBoxPriceCheck.isChecked()) {
                    ll_qulityCheckBoxes.setVisibility(View.GONE);
                    ll_price_change.setVisibility(View.VISIBLE);
                } else {
                    ll_qulityCheckBoxes.setVisibility(View.VISIBLE);
                    ll_price_change.setVisibility(View.GONE);
                    et_priceChangeValue.setText("");
                }
            } else if (entry.getKey().equals("is_low")) {
                checkBoxLow.setChecked(Boolean.valueOf(entry.getValue()));
            } else if (entry.getKey().equals("is_good")) {
                checkBoxGood.setChecked(Boolean.valueOf(entry.getValue()));
            } else if (entry.getKey().equals("is_best")) {
                checkBoxBest.setChecked(Boolean.valueOf(entry.getValue()));
            } else if (entry.getKey().equals("price_change")) {
                et_priceChangeValue.setText(entry.getValue());
            }
        }

        // The close icon leaves price-check mode: the box is unchecked, the quality boxes return,
        // and the price-change value is cleared.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBoxPriceCheck.setChecked(false);
                ll_qulityCheckBoxes.setVisibility(View.VISIBLE);
                ll_price_change.setVisibility(View.GONE);
                et_priceChangeValue.setText("");
            }
        });


        // A click listener runs only on user taps, not on setChecked calls. By the time it runs,
        // isChecked already holds the new state. Either way all three quality boxes are unchecked,
        // so they never survive a switch of mode.
        View.OnClickListener priceCheckClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBoxPriceCheck.isChecked()) {
                    checkBoxPriceCheck.setChecked(true);
                    ll_qulityCheckBoxes.setVisibility(View.GONE);
                    ll_price_change.setVisibility(View.VISIBLE);
                } else {
                    checkBoxPriceCheck.setChecked(false);
                    ll_qulityCheckBoxes.setVisibility(View.VISIBLE);
                    ll_price_change.setVisibility(View.GONE);
                    et_priceChangeValue.setText("");
                }
                checkBoxLow.setChecked(false);
                checkBoxGood.setChecked(false);
                checkBoxBest.setChecked(false);
            }
        };
        checkBoxPriceCheck.setOnClickListener(priceCheckClickListener);

        // While the price check is on, a quality box unchecks itself as soon as it is checked. The
        // nested setChecked(false) does not notify again once the state is already false, so the
        // loop stops.
        checkBoxLow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (checkBoxPriceCheck.isChecked()) {
                    checkBoxLow.setChecked(false);
                }

            }
        });
        checkBoxGood.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (checkBoxPriceCheck.isChecked()) {
                    checkBoxGood.setChecked(false);
                }
            }
        });
        checkBoxBest.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (checkBoxPriceCheck.isChecked()) {
                    checkBoxBest.setChecked(false);
                }
            }
        });
        Button applyFilter = (Button) dialogLayout.findViewById(R.id.button_apply_filter);
        // Apply first clears both memory maps and rebuilds them from the widgets, so any field
        // left at its default is forgotten for the next dialog.
        applyFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String car_make = "";
                paramsPosition.clear();
                params.clear();
                // A make counts only when an item is selected and its adapter id is non-zero. The
                // item is cast to Make, so the make entries reachable here must be Make objects.
                if (spinnerCarMake.getSelectedItem() != null && spinnerCarMake.getSelectedItemId() != 0) {
                    car_make = ((Make) spinnerCarMake.getSelectedItem()).getId();
                    params.put("car_make", "" + car_make);
                    paramsPosition.put("car_make", "" + spinnerCarMake.getSelectedItemPosition());
                }
                String car_model = "";

                // A typed model found among the loaded models sends that model's id. Otherwise the
                // trimmed text itself is sent as car_model. In both cases the raw text is
                // remembered for the next dialog.
                if (!tvCarModel.getText().toString().trim().isEmpty()) {

                    currentModel = getSelectedModelID(tvCarModel.getText().toString());
                    if (currentModel != null) {
                        car_model = currentModel.getId();
                        // This comparison only logs. The make-versus-model decision is made
                        // further down.
                        if (currentModel.getMakeId() == car_make) {
                            Log.d("check makeid", currentModel.getMakeId() + "============" + car_make);
                        }
                    } else {
                        car_model = tvCarModel.getText().toString().trim();
                    }

                    params.put("car_model", tvCarModel.getText().toString());
                    paramsPosition.put("car_model", "" + tvCarModel.getText().toString());
                }
                String car_fuel_type = "";
                if (spinnerCarFuelType.getSelectedItem() != null) {
                    SpinnerItem fuelType = (SpinnerItem) spinnerCarFuelType.getSelectedItem();
                    // The "All Types" title means no fuel filter, and nothing is remembered for
                    // it.
                    if (fuelType.getTitle().toString().equals("All Types")) {
                        car_fuel_type = "";
                    } else {
                        car_fuel_type = fuelType.getId();
                        params.put("car_fuel_type", "" + spinnerCarFuelType.getSelectedItem().toString());
                        paramsPosition.put("car_fuel_type", "" + spinnerCarFuelType.getSelectedItemPosition());
                    }
                }

                String car_state = "";
                if (spinnerState.getSelectedItem() != null) {
                    SpinnerItem state = (SpinnerItem) spinnerState.getSelectedItem();
                    // The "All States" title means no state filter, and nothing is remembered for
                    // it.
                    if (state.getTitle().toString().equals("All States")) {
                        car_state = "";
                    } else {
                        car_state = state.getId();
                        params.put("car_state", "" + spinnerState.getSelectedItem().toString());
                        paramsPosition.put("car_state", "" + spinnerState.getSelectedItemPosition());
                    }
                }

                String car_order = "";
                // Position 0 and any title containing "Factor" send no sort category. Otherwise
                // the title is sent, except "Date", and the position is remembered.
                if (spinnerSortCat.getSelectedItem() != null && !spinnerSortCat.getSelectedItem().toString().contains("Factor") && spinnerSortCat.getSelectedItemPosition() != 0) {
                    car_order = spinnerSortCat.getSelectedItem().toString();
                    if (car_order.equals("Date")) {
                        // The server orders by ad id when sorting by date
                        car_order = "ad_id";
                        params.put("car_order", "" + car_order);
                    } else {
                        params.put("car_order", "" + spinnerSortCat.getSelectedItem().toString());
                    }
                    paramsPosition.put("car_order", "" + spinnerSortCat.getSelectedItemPosition());
                }

                String car_body_type = "";
                // The body type is sent as the selected position, so the third entry sends "2" and
                // position 0 sends nothing. The position is remembered in every case, 0 included.
                if (spinnerBodyType.getSelectedItemPosition() != 0) {
                    car_body_type = String.valueOf(spinnerBodyType.getSelectedItemPosition());
                    paramsPosition.put("car_body", "" + spinnerBodyType.getSelectedItemPosition());
                } else {

                    paramsPosition.put("car_body", "" + spinnerBodyType.getSelectedItemPosition());
                }

                // The price change is always stored, even when empty, so the next dialog resets
                // the field to exactly this text.
                String price_change = et_priceChangeValue.getText().toString();
                params.put("price_change", "" + price_change);

                String keywordFilter = edittextKeyword.getText().toString();
                if (keywordFilter != null && !keywordFilter.isEmpty())
                    params.put("keyword_filter", "" + keywordFilter);

                // The four flags are stored as "true" or "false", which the restore loop reads
                // back with Boolean.valueOf.
                boolean isPriceChecked = checkBoxPriceCheck.isChecked();
                params.put("is_price", String.valueOf(isPriceChecked));
                boolean isLowChecked = checkBoxLow.isChecked();
                params.put("is_low", String.valueOf(isLowChecked));
                boolean isGoodChecked = checkBoxGood.isChecked();
                params.put("is_good", String.valueOf(isGoodChecked));
                boolean isBestChecked = checkBoxBest.isChecked();
                params.put("is_best", String.valueOf(isBestChecked));

                // Numeric ranges are taken as raw text and stored only when non-empty. Nothing
                // here checks that they are numbers or that min is below max.
                String car_year_min = edittextMinYear.getText().toString();
                if (car_year_min != null && !car_year_min.isEmpty())
                    params.put("car_year_min", "" + car_year_min);
                String car_year_max = edittextMaxYear.getText().toString();
                if (car_year_max != null && !car_year_max.isEmpty())
                    params.put("car_year_max", "" + car_year_max);
                String minKm = edittextMinKm.getText().toString();
                if (minKm != null && !minKm.isEmpty())
                    params.put("car_km_driven_min", "" + minKm);
                String maxKm = edittextMaxKm.getText().toString();
                if (maxKm != null && !maxKm.isEmpty())
                    params.put("car_km_driven_max", "" + maxKm);
                String price_min = edittextMinPrice.getText().toString();
                if (price_min != null && !price_min.isEmpty())
                    params.put("car_price_min", "" + price_min);
                String price_max = edittextMaxPrice.getText().toString();
                if (price_max != null && !price_max.isEmpty())
                    params.put("car_price_max", "" + price_max);
                // Position 0 of the order spinner sends an empty sort type.
                String sort_type = "";
                if (spinnerSortType.getSelectedItem() != null && spinnerSortType.getSelectedItemPosition() != 0) {
                    sort_type = spinnerSortType.getSelectedItem().toString();
                    params.put("sort_by", "" + spinnerSortType.getSelectedItem().toString());
                    paramsPosition.put("sort_by", "" + spinnerSortType.getSelectedItemPosition());
                }
                String car_Badge = editTextCarBadge.getText().toString();
                if (car_Badge != null && !car_Badge.isEmpty())
                    params.put("car_badge", "" + car_Badge);

                // Three cases. A known model with both a make and a model id is applied only if
                // the model's make id equals the chosen make. A typed model, or no make at all, is
                // applied as is. A make without a model shows the error. In the mismatch and
                // make-only cases the filter is still applied when a price or quality box is
                // checked. The Filter itself carries no make; the make only shapes this check.
                if (currentModel != null && !car_make.equals("") && !car_model.equals("")) {
                    if (car_make.equals(currentModel.getMakeId())) {
                        // Example: make "12" chosen and a matched model whose make id is "12", so
                        // the filter is built, the search keyword dropped, and the list reloaded
                        // from page 0.
                        currentFilter = new Filter(car_model, car_Badge, car_year_min, car_year_max, car_fuel_type, price_min, price_max, car_order,
                                sort_type, minKm, maxKm, car_state, keywordFilter, car_body_type,
                                isPriceChecked, isLowChecked, isGoodChecked, isBestChecked, price_change);
                        // reset makes the next success replace the rows. Clearing searchKeyword
                        // drops any search-bar text from the request.
                        reset = true;
                        showProgressDialog();
                        page = 0;
                        searchKeyword = "";
                        if (mode == CarListScreenMode.ALL) {
                            getAdData(0, true, currentFilter, searchKeyword);
                        } else if (mode == CarListScreenMode.CHEAPNEWAI) {
                            getCheapNewAiData(0, true, currentFilter, sourceId);
                        } else if (mode == CarListScreenMode.HYPERCHESPNEWAI) {
                            getHyperCheapNewAiData(0, true, currentFilter, sourceId);
                        } else if (mode == CarListScreenMode.SUPERCHEAPNEWAI) {
                            getSuperCheapNewAiData(0, true, currentFilter, sourceId);
                        }
                        // The dialog closes only when a fetch was started. On the error paths it
                        // stays open with the field error.
                        filterDialog.dismiss();
                    } else {
                        tvCarModel.setError("Make and Model doesn't match");
                        // A price or quality checkbox still applies the filter despite the
                        // mismatch, from page 0. This branch leaves searchKeyword unchanged.
                        if (isPriceChecked || isLowChecked || isGoodChecked || isBestChecked) {
                            reset = true;
                            page = 0;
                            // The filter is applied without showing the progress dialog here, but
                            // the fetch shows it because page is 0.
                            currentFilter = new Filter(car_model, car_Badge, car_year_min, car_year_max, car_fuel_type, price_min, price_max, car_order,
                                    sort_type, minKm, maxKm, car_state, keywordFilter, car_body_type,
                                    isPriceChecked, isLowChecked, isGoodChecked, isBestChecked, price_change);

                            if (mode == CarListScreenMode.ALL) {
                                getAdData(0, true, currentFilter, searchKeyword);
                            } else if (mode == CarListScreenMode.CHEAPNEWAI) {
                                getCheapNewAiData(0, true, currentFilter, sourceId);
                            } else if (mode == CarListScreenMode.HYPERCHESPNEWAI) {
                                getHyperCheapNewAiData(0, true, currentFilter, sourceId);
                            } else if (mode == CarListScreenMode.SUPERCHEAPNEWAI) {
                                getSuperCheapNewAiData(0, true, currentFilter, sourceId);
                            }
                            filterDialog.dismiss();
                        }

                    }
                } else if (!car_model.equals("") || car_make.equals("")) {
                    // A typed model, or no model and no make (nothing to mismatch), applies as is.
                    currentFilter = new Filter(car_model, car_Badge, car_year_min, car_year_max, car_fuel_type, price_min, price_max, car_order,
                            sort_type, minKm, maxKm, car_state, keywordFilter, car_body_type,
                            isPriceChecked, isLowChecked, isGoodChecked, isBestChecked, price_change);
                    // Same reset as the matched case: replace the rows, start from page 0, drop
                    // the search keyword.
                    reset = true;
                    showProgressDialog();
                    page = 0;
                    searchKeyword = "";

                    if (mode == CarListScreenMode.ALL) {
                        getAdData(0, true, currentFilter, searchKeyword);
                    } else if (mode == CarListScreenMode.CHEAPNEWAI) {
                        getCheapNewAiData(0, true, currentFilter, sourceId);
                    } else if (mode == CarListScreenMode.HYPERCHESPNEWAI) {
                        getHyperCheapNewAiData(0, true, currentFilter, sourceId);
                    } else if (mode == CarListScreenMode.SUPERCHEAPNEWAI) {
                        getSuperCheapNewAiData(0, true, currentFilter, sourceId);
                    }
                    filterDialog.dismiss();
                } else {
                    // A make chosen with the model field left empty leads here, so the model field
                    // shows the mismatch message.
                    tvCarModel.setError("Make and Model doesn't match");
                    if (isPriceChecked || isLowChecked || isGoodChecked || isBestChecked) {
                        reset = true;
                        page = 0;
                        currentFilter = new Filter(car_model, car_Badge, car_year_min, car_year_max, car_fuel_type, price_min, price_max, car_order,
                                sort_type, minKm, maxKm, car_state, keywordFilter, car_body_type,
                                isPriceChecked, isLowChecked, isGoodChecked, isBestChecked, price_change);

                        if (mode == CarListScreenMode.ALL) {
                            getAdData(0, true, currentFilter, searchKeyword);
                        } else if (mode == CarListScreenMode.CHEAPNEWAI) {
                            getCheapNewAiData(0, true, currentFilter, sourceId);
                        } else if (mode == CarListScreenMode.HYPERCHESPNEWAI) {
                            getHyperCheapNewAiData(0, true, currentFilter, sourceId);
                        } else if (mode == CarListScreenMode.SUPERCHEAPNEWAI) {
                            getSuperCheapNewAiData(0, true, currentFilter, sourceId);
                        }
                        filterDialog.dismiss();
                    }

                }
            }
        });

        LinearLayout ll_dialog = (LinearLayout) dialogLayout.findViewById(R.id.ll_dialog_spinner);
        // Once the container has a width, the make, fuel, sort-order and body-type drop-downs are
        // sized to it. The state and sort-category spinners keep their default width.
        ll_dialog.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                                       int oldTop, int oldRight, int oldBottom) {
                int dropDownWidth = v.getWidth();

                // Match the spinner drop-downs to the dialog width
                if (dropDownWidth > 0) {
                    spinnerCarMake.setDropDownWidth(dropDownWidth);
                    spinnerCarFuelType.setDropDownWidth(dropDownWidth);
                    spinnerSortType.setDropDownWidth(dropDownWidth);
                    spinnerBodyType.setDropDownWidth(dropDownWidth);
                }
                Log.i("CarListingActivity", "Width: " + v.getWidth());
            }
        });


        // A new AlertDialog is built on every call, and the field keeps the latest one for the
        // Apply handler.
        builder.setView(dialogLayout);
        filterDialog = builder.create();
        filterDialog.show();
    }

    /**
     * Only reports missing connectivity with a snackbar on root. It starts no fetch.
     */
    private void loadData() {

        if (!Utility.isNetworkAvailable(getActivity())) {
            Snackbar.make(root, "Internet connection is not available", Snackbar.LENGTH_LONG).show();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2 is handled. The returned map replaces params, which only refills the
        // dialog, while the refetch still sends currentFilter. page and reset keep their current
        // values.
        if (requestCode == 2) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    params = (Map) bundle.get("param");
                    Log.i("CarListingActivity", params.toString());
                    if (mode == CarListScreenMode.ALL) {
                        getAdData(0, true, currentFilter, searchKeyword);
                    } else if (mode == CarListScreenMode.CHEAPNEWAI) {
                        getCheapNewAiData(0, true, currentFilter, sourceId);
                    } else if (mode == CarListScreenMode.HYPERCHESPNEWAI) {
                        getHyperCheapNewAiData(0, true, currentFilter, sourceId);
                    } else if (mode == CarListScreenMode.SUPERCHEAPNEWAI) {
                        getSuperCheapNewAiData(0, true, currentFilter, sourceId);
                    }
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // The list reloads from page 0, replacing its rows.
        page = 0;
        reset = true;
        if (mode == CarListScreenMode.ALL) {
            getAdData(0, true, currentFilter, searchKeyword);
            Log.v(TAG, "Page refresh " + page);
        } else if (mode == CarListScreenMode.CHEAPNEWAI) {
            getCheapNewAiData(0, true, currentFilter, sourceId);
        } else if (mode == CarListScreenMode.HYPERCHESPNEWAI) {
            getHyperCheapNewAiData(0, true, currentFilter, sourceId);
        } else if (mode == CarListScreenMode.SUPERCHEAPNEWAI) {
            getSuperCheapNewAiData(0, true, currentFilter, sourceId);
        } else {
            // FAV mode has nothing to fetch, so the swipe spinner is stopped after 1000 ms on the
            // main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }, 1000);
        }
    }

    /**
     * Retrofit result handler: HTTP 200 with a body appends the rows and dismisses the snackbar,
     * which requires snackbar to be non-null. 204 shows "No record found", and any other code
     * shows the error body's toString.
     */
    @Override
    public void onResponse(Call<List<Car>> call, Response<List<Car>> response) {
        swipeRefreshLayout.setRefreshing(false);
        if (response.code() == HttpURLConnection.HTTP_OK && response.body() != null) {
            mAdapter.addToList(response.body());
            snackbar.dismiss();
        } else if (response.code() == HttpURLConnection.HTTP_NO_CONTENT) {
            Snackbar.make(root, "No record found", Snackbar.LENGTH_LONG).show();
        } else {
            Snackbar.make(root, response.errorBody().toString(), Snackbar.LENGTH_LONG).show();
            Log.d("CarListingActivity", response.message());
        }
    }

    @Override
    public void onFailure(Call<List<Car>> call, Throwable e) {
        swipeRefreshLayout.setRefreshing(false);
        Snackbar.make(root, "Failed", Snackbar.LENGTH_LONG).show();
    }

    /**
     * Backs a spinner with a plain string array, so getSelectedItem().toString() returns the
     * displayed text that Apply compares against.
     */
    private void setUpSpinnerAdapter(MaterialSpinner spinner, String[] details) {
        ArrayAdapter<String> spinnerAdapter =
                new ArrayAdapter<String>(getActivity(),
                        R.layout.spinner_item, details);
        spinnerAdapter.setDropDownViewResource(R.layout.dropdown_list_item);
        spinner.setAdapter(spinnerAdapter);
    }


    /**
     * Scans paramsPosition for the key and parses its value. It returns -1 when the key is absent
     * and throws if the stored value is not an int.
     */
    private int getLastKnownPostion(String id) {
        int lastKnownSpinnerPos = -1;
        for (Map.Entry<String, String> entry : paramsPosition.entrySet()) {
            if (entry.getKey().equals(id)) {
                lastKnownSpinnerPos = Integer.parseInt(entry.getValue());
                Log.v(TAG, "Last known for " + id + " --> " + lastKnownSpinnerPos + " ");
            }
        }
        return lastKnownSpinnerPos;
    }

    /**
     * Fills the body-type spinner from the BODY_TYPE array with the shared item and drop-down
     * layouts.
     */
    public void setupBodyType(Spinner spinner) {
        ArrayAdapter<String> bodyTypeAdapter =
                new ArrayAdapter<String>(getActivity(),
                        R.layout.spinner_item, objSearchData.BODY_TYPE);
        bodyTypeAdapter.setDropDownViewResource(R.layout.dropdown_list_item);
        spinner.setAdapter(bodyTypeAdapter);
    }

    /**
     * Stores the source id and reloads from page 0, replacing the rows while keeping the current
     * filter and keyword. In FAV mode nothing is fetched, since its source bar is hidden.
     */
    public void applySource(String id) {
        sourceId = id;
        page = 0;
        reset = true;
        if (mode == CarListScreenMode.ALL) {
            getAdData(0, true, currentFilter, searchKeyword);
        } else if (mode == CarListScreenMode.CHEAPNEWAI) {
            getCheapNewAiData(0, true, currentFilter, sourceId);
        } else if (mode == CarListScreenMode.HYPERCHESPNEWAI) {
            getHyperCheapNewAiData(0, true, currentFilter, sourceId);
        } else if (mode == CarListScreenMode.SUPERCHEAPNEWAI) {
            getSuperCheapNewAiData(0, true, currentFilter, sourceId);
        }
    }
}
