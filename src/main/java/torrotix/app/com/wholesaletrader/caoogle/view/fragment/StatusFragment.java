/*
 * Lets the user choose a car make, model and year, then loads per-state figures for that choice
 * and draws the chosen state's min, max and average as a bar chart. onCreateView binds the views,
 * then init sets up the year spinner, then getMakes fills the make spinner. Picking a make clears
 * the model spinner and loads models for it. A model or year selection calls getStateStatus, which
 * sends a request only when make, model and year all have values. The state list it gets back
 * fills the state spinner, and each state selection redraws the chart through showGraph.
 */
package torrotix.app.com.wholesaletrader.caoogle.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import torrotix.app.com.wholesaletrader.R;
import torrotix.app.com.wholesaletrader.caoogle.adapter.SpinnerAdapter;
import torrotix.app.com.wholesaletrader.caoogle.data.SearchFiltersData;
import torrotix.app.com.wholesaletrader.caoogle.dialogs.CaroogleProgressDialog;
import torrotix.app.com.wholesaletrader.caoogle.model.Make;
import torrotix.app.com.wholesaletrader.caoogle.model.Model;
import torrotix.app.com.wholesaletrader.caoogle.model.SpinnerItem;
import torrotix.app.com.wholesaletrader.caoogle.model.State;
import torrotix.app.com.wholesaletrader.caoogle.rest.ApiClient;
import torrotix.app.com.wholesaletrader.caoogle.rest.callback.ApiCallback;
import torrotix.app.com.wholesaletrader.caoogle.view.activity.MainActivity;

public class StatusFragment extends Fragment {
    private static final String TAG = "StatusFragment";

