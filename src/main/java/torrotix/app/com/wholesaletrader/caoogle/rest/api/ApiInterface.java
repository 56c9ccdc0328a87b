/*
 * Declares the Retrofit endpoints for car reference data, price history and sold-car analysis.
 * Retrofit builds the implementation at runtime, and each method returns a Call that sends one GET
 * when it is executed or enqueued. Relative paths resolve against the client's base URL, so the
 * "car/..." endpoints and the bare "sold_..." ones share that base.
 */
package torrotix.app.com.wholesaletrader.caoogle.rest.api;

import com.google.gson.JsonObject;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import torrotix.app.com.wholesaletrader.caoogle.model.BodyType;
import torrotix.app.com.wholesaletrader.caoogle.model.CarBadge;
import torrotix.app.com.wholesaletrader.caoogle.model.FuelType;
import torrotix.app.com.wholesaletrader.caoogle.model.Make;
import torrotix.app.com.wholesaletrader.caoogle.model.Model;
import torrotix.app.com.wholesaletrader.caoogle.model.PriceChangeDetail;
import torrotix.app.com.wholesaletrader.caoogle.model.PriceFilterResult;
import torrotix.app.com.wholesaletrader.caoogle.model.ProfitByStates;
import torrotix.app.com.wholesaletrader.caoogle.model.SoldCarYear;
import torrotix.app.com.wholesaletrader.caoogle.model.State;
import torrotix.app.com.wholesaletrader.caoogle.model.StatesData;

public interface ApiInterface {

    @GET("car/getMakes")
    Call<List<Make>> getMakes();

    /**
     * Sends make_id as a query value. Retrofit leaves out any query parameter whose value is null,
     * so a null id requests car/getModels with no make_id key.
     */
    @GET("car/getModels")
    Call<List<Model>> getModels(@Query("make_id") String make_id);

    @GET("car/getBodyType")
    Call<List<BodyType>> getBodyTypes();

    /**
     * This no-argument getStates calls car/getStates and yields StatesData. The three-argument
     * overload below calls car/getStatByStates and yields State, so the argument count picks both
     * the endpoint and the element type.
     */
    @GET("car/getStates")
    Call<List<StatesData>> getStates();

    @GET("car/getFuelType")
    Call<List<FuelType>> getFuelTypes();

    @GET("car/getStatByStates")
    Call<List<State>> getStates(@Query("make_id") String make_id,
                                @Query("model_id") String model_id,
                                @Query("year") String year);

    /**
     * The Java parameter add_id is sent under the key ad_id, which is the same key getDetails
     * uses.
     */
    @GET("car/getOldHistory")
    Call<List<PriceFilterResult>> getPriceHistory(@Query("token") String token,
                                                  @Query("ad_id") String add_id);

    @GET("car/getFluctuationData")
    Call<List<PriceChangeDetail>> getDetails(@Query("ad_id") String ad_id);

    @GET("sold_make")
    Call<List<Make>> getSoldMakes();

    /**
     * Only this sold lookup takes make_id. The sold_year, sold_badge, sold_fuel_type and
     * sold_state lookups below take model_id alone.
     */
    @GET("sold_model")
    Call<List<Model>> getSoldModels(@Query("make_id") String make_id);

    @GET("sold_year")
    Call<List<SoldCarYear>> getSoldYear(@Query("model_id") String model_id);

    /**
     * Unlike the list endpoints, this body comes back as a Gson JsonObject, so the caller reads
     * its fields by name. Null arguments are left out of the URL, so any subset of the six filters
     * can be sent.
     */
    @GET("sold_filter")
    Call<JsonObject> getSoldFilterResult(
                                         @Query("make_id") String make_id,
                                         @Query("model_id") String model_id,
                                         @Query("year") String year,
                                         @Query("badge") String badge,
                                         @Query("state_id") String state_id,
                                         @Query("fuel_type_id") String fuel_type_id);

    @GET("sold_badge")
    Call<List<CarBadge>> getSoldBadges(@Query("model_id") String model_id);

    @GET("sold_fuel_type")
    Call<List<FuelType>> getSoldFuelTypes(@Query("model_id") String model_id);

    @GET("sold_state")
    Call<List<StatesData>> getSoldStates(@Query("model_id") String model_id);

    @GET("analysis_prices")
    Call<List<ProfitByStates>> getProfitByStates();

}
