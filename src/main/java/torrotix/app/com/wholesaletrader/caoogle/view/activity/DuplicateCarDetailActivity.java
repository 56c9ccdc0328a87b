/*
 * Shows price-change history for one advert: the "URL" extra picks the header image, and the
 * "AD_ID" extra is sent as the key to ApiClient.getDuplicateCarDetails. Each load shows a progress
 * dialog. On success, the RecyclerView is filled with a CarDetailFragmentAdapter over the returned
 * list. On failure, the dialog is hidden and an indefinite snackbar appears whose Try Again action
 * repeats the same load.
 */
package torrotix.app.com.wholesaletrader.caoogle.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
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

public class DuplicateCarDetailActivity extends AppCompatActivity {

    /**
     * Extra keys for callers to use; onCreate reads the same strings as literals.
     */
    public static final String AD_ID = "AD_ID";
    public static final String URL = "URL";

    private CaroogleProgressDialog progressDialog;
    private Context context;
    /**
     * Value of the "AD_ID" extra, sent as the lookup key on every load and retry.
     */
    private String hash;
    private String url;

    @BindView(R.id.rv)
    RecyclerView rv;

    @BindView(R.id.ad_details_image)
    ImageView imageView;

    @BindView(R.id.rootView)
    View rootView;
    private Snackbar snackbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duplicate_detail);
        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        setTitle("Fluctuation Analysis Details");
        context = this;
        ButterKnife.bind(this);

        progressDialog = new CaroogleProgressDialog(context);

        // Both extras are read from the same bundle; a null or empty URL falls back to the
        // placeholder drawable.
        url = getIntent().getExtras().getString("URL");
        hash = getIntent().getExtras().getString("AD_ID");

        if(url != null && !url.isEmpty()){
            Picasso.with(context)
                    .load(url)
                    .fit()
                    .centerCrop()
                    .into(imageView);
        } else {
            Picasso.with(context)
                    .load(R.drawable.car_placeholder)
                    .fit()
                    .centerCrop()
                    .into(imageView);
        }
        getDuplicateCarDetail();
    }

    private void showSnackBar() {
        // LENGTH_INDEFINITE keeps the snackbar up until its action is tapped; it is held in a
        // field so the action can dismiss it.
        snackbar = Snackbar.make(
                rootView,
                "Failed to load data!",
                Snackbar.LENGTH_INDEFINITE
        ).setAction("Try Again", new View.OnClickListener() {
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
        // Guarded so that a dialog which is not showing is left alone.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void getDuplicateCarDetail() {
        showProgressDialog();
        ApiClient.getDuplicateCarDetails(hash, new ApiCallback<PriceChangeDetail>() {
            @Override
            public void onSuccess(PriceChangeDetail response) {}

            @Override
            public void onSuccess(List<PriceChangeDetail> list) {
                hideProgressDialog();
                // A new adapter and layout manager are attached on each successful load, so a
                // retry replaces the previous list rather than adding to it.
                CarDetailFragmentAdapter adapter = new CarDetailFragmentAdapter(list, context);
                rv.setNestedScrollingEnabled(false);
                rv.setLayoutManager(new LinearLayoutManager(context));
                rv.setAdapter(adapter);
            }

            @Override
            public void onFailure() {
                hideProgressDialog();
                showSnackBar();
            }
        });
    }
}
