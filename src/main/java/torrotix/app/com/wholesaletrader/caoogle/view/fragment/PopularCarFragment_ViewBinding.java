/*
 * Assigns PopularCarFragment's bound fields from views found in the inflated layout and clears
 * them again on unbind. The constructor throws if any required id is missing or its view has the
 * wrong type.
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

public class PopularCarFragment_ViewBinding implements Unbinder {
  private PopularCarFragment target;

  @UiThread
  public PopularCarFragment_ViewBinding(PopularCarFragment target, View source) {
    this.target = target;

    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.rootView = Utils.findRequiredView(source, R.id.rootView, "field 'rootView'");
    target.dateFilter = Utils.findRequiredViewAsType(source, R.id.datebtns, "field 'dateFilter'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PopularCarFragment target = this.target;
    // unbind works only once: the first call clears target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
    target.rootView = null;
    target.dateFilter = null;
  }
}
