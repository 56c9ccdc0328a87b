/*
 * Backs a spinner with a list of SpinnerItem and shows each item's title in both the closed view
 * and the drop-down. The parent ArrayAdapter is given no items, so count and item lookup are
 * overridden to read the held list instead.
 */
package torrotix.app.com.wholesaletrader.caoogle.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import torrotix.app.com.wholesaletrader.caoogle.model.SpinnerItem;

public class SpinnerAdapter extends ArrayAdapter<SpinnerItem> {
    private Context context;
    private List<SpinnerItem> data;

    public SpinnerAdapter(Context context, int textViewResourceId, List<SpinnerItem> objects) {
        super(context, textViewResourceId);
        this.context = context;
        data = objects;
    }

    /**
     * Overridden because the parent's own list is empty; the parent's count would be zero rows.
     */
    public int getCount(){
        return data.size();
    }
    @Nullable
    public SpinnerItem getItem(int position){
        return data.get(position);
    }

    @NonNull
    public View getView(int position, View convertView, ViewGroup parent){
        // The parent inflates the row from textViewResourceId, whose root must be a TextView for
        // the cast below. Its default text is then replaced with the item's title.
        View row = super.getView(position, convertView, parent);
        String item = getItem(position).getTitle();
        ((TextView) row).setText(item);
        return row;
    }
    /**
     * Works the same as getView for the open list, so drop-down rows also show titles.
     */
    public View getDropDownView(int position, View convertView, ViewGroup parent){
        View row = super.getDropDownView(position, convertView, parent);
        String item = getItem(position).getTitle();
        ((TextView) row).setText(item);
        return row;
    }
}
