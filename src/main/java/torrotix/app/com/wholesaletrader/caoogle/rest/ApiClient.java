/*
 * Sends every network request the app makes, using one shared Retrofit instance, and reports each
 * asynchronous result to a callback supplied by the caller. Each public method gets the client
 * from getClient(), creates the matching Retrofit service proxy, builds a Call from its arguments,
 * enqueues it, and maps the outcome to the callback's onSuccess or onFailure. getClient() builds
 * the client once and caches it in a static field, so all requests share the same base URL,
 * timeouts, interceptors and Gson converter. List and lookup calls judge success by the HTTP
 * status. Account and trigger calls judge it by the parsed response body and, except for
 * getTriggers, by its message text.
 */
package torrotix.app.com.wholesaletrader.caoogle.rest;

import android.util.Log;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import torrotix.app.com.wholesaletrader.caoogle.model.BodyType;
import torrotix.app.com.wholesaletrader.caoogle.model.Car;
import torrotix.app.com.wholesaletrader.caoogle.model.CarBadge;
import torrotix.app.com.wholesaletrader.caoogle.model.CertifiedCars;
import torrotix.app.com.wholesaletrader.caoogle.model.Filter;
import torrotix.app.com.wholesaletrader.caoogle.model.FuelType;
import torrotix.app.com.wholesaletrader.caoogle.model.Make;
import torrotix.app.com.wholesaletrader.caoogle.model.Model;
import torrotix.app.com.wholesaletrader.caoogle.model.PriceChangeDetail;
import torrotix.app.com.wholesaletrader.caoogle.model.SoldCarYear;
import torrotix.app.com.wholesaletrader.caoogle.model.State;
import torrotix.app.com.wholesaletrader.caoogle.model.StatesData;
import torrotix.app.com.wholesaletrader.caoogle.model.Trigger;
import torrotix.app.com.wholesaletrader.caoogle.rest.api.ApiInterface;
import torrotix.app.com.wholesaletrader.caoogle.rest.api.CarListApiInterface;
import torrotix.app.com.wholesaletrader.caoogle.rest.api.CertifiedCarInterface;
import torrotix.app.com.wholesaletrader.caoogle.rest.api.CheapNewAiInterface;
import torrotix.app.com.wholesaletrader.caoogle.rest.api.CheapestCarInterface;
import torrotix.app.com.wholesaletrader.caoogle.rest.api.DuplicateCarInterface;
import torrotix.app.com.wholesaletrader.caoogle.rest.api.HyperCheapNewAiInterface;
import torrotix.app.com.wholesaletrader.caoogle.rest.api.LoginApiInterface;
import torrotix.app.com.wholesaletrader.caoogle.rest.api.LogoutApiInterface;
import torrotix.app.com.wholesaletrader.caoogle.rest.api.PopularCarInterface;
import torrotix.app.com.wholesaletrader.caoogle.rest.api.SignupApiInterface;
import torrotix.app.com.wholesaletrader.caoogle.rest.api.SuperCheapNewAiInterface;
import torrotix.app.com.wholesaletrader.caoogle.rest.api.SuperCheapestCarInterface;
import torrotix.app.com.wholesaletrader.caoogle.rest.api.TriggerApiInterface;
import torrotix.app.com.wholesaletrader.caoogle.rest.callback.AddTriggerApiCallback;
import torrotix.app.com.wholesaletrader.caoogle.rest.callback.ApiCallback;
import torrotix.app.com.wholesaletrader.caoogle.rest.callback.GetTriggersApiCallback;
import torrotix.app.com.wholesaletrader.caoogle.rest.callback.LoginApiCallback;
import torrotix.app.com.wholesaletrader.caoogle.rest.callback.LogoutApiCallback;
import torrotix.app.com.wholesaletrader.caoogle.rest.callback.SignupApiCallback;
import torrotix.app.com.wholesaletrader.caoogle.rest.callback.UpdateTriggerApiCallback;
import torrotix.app.com.wholesaletrader.caoogle.rest.response.AddTriggerResponse;
import torrotix.app.com.wholesaletrader.caoogle.rest.response.LoginResponse;
import torrotix.app.com.wholesaletrader.caoogle.rest.response.LogoutResponse;
import torrotix.app.com.wholesaletrader.caoogle.rest.response.SignupResponse;
import torrotix.app.com.wholesaletrader.caoogle.rest.response.UpdateTriggerResponse;

/**
 * Holds only static members and is never instantiated. Retrofit on Android delivers enqueue
 * callbacks on the main thread by default, and this builder sets no other executor, so every
 * callback below runs there.
 */
public class ApiClient {
    /** Host (host[:port]) of every server address; the system property wholesaletrader.host overrides it. */
    public static final String HOST = System.getProperty("wholesaletrader.host", "203.0.113.10");
    public static final String BASE_URL = "http://" + HOST + "/caroogle_staging/public/";
    /**
     * Stays null until the first getClient() call. After that it holds the single instance that
     * every request method reuses.
     */
    private static Retrofit retrofit = null;
    private static String URL = "";
    /**
     * Log tag used by every Log call in this class, so all request logging can be filtered under
     * one name.
     */
    private static String TAG = "torrotix.app.com.wholesaletrader.caoogle.rest.ApiClient";
    /**
     * The generic text that trigger callbacks receive when no server message exists, either
     * because the body is null or because the request failed in transport. When the server sends a
     * message, that message is passed on instead.
     */
    private static String API_FAILURE_MESSAGE = "Something went wrong";

