/*
 * Declares the Retrofit calls that list, add and update triggers, each keyed by a token query
 * value. All three use GET, so every field, including email and phone, travels in the URL query
 * string rather than in a request body. getTriggers returns a List of Trigger, while addTrigger
 * and updateTrigger return AddTriggerResponse and UpdateTriggerResponse.
 */
package torrotix.app.com.wholesaletrader.caoogle.rest.api;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import torrotix.app.com.wholesaletrader.caoogle.model.Trigger;
import torrotix.app.com.wholesaletrader.caoogle.rest.response.AddTriggerResponse;
import torrotix.app.com.wholesaletrader.caoogle.rest.response.UpdateTriggerResponse;

public interface TriggerApiInterface {

    /**
     * Sends only the token as a query value.
     */
    @GET("trigger/get")
    Call<List<Trigger>> getTriggers(@Query("token") String token);

    /**
     * Takes fourteen trigger fields after the token. Any String left null is left out of the
     * request, so the URL carries only the fields that are set.
     */
    @GET("trigger/add")
    Call<AddTriggerResponse> addTrigger(@Query("token") String token,
                                        @Query("make") String make,
                                        @Query("model") String model,
                                        @Query("title") String title,
                                        @Query("email") String email,
                                        @Query("phone") String phone,
                                        @Query("fuel_type") String fuel_type,
                                        @Query("badge") String badge,
                                        @Query("min_year") String min_year,
                                        @Query("max_year") String max_year,
                                        @Query("min_price") String min_price,
                                        @Query("max_price") String max_price,
                                        @Query("min_km") String min_km,
                                        @Query("max_km") String max_km,
                                        @Query("keyword") String keyword);

    /**
     * Takes the same fields in the same order as addTrigger, with id inserted second, right after
     * token, to pick the trigger to change. A caller reusing an addTrigger argument list must add
     * id in that position, or every later value shifts to the wrong key.
     */
    @GET("trigger/update")
    Call<UpdateTriggerResponse> updateTrigger(@Query("token") String token,
                                        @Query("id") String id,
                                        @Query("make") String make,
                                        @Query("model") String model,
                                        @Query("title") String title,
                                        @Query("email") String email,
                                        @Query("phone") String phone,
                                        @Query("fuel_type") String fuel_type,
                                        @Query("badge") String badge,
                                        @Query("min_year") String min_year,
                                        @Query("max_year") String max_year,
                                        @Query("min_price") String min_price,
                                        @Query("max_price") String max_price,
                                        @Query("min_km") String min_km,
                                        @Query("max_km") String max_km,
                                        @Query("keyword") String keyword);

}
