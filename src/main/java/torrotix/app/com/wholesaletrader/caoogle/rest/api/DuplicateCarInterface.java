/*
 * Declares one GET to car/getDuplicates, returning a List of Car.
 */
package torrotix.app.com.wholesaletrader.caoogle.rest.api;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import torrotix.app.com.wholesaletrader.caoogle.model.Car;

public interface DuplicateCarInterface {

    @GET("car/getDuplicates")
    Call<List<Car>> getDuplicatesCar(@Query("off_set") String off_set,
                                     @Query("un_used") String is_unused,
                                     @Query("addsId") String adds_id,
                                     @Query("fromDate") String from_date,
                                     @Query("toDate") String to_date,
                                     @Query("orderStat") String order_stat,
                                     @Query("order_by") String order_by);

}
