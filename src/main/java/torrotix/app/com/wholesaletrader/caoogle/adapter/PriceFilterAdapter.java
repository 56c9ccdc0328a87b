/*
 * Binds a list of PriceFilterResult entries to RecyclerView rows. onCreateViewHolder inflates
 * price_filter_item and keeps its two TextViews in a ViewHolder, and onBindViewHolder fills them
 * from the entry at the row's position. The adapter keeps the list reference it was given, so the
 * list's size sets the row count, and a change to the list shows only after the RecyclerView is
 * notified.
 */
package torrotix.app.com.wholesaletrader.caoogle.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import torrotix.app.com.wholesaletrader.R;
import torrotix.app.com.wholesaletrader.caoogle.model.PriceFilterResult;

/**
 * Rows of a car's price history, one price and its date each, shown in the price change dialog.
 */
public class PriceFilterAdapter extends RecyclerView.Adapter<PriceFilterAdapter.ViewHolder> {

    private List<PriceFilterResult> priceFilterResults;
    private Activity context;

    public PriceFilterAdapter(List<PriceFilterResult> priceFilterResults, Activity context) {
        this.priceFilterResults = priceFilterResults;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed with attachToRoot false, so the row gets its layout params from the
        // RecyclerView, which attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.price_filter_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PriceFilterResult priceFilterResult = priceFilterResults.get(position);
        // The stored text is shown after a dollar sign without number formatting, so a new price
        // of 12500 shows as $12500.
        holder.price.setText("$" + priceFilterResult.getNewPrice());
        holder.date.setText(priceFilterResult.getTime());
    }

    @Override
    public int getItemCount() {
        return priceFilterResults.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView price, date;

        public ViewHolder(View itemView) {
            super(itemView);
            price = (TextView) itemView.findViewById(R.id.tv_price);
            date = (TextView) itemView.findViewById(R.id.tv_date);
        }
    }
}
