/*
 * Stand-in for the app's own server: the data it answers from. Loads backend-data.json (ads with
 * their price changes and sold dates, certified cars, the dealer stock, states, fuel and body
 * types, sources, the seeded user) and car.png from the classpath, and derives what the routes
 * share: lookups over ads, make/model(/year) averages, price classes and the ad JSON.
 */
package backend;

import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;

final class Store {

    static final class Change {
        String priceWas;
        String priceNow;
        String timeOfUpdate;
    }

    static final class Ad {
        String ad_id;
        String make_id;
        String make;
        String model_id;
        String model;
        String badge;
        String year;
        String fuel_type;
        String body_type_id;
        String km_driven;
        String price;
        String hash;
        String title;
        String url;
        String coordinates;
        String date_time;
        String state_id;
        String source;
        String sold_date;
        List<Change> price_changes;

        boolean sold() {
            return sold_date != null && !sold_date.isEmpty();
        }

        /** The price changes, oldest first; empty when none. */
        List<Change> changes() {
            return price_changes == null ? Collections.<Change>emptyList() : price_changes;
        }
    }

    static final class Certified {
        String carID;
        String make;
        String model;
        String build_date;
        String badge;
        String fuel_type;
        String km_driven;
        String url;
    }

    static final class User {
        String name;
        String email;
        String password;
    }

    private static final class Data {
        List<Map<String, String>> states;
        List<Map<String, String>> fuel_types;
        List<Map<String, String>> body_types;
        List<Map<String, String>> sources;
        List<User> users;
        List<Ad> ads;
        List<Certified> certified_cars;
        List<LinkedHashMap<String, String>> dealer_stock;
    }

    final List<Ad> ads;
    final List<Map<String, String>> states;
    final List<Map<String, String>> fuelTypes;
    final List<Map<String, String>> bodyTypes;
    final List<Map<String, String>> sources;
    final List<User> users;
    final List<Certified> certified;
    final List<LinkedHashMap<String, String>> dealerStock;
    final byte[] image;

    private final Map<String, Double> yearAverages = new HashMap<>();
    private final Map<String, Double> modelAverages = new HashMap<>();

    private Store(Data data, byte[] image) {
        ads = data.ads;
        states = data.states;
        fuelTypes = data.fuel_types;
        bodyTypes = data.body_types;
        sources = data.sources;
        users = data.users;
        certified = data.certified_cars;
        dealerStock = data.dealer_stock;
        this.image = image;
        yearAverages.putAll(averages(true));
        modelAverages.putAll(averages(false));
    }

