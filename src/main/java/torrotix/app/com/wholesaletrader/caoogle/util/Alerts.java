/*
 * Shows a Snackbar anchored to the given CoordinatorLayout; the two-argument form uses
 * Snackbar.LENGTH_LONG and delegates to the three-argument form.
 */
package torrotix.app.com.wholesaletrader.caoogle.util;

import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;

public class Alerts {

  public static void showSnackBar(CoordinatorLayout coordinatorLayout, String message) {
    showSnackBar(coordinatorLayout, message, Snackbar.LENGTH_LONG);
  }

  public static void showSnackBar(CoordinatorLayout coordinatorLayout, String msg, int duration) {
    Snackbar.make(coordinatorLayout, msg, duration).show();
  }
}
