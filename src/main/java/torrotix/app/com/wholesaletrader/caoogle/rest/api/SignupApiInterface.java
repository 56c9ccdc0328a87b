package torrotix.app.com.wholesaletrader.caoogle.rest.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import torrotix.app.com.wholesaletrader.caoogle.rest.response.SignupResponse;

public interface SignupApiInterface {

    /**
     * Registers a new account.
     *
     * @return the call object of the signup response
     */
    @GET("caroogle/signup")
    Call<SignupResponse> signUp(@Query("name") String name,
                                @Query("email") String email,
                              @Query("password") String password);

}
