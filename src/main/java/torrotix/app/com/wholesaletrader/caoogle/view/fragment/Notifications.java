/*
 * Shows the signed-in user's notifications and lets them delete notifications by make, model, date
 * and time or notification number, or delete all of them. onViewCreated shows a progress dialog
 * and requests the list for the email saved in PrefUtils. The Retrofit callback fills the shared
 * NotificationAdapter and shows or hides the no-record label. The filter dialog takes its makes
 * from AppSingleton and loads the models for the chosen make through ApiClient. Date and time
 * pickers write into selectedDate and selectedTime, which the apply handler reads. Applying the
 * filter calls the delete endpoint, and its returned list replaces the adapter's data; delete all
 * calls a separate endpoint and then reloads the list.
 */
package torrotix.app.com.wholesaletrader.caoogle.view.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.gson.JsonElement;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import torrotix.app.com.wholesaletrader.R;
import torrotix.app.com.wholesaletrader.caoogle.adapter.AutoCompleteAdapter;
import torrotix.app.com.wholesaletrader.caoogle.adapter.NotificationAdapter;
import torrotix.app.com.wholesaletrader.caoogle.adapter.SpinnerAdapter;
import torrotix.app.com.wholesaletrader.caoogle.data.NotificationApi;
import torrotix.app.com.wholesaletrader.caoogle.dialogs.CaroogleProgressDialog;
import torrotix.app.com.wholesaletrader.caoogle.model.Make;
import torrotix.app.com.wholesaletrader.caoogle.model.Model;
import torrotix.app.com.wholesaletrader.caoogle.model.Notification;
import torrotix.app.com.wholesaletrader.caoogle.model.SpinnerItem;
import torrotix.app.com.wholesaletrader.caoogle.rest.ApiClient;
import torrotix.app.com.wholesaletrader.caoogle.rest.callback.ApiCallback;
import torrotix.app.com.wholesaletrader.caoogle.singleton.AppSingleton;
import torrotix.app.com.wholesaletrader.caoogle.util.PrefUtils;
import torrotix.app.com.wholesaletrader.caoogle.view.activity.MainActivity;

