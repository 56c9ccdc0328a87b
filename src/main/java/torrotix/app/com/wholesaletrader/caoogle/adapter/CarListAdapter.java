/*
 * Binds a list of Car objects to car_list_item rows and handles what each row's controls do.
 * onBindViewHolder fills the texts and image, maps click-count values to a price label and to the
 * visit button's action, and wires the favourite toggle to the favourites stored through
 * AppPrefManager. A row click either goes to the listener in DUPLICATE mode or opens
 * CarDetailsActivity. The constructor's list is changed in place by addToList, setList and
 * clearAdapter, and by favourite removal in FAV mode. showFilterDialog fetches price history
 * asynchronously and shows it in a dialog.
 */
package torrotix.app.com.wholesaletrader.caoogle.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ParseException;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import torrotix.app.com.wholesaletrader.R;
import torrotix.app.com.wholesaletrader.caoogle.customviews.FavView;
import torrotix.app.com.wholesaletrader.caoogle.enums.CarListScreenMode;
import torrotix.app.com.wholesaletrader.caoogle.model.Car;
import torrotix.app.com.wholesaletrader.caoogle.model.PriceFilterResult;
import torrotix.app.com.wholesaletrader.caoogle.rest.ApiClient;
import torrotix.app.com.wholesaletrader.caoogle.rest.api.ApiInterface;
import torrotix.app.com.wholesaletrader.caoogle.util.AppPrefManager;
import torrotix.app.com.wholesaletrader.caoogle.util.PrefUtils;
import torrotix.app.com.wholesaletrader.caoogle.view.activity.CarDetailsActivity;

public class CarListAdapter extends RecyclerView.Adapter<CarListAdapter.AvertViewHolder> {
    public static final String TAG = "CarListAdapter";
    /**
     * An Activity rather than a plain Context, because showFilterDialog needs getLayoutInflater
     * and the click handlers start activities.
     */
    private Activity context;
    private List<Car> advertList;
    private OnListInteractionListener listener;
    /**
     * Holds the dialog built by showFilterDialog, so the close button's listener, which is set
     * before the dialog exists, can dismiss it.
     */
    Dialog filterDialog;


    boolean flagFilter=false;
    /**
     * Chooses what a row click does and whether un-favouriting also removes the row.
     */
    private CarListScreenMode mode;

    /**
     * The list is kept by reference rather than copied, so the adapter's edits also change the
     * caller's list.
     */
    public CarListAdapter(List<Car> advertList, Activity context, CarListScreenMode mode) {
        this.context = context;
        this.advertList = advertList;
        this.mode = mode;
    }

    /**
     * Must be set before a row is clicked in DUPLICATE mode, because the click handler calls
     * listener without a null check.
     */
    public void setListener(OnListInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public AvertViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.car_list_item, parent, false);

