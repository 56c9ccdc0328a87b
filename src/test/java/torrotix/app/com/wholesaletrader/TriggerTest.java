/*
 * Runs the trigger and notification screens end to end under Robolectric against the HTTP server
 * at ApiClient.BASE_URL, checking both what the views show and what the server holds. Before each
 * test, signIn puts the returned token and the email into prefs. Tests then seed triggers with
 * direct requests, drive activities through clicks, typing and swipes, and read results back
 * through serverTriggers or the posted fcm_token bodies. The helpers share the token and the
 * MainActivity controller, so caroogle must run before any step that pauses or resumes it. After
 * each interaction, settle advances the main looper so that queued layout, spinner callbacks and
 * dialogs have run before anything is asserted.
 */
package torrotix.app.com.wholesaletrader;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import torrotix.app.com.wholesaletrader.caoogle.model.SpinnerItem;
import torrotix.app.com.wholesaletrader.caoogle.rest.ApiClient;
import torrotix.app.com.wholesaletrader.caoogle.singleton.AppSingleton;
import torrotix.app.com.wholesaletrader.caoogle.util.PrefUtils;
import torrotix.app.com.wholesaletrader.caoogle.view.activity.CarDetailsActivity;
import torrotix.app.com.wholesaletrader.caoogle.view.activity.MainActivity;
import torrotix.app.com.wholesaletrader.caoogle.view.activity.TriggerActivity;
import torrotix.app.com.wholesaletrader.caoogle.view.fragment.Notifications;
import torrotix.app.com.wholesaletrader.fcm.FirebaseMessagingServiceClass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.robolectric.Shadows.shadowOf;

public class TriggerTest extends AppTestBase {
    /**
     * Used for sign-in, seeding, typing into forms and the expected encoded post bodies, where '@'
     * appears as %40; changing it means changing those literal bodies and the fixed offset 35 used
     * in settingsSwitchStoresStateAndSendsToken.
     */
    private static final String EMAIL = "demo@example.com";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by signIn and sent as a query parameter on trigger/add and trigger/get, so seeded
     * triggers and those read back belong to the same signed-in user.
     */
    private String token;
    /**
     * Assigned only by caroogle; tests pause and resume it to imitate leaving MainActivity for the
     * trigger form and coming back, which makes the list reload.
     */
    private ActivityController<MainActivity> controller;

    /** Signs in at the server and stores what the login form stores. */
    @Before
    public void signIn() {
        // The reply is parsed as a plain Map and its "token" entry is cast to String, so a reply
        // without that key leaves token null and later queries carry "token=null".
        token = (String) new Gson().fromJson(ask("caroogle/signin?email=" + EMAIL + "&password=demo1234"), Map.class).get("token");
        PrefUtils.saveToPrefs(app, "__USERNAME__", token);
        PrefUtils.saveToPrefs(app, "__EMAIL__", EMAIL);
    }

    /** Asks the backend stand-in directly; answers the reply's text. */
    private static String ask(String pathAndQuery) {
        try (Scanner in = new Scanner(new URL(ApiClient.BASE_URL + pathAndQuery).openStream(), "UTF-8")) {
            // The "\\A" delimiter matches only at the start of input, so next() returns the whole
            // body as one token; an empty body makes next() throw, and that is wrapped below.
            return in.useDelimiter("\\A").next();
        } catch (Exception e) {
            // Checked IO and URL errors are rethrown unchecked so ask can be called from test
            // methods and waitUntil lambdas without a throws clause.
            throw new RuntimeException(e);
        }
    }

    private void seed(String make, String model, String title) {
        // Only spaces in the title are changed (to '+'); make and model go into the query raw, so
        // they must not hold spaces or '&'. An empty model, as in the notification tests, sends
        // "model=" with no value.
        ask("trigger/add?token=" + token + "&make=" + make + "&model=" + model + "&title=" + title.replace(' ', '+')
                + "&email=" + EMAIL);
    }

    private List<Map<String, Object>> serverTriggers() {
        // The anonymous TypeToken subclass keeps the generic list type, so Gson builds a list of
        // maps instead of an untyped result.
        return new Gson().fromJson(ask("trigger/get?token=" + token), new TypeToken<List<Map<String, Object>>>() { }.getType());
    }

