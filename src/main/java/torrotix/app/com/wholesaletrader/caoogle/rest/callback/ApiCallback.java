/*
 * Generic callback whose success delivers either one item or a list; failure carries nothing.
 */
package torrotix.app.com.wholesaletrader.caoogle.rest.callback;

import java.util.List;

public interface ApiCallback<T> {

  void onSuccess(T response);

  void onSuccess(List<T> response);

  void onFailure();
}
