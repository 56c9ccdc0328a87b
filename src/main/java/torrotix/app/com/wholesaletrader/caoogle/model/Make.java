/*
 * Make entry for a spinner, filled by Gson from "make_id" and "make"; getTitle gives the make text
 * and getId its id.
 */
package torrotix.app.com.wholesaletrader.caoogle.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Make implements SpinnerItem, Serializable {

    /**
     * Protected, so subclasses and classes in this package can reach the fields without the
     * setters.
     */
    @SerializedName("make_id")
    protected String makeId;

    @SerializedName("make")
    protected String carMake;

    public String getMakeId() {
        return makeId;
    }

    public String getCarMake() {
        return carMake;
    }

    public void setMakeId(String makeId) {
        this.makeId = makeId;
    }

    public void setCarMake(String carMake) {
        this.carMake = carMake;
    }

    @Override
    public String getTitle() {
        return carMake;
    }

    @Override
    public String getId() {
        return makeId;
    }
}
