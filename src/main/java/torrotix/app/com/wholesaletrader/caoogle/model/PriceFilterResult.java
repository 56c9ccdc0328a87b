/*
 * One point of price history: Gson fills adID from "id", newPrice from "priceNow" and time from
 * "reg_date", all as Strings. A list of these sits in Car under its "oldPrice" key.
 */
package torrotix.app.com.wholesaletrader.caoogle.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PriceFilterResult implements Serializable {

    @SerializedName("id")
    protected String adID;

    @SerializedName("priceNow")
    protected String newPrice;

    @SerializedName("reg_date")
    protected String time;

    /**
     * Builds a point in code from the same three values, in the order id, price, time.
     */
    public PriceFilterResult(String adID, String newPrice, String time) {
        this.adID = adID;
        this.newPrice = newPrice;
        this.time = time;
    }

    public String getAdID() {
        return adID;
    }

    public void setAdID(String adID) {
        this.adID = adID;
    }

    public String getNewPrice() {
        return newPrice;
    }

    public void setNewPrice(String newPrice) {
        this.newPrice = newPrice;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
