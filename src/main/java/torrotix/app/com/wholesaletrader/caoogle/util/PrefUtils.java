/*
 * Wraps the app's default SharedPreferences in static helpers covering three kinds of data: string
 * values under caller-given or named keys, two boolean switches, and a notification list held as
 * one Gson-serialized JSON string. Every method fetches the default preferences from the Context
 * it is given and writes with apply, so a write shows up in memory at once and reaches disk in the
 * background. addNotification reads the stored list, inserts the new entry at index 0 and writes
 * the whole list back, so the list runs newest first. updatenotification replaces the stored list
 * wholesale.
 */
package torrotix.app.com.wholesaletrader.caoogle.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import torrotix.app.com.wholesaletrader.caoogle.model.Notification;

public class PrefUtils {

  /**
   * getToken reads the value stored under this key, so whatever a caller saves here is what
   * getToken returns.
   */
  public static final String PREFS_TOKEN_KEY = "__USERNAME__";
  public static final String PREFS_NAME_KEY = "__NAME__";
  public static final String PREFS_EMAIL_KEY = "__EMAIL__";
  public static final String PREF_PASSWOD_KEY = "_PASSWORD_";

  public static void saveToPrefs(Context ctx, String key, String value) {
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ctx);

    SharedPreferences.Editor editor = sharedPreferences.edit();
    editor.putString(key, value);
    editor.apply();
  }

  public static String getFromPrefs(Context ctx, String key,
                                    String defaultValue) {
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ctx);
    // getString throws ClassCastException when the key holds a non-string value; the catch turns
    // that into defaultValue.
    try {
      return sharedPreferences.getString(key, defaultValue);
    } catch (Exception e) {
      e.printStackTrace();
      return defaultValue;
    }
  }

  public static void removeFromPrefs(Context ctx, String key) {
    SharedPreferences sharedPreferences = PreferenceManager
        .getDefaultSharedPreferences(ctx);
    SharedPreferences.Editor editor = sharedPreferences.edit();
    editor.remove(key);
    editor.apply();
  }

  public static boolean contains(Context ctx, String key) {
    SharedPreferences sharedPreferences = PreferenceManager
        .getDefaultSharedPreferences(ctx);
    return sharedPreferences.contains(key);
  }

  public static String getToken(Context ctx) {
    // Returns null when nothing is stored under the token key, so callers must handle null.
    return getFromPrefs(ctx, PREFS_TOKEN_KEY, null);
  }

  public static void saveNotiStatus(Context ctx, boolean value) {
    SharedPreferences sharedPreferences = PreferenceManager
        .getDefaultSharedPreferences(ctx);

    SharedPreferences.Editor editor = sharedPreferences.edit();
    // Uses the same literal key that getNotiStatus reads; the two strings must stay identical.
    editor.putBoolean("Notification_Status", value);
    editor.apply();
  }

  public static void saveFingerPrintStatus(Context ctx, boolean value) {
    SharedPreferences sharedPreferences = PreferenceManager
        .getDefaultSharedPreferences(ctx);

    SharedPreferences.Editor editor = sharedPreferences.edit();
    // Uses the same literal key that getFingerPrintStatus reads; the two strings must stay
    // identical.
    editor.putBoolean("Finger_Print", value);
    editor.apply();
  }

  public static boolean getFingerPrintStatus(Context ctx) {
    SharedPreferences sharedPreferences = PreferenceManager
        .getDefaultSharedPreferences(ctx);
    // Defaults to true, so the switch counts as on until false has been saved.
    return sharedPreferences.getBoolean("Finger_Print", true);
  }

  public static boolean getNotiStatus(Context ctx) {
    SharedPreferences sharedPreferences = PreferenceManager
        .getDefaultSharedPreferences(ctx);
    // Defaults to true, so notifications count as enabled until false has been saved.
    return sharedPreferences.getBoolean("Notification_Status", true);
  }

  public static String getEmail(Context ctx) {
    SharedPreferences sharedPreferences = PreferenceManager
        .getDefaultSharedPreferences(ctx);
    // Returns an empty string rather than null when no email is stored.
    return sharedPreferences.getString(PREFS_EMAIL_KEY, "");
  }

  public static void addNotification(Context ctx, String id, String title, String message,
                                     String time) {
    ArrayList<Notification> notifications = getNotifications(ctx);

    if (notifications == null) {
      notifications = new ArrayList<>();
    }

    // Index 0 keeps the newest entry first. An id that already exists is added again as a second
    // entry, not replaced.
    notifications.add(0, new Notification(id, title, message, time));

    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ctx);
    SharedPreferences.Editor edit = sharedPreferences.edit();

    Gson gson = new Gson();

    String json = gson.toJson(notifications);
    edit.putString("Notification_List", json);
    edit.apply();
  }

  public static ArrayList<Notification> getNotifications(Context ctx) {
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ctx);
    String jsonNotification = sharedPreferences.getString("Notification_List", "");

    Gson gson = new Gson();

    // With no stored list the key yields an empty string, and Gson.fromJson returns null for it.
    // The check below turns that into an empty list, so callers never receive null.
    ArrayList<Notification> notifications = gson.fromJson(jsonNotification, new TypeToken<ArrayList<Notification>>() {
    }.getType());
    if (notifications == null) {
      notifications = new ArrayList<>();
    }

    return notifications;
  }

  /**
   * Overwrites the stored list with the given one, for example after a caller edits a list it got
   * from getNotifications. Passing null stores the JSON text null, which getNotifications later
   * reads back as an empty list.
   */
  public static void updatenotification(Context ctx, ArrayList<Notification> notifications) {
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ctx);
    SharedPreferences.Editor editor = sharedPreferences.edit();

    Gson gson = new Gson();
    String json = gson.toJson(notifications);
    editor.putString("Notification_List", json);
    editor.apply();
  }
}
