/*
 * Gson-mapped record of one car ad: each field takes the JSON key named in its annotation, and
 * every value, including year, kilometres, prices and click count, is kept as a String, so callers
 * parse numbers themselves. Its price history arrives as a list of PriceFilterResult entries; both
 * types are Serializable, so Java serialization can write a Car together with that list. Identity
 * for equals and hashCode comes from the image string alone.
 */
package torrotix.app.com.wholesaletrader.caoogle.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Car  implements Serializable {

    /**
     * Ad identifier from the "ad_id" key; it plays no part in equals or hashCode.
     */
    @SerializedName("ad_id")
    private String addId;

    @SerializedName("make")
    private String carMake;

    @SerializedName("model")
    private String carModel;

    @SerializedName("badge")
    private String carBadge;

    @SerializedName("year")
    private String carYear;

    @SerializedName("fuel_type")
    private String carFuelType;

    @SerializedName("body_type")
    private String carBodyType;

    @SerializedName("km_driven")
    private String carKmDriven;

    /**
     * Price from the "price" key, held apart from priceNow, which Gson fills from its own
     * "priceNow" key, so the two fields can hold different values.
     */
    @SerializedName("price")
    private String carPrice;

    @SerializedName("priceNow")
    private String priceNow;

    /**
     * Accessors for the hash field declared just below them; Gson binds that field by its
     * annotation, not by where it sits in the class.
     */
    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    @SerializedName("hash")
    private String hash;

    /**
     * Image string that alone decides equals and hashCode; changing it on a car already held in a
     * HashSet, or used as a HashMap key, leaves that car filed under its old hash.
     */
    @SerializedName("image")
    private String carImage;

    @SerializedName("title")
    private String carTitle;

    @SerializedName("url")
    private String carAdUrl;

    @SerializedName("coordinates")
    private String carCoordinates;

    /**
     * Date and time of the ad as the raw "date_time" string; no parsing happens here.
     */
    @SerializedName("date_time")
    private String dateTimeOfAd;

    @SerializedName("click_count")
    private String clickCount;

    @SerializedName("source")
    private String sourceOfAd;

    /**
     * Price history read from the "oldPrice" key; each entry pairs an ad id with a price and a
     * "reg_date" string. The list stays null when the key is missing from the JSON.
     */
    @SerializedName("oldPrice")
    private ArrayList<PriceFilterResult> priceFilterResult;

    /**
     * Filled from the "keyword" key, the same key Trigger uses for its own triggerKeywords.
     */
    @SerializedName("keyword")
    private String triggerKeywords;

    public String getTriggerKeywords() {
        return triggerKeywords;
    }

    public void setTriggerKeywords(String triggerKeywords) {
        this.triggerKeywords = triggerKeywords;
    }

    /**
     * Equality rests only on carImage: two cars with the same image string are equal whatever
     * their other fields hold. When this car's carImage is null, the result is false for every
     * argument. List lookups such as contains and indexOf follow this rule, and so does hashCode.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Car) {
            if (this.carImage != null) {
                return this.carImage.equals(((Car) o).carImage);
            }
        }
        return false;
    }

    /**
     * Hashes the same field equals compares, so two cars equal by image give the same hash, and a
     * null image yields 0. Example: two cars with image "a.jpg" and different prices land on one
     * HashSet entry and count once.
     */
    @Override
    public int hashCode() {
        return carImage != null ? carImage.hashCode() : 0;
    }

    public String getPriceNow() {
        return priceNow;
    }

    public void setPriceNow(String priceNow) {
        this.priceNow = priceNow;
    }
    public String getAddId() {
        return addId;
    }

    public void setAddId(String addId) {
        this.addId = addId;
    }

    public String getCarMake() {
        return carMake;
    }

    public void setCarMake(String carMake) {
        this.carMake = carMake;
    }

    public String getCarModel() {
        return carModel;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    public String getCarCoordinates() {
        return carCoordinates;
    }

    public void setCarCoordinates(String carCoordinates) {
        this.carCoordinates = carCoordinates;
    }

    public String getCarBadge() {
        return carBadge;
    }

    public void setCarBadge(String carBadge) {
        this.carBadge = carBadge;
    }

    public String getCarYear() {
        return carYear;
    }

    public void setCarYear(String carYear) {
        this.carYear = carYear;
    }

    public String getCarFuelType() {
        return carFuelType;
    }

    public void setCarFuelType(String carFuelType) {
        this.carFuelType = carFuelType;
    }

    public String getCarBodyType() {
        return carBodyType;
    }

    public void setCarBodyType(String carBodyType) {
        this.carBodyType = carBodyType;
    }

    public String getCarKmDriven() {
        return carKmDriven;
    }

    public void setCarKmDriven(String carKmDriven) {
        this.carKmDriven = carKmDriven;
    }

    public String getCarImage() {
        return carImage;
    }

    public void setCarImage(String carImage) {
        this.carImage = carImage;
    }

    public String getCarAdUrl() {
        return carAdUrl;
    }

    public void setCarAdUrl(String carAdUrl) {
        this.carAdUrl = carAdUrl;
    }

    public String getCarPrice() {
        return carPrice;
    }

    public void setCarPrice(String carPrice) {
        this.carPrice = carPrice;
    }

    public String getCarTitle() {
        return carTitle;
    }

    public void setCarTitle(String carTitle) {
        this.carTitle = carTitle;
    }

    public String getDateTimeOfAd() {
        return dateTimeOfAd;
    }

    public void setDateTimeOfAd(String dateTimeOfAd) {
        this.dateTimeOfAd = dateTimeOfAd;
    }

    public String getSourceOfAd() {
        return sourceOfAd;
    }

    public void setSourceOfAd(String sourceOfAd) {
        this.sourceOfAd = sourceOfAd;
    }

    public ArrayList<PriceFilterResult> getPriceFilterResult() {
        return priceFilterResult;
    }

    public void setPriceFilterResult(ArrayList<PriceFilterResult> priceFilterResult) {
        this.priceFilterResult = priceFilterResult;
    }

    public String getClickCount() {
        return clickCount;
    }

    public void setClickCount(String clickCount) {
        this.clickCount = clickCount;
    }

}
