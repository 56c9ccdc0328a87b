/*
 * Shows a list of CertifiedCars in a RecyclerView, one certified_car_list_item row per entry. Each
 * bind loads the car image with Picasso and fills the text fields from the entry. A row tap goes
 * to the OnListInteractionListener, and the visit button opens the entry's ad URL in a viewer app.
 * The list object given to the constructor is the one the adapter reads and edits: addToList,
 * setList and clearAdapter each change it in place and then redraw all rows with
 * notifyDataSetChanged.
 */
package torrotix.app.com.wholesaletrader.caoogle.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import torrotix.app.com.wholesaletrader.R;
import torrotix.app.com.wholesaletrader.caoogle.enums.CarListScreenMode;
import torrotix.app.com.wholesaletrader.caoogle.model.Car;
import torrotix.app.com.wholesaletrader.caoogle.model.CertifiedCars;
import torrotix.app.com.wholesaletrader.caoogle.util.AppPrefManager;

public class CertifiedCarsAdapter extends RecyclerView.Adapter<CertifiedCarsAdapter.AvertViewHolder> {

    public static final String TAG = "CertifiedCarsAdapter";
    /**
     * Held by reference and not copied, so edits made here show in the caller's list and the
     * reverse. Rows only update after changes made outside once a notify call runs.
     */
    private List<CertifiedCars> advertList;
    private Context context;
    private OnListInteractionListener listener;
    private CarListScreenMode mode;

    public CertifiedCarsAdapter(List<CertifiedCars> adverts, Context context, CarListScreenMode mode) {
        this.context = context;
        this.advertList = adverts;
        this.mode = mode;
    }

    public void setListener(OnListInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public AvertViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.certified_car_list_item, parent, false);
        AvertViewHolder holder = new AvertViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(AvertViewHolder holder, int position) {
        final CertifiedCars advert = advertList.get(position);
        // fit() waits until the ImageView has its size and scales the image to it. centerCrop()
        // then fills that box by trimming the overflow instead of stretching.
        Picasso.with(context).load(advert.getCarImage())
                .fit()
                .centerCrop()
                .into(holder.carImage);
        // The title joins make, model, build date and badge with hyphens, giving
        // "Make-Model-Year-Badge".
        holder.carName.setText(advert.getCarMake() + "-" + advert.getCarModel() + "-" + advert.getBuildDate() + "-" + advert.getCarBadge());
        holder.fuelType.setText(advert.getCarFuelType());
        // The distance gets a " KM" suffix, so a value of 45000 shows as "45000 KM".
        holder.km.setText(advert.getCarKmDriven() + " KM");
        holder.badge.setText(advert.getCarBadge());
        holder.make.setText(advert.getCarMake());
        holder.model.setText(advert.getCarModel());
        holder.year.setText(advert.getBuildDate());
        // A tapped row goes to the listener, which must be set by then.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(advert);
            }
        });
        // The button opens the entry's own ad page with ACTION_VIEW, leaving it to whichever app
        // handles that URL.
        holder.visitAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No new-task flag is set, so the context given to the constructor must be an
                // Activity for this start to succeed.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(advert.getCarAdUrl()));
                context.startActivity(intent);
            }
        });
    }


    /**
     * Reads by position straight from the held list, so a position outside 0 to size-1 throws from
     * List.get.
     */
    public CertifiedCars getItem(int position) {
        return advertList.get(position);
    }


    @Override
    public int getItemCount() {
        return advertList.size();
    }

    /**
     * Appends each incoming entry unless an equal one, by CertifiedCars.equals, is already held.
     * Entries added earlier in the same call count, so repeats inside one batch are kept once. The
     * parameter shadows the field, so "this." marks the adapter's own list.
     */
    public void addToList(List<CertifiedCars> advertList) {
        for (CertifiedCars data : advertList) {
            if (!this.advertList.contains(data)) {
                this.advertList.add(data);
            }
        }
        // A single full redraw runs after the whole batch rather than one per item.
        notifyDataSetChanged();
    }

    /**
     * Replaces the contents in place, so the adapter keeps holding the same list object. The new
     * contents are copied first, so that list itself may be passed.
     */
    public void setList(List<CertifiedCars> advertList) {
        advertList = new ArrayList<>(advertList);
        this.advertList.clear();
        this.advertList.addAll(advertList);
        notifyDataSetChanged();
    }

    /**
     * Empties the held list object itself, so the caller's list from the constructor is emptied
     * too.
     */
    public void clearAdapter() {
        advertList.clear();
        notifyDataSetChanged();
    }

    /**
     * Reads the saved favourites from AppPrefManager on each call and scans them with Car.equals.
     * A null saved list counts as no favourites.
     */
    private boolean isInTheFavList(Car car) {
        List<Car> favCars = AppPrefManager.getInstance(context).getFavCarList();
        if (favCars != null) {
            for (Car tempCar : favCars) {
                if (tempCar.equals(car)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Receives the entry behind a tapped row from the row click handler.
     */
    public interface OnListInteractionListener {
        void onItemClick(CertifiedCars car);
    }

    /**
     * Looks up each child view once per inflated row, so a bind only sets values. The ids come
     * from certified_car_list_item.
     */
    class AvertViewHolder extends RecyclerView.ViewHolder {
        ImageView carImage;
        TextView carName;
        TextView fuelType;
        TextView km;
        TextView badge;
        TextView make;
        TextView model;
        LinearLayout rootView;
        Button visitAd;
        TextView year;

        AvertViewHolder(View itemView) {
            super(itemView);
            carImage = (ImageView) itemView.findViewById(R.id.ad_car_image);
            carName = (TextView) itemView.findViewById(R.id.ad_car_name);
            fuelType = (TextView) itemView.findViewById(R.id.fuel);
            km = (TextView) itemView.findViewById(R.id.km_driven);
            badge = (TextView) itemView.findViewById(R.id.badge);
            make = (TextView) itemView.findViewById(R.id.make);
            model = (TextView) itemView.findViewById(R.id.model);
            year = (TextView) itemView.findViewById(R.id.year);
            visitAd = (Button) itemView.findViewById(R.id.btn_visit_ad);
            rootView = (LinearLayout) itemView.findViewById(R.id.ad_list_root);

        }
    }

}
