/*
 * Links the fragment's bound fields to views in its inflated layout and later clears them. The
 * constructor looks up each id in the source view and assigns the result to the target field.
 * unbind sets those fields back to null and works only once.
 */
package torrotix.app.com.wholesaletrader.caoogle.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import torrotix.app.com.wholesaletrader.R;

public class DuplicateDetailFragment_ViewBinding implements Unbinder {
  private DuplicateDetailFragment target;

  @UiThread
  public DuplicateDetailFragment_ViewBinding(DuplicateDetailFragment target, View source) {
    this.target = target;

    // A missing view or one of the wrong type throws, and the message names the field.
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.ad_details_image, "field 'imageView'", ImageView.class);
    target.rootView = Utils.findRequiredView(source, R.id.rootView, "field 'rootView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DuplicateDetailFragment target = this.target;
    // A second call fails here because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
    target.imageView = null;
    target.rootView = null;
  }
}
