package torrotix.app.com.wholesaletrader.caoogle.model;

import com.google.gson.annotations.SerializedName;

/**
 * One price change of an advert: the price before it under the "priceWas" key, plus the id, new
 * price and date of PriceFilterResult.
 */
public class PriceChangeDetail extends PriceFilterResult {

    @SerializedName("priceWas")
    private String oldPrice;

    public PriceChangeDetail(String adID, String oldPrice, String newPrice, String time) {
        super(adID, newPrice, time);
        this.oldPrice = oldPrice;
    }

    public String getOldPrice() {
        return oldPrice;
    }
}
