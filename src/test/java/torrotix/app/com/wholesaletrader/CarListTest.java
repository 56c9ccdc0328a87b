/*
 * Drives the main screen's car lists end to end under Robolectric, against the backend that
 * AppTestBase starts for each test. Before each test it signs in over the API, stores the token
 * and email in preferences, builds MainActivity and waits for the lookup data. Helpers find the
 * shown RecyclerView, read its ad ids through CarListAdapter, scroll to load more pages, pick
 * spinner items by title and fill filter dialogs. Each step is followed by waitUntil, so server
 * answers land before the next assertion. Tests cover paging, refresh, search, source chips,
 * filters, favourites, the AI and cheapest lists, the details screen, and failure answers set
 * through the backend.
 */
package torrotix.app.com.wholesaletrader;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import torrotix.app.com.wholesaletrader.caoogle.adapter.CarListAdapter;
import torrotix.app.com.wholesaletrader.caoogle.dialogs.CaroogleProgressDialog;
import torrotix.app.com.wholesaletrader.caoogle.model.Car;
import torrotix.app.com.wholesaletrader.caoogle.model.Model;
import torrotix.app.com.wholesaletrader.caoogle.model.SpinnerItem;
import torrotix.app.com.wholesaletrader.caoogle.rest.ApiClient;
import torrotix.app.com.wholesaletrader.caoogle.rest.callback.LoginApiCallback;
import torrotix.app.com.wholesaletrader.caoogle.rest.response.LoginResponse;
import torrotix.app.com.wholesaletrader.caoogle.singleton.AppSingleton;
import torrotix.app.com.wholesaletrader.caoogle.singleton.CheapestFilterConfig;
import torrotix.app.com.wholesaletrader.caoogle.singleton.SuperCheapestFilterConfig;
import torrotix.app.com.wholesaletrader.caoogle.util.AppPrefManager;
import torrotix.app.com.wholesaletrader.caoogle.util.PrefUtils;
import torrotix.app.com.wholesaletrader.caoogle.view.activity.CarDetailsActivity;
import torrotix.app.com.wholesaletrader.caoogle.view.activity.MainActivity;
import torrotix.app.com.wholesaletrader.caoogle.view.activity.TriggerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test inherits a backend that is started before it and stopped after it, so answerStatus
 * overrides and backend.stop() in one test do not carry into the next.
 */
public class CarListTest extends AppTestBase {

    /**
     * Kept so leaveAndReopen can drive this activity through pause, stop and destroy, then replace
     * it with a new one.
     */
    private ActivityController<MainActivity> controller;
    /**
     * Reassigned by leaveAndReopen, so helpers read this field on every call instead of caching
     * views from an earlier activity.
     */
    private MainActivity activity;

