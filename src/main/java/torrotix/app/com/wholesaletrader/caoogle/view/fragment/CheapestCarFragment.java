/*
 * Shows a paged list of car ads in one of two modes, read from the fragment arguments; the mode
 * picks the cheapest or super-cheapest list request and the filter config singleton that keeps the
 * dialog inputs. Every load goes through getCheapestCarAdData, which sends a limit value, the
 * filter fields, sourceId and a seconds timestamp. Its callback replaces rows when filterFlag is 1
 * and appends them otherwise, attaches or detaches the Endless load-more helper, and clears the
 * progress indicators. Scrolling, swipe refresh, the source tabs and the filter dialog's Apply
 * button each set page, flag and filterFlag before calling it.
 */
package torrotix.app.com.wholesaletrader.caoogle.view.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.github.ybq.endless.Endless;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import torrotix.app.com.wholesaletrader.R;
import torrotix.app.com.wholesaletrader.caoogle.adapter.AutoCompleteAdapter;
import torrotix.app.com.wholesaletrader.caoogle.adapter.CarListAdapter;
import torrotix.app.com.wholesaletrader.caoogle.adapter.SpinnerAdapter;
import torrotix.app.com.wholesaletrader.caoogle.data.SearchFiltersData;
import torrotix.app.com.wholesaletrader.caoogle.dialogs.CaroogleProgressDialog;
import torrotix.app.com.wholesaletrader.caoogle.enums.CarListScreenMode;
import torrotix.app.com.wholesaletrader.caoogle.model.Car;
import torrotix.app.com.wholesaletrader.caoogle.model.Model;
import torrotix.app.com.wholesaletrader.caoogle.model.SpinnerItem;
import torrotix.app.com.wholesaletrader.caoogle.rest.ApiClient;
import torrotix.app.com.wholesaletrader.caoogle.rest.callback.ApiCallback;
import torrotix.app.com.wholesaletrader.caoogle.singleton.AppSingleton;
import torrotix.app.com.wholesaletrader.caoogle.singleton.CheapestFilterConfig;
import torrotix.app.com.wholesaletrader.caoogle.singleton.SuperCheapestFilterConfig;
import torrotix.app.com.wholesaletrader.caoogle.view.activity.MainActivity;

/**
 * Implements OnRefreshListener so the swipe layout calls onRefresh on this fragment.
 */
