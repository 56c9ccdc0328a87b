package torrotix.app.com.wholesaletrader.caoogle.util;

import android.text.InputFilter;
import android.text.Spanned;

public class InputFilterMinMax implements InputFilter {

  private int min, max;

  public InputFilterMinMax(int min, int max) {
    this.min = min;
    this.max = max;
  }

  public InputFilterMinMax(String min, String max) {
    this.min = Integer.parseInt(min);
    this.max = Integer.parseInt(max);
  }

  @Override
  public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
    try {
      // Tests the text the edit leaves: dest with dstart..dend replaced by source's start..end; for
      // example, "3" typed between "1" and "2" checks 132. Emptying the field is let through.
      String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
      if (result.isEmpty() || isInRange(min, max, Integer.parseInt(result))) {
        return null;
      }
    } catch (NumberFormatException ignored) {
    }
    // An empty result rejects the edit, including input that does not parse.
    return "";
  }

  private boolean isInRange(int a, int b, int c) {
    // Bounds may be given in either order, and both are inclusive.
    return b > a ? c >= a && c <= b : c >= b && c <= a;
  }
}
