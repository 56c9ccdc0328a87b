package torrotix.app.com.wholesaletrader.caoogle.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Spinner entry for a year of sold cars; the "year" key is both its title and its id.
 */
public class SoldCarYear implements SpinnerItem, Serializable {

    @SerializedName("year")
    private String year;

    @Override
    public String getTitle() {
        return year;
    }

    @Override
    public String getId() {
        return year;
    }
}
