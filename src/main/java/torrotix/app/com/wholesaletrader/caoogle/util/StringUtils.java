/*
 * Returns true only for text that is non-empty and matches Android's built-in email address
 * pattern; null and empty input return false.
 */
package torrotix.app.com.wholesaletrader.caoogle.util;

import android.text.TextUtils;

public class StringUtils {

  public static boolean isValidEmail(CharSequence target) {
    return !TextUtils.isEmpty(target) && android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
  }

}
