/*
 * Connects CertifiedCarsFragment's three view fields to the views with ids rv, rootView and
 * datebtns in the inflated layout, and clears them again in unbind.
 */
package torrotix.app.com.wholesaletrader.caoogle.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import torrotix.app.com.wholesaletrader.R;

public class CertifiedCarsFragment_ViewBinding implements Unbinder {
  private CertifiedCarsFragment target;

  @UiThread
  public CertifiedCarsFragment_ViewBinding(CertifiedCarsFragment target, View source) {
    this.target = target;

    // Each lookup is required: ButterKnife's Utils throws if the id is missing or the view has the
    // wrong type.
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.rootView = Utils.findRequiredView(source, R.id.rootView, "field 'rootView'");
    target.dateFilter = Utils.findRequiredViewAsType(source, R.id.datebtns, "field 'dateFilter'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CertifiedCarsFragment target = this.target;
    // unbind may run only once per binding; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
    target.rootView = null;
    target.dateFilter = null;
  }
}
