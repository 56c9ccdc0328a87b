/*
 * Spinner entry for a car body type whose values Gson fills from JSON; getTitle hands the spinner
 * the body type text and getId the matching id, so one object serves as both label and key.
 */
package torrotix.app.com.wholesaletrader.caoogle.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Spinner entry for a body type. bodyTypeId holds the "body_type_id" key and carBodyType holds the
 * "body_type" key.
 */
public class BodyType implements SpinnerItem, Serializable {

    @SerializedName("body_type_id")
    private String bodyTypeId;

    @SerializedName("body_type")
    private String carBodyType;

    public String getBodyTypeId() {
        return bodyTypeId;
    }

    public void setBodyTypeId(String bodyTypeId) {
        this.bodyTypeId = bodyTypeId;
    }

    public String getCarBodyType() {
        return carBodyType;
    }

    public void setCarBodyType(String carBodyType) {
        this.carBodyType = carBodyType;
    }

    /**
     * Display text for the spinner; it stays null when the JSON had no "body_type" value.
     */
    @Override
    public String getTitle() {
        return carBodyType;
    }

    @Override
    public String getId() {
        return bodyTypeId;
    }
}