    /**
     * Filled by ButterKnife.bind in onCreateView. The generated StatusFragment_ViewBinding assigns
     * these fields directly, so they cannot be private.
     */
    @BindView(R.id.rootView) LinearLayout rootView;
    @BindView(R.id.spinner_car_make) Spinner spinnerCarMake;
    @BindView(R.id.spinner_car_model) Spinner spinnerCarModel;
    @BindView(R.id.spinner_year) Spinner spinnerYear;
    @BindView(R.id.spinner_state) Spinner spinnerState;
    @BindView(R.id.barChart) BarChart barChart;
    /**
     * Captured in onCreateView and used later by the adapters, the dialog and the chart colours
     * inside the API callbacks.
     */
    private Context context;
    /**
     * Created in init, so init must run before the first getMakes call shows it.
     */
    private CaroogleProgressDialog progressDialog;
    /**
     * Kept in a field so the retry action can dismiss the same bar it belongs to.
     */
    private Snackbar snackbar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        context = getContext();
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_status, container, false);

        // Must come before init, which uses the bound spinnerYear and needs the views in place.
        ButterKnife.bind(this, view);
        init();
        // Runs after init so progressDialog already exists when getMakes shows it.
        getMakes();

        return view;
    }

    private void init(){
        progressDialog = new CaroogleProgressDialog(context);
        ((MainActivity)getActivity()).getSupportActionBar().setTitle("Stats By States");
        ((MainActivity)getActivity()).showBottomBar(false);

        //Set years spinner
        ArrayAdapter yearAdapter = new ArrayAdapter<>(context, R.layout.spinner_item,
                SearchFiltersData.YEARS);
        yearAdapter.setDropDownViewResource(R.layout.dropdown_list_item);
        // Spinners usually report their first selection once an adapter is set, so this listener
        // can fire before any make or model is chosen. getStateStatus then finds them empty and
        // returns without a request.
        spinnerYear.setAdapter(yearAdapter);
        spinnerYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                getStateStatus();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }

    /**
     * Fetches all makes and shows them sorted by title. A failure while the view is still there
     * shows an indefinite snackbar whose action retries this call.
     */
    public void getMakes(){
        // The success path dismisses the dialog and the failure path hides it, so both outcomes
        // close it.
        showProgressDialog();

        ApiClient.getMakes(new ApiCallback<Make>() {
            @Override
            public void onSuccess(List<Make> makesList) {
                progressDialog.dismiss();

                // The copy widens the element type to SpinnerItem so the shared sortList and
                // SpinnerAdapter can take it.
                final List<SpinnerItem> carMakesList = new ArrayList<>(makesList);
                sortList(carMakesList);

                final SpinnerAdapter adapter = new SpinnerAdapter(context,
                        R.layout.spinner_item,
                        carMakesList);

                adapter.setDropDownViewResource(R.layout.dropdown_list_item);
                spinnerCarMake.setAdapter(adapter);

                // A new make empties the previous make's models and requests its own, so the
                // getStateStatus call here sends nothing. The model listener set in getModels runs
                // it when its own selection changes.
                spinnerCarMake.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                        // The adapter holds SpinnerItem objects, so the selected item can be cast
                        // back to read its id.
                        SpinnerItem makeSpinnerItem = (SpinnerItem) adapterView.getSelectedItem();
                        spinnerCarModel.setAdapter(null);
                        getModels(String.valueOf(makeSpinnerItem.getId()));

                        getStateStatus();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

            }

            @Override
            public void onFailure() {
                // Closes the dialog before the failure is reported.
                hideProgressDialog();
                if (getView() != null) {
                    // Snackbar.make anchors on rootView, which comes from the layout.
                    showSnackBar();
                }
            }

            // Only the list form of the callback is used for makes.
            @Override
            public void onSuccess(Make make) {
            }
        });
    }

    /**
     * The retry action starts a fresh getMakes, which shows the progress dialog again, and then
     * closes this bar.
     */
    private void showSnackBar() {
        snackbar = Snackbar.make(rootView, "Failed to load data!", Snackbar.LENGTH_INDEFINITE)
                .setAction("Try Again", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getMakes();
                        snackbar.dismiss();
                    }
                });
        snackbar.show();
    }

    private void showProgressDialog() {
        progressDialog.show();
    }

    private void hideProgressDialog() {
        // Checking isShowing avoids acting on a dialog that is already closed.
        if(progressDialog.isShowing()) {
            progressDialog.hide();
        }
    }

    /**
     * Sorts the list in place by title, ignoring case. For example, "bmw", "Audi" and "Chevrolet"
     * end up ordered as Audi, bmw, Chevrolet.
     */
    private void sortList(List<SpinnerItem> carMakesList) {
        Collections.sort(carMakesList, new Comparator<SpinnerItem>()
        {
            public int compare(SpinnerItem o1, SpinnerItem o2) {
                return o1.getTitle().compareToIgnoreCase(o2.getTitle());
            }
        });
    }

    /**
     * Loads models for makeID into the model spinner. A failure leaves the spinner empty, as the
     * make listener left it.
     */
    private void getModels(String makeID){
        // The request is scoped to makeID. The callback replaces the model spinner's adapter, and
        // that adapter's first item becomes the selection.
        ApiClient.getModels(new ApiCallback<Model>() {
            @Override
            public void onSuccess(List<Model> modelList) {
                List<SpinnerItem> carModelList = new ArrayList<>(modelList);
                sortList(carModelList);

                final SpinnerAdapter adapter = new SpinnerAdapter(context,
                        R.layout.spinner_item,
                        carModelList);
                adapter.setDropDownViewResource(R.layout.dropdown_list_item);
                spinnerCarModel.setAdapter(adapter);

                // The listener is set again after every successful load. Because a new model
                // selection follows each make change, the make and model pair sent to
                // getStateStatus stays consistent.
                spinnerCarModel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                        getStateStatus();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            }

            @Override
            public void onFailure() {

            }

            @Override
            public void onSuccess(Model model) {
            }
        }, makeID);
    }


    /**
     * Reads the three current selections, using an empty string for any spinner with no selection.
     */
    private void getStateStatus(){
        String carMakeId = "";
        String carModelId = "";
        String year = "";
        if(spinnerCarMake.getSelectedItem() != null){
            carMakeId = ((SpinnerItem)spinnerCarMake.getSelectedItem()).getId();
        }
        if(spinnerCarModel.getSelectedItem() != null){
            carModelId = ((SpinnerItem)spinnerCarModel.getSelectedItem()).getId();
        }
        if(spinnerYear.getSelectedItem() != null){
            year = spinnerYear.getSelectedItem().toString();
        }

        Log.v(TAG, "MAKE = " + carMakeId + " MODEL = " + carModelId + " YEAR = " + year);

        // For example, right after a make change the model adapter is null, so carModelId stays ""
        // and the method returns before calling the API.
        if(carMakeId.equals("") || carModelId.equals("") || year.equals("")){
            return;
        }

        ApiClient.getStates(carMakeId, carModelId, year, new ApiCallback<State>() {
            @Override
            public void onSuccess(List<State> stateList) {
                List<SpinnerItem> states = new ArrayList<>(stateList);
                final SpinnerAdapter adapter = new SpinnerAdapter(context,
                        R.layout.spinner_item,
                        states);
                adapter.setDropDownViewResource(R.layout.dropdown_list_item);

                // With no states, the new adapter is empty, so no state selection fires and
                // showGraph never runs. The chart is cleared here instead and its background made
                // transparent.
                if(states.size() == 0){
                    barChart.clear();
                    barChart.setBackgroundColor(context.getResources().getColor(R.color.colorTransparent));
                }

                spinnerState.setAdapter(adapter);

                spinnerState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                        // The adapter was built from the State list, so the selected item is a
                        // State.
                        State state = (State)adapterView.getSelectedItem();
                        showGraph(state);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            }

            @Override
            public void onFailure() {
                // On failure, the state spinner and chart are emptied so they do not show figures
                // for a previous choice.
                spinnerState.setAdapter(null);
                barChart.clear();
            }

            @Override
            public void onSuccess(State state) {
            }
        });
    }

    /**
     * Parses the three figures from strings in order: min, then max, then avg. A parse failure
     * leaves that value and every later one at 0. For example, min "1200", max "abc" and avg "900"
     * give bars of 1200, 0 and 0.
     */
    private void showGraph(State state){

        Log.v(TAG, "Showing graph");
        float min = 0;
        float max = 0;
        float avg = 0;

        try {
            min = Float.parseFloat(state.getMin());
            max = Float.parseFloat(state.getMax());
            avg = Float.parseFloat(state.getAvg());
        }catch (Exception e){
            e.printStackTrace();
        }

        ArrayList<BarEntry> yvalues = new ArrayList<BarEntry>();
        // Each entry's second argument is its x index (0, 1, 2), which pairs it with the label at
        // the same position in labels.
        yvalues.add(new BarEntry(min, 0));
        yvalues.add(new BarEntry(max, 1));
        yvalues.add(new BarEntry(avg, 2));

        BarDataSet dataSet = new BarDataSet(yvalues, "label");

        ArrayList<String> labels = new ArrayList<>();
        labels.add("Min");
        labels.add("Max");
        labels.add("Average");

        // The label list and the data set share those indices, so the bars read Min, Max, Average
        // from left to right.
        BarData data = new BarData(labels, dataSet);
        // Restores the white background that an empty result set to transparent.
        barChart.setBackgroundColor(context.getResources().getColor(R.color.white));
        barChart.setData(data);
        // invalidate makes the chart redraw with the new data.
        barChart.invalidate();
    }

}
