package torrotix.app.com.wholesaletrader.caoogle.model;

import com.google.gson.annotations.SerializedName;

/**
 * Price figures of one state for a make, model and year. Min, max and avg are kept as Strings and
 * parsed by the chart.
 */
public class State extends StatesData {

    @SerializedName("min")
    private String min;

    @SerializedName("max")
    private String max;

    @SerializedName("avg")
    private String avg;

    public State(String stateId, String stateTitle) {
        super(stateId, stateTitle);
    }

    public String getMin() {
        return min;
    }

    public String getMax() {
        return max;
    }

    public String getAvg() {
        return avg;
    }
}
