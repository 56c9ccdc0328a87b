/*
 * Declares one GET to car/getCertifiedCars, returning a List of CertifiedCars, with is_unused sent
 * as un_used.
 */
package torrotix.app.com.wholesaletrader.caoogle.rest.api;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import torrotix.app.com.wholesaletrader.caoogle.model.CertifiedCars;

public interface CertifiedCarInterface {

    @GET("car/getCertifiedCars")
    Call<List<CertifiedCars>> getCertifiedCar( @Query("un_used") String is_unused);

}
