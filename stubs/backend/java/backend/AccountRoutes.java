/*
 * Stand-in for the app's own server: accounts. Sign-up, sign-in (a new random token per
 * session), sign-out, the push token per email and PIN requests, all kept in memory for this run
 * (the users start as the data file's).
 */
package backend;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.Backend.Reply;
import backend.Backend.Request;
import backend.Store.User;

/**
 * Registers five account routes on the Backend and answers them from in-memory maps keyed by
 * lower-cased email, seeded from the store's users. Sign-in maps a fresh 32-hex-digit token to
 * that email, userForToken later resolves it (the Backend hands this object to TriggerRoutes), and
 * sign-out drops it. Every outcome, failures included, comes back with status 200 and a msg field.
 */
final class AccountRoutes {

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> pushTokens = new HashMap<>();
    private final List<Map<String, String>> pinRequests = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();

    AccountRoutes(Backend backend, Store store) {
        for (User user : store.users) {
            users.put(user.email.toLowerCase(), user);
        }
        String api = Backend.API;
        backend.route(api + "caroogle/signup", this::signup);
        backend.route(api + "caroogle/signin", this::signin);
        backend.route(api + "caroogle/signout", this::signout);
        backend.route(api + "caroogle/fcm_token", this::pushToken);
        backend.route(api + "caroogle/requestToken", this::requestPin);
    }

    /** The user signed in with that token, or null. */
    User userForToken(String token) {
        String email = tokens.get(token);
        return email == null ? null : users.get(email);
    }

    private Reply signup(Request r) {
        if (!r.has("name") || !r.has("email") || !r.has("password")) {
            return Backend.msg("Name, email and password are required");
        }
        String email = r.get("email").toLowerCase();
        if (users.containsKey(email)) {
            return Backend.msg("This email is already registered");
        }
        User user = new User();
        user.name = r.get("name");
        user.email = r.get("email");
        user.password = r.get("password");
        users.put(email, user);
        return Backend.msg("Signup successful");
    }

    private Reply signin(Request r) {
        User user = users.get(r.get("email").toLowerCase());
        if (user == null || !user.password.equals(r.get("password"))) {
            return Backend.msg("Invalid email or password");
        }
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        tokens.put(token.toString(), user.email.toLowerCase());
        Map<String, String> reply = new LinkedHashMap<>();
        reply.put("msg", "Login successful");
        reply.put("token", token.toString());
        reply.put("name", user.name);
        reply.put("email", user.email);
        return Backend.json(reply);
    }

    private Reply signout(Request r) {
        if (tokens.remove(r.get("token")) == null) {
            return Backend.msg("Invalid token");
        }
        return Backend.msg("Logout successful");
    }

    /** Stores the push token for the email; an empty token removes it. */
    private Reply pushToken(Request r) {
        if (!r.has("email")) {
            return Backend.msg("Email is required");
        }
        if (r.has("fcm_token")) {
            pushTokens.put(r.get("email").toLowerCase(), r.get("fcm_token"));
            return Backend.msg("Token saved successfully");
        }
        pushTokens.remove(r.get("email").toLowerCase());
        return Backend.msg("Token removed successfully");
    }

    private Reply requestPin(Request r) {
        if (!r.has("name") || !r.has("email") || !r.has("reason")) {
            return Backend.msg("Name, email and reason are required");
        }
        Map<String, String> request = new LinkedHashMap<>();
        request.put("name", r.get("name"));
        request.put("email", r.get("email"));
        request.put("reason", r.get("reason"));
        pinRequests.add(request);
        return Backend.msg("PIN request sent successfully, we will email you the PIN");
    }
}
