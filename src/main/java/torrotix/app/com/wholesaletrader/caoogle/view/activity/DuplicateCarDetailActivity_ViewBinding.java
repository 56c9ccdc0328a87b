/*
 * Binds DuplicateCarDetailActivity's RecyclerView, header ImageView and root View to their layout
 * ids, using the window's decor view as the default search root. unbind nulls them again and
 * throws if called a second time.
 */
package torrotix.app.com.wholesaletrader.caoogle.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import torrotix.app.com.wholesaletrader.R;

public class DuplicateCarDetailActivity_ViewBinding implements Unbinder {
  private DuplicateCarDetailActivity target;

  @UiThread
  public DuplicateCarDetailActivity_ViewBinding(DuplicateCarDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DuplicateCarDetailActivity_ViewBinding(DuplicateCarDetailActivity target, View source) {
    this.target = target;

    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.ad_details_image, "field 'imageView'", ImageView.class);
    // rootView is used only as a plain View anchor for the snackbar, so it is found without a type
    // cast.
    target.rootView = Utils.findRequiredView(source, R.id.rootView, "field 'rootView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DuplicateCarDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
    target.imageView = null;
    target.rootView = null;
  }
}