    /**
     * Returns the cached instance when one exists. On the first call it builds the OkHttp client
     * and Retrofit, stores them, and returns them.
     */
    public static Retrofit getClient() {
        if (retrofit != null) {
            return retrofit;
        }
        OkHttpClient.Builder okHttpClient=new OkHttpClient.Builder();

        // At level NONE this interceptor passes requests and responses through without writing
        // anything. Raising the level here turns on HTTP logging for every request the class
        // makes.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);

        // The logging interceptor is an application interceptor and sees each call once. Stetho is
        // added as a network interceptor, so it sees the actual wire requests, including redirects
        // and the headers OkHttp adds.
        okHttpClient.addInterceptor(logging);
        okHttpClient.addNetworkInterceptor(new StethoInterceptor());
        // A connection or read that goes past 60 seconds throws inside OkHttp, and Retrofit routes
        // that exception to the callback's onFailure.
        okHttpClient.connectTimeout(60, TimeUnit.SECONDS);
        okHttpClient.readTimeout(60, TimeUnit.SECONDS);

        // Gson turns JSON bodies into the model and response classes named in the service
        // interfaces. If a body cannot be parsed, Retrofit reports the parse error through
        // onFailure rather than onResponse.
        retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(okHttpClient.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit;
    }

    /**
     * Registers an account. The callback learns only whether it worked: success requires a parsed
     * body whose message contains "successful" in any letter case. For example, "Signup
     * Successful" lowercases to "signup successful" and triggers onSuccess, while any other
     * message triggers onFailure with no detail.
     */
    public static void performSignup(String name, String email, String password, final SignupApiCallback callback) {
        SignupApiInterface signupApiInterface = getClient().create(SignupApiInterface.class);
        Call<SignupResponse> call = signupApiInterface.signUp(name, email, password);
        call.enqueue(new Callback<SignupResponse>() {
            @Override
            public void onResponse(Call<SignupResponse> call, Response<SignupResponse> response) {
                // Retrofit returns a null body for non-2xx responses and for empty bodies.
                // Checking for null first means the message is read only when a body was parsed.
                SignupResponse signupResponse = response.body();
                if(signupResponse == null){
                    callback.onFailure();
                    return;
                }
                // Matching is by substring on the lowercased message, so any message containing
                // the word counts, whatever text surrounds it.
                if(signupResponse.getResponseMessage().toLowerCase().contains("successful"))
                    callback.onSuccess();
                else
                    callback.onFailure();
            }

            @Override
            public void onFailure(Call<SignupResponse> call, Throwable t) {
                // The callback is notified before the failed URL and exception are logged, so the
                // caller sees the failure even if logging is silenced.
                callback.onFailure();
                Log.e(TAG, call.request().url().toString() + "  " + t.toString());
            }
        });
    }

    /**
     * Logs in with email and password. On success it hands the full parsed LoginResponse to the
     * caller. It uses the same rule as signup: a non-null body whose message contains "successful"
     * in any case.
     */
    public static void performLogin(String email, String password, final LoginApiCallback callback) {
        LoginApiInterface loginApiInterface = getClient().create(LoginApiInterface.class);
        Call<LoginResponse> call = loginApiInterface.login(email, password);
        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                LoginResponse loginResponse = response.body();
                if(loginResponse==null){
                    callback.onFailure();
                    return;
                }
                String status = loginResponse.getResponseMessage();
                // Writes the parsed response's string form to the info log before success is
                // decided, so every non-null login reply gets logged.
                Log.i(TAG, "Login Response: "+response.body().toString());
                if(status.toLowerCase().contains("successful"))
                    callback.onSuccess(loginResponse);
                else
                    callback.onFailure();
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                callback.onFailure();
                Log.e(TAG, call.request().url().toString() + "  " + t.toString());
            }
        });

    }

    /**
     * Fetches one page of cars. The Filter must be non-null because its getters are called while
     * the request is built, before anything is sent. The values are passed by position, so their
     * order must match CarListApiInterface.getCarList exactly. Note that type sits between the
     * state and body-type values, and the token comes right after body type.
     */
    public static void getCarList(String page, String count,String actionType,String type, Filter filter, String token, final ApiCallback<Car> callback){
        CarListApiInterface apiService = getClient().create(CarListApiInterface.class);
        Call<List<Car>> call = apiService.getCarList(page,count,actionType,filter.getFilterKeyword(),filter.getCarModel(),filter.getCarBadge(),filter.getCarYearMin(),filter.getCarYearMax(),filter.getCarFuelType(),
                filter.getCarPriceMin(),filter.getCarPriceMax(),filter.getOrderBy(),filter.getSortBy(),filter.getCarKmDrivenMin(),filter.getCarKmDrivenMax(),filter.getState(),type,filter.getBodyType(),token,filter.isPriceHistory(),filter.isLowPrice(),filter.isGoodPrice(),filter.isBestPrice(),filter.getPriceChange());
        call.enqueue(new Callback<List<Car>>() {
            @Override
            public void onResponse(Call<List<Car>> call, Response<List<Car>> response) {
                // Success here means a 2xx HTTP status; the message text in the body is never
                // checked. The parsed list goes to the caller as is, while a non-2xx status gives
                // a bare onFailure.
                if(response.isSuccessful()) {
                    Log.v(TAG, "OnResponse ----> success  " );
                    List<Car> carList = response.body();
                    callback.onSuccess(carList);
                }
                else{
                    Log.v(TAG,"OnResponse ----> failure " );
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure(Call<List<Car>> call, Throwable t) {
                // The exception is printed to standard error but never reaches the caller, which
                // only learns that the request failed.
                Log.v(TAG,"onFailure-----");
                t.printStackTrace();
                callback.onFailure();
            }
        });
    }

    /**
     * Unlike getCarList, this takes separate strings instead of a Filter, so the call needs no
     * Filter object. The twelve values go to CheapestCarInterface in the order they are listed
     * here.
     */
    public static void getCheapestCarList(String page, String count,String actionType,String type, String token, String make ,String model ,String carModel, String fuelType ,String transmissionType ,String bodyType,String orderBy, final ApiCallback<Car> callback){
        CheapestCarInterface apiService = getClient().create(CheapestCarInterface.class);
        Call<List<Car>> call = apiService.getCarList(page,count,actionType,type,token,make,model,carModel,fuelType,transmissionType,bodyType,orderBy);
        call.enqueue(new Callback<List<Car>>() {
            @Override
            public void onResponse(Call<List<Car>> call, Response<List<Car>> response) {
                // Same rule as the other list calls: a 2xx status means onSuccess with the parsed
                // list; any other status means onFailure.
                if(response.isSuccessful()) {
                    Log.v(TAG, "OnResponse ----> success  " );
                    List<Car> carList = response.body();
                    callback.onSuccess(carList);
                }
                else{
                    Log.v(TAG,"OnResponse ----> failure " );
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure(Call<List<Car>> call, Throwable t) {
                // Transport and parse failures are logged and printed, then reported with no
                // detail.
                Log.v(TAG,"onFailure-----");
                t.printStackTrace();
                callback.onFailure();
            }
        });
    }

    /**
     * Takes the same parameters, in the same order, as getCheapestCarList, but sends them through
     * SuperCheapestCarInterface. Callers can switch between the two by changing only the method
     * name.
     */
    public static void getSuperCheapestCarList(String page, String count,String actionType,String type, String token, String make ,String model ,String carModel, String fuelType ,String transmissionType ,String bodyType,String orderBy,final ApiCallback<Car> callback){
        SuperCheapestCarInterface apiService = getClient().create(SuperCheapestCarInterface.class);
        Call<List<Car>> call = apiService.getCarList(page,count,actionType,type,token,make,model,carModel,fuelType,transmissionType,bodyType,orderBy);
        call.enqueue(new Callback<List<Car>>() {
            @Override
            public void onResponse(Call<List<Car>> call, Response<List<Car>> response) {
                // A 2xx status passes the parsed list through; anything else reports a bare
                // failure.
                if(response.isSuccessful()) {
                    Log.v(TAG, "OnResponse ----> success  " );
                    List<Car> carList = response.body();
                    callback.onSuccess(carList);
                }
                else{
                    Log.v(TAG,"OnResponse ----> failure " );
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure(Call<List<Car>> call, Throwable t) {
                // Logs and prints the exception; the callback receives no error detail.
                Log.v(TAG,"onFailure-----");
                t.printStackTrace();
                callback.onFailure();
            }
        });
    }

    /**
     * Builds its request from the same Filter getters, in the same order, as getCarList, but sends
     * it through CheapNewAiInterface. Filter must be non-null for the same reason: its getters run
     * before the request is sent.
     */
    public static void getCheapNewAiCarList(String page, String count,String actionType,String type,Filter filter,String token, final ApiCallback<Car> callback){
        CheapNewAiInterface apiService = getClient().create(CheapNewAiInterface.class);
        Call<List<Car>> call = apiService.getCheapNewAiCarList(page,count,actionType,filter.getFilterKeyword(),filter.getCarModel(),filter.getCarBadge(),filter.getCarYearMin(),filter.getCarYearMax(),filter.getCarFuelType(),
                filter.getCarPriceMin(),filter.getCarPriceMax(),filter.getOrderBy(),filter.getSortBy(),filter.getCarKmDrivenMin(),filter.getCarKmDrivenMax(),filter.getState(),type,filter.getBodyType(),token,filter.isPriceHistory(),filter.isLowPrice(),filter.isGoodPrice(),filter.isBestPrice(),filter.getPriceChange());
        call.enqueue(new Callback<List<Car>>() {
            @Override
            public void onResponse(Call<List<Car>> call, Response<List<Car>> response) {
                // Success again depends only on the HTTP status. The body's content is not
                // inspected.
                if(response.isSuccessful()) {
                    Log.v(TAG, "OnResponse ----> success  " );
                    List<Car> carList = response.body();
                    callback.onSuccess(carList);
                }
                else{
                    Log.v(TAG,"OnResponse ----> failure " );
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure(Call<List<Car>> call, Throwable t) {
                // Logs and prints the exception; the callback receives no error detail.
                Log.v(TAG,"onFailure-----");
                t.printStackTrace();
                callback.onFailure();
            }
        });
    }

    /**
     * Uses the same Filter-based argument list as getCarList, with one difference:
     * filter.getPriceChange() is not passed. Any price-change setting on the Filter therefore has
     * no effect on this request.
     */
    public static void getHyperCheapNewAiCarList(String page, String count,String actionType,String type,Filter filter,String token, final ApiCallback<Car> callback){
        HyperCheapNewAiInterface apiService = getClient().create(HyperCheapNewAiInterface.class);
        Call<List<Car>> call = apiService.getHyperCheapNewAiCarList(page,count,actionType,filter.getFilterKeyword(),filter.getCarModel(),filter.getCarBadge(),filter.getCarYearMin(),filter.getCarYearMax(),filter.getCarFuelType(),
                filter.getCarPriceMin(),filter.getCarPriceMax(),filter.getOrderBy(),filter.getSortBy(),filter.getCarKmDrivenMin(),filter.getCarKmDrivenMax(),filter.getState(),type,filter.getBodyType(),token,filter.isPriceHistory(),filter.isLowPrice(),filter.isGoodPrice(),filter.isBestPrice());
        call.enqueue(new Callback<List<Car>>() {
            @Override
            public void onResponse(Call<List<Car>> call, Response<List<Car>> response) {
                // A 2xx status passes the parsed list through; any other status reports a bare
                // failure.
                if(response.isSuccessful()) {
                    Log.v(TAG, "OnResponse ----> success  " );
                    List<Car> carList = response.body();
                    callback.onSuccess(carList);
                }
                else{
                    Log.v(TAG,"OnResponse ----> failure " );
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure(Call<List<Car>> call, Throwable t) {
                // Logs and prints the exception; the callback receives no error detail.
                Log.v(TAG,"onFailure-----");
                t.printStackTrace();
                callback.onFailure();
            }
        });
    }

    /**
     * Passes the full Filter argument list, including getPriceChange(), through
     * SuperCheapNewAiInterface. Filter must be non-null.
     */
    public static void getSuperCheapNewAiCarList(String page, String count,String actionType,String type,Filter filter,String token, final ApiCallback<Car> callback){
        SuperCheapNewAiInterface apiService = getClient().create(SuperCheapNewAiInterface.class);
        Call<List<Car>> call = apiService.getSuperCheapNewAiCarList(page,count,actionType,filter.getFilterKeyword(),filter.getCarModel(),filter.getCarBadge(),filter.getCarYearMin(),filter.getCarYearMax(),filter.getCarFuelType(),
                filter.getCarPriceMin(),filter.getCarPriceMax(),filter.getOrderBy(),filter.getSortBy(),filter.getCarKmDrivenMin(),filter.getCarKmDrivenMax(),filter.getState(),type,filter.getBodyType(),token,filter.isPriceHistory(),filter.isLowPrice(),filter.isGoodPrice(),filter.isBestPrice(),filter.getPriceChange());
        call.enqueue(new Callback<List<Car>>() {
            @Override
            public void onResponse(Call<List<Car>> call, Response<List<Car>> response) {
                // Success depends only on the HTTP status; the parsed list is handed over
                // unchanged.
                if(response.isSuccessful()) {
                    Log.v(TAG, "OnResponse ----> success  " );
                    List<Car> carList = response.body();
                    callback.onSuccess(carList);
                }
                else{
                    Log.v(TAG,"OnResponse ----> failure " );
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure(Call<List<Car>> call, Throwable t) {
                // Logs and prints the exception; the callback receives no error detail.
                Log.v(TAG,"onFailure-----");
                t.printStackTrace();
                callback.onFailure();
            }
        });
    }

    /**
     * Needs only the token. Unlike the listing calls above, it logs nothing on any path, so a
     * failure leaves no trace in the log.
     */
    public static void getPopularCar(String token,final ApiCallback<Car> callback){
        PopularCarInterface apiService = getClient().create(PopularCarInterface.class);
        Call<List<Car>> call = apiService.getPopularCar(token);
        call.enqueue(new Callback<List<Car>>() {
            @Override
            public void onResponse(Call<List<Car>> call, Response<List<Car>> response) {
                // A 2xx status passes the parsed list through; any other status reports a bare
                // failure.
                if(response.isSuccessful()) {
                    List<Car> carList = response.body();
                    callback.onSuccess(carList);
                }
                else{
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure(Call<List<Car>> call, Throwable t) {
                callback.onFailure();
            }
        });
    }

    /**
     * Pages through duplicate listings using page and count, narrowed by make, model, fuel type
     * and month. The values go to DuplicateCarInterface in the order they are listed, with the
     * token last.
     */
    public static void getDuplicatesCar(String page,String count,String make ,String model ,String fuelType ,String month,String token,final ApiCallback<Car> callback){
        DuplicateCarInterface apiService = getClient().create(DuplicateCarInterface.class);
        Call<List<Car>> call = apiService.getDuplicatesCar(page,count,make,model,fuelType,month,token);
        call.enqueue(new Callback<List<Car>>() {
            @Override
            public void onResponse(Call<List<Car>> call, Response<List<Car>> response) {
                // Success depends only on the HTTP status; no log is written on either branch.
                if(response.isSuccessful()) {
                    List<Car> carList = response.body();
                    callback.onSuccess(carList);
                }
                else{
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure(Call<List<Car>> call, Throwable t) {
                callback.onFailure();
            }
        });
    }

    /**
     * Returns a list of CertifiedCars rather than Car, so the caller's callback must be typed for
     * that model.
     */
    public static void getCertifiedCar(String token,final ApiCallback<CertifiedCars> callback){
        CertifiedCarInterface apiService = getClient().create(CertifiedCarInterface.class);
        Call<List<CertifiedCars>> call = apiService.getCertifiedCar(token);
        call.enqueue(new Callback<List<CertifiedCars>>() {
            @Override
            public void onResponse(Call<List<CertifiedCars>> call, Response<List<CertifiedCars>> response) {
                // A 2xx status passes the parsed list through; any other status reports a bare
                // failure.
                if(response.isSuccessful()) {
                    List<CertifiedCars> carList = response.body();
                    callback.onSuccess(carList);
                }
                else{
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure(Call<List<CertifiedCars>> call, Throwable t) {
                callback.onFailure();
            }
        });
    }


    /**
     * Sends the duplicatePrimary key through the shared ApiInterface and returns the price-change
     * details recorded for it.
     */
    public static void getDuplicateCarDetails(String duplicatePrimary,final ApiCallback<PriceChangeDetail> callback){
        ApiInterface apiService = getClient().create(ApiInterface.class);
        Call<List<PriceChangeDetail>> call = apiService.getDetails(duplicatePrimary);
        call.enqueue(new Callback<List<PriceChangeDetail>>() {
            @Override
            public void onResponse(Call<List<PriceChangeDetail>> call, Response<List<PriceChangeDetail>> response) {
                // Success depends only on the HTTP status. A failure in transport or parsing is
                // also printed before the callback is told.
                if(response.isSuccessful()) {
                    List<PriceChangeDetail> priceChangeDetails = response.body();
                    callback.onSuccess(priceChangeDetails);
                }
                else{
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure(Call<List<PriceChangeDetail>> call, Throwable t) {
                t.printStackTrace();
                callback.onFailure();
            }
        });
    }

    /**
     * Loads the full list of makes with no arguments. The reference-data lookups from here on all
     * share the same ApiInterface proxy type.
     */
    public static void getMakes(final ApiCallback<Make> callback) {
        ApiInterface apiService = getClient().create(ApiInterface.class);
        Call<List<Make>> call = apiService.getMakes();
        call.enqueue(new Callback<List<Make>>() {
            @Override
            public void onResponse(Call<List<Make>> call, Response<List<Make>> response) {
                // A 2xx status passes the parsed makes through; any other status reports a bare
                // failure.
                if(response.isSuccessful()) {
                    List<Make> makes = response.body();
                    callback.onSuccess(makes);
                }
                else{
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure(Call<List<Make>> call, Throwable t) {
                t.printStackTrace();
                callback.onFailure();
            }
        });
    }
    /**
     * Same shape as getMakes, but calls the sold-makes endpoint.
     */
    public static void getSoldMakes(final ApiCallback<Make> callback) {
        ApiInterface apiService = getClient().create(ApiInterface.class);
        Call<List<Make>> call = apiService.getSoldMakes();
        call.enqueue(new Callback<List<Make>>() {
            @Override
            public void onResponse(Call<List<Make>> call, Response<List<Make>> response) {
                // A 2xx status passes the parsed list through; any other status reports a bare
                // failure.
                if(response.isSuccessful()) {
                    List<Make> makes = response.body();
                    callback.onSuccess(makes);
                }
                else{
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure(Call<List<Make>> call, Throwable t) {
                t.printStackTrace();
                callback.onFailure();
            }
        });
    }

    /**
     * The no-argument form of getStates returns StatesData. The three-argument overload further
     * down returns State, so Java picks the endpoint and the result type from the argument list.
     */
    public static void getStates(final ApiCallback<StatesData> callback) {
        ApiInterface apiService = getClient().create(ApiInterface.class);
        Call<List<StatesData>> call = apiService.getStates();
        call.enqueue(new Callback<List<StatesData>>() {
            @Override
            public void onResponse(Call<List<StatesData>> call, Response<List<StatesData>> response) {
                // Success depends only on the HTTP status.
                if(response.isSuccessful()) {
                    List<StatesData> statesDatas = response.body();
                    callback.onSuccess(statesDatas);
                }
                else{
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure(Call<List<StatesData>> call, Throwable t) {
                t.printStackTrace();
                callback.onFailure();
            }
        });
    }

    /**
     * The callback comes before the make here, which is the reverse of most methods in this class.
     * The same ordering is used in getSoldModels, getSoldBadges, getSoldYears, getSoldStates and
     * getSoldFuelTypes.
     */
    public static void getModels(final ApiCallback<Model> callback,String make) {
        ApiInterface apiService = getClient().create(ApiInterface.class);
        Call<List<Model>> call = apiService.getModels(make);
        call.enqueue(new Callback<List<Model>>() {
            @Override
            public void onResponse(Call<List<Model>> call, Response<List<Model>> response) {
                // A 2xx status passes the parsed models through; any other status reports a bare
                // failure. Nothing is logged on either branch.
                if(response.isSuccessful()) {
                    List<Model> models = response.body();
                    callback.onSuccess(models);
                }
                else{
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure(Call<List<Model>> call, Throwable t) {
                callback.onFailure();
            }
        });
    }

    /**
     * Same as getModels, but fetches models from the sold-cars endpoint for the given make.
     */
    public static void getSoldModels(final ApiCallback<Model> callback,String make) {
        ApiInterface apiService = getClient().create(ApiInterface.class);
        Call<List<Model>> call = apiService.getSoldModels(make);
        call.enqueue(new Callback<List<Model>>() {
            @Override
            public void onResponse(Call<List<Model>> call, Response<List<Model>> response) {
                // Success depends only on the HTTP status.
                if(response.isSuccessful()) {
                    List<Model> models = response.body();
                    callback.onSuccess(models);
                }
                else{
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure(Call<List<Model>> call, Throwable t) {
                callback.onFailure();
            }
        });
    }


    /**
     * Loads body types with no arguments. A failure is reported without any logging.
     */
    public static void getBodyTypes(final ApiCallback<BodyType> callback) {
        ApiInterface apiService = getClient().create(ApiInterface.class);
        Call<List<BodyType>> call = apiService.getBodyTypes();
        call.enqueue(new Callback<List<BodyType>>() {
            @Override
            public void onResponse(Call<List<BodyType>> call, Response<List<BodyType>> response) {
                // A 2xx status passes the parsed list through; any other status reports a bare
                // failure.
                if(response.isSuccessful()) {
                    List<BodyType> bodyTypeList = response.body();
                    callback.onSuccess(bodyTypeList);
                }
                else{
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure(Call<List<BodyType>> call, Throwable t) {
                callback.onFailure();
            }
        });
    }

    /**
     * Loads fuel types with no arguments. A transport or parse failure is printed before the
     * callback is told.
     */
    public static void getFuelTypes(final ApiCallback<FuelType> callback){
        ApiInterface apiService = getClient().create(ApiInterface.class);
        Call<List<FuelType>> call = apiService.getFuelTypes();
        call.enqueue(new Callback<List<FuelType>>() {
            @Override
            public void onResponse(Call<List<FuelType>> call, Response<List<FuelType>> response) {
                // Success depends only on the HTTP status.
                if(response.isSuccessful()) {
                    List<FuelType> fuelTypeList=response.body();
                    callback.onSuccess(fuelTypeList);
                }
                else{
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure(Call<List<FuelType>> call, Throwable t) {
                t.printStackTrace();
                callback.onFailure();
            }
        });
    }

    /**
     * Looks up sold-car badges for the given model.
     */
    public static void getSoldBadges(final ApiCallback<CarBadge> callback,String model) {
        ApiInterface apiService = getClient().create(ApiInterface.class);
        Call<List<CarBadge>> call = apiService.getSoldBadges(model);
        call.enqueue(new Callback<List<CarBadge>>() {
            @Override
            public void onResponse(Call<List<CarBadge>> call, Response<List<CarBadge>> response) {
                // A 2xx status passes the parsed badges through; any other status reports a bare
                // failure.
                if(response.isSuccessful()) {
                    List<CarBadge> badgeList=response.body();
                    callback.onSuccess(badgeList);
                }
                else{
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure(Call<List<CarBadge>> call, Throwable t) {
                t.printStackTrace();
                callback.onFailure();
            }
        });
    }


    /**
     * Passes model to ApiInterface.getSoldYear. The wrapper's name ends in "Years", but the
     * interface method's name does not.
     */
    public static void getSoldYears(final ApiCallback<SoldCarYear> callback, String model) {
        ApiInterface apiService = getClient().create(ApiInterface.class);
        Call<List<SoldCarYear>> call = apiService.getSoldYear(model);
        call.enqueue(new Callback<List<SoldCarYear>>() {
            @Override
            public void onResponse(Call<List<SoldCarYear>> call, Response<List<SoldCarYear>> response) {
                // Success depends only on the HTTP status.
                if(response.isSuccessful()) {
                    List<SoldCarYear> soldCarYearList=response.body();
                    callback.onSuccess(soldCarYearList);
                }
                else{
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure(Call<List<SoldCarYear>> call, Throwable t) {
                t.printStackTrace();
                callback.onFailure();
            }
        });
    }

    /**
     * Looks up sold-car states for a given car year. It returns the same StatesData type as the
     * no-argument getStates, so one callback type can serve both.
     */
    public static void getSoldStates(final ApiCallback<StatesData> callback, String carYear) {
        ApiInterface apiService = getClient().create(ApiInterface.class);
        Call<List<StatesData>> call = apiService.getSoldStates(carYear);
        call.enqueue(new Callback<List<StatesData>>() {
            @Override
            public void onResponse(Call<List<StatesData>> call, Response<List<StatesData>> response) {
                // A 2xx status passes the parsed list through; any other status reports a bare
                // failure.
                if(response.isSuccessful()) {
                    List<StatesData> statesDataslist=response.body();
                    callback.onSuccess(statesDataslist);
                }
                else{
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure(Call<List<StatesData>> call, Throwable t) {
                t.printStackTrace();
                callback.onFailure();
            }
        });
    }

    /**
     * Looks up the fuel types recorded for sold cars of the given model id.
     */
    public static void getSoldFuelTypes(final ApiCallback<FuelType> callback, String modelId) {
        ApiInterface apiService = getClient().create(ApiInterface.class);
        Call<List<FuelType>> call = apiService.getSoldFuelTypes(modelId);
        call.enqueue(new Callback<List<FuelType>>() {
            @Override
            public void onResponse(Call<List<FuelType>> call, Response<List<FuelType>> response) {
                // Success depends only on the HTTP status.
                if(response.isSuccessful()) {
                    List<FuelType> soldCarFuelType=response.body();
                    callback.onSuccess(soldCarFuelType);
                }
                else{
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure(Call<List<FuelType>> call, Throwable t) {
                t.printStackTrace();
                callback.onFailure();
            }
        });
    }

    /**
     * The parameter order here differs from the order sent to the service. Callers pass month
     * fourth, but it is forwarded last, after state and year. For example, passing ("7", "2", "5",
     * "3", "NSW", "2019") sends ("7", "2", "5", "NSW", "2019", "3"). The result stays a raw
     * JsonObject instead of being mapped to a model class.
     */
    public static void getSoldFilterResult(String soldCarId, String fuleId, String stateId, String month,String state, String year, final ApiCallback<JsonObject> callback) {
        ApiInterface apiService = getClient().create(ApiInterface.class);
        Call<JsonObject> call = apiService.getSoldFilterResult(soldCarId,fuleId,stateId,state,year,month);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The single JsonObject body goes to onSuccess as is, not wrapped in a list.
                // Non-2xx statuses and transport failures both give a bare onFailure.
                if(response.isSuccessful()) {
                    callback.onSuccess(response.body());
                }
                else{
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                callback.onFailure();
            }
        });
    }

    /**
     * The overload of getStates that takes make, model and car. It returns State objects rather
     * than StatesData.
     */
    public static void getStates(String make,String model,String car,final ApiCallback<State> callback) {
        ApiInterface apiService = getClient().create(ApiInterface.class);
        Call<List<State>> call = apiService.getStates(make,model,car);
        call.enqueue(new Callback<List<State>>() {
            @Override
            public void onResponse(Call<List<State>> call, Response<List<State>> response) {
                // A 2xx status passes the parsed list through; any other status reports a bare
                // failure.
                if(response.isSuccessful()) {
                    List<State> stateData=response.body();
                    callback.onSuccess(stateData);
                }
                else{
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure(Call<List<State>> call, Throwable t) {
                callback.onFailure();
            }
        });
    }

    /**
     * Sends the auth token to the logout endpoint. Like signup, it reports success only when a
     * body was parsed and its message contains "successful" in any case.
     */
    public static void performLogout(String authToken, final LogoutApiCallback callback) {
        LogoutApiInterface logoutApiInterface = getClient().create(LogoutApiInterface.class);
        Call<LogoutResponse> call = logoutApiInterface.logout(authToken);
        call.enqueue(new Callback<LogoutResponse>() {
            @Override
            public void onResponse(Call<LogoutResponse> call, Response<LogoutResponse> response) {
                // A non-2xx or empty response gives a null body, which is treated as failure
                // before the message is read.
                LogoutResponse logoutResponse = response.body();
                if(logoutResponse == null){
                    callback.onFailure();
                    return;
                }
                if(logoutResponse.getResponseMessage().toLowerCase().contains("successful"))
                    callback.onSuccess();
                else
                    callback.onFailure();
            }

            @Override
            public void onFailure(Call<LogoutResponse> call, Throwable t) {
                // The callback is told first; the failed URL and exception are logged afterwards.
                callback.onFailure();
                Log.e(TAG, call.request().url().toString() + "  " + t.toString());
            }
        });
    }

    /**
     * Creates a trigger from fourteen criteria strings plus the auth token, which are passed by
     * position in the order TriggerApiInterface.addTrigger declares. Unlike signup and login,
     * failures carry a message: a null body or a transport failure gives API_FAILURE_MESSAGE,
     * while an unsuccessful reply passes the server's own text to the caller.
     */
    public static void addTrigger(String name, String state, String make, String nonOwnedMake, String model,
                                  String exclusiveModel, String spec, String priceMin, String priceMax,
                                  String drive, String drivenMin, String drivenMax, String year,
                                  String bodyType, String authToken, final AddTriggerApiCallback callback) {
        TriggerApiInterface triggerApiInterface = getClient().create(TriggerApiInterface.class);
        Call<AddTriggerResponse> call = triggerApiInterface.addTrigger(name,state,make,nonOwnedMake,model,exclusiveModel,spec,priceMin,
                priceMax,drive,drivenMin,drivenMax,year,bodyType,authToken);
        call.enqueue(new Callback<AddTriggerResponse>() {
            @Override
            public void onResponse(Call<AddTriggerResponse> call, Response<AddTriggerResponse> response) {
                AddTriggerResponse addTriggerResponse = response.body();
                if(addTriggerResponse == null){
                    callback.onFailure(API_FAILURE_MESSAGE);
                    return;
                }
                // The message is logged at info level before the decision, so a rejected trigger's
                // reason also shows up in the log.
                String responseMessage = addTriggerResponse.getResponseMessage();
                Log.i(TAG, "Add Trigger: "+responseMessage);
                // For example, a message containing "Successful" lowercases to match and calls
                // onSuccess. Any other message is handed to onFailure unchanged, so the caller can
                // display it.
                if(responseMessage.toLowerCase().contains("successful"))
                    callback.onSuccess();
                else
                    callback.onFailure(responseMessage);
            }

            @Override
            public void onFailure(Call<AddTriggerResponse> call, Throwable t) {
                // The stack trace is printed, the caller gets the generic message, and then the
                // URL and exception are logged, in that order.
                t.printStackTrace();
                callback.onFailure(API_FAILURE_MESSAGE);
                Log.e(TAG, call.request().url().toString() + "  " + t.toString());
            }
        });

    }

    /**
     * Takes the same criteria as addTrigger, with triggerId added in front to select the trigger
     * to change. Everything is forwarded in that order, and the same success and message rules
     * apply.
     */
    public static void updateTrigger(String triggerId, String name, String state, String make, String nonOwnedMake, String model,
                                  String exclusiveModel, String spec, String priceMin, String priceMax,
                                  String drive, String drivenMin, String drivenMax, String year,
                                  String bodyType, String authToken, final UpdateTriggerApiCallback callback) {
        TriggerApiInterface triggerApiInterface = getClient().create(TriggerApiInterface.class);
        Call<UpdateTriggerResponse> call = triggerApiInterface.updateTrigger(triggerId,name,state,make,nonOwnedMake,model,exclusiveModel,spec,priceMin,
                priceMax,drive,drivenMin,drivenMax,year,bodyType,authToken);
        call.enqueue(new Callback<UpdateTriggerResponse>() {
            @Override
            public void onResponse(Call<UpdateTriggerResponse> call, Response<UpdateTriggerResponse> response) {
                // A null body, from a non-2xx status or an empty reply, gives the generic message
                // before any message is read.
                UpdateTriggerResponse updateTriggerResponse = response.body();
                if(updateTriggerResponse == null){
                    callback.onFailure(API_FAILURE_MESSAGE);
                    return;
                }
                String responseMessage = updateTriggerResponse.getResponseMessage();
                // A reply whose message contains "successful" counts as success. Otherwise the
                // server's text is passed to the caller unchanged.
                if(responseMessage.toLowerCase().contains("successful"))
                    callback.onSuccess();
                else {
                    callback.onFailure(responseMessage);
                }
            }

            @Override
            public void onFailure(Call<UpdateTriggerResponse> call, Throwable t) {
                // A transport or parse failure gives the caller the generic message, and the URL
                // and exception are then logged.
                callback.onFailure(API_FAILURE_MESSAGE);
                Log.e(TAG, call.request().url().toString() + "  " + t.toString());
            }
        });

    }

    /**
     * Fetches the user's saved triggers. Success here needs only a non-null parsed list, with no
     * message check, so an empty list still counts as success.
     */
    public static void getTriggers(String authToken, final GetTriggersApiCallback callback) {
        TriggerApiInterface triggerApiInterface = getClient().create(TriggerApiInterface.class);
        Call<List<Trigger>> call = triggerApiInterface.getTriggers(authToken);
        call.enqueue(new Callback<List<Trigger>>() {
            @Override
            public void onResponse(Call<List<Trigger>> call, Response<List<Trigger>> response) {
                // A non-2xx status leaves the body null, so the null check covers both server
                // errors and empty replies, and both are reported with the generic message.
                List<Trigger> triggers = response.body();
                if(triggers != null)
                    callback.onSuccess(triggers);
                else
                    callback.onFailure(API_FAILURE_MESSAGE);
            }

            @Override
            public void onFailure(Call<List<Trigger>> call, Throwable t) {
                // The caller gets the generic message, and the failed URL and exception are logged
                // afterwards.
                callback.onFailure(API_FAILURE_MESSAGE);
                Log.e(TAG, call.request().url().toString() + "  " + t.toString());
            }
        });
    }

}
