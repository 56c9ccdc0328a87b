/*
 * Robolectric tests that drive the app's way in: the shell's Caroogle tab with its PIN dialog and
 * login form, the sign-up screen, the startup screen's skip for a stored login, the Caroogle home
 * tiles and menu, and logout. Login and sign-up leave a token, name and email in PrefUtils
 * preferences and start the Caroogle MainActivity, which the tests then build from the caught
 * intent. Tests that need a signed-in user call signIn before building that activity, so the
 * stored token is in place when it is created. Started activities are read through one queue that
 * nextStarted and started consume, so each intent can be checked once.
 */
package torrotix.app.com.wholesaletrader;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import torrotix.app.com.wholesaletrader.caoogle.dialogs.CaroogleProgressDialog;
import torrotix.app.com.wholesaletrader.caoogle.enums.CarListScreenMode;
import torrotix.app.com.wholesaletrader.caoogle.rest.ApiClient;
import torrotix.app.com.wholesaletrader.caoogle.rest.callback.LoginApiCallback;
import torrotix.app.com.wholesaletrader.caoogle.rest.callback.LogoutApiCallback;
import torrotix.app.com.wholesaletrader.caoogle.rest.response.LoginResponse;
import torrotix.app.com.wholesaletrader.caoogle.util.PrefUtils;
import torrotix.app.com.wholesaletrader.caoogle.view.activity.StartupActivity;
import torrotix.app.com.wholesaletrader.caoogle.view.fragment.CarListFragment;
import torrotix.app.com.wholesaletrader.caoogle.view.fragment.CertifiedCarsFragment;
import torrotix.app.com.wholesaletrader.caoogle.view.fragment.CheapestCarFragment;
import torrotix.app.com.wholesaletrader.caoogle.view.fragment.DuplicateCarFragment;
import torrotix.app.com.wholesaletrader.caoogle.view.fragment.EvaluateFragment;
import torrotix.app.com.wholesaletrader.caoogle.view.fragment.HomeFragment;
import torrotix.app.com.wholesaletrader.caoogle.view.fragment.LoginFragment;
import torrotix.app.com.wholesaletrader.caoogle.view.fragment.Notifications;
import torrotix.app.com.wholesaletrader.caoogle.view.fragment.PopularCarFragment;
import torrotix.app.com.wholesaletrader.caoogle.view.fragment.ProfitByStateFragment;
import torrotix.app.com.wholesaletrader.caoogle.view.fragment.SettingsFragment;
import torrotix.app.com.wholesaletrader.caoogle.view.fragment.SignUpFragment;
import torrotix.app.com.wholesaletrader.caoogle.view.fragment.SoldCarFragment;
import torrotix.app.com.wholesaletrader.caoogle.view.fragment.StatusFragment;
import torrotix.app.com.wholesaletrader.caoogle.view.fragment.TriggerListFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Caroogle entry: PIN request, login, sign-up, the skip when signed in, home, menu, logout. */
public class EntryTest extends AppTestBase {

    /**
     * Credentials of an account the server accepts; loginFormOpensCaroogleHomeAndStoresLogin
     * expects that account's stored name and a 32-character token.
     */
    private static final String EMAIL = "demo@example.com";
    private static final String PASSWORD = "demo1234";

    /**
     * Robolectric's application context, the one every PrefUtils read and write in these tests
     * goes through.
     */
    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Signs the demo user in and stores what the login form stores; returns the token. */
    private static String signIn() {
        // A one-element array lets the anonymous callback hand its answer back to this method,
        // since it cannot assign a local variable of the enclosing method.
        final LoginResponse[] reply = new LoginResponse[1];
        ApiClient.performLogin(EMAIL, PASSWORD, new LoginApiCallback() {
            @Override
            public void onSuccess(LoginResponse response) {
                reply[0] = response;
            }

            // A failure sets nothing, so the wait below is only passed once a success has filled
            // reply[0].
            @Override
            public void onFailure() {
            }
        });
        waitUntil(() -> reply[0] != null);
        // Writes the same three keys the login form stores, so a following activity sees a
        // signed-in user; the returned token lets the logout test put it back later.
        PrefUtils.saveToPrefs(app(), PrefUtils.PREFS_TOKEN_KEY, reply[0].getToken());
        PrefUtils.saveToPrefs(app(), PrefUtils.PREFS_NAME_KEY, reply[0].getName());
        PrefUtils.saveToPrefs(app(), PrefUtils.PREFS_EMAIL_KEY, reply[0].getEmail());
        return reply[0].getToken();
    }