    /** Runs the main looper some 500 ms on (layout, spinner selections, dialogs, animations). */
    private static void settle() {
        // Moves the paused main looper's clock forward 500 ms and runs every task due in that
        // span, so posted work happens before the next assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private MainActivity caroogle() {
        // Both caches are cleared first so the wait below passes only once MainActivity has
        // fetched makes and fuel types again, not on values left by an earlier test.
        AppSingleton.setMakes(null);
        AppSingleton.setFuelType(null);
        // setup() takes the activity through create, start and resume, so its startup requests are
        // already under way when the wait begins.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(() -> AppSingleton.getMakes() != null && AppSingleton.getFuelType() != null);
        return controller.get();
    }

    private RecyclerView shownList(MainActivity activity, int id, int rows) {
        RecyclerView list = activity.findViewById(id);
        // The wait needs the exact row count, so a list that still holds stale rows after a
        // refresh or search keeps it waiting.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        // The list is measured and laid out by hand at 480 by 4000 px so rows get bound as child
        // views; rowTitles and swipe see only those laid-out children. The swipe coordinates
        // assume this 480 px width.
        list.measure(makeMeasureSpec(480, EXACTLY), makeMeasureSpec(4000, EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    private RecyclerView triggerList(MainActivity activity, int rows) {
        // Clicking triggers_layout switches the content to the trigger list; settle lets that
        // fragment change finish before the RecyclerView is looked up.
        activity.findViewById(R.id.triggers_layout).performClick();
        settle();
        return shownList(activity, R.id.recycler_triggers, rows);
    }

    private static List<String> rowTitles(RecyclerView list, int id) {
        List<String> titles = new ArrayList<>();
        // Walks child views in on-screen order, so titles are listed by position, not by adapter
        // index.
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return titles;
    }

    private static void select(Spinner spinner, String title) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            // Matches SpinnerItem titles exactly and case-sensitively, taking the first match; the
            // listener for the new selection runs only after settle drives the looper.
            if (((SpinnerItem) spinner.getAdapter().getItem(i)).getTitle().equals(title)) {
                spinner.setSelection(i);
                settle();
                return;
            }
        }
        // Fails the test by naming the missing title, instead of leaving the old selection in
        // place.
        throw new AssertionError("no " + title);
    }

    /** The texts of those views, joined with '|'. */
    private static String text(Activity activity, int... ids) {
        StringBuilder texts = new StringBuilder();
        for (int id : ids) {
            // A separator is added only before the second and later texts: "x" and "y" give "x|y",
            // and an empty view still keeps its place, as in "a||b".
            texts.append(texts.length() > 0 ? "|" : "").append(((TextView) activity.findViewById(id)).getText());
        }
        return texts.toString();
    }

    /** Types each text into the view before it: id, text, id, text... */
    private static void type(Activity activity, Object... idsAndTexts) {
        // Reads the varargs in pairs; an odd count throws on the missing last text, and each id
        // must be a boxed Integer.
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((TextView) activity.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
    }

    private TriggerActivity openTrigger(Intent intent) {
        TriggerActivity form = Robolectric.buildActivity(TriggerActivity.class, intent).setup().get();
        settle();
        AutoCompleteTextView model = form.findViewById(R.id.et_car_model);
        // A model adapter exists only after the models for the form's current make have arrived,
        // so the form is ready for typing once this passes.
        waitUntil(() -> model.getAdapter() != null);
        return form;
    }

    /** Picks the form's make and waits for that make's models to arrive. */
    private static void selectMake(TriggerActivity form, String make) {
        AutoCompleteTextView model = form.findViewById(R.id.et_car_model);
        // The current adapter object is kept so the wait below can compare by identity: picking a
        // make must install a new adapter, since an equal-looking one could still hold the old
        // make's models.
        Object before = model.getAdapter();
        select(form.findViewById(R.id.spinner_car_make), make);
        waitUntil(() -> model.getAdapter() != before);
    }

    private static AlertDialog waitForDialog(String message) {
        // Earlier dialogs that are still latest are ignored until an AlertDialog showing the given
        // message appears.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && shownTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(message));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static boolean shows(Activity activity, String text) {
        return shownTexts(activity.getWindow().getDecorView()).contains(text);
    }

    /** The fcm_token form bodies the app posted, as the server received them. */
    private List<String> tokenPosts() {
        // getOrDefault returns an empty list before any post, so contains checks return false
        // instead of failing on null.
        return backend.posted.getOrDefault("/caroogle_staging/public/caroogle/fcm_token", Collections.emptyList());
    }

    /** Picks the date, then 12:00, in the notification filter dialog. */
    private static void pickDateAtNoon(Dialog filter, int year, int month, int day) {
        // Each picker is taken as the latest dialog right after its field is clicked, so each
        // click must show its picker at once. The month is zero-based, as in
        // DatePickerDialog.updateDate.
        filter.findViewById(R.id.etDays).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(year, month, day);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        filter.findViewById(R.id.etHours).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(12, 0);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void swipe(RecyclerView list, int row, int direction) {
        View item = list.getChildAt(row);
        // The touch is placed on the row's vertical middle, using the offsets set by the manual
        // layout.
        float y = item.getTop() + item.getHeight() / 2f;
        // direction is +1 for right or -1 for left; a left swipe starts at x 460 and a right one
        // at x 20, so both stay inside the 480 px list.
        float x = direction < 0 ? 460 : 20;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves 16 ms apart, each 44 px further: a left swipe goes 460, 416, ... 20, and
            // the UP event at t + 176 ms ends 440 px from the start.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x + direction * i * 44, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 176, MotionEvent.ACTION_UP, x + direction * 440, y, 0));
        settle();
    }

    private Dialog openFilter(MainActivity activity) {
        // On the notifications screen, fab_delete opens the filter dialog; after settle, the
        // latest dialog is that filter.
        activity.findViewById(R.id.fab_delete).performClick();
        settle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void triggerListSearchesAndRefreshes() {
        // Both triggers are seeded before MainActivity starts so its first load already shows two
        // rows.
        seed("Toyota", "Corolla", "Corolla watch");
        seed("Mazda", "Mazda3", "Mazda deal");
        MainActivity activity = caroogle();
        RecyclerView list = triggerList(activity, 2);
        assertTrue(rowTitles(list, R.id.t_list_title).contains("Corolla watch"));

        // The third trigger is added after the list is shown, and the refresh is called on the
        // fragment in flContent directly instead of by a pull gesture; the cast fails if that
        // fragment does not implement the listener.
        seed("Ford", "Ranger", "Ranger ute");
        ((SwipeRefreshLayout.OnRefreshListener) activity.getSupportFragmentManager()
                .findFragmentById(R.id.flContent)).onRefresh();
        shownList(activity, R.id.recycler_triggers, 3);

        // The upper-case query still finds "Mazda deal", so the search must ignore case and narrow
        // three rows to one.
        type(activity, R.id.trigger_list_search_bar, "DEAL");
        list = shownList(activity, R.id.recycler_triggers, 1);
        assertEquals(Collections.singletonList("Mazda deal"), rowTitles(list, R.id.t_list_title));
        // The row's t_list_min_price view is expected to hold make and model joined by a space.
        assertEquals(Collections.singletonList("Mazda Mazda3"), rowTitles(list, R.id.t_list_min_price));
    }

    @Test
    public void addTriggerSendsTheFormAndListShowsIt() {
        MainActivity activity = caroogle();
        triggerList(activity, 0);
        activity.findViewById(R.id.fab).performClick();
        // The FAB click only records the started intent; pausing the controller imitates leaving
        // the list, and the resume further down makes it reload with the new trigger.
        Intent next = shadowOf(activity).getNextStartedActivity();
        controller.pause();
        TriggerActivity form = openTrigger(next);
        selectMake(form, "Toyota");
        select(form.findViewById(R.id.spinner_fuel_type), "Petrol");
        // The km bound is typed with a comma and the keywords with a space and a trailing space;
        // the server expectation below shows the form sends the km as digits only and the keywords
        // joined by commas with no trailing part.
        type(form, R.id.trigger_title, "Corolla alert", R.id.trigger_email, EMAIL, R.id.trigger_phone, "0400111222",
                R.id.et_car_model, "corolla", R.id.spinner_car_badge, "Ascent", R.id.spinner_min_year, "2010",
                R.id.spinner_max_year, "2020", R.id.spinner_min_km, "0", R.id.spinner_max_km, "200,000",
                R.id.spinner_min_price, "5000", R.id.spinner_max_price, "30000", R.id.etKeyWords, "sunroof leather ");
        form.findViewById(R.id.btn_add_trigger).performClick();
        // Only pressing the dialog's positive button finishes the form; the dialog alone leaves it
        // open.
        waitForDialog("Trigger is added successfully").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(form.isFinishing());

        // The whole list is compared through Map.toString, so key order and value formatting in
        // the server reply must match exactly.
        assertEquals("[{trigger_id=1, make=Toyota, model=corolla, badge=Ascent, min_year=2010, max_year=2020, "
                + "fuel_type=Petrol, min_price=5000, max_price=30000, min_km_driven=0, max_km_driven=200000, "
                + "phone=0400111222, title=Corolla alert, email=" + EMAIL + ", keyword=sunroof,leather}]",
                serverTriggers().toString());
        controller.resume();
        RecyclerView list = shownList(activity, R.id.recycler_triggers, 1);
        assertEquals(Collections.singletonList("Corolla alert"), rowTitles(list, R.id.t_list_title));
    }

    @Test
    public void addTriggerFromAdDetailsIsPrefilled() {
        caroogle();
        // caroogle ran first because it fills AppSingleton with the makes and fuel types that the
        // form's spinners are built from.
        CarDetailsActivity details = Robolectric.buildActivity(CarDetailsActivity.class,
                new Intent(app, CarDetailsActivity.class).putExtra("id", "1001")).setup().get();
        waitUntil(() -> text(details, R.id.txtmake).equals("Toyota"));
        details.findViewById(R.id.addTrigger).performClick();
        TriggerActivity form = openTrigger(shadowOf(details).getNextStartedActivity());
        // Ten field texts are compared as one joined string, in the same order as the id list
        // passed to text.
        assertEquals("2016 Toyota HiLux SR5 Manual|HiLux|SR5|" + EMAIL + "|13400|20100|130400|195600|2015|2017",
                text(form, R.id.trigger_title, R.id.et_car_model, R.id.spinner_car_badge, R.id.trigger_email,
                        R.id.spinner_min_price, R.id.spinner_max_price, R.id.spinner_min_km, R.id.spinner_max_km,
                        R.id.spinner_min_year, R.id.spinner_max_year));
        // Make and fuel type are checked through the spinners' selected SpinnerItem, since those
        // views are not text views.
        assertEquals("Toyota", ((SpinnerItem) ((Spinner) form.findViewById(R.id.spinner_car_make)).getSelectedItem()).getTitle());
        assertEquals("Diesel", ((SpinnerItem) ((Spinner) form.findViewById(R.id.spinner_fuel_type)).getSelectedItem()).getTitle());
    }

    @Test
    public void addTriggerRejectsBadInputAndSendsNothing() {
        caroogle();
        // The makes are kept aside and swapped for an empty list, so this form has no make to
        // select; its make error then comes before any other check, even with a title typed.
        List<SpinnerItem> makes = AppSingleton.getMakes();
        AppSingleton.setMakes(new ArrayList<SpinnerItem>());
        // openTrigger is not used here because no model adapter would ever appear for a form
        // without makes.
        TriggerActivity noMakes = Robolectric.buildActivity(TriggerActivity.class).setup().get();
        type(noMakes, R.id.trigger_title, "Anything");
        noMakes.findViewById(R.id.btn_add_trigger).performClick();
        settle();
        assertTrue(shows(noMakes, "ERROR: Car make is not selected"));

        AppSingleton.setMakes(makes);
        TriggerActivity form = openTrigger(new Intent(app, TriggerActivity.class));
        Button add = form.findViewById(R.id.btn_add_trigger);
        // The checks are reached in order (empty title, bad email, empty model, model not among
        // the make's models), and each step fixes only the field that just failed.
        add.performClick();
        settle();
        assertTrue(shows(form, "ERROR: Title cannot be empty"));
        type(form, R.id.trigger_title, "Mazda watch");
        selectMake(form, "Mazda");
        type(form, R.id.trigger_email, "not-an-email");
        add.performClick();
        // The email problem is shown with setError on the field, not in a dialog, so it can be
        // read without settling.
        assertEquals("Not a valid email address!", ((EditText) form.findViewById(R.id.trigger_email)).getError().toString());
        type(form, R.id.trigger_email, EMAIL);
        add.performClick();
        settle();
        assertTrue(shows(form, "ERROR: Car model cannot be empty"));
        type(form, R.id.et_car_model, "Camry");
        add.performClick();
        assertEquals("Make and Model doesn't match", ((EditText) form.findViewById(R.id.et_car_model)).getError().toString());
        settle();
        // No rejected attempt reached the server, and the form is still open.
        assertTrue(serverTriggers().isEmpty());
        assertFalse(form.isFinishing());
    }

    @Test
    public void tappingTriggerOpensItForUpdate() {
        seed("Toyota", "Corolla", "Old title");
        MainActivity activity = caroogle();
        RecyclerView list = triggerList(activity, 1);
        // The click goes to the row's contentView, not the row itself, to open the trigger for
        // editing.
        list.getChildAt(0).findViewById(R.id.contentView).performClick();
        TriggerActivity form = openTrigger(shadowOf(activity).getNextStartedActivity());
        assertEquals("Update Trigger", text(form, R.id.btn_add_trigger));
        assertEquals("Old title|Corolla", text(form, R.id.trigger_title, R.id.et_car_model));
        type(form, R.id.trigger_title, "New title");
        form.findViewById(R.id.btn_add_trigger).performClick();
        waitForDialog("Trigger is updated successfully");
        Map<String, Object> saved = serverTriggers().get(0);
        assertEquals("New title|Toyota|Corolla", saved.get("title") + "|" + saved.get("make") + "|" + saved.get("model"));
    }

    @Test
    public void swipingTriggerLeftDeletesIt() {
        seed("Toyota", "Corolla", "Keep me");
        seed("Mazda", "Mazda3", "Delete me");
        MainActivity activity = caroogle();
        RecyclerView list = triggerList(activity, 2);
        // The first swipe goes right (+1) and must not delete; the list is laid out again because
        // the swipe can leave the row moved.
        swipe(list, rowTitles(list, R.id.t_list_title).indexOf("Delete me"), 1);
        assertEquals(2, serverTriggers().size());
        list = shownList(activity, R.id.recycler_triggers, 2);
        swipe(list, rowTitles(list, R.id.t_list_title).indexOf("Delete me"), -1);
        // The left swipe removes the trigger on the server, so the test waits on the server count
        // before checking the list.
        waitUntil(() -> serverTriggers().size() == 1);
        list = shownList(activity, R.id.recycler_triggers, 1);
        assertEquals(Collections.singletonList("Keep me"), rowTitles(list, R.id.t_list_title));
        // The query "me" matches only "Keep me" once the other trigger is gone, so searching does
        // not bring back the deleted trigger.
        type(activity, R.id.trigger_list_search_bar, "me");
        shownList(activity, R.id.recycler_triggers, 1);
    }

    @Test
    public void notificationsListOpensTheAdById() {
        seed("Toyota", "Camry", "Camry watch");
        MainActivity activity = caroogle();
        shadowOf(activity).clickMenuItem(R.id.menu_notifications);
        settle();
        // The five notifications come from the server's data for the user with the seeded trigger.
        RecyclerView list = shownList(activity, R.id.notification_recycler, 5);
        assertEquals("2015 Toyota Camry Atara SX Auto", rowTitles(list, R.id.txttitle).get(0));
        list.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // A tapped row passes the ad id as a String extra named "id", which CarDetailsActivity
        // uses to load that ad.
        assertEquals("1085", next.getStringExtra("id"));
        CarDetailsActivity details = Robolectric.buildActivity(CarDetailsActivity.class, next).setup().get();
        waitUntil(() -> text(details, R.id.txtId).equals("1085"));
        assertEquals("Camry", text(details, R.id.txtcarmodle));
    }

    @Test
    public void deleteNotificationsByFilterThenAll() {
        // The empty model seeds a trigger for the make alone; with it, the list is expected to
        // hold 30 notifications.
        seed("Toyota", "", "Any Toyota");
        MainActivity activity = caroogle();
        shadowOf(activity).clickMenuItem(R.id.menu_notifications);
        settle();
        shownList(activity, R.id.notification_recycler, 30);

        Dialog filter = openFilter(activity);
        select(filter.findViewById(R.id.spinner_ad_car_make), "Toyota");
        AutoCompleteTextView model = filter.findViewById(R.id.et_ad_car_model);
        waitUntil(() -> model.getAdapter() != null);
        model.setText("Camry");
        // The date filter uses month index 4, which is the fifth month because the picker counts
        // from zero.
        pickDateAtNoon(filter, 2025, 4, 1);
        settle();
        filter.findViewById(R.id.button_apply_filter).performClick();
        // Applying this filter removes two notifications; the date checks below show which side of
        // the picked date was deleted.
        RecyclerView list = shownList(activity, R.id.notification_recycler, 28);
        assertFalse(rowTitles(list, R.id.tvdate).contains("2025-04-04 08:36:49"));
        assertTrue(rowTitles(list, R.id.tvdate).contains("2025-05-03 12:48:14"));

        filter = openFilter(activity);
        ((EditText) filter.findViewById(R.id.notificationNumber)).setText("3");
        filter.findViewById(R.id.button_apply_filter).performClick();
        list = shownList(activity, R.id.notification_recycler, 25);
        assertEquals("2025-04-07 14:24:45", rowTitles(list, R.id.tvdate).get(24));

        // Delete-all empties the list, and the empty-state text view tvnotification becomes
        // visible.
        openFilter(activity).findViewById(R.id.button_delete_all).performClick();
        shownList(activity, R.id.notification_recycler, 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvnotification).getVisibility());
    }

    @Test
    public void notificationFilterWorksWithoutModelsAndForgetsTheLastDate() {
        seed("Toyota", "", "Any Toyota");
        MainActivity activity = caroogle();
        shadowOf(activity).clickMenuItem(R.id.menu_notifications);
        settle();
        shownList(activity, R.id.notification_recycler, 30);

        // The model list never arrives: the typed model matches nothing and nothing is deleted.
        backend.answerStatus("/caroogle_staging/public/car/getModels", 500);
        Dialog filter = openFilter(activity);
        AutoCompleteTextView model = filter.findViewById(R.id.et_ad_car_model);
        model.setText("Camry");
        filter.findViewById(R.id.button_apply_filter).performClick();
        // The error is set on the model field and the list stays at 30, so this apply sent no
        // delete.
        assertEquals("Model doesn't match", model.getError().toString());
        shownList(activity, R.id.notification_recycler, 30);

        filter = openFilter(activity);
        // Month index 3 is the fourth month; the check below only requires that some notifications
        // remain after this delete.
        pickDateAtNoon(filter, 2025, 3, 10);
        settle();
        filter.findViewById(R.id.button_apply_filter).performClick();
        waitUntil(() -> true);
        assertTrue(((RecyclerView) activity.findViewById(R.id.notification_recycler)).getAdapter().getItemCount() > 0);

        // The new dialog shows no date, so only the make narrows the delete.
        filter = openFilter(activity);
        select(filter.findViewById(R.id.spinner_ad_car_make), "Toyota");
        filter.findViewById(R.id.button_apply_filter).performClick();
        shownList(activity, R.id.notification_recycler, 0);
    }

    @Test
    public void failedPullToRefreshStopsTheIndicator() {
        MainActivity activity = caroogle();
        triggerList(activity, 0);
        // The backend is stopped and the indicator is set on by hand first, so finding it off
        // later shows that the failure path cleared it.
        backend.stop();
        SwipeRefreshLayout refresh = activity.findViewById(R.id.swipe_refresh_trigger_listing);
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) activity.getSupportFragmentManager()
                .findFragmentById(R.id.flContent)).onRefresh();
        waitUntil(() -> shows(activity, "Failed to load data!"));
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void pushMessagePostsNotificationThatLeadsToNotifications() {
        FirebaseMessagingServiceClass service = Robolectric.buildService(FirebaseMessagingServiceClass.class).create().get();
        // The payload is a JSON string stored under the single data key "data".
        RemoteMessage message = new RemoteMessage(Collections.singletonMap("data",
                "{\"id\":\"1004\",\"title\":\"Camry watch\",\"message\":\"2018 Toyota Camry Altise Auto\"}"));
        service.onMessageReceived(message);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        android.app.Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Camry watch|2018 Toyota Camry Altise Auto", shown.extras.getCharSequence("android.title") + "|"
                + shown.extras.getCharSequence("android.text"));

        // The notification's content intent carries the ad id as the "id" extra.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals("1004", tap.getStringExtra("id"));
        // This MainActivity is the one in the wholesaletrader package, not the imported one; the
        // activity it starts opens the imported MainActivity with the Notifications fragment in
        // flContent.
        Intent next = shadowOf(Robolectric.buildActivity(torrotix.app.com.wholesaletrader.MainActivity.class, tap)
                .setup().get()).getNextStartedActivity();
        MainActivity caroogle = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(caroogle.getSupportFragmentManager().findFragmentById(R.id.flContent) instanceof Notifications);

        // With notifications turned off in prefs, a second identical message posts nothing, so the
        // count stays at one.
        PrefUtils.saveNotiStatus(app, false);
        service.onMessageReceived(message);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
    }

    @Test
    public void settingsSwitchStoresStateAndSendsToken() {
        // The status is saved as off first so the settings switch starts unchecked.
        PrefUtils.saveNotiStatus(app, false);
        MainActivity activity = caroogle();
        shadowOf(activity).clickMenuItem(R.id.menu_settings);
        settle();
        SwitchCompat notifications = activity.findViewById(R.id.noti_switch);
        assertFalse(notifications.isChecked());
        notifications.performClick();
        // The post body is form-encoded, so the email's '@' is sent as %40.
        String sent = "email=demo%40example.com&fcm_token=" + FirebaseInstanceId.getInstance().getToken();
        waitUntil(() -> tokenPosts().contains(sent));
        assertTrue(PrefUtils.getNotiStatus(app));
        // Turning notifications on must never post an empty fcm_token.
        assertFalse(tokenPosts().contains("email=demo%40example.com&fcm_token="));
        int posts = tokenPosts().size();
        notifications.performClick();
        // substring(35) drops the 35-character prefix "email=demo%40example.com&fcm_token=",
        // leaving the token that was sent; the wait ends once the instance token differs from it.
        waitUntil(() -> !FirebaseInstanceId.getInstance().getToken().equals(sent.substring(35)));
        settle();
        assertFalse(PrefUtils.getNotiStatus(app));
        // Switching notifications off adds no post to fcm_token.
        assertEquals(posts, tokenPosts().size());
    }

    @Test
    public void newPushTokenIsSentToServer() {
        FirebaseMessagingServiceClass service = Robolectric.buildService(FirebaseMessagingServiceClass.class).create().get();
        // With notifications on, the new token is posted together with the stored email.
        service.onNewToken("token-from-push-host");
        waitUntil(() -> tokenPosts().contains("email=demo%40example.com&fcm_token=token-from-push-host"));
        PrefUtils.saveNotiStatus(app, false);
        service.onNewToken("second-token");
        // With notifications off, a new token posts an empty fcm_token value instead of the token.
        waitUntil(() -> tokenPosts().contains("email=demo%40example.com&fcm_token="));
    }

    @Test
    public void serverErrorsAreShown() {
        seed("Toyota", "Corolla", "Gone soon");
        MainActivity activity = caroogle();
        RecyclerView list = triggerList(activity, 1);
        list.getChildAt(0).findViewById(R.id.contentView).performClick();
        TriggerActivity form = openTrigger(shadowOf(activity).getNextStartedActivity());
        // The trigger is deleted on the server after the form has loaded it, so the update gets
        // "Trigger not found" and the form stays open.
        ask("trigger/del?id=" + serverTriggers().get(0).get("trigger_id"));
        form.findViewById(R.id.btn_add_trigger).performClick();
        waitForDialog("Trigger not found");
        assertFalse(form.isFinishing());

        backend.stop();
        // With the backend stopped, pausing and resuming makes the list reload, and the failure
        // message shows.
        controller.pause().resume();
        waitUntil(() -> shows(activity, "Failed to load data!"));
    }
}
