/*
 * Stand-in for the app's own server: the car routes. Lookups (makes, models, states, fuel and
 * body types), the filtered ad list and its three AI lists, cheapest and super cheapest cars, an
 * ad by id and its price history, the dealer stock with its photos, and the placeholder images.
 */
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.Backend.Reply;
import backend.Backend.Request;
import backend.Store.Ad;
import backend.Store.Change;

/**
 * Registers the car lookup, ad list, history and image routes on the Backend and computes each
 * answer from the shared Store on every request. The filtered lists keep the ads that pass every
 * given filter; the cheap variants also require a make/model/year price ratio at or under 0.9, 0.8
 * or 0.7. They are then sorted and paged with a page size of 10. The cheapest lists cover one day,
 * which defaults to the newest ad date. They keep ads under their make/model average, or at most
 * 0.8 of it for super, and page them 20 at a time by price. Both image prefixes return the one
 * store image only for a known ad, certified car or stock photo, and give 404 otherwise.
 */
final class CarRoutes {

    private final Store store;

    CarRoutes(Backend backend, Store store) {
        this.store = store;
        String api = Backend.API;
        backend.route(api + "car/getMakes", r -> Backend.json(Store.makesOf(store.ads)));
        backend.route(api + "car/getModels", r -> Backend.json(Store.modelsOf(store.ads, r.get("make_id"))));
        backend.route(api + "car/getStates", r -> Backend.json(store.states));
        backend.route(api + "car/getFuelType", r -> Backend.json(store.fuelTypes));
        backend.route(api + "car/getBodyType", r -> Backend.json(store.bodyTypes));
        backend.route(api + "car/getFilteredData", r -> filtered(r, 0));
        backend.route(api + "car/getFilteredCheapAds", r -> filtered(r, 0.9));
        backend.route(api + "car/getFilteredSuperCheapAds", r -> filtered(r, 0.8));
        backend.route(api + "car/getFilteredHyperCheapAds", r -> filtered(r, 0.7));
        backend.route(api + "car/getCheapestCars", r -> cheapest(r, false));
        backend.route(api + "car/getSuperCheapestCars", r -> cheapest(r, true));
        backend.route(api + "car/getCarByID", this::carById);
        backend.route(api + "car/getOldHistory", this::oldHistory);
        backend.route("/example/admin_staging/scripts/mobileapp/functions.php",
                r -> Backend.json(r.flag("get_listings") ? store.dealerStock : new ArrayList<>()));
        backend.prefix("/dealer/admin_staging/scripts/uploads/", this::upload);
        backend.prefix("/images/", this::image);
    }

    /** Ads matching every given filter; with maxRatio > 0 only those at most that share of their make/model/year average. */
    private Reply filtered(Request r, double maxRatio) {
        List<Ad> result = new ArrayList<>();
        for (Ad ad : store.ads) {
            if (matches(ad, r) && (maxRatio == 0 || store.yearRatio(ad) <= maxRatio + 1e-9)) {
                result.add(ad);
            }
        }
        result.sort(order(r.get("order_by"), r.get("sort_by")));
        return Backend.json(store.adsJson(Store.page(result, r.get("off_set"), 10), r.host));
    }

    private boolean matches(Ad ad, Request r) {
        String model = r.get("car_model");
        if (!model.isEmpty() && !model.equals(ad.model_id) && !ad.model.toLowerCase().contains(model.toLowerCase())) {
            return false;
        }
        if (!store.hasWords(ad, r.get("keyword")) || !store.hasWords(ad, r.get("keyword_filter"))) {
            return false;
        }
        if (!ad.badge.toLowerCase().contains(r.get("car_badge").toLowerCase())
                || !Store.within(ad.year, r.get("car_year_min"), r.get("car_year_max"))
                || !Store.within(ad.price, r.get("car_price_min"), r.get("car_price_max"))
                || !Store.within(ad.km_driven, r.get("car_km_driven_min"), r.get("car_km_driven_max"))) {
            return false;
        }
        if ((r.has("car_fuel_type") && !r.get("car_fuel_type").equals(store.fuelId(ad.fuel_type)))
                || (r.has("car_state") && !r.get("car_state").equals(ad.state_id))
                || (r.has("car_body_type") && !r.get("car_body_type").equals(ad.body_type_id))
                || (r.has("source_id") && !r.get("source_id").equals(store.sourceId(ad.source)))) {
            return false;
        }
        if (r.flag("is_price")) {
            if (ad.changes().isEmpty()) {
                return false;
            }
            Double least = Store.num(r.get("price_change"));
            if (least != null) {
                double biggest = 0;
                for (Change change : ad.changes()) {
                    biggest = Math.max(biggest, Math.abs(Store.num(change.priceWas) - Store.num(change.priceNow)));
                }
                if (biggest < least) {
                    return false;
                }
            }
        }
        if (r.flag("is_low") || r.flag("is_good") || r.flag("is_great")) {
            String priceClass = store.priceClass(ad);
            if (!((r.flag("is_low") && "1003".equals(priceClass)) || (r.flag("is_good") && "1002".equals(priceClass))
                    || (r.flag("is_great") && "1001".equals(priceClass)))) {
                return false;
            }
        }
        return true;
    }

