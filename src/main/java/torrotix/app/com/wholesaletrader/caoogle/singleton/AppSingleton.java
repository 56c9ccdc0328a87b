/*
 * Holds process-wide lists of SpinnerItem values in static fields, with static getters and setters
 * that read and replace them directly. Nothing fills the lists here, so each getter returns null
 * until its setter has run or the field has been assigned. The object from getInstance holds no
 * state of its own, because every field and accessor is static.
 */
package torrotix.app.com.wholesaletrader.caoogle.singleton;

import java.util.List;

import torrotix.app.com.wholesaletrader.caoogle.model.SpinnerItem;

public class AppSingleton {

  /**
   * These fields are public as well as static, so callers can assign them without the setters;
   * both routes write the same field.
   */
  public static List<SpinnerItem> states;
  public static List<SpinnerItem> bodyType;
  public static List<SpinnerItem> makes;
  public static List<SpinnerItem> fuelType;
  public static List<SpinnerItem> soldMakes;

  /**
   * Built eagerly at class load; the private constructor keeps this the only instance.
   */
  private static final AppSingleton ourInstance = new AppSingleton();

  public static AppSingleton getInstance() {
    return ourInstance;
  }

  private AppSingleton() {
  }

  public static List<SpinnerItem> getStates() {
    return states;
  }

  public static void setStates(List<SpinnerItem> states) {
    AppSingleton.states = states;
  }

  public static List<SpinnerItem> getBodyType() {
    return bodyType;
  }

  public static void setBodyType(List<SpinnerItem> bodyType) {
    AppSingleton.bodyType = bodyType;
  }

  public static List<SpinnerItem> getMakes() {
    return makes;
  }

  public static void setMakes(List<SpinnerItem> makes) {
    AppSingleton.makes = makes;
  }

  public static List<SpinnerItem> getFuelType() {
    return fuelType;
  }

  public static void setFuelType(List<SpinnerItem> fuelType) {
    AppSingleton.fuelType = fuelType;
  }

  public static List<SpinnerItem> getSoldMakes() {
    return soldMakes;
  }

  public static void setSoldMakes(List<SpinnerItem> soldMakes) {
    AppSingleton.soldMakes = soldMakes;
  }
}
