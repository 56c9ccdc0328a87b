/*
 * Callback that hands a LoginResponse to onSuccess; onFailure carries no detail.
 */
package torrotix.app.com.wholesaletrader.caoogle.rest.callback;

import torrotix.app.com.wholesaletrader.caoogle.rest.response.LoginResponse;

public interface LoginApiCallback {

  void onSuccess(LoginResponse response);

  void onFailure();
}
