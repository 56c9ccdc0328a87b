/*
 * Retrofit endpoints for car adverts: the full list, a filtered list where each map entry becomes
 * a query parameter, the model names for one maker, and one car by its id.
 */
package torrotix.app.com.wholesaletrader.caoogle.data;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import torrotix.app.com.wholesaletrader.caoogle.model.Car;

public interface AdvertApi {
    @GET("wholesaletraders/admin/scripts/caroogle/get_cars_data.php")
    Call<List<Car>> getAdverts();

    @GET("wholesaletraders/admin/scripts/caroogle/get_cars_filtered_data.php")
    Call<List<Car>> getFilterAdverts(@QueryMap Map<String, String> filterData);

    @GET("wholesaletraders/admin/scripts/mobileapp/autofill.php")
    Call<String[]> getCarModels(@Query("maker") String makeID);

    /**
     * The leading slash makes Retrofit resolve this path from the host root rather than from the
     * base URL's path, unlike the other three.
     */
    @GET("/caroogle_staging/public/car/getCarByID")
    Call<List<Car>> getCarByID(@Query("car_id") String adId);


}
