/*
 * Shows a list of PriceChangeDetail entries, each one as a duplicate_detail_item row that holds
 * three DetailItemView fields. onCreateViewHolder ignores viewType and always returns a
 * CarDetailItemVH, which ButterKnife binds in its constructor. onBindViewHolder casts the holder
 * to that type and writes the old price, new price and time. The list is kept by reference, so
 * anyone changing it must notify the adapter.
 */
package torrotix.app.com.wholesaletrader.caoogle.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import torrotix.app.com.wholesaletrader.R;
import torrotix.app.com.wholesaletrader.caoogle.customviews.DetailItemView;
import torrotix.app.com.wholesaletrader.caoogle.model.PriceChangeDetail;

public class CarDetailFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<PriceChangeDetail> data;

    private static final int TYPE_HEADER = 1;
    private static final int TYPE_ITEM = 2;


    public CarDetailFragmentAdapter(List<PriceChangeDetail> data, Context context) {
        this.data = data;
        this.context =context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.duplicate_detail_item, parent, false);
        return new CarDetailItemVH(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PriceChangeDetail detail = data.get(position);
        // The cast holds because onCreateViewHolder returns a CarDetailItemVH for every view type.
        CarDetailItemVH itemVH = (CarDetailItemVH) holder;

       // The titles do not follow the field names: dvFuleType shows the old price, dvKm the new
       // price and dvPrice the date. getOldPrice is passed in directly, while the new price and
       // time go through String.valueOf.
       itemVH.dvFuleType.setTitle("Old Price");
       itemVH.dvFuleType.setValue(detail.getOldPrice());

       itemVH.dvKm.setTitle("New Price");
       itemVH.dvKm.setValue(String.valueOf(detail.getNewPrice()));

       itemVH.dvPrice.setTitle("Date");
       itemVH.dvPrice.setValue(String.valueOf(detail.getTime()));

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Binds tv_title to textViewTitle through ButterKnife when the holder is constructed.
     */
    class CarDetailHeaderVH extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView textViewTitle;

        public CarDetailHeaderVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class CarDetailItemVH extends RecyclerView.ViewHolder {
        @BindView(R.id.dv_fuel_type)
        DetailItemView dvFuleType;
        @BindView(R.id.dv_km)
        DetailItemView dvKm;
        @BindView(R.id.dv_price)
        DetailItemView dvPrice;


        public CarDetailItemVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
