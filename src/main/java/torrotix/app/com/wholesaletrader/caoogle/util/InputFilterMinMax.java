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
      // Tests dest with source appended, ignoring dstart and dend; for example, dest "12" plus "3"
      // checks 123.
      int input = Integer.parseInt(dest.toString() + source.toString());
      if (isInRange(min, max, input)) {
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
