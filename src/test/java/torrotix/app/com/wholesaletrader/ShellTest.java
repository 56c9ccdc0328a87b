/*
 * Robolectric tests for the launcher MainActivity. They cover its bottom bar and pager, the Cars
 * tab's stock list with search, pull-to-refresh and error messages, opening a car's details, the
 * runtime-permission sequence, sending the push token, and handing a notification intent to the
 * caoogle MainActivity. Each test builds a fresh activity with start(), drives it through its
 * views and polls with waitUntil until answers from the backend show on screen. carsList must run
 * before any row is read, because it switches to the Cars tab, waits for items and lays the list
 * out. Tests that stop or reprogram the backend before an action exercise the failure paths.
 */
package torrotix.app.com.wholesaletrader;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.google.firebase.iid.FirebaseInstanceId;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Collections;
import java.util.Scanner;

import org.json.JSONArray;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.android.controller.ActivityController;

import torrotix.app.com.wholesaletrader.CarData.CarDetailsActivity;
import torrotix.app.com.wholesaletrader.caoogle.rest.ApiClient;
import torrotix.app.com.wholesaletrader.caoogle.util.PrefUtils;
import torrotix.app.com.wholesaletrader.caoogle.view.fragment.Notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShellTest extends AppTestBase {

    /**
     * Listings path relative to ApiClient.HOST. It is used both to reprogram what the backend
     * answers and to fetch the current stock JSON directly.
     */
    private static final String LISTINGS = "/example/admin_staging/scripts/mobileapp/functions.php";

    /**
     * setup() takes the activity through create, start and resume. Each call yields a new
     * instance, which the permission test relies on to see the next permission being asked.
     */
    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private RecyclerView carsList(MainActivity activity) {
        // Clicking the tab triggers the load, and the wait requires at least one item, so no test
        // reads a list whose request is still in flight.
        activity.bottomBar.onClick(activity.findViewById(R.id.tab_cars));
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        // Robolectric performs no real layout, so measuring and laying out at 480x2000 is what
        // creates the row views; without it getChildAt returns null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list;
    }

    /** Pulls the Cars tab's list down and waits until its spinner stops. */
    private void pullToRefresh(MainActivity activity) throws Exception {
        SwipeRefreshLayout refresh = activity.findViewById(R.id.swipe_refresh_cars);
        // mListener is private in SwipeRefreshLayout, so reflection fetches it and calls onRefresh
        // as a swipe would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Refreshing is switched on first so that the wait below proves the app's handler switches
        // it off again, whether the load succeeds or fails.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        waitUntil(() -> !refresh.isRefreshing());
    }

    @Test
    public void tabsAndPagesMoveTogether() {
        MainActivity activity = start();
        // Clicking the valuation tab must move the pager to index 3, and moving the pager to index
        // 4 must select the contact tab and clear valuation, so tabs and pages follow each other
        // in both directions.
        assertEquals(5, activity.vpPager.getAdapter().getCount());
        activity.bottomBar.onClick(activity.findViewById(R.id.tab_valuation));
        assertEquals(3, activity.vpPager.getCurrentItem());
        activity.vpPager.setCurrentItem(4);
        assertTrue(activity.findViewById(R.id.tab_contact).isSelected());
        assertTrue(!activity.findViewById(R.id.tab_valuation).isSelected());
    }

    @Test
    public void carsTabListsDealerStockAndSearchNarrowsByMake() {
        MainActivity activity = start();
        RecyclerView list = carsList(activity);
        int all = list.getAdapter().getItemCount();
        // At least two cars are needed so that filtering by "toy" can remove some cars and still
        // keep some.
        assertTrue(all >= 2);
        activity.findViewById(R.id.btn_search).performClick();
        ((EditText) activity.findViewById(R.id.et_search)).setText("toy");
        // With a condition that is already true, waitUntil serves only to let the filtering
        // started by setText settle before the count is read.
        waitUntil(() -> true);
        int toyotas = list.getAdapter().getItemCount();
        // Lowercase "toy" leaving only names that start with "Toyota" shows that the search
        // matches the make regardless of case.
        assertTrue(toyotas > 0 && toyotas < all);
        // The adapter changed, so the rows are laid out again and child i matches filtered item i.
        list.layout(0, 0, 480, 2000);
        for (int i = 0; i < toyotas; i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.car_name);
            assertTrue(name.getText().toString().startsWith("Toyota"));
        }
    }

    @Test
    public void unreachableServerShowsSnackbar() {
        // With the backend stopped before launch, the first listings request fails, and the test
        // passes once the connection message appears anywhere in the decor view.
        backend.stop();
        MainActivity activity = start();
        activity.bottomBar.onClick(activity.findViewById(R.id.tab_cars));
        waitUntil(() -> shownTexts(activity.getWindow().getDecorView())
                .contains("Internet connection is not available"));
    }

    @Test
    public void pullToRefreshStopsWhenServerFailsOrIsUnreachable() throws Exception {
        MainActivity activity = start();
        carsList(activity);
        // The first refresh gets HTTP 500 and the second finds no server. Both pullToRefresh calls
        // must return, so the spinner stops in each case, but only the unreachable case is checked
        // for the connection message.
        backend.answerStatus(LISTINGS, 500);
        pullToRefresh(activity);
        backend.stop();
        pullToRefresh(activity);
        assertTrue(shownTexts(activity.getWindow().getDecorView()).contains("Internet connection is not available"));
    }

    @Test
    public void listingLackingAKeyLeavesTheParsedOnesShownWithAnError() throws Exception {
        MainActivity activity = start();
        RecyclerView list = carsList(activity);
        // The "\A" delimiter makes Scanner return the whole response as one token, which is the
        // backend's current stock array.
        JSONArray stock = new JSONArray(new Scanner(new URL("http://" + ApiClient.HOST + LISTINGS + "?get_listings=true")
                .openStream(), "UTF-8").useDelimiter("\\A").next());
        // Removing VIN from index 1 leaves index 0 intact, so exactly one row and the error are
        // expected: parsing keeps the entries before the broken one.
        stock.getJSONObject(1).remove("VIN");
        backend.answerJson(LISTINGS, stock.toString());
        pullToRefresh(activity);
        list.layout(0, 0, 480, 2000);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, list.getChildCount());
        assertTrue(shownTexts(activity.getWindow().getDecorView()).contains("Failed to load data!"));
    }

    @Test
    public void tappingStockCarOpensDetailsWithPhotos() throws Exception {
        MainActivity activity = start();
        RecyclerView list = carsList(activity);
        list.getChildAt(0).findViewById(R.id.car_list_root).performClick();
        // Robolectric records the started intent instead of launching it, so the test builds
        // CarDetailsActivity from that intent itself.
        Intent next = shadowOf(activity).getNextStartedActivity();
        CarDetailsActivity details = Robolectric.buildActivity(CarDetailsActivity.class, next).setup().get();
        SliderLayout slider = details.findViewById(R.id.slider);
        // getRealAdapter is private in SliderLayout, so it is read through reflection to count the
        // slides, of which at least two are required.
        Method realAdapter = SliderLayout.class.getDeclaredMethod("getRealAdapter");
        realAdapter.setAccessible(true);
        assertTrue(((PagerAdapter) realAdapter.invoke(slider)).getCount() >= 2);
        String make = ((TextView) details.findViewById(R.id.car_details_make)).getText().toString();
        assertTrue(make.length() > 0);
    }

    @Test
    public void startAsksForEachMissingPermissionInTurn() {
        MainActivity activity = start();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // The user denies (the system would explain why on a new ask): the request has ended, and
        // the same permission is asked again.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        // Clearing this private flag marks the previous request as finished; a new request is
        // expected to set it to true again.
        ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(ReflectionHelpers.<Boolean>getField(activity, "mHasCurrentPermissionsRequest"));
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Once storage is granted, a freshly started activity skips it and asks for CAMERA next.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals(Manifest.permission.CAMERA,
                shadowOf(start()).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void permissionDeniedForGoodIsNotAskedAgain() {
        MainActivity activity = start();
        // The user denies and ticks "Don't ask again": the system then shows no rationale.
        ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
        // No rationale is set here, so a denial counts as final: no new request is made and the
        // flag stays false.
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(ReflectionHelpers.<Boolean>getField(activity, "mHasCurrentPermissionsRequest"));
    }

    @Test
    public void startSendsPushTokenWhenNotificationsAreOn() {
        // An email is saved and notifications are switched on before launch, so start posts the
        // token.
        PrefUtils.saveToPrefs(RuntimeEnvironment.getApplication(), "__EMAIL__", "demo@example.com");
        PrefUtils.saveNotiStatus(RuntimeEnvironment.getApplication(), true);
        start();
        // The expected form-encoded body, with "@" escaped as %40. posted maps each path to its
        // bodies, and getOrDefault covers the time before the first post.
        String sent = "email=demo%40example.com&fcm_token=" + FirebaseInstanceId.getInstance().getToken();
        waitUntil(() -> backend.posted.getOrDefault("/caroogle_staging/public/caroogle/fcm_token", Collections.emptyList()).contains(sent));
    }

    @Test
    public void notificationIntentOpensCaroogleNotifications() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The "id" extra is delivered through newIntent to the already running activity, which
        // must forward to the caoogle section with fragment=notification and then finish.
        controller.newIntent(new Intent().putExtra("id", "12"));
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("notification", next.getStringExtra("fragment"));
        torrotix.app.com.wholesaletrader.caoogle.view.activity.MainActivity caroogle = Robolectric
                .buildActivity(torrotix.app.com.wholesaletrader.caoogle.view.activity.MainActivity.class, next)
                .setup().get();
        // Building the caoogle activity from the forwarded intent must put a Notifications
        // fragment into flContent.
        assertTrue(caroogle.getSupportFragmentManager().findFragmentById(R.id.flContent) instanceof Notifications);
        assertTrue(controller.get().isFinishing());
    }
}
