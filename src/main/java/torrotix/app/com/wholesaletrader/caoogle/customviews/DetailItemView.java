/*
 * A reusable view that inflates car_detail_item into itself and shows a title next to a value
 * through setTitle and setValue. Each constructor runs init, which inflates the layout and binds
 * the two text views with ButterKnife, but only outside the layout editor's edit mode.
 */
package torrotix.app.com.wholesaletrader.caoogle.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import torrotix.app.com.wholesaletrader.R;

public class DetailItemView extends RelativeLayout {
    @BindView(R.id.tv_title)
    TextView textViewTitle;
    @BindView(R.id.tv_value)
    TextView textViewValue;

    public DetailItemView(Context context) {
        super(context);
        // Skipping init in edit mode leaves both text views null, so setTitle and setValue work
        // only outside the editor.
        if (!isInEditMode()) {
            init(context);
        }
    }

    public DetailItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            init(context);
        }
    }

    public DetailItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            init(context);
        }

    }

    private void init(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Passing this as the root attaches the inflated layout as this view's own children, so
        // ButterKnife finds the bound views under it.
        View rootView = layoutInflater.inflate(R.layout.car_detail_item, this);
        ButterKnife.bind(this, rootView);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setTitle(String title) {
        textViewTitle.setText(title);
    }
  public void setValue(String value) {
      textViewValue.setText(value);
  }
}
