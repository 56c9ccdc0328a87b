/*
 * Suggests SpinnerItem entries whose titles contain the typed text. The field data is the list
 * currently shown, and getCount, getItem and getView all read from it. mOriginalValues is a copy
 * of the constructor list, and every filter pass searches that copy. ArrayFilter builds its
 * matches in performFiltering, which Filter runs off the UI thread. publishResults then swaps the
 * matches into data and notifies the view.
 */
package torrotix.app.com.wholesaletrader.caoogle.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import torrotix.app.com.wholesaletrader.caoogle.model.SpinnerItem;

/**
 * AutoComplete Custom Adapter
 */


public class AutoCompleteAdapter extends ArrayAdapter<SpinnerItem> {
    /**
     * data starts as the caller's list and is replaced by every published filter result.
     */
    private List<SpinnerItem> data, suggestions;
    private Context context;
    private ArrayFilter mFilter;
    /**
     * This copy is taken at construction, so later changes to the caller's list do not change what
     * filtering searches.
     */
    private ArrayList<SpinnerItem> mOriginalValues;

    /**
     * No objects are passed to super, so ArrayAdapter's own list stays empty; getCount and getItem
     * are overridden to read data instead.
     */
    public AutoCompleteAdapter(Context context, int rowResource, List<SpinnerItem> objects) {
        super(context, rowResource);
        this.context = context;
        this.data = objects;
        mOriginalValues = new ArrayList<>(data);
        this.suggestions = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Nullable
    @Override
    public SpinnerItem getItem(int position) {
        return data.get(position);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        String name = getItem(position).getTitle();
        TextView tv = (TextView) view;
        tv.setText(name);
        return view;
    }

    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new ArrayFilter();
        }
        return mFilter;
    }

    private class ArrayFilter extends Filter {
        /**
         * Guards the copies taken from mOriginalValues.
         */
        private final Object lock = new Object();

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            if (mOriginalValues == null) {
                synchronized (lock) {
                    mOriginalValues = new ArrayList<>(data);
                }
            }

            // A null or empty constraint returns a copy of every original item, so clearing the
            // field shows the full list again.
            if (prefix == null || prefix.length() == 0) {
                ArrayList<SpinnerItem> list;
                synchronized (lock) {
                    list = new ArrayList<>(mOriginalValues);
                }
                results.values = list;
                results.count = list.size();
            } else {
                // The match is case-insensitive and may fall anywhere in the title: typing "ED"
                // becomes "ed", which matches a title such as "Sedan". Every pass searches
                // mOriginalValues rather than the narrowed data, so deleting characters widens the
                // results again.
                String prefixString = prefix.toString().toLowerCase();
                final ArrayList<SpinnerItem> values = mOriginalValues;

                final int count = values.size();
                final ArrayList<SpinnerItem> newValues = new ArrayList<>(count);

                for (int i = 0; i < count; i++) {
                    final SpinnerItem value = values.get(i);
                    if(value.getTitle().toLowerCase().contains(prefixString)){
                       // add it to the list.
                       newValues.add(value);
                    }
                }

                results.values = newValues;
                results.count = newValues.size();
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            if (results.values != null) {
                data = (ArrayList<SpinnerItem>) results.values;
            } else {
                data = new ArrayList<>();
            }
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