    /** Idles the main looper for a while, letting any network answer arrive. */
    private static void idleFor(long millis) {
        // The deadline is fixed before waiting, so the condition turns true once the clock passes
        // it: idleFor(500) keeps the looper idling for at least 500 ms.
        long end = System.currentTimeMillis() + millis;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /** The next started activity, passing over the shell's permission requests; null when none. */
    private static Intent started() {
        Intent next;
        // Each getNextStartedActivity call removes one intent from the queue; intents with no
        // component are skipped, and the loop stops at the first explicit one or at null when the
        // queue is empty.
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next;
    }

    /** Waits for the next started activity and checks its class. */
    private static Intent nextStarted(Class<?> type) {
        // Assigning inside the condition keeps the intent that ended the wait, which matters
        // because started() has already removed it from the queue.
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = started()) != null);
        // The intent's component holds a class name rather than a Class, so names are compared.
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    private static Fragment shown(android.support.v4.app.FragmentActivity activity) {
        // Idling first runs pending fragment transactions, so the lookup sees the fragment most
        // recently put in flContent.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.flContent);
    }

    /**
     * Builds the Caroogle MainActivity, a different class from the shell's MainActivity of this
     * package, from the intent the app started, so it is created with the same extras and flags;
     * callers pass null for a plain start.
     */
    private static torrotix.app.com.wholesaletrader.caoogle.view.activity.MainActivity caroogle(Intent intent) {
        return Robolectric.buildActivity(torrotix.app.com.wholesaletrader.caoogle.view.activity.MainActivity.class,
                intent).setup().get();
    }