public class CheapestCarFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Log tag used when a stored spinner position is read.
     */
    private static final String TAG = "CheapestCarListFragment";
    /**
     * Source filter tabs; each tap highlights one tab and reloads with that tab's source id.
     */
    TextView src_all,src_gumtree,src_carsguide,src_carsles,src_new;

    /**
     * Argument key for the CarListScreenMode; onCreate reads it, and with a mode other than
     * CHEAPEST or SUPERCHEAPEST getCheapestCarAdData sends no request.
     */
    public static final String MODE = "mode";

    private View root;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private CarListAdapter mAdapter;
    /**
     * Backing list handed to CarListAdapter; rows change through the adapter's clearAdapter and
     * addToList.
     */
    private List<Car> advertList = new ArrayList<>();
    private LinearLayoutManager mLayoutManager;
    private AutoCompleteTextView tvCarModel;
    private FloatingActionButton fab;
    private Dialog filterDialog;
    private CarListScreenMode mode;
    /**
     * Set in onCreateView from getContext and used for dialogs, toasts and inflating the loading
     * row.
     */
    private Context context;
    private DatePickerDialog datePickerDialog;
    /**
     * Formats picked dates as yyyy-MM-dd in Locale.US, the text put in filterdate and sent as the
     * date filter.
     */
    private SimpleDateFormat sdf;
    private Snackbar snackbar;

    /**
     * Static, so every instance of this fragment shares it; it is the date sent with each request,
     * copied from filterdate when the view is created and when a filter is applied.
     */
    public static String targetDate = "";

    private CaroogleProgressDialog progressDialog;

    /**
     * While 0, getCheapestCarAdData shows the progress dialog; each successful load increments it,
     * onRefresh sets it to 1 to keep the dialog hidden, and applySource puts it back to 0.
     */
    int flag = 0;

    /*
    pagination related variables
     */
    private int page = 0;
    /**
     * Load-more helper on the recycler view; null means no listener is attached, and setEndless
     * creates a new one only in that case.
     */
    Endless endless;
    /**
     * Set to 1 before a reload at limit 0 so the next successful response clears the old rows and
     * scrolls to the top; the success handler sets it back to 0.
     */
    int filterFlag = 0;
    /**
     * onLoadMore requests a page only while this is true.
     */
    private boolean found = true;
    private boolean initialFilter = true;
    /**
     * Model matched from the typed name on an Apply; it is reassigned only when the model field
     * has text, and only the super-cheapest Apply also clears it for an empty field.
     */
    private Model currentModel = null;

    /**
     * Maps a parameter name to a spinner position stored as a decimal string; getLastKnownPostion
     * reads it.
     */
    private Map<String, String> paramsPosition = new HashMap<>();

    /**
     * Resets every tab in sourcesList to the unfilled gray style and then fills the tapped one, so
     * only that tab looks selected; sourcesList must already hold the tabs, which onViewCreated
     * adds.
     */
    private void applySourceAction(TextView view) {
        for (int i = 0; i<sourcesList.size(); i++) {
            sourcesList.get(i).setBackgroundResource(R.drawable.button_round_unfilled);
            sourcesList.get(i).setTextColor(getResources().getColor(R.color.mdtp_dark_gray));
        }
        view.setBackgroundResource(R.drawable.button_round_background);
        view.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Runs after onCreate and onCreateView, so mode and context are already set here.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        root = view.findViewById(R.id.rootView);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_cars);
        fab = (FloatingActionButton) view.findViewById(R.id.car_list_fab);
        fab.setOnClickListener(fabOnClickListener);

        src_all = (TextView) view.findViewById(R.id.src_all);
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
        sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        // filterdate is empty until a date is picked in a filter dialog, so the first load
        // normally sends no date.
        targetDate = filterdate;

        progressDialog = new CaroogleProgressDialog(context);

        // SWIPE REFRESH LAYOUT
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_cars_listing);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);

        mAdapter = new CarListAdapter(advertList, getActivity(), CarListScreenMode.ALL);

        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);

        // flag is 0 on first creation, so any dialog still showing is closed here; the fetch below
        // opens it again because flag is still 0.
        if(flag==0) {
            progressDialog.dismiss();
        }

        // A VERTICAL divider matches the vertical
        // LinearLayoutManager.
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(mDividerItemDecoration);

        // First load at limit 0 with the current targetDate but empty make, model, badge, year,
        // km, keyword, state and body type, whatever the filter fields hold; sourceId still goes
        // with the request.
        getCheapestCarAdData(0, targetDate, "", "", "", "", "", "","","");

        // Attaches the load-more listener before any response arrives; the success handler may
        // later detach it.
        setEndless();
    }

    /**
     * Each tab highlights itself and reloads through applySource with its own source id string;
     * the All tab sends an empty id.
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
     * Captures the context, titles the action bar by mode and hides the activity's bottom bar; the
     * casts throw ClassCastException unless the host activity is a MainActivity.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();

        ActionBar actionBar = ((MainActivity)getActivity()).getSupportActionBar();
        if (actionBar != null){
            if (mode == CarListScreenMode.CHEAPEST){
                actionBar.setTitle("Cheapest Cars");
            }
            else if (mode == CarListScreenMode.SUPERCHEAPEST){
                actionBar.setTitle("Super Cheapest Cars");
            }
        }
        ((MainActivity)getActivity()).showBottomBar(false);
        return inflater.inflate(R.layout.fragment_cheapest_car, container, false);
    }

    /**
     * setHasOptionsMenu lets onCreateOptionsMenu run; without arguments mode stays null and no
     * list request is ever sent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (getArguments() != null){
            mode = (CarListScreenMode) getArguments().getSerializable(MODE);
        }
    }
    /**
     * The FAB opens the filter dialog that matches the mode; both dialogs use the same layout but
     * read and write different config singletons.
     */
    View.OnClickListener fabOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(mode==CarListScreenMode.CHEAPEST){
                showDialogFilter();
            }else if(mode==CarListScreenMode.SUPERCHEAPEST){
                showDialogFilterForSuper();
            }
        }
    };

    /**
     * limit is sent as a string: 0 reloads from the start, and onLoadMore passes page * 20.
     * requestedPage records the page number at call time so that a failed load-more can restore
     * it.
     */
    public void getCheapestCarAdData(final int limit, String date, String make_id, String model_id,
                                     String car_badge,String year, String max_km,String keyWord,String state, String bodyType) {
        // The dialog shows only while flag is 0, so after the first success, load-mores and swipe
        // refreshes rely on the loading row or the swipe spinner instead.
        if(flag==0) {
            progressDialog.show();
        }
        final int requestedPage = page;
        if(mode==CarListScreenMode.CHEAPEST){
            // Whole seconds since the epoch; integer division drops the milliseconds.
            String timestamp = Long.valueOf(System.currentTimeMillis() / 1000).toString();

            ApiClient.getCheapestCarList(String.valueOf(limit),date,make_id,model_id,car_badge,year,max_km,timestamp,keyWord,state,bodyType,sourceId,new ApiCallback<Car>() {

                // Left empty; only the list overload changes the screen.
                @Override
                public void onSuccess(Car car) {
                }

                @Override
                public void onSuccess(List<Car> cars) {
                    // if the filter is applied clear the previous data in the adapter list
                    if (filterFlag == 1) {
                        mAdapter.clearAdapter();
                    }

                    // alert the user if no data is found for the specified filter
                    if (cars.size() == 0 && page == 0) {
                        Toast.makeText(context, "No data for this search filter", Toast.LENGTH_LONG).show();
                    }

                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    // Rows are appended after any clearing above, so a filtered reload shows only
                    // the new rows.
                    mAdapter.addToList(cars);

                    if (filterFlag == 1) {
                        recyclerView.smoothScrollToPosition(0); // scroll to first of the recyclerView
                        filterFlag = 0;
                    }

                    // An empty page detaches the listener so the loading row goes away; a later
                    // non-empty response reattaches a fresh helper through setEndless.
                    if (cars.size() == 0 && endless != null) { // if no data is found, remove the loading progressbar by removing the listener
                        endless.setLoadMoreListener(null);
                        endless = null;
                    }else{ // else, set an endless loading the listener
                        setEndless();
                    }

                    mAdapter.notifyDataSetChanged();

                    // Ends the pending load so that Endless can ask for the next page on a later
                    // scroll to the end.
                    if (endless != null) {
                        endless.loadMoreComplete();
                    }

                    swipeRefreshLayout.setRefreshing(false);
                    flag++;
                }

                @Override
                public void onFailure() {
                    // The dialog is dismissed whoever showed it (this method or Apply). A failed
                    // load-more ends and gives its page back, so the next scroll asks for it again.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (endless != null) {
                        endless.loadMoreComplete();
                    }
                    // Only load-mores pass a nonzero limit: if page was 2, onLoadMore makes it 3
                    // and asks for limit 60; on failure page goes back to 2, so the next scroll
                    // asks for limit 60 again.
                    if (limit > 0) {
                        page = requestedPage - 1;
                    }
                    swipeRefreshLayout.setRefreshing(false);
                }

            });
        } else if(mode == CarListScreenMode.SUPERCHEAPEST){
            // Super-cheapest mode uses its own endpoint but the same parameters and response
            // handling as the branch above.
            String timestamp = Long.valueOf(System.currentTimeMillis() / 1000).toString();

                ApiClient.getSuperCheapestCarList(String.valueOf(limit),date,make_id,model_id,car_badge,year,max_km,timestamp,keyWord,state,bodyType,sourceId,new ApiCallback<Car>() {

                    @Override
                    public void onSuccess(Car car) {

                    }

                    @Override
                    public void onSuccess(List<Car> cars) {
                        // if the filter is applied clear the previous data in the adapter list
                        if (filterFlag == 1) {
                            mAdapter.clearAdapter();
                        }

                        // alert the user if no data is found for the specified filter
                        if (cars.size() == 0 && page == 0) {
                            Toast.makeText(context, "No data for this search filter", Toast.LENGTH_LONG).show();
                        }

                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }

                        mAdapter.addToList(cars);

                        if (filterFlag == 1) {
                            recyclerView.smoothScrollToPosition(0); // scroll to first of the recyclerView
                            filterFlag = 0;
                        }

                        if (cars.size() == 0 && endless != null) { // if no data is found, remove the loading progressbar by removing the listener
                            endless.setLoadMoreListener(null);
                            endless = null;
                        }else{ // else, set an endless loading the listener
                            setEndless();
                        }

                        mAdapter.notifyDataSetChanged();

                        if (endless != null) {
                            endless.loadMoreComplete();
                        }

                        swipeRefreshLayout.setRefreshing(false);
                        flag++;
                    }

                    @Override
                    public void onFailure() {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        if (endless != null) {
                            endless.loadMoreComplete();
                        }
                        // A failed reload at limit 0 leaves page unchanged at 0; only load-mores
                        // roll it back.
                        if (limit > 0) {
                            page = requestedPage - 1;
                        }
                        swipeRefreshLayout.setRefreshing(false);
                    }

                });
        }

    }

    /**
     * Does nothing while a helper is attached, so the success handler can call it after every
     * non-empty page without stacking listeners. The listener ignores Endless's nextPage and
     * counts pages itself: the first scroll to the end makes page 1 and asks for limit 20, the
     * next makes page 2 and asks for limit 40. Each page reuses the current filter fields.
     */
    private void setEndless() {
        if (endless == null) {
            View loadingView = View.inflate(context, R.layout.layout_loading, null);
            // The loading row spans the list width.
            loadingView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            endless = Endless.applyTo(recyclerView, loadingView);

            endless.setLoadMoreListener(new Endless.LoadMoreListener() {
                @Override
                public void onLoadMore(int nextPage) {
                    page++;
                    Log.i("MPChart", "onLoadMore2 PAGE = " + page);
                    if (found) {
                        if (page == 1) {
                            getCheapestCarAdData(page * 2 * 10, targetDate, make_id, model_id, car_badge, year, max_km, keyWord, state, bodyType);
                        } else{
                            getCheapestCarAdData(page * 2 * 10, targetDate, make_id, model_id, car_badge, year,  max_km, keyWord, state,bodyType);
                        }
                    }
                }
            });
        }
    }

    /**
     * Clears the menu first so only the car_list_tool_bar items show while this fragment is
     * active.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.car_list_tool_bar, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * The star item switches MainActivity to the FAV list mode; other items fall through to the
     * default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item != null){
            switch (item.getItemId()){
                case R.id.action_star:
                    ((MainActivity)getActivity()).switchToFindCarFragment(CarListScreenMode.FAV);
                    return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Shows a snackbar that stays until dismissed and names targetDate; its Try Again action only
     * dismisses it and sends no request.
     */
    private void showSnackBar(){
        snackbar = Snackbar
                .make(root, "There is no data for date: "+targetDate, Snackbar.LENGTH_INDEFINITE)
                .setAction("Try Again", new View.OnClickListener() {
                    @Override
                    public void onClick(View view){
                        snackbar.dismiss();
                    }
                });

        snackbar.show();
    }


    @Override
    public void onRefresh() {
        flag=1;
        // The list reloads from offset 0, and filterFlag 1 replaces its rows. Setting flag to 1
        // first keeps the progress dialog hidden, because the swipe spinner already shows progress.
        page = 0;
        filterFlag = 1;
        // Reuses the filter fields and sourceId from the last change, so a refresh keeps the
        // active filter and source.
        getCheapestCarAdData(0, targetDate,make_id,model_id,car_badge,year,max_km,keyWord, state,bodyType);
    }

    /**
     * Current filter values in request form, all empty at start. Apply copies most of them from
     * the dialog, but the make spinner sets make_id on every selection and a date pick sets
     * filterdate, even when the dialog is then closed without Apply, so later loads use them.
     */
    String make_id= "",model_id="", car_badge = "",year="",filterdate="",max_km="", keyWord = "",state="",bodyType = "";
    /**
     * Models for the make selected last, filled asynchronously by setUpCarModelAV; null until the
     * first response.
     */
    List<SpinnerItem> modelSpinnerItems;
    /**
     * Singletons holding each mode's dialog inputs, so a reopened dialog shows the last values;
     * the make and state spinners write their positions into them on every selection.
     */
    final CheapestFilterConfig config = CheapestFilterConfig.getInstance();
    final SuperCheapestFilterConfig superConfig = SuperCheapestFilterConfig.getInstance();
    /**
     * Supplies the BODY_TYPE labels for the body type spinner.
     */
    final SearchFiltersData objSearchData = new SearchFiltersData();

    /**
     * The lookup ignores case, and if titles repeat, the last match wins. It returns null when
     * nothing matches or no models have loaded yet. modelSpinnerItems holds the models loaded for
     * the selected make, and every item is cast to Model.
     */
    public Model getSelectedModelID(String title){
        Model model = null;
        for(int i=0;modelSpinnerItems!=null && i<modelSpinnerItems.size();i++){
            if( modelSpinnerItems.get(i).getTitle().toLowerCase().equals(title.toLowerCase())){
                model = (Model) modelSpinnerItems.get(i);
            }
        }
        return model;
    }


    /**
     * Builds a new filter dialog from the shared layout, fills it from superConfig, and on Apply
     * copies the inputs into the filter fields and superConfig before reloading at limit 0. The
     * new model field replaces tvCarModel, which setUpCarModelAV's callback later fills with
     * suggestions.
     */
    public void showDialogFilterForSuper() {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_filter_cheapest, null);
        final MaterialSpinner spinnerCarMake = dialogView.findViewById(R.id.spinner_ad_car_make);
        final MaterialSpinner carBodyType = dialogView.findViewById(R.id.spinner_ad_body_type);
        tvCarModel = dialogView.findViewById(R.id.et_ad_car_model);
        // Sets the adapter and listener before the saved make position is selected below, so that
        // selection goes through the listener that sets make_id and loads the models.
        setUpCarMakeSpinner(spinnerCarMake); // populating the car make spinner

        final EditText editTextCarBadge = dialogView.findViewById(R.id.edit_text_car_badge);
        final EditText edittextMinYear = dialogView.findViewById(R.id.spinner_ad_min_year);
        final Button buttonApplyFilter = dialogView.findViewById(R.id.button_apply_filter);
        final TextView txtdate = dialogView.findViewById(R.id.txtdate);
        final EditText et_max_km= dialogView.findViewById(R.id.et_max_km);
        final MaterialSpinner spinnerStates = dialogView.findViewById(R.id.spinner_ad_state);
        final EditText et_keyWord= dialogView.findViewById(R.id.spinner_ad_key_word);

        setupBodyType(carBodyType);

        editTextCarBadge.setText(superConfig.getCar_badge());
        spinnerCarMake.setSelection( superConfig.getCar_make());
        carBodyType.setSelection(superConfig.getBodyType());
        edittextMinYear.setText(superConfig.getYear());
        txtdate.setText(superConfig.getAd_date());
        et_max_km.setText(superConfig.getMax_km());
        tvCarModel.setText(superConfig.getCar_model());
        et_keyWord.setText(superConfig.getKeyWord());
        setUpStates(spinnerStates);
        spinnerStates.setSelection(superConfig.getState());

        // The picker opens on today's date. A pick is stored at once in filterdate and
        // superConfig, but targetDate takes it only on Apply. DatePicker months are zero-based
        // like Calendar's, so chosen.set needs no adjustment.
        txtdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar today = Calendar.getInstance();
                datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        Calendar chosen = Calendar.getInstance();
                        chosen.set(year, month, dayOfMonth);
                        filterdate = sdf.format(chosen.getTime());
                        txtdate.setText(filterdate);
                        superConfig.setAd_date(filterdate);
                    }
                }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DATE));
                datePickerDialog.show();
            }
        });
        buttonApplyFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterFlag = 1;
                // With no state item selected, state keeps its previous value.
                if(spinnerStates.getSelectedItem()!=null){
                    SpinnerItem item= (SpinnerItem) spinnerStates.getSelectedItem();
                    state = item.getId();
                }

                keyWord = et_keyWord.getText().toString();

                superConfig.setKeyWord(keyWord);

                // A typed name that matches no loaded model leaves model_id unchanged here; the
                // final else branch below clears it.
                if(tvCarModel != null && !(tvCarModel.getText().toString().isEmpty())){ // checking if model name is empty
                    currentModel = getSelectedModelID(tvCarModel.getText().toString());

                    if(currentModel != null) {
                        model_id = currentModel.getModelId();
                        superConfig.setCar_model(tvCarModel.getText().toString());
                    }
                }
                // Position 0 sends an empty body type; any other position is sent as its index, so
                // position 3 becomes "3". The position is stored either way so the dialog reopens
                // on it.
                if(carBodyType.getSelectedItemPosition()!=0){
                    bodyType = String.valueOf(carBodyType.getSelectedItemPosition());
                    superConfig.setBodyType(carBodyType.getSelectedItemPosition());
                }else{
                    superConfig.setBodyType(carBodyType.getSelectedItemPosition());
                    bodyType = "";
                }
                // An empty model field clears both the id and the matched model, so the make-only
                // branch below runs.
                if(tvCarModel.getText().toString().isEmpty()){
                    model_id="";
                    currentModel = null;
                }

                targetDate = filterdate;
                if(editTextCarBadge!=null){
                    superConfig.setCar_badge(editTextCarBadge.getText().toString());
                    car_badge = editTextCarBadge.getText().toString();
                }
                if(edittextMinYear!=null){
                    superConfig.setYear(edittextMinYear.getText().toString());
                    year = edittextMinYear.getText().toString();
                }
                if(et_max_km!=null){
                    superConfig.setMax_km(et_max_km.getText().toString());
                    max_km=et_max_km.getText().toString();
                }
                // A known model with a make selected is requested only when its make id equals
                // make_id; otherwise the dialog stays open with an error on the model field and
                // nothing is sent.
                if(currentModel != null && spinnerCarMake.getSelectedItemId()!=0){ // checking if model and make is selected
                    if(!make_id.equals("") && make_id.equals(currentModel.getMakeId())){
                        progressDialog.show();
                        page = 0; // resetting page
                        getCheapestCarAdData(0, targetDate, make_id, model_id, car_badge, year,  max_km, keyWord, state, bodyType);
                        filterDialog.dismiss();
                    }else{
                        tvCarModel.setError("Make and Model doesn't match");
                    }
                }
                else if(!make_id.equals("") && currentModel !=null && !tvCarModel.getText().toString().isEmpty()){
                    tvCarModel.setError("Make and Model doesn't match");
                }
                else {
                    if(spinnerCarMake.getSelectedItemId()==0){
                        superConfig.setCar_model("");
                        model_id="";
                    }
                    if(currentModel == null){
                        model_id="";
                    }
                    // Shown here directly because getCheapestCarAdData shows it only while flag is
                    // 0.
                    progressDialog.show();
                    page = 0;
                    getCheapestCarAdData(0, targetDate, make_id,model_id, car_badge, year, max_km, keyWord, state, bodyType);
                    filterDialog.dismiss();
                }
            }
        });

        dialogBuilder.setView(dialogView);
        filterDialog = dialogBuilder.create();
        filterDialog.show();
    }

    /**
     * Same dialog as the super-cheapest one, backed by config, with looser Apply rules: a typed
     * model that matches nothing is sent as raw text in model_id, and a make and model are
     * requested whether or not their make ids agree.
     */
    public void showDialogFilter() {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_filter_cheapest, null);
        final MaterialSpinner spinnerCarMake = dialogView.findViewById(R.id.spinner_ad_car_make);
        final MaterialSpinner spinnerStates = dialogView.findViewById(R.id.spinner_ad_state);
        final MaterialSpinner carBodyType = dialogView.findViewById(R.id.spinner_ad_body_type);
        tvCarModel = dialogView.findViewById(R.id.et_ad_car_model);
        setUpCarMakeSpinner(spinnerCarMake); // populating the car make spinner

        final EditText editTextCarBadge = dialogView.findViewById(R.id.edit_text_car_badge);
        final EditText edittextMinYear = dialogView.findViewById(R.id.spinner_ad_min_year);
        final Button buttonApplyFilter = dialogView.findViewById(R.id.button_apply_filter);
        final TextView txtdate = dialogView.findViewById(R.id.txtdate);
        final EditText et_max_km= dialogView.findViewById(R.id.et_max_km);
        final EditText et_keyWord= dialogView.findViewById(R.id.spinner_ad_key_word);

        setupBodyType(carBodyType);

        editTextCarBadge.setText(config.getCar_badge());
        spinnerCarMake.setSelection( config.getCar_make());

        setUpStates(spinnerStates);

        edittextMinYear.setText(config.getYear());
        txtdate.setText(config.getAd_date());
        et_max_km.setText(config.getMax_km());
        tvCarModel.setText(config.getCar_model());
        et_keyWord.setText(config.getKeyWord());
        spinnerStates.setSelection(config.getState());
        carBodyType.setSelection(config.getBodyType());

        // Same date flow as the super-cheapest dialog, stored in config instead.
        txtdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar today = Calendar.getInstance();
                datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        Calendar chosen = Calendar.getInstance();
                        chosen.set(year, month, dayOfMonth);
                        filterdate = sdf.format(chosen.getTime());
                        txtdate.setText(filterdate);
                        config.setAd_date(filterdate);
                    }
                }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DATE));
                datePickerDialog.show();
            }
        });
        buttonApplyFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterFlag = 1;
                if(spinnerStates.getSelectedItem()!=null){
                   SpinnerItem item = (SpinnerItem) spinnerStates.getSelectedItem();
                   state = item.getId();
                }
                if(carBodyType.getSelectedItemPosition()!=0){
                    bodyType = String.valueOf(carBodyType.getSelectedItemPosition());
                    config.setBodyType(carBodyType.getSelectedItemPosition());
                }else{
                    bodyType = "";
                    config.setBodyType(carBodyType.getSelectedItemPosition());
                }
                keyWord = et_keyWord.getText().toString();
                config.setKeyWord(keyWord);
                if(tvCarModel != null && !(tvCarModel.getText().toString().isEmpty())){ // checking if model name is empty
                    currentModel = getSelectedModelID(tvCarModel.getText().toString());

                    if(currentModel != null) {
                        model_id = currentModel.getModelId();
                        config.setCar_model(tvCarModel.getText().toString());
                    }else{
                        // Unmatched text becomes the model id itself, so a name missing from the
                        // suggestions is sent as typed.
                        model_id = tvCarModel.getText().toString();
                    }
                }

                // Only model_id is cleared for an empty field; currentModel keeps its last match,
                // so the make-and-model branch below can still run with an empty model id.
                if(tvCarModel.getText().toString().isEmpty()){
                     model_id="";
                }

                targetDate = filterdate;
                if(editTextCarBadge!=null){
                    config.setCar_badge(editTextCarBadge.getText().toString());
                    car_badge = editTextCarBadge.getText().toString();
                }
                if(edittextMinYear!=null){
                    config.setYear(edittextMinYear.getText().toString());
                    year = edittextMinYear.getText().toString();
                }
                if(et_max_km!=null){
                    config.setMax_km(et_max_km.getText().toString());
                    max_km=et_max_km.getText().toString();
                }
                // Both inner branches reload in the same way, so a make and model that disagree
                // are still requested.
                if(currentModel != null && spinnerCarMake.getSelectedItemId()!=0){ // checking if model and make is selected
                    if(!make_id.equals("") && make_id.equals(currentModel.getMakeId())){
                        progressDialog.show();
                        page = 0; // resetting page
                        getCheapestCarAdData(0, targetDate, make_id, model_id, car_badge, year,  max_km, keyWord, state,bodyType);
                        filterDialog.dismiss();
                    }else{
                        progressDialog.show();
                        page = 0; // resetting page
                        getCheapestCarAdData(0, targetDate, make_id, model_id, car_badge, year,  max_km, keyWord, state,bodyType);
                        filterDialog.dismiss();
                    }
                }
                else if(!make_id.equals("") && currentModel ==null && !tvCarModel.getText().toString().isEmpty()){ // make is set but the typed model is not a known one
                    progressDialog.show();
                    page = 0; // resetting page
                    getCheapestCarAdData(0, targetDate, make_id, model_id, car_badge, year, max_km, keyWord, state, bodyType);
                    filterDialog.dismiss();
                }
                else {
                    if(spinnerCarMake.getSelectedItemId()==0){
                        config.setCar_model("");
                        model_id = "";
                    }
                    progressDialog.show();
                    page = 0;
                    getCheapestCarAdData(0, targetDate, make_id,model_id, car_badge, year, max_km, keyWord, state,bodyType);
                    filterDialog.dismiss();
                }
            }
        });

        dialogBuilder.setView(dialogView);
        filterDialog = dialogBuilder.create();
        filterDialog.show();
    }

    /**
     * The makes list from AppSingleton must not be empty, because get(0) is read before and after
     * sorting. Any leading All entry is removed, the rest sorted by title ignoring case, and one
     * All with id "" put back first: [All, Toyota, audi] becomes [All, audi, Toyota]. Picking All
     * therefore sets make_id to "".
     */
    private void setUpCarMakeSpinner(final Spinner spinner) {

        List<SpinnerItem> spinnerItems = new ArrayList<>();
        spinnerItems = AppSingleton.getMakes();
        if(spinnerItems.get(0).getTitle().equals("All")){
            spinnerItems.remove(0);
        }

        sortList(spinnerItems);

        if(!spinnerItems.get(0).getTitle().equals("All")){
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

        SpinnerAdapter carMakesSpinnerAdapter = new SpinnerAdapter(context, R.layout.spinner_item, spinnerItems);
        carMakesSpinnerAdapter.setDropDownViewResource(R.layout.dropdown_list_item);
        spinner.setAdapter(carMakesSpinnerAdapter);

        // Each selection, including a restored one, sets make_id, stores the position in the
        // mode's config and starts an asynchronous model load for that make.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SpinnerItem item = (SpinnerItem) parent.getSelectedItem();
                make_id = String.valueOf(item.getId());
                if(mode == CarListScreenMode.CHEAPEST){
                    config.setCar_make(position);
                }else{ superConfig.setCar_make(position); }
                setUpCarModelAV(String.valueOf(item.getId()));
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Returns -1 when nothing is stored; the selection is applied only when the index is below
        // the adapter's item count.
        int index = getLastKnownPostion("car_make");

        if(index < spinner.getAdapter().getCount()) {
            spinner.setSelection(index);
        }
    }

    /**
     * Sorts in place by title, ignoring case; every title must be non-null.
     */
    private void sortList(List<SpinnerItem> searchItems) {
        Collections.sort(searchItems, new Comparator<SpinnerItem>() {
            public int compare(SpinnerItem lhs, SpinnerItem rhs) {
                return lhs.getTitle().compareToIgnoreCase(rhs.getTitle());
            }
        });
    }

    /**
     * The response is copied into a new list that becomes modelSpinnerItems for
     * getSelectedModelID, sorted, and set as suggestions on tvCarModel, the model field of the
     * dialog built most recently. An empty response still replaces modelSpinnerItems, so no typed
     * name matches, and a failure keeps the previous make's models.
     */
    private void setUpCarModelAV(String makeId) {
        ApiClient.getModels(new ApiCallback<Model>() {

            @Override
            public void onSuccess(Model model) {
            }

            @Override
            public void onSuccess(List<Model> spinnerItems) {
                modelSpinnerItems = new ArrayList<>(spinnerItems);

                if (!modelSpinnerItems.isEmpty()) {
                    sortList(modelSpinnerItems);
                    AutoCompleteAdapter carModelsATVAdapter = new AutoCompleteAdapter(context, R.layout.dropdown_list_item, modelSpinnerItems);
                    tvCarModel.setAdapter(carModelsATVAdapter);
                }
                else{
                    Toast.makeText(context, "Empty results for spinnerItems", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure() {
            }

        }, makeId);
    }

    /**
     * Returns -1 when the key is absent; a stored value that is not a decimal integer makes
     * parseInt throw NumberFormatException.
     */
    private int getLastKnownPostion(String param){
        int lastKnownPosition =-1;
        for (Map.Entry<String, String> entry : paramsPosition.entrySet()) {
            if(entry.getKey().equals(param)){
                lastKnownPosition = Integer.parseInt(entry.getValue());
                Log.v(TAG,"Last known for "+param+" --> "+lastKnownPosition+" ");
            }
        }
        return lastKnownPosition;
    }

    /**
     * Dismisses the progress dialog so it does not stay on screen after the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(progressDialog!=null){
            progressDialog.dismiss();
        }
    }

    /**
     * Sorts the states by title and stores the selected position in the mode's config; the state
     * id itself is read only on Apply. Unlike the make list, no All entry is added.
     */
    private void setUpStates(MaterialSpinner spinner) {

        List<SpinnerItem> spinnerItems = new ArrayList<>();
        spinnerItems = AppSingleton.getStates();

        sortList(spinnerItems);
        SpinnerAdapter statesSpinnerAdapter = new SpinnerAdapter(context, R.layout.spinner_item, spinnerItems);
        statesSpinnerAdapter.setDropDownViewResource(R.layout.dropdown_list_item);
        spinner.setAdapter(statesSpinnerAdapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SpinnerItem item = (SpinnerItem) parent.getSelectedItem();

                if(mode == CarListScreenMode.CHEAPEST){
                    config.setState(position);
                }else{ superConfig.setState(position); }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * The spinner position, not its label, becomes the body type parameter on Apply.
     */
    public void setupBodyType(Spinner spinner){
        ArrayAdapter<String> bodyTypeArr = new ArrayAdapter<>(getActivity(),
                R.layout.spinner_item, objSearchData.BODY_TYPE);
        bodyTypeArr.setDropDownViewResource(R.layout.dropdown_list_item);
        spinner.setAdapter(bodyTypeArr);
    }

    /**
     * Filled in onViewCreated in tab order; applySourceAction restyles every entry.
     */
    ArrayList<TextView> sourcesList = new ArrayList<>();
    /**
     * Source id sent with every request; empty until a tab other than All is tapped.
     */
    String sourceId = "";

    /**
     * Resets page, sets flag to 0 so the progress dialog shows, and sets filterFlag so the rows
     * are replaced, then reloads at limit 0 with the current filter fields and the new source.
     */
    public void applySource(String source){
        sourceId = source;
        page = 0;
        flag = 0;
        filterFlag = 1;
        getCheapestCarAdData(0, targetDate, make_id, model_id, car_badge, year, max_km, keyWord, state, bodyType);
    }
}