        return new AvertViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final AvertViewHolder holder, final int position) {
        final Car advert = advertList.get(position);
        // Picasso rejects an empty path, so rows without an image URL load the placeholder
        // drawable. fit and centerCrop scale the image to fill the ImageView.
        if (advert.getCarImage().isEmpty()) {
            Picasso.with(context)
                    .load(R.drawable.car_placeholder)
                    .fit()
                    .centerCrop()
                    .into(holder.carImage);
        } else {
            Picasso.with(context)
                    .load(advert.getCarImage())
                    .fit()
                    .centerCrop()
                    .into(holder.carImage);
        }

        // The name joins the four fields with dashes, as in make-model-year-badge.
        holder.carName.setText(advert.getCarMake() + "-" + advert.getCarModel() + "-" + advert.getCarYear() + "-" + advert.getCarBadge());
        holder.price.setText("$" + advert.getCarPrice());
        holder.fuelType.setText(advert.getCarFuelType());
        holder.mileage.setText(advert.getCarKmDriven() + " KM");
        holder.make.setText(advert.getCarMake());
        holder.model.setText(advert.getCarModel());
        holder.adDate.setText(getAdDate(advert.getDateTimeOfAd()));

        // priceQuality starts empty so that rows with no matching value show blank text. setText
        // always runs because holders are reused from other rows.
        String priceQuality = "";
        if (advert.getClickCount() != null) {
            if (!advert.getClickCount().isEmpty() && advert.getClickCount().equals("1003")) {
                priceQuality = "Low Price";
                holder.priceQuality.setVisibility(View.VISIBLE);
            } else if (!advert.getClickCount().isEmpty() && advert.getClickCount().equals("1002")) {
                priceQuality = "Good Price";
                holder.priceQuality.setVisibility(View.VISIBLE);
            } else if (!advert.getClickCount().isEmpty() && advert.getClickCount().equals("1001")) {
                priceQuality = "Best Price";
                holder.priceQuality.setVisibility(View.VISIBLE);
            }
        }
        holder.priceQuality.setText(priceQuality);

        Log.i("Source",advert.getSourceOfAd());
        holder.adSource.setText(advert.getSourceOfAd());

        // The listener is created on every bind and captures this row's advert and position.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // In DUPLICATE mode the car goes to the listener. Other modes pass the Car as the
                // "AdObj" extra, which the language only accepts if Car is Serializable or
                // Parcelable.
                if (mode == CarListScreenMode.DUPLICATE) {
                    listener.onItemClick(advert);
                } else {
                    Intent intent = new Intent(context, CarDetailsActivity.class);
                    intent.putExtra("AdObj", advertList.get(position));
                    context.startActivity(intent);
                }
            }
        });

        // "100" relabels the button for the price-history popup, matching the click handler below.
        // Any other row gets the layout's label back, since holders are recycled.
        holder.visitAd.setText("Visit Ad");
        if(advert.getClickCount()!=null) {
            if (!advert.getClickCount().isEmpty() && advert.getClickCount().equals("100")) {
                holder.visitAd.setText("Price Change History");
            }
        }

        holder.visitAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "100" opens the price-history popup. Any other click count opens the ad URL in a
                // browser.
                if (advert.getClickCount() != null && !advert.getClickCount().isEmpty() && advert.getClickCount().equals("100")) {
                    showFilterDialog(advert.getAddId());
                } else {

                    // Opens the ad URL with ACTION_VIEW, which hands it to whatever app handles
                    // the link.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(advert.getCarAdUrl()));
                    context.startActivity(intent);
                }
            }
        });

        // The heart state is read from the stored favourites on every bind, because a reused
        // holder still shows its previous row's state.
        if (isInTheFavList(advert)) holder.favView.setCheck(true);
        else holder.favView.setCheck(false);
        // The toggle first updates the view and then adds the car to, or removes it from, the
        // stored favourites.
        holder.favView.setStateChangeListener(new FavView.OnStateChangedListener() {
            @Override
            public void onStateChanged(boolean fav) {
                holder.favView.setState(fav);
                if (fav) addToFavList(advert);
                else removeFromList(advert);
            }
        });
    }

    public Car getItem(int position) {
        return advertList.get(position);
    }

    private void addToFavList(Car ad) {
        AppPrefManager.getInstance(context).saveFavCarList(ad);
    }

    /**
     * In FAV mode the car also leaves the shown list. notifyDataSetChanged runs in every mode so
     * rows rebind with the new stored state.
     */
    private void removeFromList(Car advert) {
        AppPrefManager.getInstance(context).removeFromFavList(advert);
        if (mode == CarListScreenMode.FAV) {
            advertList.remove(advert);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return advertList.size();
    }

    /**
     * Cars already present by Car.equals are skipped, including repeats inside adList itself. One
     * full refresh follows the whole batch.
     */
    public void addToList(List<Car> adList) {
        for (Car car : adList) {
            if (!advertList.contains(car))
                advertList.add(car);
        }
        notifyDataSetChanged();
    }

    /**
     * Clears and refills the list object given to the constructor, so the caller's list changes as
     * well. The new contents are copied first, so that list itself may be passed.
     */
    public void setList(List<Car> adList) {
        adList = new ArrayList<>(adList);
        advertList.clear();
        advertList.addAll(adList);
        notifyDataSetChanged();
    }

    /**
     * Empties the caller's list as well, since advertList is that same object.
     */
    public void clearAdapter() {
        advertList.clear();
        notifyDataSetChanged();
    }

    /**
     * Receives row clicks only in DUPLICATE mode.
     */
    public interface OnListInteractionListener {
        void onItemClick(Car car);

    }

    class AvertViewHolder extends RecyclerView.ViewHolder {
        FavView favView;
        ImageView carImage;
        TextView carName, price, fuelType, adSource, mileage, make, model, adDate, priceQuality;
        Button visitAd;
        RelativeLayout rootView;

        /**
         * Each view is looked up once when the holder is created and reused on every bind.
         */
        AvertViewHolder(View itemView) {
            super(itemView);
            favView = (FavView) itemView.findViewById(R.id.fav);
            carImage = (ImageView) itemView.findViewById(R.id.ad_car_image);
            carName = (TextView) itemView.findViewById(R.id.ad_car_name);
            fuelType = (TextView) itemView.findViewById(R.id.fuel);
            price = (TextView) itemView.findViewById(R.id.price);
            adSource = (TextView) itemView.findViewById(R.id.gumtree);
            mileage = (TextView) itemView.findViewById(R.id.milage);
            make = (TextView) itemView.findViewById(R.id.make);
            model = (TextView) itemView.findViewById(R.id.model);
            adDate = (TextView) itemView.findViewById(R.id.tv_ad_date);
            priceQuality = (TextView) itemView.findViewById(R.id.tv_price_quality);
            visitAd = (Button) itemView.findViewById(R.id.btn_visit_ad);
            rootView = (RelativeLayout) itemView.findViewById(R.id.ad_list_root);
        }
    }

    /**
     * Reads the stored list on every call and compares entries with equals. A null list counts as
     * not a favourite.
     */
    private boolean isInTheFavList(Car car) {
        List<Car> list = AppPrefManager.getInstance(context).getFavCarList();
        if (null != list) {
            for (Car entry : list) {
                if (entry.equals(car)) return true;

            }
        }
        return false;
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the default time zone and takes the whole minutes since
     * then. Hours, days and weeks follow by integer division, a month counts as 30 days and a year
     * as 12 such months.
     */
    private String getAdDate(String date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String result = "";
        try {
            Date adDate = simpleDateFormat.parse(date);
            Date now = new Date();

            Log.i(TAG, String.valueOf(now.getMinutes()));

            long different = now.getTime() - adDate.getTime();

            long secondsInMilli = 1000;
            long minutesInMilli = secondsInMilli * 60;

            long elapsedMinutes = different / minutesInMilli;
            long elapsedHours = elapsedMinutes / 60;
            long elapsedDays = elapsedHours / 24;
            long elapsedWeek = elapsedDays / 7;
            long elapsedMonth = elapsedDays / 30;
            long elapsedYear = elapsedMonth / 12;


            String min = (elapsedMinutes > 1) ? "Minutes ago" : "Just Now";
            String hour = (elapsedHours > 1) ? "Hours ago" : "Hour ago";
            String day = (elapsedDays > 1) ? "Days ago" : "Day ago";
            String week = (elapsedWeek > 1) ? "Weeks ago" : "Week ago";
            String month = (elapsedMonth > 1) ? "Months ago" : "Month ago";
            String year = (elapsedYear > 1) ? "Years ago" : "Year ago";

            // Traced through the chain: a gap of 0 or 1 minute, or a future date, gives " Just
            // Now" with a leading space. 45 minutes gives "45 Minutes ago" and 90 minutes gives "1
            // Hour ago". 10 days gives "1 Week ago" and 29 days gives "4 Weeks ago". 45 days gives
            // "1 Month ago" and 400 days gives "1 Year ago".
            result = elapsedMinutes < 60 && elapsedMinutes > 1 ? String.valueOf(elapsedMinutes) + " " + min :
                    elapsedMinutes <= 1 ? " " + min :
                            elapsedHours < 24 ? String.valueOf(elapsedHours) + " " + hour :
                                    elapsedDays < 7 ? String.valueOf(elapsedDays) + " " + day :
                                            elapsedMonth < 1 ? String.valueOf(elapsedWeek) + " " + week :
                                                    elapsedMonth < 12 ? String.valueOf(elapsedMonth) + " " + month :
                                                            String.valueOf(elapsedYear) + " " + year;

        } catch (ParseException exception) {
            exception.printStackTrace();
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }

        return result;
    }





    /***
     *  Show popup of the price change history
     * @param id id of the ad whose price history is shown
     */
    private void showFilterDialog(String id) {

        // The layout is inflated with a null parent because the AlertDialog supplies the container
        // once setView is called.
        AlertDialog.Builder popDialog = new AlertDialog.Builder(context);
        LayoutInflater inflater = context.getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.dialog_price_change, null);

        final RecyclerView recyclerView = (RecyclerView) dialoglayout.findViewById(R.id.rv);
        final ProgressBar progressBar = (ProgressBar) dialoglayout.findViewById(R.id.progress_bar);
        final Button btnClose = (Button) dialoglayout.findViewById(R.id.btn_close);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

        // The request sends the username stored under "__USERNAME__", or null if none is stored,
        // together with the ad id.
        String aUsername = PrefUtils.getFromPrefs(context, "__USERNAME__", null);
        Call<List<PriceFilterResult>> call = apiInterface.getPriceHistory(aUsername, id);
        // enqueue returns at once, so the dialog opens with its progress bar showing, and Retrofit
        // on Android delivers the callbacks on the main thread.
        call.enqueue(new Callback<List<PriceFilterResult>>() {
            @Override
            public void onResponse(Call<List<PriceFilterResult>> call, Response<List<PriceFilterResult>> response) {
                progressBar.setVisibility(View.GONE);
                final List<PriceFilterResult> priceHistory = response.body();
                // A null body, as after an unsuccessful response, hides the progress bar and
                // leaves the list empty.
                if (priceHistory == null) {
                    return;
                }

                //sort the list
                Collections.sort(priceHistory, new Comparator<PriceFilterResult>() {
                    @Override
                    public int compare(PriceFilterResult first, PriceFilterResult second) {
                        return first.getTime().compareTo(second.getTime());
                    }
                });

                PriceFilterAdapter priceFilterAdapter = new PriceFilterAdapter(priceHistory, context);
                recyclerView.setAdapter(priceFilterAdapter);
            }

            @Override
            public void onFailure(Call<List<PriceFilterResult>> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterDialog.dismiss();
            }
        });
        popDialog.setView(dialoglayout);
        // filterDialog is assigned before show, so the close button can reach it from its first
        // click.
        filterDialog = popDialog.create();
        filterDialog.show();
    }
}
