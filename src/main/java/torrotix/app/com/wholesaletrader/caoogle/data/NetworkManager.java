/*
 * Supplies the spinner lists for makes, sold makes, states, fuel types and body types, with
 * AppSingleton as the cache. Each getter starts an ApiClient request only when its cached list is
 * null or empty; the success callback stores the result, and a failure leaves the cache as it was,
 * so the next call asks again. Each getter returns the cache as read right after starting the
 * request, so a result delivered later is seen only by a later call.
 */
package torrotix.app.com.wholesaletrader.caoogle.data;

import java.util.ArrayList;
import java.util.List;

import torrotix.app.com.wholesaletrader.caoogle.model.BodyType;
import torrotix.app.com.wholesaletrader.caoogle.model.FuelType;
import torrotix.app.com.wholesaletrader.caoogle.model.Make;
import torrotix.app.com.wholesaletrader.caoogle.model.SpinnerItem;
import torrotix.app.com.wholesaletrader.caoogle.model.StatesData;
import torrotix.app.com.wholesaletrader.caoogle.rest.ApiClient;
import torrotix.app.com.wholesaletrader.caoogle.rest.callback.ApiCallback;
import torrotix.app.com.wholesaletrader.caoogle.singleton.AppSingleton;

public class NetworkManager {
    public static List<SpinnerItem> getMakes() {
        if (AppSingleton.getMakes() == null || AppSingleton.getMakes().size() == 0) {
            ApiClient.getMakes(new ApiCallback<Make>() {
                @Override
                public void onSuccess(Make item) {
                }

                @Override
                public void onSuccess(List<Make> items) {
                    // Copying into an ArrayList typed as SpinnerItem compiles only because Make is
                    // a SpinnerItem; the same holds for the other types below.
                    AppSingleton.setMakes(new ArrayList<SpinnerItem>(items));

                }


                @Override
                public void onFailure() {

                }

            });
        }


        return AppSingleton.getMakes();
    }

    /**
     * Same pattern as getMakes, with its own cache entry and ApiClient call.
     */
    public static List<SpinnerItem> getSoldMakes() {
        if (AppSingleton.getSoldMakes() == null || AppSingleton.getSoldMakes().size() == 0) {
            ApiClient.getSoldMakes(new ApiCallback<Make>() {
                @Override
                public void onSuccess(Make item) {
                }

                @Override
                public void onSuccess(List<Make> items) {
                    AppSingleton.setSoldMakes(new ArrayList<SpinnerItem>(items));

                }


                @Override
                public void onFailure() {

                }

            });
        }


        return AppSingleton.getSoldMakes();
    }

    public static List<SpinnerItem> getStates() {
        if (AppSingleton.getStates() == null || AppSingleton.getStates().size() == 0) {
            ApiClient.getStates(new ApiCallback<StatesData>() {
                @Override
                public void onSuccess(StatesData item) {

                }

                @Override
                public void onSuccess(List<StatesData> items) {

                    // Only the first "No Record" entry is removed, because the loop stops at it.
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).getStateTitle().equals("No Record")) {
                            items.remove(i);
                            break;
                        }
                    }
                    // The "All States" entry has an empty id and goes at the end, e.g. server
                    // states A, "No Record", B are stored as A, B, "All States".
                    items.add(new StatesData("", "All States"));

                    AppSingleton.setStates(new ArrayList<SpinnerItem>(items));
                }



                @Override
                public void onFailure() {

                }

            });
        }


        return AppSingleton.getStates();
    }

    public static List<SpinnerItem> getFuelType() {
        if (AppSingleton.getFuelType() == null || AppSingleton.getFuelType().size() == 0) {
            ApiClient.getFuelTypes(new ApiCallback<FuelType>() {
                @Override
                public void onSuccess(FuelType item) {

                }

                @Override
                public void onSuccess(List<FuelType> items) {

                    for (int i = 0; i < items.size(); i++) {
                        // i is stepped back after a removal so the element that shifts into slot i
                        // is checked too.
                        if(items.get(i).getTitle().contains("/") || items.get(i).getTitle().contains("<") || items.get(i).getTitle().length() < 1){
                            items.remove(i);
                            i--;
                        }
                    }
                    // Whatever the server returned, the stored list is built from here: "All
                    // Types" with an empty id first, then six fixed types with ids 1, 2, 3, 5, 6
                    // and 7.
                    items.clear();
                    items.add(0, new FuelType("", "All Types"));
                    items.add(new FuelType("1", "Petrol"));
                    items.add(new FuelType("2", "Diesel"));
                    items.add(new FuelType("3", "Gas"));
                    items.add(new FuelType("5", "LPG"));
                    items.add(new FuelType("6", "Hybrid"));
                    items.add(new FuelType("7", "Dual"));
                    AppSingleton.setFuelType(new ArrayList<SpinnerItem>(items));
                }


                @Override
                public void onFailure() {

                }

            });
        }


        return AppSingleton.getFuelType();
    }

    public static List<SpinnerItem> getBodyType() {
        if (AppSingleton.getBodyType() == null || AppSingleton.getBodyType().size() == 0) {
            ApiClient.getBodyTypes(new ApiCallback<BodyType>() {
                @Override
                public void onSuccess(BodyType item) {

                }

                @Override
                public void onSuccess(List<BodyType> items) {

                    // Body types are stored as returned, with no entries added or removed.
                    AppSingleton.setBodyType(new ArrayList<SpinnerItem>(items));
                }



                @Override
                public void onFailure() {

                }

            });
        }


        return AppSingleton.getBodyType();
    }

}
