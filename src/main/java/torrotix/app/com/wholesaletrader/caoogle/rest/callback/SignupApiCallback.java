/*
 * Callback with argument-free success and failure signals and no payload either way.
 */
package torrotix.app.com.wholesaletrader.caoogle.rest.callback;

public interface SignupApiCallback {

  void onSuccess();

  void onFailure();
}
