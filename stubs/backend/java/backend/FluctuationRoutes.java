/*
 * Stand-in for the app's own server: the price fluctuation routes. Ads with price changes
 * (getDuplicates), the changes of one ad or vehicle, popular cars (vehicles listed more than once)
 * and the certified cars.
 */
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.Backend.Reply;
import backend.Backend.Request;
import backend.Store.Ad;
import backend.Store.Change;

final class FluctuationRoutes {

    private final Store store;

    FluctuationRoutes(Backend backend, Store store) {
        this.store = store;
        String api = Backend.API;
        backend.route(api + "car/getDuplicates", this::duplicates);
        backend.route(api + "car/getFluctuationData", this::fluctuation);
        backend.route(api + "car/getPopularCars", this::popular);
        backend.route(api + "car/getCertifiedCars", this::certified);
    }

    /**
     * Ads that had price changes (in fromDate..toDate when given), one row per ad with its latest
     * such change's priceNow, ordered by that change's time, old or new price; 20 a page.
     */
    private Reply duplicates(Request r) {
        List<Ad> ads = new ArrayList<>();
        Map<Ad, Change> latest = new HashMap<>();
        for (Ad ad : store.ads) {
            if (r.has("addsId") && !r.get("addsId").equals(ad.ad_id)) {
                continue;
            }
            for (Change change : ad.changes()) {
                if ((!r.has("fromDate") || change.timeOfUpdate.compareTo(r.get("fromDate")) >= 0)
                        && (!r.has("toDate") || change.timeOfUpdate.compareTo(r.get("toDate")) <= 0)) {
                    latest.put(ad, change);
                }
            }
            if (latest.containsKey(ad)) {
                ads.add(ad);
            }
        }
        String orderBy = r.get("order_by");
        Comparator<Ad> order;
        if (orderBy.endsWith("priceWas")) {
            order = Store.byNumber(ad -> latest.get(ad).priceWas);
        } else if (orderBy.endsWith("priceNow")) {
            order = Store.byNumber(ad -> latest.get(ad).priceNow);
        } else {
            order = Comparator.comparing(ad -> latest.get(ad).timeOfUpdate);
        }
        ads.sort(r.get("orderStat").equals("0") ? order : order.reversed());
        List<Map<String, Object>> result = new ArrayList<>();
        for (Ad ad : Store.page(ads, r.get("off_set"), 20)) {
            Map<String, Object> row = store.adJson(ad, r.host);
            row.put("priceNow", latest.get(ad).priceNow);
            result.add(row);
        }
        return Backend.json(result);
    }

    /** [{id, priceWas, priceNow, reg_date}]: the changes of the ad with that id, or of every ad of the vehicle with that hash. */
    private Reply fluctuation(Request r) {
        String id = r.get("ad_id");
        Ad one = store.ad(id);
        List<Map<String, String>> result = new ArrayList<>();
        for (Ad ad : store.ads) {
            if (one != null ? ad == one : ad.hash.equals(id)) {
                for (Change change : ad.changes()) {
                    Map<String, String> row = new LinkedHashMap<>();
                    row.put("id", ad.ad_id);
                    row.put("priceWas", change.priceWas);
                    row.put("priceNow", change.priceNow);
                    row.put("reg_date", change.timeOfUpdate);
                    result.add(row);
                }
            }
        }
        result.sort(Comparator.comparing(row -> row.get("reg_date")));
        return Backend.json(result);
    }

    /** One ad (the newest) per vehicle hash seen in two or more ads, most-listed first. */
    private Reply popular(Request r) {
        Map<String, Integer> counts = new HashMap<>();
        Map<String, Ad> newest = new LinkedHashMap<>();
        for (Ad ad : store.ads) {
            counts.merge(ad.hash, 1, Integer::sum);
            Ad seen = newest.get(ad.hash);
            if (seen == null || ad.date_time.compareTo(seen.date_time) > 0) {
                newest.put(ad.hash, ad);
            }
        }
        List<Ad> result = new ArrayList<>();
        for (Ad ad : newest.values()) {
            if (counts.get(ad.hash) >= 2) {
                result.add(ad);
            }
        }
        result.sort(Comparator.comparing((Ad ad) -> counts.get(ad.hash)).thenComparing(ad -> ad.date_time).reversed());
        return Backend.json(store.adsJson(result, r.host));
    }

    private Reply certified(Request r) {
        List<Map<String, String>> result = new ArrayList<>();
        for (Store.Certified car : store.certified) {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("carID", car.carID);
            row.put("make", car.make);
            row.put("model", car.model);
            row.put("build_date", car.build_date);
            row.put("badge", car.badge);
            row.put("fuel_type", car.fuel_type);
            row.put("km_driven", car.km_driven);
            row.put("image", Store.imageUrl(r.host, "certified", car.carID));
            row.put("url", car.url);
            result.add(row);
        }
        return Backend.json(result);
    }
}
