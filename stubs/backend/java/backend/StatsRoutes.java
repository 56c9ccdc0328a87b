/*
 * Stand-in for the app's own server: statistics. The evaluation (min/avg/links per source), price
 * stats by state, the sold-car lookups and sold stats, and the profit between states.
 */
package backend;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import backend.Backend.Reply;
import backend.Backend.Request;
import backend.Store.Ad;

/**
 * Registers the statistics routes on the backend and answers each one from the ads held in Store,
 * recomputing from the full ad list on every request. minMax filters the ads of each of three
 * sources (Carsales, Gumtree, CarsGuide) and gives the minimum, the rounded average and up to
 * three cheapest urls joined by "#"; it answers an empty body when no source matched. statByStates
 * gives the min, max and average price per state. The sold lookups go through sold(), which keeps
 * only ads that have a sold date. soldFilter counts matching ads and the days from listing to
 * sale. analysisPrices groups ads by make, model, fuel, badge and year, compares the average price
 * in each state, and sorts the results by profit.
 */
final class StatsRoutes {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Store store;

    StatsRoutes(Backend backend, Store store) {
        this.store = store;
        String api = Backend.API;
        backend.route("/app_staging/public/car/getMinMax", this::minMax);
        backend.route(api + "car/getStatByStates", this::statByStates);
        backend.route(api + "sold_make", r -> Backend.json(Store.makesOf(sold(""))));
        backend.route(api + "sold_model", r -> Backend.json(Store.modelsOf(sold(""), r.get("make_id"))));
        backend.route(api + "sold_fuel_type", r -> soldLookup(r, "fuel_type_id", "fuel_type"));
        backend.route(api + "sold_badge", r -> soldLookup(r, "badge"));
        backend.route(api + "sold_year", r -> soldLookup(r, "year"));
        backend.route(api + "sold_state", r -> soldLookup(r, "state_id", "state"));
        backend.route(api + "sold_filter", this::soldFilter);
        backend.route(api + "analysis_prices", this::analysisPrices);
    }

    /**
     * For Carsales, Gumtree and CarsGuide in that order: min and average price and up to three urls (cheapest first) of the
     * matching ads. An empty body when no source has any: the app reads that as "no data".
     */
    private Reply minMax(Request r) {
        List<Map<String, String>> result = new ArrayList<>();
        boolean any = false;
        for (String source : new String[] {"Carsales", "Gumtree", "CarsGuide"}) {
            List<Ad> ads = new ArrayList<>();
            for (Ad ad : store.ads) {
                if (ad.source.equals(source) && r.get("car_make").equals(ad.make_id) && r.get("car_model").equals(ad.model_id)
                        && (!r.has("car_body_type") || r.get("car_body_type").equals(ad.body_type_id))
                        && ad.badge.toLowerCase().contains(r.get("car_badge").toLowerCase())
                        && (!r.has("car_fuel_type") || r.get("car_fuel_type").equals(store.fuelId(ad.fuel_type)))
                        && Store.within(ad.year, r.get("car_year_min"), r.get("car_year_max"))
                        && Store.within(ad.km_driven, r.get("car_km_driven_min"), r.get("car_km_driven_max"))) {
                    ads.add(ad);
                }
            }
            ads.sort(Store.byNumber(ad -> ad.price));
            Map<String, String> row = new LinkedHashMap<>();
            List<String> urls = new ArrayList<>();
            double sum = 0;
            for (Ad ad : ads) {
                sum += Store.num(ad.price);
                if (urls.size() < 3) {
                    urls.add(ad.url);
                }
            }
            row.put("min_price", ads.isEmpty() ? "" : ads.get(0).price);
            row.put("avg_price", ads.isEmpty() ? "" : Store.whole(sum / ads.size()));
            row.put("urls", String.join("#", urls));
            result.add(row);
            any |= !ads.isEmpty();
        }
        return any ? Backend.json(result) : new Reply(200, "application/json; charset=utf-8", new byte[0]);
    }

