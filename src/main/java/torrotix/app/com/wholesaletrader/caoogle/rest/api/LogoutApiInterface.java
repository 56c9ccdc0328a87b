package torrotix.app.com.wholesaletrader.caoogle.rest.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import torrotix.app.com.wholesaletrader.caoogle.rest.response.LogoutResponse;

public interface LogoutApiInterface {

    /**
     * Signs out the session of the given token.
     *
     * @return the call object of the logout response
     */
    @GET("caroogle/signout")
    Call<LogoutResponse> logout( @Query("token") String token);
}
