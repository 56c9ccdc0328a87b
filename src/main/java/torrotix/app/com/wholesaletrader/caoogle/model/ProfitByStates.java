/*
 * Gson target for one row of the profit-by-states results. Each field is filled from the JSON key
 * named in its annotation, and each getter returns it unchanged. There is no constructor or
 * setter, so the values come from deserialization, and a key missing from the reply leaves its
 * field null.
 */
package torrotix.app.com.wholesaletrader.caoogle.model;

import com.google.gson.annotations.SerializedName;

/**
 * One car seen in two states: the cheapest and dearest state with their prices and the profit
 * between them. Every value is kept as a String.
 */
public class ProfitByStates {

    @SerializedName("make")
    private String make;

    @SerializedName("model")
    private String model;

    @SerializedName("fuel_type")
    private String fuelType;

    @SerializedName("badge")
    private String badge;

    @SerializedName("year")
    private String year;

    /**
     * firstState pairs with firstPrice and secondState with secondPrice. The annotated key names,
     * not the order of the fields, decide which JSON value lands where.
     */
    @SerializedName("first_state")
    private String firstState;

    @SerializedName("second_state")
    private String secondState;

    @SerializedName("first_price")
    private String firstPrice;

    @SerializedName("second_price")
    private String secondPrice;

    /**
     * profit is read as the server sends it; it is not worked out here from the two prices.
     */
    @SerializedName("profit")
    private String profit;

    public String getMake() {
        return make;
    }

    public String getModel() {
        return model;
    }

    public String getFuelType() {
        return fuelType;
    }

    public String getBadge() {
        return badge;
    }

    public String getYear() {
        return year;
    }

    public String getFirstState() {
        return firstState;
    }

    public String getSecondState() {
        return secondState;
    }

    public String getFirstPrice() {
        return firstPrice;
    }

    public String getSecondPrice() {
        return secondPrice;
    }

    public String getProfit() {
        return profit;
    }
}