    /** Per state with matching ads: min, max and average price. */
    private Reply statByStates(Request r) {
        List<Map<String, String>> result = new ArrayList<>();
        for (Map<String, String> state : store.states) {
            double min = Double.MAX_VALUE;
            double max = 0;
            double sum = 0;
            int count = 0;
            for (Ad ad : store.ads) {
                if (ad.state_id.equals(state.get("state_id")) && (!r.has("make_id") || r.get("make_id").equals(ad.make_id))
                        && (!r.has("model_id") || r.get("model_id").equals(ad.model_id))
                        && (!r.has("year") || r.get("year").equals(ad.year))) {
                    double price = Store.num(ad.price);
                    min = Math.min(min, price);
                    max = Math.max(max, price);
                    sum += price;
                    count++;
                }
            }
            if (count > 0) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("state_id", state.get("state_id"));
                row.put("state", state.get("state"));
                row.put("min", Store.whole(min));
                row.put("max", Store.whole(max));
                row.put("avg", Store.whole(sum / count));
                result.add(row);
            }
        }
        return Backend.json(result);
    }

    /** The sold ads of one model ("" = all). */
    private List<Ad> sold(String modelId) {
        List<Ad> result = new ArrayList<>();
        for (Ad ad : store.ads) {
            if (ad.sold() && (modelId.isEmpty() || modelId.equals(ad.model_id))) {
                result.add(ad);
            }
        }
        return result;
    }

    /** Distinct values of the sold ads of model_id: fuel types, badges, years or states. */
    private Reply soldLookup(Request r, String... keys) {
        Map<String, Map<String, String>> rows = new TreeMap<>();
        for (Ad ad : sold(r.get("model_id"))) {
            Map<String, String> row = new LinkedHashMap<>();
            switch (keys[0]) {
                case "fuel_type_id":
                    row.put("fuel_type_id", store.fuelId(ad.fuel_type));
                    row.put("fuel_type", ad.fuel_type);
                    break;
                case "state_id":
                    row.put("state_id", ad.state_id);
                    row.put("state", store.stateName(ad.state_id));
                    break;
                case "badge":
                    row.put("badge", ad.badge);
                    break;
                default:
                    row.put("year", ad.year);
                    break;
            }
            rows.put(row.get(keys[keys.length - 1]), row);
        }
        return Backend.json(new ArrayList<>(rows.values()));
    }

    /**
     * Ads of make/model/year/badge/state/fuel ("-1" or no badge key = any badge, "" = no badge):
     * how many, how many are unsold, and the min/average/max days from ad to sale of the sold ones.
     */
    private Reply soldFilter(Request r) {
        String badge = r.params.containsKey("badge") ? r.get("badge") : "-1";
        int total = 0;
        int available = 0;
        List<Long> days = new ArrayList<>();
        for (Ad ad : store.ads) {
            if ((r.has("make_id") && !r.get("make_id").equals(ad.make_id))
                    || (r.has("model_id") && !r.get("model_id").equals(ad.model_id))
                    || (r.has("year") && !r.get("year").equals(ad.year))
                    || (!badge.equals("-1") && !badge.equalsIgnoreCase(ad.badge))
                    || (r.has("state_id") && !r.get("state_id").equals(ad.state_id))
                    || (r.has("fuel_type_id") && !r.get("fuel_type_id").equals(store.fuelId(ad.fuel_type)))) {
                continue;
            }
            total++;
            if (ad.sold()) {
                days.add(Duration.between(LocalDateTime.parse(ad.date_time, TIME), LocalDateTime.parse(ad.sold_date, TIME)).toDays());
            } else {
                available++;
            }
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("State Name", r.has("state_id") ? store.stateName(r.get("state_id")) : "All States");
        result.put("total", total);
        result.put("Available", available);
        if (days.isEmpty()) {
            result.put("Min Day", "No Data");
            result.put("Average Day", "No Data");
            result.put("Max Day", "No Data");
        } else {
            long sum = 0;
            for (long d : days) {
                sum += d;
            }
            result.put("Min Day", String.valueOf(Collections.min(days)));
            result.put("Average Day", Store.whole((double) sum / days.size()));
            result.put("Max Day", String.valueOf(Collections.max(days)));
        }
        return Backend.json(result);
    }

    /** For each make/model/fuel/badge/year seen in two or more states: the cheapest and the dearest state by average price, largest profit first. */
    private Reply analysisPrices(Request r) {
        Map<String, Map<String, double[]>> groups = new LinkedHashMap<>();
        Map<String, Ad> samples = new LinkedHashMap<>();
        for (Ad ad : store.ads) {
            String key = ad.make + "|" + ad.model + "|" + ad.fuel_type + "|" + ad.badge + "|" + ad.year;
            samples.putIfAbsent(key, ad);
            double[] sum = groups.computeIfAbsent(key, k -> new LinkedHashMap<>()).computeIfAbsent(ad.state_id, k -> new double[2]);
            sum[0] += Store.num(ad.price);
            sum[1]++;
        }
        List<Map<String, String>> result = new ArrayList<>();
        for (Map.Entry<String, Map<String, double[]>> group : groups.entrySet()) {
            if (group.getValue().size() < 2) {
                continue;
            }
            String cheapest = null;
            String dearest = null;
            double low = Double.MAX_VALUE;
            double high = -1;
            for (Map.Entry<String, double[]> state : group.getValue().entrySet()) {
                double avg = state.getValue()[0] / state.getValue()[1];
                if (avg < low) {
                    low = avg;
                    cheapest = state.getKey();
                }
                if (avg > high) {
                    high = avg;
                    dearest = state.getKey();
                }
            }
            Ad ad = samples.get(group.getKey());
            Map<String, String> row = new LinkedHashMap<>();
            row.put("make", ad.make);
            row.put("model", ad.model);
            row.put("fuel_type", ad.fuel_type);
            row.put("badge", ad.badge);
            row.put("year", ad.year);
            row.put("first_state", store.stateName(cheapest));
            row.put("second_state", store.stateName(dearest));
            row.put("first_price", Store.whole(low));
            row.put("second_price", Store.whole(high));
            row.put("profit", Store.whole(high - low));
            result.add(row);
        }
        result.sort((a, b) -> Double.compare(Store.num(b.get("profit")), Store.num(a.get("profit"))));
        return Backend.json(result);
    }
}
