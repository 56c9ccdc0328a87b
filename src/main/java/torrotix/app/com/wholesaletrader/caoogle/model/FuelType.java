/*
 * Fuel type entry for a spinner, mapped by Gson from "fuel_type_id" and "fuel_type"; getId and
 * getTitle hand back those two values.
 */
package torrotix.app.com.wholesaletrader.caoogle.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FuelType implements SpinnerItem, Serializable {

    @SerializedName("fuel_type_id")
    private String fuelTypeId;

    @SerializedName("fuel_type")
    private String carFuelType;

    /**
     * The only constructor, so code that builds a fuel type directly, without JSON, must supply
     * both the id and the display text.
     */
    public FuelType(String fuelTypeId, String carFuelType) {
        this.fuelTypeId = fuelTypeId;
        this.carFuelType = carFuelType;
    }

    public String getFuelTypeId() {
        return fuelTypeId;
    }

    public void setFuelTypeId(String fuelTypeId) {
        this.fuelTypeId = fuelTypeId;
    }

    public String getCarFuelType() {
        return carFuelType;
    }

    public void setCarFuelType(String carFuelType) {
        this.carFuelType = carFuelType;
    }

    @Override
    public String getTitle() {
        return carFuelType;
    }

    @Override
    public String getId() {
        return fuelTypeId;
    }
}