    /** Reads the data file and the placeholder image from the classpath. */
    static Store load() throws IOException {
        Data data;
        try (InputStream in = open("/backend-data.json");
             Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            data = Backend.GSON.fromJson(reader, new TypeToken<Data>() { }.getType());
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try (InputStream in = open("/car.png")) {
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) > 0) {
                png.write(chunk, 0, n);
            }
        }
        return new Store(data, png.toByteArray());
    }

    private static InputStream open(String name) throws IOException {
        InputStream in = Store.class.getResourceAsStream(name);
        if (in == null) {
            throw new IOException(name + " is not on the classpath (stubs/backend/data)");
        }
        return in;
    }

    Ad ad(String id) {
        for (Ad ad : ads) {
            if (ad.ad_id.equals(id)) {
                return ad;
            }
        }
        return null;
    }

    String stateName(String id) {
        return lookup(states, "state_id", id, "state");
    }

    String fuelId(String name) {
        return lookup(fuelTypes, "fuel_type", name, "fuel_type_id");
    }

    String bodyName(String id) {
        return lookup(bodyTypes, "body_type_id", id, "body_type");
    }

    String sourceId(String name) {
        return lookup(sources, "source", name, "source_id");
    }

    private static String lookup(List<Map<String, String>> table, String key, String value, String wanted) {
        for (Map<String, String> row : table) {
            if (row.get(key).equalsIgnoreCase(value)) {
                return row.get(wanted);
            }
        }
        return "";
    }

    private Map<String, Double> averages(boolean byYear) {
        Map<String, double[]> sums = new HashMap<>();
        for (Ad ad : ads) {
            double[] sum = sums.computeIfAbsent(groupKey(ad, byYear), k -> new double[2]);
            sum[0] += num(ad.price);
            sum[1]++;
        }
        Map<String, Double> result = new HashMap<>();
        for (Map.Entry<String, double[]> entry : sums.entrySet()) {
            result.put(entry.getKey(), entry.getValue()[0] / entry.getValue()[1]);
        }
        return result;
    }

    private static String groupKey(Ad ad, boolean byYear) {
        return ad.make_id + "|" + ad.model_id + (byYear ? "|" + ad.year : "");
    }

    /** Price over the average price of ads of the same make, model and year (0.8 = 20 % under). */
    double yearRatio(Ad ad) {
        return num(ad.price) / yearAverages.get(groupKey(ad, true));
    }

    /** Price over the average price of ads of the same make and model. */
    double modelRatio(Ad ad) {
        return num(ad.price) / modelAverages.get(groupKey(ad, false));
    }

    /** "1001" great (20 % or more under the make/model/year average), "1002" good (10 %), "1003" low (under it), else null. */
    String priceClass(Ad ad) {
        double ratio = yearRatio(ad);
        if (ratio <= 0.8) {
            return "1001";
        }
        if (ratio <= 0.9) {
            return "1002";
        }
        if (ratio < 1) {
            return "1003";
        }
        return null;
    }

    static String imageUrl(String host, String kind, String id) {
        return "http://" + host + "/images/" + kind + "/" + id + ".png";
    }

    /** An ad with the keys of the app's Car model. */
    Map<String, Object> adJson(Ad ad, String host) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("ad_id", ad.ad_id);
        json.put("make", ad.make);
        json.put("model", ad.model);
        json.put("badge", ad.badge);
        json.put("year", ad.year);
        json.put("fuel_type", ad.fuel_type);
        json.put("body_type", bodyName(ad.body_type_id));
        json.put("km_driven", ad.km_driven);
        json.put("price", ad.price);
        json.put("priceNow", ad.price);
        json.put("hash", ad.hash);
        json.put("image", imageUrl(host, "ads", ad.ad_id));
        json.put("title", ad.title);
        json.put("url", ad.url);
        json.put("coordinates", ad.coordinates);
        json.put("date_time", ad.date_time);
        String clickCount = ad.changes().isEmpty() ? priceClass(ad) : "100";
        if (clickCount != null) {
            json.put("click_count", clickCount);
        }
        json.put("source", ad.source);
        return json;
    }

    List<Map<String, Object>> adsJson(List<Ad> list, String host) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (Ad ad : list) {
            result.add(adJson(ad, host));
        }
        return result;
    }

    /** The text an ad is searched in: title, make, model, badge, year, fuel, body, source, state. */
    String text(Ad ad) {
        return (ad.title + " " + ad.make + " " + ad.model + " " + ad.badge + " " + ad.year + " " + ad.fuel_type + " "
                + bodyName(ad.body_type_id) + " " + ad.source + " " + stateName(ad.state_id)).toLowerCase();
    }

    /** True when every word of words (split on spaces and commas) is in the ad's text; "" matches all. */
    boolean hasWords(Ad ad, String words) {
        String text = text(ad);
        for (String word : words.toLowerCase().split("[\\s,]+")) {
            if (!word.isEmpty() && !text.contains(word)) {
                return false;
            }
        }
        return true;
    }

    /** [{make_id, make}] of the given ads, by name. */
    static List<Map<String, String>> makesOf(Collection<Ad> list) {
        Map<String, Map<String, String>> makes = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (Ad ad : list) {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("make_id", ad.make_id);
            row.put("make", ad.make);
            makes.put(ad.make, row);
        }
        return new ArrayList<>(makes.values());
    }

    /** [{model_id, model, make_id, make}] of the given ads of one make ("" = all), by name. */
    static List<Map<String, String>> modelsOf(Collection<Ad> list, String makeId) {
        Map<String, Map<String, String>> models = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (Ad ad : list) {
            if (!makeId.isEmpty() && !makeId.equals(ad.make_id)) {
                continue;
            }
            Map<String, String> row = new LinkedHashMap<>();
            row.put("model_id", ad.model_id);
            row.put("model", ad.model);
            row.put("make_id", ad.make_id);
            row.put("make", ad.make);
            models.put(ad.model + "|" + ad.model_id, row);
        }
        return new ArrayList<>(models.values());
    }

    /** A number from text ("40,000" = 40000); null when it is empty or not a number. */
    static Double num(String text) {
        if (text == null) {
            return null;
        }
        try {
            return Double.valueOf(text.replace(",", "").trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** True when value lies within the given bounds; an empty or non-numeric bound is open. */
    static boolean within(String value, String min, String max) {
        Double v = num(value);
        Double low = num(min);
        Double high = num(max);
        if (v == null) {
            return low == null && high == null;
        }
        return (low == null || v >= low) && (high == null || v <= high);
    }

    /** A whole number as text, e.g. 12345.6 -> "12346". */
    static String whole(double value) {
        return String.valueOf(Math.round(value));
    }

    static <T> List<T> page(List<T> list, String offset, int size) {
        Double start = num(offset);
        int from = start == null ? 0 : Math.max(0, start.intValue());
        if (from >= list.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    static Comparator<Ad> byNumber(Function<Ad, String> field) {
        return Comparator.comparingDouble(ad -> {
            Double v = num(field.apply(ad));
            return v == null ? 0 : v;
        });
    }
}
