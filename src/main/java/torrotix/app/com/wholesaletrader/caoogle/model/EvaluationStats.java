package torrotix.app.com.wholesaletrader.caoogle.model;

import com.google.gson.annotations.SerializedName;

/**
 * Valuation figures of one source: minimum and average price and up to three advert links joined
 * by '#'.
 */
public class EvaluationStats {

    @SerializedName("min_price")
    private String minPrice;

    @SerializedName("avg_price")
    private String avgPrice;

    @SerializedName("urls")
    private String urls;

    public String getMinPrice() {
        return minPrice;
    }

    public String getAvgPrice() {
        return avgPrice;
    }

    public String getUrls() {
        return urls;
    }
}
