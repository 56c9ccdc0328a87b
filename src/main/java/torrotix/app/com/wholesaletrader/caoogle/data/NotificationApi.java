/*
 * Retrofit endpoints for a user's notifications, looked up by email, and for registering the
 * device's FCM token. Both delete methods call the same deleteNotifications path: with only the
 * email, or with make, model, date_time and total_notifications added, in which case the reply is
 * read as a notification list.
 */
package torrotix.app.com.wholesaletrader.caoogle.data;

import com.google.gson.JsonElement;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import torrotix.app.com.wholesaletrader.caoogle.model.Notification;
import torrotix.app.com.wholesaletrader.caoogle.model.Token;

public interface NotificationApi {
    @GET("getNotifications")
    Call<ArrayList<Notification>> getNotifications(@Query("email") String email);

    @GET("deleteNotifications")
    Call<JsonElement> deleteAllNotifications(@Query("email_to_del_all") String email);

    @GET("deleteNotifications")
    Call<ArrayList<Notification>> deleteNotifications(
            @Query("email_to_del_all") String email,
            @Query("make") String make_id,
            @Query("model") String model_id,
            @Query("date_time") String date_time,
            @Query("total_notifications") String total);





    /**
     * email and fcm_token are sent as form fields in the POST body, not as query parameters.
     */
    @FormUrlEncoded
    @POST("caroogle/fcm_token")
    Call<Token> savePost(@Field("email") String email,
                       @Field("fcm_token") String fcmToken);
}
