/*
 * Binds CarDetailItemVH's three DetailItemView fields to dv_km, dv_price and dv_fuel_type in the
 * row view, and clears all three when unbind runs.
 */
package torrotix.app.com.wholesaletrader.caoogle.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import torrotix.app.com.wholesaletrader.R;
import torrotix.app.com.wholesaletrader.caoogle.customviews.DetailItemView;

public class CarDetailFragmentAdapter$CarDetailItemVH_ViewBinding implements Unbinder {
  private CarDetailFragmentAdapter.CarDetailItemVH target;

  @UiThread
  public CarDetailFragmentAdapter$CarDetailItemVH_ViewBinding(
      CarDetailFragmentAdapter.CarDetailItemVH target, View source) {
    this.target = target;

    // Each lookup throws an exception naming its field when the id is missing or the view is not a
    // DetailItemView.
    target.dvKm = Utils.findRequiredViewAsType(source, R.id.dv_km, "field 'dvKm'", DetailItemView.class);
    target.dvPrice = Utils.findRequiredViewAsType(source, R.id.dv_price, "field 'dvPrice'", DetailItemView.class);
    target.dvFuleType = Utils.findRequiredViewAsType(source, R.id.dv_fuel_type, "field 'dvFuleType'", DetailItemView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarDetailFragmentAdapter.CarDetailItemVH target = this.target;
    // Clearing target before the fields makes any repeated unbind fail here. @CallSuper requires
    // overrides to call this method.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dvKm = null;
    target.dvPrice = null;
    target.dvFuleType = null;
  }
}
