/*
 * Shows one profit_across_states_item row per ProfitByStates entry. Each row pairs a car's make,
 * model, fuel type, badge and year with two states, the price in each and the profit between them.
 * Entries are read by position at bind time, and setProfitByStatesList swaps the list and redraws.
 */
package torrotix.app.com.wholesaletrader.caoogle.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import torrotix.app.com.wholesaletrader.R;
import torrotix.app.com.wholesaletrader.caoogle.model.ProfitByStates;

public class ProfitByStateAdapter extends RecyclerView.Adapter<ProfitByStateAdapter.ViewHolder> {

    public Context context;
    public List<ProfitByStates> profitByStatesList;

    public ProfitByStateAdapter(Context context,List<ProfitByStates> profitByStatesList) {
        this.context = context;
        this.profitByStatesList = profitByStatesList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.profit_across_states_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Make and model are joined with a single space, giving "Make Model".
        holder.title.setText(profitByStatesList.get(position).getMake() + " " +
                        profitByStatesList.get(position).getModel());
        holder.fuelType.setText(profitByStatesList.get(position).getFuelType());
        holder.badge.setText(profitByStatesList.get(position).getBadge());
        // The year goes through String.valueOf because setText with an int would be read as a
        // string resource id.
        holder.year.setText(String.valueOf(profitByStatesList.get(position).getYear()));
        holder.firstState.setText(profitByStatesList.get(position).getFirstState());
        holder.secondState.setText(profitByStatesList.get(position).getSecondState());
        // Prices and profit get a "$" prefix and otherwise show the value's own string form, so
        // 12000 shows as "$12000".
        holder.firstPrice.setText("$"+profitByStatesList.get(position).getFirstPrice());
        holder.secondPrice.setText("$"+profitByStatesList.get(position).getSecondPrice());
        holder.profit.setText("$"+profitByStatesList.get(position).getProfit());
    }

    @Override
    public int getItemCount() {
        return profitByStatesList.size();
    }


    /**
     * First empties the list currently held, which the caller that supplied it still sees. It then
     * holds the new list by reference without copying it and redraws every row.
     */
    public void setProfitByStatesList(List<ProfitByStates> profitByStatesList){
        this.profitByStatesList.clear();
        this.profitByStatesList = profitByStatesList;
        notifyDataSetChanged();
    }

    /**
     * Looks up the nine text views once per inflated row, so a bind only sets text.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title,
                fuelType,
                badge,
                year,
                firstState,
                secondState,
                firstPrice,
                secondPrice,
                profit;
        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.txt_car_title);
            fuelType = (TextView) itemView.findViewById(R.id.txt_fuel_type);
            badge = (TextView) itemView.findViewById(R.id.txt_badge);
            year = (TextView) itemView.findViewById(R.id.txt_year);
            firstState = (TextView) itemView.findViewById(R.id.txt_first_state);
            secondState = (TextView) itemView.findViewById(R.id.txt_second_state);
            firstPrice = (TextView) itemView.findViewById(R.id.txt_first_price);
            secondPrice = (TextView) itemView.findViewById(R.id.txt_second_price);
            profit = (TextView) itemView.findViewById(R.id.txt_profit);
        }
    }
}
