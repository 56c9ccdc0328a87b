/*
 * Shows the price-change details for one ad: a header image from a URL (or a placeholder) and a
 * list of PriceChangeDetail entries fetched by the ad's hash. newInstance stores the hash and URL
 * as arguments, and onCreate reads them back. onCreateView then binds the views, creates the
 * progress dialog, loads the image and starts the request. The request shows the dialog while it
 * runs. A list result fills the RecyclerView; a failure shows a snackbar whose action retries.
 */
package torrotix.app.com.wholesaletrader.caoogle.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import java.util.List;

import torrotix.app.com.wholesaletrader.R;
import torrotix.app.com.wholesaletrader.caoogle.adapter.CarDetailFragmentAdapter;
import torrotix.app.com.wholesaletrader.caoogle.dialogs.CaroogleProgressDialog;
import torrotix.app.com.wholesaletrader.caoogle.model.PriceChangeDetail;
import torrotix.app.com.wholesaletrader.caoogle.rest.ApiClient;
import torrotix.app.com.wholesaletrader.caoogle.rest.callback.ApiCallback;
import torrotix.app.com.wholesaletrader.caoogle.view.activity.MainActivity;

public class DuplicateDetailFragment extends Fragment {
    @BindView(R.id.rv)
    RecyclerView rv;

    @BindView(R.id.ad_details_image)
    ImageView imageView;

    @BindView(R.id.rootView)
    View rootView;

    private Snackbar snackbar;
    public static final String URL = "url";
    public static final String AD_ID = "hash";
    private String url, hash;
    private Context context;
    private CaroogleProgressDialog progressDialog;

    // Required empty public constructor
    public DuplicateDetailFragment() {
    }


    /**
     * The values go into the argument bundle rather than fields so they survive the fragment being
     * recreated; the hash is stored under the AD_ID key.
     */
    public static DuplicateDetailFragment newInstance(String hash, String url) {
        Bundle args = new Bundle();
        args.putString(URL, url);
        args.putString(AD_ID, hash);
        DuplicateDetailFragment fragment = new DuplicateDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, url and hash stay null, so the placeholder image is shown and the
        // request is sent with a null hash.
        if (getArguments() != null) {
            url = getArguments().getString(URL);
            hash = getArguments().getString(AD_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept in a field because the API callbacks later need it for the adapter.
        context = getContext();
        // The cast requires the host activity to be a MainActivity; any other host throws
        // ClassCastException here.
        MainActivity activity = (MainActivity) getActivity();
        activity.getSupportActionBar().setTitle("Price Change Details");
        View v = inflater.inflate(R.layout.fragment_duplicate_detail, container, false);
        ButterKnife.bind(this, v);
        // This must run before the request starts below, because showProgressDialog uses this
        // dialog.
        progressDialog = new CaroogleProgressDialog(context);
        // A null or empty URL falls back to the bundled placeholder drawable.
        if (url != null && !url.isEmpty()) {
            Picasso.with(context).load(url).fit().centerCrop()
                    .into(imageView);
        } else {
            Picasso.with(context).load(R.drawable.car_placeholder).fit().centerCrop()
                    .into(imageView);;
        }
        // Runs on every view creation, so returning to this fragment fetches the data again.
        getDuplicateCarDetail();
        return v;
    }

    private void showSnackBar() {
        // The indefinite duration keeps the message up until the user acts; the action re-runs the
        // request, which shows the progress dialog again.
        snackbar = Snackbar.make(rootView, "Failed to load data!", Snackbar.LENGTH_INDEFINITE)
                .setAction("Try Again", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getDuplicateCarDetail();
                        snackbar.dismiss();
                    }
                });
        snackbar.show();
    }

    private void showProgressDialog() {
        progressDialog.show();
    }

    private void hideProgressDialog() {
        // The isShowing check lets either callback hide the dialog without first checking whether
        // it is visible.
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    private void getDuplicateCarDetail() {
        showProgressDialog();
        ApiClient.getDuplicateCarDetails(hash, new ApiCallback<PriceChangeDetail>() {
            @Override
            public void onSuccess(List<PriceChangeDetail> responses) {
                hideProgressDialog();
                // A new adapter and layout manager are built for each successful response, so a
                // retry replaces the previous list.
                CarDetailFragmentAdapter adapter = new CarDetailFragmentAdapter(responses, context);
                rv.setNestedScrollingEnabled(false);
                rv.setLayoutManager(new LinearLayoutManager(context));
                rv.setAdapter(adapter);
            }

            @Override
            public void onSuccess(PriceChangeDetail response) {

            }

            @Override
            public void onFailure() {
                hideProgressDialog();
                showSnackBar();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing here stops the dialog from outliving the view it was shown over.
        progressDialog.dismiss();
    }
}
