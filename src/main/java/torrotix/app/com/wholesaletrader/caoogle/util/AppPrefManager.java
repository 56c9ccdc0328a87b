/*
 * Stores a favourites list of Car objects as one JSON array string under the FAVE_CARS key in the
 * private APP_PREFS preferences file. Saving reads the stored array, appends the Gson form of the
 * new car and writes the whole array back. Reading parses that string into a List<Car> with Gson.
 * Removal loads the list, drops the car and rewrites every remaining entry. The first getInstance
 * call fixes the Context and preferences that all later calls use.
 */
package torrotix.app.com.wholesaletrader.caoogle.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import torrotix.app.com.wholesaletrader.caoogle.model.Car;

public class AppPrefManager {

  static Context context;
  private static final String TAG = "AppPrefManager";
  private static AppPrefManager _instance;
  private static SharedPreferences sharedPreferences;
  public static final String APP_PREFS = "APP_PREFS";
  public static final String FAV_CARS_LIST = "FAVE_CARS";

  /**
   * Later calls ignore ctx and reuse the preferences opened on the first call.
   */
  public static AppPrefManager getInstance(Context ctx) {
    if (_instance == null) {
      _instance = new AppPrefManager(ctx);
    }
    return _instance;
  }

  private AppPrefManager(Context ctx) {
    context = ctx;
    sharedPreferences = context.getSharedPreferences(APP_PREFS, Context.MODE_PRIVATE);
  }

  /**
   * Duplicates are not checked, so saving the same car twice stores two entries. If the stored
   * text fails to parse, the exception is printed and an array without the old entries or the new
   * car is written, replacing the unreadable list with "[]". If only the car's JSON fails to
   * parse, the old entries are written back without the new car.
   */
  public void saveFavCarList(Car car) {
    Gson gson = new Gson();
    SharedPreferences.Editor editor = sharedPreferences.edit();

    String jsonCarsFromPref = sharedPreferences.getString(FAV_CARS_LIST, "");

    String jsonCar = gson.toJson(car);

    JSONArray jsonArray = new JSONArray();

    try {
      if (!jsonCarsFromPref.equals("")) {
        jsonArray = new JSONArray(jsonCarsFromPref);
      }
      JSONObject jsonObject = new JSONObject(jsonCar);
      jsonArray.put(jsonObject);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    editor.putString(FAV_CARS_LIST, jsonArray.toString());
    // commit writes synchronously, so a getFavCarList call made right after this method returns
    // sees the new entry.
    editor.commit();
  }

  public List<Car> getFavCarList() {
    Gson gson = new Gson();
    List<Car> carList = new ArrayList<>();

    String jsonCarsFromPref = sharedPreferences.getString(FAV_CARS_LIST, "");

    // A missing key gives the empty default, which returns an empty list without parsing.
    if (!jsonCarsFromPref.equals("")) {
      carList = gson.fromJson(jsonCarsFromPref, new TypeToken<List<Car>>() {
      }.getType());
    }

    return carList;
  }

  public void removeFromFavList(Car car) {
    List<Car> carList = getFavCarList();
    // List.remove drops only the first element that Car.equals matches, so one copy of a
    // duplicated car stays.
    carList.remove(car);

    Gson gson = new Gson();
    JSONArray jsonArray = new JSONArray();

    for (Car favCar : carList) {
      String jsonCarPref = gson.toJson(favCar);
      try {
        JSONObject jsonObject = new JSONObject(jsonCarPref);
        jsonArray.put(jsonObject);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }

    SharedPreferences.Editor editor = sharedPreferences.edit();
    editor.putString(FAV_CARS_LIST, jsonArray.toString());
    editor.commit();
  }
}
