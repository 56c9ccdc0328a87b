/*
 * Shows sold-car statistics for a chain of filters: make, then model, then fuel type, badge, year
 * and state. Each spinner is filled from a server call, and each selection writes into shared
 * filter fields that applyFilter sends in full on every request. Choosing a make loads its models.
 * Choosing a model resets the dependent filters, requests results and reloads the four dependent
 * spinners. The result callback fills soldFilterResult and calls showResult, which writes the text
 * fields and then either draws a three-point min/avg/max line chart or hides the chart when
 * soldFlag is set.
 */
package torrotix.app.com.wholesaletrader.caoogle.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.google.gson.JsonObject;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import torrotix.app.com.wholesaletrader.R;
import torrotix.app.com.wholesaletrader.caoogle.adapter.SpinnerAdapter;
import torrotix.app.com.wholesaletrader.caoogle.dialogs.CaroogleProgressDialog;
import torrotix.app.com.wholesaletrader.caoogle.model.CarBadge;
import torrotix.app.com.wholesaletrader.caoogle.model.FuelType;
import torrotix.app.com.wholesaletrader.caoogle.model.Model;
import torrotix.app.com.wholesaletrader.caoogle.model.SoldCarYear;
import torrotix.app.com.wholesaletrader.caoogle.model.SoldFilterResult;
import torrotix.app.com.wholesaletrader.caoogle.model.SpinnerItem;
import torrotix.app.com.wholesaletrader.caoogle.model.StatesData;
import torrotix.app.com.wholesaletrader.caoogle.rest.ApiClient;
import torrotix.app.com.wholesaletrader.caoogle.rest.callback.ApiCallback;
import torrotix.app.com.wholesaletrader.caoogle.singleton.AppSingleton;
import torrotix.app.com.wholesaletrader.caoogle.view.activity.MainActivity;

public class SoldCarFragment extends Fragment {

    public final String TAG = SoldCarFragment.class.getSimpleName();

    private Context context;

    MaterialSpinner spinnerCarMake, spinnerCarModel, spinnerFuelType, spinnerBadge,
			spinnerYear, spinnerStates;

	LineChart lineChart;

	TextView stateName, total, available, minDay, maxDay, averageDay;

	LinearLayout linearLayoutCarMake, daysView;
	/**
	 * Set to true by applyFilter's callback when the response reports "No Data" or fails to parse.
	 * showResult reads it to hide the chart and days view, then clears it so the next good result
	 * draws the chart again.
	 */
	boolean soldFlag;

    private CaroogleProgressDialog progressDialog;

	/**
	 * One instance is reused across requests, and each response overwrites only the fields whose
	 * setters it reaches before parsing stops.
	 */
	SoldFilterResult soldFilterResult = new SoldFilterResult();

	/**
	 * Current filter values, passed together to every applyFilter call. badge uses "-1" to mean
	 * all badges, because "" is the value sent for the "No Badge" entry. The other filters use ""
	 * for All.
	 */
	String badge = "-1", make_id = "", model_id = "", fuel_type = "", state_id = "", year = "";

	/**
	 * Each counter counts non-"All" picks in its spinner since the last reset. Choosing "All"
	 * resends the request with that filter cleared only when its counter is nonzero, then resets
	 * the counter. So a second "All" in a row sends nothing.
	 */
	int allFuelType = 0, allBadgeType = 0, allYear = 0, allState = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sold_car,container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //Hide bottom navigation bar
        ((MainActivity) getActivity()).showBottomBar(false);

