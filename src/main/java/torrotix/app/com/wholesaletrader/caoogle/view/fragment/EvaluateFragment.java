/*
 * Runs a car-valuation form: the user picks a make and other filters, types a model, and gets a
 * price range from the server. Make and fuel-type spinners are filled from cached lists, and the
 * other spinners from fixed option arrays. Choosing a make clears modelSpinnerItems and loads that
 * make's models, which then feed both the autocomplete and the check on the typed model. A search
 * click checks the network and the model, then submit builds a GET query, shows progressDialog,
 * and opens ResultActivity with the raw response body. onViewCreated must bind the views and
 * create progressDialog before any click reaches submit.
 */
package torrotix.app.com.wholesaletrader.caoogle.view.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import torrotix.app.com.wholesaletrader.R;
import torrotix.app.com.wholesaletrader.caoogle.adapter.AutoCompleteAdapter;
import torrotix.app.com.wholesaletrader.caoogle.adapter.SpinnerAdapter;
import torrotix.app.com.wholesaletrader.caoogle.data.NetworkManager;
import torrotix.app.com.wholesaletrader.caoogle.data.SearchFiltersData;
import torrotix.app.com.wholesaletrader.caoogle.dialogs.CaroogleProgressDialog;
import torrotix.app.com.wholesaletrader.caoogle.model.FuelType;
import torrotix.app.com.wholesaletrader.caoogle.model.Model;
import torrotix.app.com.wholesaletrader.caoogle.model.SpinnerItem;
import torrotix.app.com.wholesaletrader.caoogle.rest.ApiClient;
import torrotix.app.com.wholesaletrader.caoogle.rest.callback.ApiCallback;
import torrotix.app.com.wholesaletrader.caoogle.singleton.AppSingleton;
import torrotix.app.com.wholesaletrader.caoogle.util.Utility;
import torrotix.app.com.wholesaletrader.caoogle.view.activity.MainActivity;
import torrotix.app.com.wholesaletrader.caoogle.view.activity.ResultActivity;

public class EvaluateFragment extends Fragment {
    /**
     * Holds the suggestion adapter built by the one-argument submit; each reply that parses
     * replaces it.
     */
    ArrayAdapter<String> adapter;
    Button btnSearch;
    private Context context;
    /**
     * Set on every search click from getSelectedModelID; null means the typed text matched no
     * loaded model, and the search stops there.
     */
    private Model currentModel;
    AutoCompleteTextView editTextCarModel;
    /**
     * Sorted copy of the models for the selected make. It stays null until the models reply
     * arrives and is set back to null on every make change, so a search in that gap fails
     * validation.
     */
    List<SpinnerItem> modelSpinnerItems;
    public final String LOG_TAG = "FiltersActivity";
    CaroogleProgressDialog progress;
    /**
     * The one dialog that submit shows and hideProgressDialog hides; it is created in
     * onViewCreated, so submit must not run before that.
     */
    private CaroogleProgressDialog progressDialog;
    LinearLayout root;
    /**
     * Despite the spinner prefix, this is a free-text field; its typed text is sent as the badge
     * filter.
     */
    EditText spinnerCarBadge;
    MaterialSpinner spinnerCarBodyType;
    MaterialSpinner spinnerCarColor;
    MaterialSpinner spinnerCarMake;
    MaterialSpinner spinnerFuelType;
    MaterialSpinner spinnerMaxKM;
    MaterialSpinner spinnerMaxYear;
    MaterialSpinner spinnerMinKM;
    MaterialSpinner spinnerMinYear;

