/*
 * Shows a list of cars fetched from a remote script, with swipe-to-refresh and a text filter.
 * onCreateView builds the RecyclerView around carList and starts the first fetch. getCarListings
 * runs the HTTP GET on a background thread. Its onPostExecute, on the main thread, refills carList
 * from a JSON array and notifies the adapter. onRefresh repeats the fetch, and setMenuVisibility
 * keeps MainActivity's bottom bar on tab 1 while this page is shown.
 */
package torrotix.app.com.wholesaletrader.TabFragment;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import torrotix.app.com.wholesaletrader.CarData.Car;
import torrotix.app.com.wholesaletrader.CarData.CarsAdapter;
import torrotix.app.com.wholesaletrader.MainActivity;
import torrotix.app.com.wholesaletrader.R;
import torrotix.app.com.wholesaletrader.caoogle.rest.ApiClient;

/**
 * The fragment registers itself as the swipe layout's refresh listener, so a pull-down gesture
 * reaches onRefresh.
 */
public class CarsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    public final String LOG_TAG = "CarsListFragment";
    SwipeRefreshLayout carsSwipeRefreshLayout;
    ImageButton btn_search;
    EditText et_search;

    private List<Car> carList;

    private RecyclerView recyclerView;
    private CarsAdapter mAdapter;
    LinearLayout rootView;

    private OnFragmentInteractionListener mListener;

    // Set once the search field has been revealed
    int flag;

    /**
     * carList is created once per fragment instance and outlives view recreation, which is why
     * onCreateView clears it.
     */
    public CarsFragment() {
        carList = new ArrayList<Car>();
        flag = 0;
    }

    /**
     * Both arguments are ignored, so every instance starts the same way.
     */
    public static CarsFragment newInstance(String param1, String param2) {
        return new CarsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_cars, container, false);
        rootView = (LinearLayout) v.findViewById(R.id.fragment_cars_root);

        recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);

        // The fragment can outlive its view, so this clear drops cars left from an earlier view
        // before a new adapter is built around the list.
        carList.clear();
        btn_search = (ImageButton) v.findViewById(R.id.btn_search);
        et_search = (EditText) v.findViewById(R.id.et_search);
        carsSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_cars);
        // Refreshing later goes through onRefresh to getCarListings. The spinner is stopped only
        // in onPostExecute.
        carsSwipeRefreshLayout.setOnRefreshListener(this);
        carsSwipeRefreshLayout.setEnabled(true);
        carsSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        // The adapter gets carList itself. onPostExecute refills carList in place and then calls
        // notifyDataSetChanged on this adapter.
        mAdapter = new CarsAdapter(carList, getContext());
        // LayoutManager Required!
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        prepareCarData();
        // This first load does not turn the refresh spinner on. onPostExecute still calls
        // setRefreshing(false), which does nothing when the spinner is off.
        getCarListings();

        // The search field starts hidden and is only shown by the search button below.
        et_search.setVisibility(View.GONE);
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first click swaps the button for the text field and sets flag to 1. The
                // button is gone after that, so the field stays visible for the life of this view.
                if (flag == 0) {
                    et_search.setVisibility(View.VISIBLE);
                    btn_search.setVisibility(View.GONE);
                    flag = 1;
                }
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Each edit passes the whole current text to the adapter's filter, not only the
                // changed characters.
                mAdapter.FilterList(s.toString());
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });
        return v;
    }

    /**
     * Each call starts a new AsyncTask. Two quick refreshes can therefore run two requests, and
     * each one clears and refills carList when it finishes.
     */
    public void getCarListings() {
        AsyncTask<String, Void, String> backgroundTask = new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {

                Log.d(LOG_TAG, "BackGroundStart");

                String response = null;
                HttpURLConnection con = null;
                try {
                    // This is seconds since the epoch, e.g. 1234567890123 ms / 1000 = 1234567890.
                    // Because it is appended to the query, the URL changes once per second, and
                    // two requests in the same second use the same URL.
                    long timeStamp =  System.currentTimeMillis()/1000;
                    String url = "http://" + ApiClient.HOST + "/example/admin_staging/scripts/mobileapp/functions.php?get_listings=true" + "&unused=" + timeStamp;
                    Log.i(LOG_TAG,url);
                    con = (HttpURLConnection) new URL(url).openConnection();
                    // Only HTTP 200 reads a body. Any other status leaves response null, and
                    // onPostExecute reports null as a missing connection.
                    if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream is = con.getInputStream();
                        BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                        String res = "";
                        String line = null;
                        // readLine drops the line breaks, so the lines are joined with nothing
                        // between them. JSON parsing does not depend on those breaks.
                        while ((line = br.readLine()) != null) {
                            res += line;
                        }
                        response = res;
                        Log.i(LOG_TAG,response);
                    } else {
                        Log.i(LOG_TAG,"No Response");
                    }
                } catch (MalformedURLException e) {
                    // Every caught failure leaves response null, so the UI shows the connection
                    // snackbar rather than the load-failure one.
                    e.printStackTrace();
                } catch (ProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Also closes the body's stream, on every path.
                    if (con != null) {
                        con.disconnect();
                    }
                }

                return response;
            }

            @Override
            protected void onPostExecute(final String s) {
                // A null or empty body shows the snackbar. Every answer clears the refresh spinner.
                carsSwipeRefreshLayout.setRefreshing(false);
                if (s != null && !s.isEmpty()) {
                    // The list is cleared before parsing. If a JSONException is thrown partway,
                    // carList keeps only the items parsed so far, which are shown with an error.
                    carList.clear();
                    try {
                        // The body must be a top-level JSON array. A body that is an object or
                        // plain text throws here, before any car is added.
                        JSONArray jsonArray = new JSONArray(s);
                        for(int i = 0;i<jsonArray.length();i++)
                        {
                            // getString throws JSONException for a missing key. One record lacking
                            // any of the 21 keys therefore stops the loop and keeps only the
                            // earlier records.
                            JSONObject objects = jsonArray.getJSONObject(i);
                            Log.i("Test", "CarID = " + jsonArray.getJSONObject(i).getString("carID"));
                            Car car = new Car(objects.getString("carID"),
                                    objects.getString("date_of_entry"),
                                    objects.getString("make"),
                                    objects.getString("model"),
                                    objects.getString("build_date"),
                                    objects.getString("compliance_date"),
                                    objects.getString("registration_number"),
                                    objects.getString("registration_expiry"),
                                    objects.getString("km_driven"),
                                    objects.getString("transmission"),
                                    objects.getString("fuel_type"),
                                    objects.getString("drive_type"),
                                    objects.getString("comments"),
                                    objects.getString("total_spent"),
                                    objects.getString("VIN"),
                                    objects.getString("rating"),
                                    objects.getString("file1"),
                                    objects.getString("file2"),
                                    objects.getString("file3"),
                                    objects.getString("file4"),
                                    objects.getString("file5"));
                            carList.add(car);
                        }
                        // One notify after the loop redraws the whole list instead of inserting
                        // item by item.
                        mAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // The adapter is still notified on failure, so whatever part of the list
                        // was parsed is shown.
                        mAdapter.notifyDataSetChanged();
                        Snackbar.make(rootView, "Failed to load data!", Snackbar.LENGTH_LONG).show();
                    }
                } else {
                    // A null or empty body from any cause, such as a non-200 status or an IO
                    // error, lands here with the same message.
                    Snackbar snackbar = Snackbar.make(rootView, "Internet connection is not available", Snackbar.LENGTH_LONG);
                    snackbar.show();
                }
            }
        };
        backgroundTask.execute();
    }

    public void prepareCarData() {
    }

    /**
     * The call is forwarded only while mListener is non-null, and onDetach resets it to null.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // setMenuVisibility is called with true when this page becomes the current one in its
        // pager. Tab 1 is then selected so the bottom bar matches the page.
        if (menuVisible) {
            // The null checks cover calls made before attach or before the bar exists. The cast
            // throws if the host is not a MainActivity.
            if (getActivity() != null && ((MainActivity) getActivity()).bottomBar != null)
                ((MainActivity) getActivity()).bottomBar.selectTabAtPosition(1);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onRefresh() {
        // The swipe spinner is already running at this point, and the fetch's onPostExecute turns
        // it off.
        getCarListings();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }


}
