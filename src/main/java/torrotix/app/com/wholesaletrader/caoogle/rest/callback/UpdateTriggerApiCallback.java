/*
 * Callback with an argument-free success and a failure that carries a reason string.
 */
package torrotix.app.com.wholesaletrader.caoogle.rest.callback;

public interface UpdateTriggerApiCallback {

  void onSuccess();

  void onFailure(String reason);
}