    /** The shell on its Caroogle tab; returns the login form's view. */
    private static View caroogleTab(MainActivity shell) {
        // The click only queues the tab's fragments; idling commits them before the search, which
        // looks through every added fragment rather than one container and fails the test when no
        // LoginFragment is there.
        shell.bottomBar.onClick(shell.findViewById(R.id.tab_caoogle));
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : shell.getSupportFragmentManager().getFragments()) {
            if (f instanceof LoginFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no login form");
    }

    private static void type(View form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    private static boolean snackbar(View view, String text) {
        // Checks the whole view tree from the root, where a snackbar is attached, for the exact
        // text.
        return shownTexts(view.getRootView()).contains(text);
    }

    private MainActivity shell() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void requestPin(String name, String email, String reason) {
        // The latest dialog is the PIN dialog the Caroogle tab opened; the three fields are filled
        // and the positive button submits them.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.pin_name_et)).setText(name);
        ((EditText) dialog.findViewById(R.id.pin_email_et)).setText(email);
        ((EditText) dialog.findViewById(R.id.pin_reason_et)).setText(reason);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void caroogleTabAsksForPinAndShowsServersAnswer() {
        MainActivity shell = shell();
        caroogleTab(shell);
        requestPin("Ann Lee", "ann@example.com", "Dealer access");
        waitUntil(() -> "PIN request sent successfully, we will email you the PIN".equals(ShadowToast.getTextOfLatestToast()));

        // Switching to home and back reopens the tab, so a fresh PIN dialog becomes the latest
        // dialog for the second request.
        shell.bottomBar.onClick(shell.findViewById(R.id.tab_home));
        caroogleTab(shell);
        // An empty email must be refused with its own toast text rather than the success toast of
        // the first request.
        requestPin("Ann Lee", "", "Dealer access");
        waitUntil(() -> "Name, email and reason are required".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void loginFormOpensCaroogleHomeAndStoresLogin() {
        View form = caroogleTab(shell());
        type(form, R.id.login_email_et, EMAIL);
        type(form, R.id.login_password_et, PASSWORD);
        form.findViewById(R.id.login_btn).performClick();
        // The preferences are only checked once the next activity has started, so the assertions
        // do not run before the login answer is stored.
        Intent next = nextStarted(torrotix.app.com.wholesaletrader.caoogle.view.activity.MainActivity.class);
        assertEquals(32, PrefUtils.getToken(app()).length());
        assertEquals("Demo Trader", PrefUtils.getFromPrefs(app(), PrefUtils.PREFS_NAME_KEY, ""));
        assertEquals(EMAIL, PrefUtils.getEmail(app()));
        assertTrue(shown(caroogle(next)) instanceof HomeFragment);
    }

    @Test
    public void loginRefusesMalformedEmailLocallyAndWrongPasswordAtServer() {
        View form = caroogleTab(shell());
        // An email without an "@" gets a field error at once; idling 500 ms and then finding no
        // server error snackbar shows the form did not report a server refusal for it.
        type(form, R.id.login_email_et, "demo.example.com");
        type(form, R.id.login_password_et, PASSWORD);
        form.findViewById(R.id.login_btn).performClick();
        assertEquals("Email is not valid", ((EditText) form.findViewById(R.id.login_email_et)).getError().toString());
        idleFor(500);
        assertFalse(snackbar(form, "ERROR: Check email and password and try again"));

        type(form, R.id.login_email_et, EMAIL);
        type(form, R.id.login_password_et, "wrong");
        form.findViewById(R.id.login_btn).performClick();
        waitUntil(() -> snackbar(form, "ERROR: Check email and password and try again"));
        // The refused login starts no activity and leaves no token stored.
        assertNull(started());
        assertFalse(PrefUtils.contains(app(), PrefUtils.PREFS_TOKEN_KEY));
    }

    @Test
    public void signUpRegistersSignsInAndOpensCaroogleHome() {
        // The sign-up link starts StartupActivity; building it from that intent shows the sign-up
        // form first.
        caroogleTab(shell()).findViewById(R.id.signup_tv).performClick();
        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class, nextStarted(StartupActivity.class))
                .setup().get();
        Fragment signUp = shown(startup);
        assertTrue(signUp instanceof SignUpFragment);

        // "Login" lays the login form over sign-up; Back returns to sign-up.
        signUp.getView().findViewById(R.id.login_tv).performClick();
        assertTrue(shown(startup) instanceof LoginFragment);
        startup.onBackPressed();
        assertTrue(shown(startup) instanceof SignUpFragment);

        // The sign-up fragment's view is still the one shown after Back, so its fields can be
        // filled directly.
        View form = signUp.getView();
        type(form, R.id.signup_name_et, "Ann Lee");
        type(form, R.id.signup_email_et, "ann@example.com");
        type(form, R.id.signup_password_et, "secret1");
        type(form, R.id.signup_confirm_password_et, "secret1");
        form.findViewById(R.id.signup_btn).performClick();
        Intent next = nextStarted(torrotix.app.com.wholesaletrader.caoogle.view.activity.MainActivity.class);
        // The stored name is the typed name with its space removed.
        assertEquals("AnnLee", PrefUtils.getFromPrefs(app(), PrefUtils.PREFS_NAME_KEY, ""));
        assertEquals("ann@example.com", PrefUtils.getEmail(app()));
        assertNotNull(PrefUtils.getToken(app()));
        assertTrue(shown(caroogle(next)) instanceof HomeFragment);
    }

    @Test
    public void signUpShowsFieldErrorsAndRefusesTakenEmail() {
        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class).setup().get();
        View form = shown(startup).getView();
        // Values the form rejects: the name and password fields get errors and the confirm field
        // the mismatch message, all before any request.
        type(form, R.id.signup_name_et, "Ann2");
        type(form, R.id.signup_email_et, "ann@example.com");
        type(form, R.id.signup_password_et, "abc12");
        type(form, R.id.signup_confirm_password_et, "abc13");
        form.findViewById(R.id.signup_btn).performClick();
        assertNotNull(((EditText) form.findViewById(R.id.signup_name_et)).getError());
        assertNotNull(((EditText) form.findViewById(R.id.signup_password_et)).getError());
        assertEquals("Passwords don't match",
                ((EditText) form.findViewById(R.id.signup_confirm_password_et)).getError().toString());

        type(form, R.id.signup_name_et, "Ann");
        // The email differs from the existing account's only in letter case, yet the server
        // refuses it, so the sign-up stops with an error snackbar.
        type(form, R.id.signup_email_et, "DEMO@example.com");
        type(form, R.id.signup_password_et, "secret1");
        type(form, R.id.signup_confirm_password_et, "secret1");
        form.findViewById(R.id.signup_btn).performClick();
        // The progress dialog is the latest dialog while the request runs and must be closed once
        // the error has arrived.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof CaroogleProgressDialog && progress.isShowing());
        waitUntil(() -> snackbar(form, "ERROR: Something went wrong, please try again"));
        assertFalse(progress.isShowing());
        assertNull(started());
        assertFalse(PrefUtils.contains(app(), PrefUtils.PREFS_TOKEN_KEY));
    }

    @Test
    public void startupShowsASnackbarAFragmentAsksFor() {
        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class).setup().get();
        // showSnackBar is public for fragments to call; its text is found under the flContent
        // view.
        startup.showSnackBar("Signed out");
        waitUntil(() -> snackbar(startup.findViewById(R.id.flContent), "Signed out"));
    }

    @Test
    public void startupWithStoredLoginGoesToCaroogle() {
        // With a stored login, startup goes straight on to the Caroogle activity, and its intent
        // carries FLAG_ACTIVITY_CLEAR_TASK so the new activity starts on a cleared task.
        signIn();
        Robolectric.buildActivity(StartupActivity.class).setup();
        Intent next = nextStarted(torrotix.app.com.wholesaletrader.caoogle.view.activity.MainActivity.class);
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void homeTilesOpenTheirScreensAndBottomBarShowsOnHomeOnly() {
        signIn();
        torrotix.app.com.wholesaletrader.caoogle.view.activity.MainActivity activity = caroogle(null);
        View bottomBar = activity.findViewById(R.id.bottom_bar);
        // tiles and screens are parallel arrays: the tile at index i must open the fragment class
        // at the same index.
        int[] tiles = {R.id.evaluate_layout, R.id.find_car_layout, R.id.triggers_layout, R.id.popular_cars_layout};
        Class<?>[] screens = {EvaluateFragment.class, CarListFragment.class, TriggerListFragment.class,
                PopularCarFragment.class};
        for (int i = 0; i < tiles.length; i++) {
            assertTrue(shown(activity) instanceof HomeFragment);
            // The bottom bar shows on home, is gone on each tile's screen and comes back after
            // Back.
            assertEquals(View.VISIBLE, bottomBar.getVisibility());
            activity.findViewById(tiles[i]).performClick();
            Fragment screen = shown(activity);
            assertEquals(screens[i], screen.getClass());
            assertEquals(View.GONE, bottomBar.getVisibility());
            if (screen instanceof CarListFragment) {
                // The find-car tile opens the car list in mode ALL, passed in the fragment's
                // arguments.
                assertEquals(CarListScreenMode.ALL, screen.getArguments().getSerializable(CarListFragment.MODE));
            }
            // Idling gives the opened screen's requests time to answer before Back leaves it.
            idleFor(300);
            activity.onBackPressed();
        }
        assertTrue(shown(activity) instanceof HomeFragment);
        assertEquals(View.VISIBLE, bottomBar.getVisibility());
    }

    @Test
    public void menuOpensEveryOtherScreenWithItsTitle() {
        signIn();
        torrotix.app.com.wholesaletrader.caoogle.view.activity.MainActivity activity = caroogle(null);
        // Each row holds a menu id, the fragment class it opens and the exact action-bar title,
        // trailing space included for "Fluctuate ".
        Object[][] items = {
                {R.id.menu_cheapest, CheapestCarFragment.class, "Cheapest Cars"},
                {R.id.menu_super_cheapest, CheapestCarFragment.class, "Super Cheapest Cars"},
                {R.id.menu_cheap, CarListFragment.class, "Cheap_NewAI"},
                {R.id.menu_super_cheap, CarListFragment.class, "Super Cheap_New AI"},
                {R.id.menu_hyper_cheap, CarListFragment.class, "Hyper Cheap_NewAI"},
                {R.id.menu_fluctuate, DuplicateCarFragment.class, "Fluctuate "},
                {R.id.menu_certified, CertifiedCarsFragment.class, "Certified Cars"},
                {R.id.menu_stats_by_states, StatusFragment.class, "Stats By States"},
                {R.id.menu_sold_cars_stats, SoldCarFragment.class, "Sold Cars Stats"},
                {R.id.menu_profit_by_states, ProfitByStateFragment.class, "Profit By States"},
                {R.id.menu_notifications, Notifications.class, "Notifications"},
                {R.id.menu_settings, SettingsFragment.class, "Settings"},
        };
        for (Object[] item : items) {
            // clickMenuItem returns true only when the activity handled the item.
            assertTrue(shadowOf(activity).clickMenuItem((Integer) item[0]));
            assertEquals(item[1], shown(activity).getClass());
            assertEquals(item[2], activity.getSupportActionBar().getTitle().toString());
            idleFor(300);
            activity.onBackPressed();
            assertTrue(shown(activity) instanceof HomeFragment);
        }
    }

    @Test
    public void logoutEndsTokenClearsLoginAndReturnsToStartup() {
        // The token is kept so it can be stored again after logout.
        String token = signIn();
        torrotix.app.com.wholesaletrader.caoogle.view.activity.MainActivity activity = caroogle(null);
        shadowOf(activity).clickMenuItem(R.id.menu_logout);
        // Logout starts StartupActivity, finishes this activity and removes both the token and the
        // email from the preferences.
        nextStarted(StartupActivity.class);
        assertTrue(activity.isFinishing());
        assertFalse(PrefUtils.contains(app(), PrefUtils.PREFS_TOKEN_KEY));
        assertFalse(PrefUtils.contains(app(), PrefUtils.PREFS_EMAIL_KEY));

        // The server has ended that token: a second logout with it is refused, and the
        // section then keeps the stored login.
        PrefUtils.saveToPrefs(app(), PrefUtils.PREFS_TOKEN_KEY, token);
        // A fresh activity built with the ended token: the refused logout shows a toast, keeps the
        // token and leaves the activity running.
        activity = caroogle(null);
        shadowOf(activity).clickMenuItem(R.id.menu_logout);
        waitUntil(() -> "Logout failed, please try again".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(token, PrefUtils.getToken(app()));
        assertFalse(activity.isFinishing());
    }
}
