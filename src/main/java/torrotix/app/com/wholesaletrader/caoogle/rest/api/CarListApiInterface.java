/*
 * Declares the Retrofit call for the filtered car list: one GET to car/getFilteredData with 24
 * query parameters, returning a List of Car. String arguments left null are dropped from the URL.
 * The four primitive booleans are always sent as true or false, so those flags can never be left
 * unset.
 */
package torrotix.app.com.wholesaletrader.caoogle.rest.api;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import torrotix.app.com.wholesaletrader.caoogle.model.Car;

public interface CarListApiInterface {

    /**
     * Some Java names differ from the keys sent; for example, is_unused goes out as unused.
     * CheapNewAiInterface and SuperCheapNewAiInterface use this same parameter list in the same
     * order, so a caller can pass identical arguments to any of the three.
     */
    @GET("car/getFilteredData")
    Call<List<Car>> getCarList(@Query("token") String token,
                               @Query("off_set") String off_set,
                               @Query("unused") String is_unused,
                               @Query("keyword") String keyword,
                               @Query("car_model") String car_model,
                               @Query("car_badge") String car_badge,
                               @Query("car_year_min") String car_year_min,
                               @Query("car_year_max") String car_year_max,
                               @Query("car_fuel_type") String car_fuel_type,
                               @Query("car_price_min") String car_price_min,
                               @Query("car_price_max") String car_price_max,
                               @Query("order_by") String order_by,
                               @Query("sort_by") String sort_by,
                               @Query("car_km_driven_min") String car_km_driven_min,
                               @Query("car_km_driven_max") String car_km_driven_max,
                               @Query("car_state") String car_state,
                               @Query("keyword_filter") String keyword_filter,
                               @Query("car_body_type") String car_body_type,
                               @Query("source_id") String source_id,
                               @Query("is_price") boolean is_price,
                               @Query("is_low") boolean is_low,
                               @Query("is_good") boolean is_good,
                               @Query("is_great") boolean is_great,
                               @Query("price_change") String price_change);
 }
