/*
 * Shows a form for creating or editing a saved car-search trigger, then sends it to the server
 * through ApiClient. onCreate reads an optional Trigger (edit mode) or Car (prefill from an
 * advert) from the intent. populateSpinners then binds the form, copies those values in and sets
 * up the make and fuel spinners. Choosing a make loads that make's models into the model field and
 * into modelSpinnerItems. The submit button gathers the form, and the long submit overload checks
 * it against modelSpinnerItems, shows a progress dialog and calls addTrigger or updateTrigger,
 * whose callbacks dismiss the dialog and report the outcome.
 */
package torrotix.app.com.wholesaletrader.caoogle.view.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import torrotix.app.com.wholesaletrader.R;
import torrotix.app.com.wholesaletrader.caoogle.adapter.AutoCompleteAdapter;
import torrotix.app.com.wholesaletrader.caoogle.adapter.SpinnerAdapter;
import torrotix.app.com.wholesaletrader.caoogle.data.SearchFiltersData;
import torrotix.app.com.wholesaletrader.caoogle.dialogs.CaroogleProgressDialog;
import torrotix.app.com.wholesaletrader.caoogle.model.Car;
import torrotix.app.com.wholesaletrader.caoogle.model.Model;
import torrotix.app.com.wholesaletrader.caoogle.model.SpinnerItem;
import torrotix.app.com.wholesaletrader.caoogle.model.Trigger;
import torrotix.app.com.wholesaletrader.caoogle.rest.ApiClient;
import torrotix.app.com.wholesaletrader.caoogle.rest.callback.AddTriggerApiCallback;
import torrotix.app.com.wholesaletrader.caoogle.rest.callback.ApiCallback;
import torrotix.app.com.wholesaletrader.caoogle.rest.callback.UpdateTriggerApiCallback;
import torrotix.app.com.wholesaletrader.caoogle.singleton.AppSingleton;
import torrotix.app.com.wholesaletrader.caoogle.util.PrefUtils;
import torrotix.app.com.wholesaletrader.caoogle.util.Utility;

public class TriggerActivity extends AppCompatActivity {

    /**
     * updateFlag is true only in edit mode and picks updateTrigger over addTrigger. isEdit lets
     * afterTextChanged call setTag until setTag first converts text and clears it. isTwise makes
     * setTag draw chips at double size.
     */
    boolean isTwise = false, isEdit = true, isKeywordUpdate = false, updateFlag = false;
    public final String LOG_TAG = "TriggerActivity";

    private String currentModel = "";

    /**
     * Rebuilt by each setTag call from the keyword text, with one ImageSpan per space-separated
     * token.
     */
    SpannableStringBuilder ssb;

    String[] chips;
    Button btnAddTrigger;
    MaterialSpinner spinnerCarMake, spinnerFuelType;

    EditText edittextCarBadge;
    EditText edittextKeywords;
    EditText edittextMaxKM;
    EditText edittextMinKM;
    EditText edittextMinPrice;
    EditText edittextMaxPrice;
    EditText edittextMinYear;
    EditText edittextMaxYear;
    EditText triggerTitle;
    EditText triggerEmails;
    EditText triggerPhone;

    String triggerKeywords = "";
    AutoCompleteTextView autoCompleteTextView;
    ArrayAdapter<String> adapter;
    LinearLayout root;
    CaroogleProgressDialog progressDialog;
    /**
     * Models of the currently selected make, as last loaded by setUpCarModelAV. It is null before
     * any load or after a failed one, and then getSelectedModelID rejects every model.
     */
    List<SpinnerItem> modelSpinnerItems;

    /**
     * Set from the intent extra in onCreate. At most one of the two is non-null, because the
     * extras are checked with if / else if, and populateSpinners prefills the form from whichever
     * is set.
     */
    Trigger currentTrigger;
    Car objAdvert;
    int isSecondtime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On Lollipop and later the status bar is coloured directly, which needs translucent
        // status cleared and system bar backgrounds enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }
        setContentView(R.layout.activity_trigger2);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Set Trigger");
        root = (LinearLayout) findViewById(R.id.ll_filter_root);

