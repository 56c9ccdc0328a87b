/*
 * Shows one car advert's details, taking the Car either from the "AdObj" extra or, when an "id"
 * extra is present, from a Retrofit lookup by that id. Both paths set objAdvert and then call
 * populateViews. populateViews wires the map and trigger listeners, loads the image and heading,
 * and hands off to populateModelAttributes, which fills the bound text views and finally dismisses
 * the progress dialog shown in onCreate. objAdvert is the shared state every listener and filler
 * reads, so none of them can run before it is set. The addTrigger button passes the same Car on to
 * TriggerActivity.
 */
package torrotix.app.com.wholesaletrader.caoogle.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import torrotix.app.com.wholesaletrader.R;
import torrotix.app.com.wholesaletrader.caoogle.customviews.DetailItemView;
import torrotix.app.com.wholesaletrader.caoogle.data.AdvertApi;
import torrotix.app.com.wholesaletrader.caoogle.data.NetworkManager;
import torrotix.app.com.wholesaletrader.caoogle.dialogs.CaroogleProgressDialog;
import torrotix.app.com.wholesaletrader.caoogle.model.Car;
import torrotix.app.com.wholesaletrader.caoogle.singleton.AppSingleton;
import torrotix.app.com.wholesaletrader.caoogle.rest.ApiClient;

public class CarDetailsActivity extends AppCompatActivity {

    /**
     * Car currently displayed; set once, in onCreate or in the network callback, and read by every
     * listener and populate method.
     */
    private Car objAdvert;
    ImageView mapIcon;
    private CaroogleProgressDialog progressDialog;

    @BindView(R.id.addTrigger)
    Button addTrigger;

    @BindView(R.id.txtId)
    TextView ad_id;

    @BindView(R.id.txtmake)
    TextView make;

    @BindView(R.id.txtbadge)
    TextView badge;

    @BindView(R.id.txtbody)
    TextView body;

    @BindView(R.id.txtcarmodle)
    TextView carmodel;

    @BindView(R.id.txturl)
    TextView url;

    @BindView(R.id.txtadsource)
    TextView ad_source;

    @BindView(R.id.txtfuel)
    TextView fuel;

    @BindView(R.id.tv_ad_date)
    TextView adDate;

    @BindView(R.id.txt_car_price)
    TextView carPrice;

    @BindView(R.id.txt_car_km)
    TextView carKm;

    @BindView(R.id.txt_car_year)
    TextView carYear;

    List<Car> car;

    /**
     * Opens TriggerActivity with the displayed Car under the "carobject" extra, so it must be
     * attached only after objAdvert is set, which populateViews ensures.
     */
    View.OnClickListener sendDataToTrigger = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            ArrayList<String> allDetailsVals = new ArrayList<String>();

            Intent objIntent = new Intent(getApplicationContext(), TriggerActivity.class);

            objIntent.putExtra("carobject", objAdvert);

            startActivity(objIntent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_details);
        ButterKnife.bind(this);

        progressDialog = new CaroogleProgressDialog(this);

