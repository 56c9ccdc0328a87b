/*
 * Fetches profit figures per state from the server and shows them as a list. onViewCreated hides
 * the host activity's bottom bar, sets the action bar title, prepares a vertical RecyclerView and
 * a progress dialog, then calls loadData. loadData shows the dialog and queues a Retrofit request.
 * Its callback either builds a fresh adapter from the response body or shows a toast, and both
 * paths close the dialog. The host must be MainActivity, since the activity is cast to it.
 */
package torrotix.app.com.wholesaletrader.caoogle.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import torrotix.app.com.wholesaletrader.R;
import torrotix.app.com.wholesaletrader.caoogle.adapter.ProfitByStateAdapter;
import torrotix.app.com.wholesaletrader.caoogle.dialogs.CaroogleProgressDialog;
import torrotix.app.com.wholesaletrader.caoogle.model.ProfitByStates;
import torrotix.app.com.wholesaletrader.caoogle.rest.ApiClient;
import torrotix.app.com.wholesaletrader.caoogle.rest.api.ApiInterface;
import torrotix.app.com.wholesaletrader.caoogle.view.activity.MainActivity;

public class ProfitByStateFragment extends Fragment {

    RecyclerView recyclerView;
    ProfitByStateAdapter profitByStateAdapter;
    Context context;
    List<ProfitByStates> profitByStatesList = new ArrayList<>();

    CaroogleProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_profit_by_state, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((MainActivity) getActivity()).showBottomBar(false);

        ActionBar actionBar = ((MainActivity) getActivity()).getSupportActionBar();
        if (actionBar != null)
            actionBar.setTitle("Profit By States");

        // The hosting activity serves as the context for the layout manager, dialog, adapter and
        // toast, so it must be set before loadData runs.
        context = getActivity();

        recyclerView = (RecyclerView) view.findViewById(R.id.rv_profit_states);
        // With no orientation given, LinearLayoutManager lists the states vertically, one row per
        // item.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        progressDialog = new CaroogleProgressDialog(context);

        // Runs last because loadData shows the dialog at once and its callback writes to
        // recyclerView, so both must already exist.
        loadData();
    }

    private void loadData() {
        progressDialog.show();

        // A new ApiInterface is created from ApiClient's Retrofit client on every load.
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

        Call<List<ProfitByStates>> call = apiService.getProfitByStates();
        // Both callback paths dismiss the dialog, so any new branch added here must dismiss it too.
        call.enqueue(new Callback<List<ProfitByStates>>() {
            @Override
            public void onResponse(Call<List<ProfitByStates>> call, Response<List<ProfitByStates>> response) {
                progressDialog.dismiss();
                // Each response gets a new adapter, which replaces any adapter already set; the
                // body is passed to it just as Retrofit returned it.
                profitByStateAdapter = new ProfitByStateAdapter(context, response.body());
                recyclerView.setAdapter(profitByStateAdapter);
            }

            @Override
            public void onFailure(Call<List<ProfitByStates>> call, Throwable t) {
                // Retrofit calls onFailure for transport problems such as no network or an
                // unparsable body; an HTTP error status arrives in onResponse instead.
                Toast.makeText(context, "No data is found", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });
    }
}
