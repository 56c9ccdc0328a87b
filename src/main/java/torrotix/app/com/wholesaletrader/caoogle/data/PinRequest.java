/*
 * One Retrofit GET that sends a name, an email and a reason as query parameters and reads the
 * reply as a PinRequestModel.
 */
package torrotix.app.com.wholesaletrader.caoogle.data;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import torrotix.app.com.wholesaletrader.caoogle.model.PinRequestModel;

public interface PinRequest {
    @GET("public/caroogle/requestToken")
    Call<PinRequestModel> sendRequest(@Query("name") String name, @Query("email") String email, @Query("reason") String reason);
}
