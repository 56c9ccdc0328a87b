/*
 * Declares one GET to car/getPopularCars, returning a List of Car, with is_unused sent as un_used.
 */
package torrotix.app.com.wholesaletrader.caoogle.rest.api;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import torrotix.app.com.wholesaletrader.caoogle.model.Car;

public interface PopularCarInterface {

    @GET("car/getPopularCars")
    Call<List<Car>> getPopularCar( @Query("un_used") String is_unused);

}