    /**
     * The host is cast to MainActivity, so any other host throws ClassCastException. The context
     * is captured here because onViewCreated uses it for the dialog and adapters.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ActionBar supportActionBar = ((MainActivity) getActivity()).getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle("Evaluate your car");
        }
        ((MainActivity) getActivity()).showBottomBar(false);
        this.context = getContext();
        return inflater.inflate(R.layout.fragment_evaluate, container, false);
    }

    /**
     * populateSpinners runs first so that every field the click listener reads is bound before a
     * click can happen.
     */
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        populateSpinners(view);
        this.root = (LinearLayout) view.findViewById(R.id.ll_filter_root);
        this.btnSearch = (Button) view.findViewById(R.id.btn_filter_search);
        this.progressDialog = new CaroogleProgressDialog(this.context);
        this.btnSearch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                EvaluateFragment.this.progress = new CaroogleProgressDialog(EvaluateFragment.this.context);
                // Offline, no field is read; only a Snackbar on the root layout is shown.
                if (Utility.isNetworkAvailable(EvaluateFragment.this.getActivity().getApplicationContext())) {
                    SpinnerItem make = (SpinnerItem) EvaluateFragment.this.spinnerCarMake.getSelectedItem();
                    FuelType fuelType = (FuelType) EvaluateFragment.this.spinnerFuelType.getSelectedItem();
                    // The body type is sent as the selected position, not its label; picking the
                    // fourth entry sends "3".
                    String bodyType = String.valueOf(EvaluateFragment.this.spinnerCarBodyType.getSelectedItemPosition());
                    EvaluateFragment.this.currentModel = EvaluateFragment.this.getSelectedModelID(EvaluateFragment.this.editTextCarModel.getText().toString());
                    // An empty field or text that matches no model title in full sets an error and
                    // sends no request. This includes the case where the models for the make have
                    // not loaded yet.
                    if (EvaluateFragment.this.editTextCarModel.getText().length() == 0 || EvaluateFragment.this.currentModel == null) {
                        EvaluateFragment.this.editTextCarModel.setError("Make and Model doesn't match");
                        EvaluateFragment.this.editTextCarModel.requestFocus();
                        return;
                    }
                    String modelId = EvaluateFragment.this.currentModel.getModelId();
                    // The make spinner's adapter holds SpinnerItem objects and the fuel spinner's
                    // holds FuelType objects; these casts depend on that.
                    String makeId = make.getId();
                    String badge = EvaluateFragment.this.spinnerCarBadge.getText().toString();
                    String fuelTypeId = fuelType.getFuelTypeId();
                    // Year and KM values are passed as their displayed text; submit treats any
                    // value containing "Please" as unset and uses a default.
                    String minYear = EvaluateFragment.this.spinnerMinYear.getSelectedItem().toString();
                    EvaluateFragment.this.submit(makeId, modelId, badge, fuelTypeId, bodyType, minYear, EvaluateFragment.this.spinnerMaxYear.getSelectedItem().toString(), EvaluateFragment.this.spinnerMinKM.getSelectedItem().toString(), EvaluateFragment.this.spinnerMaxKM.getSelectedItem().toString());
                    return;
                }
                Snackbar.make(EvaluateFragment.this.root, "Internet connection is not available", Snackbar.LENGTH_LONG).show();
            }
        });
    }

    private void showProgressDialog() {
    }

    /**
     * Binds every filter view to its field, then gives each spinner an adapter. Makes and fuel
     * types come from cached lists sorted by title. Colour, body type, years and KM come from
     * SearchFiltersData arrays, and each min/max pair shares one array, so both ends offer the
     * same choices.
     */
    public void populateSpinners(View view) {
        this.spinnerCarMake = (MaterialSpinner) view.findViewById(R.id.spinner_car_make);
        this.editTextCarModel = (AutoCompleteTextView) view.findViewById(R.id.et_car_model);
        this.spinnerCarColor = (MaterialSpinner) view.findViewById(R.id.spinner_car_color);
        this.spinnerCarBadge = (EditText) view.findViewById(R.id.spinner_car_badge);
        this.spinnerCarBodyType = (MaterialSpinner) view.findViewById(R.id.spinner_car_body_type);
        this.spinnerMinYear = (MaterialSpinner) view.findViewById(R.id.spinner_min_year);
        this.spinnerMaxYear = (MaterialSpinner) view.findViewById(R.id.spinner_max_year);
        this.spinnerMinKM = (MaterialSpinner) view.findViewById(R.id.spinner_min_km);
        this.spinnerMaxKM = (MaterialSpinner) view.findViewById(R.id.spinner_max_km);
        this.spinnerFuelType = (MaterialSpinner) view.findViewById(R.id.spinner_fuel_type);
        SearchFiltersData searchFiltersData = new SearchFiltersData();
        setUpCarMakeSpinner(this.spinnerCarMake);
        setUpFuelTypeSpinner(this.spinnerFuelType);
        ArrayAdapter colorAdapter = new ArrayAdapter(getActivity(), R.layout.spinner_item, searchFiltersData.CAR_COLOR);
        colorAdapter.setDropDownViewResource(R.layout.dropdown_list_item);
        this.spinnerCarColor.setAdapter(colorAdapter);
        ArrayAdapter bodyTypeAdapter = new ArrayAdapter(getActivity(), R.layout.spinner_item, searchFiltersData.BODY_TYPE);
        bodyTypeAdapter.setDropDownViewResource(R.layout.dropdown_list_item);
        this.spinnerCarBodyType.setAdapter(bodyTypeAdapter);
        ArrayAdapter minYearAdapter = new ArrayAdapter(getActivity(), R.layout.spinner_item, SearchFiltersData.YEAR);
        minYearAdapter.setDropDownViewResource(R.layout.dropdown_list_item);
        this.spinnerMinYear.setAdapter(minYearAdapter);
        ArrayAdapter maxYearAdapter = new ArrayAdapter(getActivity(), R.layout.spinner_item, SearchFiltersData.YEAR);
        maxYearAdapter.setDropDownViewResource(R.layout.dropdown_list_item);
        this.spinnerMaxYear.setAdapter(maxYearAdapter);
        ArrayAdapter minKmAdapter = new ArrayAdapter(getActivity(), R.layout.spinner_item, searchFiltersData.KMS);
        minKmAdapter.setDropDownViewResource(R.layout.dropdown_list_item);
        this.spinnerMinKM.setAdapter(minKmAdapter);
        ArrayAdapter maxKmAdapter = new ArrayAdapter(getActivity(), R.layout.spinner_item, searchFiltersData.KMS);
        maxKmAdapter.setDropDownViewResource(R.layout.dropdown_list_item);
        this.spinnerMaxKM.setAdapter(maxKmAdapter);
        // Match the drop-down widths to the make row, minus a small margin
        ((LinearLayout) view.findViewById(R.id.llCarMake)).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int width = v.getWidth() - 30;
                if (width > 0) {
                    EvaluateFragment.this.spinnerCarMake.setDropDownWidth(width);
                    EvaluateFragment.this.spinnerCarBodyType.setDropDownWidth(width);
                    EvaluateFragment.this.spinnerCarColor.setDropDownWidth(width);
                    EvaluateFragment.this.spinnerMinKM.setDropDownWidth(width);
                    EvaluateFragment.this.spinnerMaxYear.setDropDownWidth(width);
                    EvaluateFragment.this.spinnerMinYear.setDropDownWidth(width);
                    EvaluateFragment.this.spinnerMaxKM.setDropDownWidth(width);
                }
                Log.i("FiltersActivity", "Width: " + v.getWidth());
            }
        });
    }

    /**
     * Takes fuel types from the AppSingleton cache when it has them, otherwise from
     * NetworkManager. The list is sorted in place by title and bound through SpinnerAdapter. The
     * selection listener does nothing, because the search click reads the selected FuelType
     * directly.
     */
    private void setUpFuelTypeSpinner(Spinner spinner) {
        List list;
        if (AppSingleton.getFuelType() != null) {
            list = AppSingleton.getFuelType();
        } else {
            list = NetworkManager.getFuelType();
        }
        sortList(list);
        SpinnerAdapter spinnerAdapter = new SpinnerAdapter(this.context, R.layout.spinner_item, list);
        spinnerAdapter.setDropDownViewResource(R.layout.dropdown_list_item);
        spinner.setAdapter(spinnerAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * The typed text is compared with each model title, ignoring case. Titles must match in full;
     * a prefix does not match. The loop does not stop at the first hit, so when titles repeat the
     * last one wins. An empty list or no match returns null. title must be non-null.
     */
    public Model getSelectedModelID(String title) {
        Model model = null;
        // Models are loaded asynchronously and may not be available yet
        if (this.modelSpinnerItems == null) {
            return null;
        }
        for (int i = 0; i < this.modelSpinnerItems.size(); i++) {
            // Both sides are lower-cased before comparing, so "corolla" matches a title "Corolla".
            // The cast that follows requires every item to be a Model, which holds because the
            // list is filled from the models callback.
            if (this.modelSpinnerItems.get(i).getTitle().toLowerCase().equals(title.toLowerCase())) {
                model = (Model) this.modelSpinnerItems.get(i);
            }
        }
        return model;
    }

    /**
     * Binds body types from AppSingleton in their cached order, without sorting, using the same
     * adapter and layouts as the other lookup spinners.
     */
    private void setUpBodyTypesSpinner(Spinner spinner) {
        List bodyType = AppSingleton.getBodyType();
        SpinnerAdapter spinnerAdapter = new SpinnerAdapter(this.context, R.layout.spinner_item, bodyType);
        spinnerAdapter.setDropDownViewResource(R.layout.dropdown_list_item);
        spinner.setAdapter(spinnerAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * This builds the query from the selected filters and runs the request off the main thread.
     * The free-text badge is URL-encoded; the other values are concatenated as they are. Spaces
     * are changed to '+' after the whole URL is built.
     */
    public void submit(final String carMake, final String carModel, final String badge, final String fuelType, final String style, final String minYear, final String maxYear, final String minKM, final String maxKM) {
        // The dialog is shown before the task starts and hidden in onPostExecute, whether or not
        // the request succeeds.
        this.progressDialog.show();
        new AsyncTask<String, Void, String>() {
            public String doInBackground(String... params) {
                Log.d(EvaluateFragment.this.LOG_TAG, "BackGroundStart");
                try {
                    // Make and model ids are inserted without URL encoding; only the badge is
                    // encoded.
                    String url = "http://" + ApiClient.HOST + "/app_staging/public/car/getMinMax?car_make=" + carMake + "&car_model=" + carModel;
                    // The position is checked by substring, not by value. "3" is appended, "0" and
                    // "1" are skipped, and so is any position containing either digit, such as
                    // "10" or "21".
                    if (!style.isEmpty() && !style.contains("0") && !style.contains("1")) {
                        url = url + "&car_body_type=" + style;
                    }
                    // Any badge containing "Any" is left out, as is an empty one.
                    if (!badge.isEmpty() && !badge.contains("Any")) {
                        url = url + "&car_badge=" + URLEncoder.encode(badge, "UTF-8");
                    }
                    // A fuel type id containing "0" is skipped, so "0" and also "10" add no fuel
                    // filter.
                    if (!fuelType.isEmpty() && !fuelType.contains("0")) {
                        url = url + "&car_fuel_type=" + fuelType;
                    }
                    // Unselected ("Please ...") filters fall back to default ranges
                    if (minYear.isEmpty() || minYear.contains("Please")) {
                        url = url + "&car_year_min=2010";
                    } else {
                        url = url + "&car_year_min=" + minYear;
                    }
                    if (maxYear.isEmpty() || maxYear.contains("Please")) {
                        url = url + "&car_year_max=2020";
                    } else {
                        url = url + "&car_year_max=" + maxYear;
                    }
                    if (minKM.isEmpty() || minKM.contains("Please")) {
                        url = url + "&car_km_driven_min=10";
                    } else {
                        // Thousands separators are removed, so a choice of "100,000" is sent as
                        // 100000.
                        url = url + "&car_km_driven_min=" + minKM.replace(",", "");
                    }
                    if (maxKM.isEmpty() || maxKM.contains("Please")) {
                        url = url + "&car_km_driven_max=200000";
                    } else {
                        url = url + "&car_km_driven_max=" + maxKM.replace(",", "");
                    }
                    // This applies to every value at once. The encoded badge already has its
                    // spaces as '+', so a badge "Sport Pack" is sent as "Sport+Pack".
                    String requestUrl = url.replace(' ', '+');
                    Log.i(EvaluateFragment.this.LOG_TAG, requestUrl);
                    HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(requestUrl).openConnection();
                    // Both values are in milliseconds: 500 seconds to read and 200 seconds to
                    // connect.
                    httpURLConnection.setReadTimeout(500000);
                    httpURLConnection.setConnectTimeout(200000);
                    httpURLConnection.setRequestMethod("GET");
                    // A non-200 status skips the body and falls through to return "", the same
                    // result as an IOException, so the user sees the "No data" dialog.
                    if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream inputStream = httpURLConnection.getInputStream();
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                        String body = "";
                        while (true) {
                            String line = bufferedReader.readLine();
                            if (line == null) {
                                break;
                            }
                            Log.i("Output", line);
                            // Lines are joined with no separator, which leaves a JSON body intact
                            // but drops its line breaks.
                            body = body + line;
                        }
                        Log.i("EvaluateURL", body);
                        return body;
                    }
                } catch (IOException e) {
                    Log.i(EvaluateFragment.this.LOG_TAG, "No Response");
                    e.printStackTrace();
                }
                return "";
            }

            // This runs on the main thread. Once the fragment has left its activity, nothing is
            // shown. An empty result shows the "No data" dialog. Otherwise the body is parsed as a
            // JSON array only to log its length. If parsing fails, nothing is shown and no screen
            // opens.
            public void onPostExecute(String result) {
                // The dialog is hidden before the activity check, so it is hidden even when the
                // fragment has left its activity.
                EvaluateFragment.this.hideProgressDialog();
                if (EvaluateFragment.this.getActivity() == null) {
                    return;
                }
                if (result == null || result.isEmpty()) {
                    new AlertDialog.Builder(EvaluateFragment.this.getActivity()).setTitle("No data").setMessage("Sorry there is not enough data on CarSales and gumtree for these filters. Change filters and try again.").setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).setIcon(android.R.drawable.ic_dialog_info).show();
                    return;
                }
                Log.i(EvaluateFragment.this.LOG_TAG, "Result OK");
                try {
                    Log.i("Test", "Length: " + new JSONArray(result).length());
                    Intent intent = new Intent(EvaluateFragment.this.getActivity(), ResultActivity.class);
                    // The unparsed body travels under the "Result" key, so ResultActivity must
                    // read and parse that extra itself.
                    intent.putExtra("Result", result);
                    EvaluateFragment.this.startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    /**
     * hide() keeps the dialog instance, so the same progressDialog can be shown again on the next
     * search.
     */
    private void hideProgressDialog() {
        if (this.progressDialog.isShowing()) {
            this.progressDialog.hide();
        }
    }

    /**
     * Binds the sorted makes from AppSingleton. Each selection clears the old models and requests
     * the new make's models. Until that reply arrives, any search fails the model check.
     */
    private void setUpCarMakeSpinner(Spinner spinner) {
        showProgressDialog();
        List makes = AppSingleton.getMakes();
        sortList(makes);
        SpinnerAdapter spinnerAdapter = new SpinnerAdapter(this.context, R.layout.spinner_item, makes);
        spinnerAdapter.setDropDownViewResource(R.layout.dropdown_list_item);
        spinner.setAdapter(spinnerAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                SpinnerItem spinnerItem = (SpinnerItem) adapterView.getSelectedItem();
                String makeId = "" + spinnerItem.getId();
                // The previous make's models no longer validate. The item id is passed as a string
                // to the models request.
                EvaluateFragment.this.modelSpinnerItems = null;
                EvaluateFragment.this.setUpCarModelAV(makeId);
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * This loads the models for the given make id. A reply for a make that is no longer selected
     * is dropped. Success replaces both the lookup list and the autocomplete adapter, so
     * validation uses the selected make's models. Failure leaves no list, as the make listener
     * cleared it.
     */
    private void setUpCarModelAV(final String makeId) {
        ApiClient.getModels(new ApiCallback<Model>() {
            public void onSuccess(List<Model> list) {
                // The reply's make id is compared with the make selected now. If the user switched
                // from make 5 to make 7 before make 5's models arrived, the make 5 reply returns
                // here and changes nothing.
                if (!makeId.equals("" + ((SpinnerItem) EvaluateFragment.this.spinnerCarMake.getSelectedItem()).getId())) {
                    return;
                }
                // Copying first means the sort reorders this fragment's list rather than the list
                // handed to the callback.
                EvaluateFragment.this.modelSpinnerItems = new ArrayList(list);
                EvaluateFragment.this.sortList(EvaluateFragment.this.modelSpinnerItems);
                // The autocomplete shows the same sorted models that getSelectedModelID checks, so
                // a picked suggestion passes validation.
                EvaluateFragment.this.editTextCarModel.setAdapter(new AutoCompleteAdapter(EvaluateFragment.this.context, R.layout.dropdown_list_item, EvaluateFragment.this.modelSpinnerItems));
            }

            public void onSuccess(Model model) {
            }

            public void onFailure() {
            }
        }, makeId);
    }

    /**
     * Sorts in place by title, ignoring case, so "audi", "BMW" and "ford" come out in that order.
     * Every title must be non-null, or compare throws.
     */
    private void sortList(List<SpinnerItem> list) {
        Collections.sort(list, new Comparator<SpinnerItem>() {
            public int compare(SpinnerItem first, SpinnerItem second) {
                return first.getTitle().compareToIgnoreCase(second.getTitle());
            }
        });
    }

    /**
     * This loads model suggestions for a make name. The response is expected to be a JSON array. A
     * non-200 status or an IOException yields null, which onPostExecute ignores, as it does a reply
     * that comes after the fragment has left its activity.
     */
    public void submit(final String carMake) {
        new AsyncTask<String, Void, String>() {
            public String doInBackground(String... params) {
                Log.d(EvaluateFragment.this.LOG_TAG, "BackGroundStart");
                try {
                    // The make name goes into the query without URL encoding.
                    String url = "http://" + ApiClient.HOST + "/dealer/admin/scripts/mobileapp/autofill.php?maker=" + carMake;
                    Log.i(EvaluateFragment.this.LOG_TAG, url);
                    HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
                    // No timeouts are set here, so the connection's defaults apply.
                    if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream inputStream = httpURLConnection.getInputStream();
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                        String body = "";
                        while (true) {
                            String line = bufferedReader.readLine();
                            if (line == null) {
                                break;
                            }
                            body = body + line;
                        }
                        Log.i(EvaluateFragment.this.LOG_TAG, body);
                        return body;
                    }
                    Log.i(EvaluateFragment.this.LOG_TAG, "No Response");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            public void onPostExecute(String result) {
                if (result != null && !result.isEmpty() && EvaluateFragment.this.getActivity() != null) {
                    try {
                        JSONArray jsonArray = new JSONArray(result);
                        String[] suggestions = new String[jsonArray.length()];
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each element is stored as its toString text, so numbers or objects
                            // in the array become plain strings.
                            suggestions[i] = jsonArray.get(i).toString();
                        }
                        // This replaces whatever adapter the models callback set.
                        // getSelectedModelID still checks modelSpinnerItems, so a suggestion from
                        // this list passes only if it matches a loaded model title.
                        EvaluateFragment.this.adapter = new ArrayAdapter(EvaluateFragment.this.getActivity(), R.layout.dropdown_list_item, suggestions);
                        EvaluateFragment.this.editTextCarModel.setAdapter(EvaluateFragment.this.adapter);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.execute();
    }
}
