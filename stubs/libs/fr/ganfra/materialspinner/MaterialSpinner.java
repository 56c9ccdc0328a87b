package fr.ganfra.materialspinner;

import android.content.Context;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;

/**
 * Stand-in for the MaterialSpinner library: a plain AppCompatSpinner usable from layouts. It adds
 * no hint row, so positions are those of the adapter's items; a negative position (no stored
 * choice) keeps the item shown.
 */
public class MaterialSpinner extends AppCompatSpinner {

    public MaterialSpinner(Context context) {
        super(context);
    }

    public MaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setSelection(int position) {
        if (position >= 0) {
            super.setSelection(position);
        }
    }
}