public class Notifications extends Fragment {
    private Dialog filterDialog;
    FloatingActionButton filterButton;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView recyclerView;
    public NotificationAdapter notificationAdapter;
    private CaroogleProgressDialog progressDialog;
    Context context;
    /**
     * Model found from the typed model text when a filter is applied; it is set only in the apply
     * handler.
     */
    Model currentModel;
    TextView etDays, etHours, tv_no_record_found;
    /**
     * Date from the date picker as yyyy-MM-dd, or empty when no date was picked in the current
     * filter dialog.
     */
    String selectedDate = "";
    /**
     * Time from the time picker as HH:mm:ss, or empty when none was picked; the apply handler may
     * also fill it.
     */
    String selectedTime = "";
    /**
     * These two calendars keep the last picked date and time across dialogs and are never reset.
     * They also seed the pickers and supply the missing half when only a date or only a time was
     * picked.
     */
    final Calendar getDate = Calendar.getInstance();
    final Calendar getTime = Calendar.getInstance();
    /**
     * Pads each number to at least two digits, so 7 becomes 07; a four-digit year keeps all four
     * digits.
     */
    NumberFormat twoDigits = new DecimalFormat("00");
    private AutoCompleteTextView tvCarModel;
    /**
     * Models for the make most recently selected, replaced on each successful model fetch and
     * searched by getSelectedModelID.
     */
    List<SpinnerItem> modelSpinnerItems = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_notifications, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast assumes the host is MainActivity and throws ClassCastException otherwise.
        ActionBar actionBar = ((MainActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Notifications");
        }
        context = getContext();
        ((MainActivity) getActivity()).showBottomBar(false);
        progressDialog = new CaroogleProgressDialog(getActivity());
        progressDialog.setTitle("Loading...");
        // This floating button opens the filter dialog; it does not delete anything by itself.
        filterButton = view.findViewById(R.id.fab_delete);

        // Shown before the request starts and closed in both callbacks of getNotificationData.
        progressDialog.show();
        notificationAdapter = new NotificationAdapter(new ArrayList<Notification>(),getContext());
        // The request goes out before tv_no_record_found is looked up below. Its callback runs on
        // the main thread only after this method returns, so the field is set by the time the
        // callback uses it.
        getNotificationData();
        recyclerView = view.findViewById(R.id.notification_recycler);
        tv_no_record_found = view.findViewById(R.id.tvnotification);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(notificationAdapter);

        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilter();
            }
        });

    }

    /**
     * Builds a fresh dialog on every tap. The make spinner, the model field and the date/time
     * labels are rebound to the new views each time, and the picked date and time start empty.
     */
    public void showFilter(){
        selectedDate = "";
        selectedTime = "";
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.filter_notification, null);
        builder.setView(view);
        final MaterialSpinner carMake = view.findViewById(R.id.spinner_ad_car_make);
        // Rebuilds the make list and its adapter; each make selection then starts a model fetch
        // for that make.
        setUpCarMakeSpinner(carMake);
        tvCarModel = view.findViewById(R.id.et_ad_car_model);
        EditText etNotification = view.findViewById(R.id.notificationNumber);
        etDays = view.findViewById(R.id.etDays);
        etHours = view.findViewById(R.id.etHours);
        EditText etNotificationNumber = view.findViewById(R.id.notificationNumber);
        Button applyfilter = view.findViewById(R.id.button_apply_filter);
        Button deleteAll = view.findViewById(R.id.button_delete_all);

        etDays.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDate();
            }
        });

        etHours.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getTime();
            }
        });
        applyfilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String selectedMake="";
                String selectedModel="";
                tvCarModel.clearFocus();
                String selectedMakeId="";
                // An item id of 0 counts as no make, so selectedMake and selectedMakeId stay
                // empty.
                if (carMake.getSelectedItem() != null && carMake.getSelectedItemId() != 0) {
                    Make make = (Make) carMake.getSelectedItem();
                    selectedMakeId = make.getId();
                    selectedMake= make.getTitle();
                }
                // A typed model is kept only if it matches a loaded model's title, ignoring case,
                // and that model's make id equals selectedMakeId. Otherwise the field gets an
                // error and selectedModel stays empty. With no make chosen, selectedMakeId is
                // empty, so a typed model is dropped unless its own make id is also empty.
                if (!tvCarModel.getText().toString().trim().isEmpty()) {
                    currentModel = getSelectedModelID(tvCarModel.getText().toString());
                    if (currentModel != null) {
                        if(currentModel.getMakeId().equals(selectedMakeId)){
                            Log.d("check makeid",currentModel.getMakeId()+"============"+selectedMakeId);
                            selectedModel = currentModel.getTitle();
                        }else{
                            tvCarModel.setError("Model doesn't match");
                        }

                    } else {
                        tvCarModel.setError("Model doesn't match");
                    }
                }
                String selectedNotification = etNotificationNumber.getText().toString();

                // The dialog closes here whatever the model check decided; the request below uses
                // only the filters that passed.
                filterDialog.dismiss();
                String selectedDateAndTime="";
                // Both were picked, so the result is "yyyy-MM-dd HH:mm:ss".
                if (!selectedDate.isEmpty() && !selectedTime.isEmpty()){
                    selectedDateAndTime = selectedDate+" "+selectedTime;
                }
                // Only a time was picked, so the date is taken from getDate. That is the day the
                // fragment was created, or the last date picked in any earlier dialog.
                if (!selectedTime.isEmpty() && selectedDate.isEmpty()){
                    String date = twoDigits.format(getDate.get(Calendar.YEAR)) + "-" + twoDigits.format(getDate.get(Calendar.MONTH) + 1) + "-"
                            + twoDigits.format(getDate.get(Calendar.DAY_OF_MONTH));
                    selectedDateAndTime = date+" "+selectedTime;
                }
                // This writes the field itself; the next filter dialog empties it again.
                if (selectedTime.isEmpty() && !selectedDate.isEmpty()){
                    // Only a date was picked, so the time is taken from getTime. That is the
                    // fragment's creation time or the last picked hour and minute, with seconds
                    // from creation.
                    selectedTime = twoDigits.format(getTime.get(Calendar.HOUR_OF_DAY)) + ":" + twoDigits.format(getTime.get(Calendar.MINUTE)) + ":"
                            + twoDigits.format(getTime.get(Calendar.SECOND));
                    selectedDateAndTime = selectedDate+" "+selectedTime;
                }
                // A request is sent only if at least one filter is non-empty; with nothing chosen,
                // the tap only closes the dialog.
                if(!selectedMake.isEmpty() || !selectedModel.isEmpty() || !selectedDateAndTime.isEmpty() || !selectedNotification.isEmpty()) {
                    deleteNotifications(selectedMake, selectedModel, selectedDateAndTime.trim(), selectedNotification);
                }
            }
        });

        deleteAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterDialog.dismiss();
                deleteAllNotifications();
            }
        });

        // The dialog is created last and stored in the field that both button handlers dismiss;
        // those handlers can only run after show, so the field is already set.
        filterDialog = builder.create();
        filterDialog.show();

    }
    private void setUpCarMakeSpinner(final Spinner carMake) {
        List<SpinnerItem> spinnerItems = new ArrayList<>();
        // Entries are removed and inserted directly on the list that getMakes returns.
        // makes.get(0) throws if that list is empty.
        List<SpinnerItem> makes = AppSingleton.getMakes();
        // An "All" entry at the front is taken out so the sort does not move it, and it is put
        // back at index 0 afterwards.
        if (makes.get(0).getTitle().equals("All")) {
            makes.remove(0);
        }
        sortList(makes);
        // After sorting, "All" is inserted with an empty id unless the first title is already
        // "All", so the spinner always starts with an "All" entry.
        if (!makes.get(0).getTitle().equals("All")) {
            makes.add(0, new SpinnerItem() {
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
        SpinnerAdapter spinnerAdapter = new SpinnerAdapter(context, R.layout.spinner_item, makes);
        spinnerAdapter.setDropDownViewResource(R.layout.dropdown_list_item);
        carMake.setAdapter(spinnerAdapter);
        // Each selection starts a model fetch for that make id; for "All" the id sent is empty.
        carMake.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SpinnerItem spinnerItem = (SpinnerItem) parent.getSelectedItem();
                String selectedMakeId = String.valueOf(spinnerItem.getId());
                setUpCarModelAV(selectedMakeId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Fetches the models for the given make id. If any come back, they are sorted by title and set
     * as the model field's suggestions. An empty result shows a toast, leaves the previous
     * suggestions in place and leaves modelSpinnerItems empty. A failed fetch changes nothing.
     */
    private void setUpCarModelAV(final String selectedMakeId) {
        ApiClient.getModels(new ApiCallback<Model>() {
            @Override
            public void onSuccess(List<Model> spinnerItems) {
                // Copied into a list of SpinnerItem so sortList can take it; getSelectedModelID
                // casts the entries back to Model.
                modelSpinnerItems = new ArrayList<>(spinnerItems);
                if (!modelSpinnerItems.isEmpty()) {
                    sortList(modelSpinnerItems);
                    AutoCompleteAdapter autoCompleteAdapter = new AutoCompleteAdapter(context,
                            R.layout.dropdown_list_item, modelSpinnerItems);
                    tvCarModel.setAdapter(autoCompleteAdapter);
                } else {
                    Toast.makeText(context, "Empty results for spinnerItems", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSuccess(Model item) {

            }

            @Override
            public void onFailure() {

            }
        }, selectedMakeId);
    }
    /**
     * Compares titles exactly, ignoring case, with the value untrimmed, so trailing spaces prevent
     * a match. If titles repeat, the last match wins. Returns null when nothing matches or no
     * models are loaded yet.
     */
    public Model getSelectedModelID(String value) {
        Model selectedModel = null;
        for (int i = 0; i < modelSpinnerItems.size(); i++) {
            if (modelSpinnerItems.get(i).getTitle().toLowerCase().equals(value.toLowerCase())) {
                selectedModel = (Model) modelSpinnerItems.get(i);
            }
        }
        return selectedModel;
    }
    /**
     * Sorts in place by title, ignoring case; Collections.sort is stable, so "bmw" and "BMW" keep
     * their relative order.
     */
    private void sortList(List<SpinnerItem> spinnerItems) {
        Collections.sort(spinnerItems, new Comparator<SpinnerItem>() {
            @Override
            public int compare(SpinnerItem spinnerItem, SpinnerItem t1) {
                return spinnerItem.getTitle().compareToIgnoreCase(t1.getTitle());
            }
        });
    }
    /**
     * Loads the notifications for the saved email. A non-null body replaces the adapter's data and
     * shows the no-record label only for an empty list. A null body or a failure only closes the
     * progress dialog, so the list stays as it was.
     */
    public void getNotificationData() {
        Retrofit retrofit = ApiClient.getClient();
        NotificationApi apiService = retrofit.create(NotificationApi.class);
        Call<ArrayList<Notification>> call = apiService.getNotifications(PrefUtils.getEmail(getActivity()));
        call.enqueue(new Callback<ArrayList<Notification>>() {
            @Override
            public void onResponse(Call<ArrayList<Notification>> call, Response<ArrayList<Notification>> response) {
                progressDialog.dismiss();
                if (response.body() != null) {
                    notificationAdapter.setData(response.body());
                    if(response.body().size()>0){
                        tv_no_record_found.setVisibility(View.GONE);
                    }else{
                        tv_no_record_found.setVisibility(View.VISIBLE);
                    }
                }
            }
            @Override
            public void onFailure(Call<ArrayList<Notification>> call, Throwable t) {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Sends all four filters to the delete endpoint, with an empty string for each filter that was
     * not set. The list returned replaces the adapter's data, handled the same way as in
     * getNotificationData.
     */
    public void deleteNotifications(String selectedMake,String selectedModel,String selectedDate,String selectedNotification){
        progressDialog.show();
        Retrofit retrofit = ApiClient.getClient();
        NotificationApi apiService = retrofit.create(NotificationApi.class);
        Call<ArrayList<Notification>> call = apiService.deleteNotifications(PrefUtils.getEmail(getActivity()),
                selectedMake, selectedModel, selectedDate, selectedNotification);
              call.enqueue(new Callback<ArrayList<Notification>>() {
                  @Override
                  public void onResponse(Call<ArrayList<Notification>> call, Response<ArrayList<Notification>> response) {
                      progressDialog.dismiss();
                      if (response.body() != null) {
                          notificationAdapter.setData(response.body());
                          if (response.body().size()>0){
                              tv_no_record_found.setVisibility(View.GONE);
                          }else {
                              tv_no_record_found.setVisibility(View.VISIBLE);
                          }
                      }
                  }

                  @Override
                  public void onFailure(Call<ArrayList<Notification>> call, Throwable t) {
                      progressDialog.dismiss();
                  }
              });
    }
    /**
     * Asks the server to delete every notification for the saved email. On a non-null body the
     * progress dialog is reopened and getNotificationData reloads the list, so the spinner stays
     * up until that reload ends. A null body or a failure leaves the list unchanged.
     */
    public void deleteAllNotifications(){
        progressDialog.show();
        Retrofit retrofit = ApiClient.getClient();
        NotificationApi apiService = retrofit.create(NotificationApi.class);
        Call<JsonElement> call = apiService.deleteAllNotifications(PrefUtils.getEmail(getActivity()));
        call.enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                progressDialog.dismiss();
                if (response.body()!=null){
                    response.body().getAsJsonObject();
                    progressDialog.show();
                    getNotificationData();
                }

            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Opens a 12-hour time picker seeded from getTime. On confirm it stores the hour and minute in
     * getTime and rebuilds selectedTime. The picker never sets seconds, so they keep the value
     * from when the fragment was created.
     */
    public void getTime(){
        TimePickerDialog mTimePicker = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                getTime.set(Calendar.HOUR_OF_DAY, selectedHour);
                getTime.set(Calendar.MINUTE, selectedMinute);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm a");
                String strDate = simpleDateFormat.format(getTime.getTime());
                // Written in 24-hour form even though the picker is 12-hour; for example, 2:05 PM
                // gives 14:05 followed by the kept seconds.
                selectedTime = twoDigits.format(getTime.get(Calendar.HOUR_OF_DAY)) + ":" + twoDigits.format(getTime.get(Calendar.MINUTE)) + ":"
                        + twoDigits.format(getTime.get(Calendar.SECOND));
                etHours.setText(selectedTime);
            }

        }, getTime.get(Calendar.HOUR_OF_DAY), getTime.get(Calendar.MINUTE), false);
        mTimePicker.show();
    }

    /**
     * Opens a date picker seeded from getDate. On confirm, getDate takes the picked day and
     * selectedDate becomes yyyy-MM-dd, which the apply handler joins with the time.
     */
    public void getDate(){
        DatePickerDialog datePickerDialog;
        datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                // The picker's month is zero-based, the same as Calendar.set expects, so it is
                // passed through unchanged.
                getDate.set(year, month, dayOfMonth);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
                String strDate = simpleDateFormat.format(getDate.getTime());
                // Calendar.MONTH is zero-based
                selectedDate = twoDigits.format(getDate.get(Calendar.YEAR)) + "-" + twoDigits.format(getDate.get(Calendar.MONTH) + 1) + "-"
                        + twoDigits.format(getDate.get(Calendar.DAY_OF_MONTH));
                etDays.setText(selectedDate);
            }
        }, getDate.get(Calendar.YEAR), getDate.get(Calendar.MONTH), getDate.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }
}
