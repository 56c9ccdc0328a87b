package torrotix.app.com.wholesaletrader.caoogle.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Spinner entry for a state from the "state_id" and "state" keys. The constructor lets entries such
 * as "All States" be built in code.
 */
public class StatesData implements SpinnerItem, Serializable {

    @SerializedName("state_id")
    private String stateId;

    @SerializedName("state")
    private String stateTitle;

    public StatesData(String stateId, String stateTitle) {
        this.stateId = stateId;
        this.stateTitle = stateTitle;
    }

    public String getStateTitle() {
        return stateTitle;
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
