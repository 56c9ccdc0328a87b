/*
 * Per-state counts and day figures, mapped by Gson from keys that contain spaces, such as "State
 * Name" and "Max Day". The getters never hand back 0 or null: a zero number reads as 1 and a
 * missing name as a single space, while the setters store values unchanged.
 */
package torrotix.app.com.wholesaletrader.caoogle.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SoldFilterResult  implements Serializable {

    @SerializedName("State Name")
    protected String stateName;

    @SerializedName("total")
    protected int total;

    @SerializedName("Available")
    protected int available;

    @SerializedName("Max Day")
    protected int maxDay;

    @SerializedName("Min Day")
    protected int minDay;

    @SerializedName("Average Day")
    protected int averageDay;

    public String getStateName() {
        return stateName == null ? " " : stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    /**
     * Example: with a stored total of 0 and available of 5, getTotal returns 1 and getAvailable()
     * / getTotal() gives 5 instead of dividing by zero; a real 1 and a missing 0 look the same to
     * callers.
     */
    public int getTotal() {
        return total == 0 ? 1 : total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getAvailable() {
        return available == 0 ? 1 : available;
    }

    public void setAvailable(int available) {
        this.available = available;
    }

    public int getMaxDay() {
        return maxDay == 0 ? 1 : maxDay;
    }

    public void setMaxDay(int maxDay) {
        this.maxDay = maxDay;
    }

    public int getMinDay() {
        return minDay == 0 ? 1 : minDay;
    }

    public void setMinDay(int minDay) {
        this.minDay = minDay;
    }

    public int getAverageDay() {
        return averageDay == 0 ? 1 : averageDay;
    }

    public void setAverageDay(int averageDay) {
        this.averageDay = averageDay;
    }
}
