package torrotix.app.com.wholesaletrader.caoogle.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Price figures of one state for a make, model and year. Min, max and avg are kept as Strings and
 * parsed by the chart.
 */
public class State implements SpinnerItem, Serializable {

    @SerializedName("state_id")
    private String stateId;

    @SerializedName("state")
    private String stateTitle;

    @SerializedName("min")
    private String min;

    @SerializedName("max")
    private String max;

    @SerializedName("avg")
    private String avg;

    public String getMin() {
        return min;
    }

    public String getMax() {
        return max;
    }

    public String getAvg() {
        return avg;
    }

    @Override
    public String getTitle() {
        return stateTitle;
    }

    @Override
    public String getId() {
        return stateId;
    }
}
