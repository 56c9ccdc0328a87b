/*
 * Spinner entry for a car badge, with its title mapped by Gson from the "badge" key.
 */
package torrotix.app.com.wholesaletrader.caoogle.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CarBadge implements SpinnerItem, Serializable {

    @SerializedName("badge")
    protected String badgeTitle;

    public String getBadgeTitle() {
        return badgeTitle;
    }

    public void setBadgeTitle(String badgeTitle) {
        this.badgeTitle = badgeTitle;
    }

    @Override
    public String getTitle() {
        return badgeTitle;
    }

    /**
     * Always "1", so every badge shares one id and only the title tells badges apart.
     */
    @Override
    public String getId() {
        return "1";
    }
}
