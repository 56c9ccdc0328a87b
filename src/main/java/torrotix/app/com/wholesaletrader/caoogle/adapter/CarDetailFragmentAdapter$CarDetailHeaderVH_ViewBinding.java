/*
 * Binds CarDetailHeaderVH's textViewTitle to the tv_title view found in the row, and clears that
 * field again when unbind runs.
 */
package torrotix.app.com.wholesaletrader.caoogle.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import torrotix.app.com.wholesaletrader.R;

public class CarDetailFragmentAdapter$CarDetailHeaderVH_ViewBinding implements Unbinder {
  private CarDetailFragmentAdapter.CarDetailHeaderVH target;

  @UiThread
  public CarDetailFragmentAdapter$CarDetailHeaderVH_ViewBinding(
      CarDetailFragmentAdapter.CarDetailHeaderVH target, View source) {
    this.target = target;

    // Throws an exception naming the field when tv_title is missing from source or is not a
    // TextView.
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'textViewTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarDetailFragmentAdapter.CarDetailHeaderVH target = this.target;
    // unbind works once: target is cleared first, so a second call fails with this exception.
    // @CallSuper requires any override to call this method.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewTitle = null;
  }
}
