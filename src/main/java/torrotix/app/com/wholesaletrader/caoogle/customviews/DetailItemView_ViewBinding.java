/*
 * Fills DetailItemView's two TextView fields by looking up their ids and clears them again on
 * unbind. The two-argument constructor searches a given source view, and findRequiredViewAsType
 * fails when a required id is not found there.
 */
package torrotix.app.com.wholesaletrader.caoogle.customviews;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import torrotix.app.com.wholesaletrader.R;

public class DetailItemView_ViewBinding implements Unbinder {
  private DetailItemView target;

  @UiThread
  public DetailItemView_ViewBinding(DetailItemView target) {
    // Uses the target as its own source, so the views are searched among the target's children.
    this(target, target);
  }

  @UiThread
  public DetailItemView_ViewBinding(DetailItemView target, View source) {
    this.target = target;

    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'textViewTitle'", TextView.class);
    target.textViewValue = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'textViewValue'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailItemView target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of clearing fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewTitle = null;
    target.textViewValue = null;
  }
}
