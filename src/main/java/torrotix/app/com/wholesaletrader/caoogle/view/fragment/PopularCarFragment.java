/*
 * Shows a list of popular cars from the server and opens a detail screen when a car is tapped.
 * onCreateView binds the views with ButterKnife. init then sets the title, hides the bottom bar
 * and the date filter row, and attaches an empty CarListAdapter. getData requests the cars with
 * the current time in seconds. Success replaces the adapter's list; failure shows a snackbar whose
 * Try Again action repeats the request.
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import torrotix.app.com.wholesaletrader.R;
import torrotix.app.com.wholesaletrader.caoogle.adapter.CarListAdapter;
import torrotix.app.com.wholesaletrader.caoogle.dialogs.CaroogleProgressDialog;
import torrotix.app.com.wholesaletrader.caoogle.enums.CarListScreenMode;
import torrotix.app.com.wholesaletrader.caoogle.model.Car;
import torrotix.app.com.wholesaletrader.caoogle.rest.ApiClient;
import torrotix.app.com.wholesaletrader.caoogle.rest.callback.ApiCallback;
import torrotix.app.com.wholesaletrader.caoogle.view.activity.MainActivity;

public class PopularCarFragment extends Fragment {
    private static final String TAG = "PopularCarFragment";
    @BindView(R.id.datebtns)
    LinearLayout dateFilter;
    private Context context;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.rootView)
    View rootView;

    private Snackbar snackbar;
    private CarListAdapter adapter;
    private CaroogleProgressDialog progressDialog;

    public static PopularCarFragment newInstance() {
        return new PopularCarFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    /**
     * Must run after ButterKnife.bind, because it uses the bound views, and before getData, which
     * shows the progress dialog created here.
     */
    private void init() {
        ((MainActivity) getActivity()).getSupportActionBar().setTitle("Popular Car");
        ((MainActivity) getActivity()).showBottomBar(false);
        progressDialog = new CaroogleProgressDialog(context);
        dateFilter.setVisibility(View.GONE);
        rv.setLayoutManager(new LinearLayoutManager(context));
        // The adapter uses the DUPLICATE screen mode; a tap opens DuplicateDetailFragment with the
        // car's hash and image.
        adapter = new CarListAdapter(new ArrayList<Car>(), getActivity(), CarListScreenMode.DUPLICATE);
        adapter.setListener(new CarListAdapter.OnListInteractionListener() {
            @Override
            public void onItemClick(Car item) {
                showDetailFragment(item);
            }
        });
        rv.setAdapter(adapter);
    }

    private void showSnackBar() {
        snackbar = Snackbar.make(rootView, "Failed to load data!", Snackbar.LENGTH_INDEFINITE)
                .setAction("Try Again", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Starts a new request before dismissing this snackbar; if that request
                        // fails too, a new snackbar is built.
                        getData();
                        snackbar.dismiss();
                    }
                });
        // Snackbar stays visible until dismissed
        snackbar.show();
    }

    private void showDetailFragment(Car item) {
        Fragment fragment = DuplicateDetailFragment.newInstance(item.getHash(), item.getCarImage());
        // The transaction replaces the flContent container and is added to the back stack, so Back
        // returns to this list.
        getFragmentManager().beginTransaction().replace(R.id.flContent, fragment).addToBackStack(null).commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Must be set before init, which uses context for the progress dialog and the layout
        // manager.
        context = getContext();
        View view = inflater.inflate(R.layout.fragment_duplicate_car, container, false);
        ButterKnife.bind(this, view);
        init();
        getData();
        return view;
    }

    public void getData() {
        progressDialog.show();
        // The current Unix time in seconds is sent as a string; for example, 12345678 ms gives
        // "12345".
        ApiClient.getPopularCar(Long.valueOf(System.currentTimeMillis() / 1000).toString(), new ApiCallback<Car>() {
            @Override
            public void onSuccess(List<Car> cars) {
                progressDialog.dismiss();
                Log.v(TAG, "oN SUCCESS");
                adapter.setList(cars);
            }

            @Override
            public void onSuccess(Car item) {

            }

            @Override
            public void onFailure() {
                Log.v(TAG, "ON FAILURE");
                progressDialog.dismiss();
                // Any exception while building or showing the snackbar falls back to a short toast
                // with the same message.
                try {
                    showSnackBar();
                } catch (Exception e) {
                    Toast.makeText(context, "Failed to load data!", Toast.LENGTH_SHORT).show();

                }
            }
        });
    }

}
