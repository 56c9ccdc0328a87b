/*
 * Plain holder of the search criteria for a car query: model, badge, year, fuel, price and
 * kilometre ranges, state, keyword, body type, ordering, four price flags and a price-change
 * value. It carries no Gson annotations and is not Serializable, unlike the other model types
 * here. Every range bound is a String, so empty or non-numeric text passes through unchecked and
 * any parsing falls to the code that reads it.
 */
package torrotix.app.com.wholesaletrader.caoogle.model;

public class Filter {

    /**
     * Each min/max pair bounds one range; nothing here checks that min is at most max, so
     * carYearMin "2020" with carYearMax "2010" is stored just as given.
     */
    private String carModel, carBadge, carYearMin, carYearMax, carFuelType, carPriceMin,
            carPriceMax, orderBy, sortBy, carKmDrivenMin, carKmDrivenMax, state, filterKeyword, bodyType;
    /**
     * These flags have no access modifier, so code in the same package can read and write them
     * directly as well as through the is/set methods; they start false.
     */
    boolean priceHistory, lowPrice, goodPrice, bestPrice;
    /**
     * Price-change choice kept as a String, separate from the four boolean flags.
     */
    private String priceChange;


    /**
     * Takes all nineteen values by position; many neighbours share the String type, so swapping
     * two such as carPriceMin and carPriceMax still compiles and silently swaps the bounds.
     * Arguments go straight into fields with no copying or checks.
     */
    public Filter(String carModel, String carBadge, String carYearMin, String carYearMax,
                  String carFuelType, String carPriceMin, String carPriceMax,
                  String orderBy, String sortBy, String carKmDrivenMin, String carKmDrivenMax,
                  String state, String filterKeyword, String bodyType, boolean priceHistory,
                  boolean lowPrice, boolean goodPrice, boolean bestPrice, String priceChange) {
        this.carModel = carModel;
        this.carBadge = carBadge;
        this.carYearMin = carYearMin;
        this.carYearMax = carYearMax;
        this.carFuelType = carFuelType;
        this.carPriceMin = carPriceMin;
        this.carPriceMax = carPriceMax;
        this.orderBy = orderBy;
        this.sortBy = sortBy;
        this.carKmDrivenMin = carKmDrivenMin;
        this.carKmDrivenMax = carKmDrivenMax;
        this.state = state;
        this.filterKeyword = filterKeyword;
        this.bodyType = bodyType;
        this.priceHistory = priceHistory;
        this.lowPrice = lowPrice;
        this.goodPrice = goodPrice;
        this.bestPrice = bestPrice;
        this.priceChange = priceChange;
    }

    /**
     * Empty filter: every String field starts null and every flag false, to be filled through the
     * setters.
     */
    public  Filter() {
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getFilterKeyword() {
        return filterKeyword;
    }

    public void setFilterKeyword(String filterKeyword) {
        this.filterKeyword = filterKeyword;
    }

    public String getCarModel() {
        return carModel;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    public String getCarBadge() {
        return carBadge;
    }

    public void setCarBadge(String carBadge) {
        this.carBadge = carBadge;
    }

    public String getCarYearMin() {
        return carYearMin;
    }

    public void setCarYearMin(String carYearMin) {
        this.carYearMin = carYearMin;
    }

    public String getCarYearMax() {
        return carYearMax;
    }

    public void setCarYearMax(String carYearMax) {
        this.carYearMax = carYearMax;
    }

    public String getCarFuelType() {
        return carFuelType;
    }

    public void setCarFuelType(String carFuelType) {
        this.carFuelType = carFuelType;
    }

    public String getCarPriceMin() {
        return carPriceMin;
    }

    public void setCarPriceMin(String carPriceMin) {
        this.carPriceMin = carPriceMin;
    }

    public String getCarPriceMax() {
        return carPriceMax;
    }

    public void setCarPriceMax(String carPriceMax) {
        this.carPriceMax = carPriceMax;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    /**
     * orderBy and sortBy are two independent strings; this class does not tie one to the other.
     */
    public String getSortBy() {
        return sortBy;
    }

    public void setSortBy(String sortBy) {
        this.sortBy = sortBy;
    }

    public String getCarKmDrivenMin() {
        return carKmDrivenMin;
    }

    public void setCarKmDrivenMin(String carKmDrivenMin) {
        this.carKmDrivenMin = carKmDrivenMin;
    }

    public String getCarKmDrivenMax() {
        return carKmDrivenMax;
    }

    public void setCarKmDrivenMax(String carKmDrivenMax) {
        this.carKmDrivenMax = carKmDrivenMax;
    }

    public String getBodyType() {
        return bodyType;
    }

    public void setBodyType(String bodyType) {
        this.bodyType = bodyType;
    }

    public boolean isPriceHistory() {
        return priceHistory;
    }

    public void setPriceHistory(boolean priceHistory) {
        this.priceHistory = priceHistory;
    }

    public boolean isLowPrice() {
        return lowPrice;
    }

    public void setLowPrice(boolean lowPrice) {
        this.lowPrice = lowPrice;
    }

    public boolean isGoodPrice() {
        return goodPrice;
    }

    public void setGoodPrice(boolean goodPrice) {
        this.goodPrice = goodPrice;
    }

    public boolean isBestPrice() {
        return bestPrice;
    }

    public void setBestPrice(boolean bestPrice) {
        this.bestPrice = bestPrice;
    }

    public String getPriceChange() {
        return priceChange;
    }

    public void setPriceChange(String priceChange) {
        this.priceChange = priceChange;
    }
}
