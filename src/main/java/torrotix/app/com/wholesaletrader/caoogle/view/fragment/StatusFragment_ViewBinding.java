/*
 * Connects StatusFragment's bound fields to views in the inflated layout, looking each one up by
 * id and type. unbind clears the fields again and may run only once per binding.
 */
package torrotix.app.com.wholesaletrader.caoogle.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;

import torrotix.app.com.wholesaletrader.R;

public class StatusFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. A null value means the bindings are already
   * gone.
   */
  private StatusFragment target;

  @UiThread
  public StatusFragment_ViewBinding(StatusFragment target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field description if the id is missing from source or the
    // view has another type.
    target.spinnerCarMake = Utils.findRequiredViewAsType(source, R.id.spinner_car_make, "field 'spinnerCarMake'", Spinner.class);
    target.spinnerCarModel = Utils.findRequiredViewAsType(source, R.id.spinner_car_model, "field 'spinnerCarModel'", Spinner.class);
    target.spinnerYear = Utils.findRequiredViewAsType(source, R.id.spinner_year, "field 'spinnerYear'", Spinner.class);
    target.spinnerState = Utils.findRequiredViewAsType(source, R.id.spinner_state, "field 'spinnerState'", Spinner.class);
    target.barChart = Utils.findRequiredViewAsType(source, R.id.barChart, "field 'barChart'", BarChart.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StatusFragment target = this.target;
    // A second unbind call throws instead of silently clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinnerCarMake = null;
    target.spinnerCarModel = null;
    target.spinnerYear = null;
    target.spinnerState = null;
    target.barChart = null;
    target.rootView = null;
  }
}