		//Set Title in Action Bar
		ActionBar actionBar = ((MainActivity) getActivity()).getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle("Sold Cars Stats");
		}

		context = getContext();
		// One dialog is shared by all requests: applyFilter shows it and each of its callbacks
		// hides it.
		progressDialog = new CaroogleProgressDialog(context);

		// Initialize views
		spinnerCarMake = (MaterialSpinner) view.findViewById(R.id.spinner_car_make);
		spinnerCarModel = (MaterialSpinner) view.findViewById(R.id.spinner_car_model);
		spinnerFuelType = (MaterialSpinner) view.findViewById(R.id.spinner_fuel_type);
		spinnerBadge = (MaterialSpinner) view.findViewById(R.id.spinner_car_badge);
		spinnerYear = (MaterialSpinner) view.findViewById(R.id.spinner_car_year);
		spinnerStates = (MaterialSpinner) view.findViewById(R.id.spinner_states);
		linearLayoutCarMake = (LinearLayout) view.findViewById(R.id.ll_spinner);
		lineChart = (LineChart) view.findViewById(R.id.chart);
		stateName = (TextView) view.findViewById(R.id.txt_state_name);
		total = (TextView) view.findViewById(R.id.txt_total);
		available = (TextView) view.findViewById(R.id.txt_avilable);
		minDay = (TextView) view.findViewById(R.id.txt_min_day);
		maxDay = (TextView) view.findViewById(R.id.txt_max_day);
		averageDay = (TextView) view.findViewById(R.id.txt_average_day);
		daysView = (LinearLayout) view.findViewById(R.id.ll_days_view);

		// Only the make spinner is filled here. The other spinners get adapters once the user's
		// selections reach them.
		setUpCarMakeSpinner(spinnerCarMake);
	}

	//Set up car Make Spinner
	private void setUpCarMakeSpinner(Spinner spinnerCarMake) {
		List<SpinnerItem> spinnerItems = new ArrayList<>();
		// The empty list created above is replaced at once by whatever getSoldMakes returns.
		// get(0) below throws if that list is empty.
		spinnerItems = AppSingleton.getSoldMakes();

		//Sort the Make
		if (spinnerItems.get(0).getTitle().equals("All")) {
			spinnerItems.remove(0);
		}
		sortList(spinnerItems);
		if (!spinnerItems.get(0).getTitle().equals("All")) {
			// The placeholder has an empty id, and the make listener ignores any item titled
			// "All", so selecting it changes nothing.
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


		// Setup spinner
		SpinnerAdapter adapter = new SpinnerAdapter(context, R.layout.spinner_item, spinnerItems);
		adapter.setDropDownViewResource(R.layout.dropdown_list_item);
		spinnerCarMake.setAdapter(adapter);

		spinnerCarMake.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
				SpinnerItem selectedItem = ((SpinnerItem) adapterView.getSelectedItem());

				// Choosing a make loads that make's models and clears every other filter value,
				// the chart and the total, state and available texts. No results request is sent
				// until a model is picked.
				if (!selectedItem.getTitle().equals("All")) {

					setUpCarModelAV(String.valueOf(selectedItem.getId()), spinnerCarModel);
					make_id = String.valueOf(selectedItem.getId());
					badge = "-1";
					fuel_type = "";
					state_id = "";
					year = "";
					model_id = "";
					lineChart.clear();
					total.setText("");
					stateName.setText("");
					available.setText("");


				}


			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
		progressDialog.hide();
	}

	//Setup car Model AV
	private void setUpCarModelAV(String makeId, final Spinner spinner) {

		ApiCallback<Model> apiCallback = new ApiCallback<Model>() {
			@Override
			public void onSuccess(final List<Model> models) {
				// Models are sorted by title before the "All" entry is put first, so "All" always
				// stays at position 0.
				List<SpinnerItem> spinnerItems = new ArrayList<>(models);
				sortList(spinnerItems);

				// FuelType serves only as a generic id/title item for the "All" placeholder, here
				// and in the other spinners.
				spinnerItems.add(0, new FuelType("", "All"));
				final SpinnerAdapter adapter = new SpinnerAdapter(context, R.layout.spinner_item, spinnerItems);
				adapter.setDropDownViewResource(R.layout.dropdown_list_item);
				spinner.setAdapter(adapter);

				spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
						SpinnerItem selectedItem = ((SpinnerItem) adapterView.getSelectedItem());
						// Picking a model keeps make_id and resets the four dependent filters. It
						// then fetches results for the make and model alone and reloads the fuel,
						// badge, year and state spinners with options for this model.
						if (!selectedItem.getTitle().equals("All")) {
							model_id = selectedItem.getId();
							badge = "-1";
							fuel_type = "";
							state_id = "";
							year = "";
							applyFilter(make_id, model_id, year, fuel_type, badge, state_id);

							// Each setup call replaces its spinner's adapter and listener, so
							// lists left from a previous model are dropped.
							setUpFuelType(selectedItem.getId(), spinnerFuelType);
							setUpCarBadges(selectedItem.getId(), spinnerBadge);
							setUpCarYears(selectedItem.getId(), spinnerYear);
							setUpCarStates(selectedItem.getId(), spinnerStates);

						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> adapterView) {

					}
				});
			}

			@Override
			public void onSuccess(Model spinnerItem) {
			}

			@Override
			public void onFailure() {

			}
		};
		ApiClient.getSoldModels(apiCallback, makeId);
	}

	//Set up car Fuel type
	private void setUpFuelType(String modelId, final Spinner spinner) {

		ApiCallback<FuelType> apiCallback = new ApiCallback<FuelType>() {
			@Override
			public void onSuccess(final List<FuelType> fuelTypes) {
				List<SpinnerItem> spinnerItems = new ArrayList<>(fuelTypes);
				sortList(spinnerItems);

				spinnerItems.add(0, new FuelType("", "All"));
				final SpinnerAdapter adapter = new SpinnerAdapter(context, R.layout.spinner_item, spinnerItems);
				adapter.setDropDownViewResource(R.layout.dropdown_list_item);
				spinner.setAdapter(adapter);

				spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
						SpinnerItem selectedItem = ((SpinnerItem) adapterView.getSelectedItem());
						if (!selectedItem.getTitle().equals("All")) {
							// The fuel filter sends the item's id. The year and badge filters send
							// titles instead.
							fuel_type = selectedItem.getId();
							applyFilter(make_id, model_id, year, fuel_type, badge, state_id);

							allFuelType += 1;
						} else {
							fuel_type = "";
							// For example, picking Diesel sends a request and sets the counter to
							// 1. Picking All then clears fuel_type, resends the request and resets
							// the counter to 0.
							if (allFuelType != 0) {
								applyFilter(make_id, model_id, year, fuel_type, badge, state_id);
								allFuelType = 0;
							}
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> adapterView) {

					}
				});
			}

			@Override
			public void onSuccess(FuelType spinnerItem) {
			}

			@Override
			public void onFailure() {

			}
		};
		ApiClient.getSoldFuelTypes(apiCallback, modelId);
	}

    // Setup car badges
	private void setUpCarBadges(String modelId, final Spinner spinner) {

		ApiCallback<CarBadge> apiCallback = new ApiCallback<CarBadge>() {
			@Override
			public void onSuccess(final List<CarBadge> badges) {
				List<SpinnerItem> spinnerItems = new ArrayList<>(badges);

				// Replacing badges with empty titles by a "No Badge" entry
				for (int i = 0; i < spinnerItems.size(); i++) {
					if (spinnerItems.get(i).getTitle().isEmpty()) {
						spinnerItems.remove(i);
						spinnerItems.add(0, new FuelType("", "No Badge"));
					}
				}

				// Sorting
				sortList(spinnerItems);

				spinnerItems.add(0, new FuelType("", "All"));
				final SpinnerAdapter adapter = new SpinnerAdapter(context, R.layout.spinner_item, spinnerItems);
				adapter.setDropDownViewResource(R.layout.dropdown_list_item);
				spinner.setAdapter(adapter);

				spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
						SpinnerItem selectedItem = ((SpinnerItem) adapterView.getSelectedItem());
						if (!selectedItem.getTitle().equals("All")) {
							// The badge filter sends the title, not the id. "No Badge" maps to ""
							// to ask for cars without a badge, while All maps to "-1".
							badge = selectedItem.getTitle();
							if (badge.equals("No Badge")) {
								badge = "";
							}
							applyFilter(make_id, model_id, year, fuel_type, badge, state_id);
							allBadgeType += 1;
						} else {
							badge = "-1";
							if (allBadgeType != 0) {
								applyFilter(make_id, model_id, year, fuel_type, badge, state_id);
								allBadgeType = 0;
							}

						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> adapterView) {

					}
				});
			}

			@Override
			public void onSuccess(CarBadge spinnerItem) {
			}

			@Override
			public void onFailure() {

			}
		};
		ApiClient.getSoldBadges(apiCallback, modelId);
	}

	//Get the year for specific car model
	private void setUpCarYears(String modelId, final Spinner spinner){
		ApiCallback<SoldCarYear> apiCallback = new ApiCallback<SoldCarYear>() {
			@Override
			public void onSuccess(final List<SoldCarYear> years) {
				List<SpinnerItem> spinnerItems = new ArrayList<>(years);
				sortList(spinnerItems);

				spinnerItems.add(0, new FuelType("", "All"));
				final SpinnerAdapter adapter = new SpinnerAdapter(context, R.layout.spinner_item, spinnerItems);
				adapter.setDropDownViewResource(R.layout.dropdown_list_item);
				spinner.setAdapter(adapter);

				spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
						SpinnerItem selectedItem = ((SpinnerItem) adapterView.getSelectedItem());
						if (!selectedItem.getTitle().equals("All")) {
							// The year filter sends the displayed title, not the id.
							year = selectedItem.getTitle();
							applyFilter(make_id, model_id, year, fuel_type, badge, state_id);

							allYear += 1;
						} else {

							year = "";
							if (allYear != 0) {
								applyFilter(make_id, model_id, year, fuel_type, badge, state_id);
								allYear = 0;
							}

						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> adapterView) {

					}
				});
			}

			@Override
			public void onSuccess(SoldCarYear spinnerItem) {
			}

			@Override
			public void onFailure() {

			}
		};
		ApiClient.getSoldYears(apiCallback, modelId);
	}

	//Get the states for specific car model
	private void setUpCarStates(String modelId, final Spinner spinner){
		ApiCallback<StatesData> apiCallback = new ApiCallback<StatesData>() {
			@Override
			public void onSuccess(final List<StatesData> states) {
				List<SpinnerItem> spinnerItems = new ArrayList<>(states);
				sortList(spinnerItems);

				spinnerItems.add(0, new FuelType("", "All"));
				final SpinnerAdapter adapter = new SpinnerAdapter(context, R.layout.spinner_item, spinnerItems);
				adapter.setDropDownViewResource(R.layout.dropdown_list_item);
				spinner.setAdapter(adapter);

				spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
						SpinnerItem selectedItem = ((SpinnerItem) adapterView.getSelectedItem());
						if (!selectedItem.getTitle().equals("All")) {
							// The state filter sends the item's id.
							state_id = selectedItem.getId();
							applyFilter(make_id, model_id, year, fuel_type, badge, state_id);

							allState += 1;
						} else {

							state_id = "";
							if (allState != 0) {
								applyFilter(make_id, model_id, year, fuel_type, badge, state_id);
								allState = 0;
							}

						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> adapterView) {

					}
				});
			}

			@Override
			public void onSuccess(StatesData spinnerItem) {
			}

			@Override
			public void onFailure() {

			}
		};
		ApiClient.getSoldStates(apiCallback, modelId);
	}

	// Apply filter parameters to get the sold cars rest
	private void applyFilter(String masterId, String modelId, String year, String fuelType, String series, String state_id) {

		progressDialog.show();

		ApiClient.getSoldFilterResult(masterId, modelId, year, fuelType, series, state_id, new ApiCallback<JsonObject>() {
			@Override
			public void onSuccess(JsonObject result) {
				progressDialog.hide();

				try {
					// JsonObject.get returns null for a missing key, so an absent field throws
					// NullPointerException and lands in the catch below.
					soldFilterResult.setStateName(result.get("State Name").getAsString());
					// total and Available are parsed from toString(), which yields plain digits
					// only for JSON numbers. A JSON string keeps its quotes there, so parseInt
					// throws.
					soldFilterResult.setTotal(Integer.parseInt(result.get("total").toString()));
					// "No Data" hides the chart in showResult. The day parses below then throw,
					// and the catch hides the days too and renders the fields set before it.
					if (result.get("Max Day").getAsString().equals("No Data")) {
						soldFlag = true;
					}
					soldFilterResult.setAvailable(Integer.parseInt(result.get("Available").toString()));
					// The day fields are read with getAsString, so they may arrive as numbers or
					// as numeric strings.
					soldFilterResult.setAverageDay(Integer.parseInt(result.get("Average Day").getAsString()));
					soldFilterResult.setMaxDay(Integer.parseInt(result.get("Max Day").getAsString()));
					soldFilterResult.setMinDay(Integer.parseInt(result.get("Min Day").getAsString()));
					showResult();
				} catch (Exception e) {
					// Any parse failure, not only "No Data", ends here. The result is shown with
					// the chart and days hidden.
					soldFlag = true;
					showResult();
				}

			}

			@Override
			public void onSuccess(List<JsonObject> results) {
				// This request uses the single-object callback; the list form only hides the
				// dialog.
				progressDialog.hide();
			}

			@Override
			public void onFailure() {
				// On failure only the dialog is hidden, and whatever was displayed before stays on
				// screen.
				progressDialog.hide();
			}
		});
	}

	// Display the result received form sold cars rest after application of filters
	private void showResult() {
		stateName.setText(" " + soldFilterResult.getStateName());
		total.setText(" " + soldFilterResult.getTotal());
		// Shows sold over available, with sold computed as total minus available. For example,
		// total 40 and available 15 gives " 25/15".
		available.setText(" " + (soldFilterResult.getTotal() - soldFilterResult.getAvailable()) + "/" + soldFilterResult.getAvailable());
		minDay.setText(" " + soldFilterResult.getMinDay());
		maxDay.setText(" " + soldFilterResult.getMaxDay());
		averageDay.setText(" " + soldFilterResult.getAverageDay());

		if (soldFlag) {
			lineChart.setVisibility(View.GONE);
			daysView.setVisibility(View.GONE);
			// The flag is cleared after hiding so the next successful parse draws the chart.
			soldFlag = false;
		} else {
			ArrayList<Entry> entries = new ArrayList<>();

			// This chart API takes the value first and the x index second. Indexes 0, 1 and 2 line
			// up with the Min, Avg and Max labels below.
			entries.add(new Entry(soldFilterResult.getMinDay(), 0));
			entries.add(new Entry(soldFilterResult.getAverageDay(), 1));
			entries.add(new Entry(soldFilterResult.getMaxDay(), 2));

			LineDataSet setComp = new LineDataSet(entries, "Days to get Sold");
			setComp.setColor(getResources().getColor(R.color.colorPrimary));
			setComp.setFillColor(getResources().getColor(R.color.colorPrimary));
			setComp.setCircleColor(getResources().getColor(R.color.color_red));

			ArrayList<String> labels = new ArrayList<String>();
			labels.add("Min");
			labels.add("Avg");
			labels.add("Max");

			// The labels act as the x values, so the three entries appear as three evenly spaced
			// points.
			LineData data = new LineData(labels, setComp);
			lineChart.setDescription("");
			// Point labels are rounded to whole days by MyValueFormatter.
			lineChart.setValueFormatter(new MyValueFormatter());

			lineChart.setData(data);
			lineChart.setVisibility(View.VISIBLE);
			daysView.setVisibility(View.VISIBLE);
		}
	}

	//Util method to sort the spinner list
	private void sortList(List<SpinnerItem> items) {
		// Sorting is done in place, so the caller's list is reordered.
		Collections.sort(items, new Comparator<SpinnerItem>() {
			@Override
			public int compare(SpinnerItem spinnerItem, SpinnerItem t1) {
				// The order is case-insensitive, so "audi" sorts before "BMW".
				return spinnerItem.getTitle().compareToIgnoreCase(t1.getTitle());
			}
		});

	}

	//Chart value formatter class
	public class MyValueFormatter implements ValueFormatter {

		public MyValueFormatter() {
		}

		@Override
		public String getFormattedValue(float value) {
			// Math.round on a float returns an int, so 12.6 shows as "13" and 12.4 as "12".
			return "" + Math.round(value);
		}
	}
}
