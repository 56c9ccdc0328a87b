/*
 * Keeps the FCM token and a Context in static fields and posts the token, with the user's email,
 * through NotificationApi.savePost. setToken stores both and sends at once, using the email saved
 * in PrefUtils. sendTokenToserver can also be called on its own later, but does nothing until a
 * token has been set.
 */
package torrotix.app.com.wholesaletrader.caoogle.data;

import android.content.Context;
import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import torrotix.app.com.wholesaletrader.caoogle.model.Token;
import torrotix.app.com.wholesaletrader.caoogle.rest.ApiClient;
import torrotix.app.com.wholesaletrader.caoogle.util.PrefUtils;

public class SendToken {
    static String st;
    private static String token;
    private static Context context;
    public static void setToken(String token, Context context) {
        SendToken.token = token;
        SendToken.context = context;
        sendTokenToserver(PrefUtils.getEmail(SendToken.context));


    }

    public static void setContext(Context context) {
        SendToken.context = context;
    }

    /**
     * The notification setting is read through the stored context, so setToken or setContext has
     * to have run first.
     */
    public static void sendTokenToserver(String email) {
        if (token != null) {
            // Sends an empty token while notifications are off, keeping the real one for later.
            String sent = token;
            if(!PrefUtils.getNotiStatus(context)){
                sent = "";
            }
            NotificationApi apiService =
                    ApiClient.getClient().create(NotificationApi.class);

            Call<Token> call = apiService.savePost(email, sent);
            // The reply body is not used; a failure is only logged, with no retry.
            call.enqueue(new Callback<Token>() {
                @Override
                public void onResponse(Call<Token> call, Response<Token> response) {
                }


                @Override
                public void onFailure(Call<Token> call, Throwable t) {
                    Log.i("SendToken:", "Post data is faild ");
                }

            });

        }
    }
}