    /** The filter dialogs keep their values in singletons; each test starts with none kept. */
    @Before
    public void forgetKeptFilters() throws Exception {
        // Both classes are cleared the same way: the static ourInstance field is read by
        // reflection, made accessible and set to null, with a null target because the field is
        // static.
        for (Class<?> config : new Class<?>[] {CheapestFilterConfig.class, SuperCheapestFilterConfig.class}) {
            // getDeclaredField throws NoSuchFieldException if the field is absent, and the setup
            // then fails before any test body runs.
            Field instance = config.getDeclaredField("ourInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** Signs in as the seeded user, storing what LoginFragment stores, and opens the Caroogle section. */
    @Before
    public void signInAndOpen() {
        // A one-element array lets the anonymous callback hand back the response, because the
        // local array reference itself stays effectively final.
        LoginResponse[] login = new LoginResponse[1];
        // The login answer arrives through the callback, not as a return value, so the wait below
        // is needed before the response can be read.
        ApiClient.performLogin("demo@example.com", "demo1234", new LoginApiCallback() {
            @Override
            public void onSuccess(LoginResponse response) {
                login[0] = response;
            }

            // A failed login leaves login[0] null, so the following waitUntil ends the setup with
            // its timeout failure.
            @Override
            public void onFailure() {
            }
        });
        waitUntil(() -> login[0] != null);
        // The token is stored under the "__USERNAME__" key and the email under "__EMAIL__". Both
        // are written before buildActivity, so they are already present when the activity is
        // created.
        PrefUtils.saveToPrefs(RuntimeEnvironment.getApplication(), "__USERNAME__", login[0].getToken());
        PrefUtils.saveToPrefs(RuntimeEnvironment.getApplication(), "__EMAIL__", login[0].getEmail());
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // on return.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Tests begin only after makes, states and fuel types are all non-null in AppSingleton. As
        // a result, no lookup request is still pending when a test takes its own steps.
        waitUntil(() -> AppSingleton.getMakes() != null && AppSingleton.getStates() != null
                && AppSingleton.getFuelType() != null);
    }

    /**
     * Opens the main car list by its layout click and expects one first page of 10 rows.
     */
    private RecyclerView findCars() {
        activity.findViewById(R.id.find_car_layout).performClick();
        return shownList(10);
    }

    /**
     * The view may not exist until the fragment is attached, so the first wait finds it. The
     * second wait needs the exact count, so a list holding more rows than asked never matches and
     * the wait times out.
     */
    private RecyclerView shownList(int rows) {
        waitUntil(() -> activity.findViewById(R.id.recycler_view_cars) != null);
        RecyclerView list = activity.findViewById(R.id.recycler_view_cars);
        waitUntil(() -> list.getAdapter().getItemCount() == rows);
        return list;
    }

    /**
     * Reads each row's ad id in adapter order, which is the order shown; an empty adapter gives an
     * empty list.
     */
    private static List<String> ids(RecyclerView list) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            ids.add(((CarListAdapter) list.getAdapter()).getItem(i).getAddId());
        }
        return ids;
    }

    /**
     * Compares order and length exactly, so an extra trailing row or a reordering keeps the wait
     * running.
     */
    private static void waitForIds(RecyclerView list, String... expected) {
        waitUntil(() -> ids(list).equals(Arrays.asList(expected)));
    }

    /** Scrolls to the last row, which makes the list load its next page. */
    private static void scrollToEnd(RecyclerView list, int rowsAfter) {
        // Index is count minus one: with 10 rows it scrolls to position 9, and rowsAfter 20 then
        // expects exactly one more page of 10.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitUntil(() -> list.getAdapter().getItemCount() == rowsAfter);
    }

    /**
     * A RecyclerView holds view holders only for laid-out positions, so it scrolls first and waits
     * until a holder exists. The returned view can later be recycled for another row, so callers
     * use it at once.
     */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Matches on SpinnerItem.getTitle() when the item is one, otherwise on toString(); the first
     * match wins.
     */
    private static void select(AdapterView<?> spinner, String title) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            Object item = spinner.getAdapter().getItem(i);
            if ((item instanceof SpinnerItem ? ((SpinnerItem) item).getTitle() : item.toString()).equals(title)) {
                spinner.setSelection(i);
                return;
            }
        }
        // A missing title fails the test and names the title, rather than leaving the spinner on
        // its old selection.
        throw new AssertionError("no spinner item " + title);
    }

    /**
     * Sets the text directly on the field found by id, whatever TextView subclass it is.
     */
    private static void text(Dialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    /** Picks the make and waits until the model field offers that make's models. */
    private static AutoCompleteTextView pickMake(Dialog dialog, String make, String makeId) {
        // Lets running calls end and posted answers run before the make is chosen, so late lookup
        // work cannot reset the choice.
        waitUntil(() -> true);
        select(dialog.findViewById(R.id.spinner_ad_car_make), make);
        AutoCompleteTextView model = dialog.findViewById(R.id.et_ad_car_model);
        // The first model offered must carry the picked make's id, so a model list left from an
        // earlier make does not satisfy the wait.
        waitUntil(() -> model.getAdapter() != null && ((Model) model.getAdapter().getItem(0)).getMakeId().equals(makeId));
        return model;
    }

    /**
     * Takes the most recently shown dialog, so it assumes the click shows the filter dialog at
     * once.
     */
    private Dialog openFilter(int fab) {
        activity.findViewById(fab).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Depth-first in child order: returns the view itself if it matches, else the first match
     * found among its descendants, else null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The fragment in flContent is the shown list; tests cast it to call onRefresh() directly, in
     * place of a swipe gesture.
     */
    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.flContent);
    }

    @Test
    public void findCarsPagesAndPullToRefreshReloadsFirstPage() {
        RecyclerView list = findCars();
        assertEquals("Cars", activity.getSupportActionBar().getTitle());
        List<String> firstPage = ids(list);
        assertEquals("1085", firstPage.get(0));
        scrollToEnd(list, 20);
        assertEquals("1075", ids(list).get(10));
        // The list is pulled down at its top.
        list.scrollToPosition(0);
        ((SwipeRefreshLayout.OnRefreshListener) shown()).onRefresh();
        // The list must go from 20 rows back to the same 10 ids, so the refresh replaces the rows
        // rather than adding to them.
        waitUntil(() -> ids(list).equals(firstPage));
        scrollToEnd(list, 20);
        assertEquals("1075", ids(list).get(10));
    }

    @Test
    public void toolbarSearchReplacesListOrSaysNothingMatches() {
        RecyclerView list = findCars();
        scrollToEnd(list, 20);
        // Takes the first ActionMenuView in the window, then the action view of its search item.
        SearchView search = (SearchView) find(activity.getWindow().getDecorView(), ActionMenuView.class)
                .getMenu().findItem(R.id.action_search).getActionView();
        // The second argument submits the query, so the search runs now rather than on each
        // keystroke.
        search.setQuery("ranger", true);
        waitForIds(list, "1076", "1050", "1015", "1014", "1013", "1002");
        search.setQuery("zzzz", true);
        // A search with no matches empties the list and also shows the toast checked below.
        waitUntil(() -> list.getAdapter().getItemCount() == 0);
        assertEquals("No data for this search filter", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sourceChipsNarrowTheListBySource() {
        RecyclerView list = findCars();
        // Chips and source names pair by index.
        int[] chips = {R.id.src_gumtree, R.id.src_carsguid, R.id.src_carsales, R.id.src_pickles};
        String[] sources = {"Gumtree", "CarsGuide", "Carsales", "Pickles"};
        for (int c = 0; c < chips.length; c++) {
            activity.findViewById(chips[c]).performClick();
            String source = sources[c];
            // Passes only when the list holds exactly 10 rows and every row's source equals the
            // chip's. An empty list fails because its count is 0.
            waitUntil(() -> {
                CarListAdapter adapter = (CarListAdapter) list.getAdapter();
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    if (!adapter.getItem(i).getSourceOfAd().equals(source)) {
                        return false;
                    }
                }
                return adapter.getItemCount() == 10;
            });
        }
        activity.findViewById(R.id.src_all).performClick();
        // The all-sources chip must bring back the unfiltered first page, whose first id is 1085.
        waitUntil(() -> ids(list).get(0).equals("1085") && list.getAdapter().getItemCount() == 10);
    }

    @Test
    public void filterDialogReloadsFromFirstPageWithEveryFilter() {
        RecyclerView list = findCars();
        scrollToEnd(list, 20);
        // The price change box keeps only ads whose price changed by at least the given amount.
        Dialog dialog = openFilter(R.id.car_list_fab);
        select(dialog.findViewById(R.id.spinner_ad_states), "All States");
        dialog.findViewById(R.id.cb_price).performClick();
        text(dialog, R.id.et_priceChangeValue, "2000");
        dialog.findViewById(R.id.button_apply_filter).performClick();
        // Applying closes the dialog at once, before any answer arrives.
        assertFalse(dialog.isShowing());
        // Eight ids, fewer than a page of 10, so no further page is asked for.
        waitForIds(list, "1053", "1038", "1037", "1033", "1030", "1024", "1018", "1005");

        dialog = openFilter(R.id.car_list_fab);
        dialog.findViewById(R.id.cb_price).performClick();
        // pickMake returns the model field once that make's models are offered, and the model is
        // typed in lower case.
        pickMake(dialog, "Toyota", "1").setText("corolla");
        select(dialog.findViewById(R.id.spinner_ad_car_fuel_type), "Petrol");
        select(dialog.findViewById(R.id.spinner_ad_states), "NSW");
        select(dialog.findViewById(R.id.spinner_ad_body_type), "Hatch");
        // The sort spinners choose price ascending, so the three expected ids below are in that
        // order.
        select(dialog.findViewById(R.id.spinner_ad_sort_cat), "price");
        select(dialog.findViewById(R.id.spinner_ad_sort_type), "ASC");
        // Equal minimum and maximum years confine results to a single model year.
        text(dialog, R.id.spinner_ad_min_year, "2016");
        text(dialog, R.id.spinner_ad_max_year, "2016");
        text(dialog, R.id.spinner_ad_max_km, "140000");
        text(dialog, R.id.spinner_ad_min_price, "10000");
        text(dialog, R.id.spinner_ad_max_price, "15000");
        text(dialog, R.id.spinner_ad_keyword, "auto");
        text(dialog, R.id.edit_text_car_badge, "asc");
        dialog.findViewById(R.id.button_apply_filter).performClick();
        assertFalse(dialog.isShowing());
        // Every field set above applies together, leaving three ads.
        waitForIds(list, "1049", "1037", "1023");
    }

    @Test
    public void makeAndModelMismatchShowsErrorAndPriceClassStillAppliesFromFirstPage() {
        RecyclerView list = findCars();
        scrollToEnd(list, 20);
        Dialog dialog = openFilter(R.id.car_list_fab);
        AutoCompleteTextView model = pickMake(dialog, "Toyota", "1");
        model.setText("Corolla");
        select(dialog.findViewById(R.id.spinner_ad_states), "All States");
        // Ford is picked and applied before Ford's models arrive: Corolla is not one of them.
        select(dialog.findViewById(R.id.spinner_ad_car_make), "Ford");
        dialog.findViewById(R.id.button_apply_filter).performClick();
        // The error is shown on the model field, the dialog stays open, and the 20 loaded rows are
        // kept.
        assertEquals("Make and Model doesn't match", model.getError().toString());
        assertTrue(dialog.isShowing());
        assertEquals(20, list.getAdapter().getItemCount());

        // With the low box ticked, the same apply closes the dialog and reloads, giving three ads.
        dialog.findViewById(R.id.cb_low).performClick();
        dialog.findViewById(R.id.button_apply_filter).performClick();
        assertFalse(dialog.isShowing());
        waitForIds(list, "1080", "1038", "1022");
    }

    @Test
    public void starredAdIsListedInFavouritesAndUnstarringRemovesIt() {
        // Clears kept favourites, so the ad starred below is the first and only entry.
        AppPrefManager favourites = AppPrefManager.getInstance(activity);
        for (Car car : favourites.getFavCarList()) {
            favourites.removeFromFavList(car);
        }
        RecyclerView list = findCars();
        // Starring is stored at once, so the store is read without a wait.
        row(list, 1).findViewById(R.id.imageViewFav).performClick();
        assertEquals("1084", favourites.getFavCarList().get(0).getAddId());

        // The title wait comes first so shownList finds the favourites list and not the previous
        // one.
        shadowOf(activity).clickMenuItem(R.id.action_star);
        waitUntil(() -> "Favourites".equals(activity.getSupportActionBar().getTitle()));
        RecyclerView favList = shownList(1);
        assertEquals("1084", ids(favList).get(0));
        // Unstarring in the favourites list removes the row and the stored entry at once.
        row(favList, 0).findViewById(R.id.imageViewFav).performClick();
        assertEquals(0, favList.getAdapter().getItemCount());
        assertTrue(favourites.getFavCarList().isEmpty());
    }

    @Test
    public void aiListsShowAdsUnderTheirAverageByTheirRule() {
        shadowOf(activity).clickMenuItem(R.id.menu_cheap);
        RecyclerView list = shownList(10);
        assertEquals("Cheap_NewAI", activity.getSupportActionBar().getTitle());
        // The second page adds only 6 rows, fewer than 10, so the list ends at 16.
        scrollToEnd(list, 16);
        assertEquals(Arrays.asList("1084", "1079", "1078", "1077", "1075", "1074", "1072", "1064", "1063", "1052",
                "1041", "1013", "1004", "1003", "1002", "1001"), ids(list));

        shadowOf(activity).clickMenuItem(R.id.menu_super_cheap);
        // Waiting for the new title first keeps shownList from matching the old list, which also
        // has 10 rows.
        waitUntil(() -> "Super Cheap_New AI".equals(activity.getSupportActionBar().getTitle()));
        waitForIds(shownList(10), "1084", "1077", "1072", "1064", "1063", "1052", "1041", "1013", "1003", "1001");

        shadowOf(activity).clickMenuItem(R.id.menu_hyper_cheap);
        waitUntil(() -> "Hyper Cheap_NewAI".equals(activity.getSupportActionBar().getTitle()));
        waitForIds(shownList(5), "1077", "1064", "1063", "1041", "1003");
    }

    @Test
    public void visitAdOpensItsLinkAndPriceChangeHistoryItsPrices() {
        RecyclerView list = findCars();
        View priced = row(list, 1);
        // Row 1's price class label is read straight from its bound view.
        assertEquals("Best Price", ((TextView) priced.findViewById(R.id.tv_price_quality)).getText().toString());
        priced.findViewById(R.id.btn_visit_ad).performClick();
        // The visit button starts a view intent carrying the ad's link as its data.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.carsguide.com.au/buy-a-car/details/2017-toyota-rav4-gxl-auto/901084", browser.getDataString());

        scrollToEnd(list, 20);
        // Rows 17 and 18 show that the button's label depends on each ad.
        assertEquals("Visit Ad", ((TextView) row(list, 17).findViewById(R.id.btn_visit_ad)).getText().toString());
        TextView history = row(list, 18).findViewById(R.id.btn_visit_ad);
        assertEquals("Price Change History", history.getText().toString());
        history.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView prices = dialog.findViewById(R.id.rv);
        waitUntil(() -> prices.getAdapter() != null);
        // The dialog's list has no laid-out children until it is measured and laid out, so
        // shownTexts would otherwise find no rows.
        prices.measure(0, 0);
        prices.layout(0, 0, 480, 800);
        List<String> texts = shownTexts(prices);
        // Each history entry shows its price, then its timestamp; two entries give four texts.
        assertEquals(Arrays.asList("$20740", "2025-06-05 11:15:47", "$19740", "2025-06-08 16:22:42"), texts);
        dialog.findViewById(R.id.btn_close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void reloadedRowsLabelTheirButtonByTheirOwnAd() {
        RecyclerView list = findCars();
        scrollToEnd(list, 20);
        assertEquals("Price Change History", ((TextView) row(list, 18).findViewById(R.id.btn_visit_ad)).getText().toString());
        ((SwipeRefreshLayout.OnRefreshListener) shown()).onRefresh();
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
        for (int i = 0; i < 10; i++) {
            Car car = ((CarListAdapter) list.getAdapter()).getItem(i);
            // The ad id is the failure message. An ad whose click count is "100" expects the
            // history label; any other value expects "Visit Ad".
            assertEquals(car.getAddId(), "100".equals(car.getClickCount()) ? "Price Change History" : "Visit Ad",
                    ((TextView) row(list, i).findViewById(R.id.btn_visit_ad)).getText().toString());
        }
    }

    @Test
    public void tappedAdOpensDetailsWithMapAndTrigger() {
        RecyclerView list = findCars();
        // Tapping the row root starts the details activity; its intent is rebuilt into a real
        // CarDetailsActivity here.
        row(list, 0).findViewById(R.id.ad_list_root).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        CarDetailsActivity details = Robolectric.buildActivity(CarDetailsActivity.class, next).setup().get();
        List<String> texts = shownTexts(details.getWindow().getDecorView());
        for (String shown : new String[] {"2015 Toyota Camry Atara SX Auto", "$15270", "Ad Date: 2025-06-12", "1085",
                "Toyota", "Camry", "2015", "Atara SX", "Sedan", "Petrol", "103600", "CarsGuide"}) {
            // contains() checks only that each text is shown, not where or in which order.
            assertTrue(shown, texts.contains(shown));
        }
        assertTrue(((TextView) details.findViewById(R.id.txturl)).getText().toString()
                .contains("https://www.carsguide.com.au/buy-a-car/details/2015-toyota-camry-atara-sx-auto/901085"));

        details.findViewById(R.id.map_icon).performClick();
        Intent map = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The map intent's data must carry the ad's coordinates in a loc: query.
        assertTrue(map.getDataString().contains("q=loc:-31.9895,115.8271"));

        details.findViewById(R.id.addTrigger).performClick();
        Intent trigger = shadowOf(details).getNextStartedActivity();
        assertEquals(TriggerActivity.class.getName(), trigger.getComponent().getClassName());
        // The trigger screen gets the whole Car as the serializable "carobject" extra.
        assertEquals("1085", ((Car) trigger.getSerializableExtra("carobject")).getAddId());
    }

    @Test
    public void detailsByIdLoadTheAdFromTheServer() {
        // With only an "id" extra, the details screen must fetch the ad from the server; the make
        // text shows once it has.
        Intent intent = new Intent(activity, CarDetailsActivity.class).putExtra("id", "1066");
        CarDetailsActivity details = Robolectric.buildActivity(CarDetailsActivity.class, intent).setup().get();
        TextView make = details.findViewById(R.id.txtmake);
        waitUntil(() -> make.getText().toString().equals("Hyundai"));
        assertEquals("$27580", ((TextView) details.findViewById(R.id.txt_car_price)).getText().toString());
    }

    @Test
    public void detailsSayWhenLocationOrAdIsMissing() {
        // Empty coordinates make the map tap show a toast instead of starting an intent.
        Car noLocation = new Gson().fromJson("{\"ad_id\":\"7\",\"make\":\"Ford\",\"image\":\"\",\"url\":\"\",\"coordinates\":\"\","
                + "\"date_time\":\"2025-06-01 10:00:00\"}", Car.class);
        CarDetailsActivity details = Robolectric.buildActivity(CarDetailsActivity.class,
                new Intent(activity, CarDetailsActivity.class).putExtra("AdObj", noLocation)).setup().get();
        details.findViewById(R.id.map_icon).performClick();
        assertEquals("Location is not available ", ShadowToast.getTextOfLatestToast());

        // An id for which loading is expected to end in the failure toast.
        Robolectric.buildActivity(CarDetailsActivity.class,
                new Intent(activity, CarDetailsActivity.class).putExtra("id", "999")).setup();
        waitUntil(() -> "Unable to load data".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void detailsByIdSayWhenTheServerFailsOrCannotBeReached() {
        // The backend answers 500 on the by-id path; the progress dialog must be closed after the
        // failure toast.
        backend.answerStatus("/caroogle_staging/public/car/getCarByID", 500);
        Robolectric.buildActivity(CarDetailsActivity.class,
                new Intent(activity, CarDetailsActivity.class).putExtra("id", "1066")).setup();
        waitUntil(() -> "Unable to load data".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Resets toasts so the next wait sees a new toast, not the one from the 500 case.
        ShadowToast.reset();
        // With the backend stopped, the call fails to connect, and it must end the same way as the
        // 500 answer.
        backend.stop();
        Robolectric.buildActivity(CarDetailsActivity.class,
                new Intent(activity, CarDetailsActivity.class).putExtra("id", "1066")).setup();
        waitUntil(() -> "Unable to load data".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void cheapestCarsListTheDaysCheapestAndFilterByDateAndMake() {
        shadowOf(activity).clickMenuItem(R.id.menu_cheapest);
        RecyclerView list = shownList(9);
        assertEquals("Cheapest Cars", activity.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("1077", "1078", "1079", "1074", "1072", "1071", "1084", "1085", "1075"), ids(list));

        Dialog dialog = openFilter(R.id.car_list_fab);
        dialog.findViewById(R.id.txtdate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 5 gives the sixth month, shown as "-06-" in the
        // field.
        picker.updateDate(2025, 5, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView date = dialog.findViewById(R.id.txtdate);
        // The date text is set by the picker's listener, so it is waited for.
        waitUntil(() -> date.getText().toString().equals("2025-06-05"));
        pickMake(dialog, "Toyota", "1");
        select(dialog.findViewById(R.id.spinner_ad_state), "All States");
        dialog.findViewById(R.id.button_apply_filter).performClick();
        waitForIds(list, "1068", "1069");

        // Pull to refresh reloads the same first page.
        ((SwipeRefreshLayout.OnRefreshListener) shown()).onRefresh();
        // Lets the refresh call end first; otherwise the unchanged list would match the next wait
        // before the refresh answered.
        waitUntil(() -> true);
        waitForIds(list, "1068", "1069");
    }

    @Test
    public void superCheapestCarsFilterByModelYearAndKm() {
        shadowOf(activity).clickMenuItem(R.id.menu_super_cheapest);
        // The super cheapest list starts with 4 rows, fewer than a page.
        RecyclerView list = shownList(4);
        assertEquals("Super Cheapest Cars", activity.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("1077", "1079", "1072", "1084"), ids(list));

        Dialog dialog = openFilter(R.id.car_list_fab);
        pickMake(dialog, "Toyota", "1");
        select(dialog.findViewById(R.id.spinner_ad_state), "All States");
        text(dialog, R.id.spinner_ad_min_year, "2016");
        text(dialog, R.id.et_max_km, "120000");
        dialog.findViewById(R.id.button_apply_filter).performClick();
        // Make, minimum year and maximum km together leave two of the four ads.
        waitForIds(list, "1079", "1084");

        dialog = openFilter(R.id.car_list_fab);
        pickMake(dialog, "Toyota", "1").setText("corolla");
        text(dialog, R.id.spinner_ad_key_word, "ascent");
        dialog.findViewById(R.id.button_apply_filter).performClick();
        // Adding a model and a keyword narrows the two results to one.
        waitForIds(list, "1079");
    }

    @Test
    public void filterWithoutModelAppliesAndUnloadedModelsDoNotCrash() {
        RecyclerView list = findCars();
        // Two pages are loaded first, so the filter is checked to restart from the first page.
        scrollToEnd(list, 20);
        // Only a price range: no model, no make and no box ticked.
        Dialog dialog = openFilter(R.id.car_list_fab);
        select(dialog.findViewById(R.id.spinner_ad_states), "All States");
        text(dialog, R.id.spinner_ad_min_price, "30000");
        dialog.findViewById(R.id.button_apply_filter).performClick();
        assertFalse(dialog.isShowing());
        waitForIds(list, "1081", "1076", "1047");

        // A model typed while the models can't be had is sent as typed.
        backend.answerStatus("/caroogle_staging/public/car/getModels", 500);
        dialog = openFilter(R.id.car_list_fab);
        select(dialog.findViewById(R.id.spinner_ad_states), "All States");
        // Clears the earlier minimum price, so only the typed model filters.
        text(dialog, R.id.spinner_ad_min_price, "");
        text(dialog, R.id.et_ad_car_model, "corolla");
        dialog.findViewById(R.id.button_apply_filter).performClick();
        assertFalse(dialog.isShowing());
        // Ten rows, a full first page, of ads matching the typed model.
        waitForIds(list, "1080", "1079", "1077", "1069", "1068", "1049", "1044", "1038", "1037", "1032");
    }

    /**
     * Looked up again on each call, because leaveAndReopen replaces the activity and its toolbar.
     */
    private SearchView searchView() {
        return (SearchView) find(activity.getWindow().getDecorView(), ActionMenuView.class)
                .getMenu().findItem(R.id.action_search).getActionView();
    }

    /** Closes the app's screen, and opens it again for the next case once the answers have come. */
    private void leaveAndReopen() {
        // The lifecycle steps run in order. The wait then lets answers meant for the destroyed
        // screen arrive before a new activity is built.
        controller.pause().stop().destroy();
        waitUntil(() -> true);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @Test
    public void answersAfterLeavingTheListsShowNothing() {
        // A search that finds nothing.
        findCars();
        searchView().setQuery("zzzz", true);
        leaveAndReopen();
        // A search that finds ads, after one that found none.
        findCars();
        searchView().setQuery("zzzz", true);
        // Waits for the empty result so the second search follows one that found nothing.
        waitUntil(() -> activity.<RecyclerView>findViewById(R.id.recycler_view_cars).getAdapter().getItemCount() == 0);
        searchView().setQuery("ranger", true);
        leaveAndReopen();
        // A cheapest source with no ads.
        shadowOf(activity).clickMenuItem(R.id.menu_cheapest);
        shownList(9);
        activity.findViewById(R.id.src_pickles).performClick();
        leaveAndReopen();
        // A refresh that fails.
        findCars();
        // Stopping the backend first makes the refresh fail; the screen is then destroyed without
        // reopening.
        backend.stop();
        ((SwipeRefreshLayout.OnRefreshListener) shown()).onRefresh();
        controller.pause().stop().destroy();
        waitUntil(() -> true);
    }

    @Test
    public void cheapestFailuresCloseTheProgressAndTheLoadingFooter() {
        shadowOf(activity).clickMenuItem(R.id.menu_cheapest);
        RecyclerView list = shownList(9);
        // Only later cheapest pages fail from here; the 9 rows already loaded stay.
        backend.answerStatus("/caroogle_staging/public/car/getCheapestCars", 500);
        // The last row shows, which asks for the next page; it fails.
        View last = row(list, 8);
        // Advances the clock 20 ms each round so layout passes run after the failure.
        waitUntil(Duration.ofMillis(20), () -> true);
        // After the failed page the last row must have the same bottom decoration height as the
        // first.
        assertEquals(list.getLayoutManager().getBottomDecorationHeight(row(list, 0)),
                list.getLayoutManager().getBottomDecorationHeight(last));

        Dialog dialog = openFilter(R.id.car_list_fab);
        dialog.findViewById(R.id.button_apply_filter).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        // Applying shows the progress dialog; the failed answer must close it.
        assertTrue(progress instanceof CaroogleProgressDialog);
        waitUntil(() -> !progress.isShowing());
    }

    @Test
    public void cheapestModelTypedBeforeModelsLoadDoesNotCrash() {
        // Models fail before the cheapest list opens, so the model typed later was never checked
        // against a loaded list.
        backend.answerStatus("/caroogle_staging/public/car/getModels", 500);
        shadowOf(activity).clickMenuItem(R.id.menu_cheapest);
        RecyclerView list = shownList(9);
        Dialog dialog = openFilter(R.id.car_list_fab);
        select(dialog.findViewById(R.id.spinner_ad_state), "All States");
        text(dialog, R.id.et_ad_car_model, "corolla");
        dialog.findViewById(R.id.button_apply_filter).performClick();
        assertFalse(dialog.isShowing());
        // The typed model leaves the unfiltered list, the same 9 ids in the same order.
        waitForIds(list, "1077", "1078", "1079", "1074", "1072", "1071", "1084", "1085", "1075");
    }

    @Test
    public void superCheapestClearedModelWithOtherMakeSearchesThatMake() {
        shadowOf(activity).clickMenuItem(R.id.menu_super_cheapest);
        RecyclerView list = shownList(4);
        Dialog dialog = openFilter(R.id.car_list_fab);
        pickMake(dialog, "Toyota", "1").setText("corolla");
        select(dialog.findViewById(R.id.spinner_ad_state), "All States");
        dialog.findViewById(R.id.button_apply_filter).performClick();
        // Two of the four ads match the first make and the typed model.
        waitForIds(list, "1077", "1079");

        dialog = openFilter(R.id.car_list_fab);
        AutoCompleteTextView model = pickMake(dialog, "Holden", "4");
        model.setText("");
        dialog.findViewById(R.id.button_apply_filter).performClick();
        // A cleared model raises no mismatch error, and the dialog closes.
        assertEquals(null, model.getError());
        assertFalse(dialog.isShowing());
        // Only the second make's single ad is left.
        waitForIds(list, "1072");
    }
}
