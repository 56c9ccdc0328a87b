/*
 * Gson-mapped alert definition: make, model, badge, year, price and kilometre bounds, fuel type
 * and keyword, plus contact phone, email and a title. Values are set by the single constructor or
 * by Gson filling the fields from JSON; the class offers only getters. toString joins every field
 * but the keyword into one line.
 */
package torrotix.app.com.wholesaletrader.caoogle.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Trigger implements Serializable {

    /**
     * Id from "trigger_id"; when a trigger is built in code the caller supplies it, and any
     * string, null included, is accepted.
     */
    @SerializedName("trigger_id")
    private String triggerID;

    @SerializedName("make")
    private String make;

    @SerializedName("model")
    private String model;

    @SerializedName("badge")
    private String badge;

    /**
     * Year, price and kilometre bounds come in min/max pairs kept as Strings, with no check that
     * min is at most max.
     */
    @SerializedName("min_year")
    private String minYear;

    @SerializedName("max_year")
    private String maxYear;

    @SerializedName("fuel_type")
    private String fuelType;

    @SerializedName("min_price")
    private String minPrice;

    @SerializedName("max_price")
    private String maxPrice;

    @SerializedName("min_km_driven")
    private String minKM;

    @SerializedName("max_km_driven")
    private String maxKM;

    @SerializedName("phone")
    private String phone;

    @SerializedName("title")
    private String title;

    @SerializedName("email")
    private String email;

    /**
     * Read from the "keyword" key, the same key that fills Car's triggerKeywords.
     */
    @SerializedName("keyword")
    private String triggerKeywords;

    /**
     * Fifteen String arguments in a fixed order; since all share one type, the compiler cannot
     * catch two swapped ones, such as minPrice and maxPrice, or phone and email.
     */
    public Trigger(String triggerID, String make, String model, String badge, String minYear,
                   String maxYear, String fuelType, String minPrice, String maxPrice, String minKM,
                   String maxKM, String phone, String title, String email, String triggerKeywords) {
        this.triggerID = triggerID;
        this.make = make;
        this.model = model;
        this.badge = badge;
        this.minYear = minYear;
        this.maxYear = maxYear;
        this.fuelType = fuelType;
        this.minPrice = minPrice;
        this.maxPrice = maxPrice;
        this.minKM = minKM;
        this.maxKM = maxKM;
        this.phone = phone;
        this.title = title;
        this.email = email;
        this.triggerKeywords = triggerKeywords;
    }

    public String getTriggerID() {
        return triggerID;
    }

    public String getMake() {
        return make;
    }

    public String getModel() {
        return model;
    }

    public String getBadge() {
        return badge;
    }

    public String getMinYear() {
        return minYear;
    }

    public String getMaxYear() {
        return maxYear;
    }

    public String getFuelType() {
        return fuelType;
    }

    public String getMinPrice() {
        return minPrice;
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    public String getMinKM() {
        return minKM;
    }

    public String getMaxKM() {
        return maxKM;
    }

    public String getPhone() {
        return phone;
    }

    public String getTitle() {
        return title;
    }

    public String getEmail() {
        return email;
    }

    public String getTriggerKeywords() {
        return triggerKeywords;
    }

    /**
     * Prints fourteen of the fifteen fields in declaration order, leaving out triggerKeywords; a
     * null field shows as the text null inside the quotes, for example make='null'.
     */
    @Override
    public String toString() {
        return "Trigger{" +
                "triggerID='" + triggerID + '\'' +
                ", make='" + make + '\'' +
                ", model='" + model + '\'' +
                ", badge='" + badge + '\'' +
                ", minYear='" + minYear + '\'' +
                ", maxYear='" + maxYear + '\'' +
                ", fuelType='" + fuelType + '\'' +
                ", minPrice='" + minPrice + '\'' +
                ", maxPrice='" + maxPrice + '\'' +
                ", minKM='" + minKM + '\'' +
                ", maxKM='" + maxKM + '\'' +
                ", phone='" + phone + '\'' +
                ", title='" + title + '\'' +
                ", email='" + email + '\'' +
                '}';
    }
}
