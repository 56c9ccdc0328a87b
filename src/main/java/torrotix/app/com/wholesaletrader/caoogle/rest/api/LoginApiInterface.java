package torrotix.app.com.wholesaletrader.caoogle.rest.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import torrotix.app.com.wholesaletrader.caoogle.rest.response.LoginResponse;

public interface LoginApiInterface {

    /**
     * Signs in with the given credentials.
     *
     * @return the call object of the login response
     */
    @GET("caroogle/signin")
    Call<LoginResponse> login(@Query("email") String email,
                              @Query("password") String password);

}
