/*
 * Callback that hands a list of Trigger objects to onSuccess, or a reason string to onFailure.
 */
package torrotix.app.com.wholesaletrader.caoogle.rest.callback;

import java.util.List;

import torrotix.app.com.wholesaletrader.caoogle.model.Trigger;

public interface GetTriggersApiCallback {

  void onSuccess(List<Trigger> triggers);

  void onFailure(String reason);
}
