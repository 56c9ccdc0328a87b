/*
 * Fetches the certified-car list from the server and shows it in a RecyclerView, reusing the
 * duplicate-car layout with its date buttons hidden. onCreateView binds the views, init builds the
 * progress dialog, layout manager and an empty adapter, and getData then calls ApiClient. A
 * successful response hands the list to the adapter, and a failure shows a retry snackbar. The
 * progress dialog is shared between the request and onDestroyView, which dismisses it when the
 * view goes away.
 */
package torrotix.app.com.wholesaletrader.caoogle.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import torrotix.app.com.wholesaletrader.R;
import torrotix.app.com.wholesaletrader.caoogle.adapter.CertifiedCarsAdapter;
import torrotix.app.com.wholesaletrader.caoogle.dialogs.CaroogleProgressDialog;
import torrotix.app.com.wholesaletrader.caoogle.enums.CarListScreenMode;
import torrotix.app.com.wholesaletrader.caoogle.model.Car;
import torrotix.app.com.wholesaletrader.caoogle.model.CertifiedCars;
import torrotix.app.com.wholesaletrader.caoogle.rest.ApiClient;
import torrotix.app.com.wholesaletrader.caoogle.rest.callback.ApiCallback;
import torrotix.app.com.wholesaletrader.caoogle.view.activity.MainActivity;

public class CertifiedCarsFragment extends Fragment {

    private static final String TAG = "DuplicateCarFragment";
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.rootView)
    View rootView;
    @BindView(R.id.datebtns)
    LinearLayout dateFilter;
    /**
     * Set in onCreateView from getContext() before init runs; init uses it for the dialog, the
     * layout manager and the adapter.
     */
    private Context context;
    private CaroogleProgressDialog progressDialog;
    private CertifiedCarsAdapter adapter;
    private Snackbar snackbar;

    public CertifiedCarsFragment() {
    }

    public static CertifiedCarsFragment newInstance() {
        CertifiedCarsFragment fragment = new CertifiedCarsFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    /**
     * Needs the bound views and the context, so it may only run after ButterKnife.bind and the
     * context assignment in onCreateView. The adapter starts with an empty list that getData later
     * replaces, and its click listener does nothing.
     */
    private void init() {
        ((MainActivity) getActivity()).getSupportActionBar().setTitle("Certified Cars");
        ((MainActivity) getActivity()).showBottomBar(false);
        progressDialog = new CaroogleProgressDialog(context);
        dateFilter.setVisibility(View.GONE);
        rv.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CertifiedCarsAdapter(new ArrayList<CertifiedCars>(), context, CarListScreenMode.DUPLICATE);
        adapter.setListener(new CertifiedCarsAdapter.OnListInteractionListener() {
            @Override
            public void onItemClick(CertifiedCars item) {
            }
        });
        rv.setAdapter(adapter);
    }

    /**
     * Indefinite snackbar; tapping Try Again sends the whole request again and then dismisses the
     * bar.
     */
    private void showSnackBar() {
        snackbar = Snackbar.make(rootView, "Failed to load data!", Snackbar.LENGTH_INDEFINITE)
                .setAction("Try Again", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getData();
                        snackbar.dismiss();
                    }
                });
        snackbar.show();
    }

    /**
     * Puts a DuplicateDetailFragment for the car's hash and image into flContent and adds the
     * change to the back stack, so Back returns to this list.
     */
    private void showDetailFragment(Car item) {
        DuplicateDetailFragment detailFragment = DuplicateDetailFragment.newInstance(item.getHash(), item.getCarImage());
        getFragmentManager().beginTransaction().replace(R.id.flContent, detailFragment).addToBackStack(null).commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getContext();
        View view = inflater.inflate(R.layout.fragment_duplicate_car, container, false);
        // Binding has to come before init, which reads rv and dateFilter.
        ButterKnife.bind(this, view);
        init();
        getData();
        return view;
    }

    public void getData() {
        progressDialog.show();
        // Seconds since the epoch as text; the division truncates, so 12345678 ms becomes "12345".
        String timestamp = Long.valueOf(System.currentTimeMillis() / 1000L).toString();
        ApiClient.getCertifiedCar(timestamp, new ApiCallback<CertifiedCars>() {
            @Override
            public void onSuccess(List<CertifiedCars> carList) {
                progressDialog.dismiss();
                Log.v(TAG, "oN SUCCESS");
                // The received list replaces whatever the adapter held.
                adapter.setList(carList);
            }

            // Single-item results are ignored by this screen.
            @Override
            public void onSuccess(CertifiedCars car) {

            }

            @Override
            public void onFailure() {
                Log.v(TAG, "ON FAILURE");
                progressDialog.dismiss();
                // The snackbar is anchored to rootView, so it is only shown while this fragment
                // still has a view.
                if (getView() != null) {
                    showSnackBar();
                }
            }

        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The dialog is closed together with the view it was shown for.
        progressDialog.dismiss();
    }
}
