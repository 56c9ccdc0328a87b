/*
 * Stand-in for the app's own server: triggers (saved searches of a signed-in user) and the
 * notifications they give: the ads matching a user's triggers, less the ones the user deleted.
 */
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import backend.Backend.Reply;
import backend.Backend.Request;
import backend.Store.Ad;
import backend.Store.User;

/**
 * Keeps triggers and deleted notification ids in memory, keyed by trigger id and by lowercased
 * email, and registers the routes that read and change them. get and save find the user through
 * AccountRoutes.userForToken and only list or edit triggers whose owner email matches that user.
 * Notifications are never stored: notifications() rebuilds them on each call. It matches every ad,
 * newest first by date_time text, against the email's triggers and drops ids found in the deleted
 * set. deleteNotifications therefore works only by adding ids to that set.
 */
final class TriggerRoutes {

    /** Fields in the app's Trigger key order; owner is the account's email. */
    static final class Trigger {
        String trigger_id;
        String make;
        String model;
        String badge;
        String min_year;
        String max_year;
        String fuel_type;
        String min_price;
        String max_price;
        String min_km_driven;
        String max_km_driven;
        String phone;
        String title;
        String email;
        String keyword;
        transient String owner;
    }

    private final Store store;
    private final AccountRoutes accounts;
    private final Map<String, Trigger> triggers = new LinkedHashMap<>();
    private final Map<String, Set<String>> deleted = new HashMap<>();
    private int nextId = 1;

    TriggerRoutes(Backend backend, Store store, AccountRoutes accounts) {
        this.store = store;
        this.accounts = accounts;
        String api = Backend.API;
        backend.route(api + "trigger/get", this::get);
        backend.route(api + "trigger/add", r -> save(r, false));
        backend.route(api + "trigger/update", r -> save(r, true));
        backend.route(api + "trigger/del", this::delete);
        backend.route(api + "getNotifications", r -> Backend.json(notifications(r.get("email"))));
        backend.route(api + "deleteNotifications", this::deleteNotifications);
    }

    private Reply get(Request r) {
        User user = accounts.userForToken(r.get("token"));
        List<Trigger> result = new ArrayList<>();
        for (Trigger trigger : triggers.values()) {
            if (user != null && trigger.owner.equalsIgnoreCase(user.email)) {
                result.add(trigger);
            }
        }
        return Backend.json(result);
    }

    private Reply save(Request r, boolean update) {
        User user = accounts.userForToken(r.get("token"));
        if (user == null) {
            return Backend.msg("Invalid token, please sign in again");
        }
        Trigger trigger;
        if (update) {
            trigger = triggers.get(r.get("id"));
            if (trigger == null || !trigger.owner.equalsIgnoreCase(user.email)) {
                return Backend.msg("Trigger not found");
            }
        } else {
            trigger = new Trigger();
            trigger.trigger_id = String.valueOf(nextId++);
            trigger.owner = user.email;
            triggers.put(trigger.trigger_id, trigger);
        }
        trigger.make = r.get("make");
        trigger.model = r.get("model");
        trigger.title = r.get("title");
        trigger.email = r.get("email");
        trigger.phone = r.get("phone");
        trigger.fuel_type = r.get("fuel_type");
        trigger.badge = r.get("badge");
        trigger.min_year = r.get("min_year");
        trigger.max_year = r.get("max_year");
        trigger.min_price = r.get("min_price");
        trigger.max_price = r.get("max_price");
        trigger.min_km_driven = r.get("min_km");
        trigger.max_km_driven = r.get("max_km");
        trigger.keyword = r.get("keyword");
        return Backend.msg(update ? "Trigger is updated successfully" : "Trigger is added successfully");
    }

    private Reply delete(Request r) {
        if (triggers.remove(r.get("id")) == null) {
            return Backend.msg("Trigger not found");
        }
        return Backend.msg("Trigger is deleted successfully");
    }

    private boolean matches(Trigger t, Ad ad) {
        return (t.make.isEmpty() || t.make.equalsIgnoreCase(ad.make))
                && (t.model.isEmpty() || t.model.equalsIgnoreCase(ad.model))
                && ad.badge.toLowerCase().contains(t.badge.toLowerCase())
                && (t.fuel_type.isEmpty() || t.fuel_type.equalsIgnoreCase(ad.fuel_type))
                && Store.within(ad.year, t.min_year, t.max_year)
                && Store.within(ad.price, t.min_price, t.max_price)
                && Store.within(ad.km_driven, t.min_km_driven, t.max_km_driven)
                && store.hasWords(ad, t.keyword);
    }

    /** The ads matching the triggers of that email (owner or notification address), newest first, less the deleted. */
    private List<Map<String, Object>> notifications(String email) {
        List<Map<String, Object>> result = new ArrayList<>();
        if (email.isEmpty()) {
            return result;
        }
        Set<String> gone = deleted.getOrDefault(email.toLowerCase(), new HashSet<>());
        List<Ad> ads = new ArrayList<>(store.ads);
        ads.sort(Comparator.comparing((Ad ad) -> ad.date_time).reversed());
        for (Ad ad : ads) {
            if (gone.contains(ad.ad_id)) {
                continue;
            }
            for (Trigger trigger : triggers.values()) {
                if ((trigger.owner.equalsIgnoreCase(email) || trigger.email.equalsIgnoreCase(email)) && matches(trigger, ad)) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("id", ad.ad_id);
                    row.put("title", ad.title);
                    row.put("message", trigger.title + ": $" + ad.price + ", " + ad.km_driven + " km, "
                            + store.stateName(ad.state_id) + " (" + ad.source + ")");
                    row.put("time", ad.date_time);
                    row.put("viewed", false);
                    result.add(row);
                    break;
                }
            }
        }
        return result;
    }

    /**
     * No make, model, date_time or total_notifications: deletes all and answers a msg. Otherwise
     * deletes those matching make and model and not newer than date_time, oldest first and at
     * most total_notifications of them, and answers the remaining list.
     */
    private Reply deleteNotifications(Request r) {
        String email = r.get("email_to_del_all");
        Set<String> gone = deleted.computeIfAbsent(email.toLowerCase(), k -> new HashSet<>());
        List<Map<String, Object>> current = notifications(email);
        if (!r.has("make") && !r.has("model") && !r.has("date_time") && !r.has("total_notifications")) {
            for (Map<String, Object> row : current) {
                gone.add((String) row.get("id"));
            }
            return Backend.msg("All notifications are deleted successfully");
        }
        Double limit = Store.num(r.get("total_notifications"));
        int count = 0;
        for (int i = current.size() - 1; i >= 0 && (limit == null || count < limit); i--) {
            Map<String, Object> row = current.get(i);
            Ad ad = store.ad((String) row.get("id"));
            if ((!r.has("make") || r.get("make").equalsIgnoreCase(ad.make))
                    && (!r.has("model") || r.get("model").equalsIgnoreCase(ad.model))
                    && (!r.has("date_time") || ad.date_time.compareTo(r.get("date_time")) <= 0)) {
                gone.add(ad.ad_id);
                count++;
            }
        }
        return Backend.json(notifications(email));
    }
}
