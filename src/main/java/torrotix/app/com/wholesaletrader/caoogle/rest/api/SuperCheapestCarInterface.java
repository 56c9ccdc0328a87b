/*
 * Declares one GET to car/getSuperCheapestCars, returning a List of Car. It takes the same twelve
 * query parameters in the same order as CheapestCarInterface, so only the path differs.
 */
package torrotix.app.com.wholesaletrader.caoogle.rest.api;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import torrotix.app.com.wholesaletrader.caoogle.model.Car;

public interface SuperCheapestCarInterface {

    /**
     * is_unused is sent as un_used, and the camelCase Java names map to snake_case keys, such as
     * stateId to state_id. A null argument drops its key from the URL.
     */
    @GET("car/getSuperCheapestCars")
    Call<List<Car>> getCarList( @Query("off_set") String off_set,
                                @Query("date") String date,
                                @Query("make_id") String makeId,
                                @Query("model_id") String modelId,
                                @Query("car_badge") String carBadge,
                                @Query("year") String year,
                                @Query("km_driven") String kmDriven,
                                @Query("un_used") String is_unused,
                                @Query("keyword_filter") String keyword_filter,
                                @Query("state_id") String stateId,
                                @Query("car_body_type") String carBodyType,
                                @Query("source_id") String source_id);
 }