        if (!Utility.isNetworkAvailable(this))
            Snackbar.make(root, "Internet connection is not available", Snackbar.LENGTH_LONG).show();

        // Extras must be read before populateSpinners runs, since it prefills the form from
        // currentTrigger or objAdvert.
        if (getIntent().hasExtra("TriggerObj")) {
            updateFlag = true;
            currentTrigger = (Trigger) getIntent().getSerializableExtra("TriggerObj");
            Log.i(LOG_TAG, "OBJ: " + currentTrigger.toString());
        } else if (getIntent().hasExtra("carobject")) {
            objAdvert = (Car)getIntent().getSerializableExtra("carobject");
            Log.i("Carobject",objAdvert.getCarBadge());
        }
        else
            Log.i(LOG_TAG, "OBJ: Not FOund");

        final float density = getResources().getDisplayMetrics().density;
        // Keyword chips are always drawn at double size
        isTwise = true;


        // Binds every form field, including edittextKeywords, so it has to come before the
        // listeners below that use those fields.
        populateSpinners();


        btnAddTrigger = (Button) findViewById(R.id.btn_add_trigger);


        btnAddTrigger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utility.isNetworkAvailable(getApplicationContext())) {
                    String carMake = "";
                    String fuelType = "";
                    // An unselected make leaves carMake empty, which submit rejects.
                    SpinnerItem spinnerCarMakeItem = (SpinnerItem) spinnerCarMake.getSelectedItem();
                    if (spinnerCarMakeItem != null)
                        carMake = spinnerCarMakeItem.getTitle();

                    SpinnerItem spinnerFuelTypeItem = (SpinnerItem) spinnerFuelType.getSelectedItem();
                    // Selecting All Types sends an empty fuel type instead of the label.
                    if (spinnerFuelTypeItem != null && !"All Types".equals(spinnerFuelTypeItem.getTitle()))
                        fuelType = spinnerFuelTypeItem.getTitle();


                    if (updateFlag) {
                        // Spaces become commas and one trailing comma is dropped, so the chip text
                        // "bmw turbo " is sent as "bmw,turbo".
                        String keywords = edittextKeywords.getText().toString().replace(" ", ",").replaceAll(",$", "");
                        triggerKeywords = keywords;
                        // Edit mode passes the stored trigger's ID. The add branch below passes an
                        // empty ID, which submit does not use when adding.
                        submit(currentTrigger.getTriggerID(),
                                triggerTitle.getText().toString(),
                                triggerEmails.getText().toString(),
                                triggerPhone.getText().toString(),
                                carMake,
                                autoCompleteTextView.getText().toString(),
                                edittextCarBadge.getText().toString(),
                                fuelType,
                                edittextMinYear.getText().toString(),
                                edittextMaxYear.getText().toString(),
                                edittextMinKM.getText().toString(),
                                edittextMaxKM.getText().toString(),
                                edittextMinPrice.getText().toString(),
                                edittextMaxPrice.getText().toString(),
                                triggerKeywords);
                    } else {
                        String keywords = edittextKeywords.getText().toString().replace(" ", ",").replaceAll(",$", "");
                        triggerKeywords = keywords;
                        submit("", triggerTitle.getText().toString(),
                                triggerEmails.getText().toString(),
                                triggerPhone.getText().toString(),
                                carMake,
                                autoCompleteTextView.getText().toString(),
                                edittextCarBadge.getText().toString(),
                                fuelType,
                                edittextMinYear.getText().toString(),
                                edittextMaxYear.getText().toString(),
                                edittextMinKM.getText().toString(),
                                edittextMaxKM.getText().toString(),
                                edittextMinPrice.getText().toString(),
                                edittextMaxPrice.getText().toString(),
                                triggerKeywords);
                    }
                } else {
                    Snackbar.make(root, "Internet connection is not available", Snackbar.LENGTH_LONG).show();
                }
            }
        });


        if (updateFlag) {
            btnAddTrigger.setText("Update Trigger");
        }

        // Turns typed keywords into chips as the user types, using isEdit to tell the first space
        // apart from later ones.
        edittextKeywords.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count >= 1 means characters were inserted. Once chips exist (isEdit false),
                // typing a space after a non-space first character rebuilds the chips, while a
                // leading space empties the field instead.
                if (count >= 1 && !isEdit) {
                    if (!Character.isSpaceChar(s.charAt(0))) {
                        if (s.charAt(start) == ' ') {
                            setTag();
                        }
                    } else {
                        edittextKeywords.getText().clear();
                        edittextKeywords.setSelection(0);
                    }
                }


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Active only until the first space is typed; then setTag clears isEdit and
                // onTextChanged takes over.
                if (isEdit)
                    setTag();

            }
        });

    }

    private void doTestCall() {
        submit("", "title", "user@mail.example", "5550100", "Hyundai", "Santa Fe", "car badge",
                "Any Type", "2011", "2016", "100", "10000", "3000", "40000", "Toyota");
    }


    /**
     * Checks in a fixed order and stops at the first failure: title, make (not empty and not
     * Please Select), email, model present, model known for the make. On a failure it shows a
     * Snackbar or a field error, so no progress dialog appears and no request is sent.
     */
    public void submit(String currTriggerID, String triggerTitle, String emailID, String phoneNumber, String carMake, String carModel, String carBadge, String carFuelType, String carMinYear, String carMaxYear, String minMileage, String maxMileage, String minPrice, String maxPrice, String keywords) {
        Log.i("okk", "FuelType: " + carFuelType + " Number: " + spinnerFuelType.getSelectedItemPosition());

        // An empty email fails; otherwise it must match the platform email pattern.
        boolean isEmailValid = !emailID.isEmpty() && Patterns.EMAIL_ADDRESS.matcher(emailID).matches();

        if (triggerTitle.isEmpty()) {
            Snackbar.make(root, "ERROR: Title cannot be empty", Snackbar.LENGTH_LONG).show();
            return;
        }
        if (carMake.isEmpty() || carMake.equals("Please Select")) {
            Snackbar.make(root, "ERROR: Car make is not selected", Snackbar.LENGTH_LONG).show();
            return;
        }

        if (!isEmailValid) {
            triggerEmails.setError("Not a valid email address!");
            return;
        }

        if (carModel.isEmpty()) {
            Snackbar.make(root, "ERROR: Car model cannot be empty", Snackbar.LENGTH_LONG).show();
            return;
        }

        // Case-insensitive check against the models loaded for the selected make. If that load has
        // not finished or has failed, any model is rejected.
        if (!carModel.isEmpty() && !getSelectedModelID(carModel)) {
            autoCompleteTextView.setError("Make and Model doesn't match");
            return;
        }

        // Numbers typed with separators are sent bare, e.g. "10,000" becomes "10000". No other
        // check of these ranges is made here.
        minMileage = minMileage.replace(",", "");
        maxMileage = maxMileage.replace(",", "");
        minPrice = minPrice.replace(",", "");
        maxPrice = maxPrice.replace(",", "");
        carMinYear = carMinYear.replace(",", "");
        carMaxYear = carMaxYear.replace(",", "");

        // Dismissed only in addTriggerApiCallback or updateTriggerApiCallback.
        progressDialog = new CaroogleProgressDialog(this);
        progressDialog.show();

        // Username stored under __USERNAME__, or null when none is stored.
        String userName = PrefUtils.getFromPrefs(this, "__USERNAME__", null);
        if(updateFlag){
            // ApiClient takes make and model before title, an order different from this method's
            // own parameters.
            ApiClient.updateTrigger(userName, currTriggerID, carMake, carModel, triggerTitle, emailID, phoneNumber,
                    carFuelType, carBadge, carMinYear, carMaxYear, minPrice, maxPrice, minMileage, maxMileage,keywords, updateTriggerApiCallback);
        }
        else {
            ApiClient.addTrigger(userName, carMake, carModel, triggerTitle, emailID, phoneNumber,
                    carFuelType, carBadge, carMinYear, carMaxYear, minPrice, maxPrice, minMileage, maxMileage, keywords, addTriggerApiCallback);
        }
    }

    /**
     * Turns each space-separated word of the keywords field into a chip. For each word, a TextView
     * inflated from the tag layout is measured, drawn to a bitmap and set as an ImageSpan over
     * that word's characters. It does nothing while the text has no space.
     */
    public void setTag() {
        if (edittextKeywords.getText().toString().contains(" ")) {
            ssb = new SpannableStringBuilder(edittextKeywords.getText().toString());
            // Trimming and splitting on single spaces means each token's offset advances by its
            // length plus one. For "bmw turbo " the spans cover 0-3 and 4-9, and the trailing
            // space stays plain text.
            chips =
                    edittextKeywords.getText().toString().trim().split(" ");
            int start = 0;
            for (String token : chips) {
                final TextView tv = (TextView) (((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.tag_edittext_keywords_trigger, null));
                tv.setText(token);
                // The view is inflated with no parent, so it has no size until it is measured
                // unconstrained and laid out at its measured size.
                int spec = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                tv.measure(spec, spec);
                tv.layout(0, 0, tv.getMeasuredWidth(),
                        tv.getMeasuredHeight());
                Bitmap viewBmp = Bitmap.createBitmap(tv.getWidth(),
                        tv.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(viewBmp);
                c.translate(-tv.getScrollX(), -tv.getScrollY());
                tv.draw(c);
                tv.setDrawingCacheEnabled(true);
                Bitmap cacheBmp = tv.getDrawingCache();
                // A mutable copy of the drawing cache is kept because destroyDrawingCache releases
                // the cache right after.
                viewBmp = cacheBmp.copy(Bitmap.Config.ARGB_8888, true);
                tv.destroyDrawingCache();
                BitmapDrawable bmpDrawable = new BitmapDrawable(viewBmp);
                int w = bmpDrawable.getIntrinsicWidth();
                int h = bmpDrawable.getIntrinsicHeight();
                // isTwise is always true here, so chips draw at twice the bitmap's intrinsic size,
                // e.g. a 60x24 bitmap fills 120x48.
                if (isTwise) {
                    w = w * 2;
                    h = h * 2;
                }
                bmpDrawable.setBounds(0, 0, w, h);
                ssb.setSpan(new ImageSpan(bmpDrawable),
                        start,
                        start + token.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                start += token.length() + 1;
            }

            // Cleared before setText because setText fires the watcher. With isEdit false,
            // afterTextChanged skips setTag, and onTextChanged sees start 0 on a non-space first
            // character, so setTag does not run again.
            isEdit = false;
            edittextKeywords.setText(ssb);
            // Keeps the cursor after the last chip so typing continues at the end.
            edittextKeywords.setSelection(
                    edittextKeywords.getText().length());
        }

    }

    /**
     * Binds the form views and prefills them from objAdvert or currentTrigger. It then builds the
     * make and fuel spinners, whose preselection also reads those objects.
     */
    public void populateSpinners() {

        spinnerCarMake = (MaterialSpinner) findViewById(R.id.spinner_car_make);
        autoCompleteTextView = (AutoCompleteTextView) findViewById(R.id.et_car_model);
        edittextCarBadge = (EditText) findViewById(R.id.spinner_car_badge);
        edittextMinYear = (EditText) findViewById(R.id.spinner_min_year);
        edittextMaxYear = (EditText) findViewById(R.id.spinner_max_year);
        edittextMinKM = (EditText) findViewById(R.id.spinner_min_km);
        edittextMaxKM= (EditText) findViewById(R.id.spinner_max_km);
        edittextMinPrice= (EditText) findViewById(R.id.spinner_min_price);
        edittextMaxPrice= (EditText) findViewById(R.id.spinner_max_price);
        spinnerFuelType = (MaterialSpinner) findViewById(R.id.spinner_fuel_type);
        triggerTitle = (EditText)findViewById(R.id.trigger_title);
        triggerEmails = (EditText)findViewById(R.id.trigger_email);
        triggerPhone = (EditText)findViewById(R.id.trigger_phone);

        edittextKeywords = (EditText) findViewById(R.id.etKeyWords);


        if(objAdvert != null)
        {
            triggerTitle.setText(objAdvert.getCarTitle());
            autoCompleteTextView.setText(objAdvert.getCarModel());
            // The user's saved email, or empty if none is stored under __EMAIL__.
            String userEmail = PrefUtils.getFromPrefs(getApplicationContext(), "__EMAIL__", "");
            triggerEmails.setText(userEmail);
            edittextCarBadge.setText(objAdvert.getCarBadge());
            // Prefill spans 20% either side of the advert's price and mileage in integer
            // arithmetic, and one year either side. A price of 15000 gives 12000 to 18000, 80000
            // km gives 64000 to 96000, and 2014 gives 2013 to 2015. A non-integer value in the
            // advert throws NumberFormatException.
            int priceRange = Integer.parseInt(objAdvert.getCarPrice()) * 20/100;

            Log.i("TriggerActivity",objAdvert.getCarPrice());

            edittextMinPrice.setText(String.valueOf(Integer.parseInt(objAdvert.getCarPrice()) - priceRange));
            edittextMaxPrice.setText(String.valueOf(Integer.parseInt(objAdvert.getCarPrice()) + priceRange));
            int kmRange = Integer.parseInt(objAdvert.getCarKmDriven()) * 20/100;
            edittextMinKM.setText(String.valueOf(Integer.parseInt(objAdvert.getCarKmDriven()) - kmRange));
            edittextMaxKM.setText(String.valueOf(Integer.parseInt(objAdvert.getCarKmDriven()) + kmRange));
            edittextMaxYear.setText(String.valueOf(Integer.parseInt(objAdvert.getCarYear()) + 1));
            edittextMinYear.setText(String.valueOf(Integer.parseInt(objAdvert.getCarYear()) - 1));
        }

        if (currentTrigger != null) {
            triggerTitle.setText(currentTrigger.getTitle());
            autoCompleteTextView.setText(currentTrigger.getModel());
            triggerEmails.setText(currentTrigger.getEmail());
            triggerPhone.setText(currentTrigger.getPhone());
            edittextCarBadge.setText(currentTrigger.getBadge());
            edittextMinYear.setText(currentTrigger.getMinYear());
            edittextMaxYear.setText(currentTrigger.getMaxYear());
            edittextMinKM.setText(currentTrigger.getMinKM());
            edittextMaxKM.setText(currentTrigger.getMaxKM());
            edittextMinPrice.setText(currentTrigger.getMinPrice());
            edittextMaxPrice.setText(currentTrigger.getMaxPrice());

            if(currentTrigger.getTriggerKeywords()!=null)
            {
                // Stored keywords are comma-separated. Each is trimmed and followed by a space, so
                // "bmw, turbo" becomes "bmw turbo " in the field, and setTag after each word
                // redraws the chips so far.
                List<String> keywordsList = Arrays.asList(currentTrigger.getTriggerKeywords().split(","));
                for (int i = 0;i< keywordsList.size();i++)
                {
                    if(i==0)
                        edittextKeywords.setText(keywordsList.get(i).trim()+" ");
                    else
                        edittextKeywords.append(keywordsList.get(i).trim()+" ");
                    setTag();
                }

            }

        }
        new SearchFiltersData();

        // Spinners are set up after the prefill since their preselection reads currentTrigger or
        // objAdvert.
        setUpCarMakeSpinner(spinnerCarMake);
        setUpFuelTypeSpinner(spinnerFuelType);

        LinearLayout llCarMake = (LinearLayout) findViewById(R.id.llCarMake);
        llCarMake.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Keeps the make dropdown 30 pixels narrower than its container, and changes it
                // only when that width is positive.
                int dropdownWidth = v.getWidth() - 30;
                if (dropdownWidth > 0)
                    spinnerCarMake.setDropDownWidth(dropdownWidth);
                Log.i(LOG_TAG, "Width: " + v.getWidth());
            }
        });

    }


    /**
     * Fills the make spinner with AppSingleton's makes sorted by title and preselects the stored
     * or advert make. Choosing a make then loads that make's models.
     */
    private void setUpCarMakeSpinner(Spinner spinnerCarMake) {
        List<SpinnerItem> items = AppSingleton.getMakes();
        // Sorts the returned list in place, so the positions used below match the adapter's order.
        sortList(items);
        SpinnerAdapter spinnerAdapter = new SpinnerAdapter(this, R.layout.spinner_item, items);
        spinnerAdapter.setDropDownViewResource(R.layout.dropdown_list_item);
        spinnerCarMake.setAdapter(spinnerAdapter);

        if (currentTrigger != null) {

            // The loop does not stop at a match, so if titles repeat, the last match is selected.
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getTitle().equals(currentTrigger.getMake()))
                    spinnerCarMake.setSelection(i);
            }
        }
        else if(objAdvert != null)
        {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getTitle().equals(objAdvert.getCarMake()))
                    spinnerCarMake.setSelection(i);
            }
        }

        spinnerCarMake.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SpinnerItem selectedMake = (SpinnerItem) parent.getSelectedItem();
                // The model list is requested by the make's ID, not its title.
                String makeID = String.valueOf(selectedMake.getId());
                setUpCarModelAV(makeID);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void setUpCarModelAV(final String makeID) {
        // Asynchronous, so until onSuccess runs, modelSpinnerItems holds the previous make's
        // models or null.
        ApiClient.getModels(new ApiCallback<Model>() {
            @Override
            public void onSuccess(List<Model> models) {
                // Replaces the list that getSelectedModelID checks. On failure, it is cleared.
                modelSpinnerItems = new ArrayList<SpinnerItem>(models);
                sortList(modelSpinnerItems);
                AutoCompleteAdapter autoCompleteAdapter = new AutoCompleteAdapter(TriggerActivity.this,
                        R.layout.dropdown_list_item, modelSpinnerItems);
                autoCompleteTextView.getBackground().mutate().setColorFilter(ContextCompat.getColor(TriggerActivity.this, R.color.colorGrey), PorterDuff.Mode.SRC_ATOP);
                autoCompleteTextView.setAdapter(autoCompleteAdapter);
                // In edit mode, restores the stored model text after the adapter is replaced.
                if(currentTrigger != null)
                    autoCompleteTextView.setText(currentTrigger.getModel());
            }

            @Override
            public void onSuccess(Model data) {
            }

            @Override
            public void onFailure() {
                modelSpinnerItems = null;
            }

        }, makeID);
    }

    /**
     * Same pattern as the make spinner, using AppSingleton's fuel types. The selected value is
     * read at click time, not kept by the listener.
     */
    private void setUpFuelTypeSpinner(Spinner spinnerFuelType) {
        List<SpinnerItem> items = AppSingleton.getFuelType();
        sortList(items);
        SpinnerAdapter spinnerAdapter = new SpinnerAdapter(this, R.layout.spinner_item, items);
        spinnerAdapter.setDropDownViewResource(R.layout.dropdown_list_item);
        spinnerFuelType.setAdapter(spinnerAdapter);

        if (currentTrigger != null) {

            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getTitle().equals(currentTrigger.getFuelType()))
                    spinnerFuelType.setSelection(i);
            }
        }
        else if(objAdvert != null)
        {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getTitle().equals(objAdvert.getCarFuelType()))
                    spinnerFuelType.setSelection(i);
            }
        }


        spinnerFuelType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SpinnerItem selectedFuelType = (SpinnerItem) parent.getSelectedItem();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Fetches model suggestions for a make by a plain HTTP GET to the autofill script on
     * ApiClient.HOST in the background, then fills the model field's dropdown with them on the UI
     * thread. It does not update modelSpinnerItems, so submit still checks against the list from
     * setUpCarModelAV.
     */
    public void submit(String carMake) {

        new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... sUrl) {
                Log.d(LOG_TAG, "BackGroundStart");
                URL url = null;
                HttpURLConnection urlConnection = null;
                try {
                    // The make is URL-encoded as UTF-8 so spaces and symbols survive in the query
                    // string.
                    String encodedMake = carMake != null ? URLEncoder.encode(carMake, "UTF-8") : null;
                    url = new URL("http://" + ApiClient.HOST + "/traders/admin/scripts/mobileapp/autofill.php?maker=" + encodedMake);
                    Log.i(LOG_TAG, url.toString());
                    urlConnection = (HttpURLConnection) url.openConnection();

                    int responseCode = urlConnection.getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        InputStream responseBody = urlConnection.getInputStream();

                        BufferedReader bReader = new BufferedReader(new InputStreamReader(responseBody, "UTF-8"));

                        String str = "";

                        String curLine = "";

                        // Lines are concatenated with their line breaks removed.
                        while ((curLine = bReader.readLine()) != null) {
                            str += curLine;
                        }
                        bReader.close();

                        Log.i(LOG_TAG, str);

                        return str;

                    } else {
                        Log.i(LOG_TAG, "No Response");
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (urlConnection != null) urlConnection.disconnect();
                }


                // A non-200 status or an IOException yields null, which onPostExecute ignores.
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                if (s != null && !s.isEmpty()) {
                    JSONArray jArray = null;
                    try {
                        jArray = new JSONArray(s);

                        // Each array element is turned into text with toString, so a number entry
                        // such as 5 appears as "5".
                        String[] res = new String[jArray.length()];

                        for (int i = 0; i < jArray.length(); i++) {
                            res[i] = jArray.get(i).toString();
                        }

                        adapter = new ArrayAdapter<String>(TriggerActivity.this, R.layout.dropdown_list_item, res);
                        autoCompleteTextView.setAdapter(adapter);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.execute();
    }

    /**
     * Both callbacks dismiss the dialog opened by submit before reporting, so submit must have
     * shown it first.
     */
    AddTriggerApiCallback addTriggerApiCallback = new AddTriggerApiCallback() {
        @Override
        public void onSuccess() {
            progressDialog.dismiss();
            showSubmitSuccessDialog("Trigger is added successfully");
        }

        @Override
        public void onFailure(String errorMessage) {
            progressDialog.dismiss();
            showSubmitFailureDialog(errorMessage);
        }
    };

    UpdateTriggerApiCallback updateTriggerApiCallback = new UpdateTriggerApiCallback() {
        @Override
        public void onSuccess() {
            progressDialog.dismiss();
            showSubmitSuccessDialog("Trigger is updated successfully");
        }

        @Override
        public void onFailure(String errorMessage) {
            progressDialog.dismiss();
            showSubmitFailureDialog(errorMessage);
        }
    };

    /**
     * Pressing Okay leaves the screen through the back action.
     */
    void showSubmitSuccessDialog(String message){
        new AlertDialog.Builder(this)
                .setTitle("Success")
                .setMessage(message)
                .setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        TriggerActivity.this.onBackPressed();
                    }
                })
                .show();
    }

    /**
     * Only closes the dialog, leaving the form filled so the user can correct it and retry.
     */
    void showSubmitFailureDialog(String message){
        new AlertDialog.Builder(this)
                .setTitle("Error")
                .setMessage(message)
                .setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Case-insensitive sort by title, in place; Collections.sort keeps items with equal titles in
     * their original order.
     */
    private void sortList(List<SpinnerItem> items) {
        Collections.sort(items, new Comparator<SpinnerItem>() {
            @Override
            public int compare(SpinnerItem lhs, SpinnerItem rhs) {
                return lhs.getTitle().compareToIgnoreCase(rhs.getTitle());
            }
        });
    }

    /**
     * Returns true when any loaded model title equals selectedModel ignoring case, e.g. "santa fe"
     * matches "Santa Fe". It returns false when nothing matches or no models are loaded.
     */
    public boolean getSelectedModelID(String selectedModel){

        boolean flag=false;
        // Models may not have loaded yet
        if (modelSpinnerItems == null)
            return flag;
        // Keeps scanning after a match, which leaves the result unchanged.
        for (int i = 0; i < modelSpinnerItems.size(); i++) {
            if(modelSpinnerItems.get(i).getTitle().toLowerCase().equals(selectedModel.toLowerCase()))
                flag = true;
        }
        return flag;

    }
}
