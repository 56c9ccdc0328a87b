/*
 * Keeps a second, independent set of search-filter choices with the same fields, defaults and lazy
 * singleton access as CheapestFilterConfig. Because the two classes have separate static
 * instances, changes made through one never show up in the other. getInstance creates the object
 * on its first call and then returns it to every caller, so all callers share one mutable state
 * through plain getters and setters. Integer selections start at 0, text fields at empty strings,
 * and the ad date at the label "Date of Ad".
 */
package torrotix.app.com.wholesaletrader.caoogle.singleton;

import java.io.Serializable;

public class SuperCheapestFilterConfig implements Serializable {

  private int state;
  private int car_make;
  private int bodyType;
  private String car_model;
  private String car_badge;
  private String year;
  private String ad_date;
  private String max_km;
  private String keyWord;

  /**
   * Static, so it is not serialized with the object; a deserialized copy is distinct from the one
   * getInstance returns.
   */
  private static SuperCheapestFilterConfig ourInstance;

  public static SuperCheapestFilterConfig getInstance() {
    if (ourInstance == null) {
      ourInstance = new SuperCheapestFilterConfig();
    }
    return ourInstance;
  }

  private SuperCheapestFilterConfig() {
    state = 0;
    car_make = 0;
    bodyType = 0;
    car_model = "";
    car_badge = "";
    year = "";
    // A label rather than an empty string, so code testing for an empty string does not see the ad
    // date as unset.
    ad_date = "Date of Ad";
    max_km = "";
    keyWord = "";
  }

  public int getCar_make() {
    return car_make;
  }

  public void setCar_make(int car_make) {
    this.car_make = car_make;
  }

  public String getCar_model() {
    return car_model;
  }

  public void setCar_model(String car_model) {
    this.car_model = car_model;
  }

  public String getCar_badge() {
    return car_badge;
  }

  public void setCar_badge(String car_badge) {
    this.car_badge = car_badge;
  }

  public String getYear() {
    return year;
  }

  public void setYear(String year) {
    this.year = year;
  }

  public String getAd_date() {
    return ad_date;
  }

  public void setAd_date(String ad_date) {
    this.ad_date = ad_date;
  }

  public String getMax_km() {
    return max_km;
  }

  public void setMax_km(String max_km) {
    this.max_km = max_km;
  }

  public String getKeyWord() {
    return keyWord;
  }

  public void setKeyWord(String keyWord) {
    this.keyWord = keyWord;
  }

  public int getState() {
    return state;
  }

  public void setState(int state) {
    this.state = state;
  }

  public int getBodyType() {
    return bodyType;
  }

  public void setBodyType(int bodyType) {
    this.bodyType = bodyType;
  }
}
