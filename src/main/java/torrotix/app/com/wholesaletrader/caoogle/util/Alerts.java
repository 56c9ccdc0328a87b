package torrotix.app.com.wholesaletrader.caoogle.util;

import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;

public class Alerts {

  public static void showSnackBar(CoordinatorLayout coordinatorLayout, String message) {
    // 0 equals Snackbar.LENGTH_LONG, so this overload shows a long snackbar.
    int duration = 0;
    showSnackBar(coordinatorLayout, message, duration);
  }

  public static void showSnackBar(CoordinatorLayout coordinatorLayout, String msg, int duration) {
    Snackbar.make(coordinatorLayout, msg, duration).show();
  }
}
