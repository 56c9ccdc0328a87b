/*
 * Holds one car advert. Gson fills it from JSON through the SerializedName keys, and the getters
 * and setters expose each field as a raw string. Serializable lets an advert be stored in a Bundle
 * or Intent extra. Equality depends only on the image URL, which AdvertAdapter uses to skip
 * repeated adverts.
 */
package torrotix.app.com.wholesaletrader.addata;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Every field stays a string, including price, year and kilometres, so callers format or parse
 * them as they need.
 */
public class Advert implements Serializable {
    /**
     * Each SerializedName gives the JSON key that Gson reads into, and writes from, the field
     * below. The Java field names do not have to match the feed's keys.
     */
    @SerializedName("addid")
    private String addId;
    @SerializedName("car_make")
    private String carMake;
    @SerializedName("car_model")
    private String carModel;
    @SerializedName("car_badge")
    private String carBadge;
    @SerializedName("car_year")
    private String carYear;
    @SerializedName("car_fueltype")
    private String carFuelType;
    @SerializedName("car_bodytype")
    private String carBodyType;
    @SerializedName("car_kmdriven")
    private String carKmDriven;
    /**
     * The image URL is the advert's identity in equals, and AdvertAdapter also passes it to
     * Picasso for loading.
     */
    @SerializedName("car_image")
    private String carImage;
    @SerializedName("car_addurl")
    private String carAdUrl;
    @SerializedName("car_price")
    private String carPrice;
    @SerializedName("car_title")
    private String carTitle;
    /**
     * The timestamp is kept as the feed's raw text and is not parsed.
     */
    @SerializedName("date_timeofadd")
    private String dateTimeOfAd;
    @SerializedName("source_ofadd")
    private String sourceOfAd;

    /**
     * Two adverts are equal when their image URLs match (two missing ones match too), and every
     * other field is ignored. AdvertAdapter.addToList relies on this to skip duplicates.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Advert){
            // Both a null and a non-null carImage are handled. For example, two adverts with no
            // image are equal, and an advert with an image never equals one without.
            return carImage == null ? ((Advert) o).carImage == null : carImage.equals(((Advert) o).carImage);
        }
        return false;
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
}
