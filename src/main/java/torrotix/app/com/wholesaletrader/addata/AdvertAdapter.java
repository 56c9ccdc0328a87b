/*
 * Binds Advert objects to rows of a RecyclerView. Each row shows the image, loaded by Picasso, a
 * joined name, the price, fuel and kilometres, and a label for the listing site. The adapter keeps
 * the caller's list object. addToList appends only adverts not already present, judged by
 * Advert.equals, and clearAdapter empties the list. Both then redraw everything with a single
 * notifyDataSetChanged.
 */
package torrotix.app.com.wholesaletrader.addata;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import torrotix.app.com.wholesaletrader.R;

public class AdvertAdapter extends RecyclerView.Adapter<AdvertAdapter.AvertViewHolder> {

    private List<Advert> advertList;
    private Context context;

    /**
     * The list reference is kept as given, so addToList and clearAdapter change the caller's list
     * object too.
     */
    public AdvertAdapter(List<Advert> advertList, Context context) {
        this.context = context;
        this.advertList = advertList;
    }

    @Override
    public AvertViewHolder onCreateViewHolder(ViewGroup parent,
                                              int viewType) {

        // create a new view
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ad_list_item, parent, false);

        // create ViewHolder

        AvertViewHolder itemViewHolder = new AvertViewHolder(itemLayoutView);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(AvertViewHolder viewHolder, int position) {

        // - get element from the dataset at this position
        final Advert advert = advertList.get(position);

        // fit() waits until the ImageView has been measured and scales the image to it.
        // centerCrop() then fills the view and trims the overflow.
        Picasso.with(context).load(advert.getCarImage()).fit().centerCrop().into(viewHolder.carImage);
        // The fields are joined as make-model-year-badge. A null field is printed as the text
        // "null".
        viewHolder.carName.setText(advert.getCarMake() + "-" + advert.getCarModel() + "-" + advert.getCarYear() + "-" + advert.getCarBadge() );
        // The price is shown as received with a "$" prefix, e.g. "12500" becomes "$12500". No
        // number formatting is applied.
        viewHolder.carPrice.setText("$" + advert.getCarPrice());
        viewHolder.fuelTypeKm.setText(advert.getCarFuelType() + " * " + advert.getCarKmDriven() + " KM");

        // The source is matched by a case-sensitive substring, and a null source throws. If
        // nothing matches, the label is cleared, so a recycled row drops the previous advert's
        // source.
        if(advert.getSourceOfAd().contains("carsales"))
            viewHolder.adSource.setText("    (CarSales)");
        else if(advert.getSourceOfAd().contains("gumtree"))
            viewHolder.adSource.setText("    (GumTree)");
        else if(advert.getSourceOfAd().contains("carsguide"))
            viewHolder.adSource.setText("    (CarsGuide)");
        else
            viewHolder.adSource.setText("");

        // set click listener on every item
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    @Override
    public int getItemCount() {
        return advertList.size();
    }

    /**
     * contains uses Advert.equals, so any advert whose image URL is already present is skipped.
     * This includes a repeat within advertListToAdd, because its first copy has already been
     * added. Each check scans the whole list.
     */
    public void addToList(List<Advert> advertListToAdd) {
       for(Advert advert : advertListToAdd) {
           if (!advertList.contains(advert)) {
               advertList.add(advert);
           }
       }

        // One full notify after the loop, rather than one per insert, redraws the rows once.
        notifyDataSetChanged();
    }
    /**
     * The list is emptied in place, so anyone holding the list passed to the constructor sees it
     * emptied too.
     */
    public void clearAdapter() {
        advertList.clear();
        notifyDataSetChanged();
    }
    // Create your Advert ViewHolder here
    public class AvertViewHolder extends RecyclerView.ViewHolder {
        public ImageView carImage;
        public TextView carName, fuelTypeKm, carPrice, adSource;
        public LinearLayout rootView;

        public AvertViewHolder(View itemLayout) {
            super(itemLayout);
            carImage = (ImageView) itemLayout.findViewById(R.id.ad_car_image);
            carName = (TextView) itemLayout.findViewById(R.id.ad_car_name);
            fuelTypeKm = (TextView) itemLayout.findViewById(R.id.ad_fuel_type_km);
            carPrice = (TextView) itemLayout.findViewById(R.id.ad_car_price);
            adSource = (TextView) itemLayout.findViewById(R.id.ad_source);
            rootView = (LinearLayout) itemLayout.findViewById(R.id.ad_list_root);
        }
    }


}
