/*
 * Gson-mapped record of a certified car listing, with its id, make, model, build date, badge,
 * fuel, kilometres, image and ad URL all held as Strings. Unlike Car it has no price or price
 * history and keeps Object's equals, so two instances with identical fields are still different
 * objects to lists and sets.
 */
package torrotix.app.com.wholesaletrader.caoogle.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CertifiedCars implements Serializable {

    /**
     * Read from the "carID" key, spelled in camel case where the other keys use underscores; JSON
     * that spells the key differently leaves this field null.
     */
    @SerializedName("carID")
    private String carID;

    @SerializedName("make")
    private String carMake;

    @SerializedName("model")
    private String carModel;

    /**
     * Build date string from "build_date", standing where Car has a year field.
     */
    @SerializedName("build_date")
    private String buildDate;

    @SerializedName("badge")
    private String carBadge;

    @SerializedName("fuel_type")
    private String carFuelType;

    @SerializedName("km_driven")
    private String carKmDriven;

    @SerializedName("image")
    private String carImage;

    @SerializedName("url")
    private String carAdUrl;

    public String getCarID() {
        return carID;
    }

    public void setCarID(String carID) {
        this.carID = carID;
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

    public String getBuildDate() {
        return buildDate;
    }

    public void setBuildDate(String buildDate) {
        this.buildDate = buildDate;
    }

    public String getCarFuelType() {
        return carFuelType;
    }

    public void setCarFuelType(String carFuelType) {
        this.carFuelType = carFuelType;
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

    public String getCarBadge() {
        return carBadge;
    }

    public void setCarBadge(String carBadge) {
        this.carBadge = carBadge;
    }
}