    /** order_by names a column ("Date" comes as ad_id); sort_by is ASC or DESC. No order_by: newest first. */
    private static Comparator<Ad> order(String orderBy, String sortBy) {
        String column = orderBy.toLowerCase();
        Comparator<Ad> comparator;
        if (column.contains("price")) {
            comparator = Store.byNumber(ad -> ad.price);
        } else if (column.contains("year")) {
            comparator = Store.byNumber(ad -> ad.year);
        } else if (column.contains("km") || column.contains("kilomet") || column.contains("mileage")) {
            comparator = Store.byNumber(ad -> ad.km_driven);
        } else if (column.contains("make")) {
            comparator = Comparator.comparing((Ad ad) -> ad.make, String.CASE_INSENSITIVE_ORDER);
        } else if (column.contains("model")) {
            comparator = Comparator.comparing((Ad ad) -> ad.model, String.CASE_INSENSITIVE_ORDER);
        } else {
            comparator = Store.byNumber(ad -> ad.ad_id);
        }
        boolean descending = orderBy.isEmpty() ? !sortBy.equalsIgnoreCase("asc") : sortBy.toLowerCase().startsWith("desc");
        return descending ? comparator.reversed() : comparator;
    }

    /** That day's matching ads under their make/model average (super: 20 % or more under), cheapest first, 20 a page. */
    private Reply cheapest(Request r, boolean superCheap) {
        String date = r.get("date");
        if (date.isEmpty()) {
            for (Ad ad : store.ads) {
                if (ad.date_time.substring(0, 10).compareTo(date) > 0) {
                    date = ad.date_time.substring(0, 10);
                }
            }
        }
        List<Ad> result = new ArrayList<>();
        for (Ad ad : store.ads) {
            double ratio = store.modelRatio(ad);
            if (!ad.date_time.startsWith(date) || (superCheap ? ratio > 0.8 + 1e-9 : ratio >= 1)) {
                continue;
            }
            if ((r.has("make_id") && !r.get("make_id").equals(ad.make_id))
                    || (r.has("model_id") && !r.get("model_id").equals(ad.model_id))
                    || !ad.badge.toLowerCase().contains(r.get("car_badge").toLowerCase())
                    || !Store.within(ad.year, r.get("year"), "")
                    || !Store.within(ad.km_driven, "", r.get("km_driven"))
                    || !store.hasWords(ad, r.get("keyword_filter"))
                    || (r.has("state_id") && !r.get("state_id").equals(ad.state_id))
                    || (r.has("car_body_type") && !r.get("car_body_type").equals(ad.body_type_id))
                    || (r.has("source_id") && !r.get("source_id").equals(store.sourceId(ad.source)))) {
                continue;
            }
            result.add(ad);
        }
        result.sort(Store.byNumber(ad -> ad.price));
        return Backend.json(store.adsJson(Store.page(result, r.get("off_set"), 20), r.host));
    }

    private Reply carById(Request r) {
        List<Ad> result = new ArrayList<>();
        Ad ad = store.ad(r.get("car_id"));
        if (ad != null) {
            result.add(ad);
        }
        return Backend.json(store.adsJson(result, r.host));
    }

    /** The ad's prices over time: its first price at the ad date, then each change. */
    private Reply oldHistory(Request r) {
        List<Map<String, String>> result = new ArrayList<>();
        Ad ad = store.ad(r.get("ad_id"));
        if (ad != null) {
            List<Change> changes = ad.changes();
            result.add(history(ad.ad_id, changes.isEmpty() ? ad.price : changes.get(0).priceWas, ad.date_time));
            for (Change change : changes) {
                result.add(history(ad.ad_id, change.priceNow, change.timeOfUpdate));
            }
        }
        return Backend.json(result);
    }

    private static Map<String, String> history(String id, String price, String time) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put("id", id);
        row.put("priceNow", price);
        row.put("reg_date", time);
        return row;
    }

    /** uploads/<carID>/<file>: the photo when that stock car has that file. */
    private Reply upload(Request r) {
        String[] parts = r.path.substring("/dealer/admin_staging/scripts/uploads/".length()).split("/");
        if (parts.length == 2) {
            for (Map<String, String> car : store.dealerStock) {
                if (car.get("carID").equals(parts[0])) {
                    for (int i = 1; i <= 5; i++) {
                        if (!parts[1].isEmpty() && parts[1].equals(car.get("file" + i))) {
                            return new Reply(200, "image/png", store.image);
                        }
                    }
                }
            }
        }
        return Backend.notFound();
    }

    /** images/ads/<ad_id>.png and images/certified/<carID>.png. */
    private Reply image(Request r) {
        String[] parts = r.path.substring("/images/".length()).split("/");
        if (parts.length == 2 && parts[1].endsWith(".png")) {
            String id = parts[1].substring(0, parts[1].length() - 4);
            boolean known = false;
            if (parts[0].equals("ads")) {
                known = store.ad(id) != null;
            } else if (parts[0].equals("certified")) {
                for (Store.Certified car : store.certified) {
                    known |= car.carID.equals(id);
                }
            }
            if (known) {
                return new Reply(200, "image/png", store.image);
            }
        }
        return Backend.notFound();
    }
}