        // With no extras at all, neither branch runs: no Car is loaded and the dialog is never
        // shown, but the fuel and make lookups below still happen.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // An "id" extra takes priority over "AdObj"; when both are present the Car is fetched
            // from the server and the serialized one is ignored.
            if (getIntent().getExtras().containsKey("id")) {
                progressDialog.show();

                String adId = getIntent().getExtras().getString("id");

                // A separate Retrofit instance with a Gson converter is built for this lookup,
                // using the plain HTTP scheme prefixed to ApiClient.HOST.
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl("http://" + ApiClient.HOST)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();


                AdvertApi service = retrofit.create(AdvertApi.class);

                Call<List<Car>> call = service.getCarByID(adId);

                // Runs asynchronously; on Android, Retrofit delivers these callbacks on the main
                // thread, so the views can be updated directly inside them.
                call.enqueue(new Callback<List<Car>>() {
                    @Override
                    public void onResponse(Call<List<Car>> call, Response<List<Car>> response) {
                        car = new ArrayList<Car>();

                        car = response.body();

                        // A null body (as on a non-2xx response) and an empty list both end in the
                        // same error toast; otherwise only the first Car in the list is shown.
                        if (car != null && car.size() != 0) {
                            objAdvert = car.get(0);
                            populateViews();

                        } else {
                            progressDialog.dismiss();
                            Toast.makeText(getApplicationContext(), "Unable to load data", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<List<Car>> call, Throwable t) {
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), "Unable to load data", Toast.LENGTH_LONG).show();
                    }
                });


            } else {
                progressDialog.show();
                // The Car is read back as a Serializable, so the sender must have put a Car under
                // "AdObj"; the dialog shown just before is closed at the end of
                // populateModelAttributes.
                objAdvert = (Car) getIntent().getSerializableExtra("AdObj");
                populateViews();
            }
        }
        //Get Fuel & Makes
        if (AppSingleton.getFuelType() == null)
            NetworkManager.getFuelType();
        // Fuel types and makes are fetched whichever path was taken, but only while AppSingleton
        // does not yet hold them.
        if (AppSingleton.getMakes() == null)
            NetworkManager.getMakes();
    }

    /**
     * Must run after objAdvert is assigned, because every listener and setter here reads it; it
     * ends by calling populateModelAttributes, which dismisses the progress dialog.
     */
    void populateViews() {
        addTrigger.setOnClickListener(sendDataToTrigger);
        ImageView imageView = findViewById(R.id.ad_details_image);
        TextView headingView = findViewById(R.id.ad_car_heading);
        mapIcon = (ImageView) findViewById(R.id.map_icon);

        mapIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // When the map icon is clicked open the "lat,lon" coordinates in google maps

                String adCords = objAdvert.getCarCoordinates();
                // For example, "12.5,-3.25" splits into two parts and opens a map query, "12.5"
                // gives one part and shows the toast, and "a,b" fails in parseDouble and is caught
                // below with the same toast.
                String[] cords = adCords.split(",");

                try {

                    if (cords.length == 2) {
                        Double lat = Double.parseDouble(cords[0]);
                        Double lon = Double.parseDouble(cords[1]);

                        String map = "http://maps.google.com/maps?q=loc:" + lat + "," + lon + " (" + "Car location" + ")";
                        Intent objIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(map));
                        startActivity(objIntent);

                    } else {

                        Toast.makeText(getBaseContext(), "Location is not available ",
                                Toast.LENGTH_LONG).show();

                    }
                } catch (Exception e) {
                    Toast.makeText(getBaseContext(), "Location is not available ",
                            Toast.LENGTH_LONG).show();
                }
            }
        });

        Log.i("DetailsActivity", "Image  URL:" + objAdvert.getCarImage());
        Log.i("DetailsActivity", "Make: " + objAdvert.getAddId());
        // An empty image string loads the bundled placeholder instead; fit with centerCrop scales
        // either image to fill the view, cropping what overflows.
        if (!objAdvert.getCarImage().isEmpty()) {
            Picasso.with(this)
                    .load(objAdvert.getCarImage())
                    .fit()
                    .centerCrop()
                    .into(imageView);
        } else {
            Picasso.with(this)
                    .load(R.drawable.car_placeholder)
                    .fit()
                    .centerCrop()
                    .into(imageView);
        }

        headingView.setText(objAdvert.getCarTitle());

        populateModelAttributes();

    }


    /**
     * Copies each Car attribute into its bound TextView and formats the price, date and link;
     * closing the progress dialog is the last step of both loading paths.
     */
    private void populateModelAttributes() {

        ad_id.setText(objAdvert.getAddId());
        make.setText(objAdvert.getCarMake());
        carmodel.setText(objAdvert.getCarModel());
        fuel.setText(objAdvert.getCarFuelType());

        // The price gets a dollar prefix as plain text, so 15000 is shown as "$15000".
        carPrice.setText("$" + objAdvert.getCarPrice());
        carKm.setText(objAdvert.getCarKmDriven());
        ad_source.setText(objAdvert.getSourceOfAd());
        badge.setText(objAdvert.getCarBadge());

        String dateTimeOfAd = objAdvert.getDateTimeOfAd();

        // Only the text before the first space is shown, so a value such as "x y" displays as "x";
        // a value with no space is shown whole.
        String[] adDateArray = dateTimeOfAd.split(" ");

        adDate.setText("Ad Date: " + adDateArray[0]);

        body.setText(objAdvert.getCarBodyType());
        carYear.setText(objAdvert.getCarYear());

        // LinkMovementMethod makes the anchor built below respond to taps and open the ad URL,
        // which serves as both the link target and the visible label.
        url.setClickable(true);
        url.setMovementMethod(LinkMovementMethod.getInstance());

        String text = "<a href='" + objAdvert.getCarAdUrl() + "'> "
                + objAdvert.getCarAdUrl() + " </a>";

        url.setText(Html.fromHtml(text));

        progressDialog.dismiss();
    }


    /**
     * Maps a field number from 1 to 9 to a title and the matching Car value on a DetailItemView;
     * any other number leaves the view unchanged.
     */
    private void setValue(DetailItemView itemView, int field) {
        switch (field) {
            case 1:
                itemView.setTitle("Ad ID");
                itemView.setValue(objAdvert.getAddId());
                break;
            case 2:
                itemView.setTitle("Car Make");
                itemView.setValue(objAdvert.getCarMake());
                break;
            case 3:
                itemView.setTitle("Car Model");
                itemView.setValue(objAdvert.getCarModel());
                break;
            case 4:
                itemView.setTitle("Fuel Type");
                itemView.setValue(objAdvert.getCarFuelType());
                break;
            case 5:
                itemView.setTitle("Ad Source");
                itemView.setValue(objAdvert.getSourceOfAd());
                break;
            case 6:
                itemView.setTitle("Model");
                itemView.setValue(objAdvert.getCarModel());
                break;
            case 7:
                itemView.setTitle("Car Badge");
                itemView.setValue(objAdvert.getCarBadge());
                break;
            case 8:
                itemView.setTitle("Body Type");
                itemView.setValue(objAdvert.getCarBodyType());
                break;
            case 9:
                itemView.setTitle("Ad URL");
                itemView.setValue(objAdvert.getCarAdUrl());
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish(); // back button
    }
}
