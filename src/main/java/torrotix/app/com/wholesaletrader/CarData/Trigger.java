/*
 * Holds fourteen string values, from an ID and make, model and badge through year, price and
 * kilometre bounds to phone, title and email. The constructor sets them and the getters read them
 * back. Implementing Serializable lets a Trigger be passed whole, for example as an Intent extra.
 */
package torrotix.app.com.wholesaletrader.CarData;

import java.io.Serializable;

public class Trigger implements Serializable {

    String triggerID, make, model, badge, minYear, maxYear, fuelType, minPrice, maxPrice, minKM, maxKM, phone, title, email;


    /**
     * Every parameter is a String taken in field order, so swapped arguments such as minPrice and
     * maxPrice still compile; no parsing or range checks happen here.
     */
    public Trigger(String inTriggerID, String inMake, String inModel, String inBadge, String inMinYear, String inMaxYear, String inFuelType,
                   String inMinPrice, String inMaxPrice, String inMinKM, String inMaxKM, String inPhone, String inTitle, String inEmail){

        triggerID = inTriggerID;
        make = inMake;
        model = inModel;
        badge = inBadge;
        minYear = inMinYear;
        maxYear = inMaxYear;
        fuelType = inFuelType;
        minPrice = inMinPrice;
        maxPrice = inMaxPrice;
        minKM = inMinKM;
        maxKM = inMaxKM;
        phone = inPhone;
        title = inTitle;
        email = inEmail;
    }

    public String getTriggerID(){ return triggerID;}
    public String getMake(){return make;}
    public String getModel(){ return model;}
    public String getBadge(){ return badge;}
    public String getMinYear(){return minYear;}
    public String getMaxYear(){return maxYear;}
    public String getFuelType(){return fuelType;}
    public String getMinPrice(){return minPrice;}
    public String getMaxPrice(){return maxPrice;}
    public String getMinKM(){return minKM;}
    public String getMaxKM() {return maxKM;}
    public String getPhone(){return phone;}
    public String getTitle(){ return title;}
    public String getEmail() {return email;}


}
