/*
 * Declares Retrofit GET calls on paths relative to the client's base URL: the full advert list, a
 * filtered list whose map entries become query parameters, and a string array returned for a
 * "maker" query.
 */
package torrotix.app.com.wholesaletrader.api;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import torrotix.app.com.wholesaletrader.addata.Advert;

public interface AdvertApi {

    @GET("wholesaletraders/admin/scripts/caroogle/get_cars_data.php")
    Call<List<Advert>> getAdverts();

    @GET("wholesaletraders/admin/scripts/caroogle/get_cars_filtered_data.php")
    Call<List<Advert>> getFilterAdverts(@QueryMap Map<String,String> map);

    @GET("wholesaletraders/admin/scripts/mobileapp/autofill.php")
    Call<String[]> getCarModels(@Query("maker")String car_name);



}
