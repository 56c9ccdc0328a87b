/*
 * Holds one dealer-stock car as twenty-one String fields that the constructor sets once and the
 * getters read back. Nothing is parsed or checked, so a mileage or a date keeps whatever format
 * the caller supplied, and a null argument stays null. Serialization writes all the fields, the
 * five photo names included, as one value.
 */
package torrotix.app.com.wholesaletrader.CarData;

import java.io.Serializable;

/**
 * One car of the dealer stock. Serializable so it can be passed as an intent extra. Every field is
 * kept as the raw string given; file1 to file5 are photo file names, empty when there is no photo.
 */
public class Car implements Serializable {

    /**
     * The fields have package access and are not final, so any class in this package can read or
     * overwrite them without going through the getters.
     */
    String carID, dateOfEntry, make, model, buildDate, complianceDate, registrationNumber, registrationExpiry,
            kmDriven, transmission, fuelType, driveType, comments, totalSpent, vin, rating,
            file1, file2, file3, file4, file5;

    /**
     * All 21 parameters are Strings, so they must be passed in this order.
     */
    public Car(String inCarID, String inDateOfEntry, String inMake, String inModel, String inBuildDate,
               String inComplianceDate, String inRegistrationNumber, String inRegistrationExpiry, String inKmDriven,
               String inTransmission, String inFuelType, String inDriveType, String inComments, String inTotalSpent,
               String inVin, String inRating, String inFile1, String inFile2, String inFile3, String inFile4,
               String inFile5){

        // Each argument is copied into the field at the same position. Because every parameter is
        // a String, swapped arguments still compile: passing model before make makes getMake
        // return the model name.
        carID = inCarID;
        dateOfEntry = inDateOfEntry;
        make = inMake;
        model = inModel;
        buildDate = inBuildDate;
        complianceDate = inComplianceDate;
        registrationNumber = inRegistrationNumber;
        registrationExpiry = inRegistrationExpiry;
        kmDriven = inKmDriven;
        transmission = inTransmission;
        fuelType = inFuelType;
        driveType = inDriveType;
        comments = inComments;
        totalSpent = inTotalSpent;
        vin = inVin;
        rating = inRating;
        file1 = inFile1;
        file2 = inFile2;
        file3 = inFile3;
        file4 = inFile4;
        file5 = inFile5;
    }

    /**
     * Each getter returns the stored reference unchanged. dateOfEntry and totalSpent have no
     * getter in this class, so only code in the same package can read them, and it reads the
     * fields directly.
     */
    public String getCarID(){ return carID;}
    public String getMake(){ return make;}
    public String getModel(){ return model;}
    public String getBuildDate(){ return buildDate;}
    public String getComplianceDate(){ return complianceDate;}
    public String getRegistrationNumber(){ return registrationNumber;}
    public String getRegistrationExpiry(){ return registrationExpiry;}
    public String getKmDriven(){ return kmDriven;}
    public String getTransmission(){ return transmission;}
    public String getFuelType(){ return fuelType;}
    public String getDriveType(){ return driveType;}
    public String getComments(){ return comments;}
    public String getVin(){ return vin;}
    public String getRating(){ return rating;}
    public String getFile1(){ return file1;}
    public String getFile2(){ return file2;}
    public String getFile3(){ return file3;}
    public String getFile4(){ return file4;}
    public String getFile5(){ return file5;}
}
