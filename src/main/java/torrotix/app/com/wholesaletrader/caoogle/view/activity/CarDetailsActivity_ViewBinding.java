/*
 * Connects CarDetailsActivity's annotated view fields to the views in its layout, and clears them
 * again. ButterKnife.bind on the activity creates this binding, which looks up each id under the
 * given root, casts the view to the field's type and assigns it. unbind nulls the same fields and
 * can run only once.
 */
package torrotix.app.com.wholesaletrader.caoogle.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import torrotix.app.com.wholesaletrader.R;

public class CarDetailsActivity_ViewBinding implements Unbinder {
  private CarDetailsActivity target;

  @UiThread
  public CarDetailsActivity_ViewBinding(CarDetailsActivity target) {
    // Without an explicit root, lookups start from the window's decor view, so the content view
    // must already be set, as onCreate does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarDetailsActivity_ViewBinding(CarDetailsActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type raises an exception naming
    // the field given in the quoted description.
    target.addTrigger = Utils.findRequiredViewAsType(source, R.id.addTrigger, "field 'addTrigger'", Button.class);
    target.ad_id = Utils.findRequiredViewAsType(source, R.id.txtId, "field 'ad_id'", TextView.class);
    target.make = Utils.findRequiredViewAsType(source, R.id.txtmake, "field 'make'", TextView.class);
    target.badge = Utils.findRequiredViewAsType(source, R.id.txtbadge, "field 'badge'", TextView.class);
    target.body = Utils.findRequiredViewAsType(source, R.id.txtbody, "field 'body'", TextView.class);
    target.carmodel = Utils.findRequiredViewAsType(source, R.id.txtcarmodle, "field 'carmodel'", TextView.class);
    target.url = Utils.findRequiredViewAsType(source, R.id.txturl, "field 'url'", TextView.class);
    target.ad_source = Utils.findRequiredViewAsType(source, R.id.txtadsource, "field 'ad_source'", TextView.class);
    target.fuel = Utils.findRequiredViewAsType(source, R.id.txtfuel, "field 'fuel'", TextView.class);
    target.adDate = Utils.findRequiredViewAsType(source, R.id.tv_ad_date, "field 'adDate'", TextView.class);
    target.carPrice = Utils.findRequiredViewAsType(source, R.id.txt_car_price, "field 'carPrice'", TextView.class);
    target.carKm = Utils.findRequiredViewAsType(source, R.id.txt_car_km, "field 'carKm'", TextView.class);
    target.carYear = Utils.findRequiredViewAsType(source, R.id.txt_car_year, "field 'carYear'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarDetailsActivity target = this.target;
    // Because target is cleared before the fields, a second unbind finds null and throws instead
    // of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addTrigger = null;
    target.ad_id = null;
    target.make = null;
    target.badge = null;
    target.body = null;
    target.carmodel = null;
    target.url = null;
    target.ad_source = null;
    target.fuel = null;
    target.adDate = null;
    target.carPrice = null;
    target.carKm = null;
    target.carYear = null;
  }
}
