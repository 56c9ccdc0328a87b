/*
 * Robolectric tests of the price-fluctuation list, its change-detail screens, popular cars and
 * certified cars, against the backend held by AppTestBase's backend field. Helpers open a screen
 * from the menu or a home tile, wait for its RecyclerView and first page, then measure and lay out
 * the list at a fixed width and a chosen height so rows bind without a real window. The
 * fluctuation list loads 20 rows first and grows to 32 once its last row is laid out. Several
 * tests stop the backend to make requests fail, then start a new one with
 * Backend.startFromHostSetting before retrying.
 */
package torrotix.app.com.wholesaletrader;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TimePicker;
import android.widget.TextView;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import torrotix.app.com.wholesaletrader.caoogle.adapter.CertifiedCarsAdapter;
import torrotix.app.com.wholesaletrader.caoogle.adapter.DuplicateAdapter;
import torrotix.app.com.wholesaletrader.caoogle.model.CertifiedCars;
import torrotix.app.com.wholesaletrader.caoogle.view.activity.DuplicateCarDetailActivity;
import torrotix.app.com.wholesaletrader.caoogle.view.activity.MainActivity;
import torrotix.app.com.wholesaletrader.caoogle.view.fragment.DuplicateDetailFragment;
import torrotix.app.com.wholesaletrader.caoogle.view.fragment.PopularCarFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Price fluctuation, popular cars and certified cars, against the backend stand-in's data: 32 ads
 * have price changes (the newest change is ad 1049's, now $13880).
 */
public class FluctuationTest extends AppTestBase {

    /**
     * Builds the Caroogle MainActivity imported here, not the shell of this package, with no
     * intent.
     */
    private MainActivity caroogle() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Does not idle the looper, so callers call it inside waitUntil until the expected fragment is
     * in place.
     */
    private Fragment screen(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.flContent);
    }

    /** Opens "Fluctuate" from the options menu and waits for the first page. */
    private RecyclerView fluctuate(MainActivity activity) {
        // The first wait is for the list view to exist, the second for the server's first page to
        // fill its adapter.
        shadowOf(activity).clickMenuItem(R.id.menu_fluctuate);
        waitUntil(() -> activity.findViewById(R.id.rv) != null);
        RecyclerView list = activity.findViewById(R.id.rv);
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    /** Lays the list out with the given height and returns the texts of a view in each shown row. */
    private static List<String> column(RecyclerView list, int height, int id) {
        // Scrolling to the top before the layout makes the children start at row 0; only rows that
        // fit the height become children, so a height of 800 yields just the first few rows.
        list.scrollToPosition(0);
        layout(list, height);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** The prices of every row (a list this tall shows all rows, so it also reaches its end). */
    private static List<String> prices(RecyclerView list) {
        return column(list, 200000, R.id.price);
    }

    private static void layout(RecyclerView list, int height) {
        // Measure with exact specs and then layout is what makes the RecyclerView create and bind
        // its rows without a window; 480 is the fixed width every call uses.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, height);
    }

    private static void scrollToEnd(RecyclerView list) {
        // Laying out with the last adapter position in view is what the list takes as reaching its
        // end, after which tests wait for the count to grow, e.g. from 20 to 32.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        layout(list, 800);
    }

    private static List<Integer> numbers(List<String> prices) {
        List<Integer> numbers = new ArrayList<>();
        for (String price : prices) {
            // substring(1) drops the leading "$", e.g. "$13880" becomes 13880; any other format
            // throws NumberFormatException.
            numbers.add(Integer.parseInt(price.substring(1)));
        }
        return numbers;
    }

    /**
     * Depth-first search that returns the first view of the type in child order, or null when none
     * is found.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * contentEquals compares the string with the view's CharSequence text, so styled text also
     * matches.
     */
    private static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps a date button, picks the day and time in the dialog and presses OK. */
    private static void pick(MainActivity activity, int button, int year, int month, int day, int hour, int minute) {
        // The click opens a dialog fragment tagged "dialog_time"; the pickers are found in its
        // window, and the month is zero-based as DatePicker takes it, so 4 is shown as "05".
        // Waiting for the tag to disappear makes sure OK has applied the choice before the caller
        // checks.
        activity.findViewById(button).performClick();
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("dialog_time") != null);
        Dialog dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog_time")).getDialog();
        View content = dialog.getWindow().getDecorView();
        find(content, DatePicker.class).updateDate(year, month, day);
        find(content, TimePicker.class).setHour(hour);
        find(content, TimePicker.class).setMinute(minute);
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("dialog_time") == null);
    }

    @Test
    public void fluctuationListPagesAtItsEndAndPullToRefreshReloads() throws Exception {
        MainActivity activity = caroogle();
        RecyclerView list = fluctuate(activity);
        // The first page holds 20 rows with the newest change, $13880, on top; reaching the end
        // loads the other 12 for 32 in all.
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals("$13880", column(list, 800, R.id.price).get(0));
        scrollToEnd(list);
        waitUntil(() -> list.getAdapter().getItemCount() == 32);

        SwipeRefreshLayout refresh = activity.findViewById(R.id.swipe_refresh_cars_fluctuate);
        // SwipeRefreshLayout offers no getter for its listener, so the private mListener field is
        // read by reflection.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // What a pull does: show the spinner and call the layout's listener.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        waitUntil(() -> !refresh.isRefreshing());
        // The refresh starts paging again from the first page: 20 rows, the same top row, and 32
        // after scrolling to the end.
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals("$13880", column(list, 800, R.id.price).get(0));
        scrollToEnd(list);
        waitUntil(() -> list.getAdapter().getItemCount() == 32);
    }

    @Test
    public void scrolledRowsLabelOnlyTheirOwnSource() {
        MainActivity activity = caroogle();
        RecyclerView list = fluctuate(activity);
        DuplicateAdapter adapter = (DuplicateAdapter) list.getAdapter();
        // Each of the first 20 rows is brought into view so its holder exists; a recycled holder
        // must show either no label or its own row's source, compared ignoring case.
        for (int i = 0; i < 20; i++) {
            list.scrollToPosition(i);
            layout(list, 800);
            String source = adapter.getItem(i).getSourceOfAd();
            String label = ((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.gumtree)).getText().toString();
            assertTrue(source + " row labelled " + label, label.isEmpty() || label.equalsIgnoreCase(source));
        }
    }

    @Test
    public void dateButtonsPickTheWindowAndToNeedsFromFirst() {
        MainActivity activity = caroogle();
        RecyclerView list = fluctuate(activity);
        // Picking the end before a start shows a toast and leaves the list at its 20 rows.
        pick(activity, R.id.btntodate, 2025, 4, 15, 23, 59);
        assertEquals("Please select from date first...", ShadowToast.getTextOfLatestToast());
        assertEquals(20, list.getAdapter().getItemCount());

        // The end already picked counts: changes from 1 to 15 May 2025, newest first.
        pick(activity, R.id.btnfromdate, 2025, 4, 1, 0, 0);
        // The button shows the chosen date as year-month-day and 24-hour time with seconds.
        assertEquals("2025-05-01 00:00:00", ((Button) activity.findViewById(R.id.btnfromdate)).getText().toString());
        // The window from the chosen start to the end picked earlier holds 11 changes, checked by
        // its first and last price.
        waitUntil(() -> list.getAdapter().getItemCount() == 11);
        List<String> window = prices(list);
        assertEquals(11, window.size());
        assertEquals("$10200", window.get(0));
        assertEquals("$18290", window.get(10));

        pick(activity, R.id.btntodate, 2025, 4, 8, 0, 0);
        assertEquals("2025-05-08 00:00:00", ((Button) activity.findViewById(R.id.btntodate)).getText().toString());
        // Ad 1042 shows its latest price in this window: $28230, not the $27930 of 8 May.
        waitUntil(() -> list.getAdapter().getItemCount() == 6);
        // All six rows in list order.
        assertEquals(Arrays.asList("$13180", "$16920", "$20620", "$28230", "$22770", "$18290"), prices(list));
    }

    @Test
    public void sortMenuReordersAndPagingGoesOnFromTheSortedStart() {
        MainActivity activity = caroogle();
        RecyclerView list = fluctuate(activity);
        // All 32 rows are loaded before sorting, so the sort is checked against the full set.
        scrollToEnd(list);
        waitUntil(() -> list.getAdapter().getItemCount() == 32);

        // No direction picked yet: the server's default, descending.
        shadowOf(activity).clickMenuItem(R.id.mi_new_price);
        waitUntil(() -> numbers(column(list, 800, R.id.price)).get(0) == 31140);

        shadowOf(activity).clickMenuItem(R.id.asc);
        // Ascending puts the lowest new price, 8730, on top; after reloading all 32, a sorted copy
        // equal to the list shows it is in nondecreasing order and ends with 31140.
        waitUntil(() -> numbers(column(list, 800, R.id.price)).get(0) == 8730);
        scrollToEnd(list);
        waitUntil(() -> list.getAdapter().getItemCount() == 32);
        List<Integer> ascending = numbers(prices(list));
        List<Integer> sorted = new ArrayList<>(ascending);
        Collections.sort(sorted);
        assertEquals(sorted, ascending);
        assertEquals(31140, (int) ascending.get(31));

        // By the old price the fifth row is ad 1029, whose price rose to $15060.
        shadowOf(activity).clickMenuItem(R.id.mi_old_price);
        // The size check comes first so subList(0, 5) cannot throw while fewer than five rows are
        // laid out.
        waitUntil(() -> numbers(column(list, 2000, R.id.price)).size() >= 5
                && numbers(column(list, 2000, R.id.price)).subList(0, 5)
                .equals(Arrays.asList(8730, 9900, 12680, 13880, 15060)));
    }

    @Test
    public void searchingAnAdIdShowsThatAdOnly() {
        MainActivity activity = caroogle();
        RecyclerView list = fluctuate(activity);
        Toolbar bar = activity.findViewById(R.id.action_bar);
        SearchView search = (SearchView) bar.getMenu().findItem(R.id.action_search).getActionView();
        // The second argument submits the query, which filters the list to the single ad with that
        // id.
        search.setQuery("1004", true);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        layout(list, 2000);
        List<String> row = shownTexts(list.getChildAt(0));
        assertTrue(row.toString(), row.contains("$16810") && row.contains("Toyota-Camry-2018-Altise"));
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void tappingARowOpensItsChanges() {
        MainActivity activity = caroogle();
        RecyclerView list = fluctuate(activity);
        // Laying out first makes row 0 a child so it can be clicked.
        column(list, 800, R.id.price);
        list.getChildAt(0).findViewById(R.id.ad_list_root).performClick();
        // The detail intent carries the top row's ad id; the activity built from it lists that
        // ad's two changes, and the first row's texts are label and value pairs.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("1049", next.getStringExtra("AD_ID"));
        DuplicateCarDetailActivity details = Robolectric.buildActivity(DuplicateCarDetailActivity.class, next).setup().get();
        RecyclerView changes = details.findViewById(R.id.rv);
        waitUntil(() -> changes.getAdapter() != null);
        assertEquals(2, changes.getAdapter().getItemCount());
        layout(changes, 2000);
        assertEquals(Arrays.asList("Old Price", "15130", "New Price", "14380", "Date", "2025-05-14 10:26:30"),
                shownTexts(changes.getChildAt(0)));
        // Picasso hands the photo over in a batch after a short delay of the (paused) clock.
        ImageView image = details.findViewById(R.id.ad_details_image);
        waitUntil(() -> {
            // Each poll moves the paused main-looper clock on by 250 ms so delayed work can run
            // before the image is checked again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return image.getDrawable() != null;
        });
    }

    @Test
    public void changesOpenedWithTheDeclaredExtraKeysLoadThatAd() {
        // The extras are set with the activity's declared key constants and an empty URL; the same
        // first change row shows the ad id was read through AD_ID.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DuplicateCarDetailActivity.class)
                .putExtra(DuplicateCarDetailActivity.AD_ID, "1049").putExtra(DuplicateCarDetailActivity.URL, "");
        DuplicateCarDetailActivity details = Robolectric.buildActivity(DuplicateCarDetailActivity.class, intent).setup().get();
        RecyclerView changes = details.findViewById(R.id.rv);
        waitUntil(() -> changes.getAdapter() != null);
        layout(changes, 2000);
        assertEquals(Arrays.asList("Old Price", "15130", "New Price", "14380", "Date", "2025-05-14 10:26:30"),
                shownTexts(changes.getChildAt(0)));
    }

    @Test
    public void popularCarsTileListsVehiclesOfSeveralAdsAndOpensTheirChanges() {
        MainActivity activity = caroogle();
        // The wait covers both the fragment swap and the list's creation.
        activity.findViewById(R.id.popular_cars_layout).performClick();
        waitUntil(() -> screen(activity) instanceof PopularCarFragment && activity.findViewById(R.id.rv) != null);
        RecyclerView list = activity.findViewById(R.id.rv);
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        // Five vehicles have two or more ads; the two with three ads come first.
        assertEquals(5, list.getAdapter().getItemCount());
        // Ordered by number of ads, so the first vehicle is one with three ads.
        assertEquals("Toyota-HiLux-2016-SR5", column(list, 2000, R.id.ad_car_name).get(0));

        list.getChildAt(0).findViewById(R.id.ad_list_root).performClick();
        // The detail screen replaces the list in the same activity; waiting until the rv found is
        // attached to the window ensures it is the detail screen's list before it is used.
        waitUntil(() -> screen(activity) instanceof DuplicateDetailFragment && activity.findViewById(R.id.rv).isAttachedToWindow());
        RecyclerView changes = activity.findViewById(R.id.rv);
        waitUntil(() -> changes.getAdapter() != null);
        // The changes of all three ads of that vehicle, oldest first.
        assertEquals(8, changes.getAdapter().getItemCount());
        layout(changes, 4000);
        assertEquals(Arrays.asList("Old Price", "30630", "New Price", "29630", "Date", "2025-04-21 00:31:51"),
                shownTexts(changes.getChildAt(0)));
        // The detail fragment also sets the action-bar title.
        assertEquals("Price Change Details", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void certifiedCarsMenuListsTheCertifiedCars() {
        MainActivity activity = caroogle();
        shadowOf(activity).clickMenuItem(R.id.menu_certified);
        waitUntil(() -> activity.findViewById(R.id.rv) != null);
        RecyclerView list = activity.findViewById(R.id.rv);
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        // Five certified cars; the first row's texts in order, and the date buttons hidden on this
        // screen.
        assertEquals(5, list.getAdapter().getItemCount());
        layout(list, 4000);
        assertEquals(Arrays.asList("Toyota-Corolla-2019-05-Ascent Sport", "Toyota", "Corolla", "2019-05",
                "Petrol", "38500 KM", "Ascent Sport", "Visit Ad"), shownTexts(list.getChildAt(0)));
        assertEquals(View.GONE, activity.findViewById(R.id.datebtns).getVisibility());
    }

    @Test
    public void certifiedCarsVisitAdOpensTheCarsAdLink() {
        MainActivity activity = caroogle();
        shadowOf(activity).clickMenuItem(R.id.menu_certified);
        waitUntil(() -> activity.findViewById(R.id.rv) != null);
        RecyclerView list = activity.findViewById(R.id.rv);
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        layout(list, 4000);
        // Visit Ad starts an ACTION_VIEW intent whose data is the first car's ad link.
        list.getChildAt(0).findViewById(R.id.btn_visit_ad).performClick();
        Intent visit = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, visit.getAction());
        assertEquals("https://www.carsales.com.au/cars/details/2019-toyota-corolla-ascent-sport-auto/SSE-AD-7100101/",
                visit.getDataString());
    }

    @Test
    public void certifiedCarsLeftWhileLoadingCloseTheirProgress() {
        // With the backend stopped the request gets no answer, so the Back press happens while it
        // is loading and must close the progress dialog.
        backend.stop();
        MainActivity activity = caroogle();
        shadowOf(activity).clickMenuItem(R.id.menu_certified);
        // Back is pressed before the server answers.
        activity.onBackPressed();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A wait that ends at once, letting work already queued on the main thread run before
        // checking that no failure message appeared after leaving.
        waitUntil(() -> true);
        assertFalse(shownTexts(activity.getWindow().getDecorView()).contains("Failed to load data!"));
    }

    @Test
    public void certifiedCarsRowTapReachesTheSetListener() {
        MainActivity activity = caroogle();
        shadowOf(activity).clickMenuItem(R.id.menu_certified);
        waitUntil(() -> activity.findViewById(R.id.rv) != null);
        RecyclerView list = activity.findViewById(R.id.rv);
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
        List<CertifiedCars> tapped = new ArrayList<>();
        ((CertifiedCarsAdapter) list.getAdapter()).setListener(tapped::add);
        layout(list, 4000);
        list.getChildAt(1).findViewById(R.id.ad_list_root).performClick();
        assertEquals(1, tapped.size());
        assertEquals(((CertifiedCarsAdapter) list.getAdapter()).getItem(1), tapped.get(0));
    }

    @Test
    public void failedListLoadOffersARetryThatLoadsIt() throws Exception {
        // The first load fails with the backend down; a new backend is started before Try Again,
        // which must load the first page of 20 into the still empty list.
        backend.stop();
        MainActivity activity = caroogle();
        shadowOf(activity).clickMenuItem(R.id.menu_fluctuate);
        waitUntil(() -> shownTexts(activity.getWindow().getDecorView()).contains("Failed to load data!"));
        backend = Backend.startFromHostSetting();
        RecyclerView list = activity.findViewById(R.id.rv);
        assertEquals(0, list.getAdapter().getItemCount());
        find(activity.getWindow().getDecorView(), "Try Again").performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 20);
    }

    @Test
    public void failedNextPageOffersARetryThatLoadsThatPage() throws Exception {
        MainActivity activity = caroogle();
        RecyclerView list = fluctuate(activity);
        // Stopping the backend after the first page makes the next-page request fail; Try Again
        // after a restart must load that page, bringing the list to 32.
        backend.stop();
        scrollToEnd(list);
        waitUntil(() -> shownTexts(activity.getWindow().getDecorView()).contains("Failed to load data!"));
        backend = Backend.startFromHostSetting();
        find(activity.getWindow().getDecorView(), "Try Again").performClick();
        waitUntil(() -> true);
        assertEquals(32, list.getAdapter().getItemCount());
    }

    @Test
    public void sortIconKeepsTheChosenDirection() {
        MainActivity activity = caroogle();
        RecyclerView list = fluctuate(activity);
        // Descending is chosen first; choosing the new-price sort afterwards must keep it, so
        // 31140 stays on top.
        shadowOf(activity).clickMenuItem(R.id.des);
        waitUntil(() -> list.getAdapter().getItemCount() == 20);
        shadowOf(activity).clickMenuItem(R.id.action_sort);
        shadowOf(activity).clickMenuItem(R.id.mi_new_price);
        waitUntil(() -> true);
        assertEquals(31140, (int) numbers(column(list, 800, R.id.price)).get(0));
    }

    @Test
    public void leavingWhileTheNextPageFailsKeepsTheAppRunning() throws Exception {
        MainActivity activity = caroogle();
        RecyclerView list = fluctuate(activity);
        // In the stand-in's place, a server that takes calls and fails them only when it closes.
        backend.stop();
        // SO_REUSEADDR lets this socket bind the port the stopped backend has just freed; the port
        // is the part after ":" of the wholesaletrader.host property.
        ServerSocket silent = new ServerSocket();
        silent.setReuseAddress(true);
        silent.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(),
                Integer.parseInt(System.getProperty("wholesaletrader.host").split(":")[1])));
        List<Socket> calls = new CopyOnWriteArrayList<>();
        // Accepts and keeps every call; accept throws once the socket is closed, which ends the
        // loop and the thread.
        new Thread(() -> {
            try {
                while (true) {
                    calls.add(silent.accept());
                }
            } catch (IOException closed) {
            }
        }).start();
        // The next-page request goes to the silent server, and the user leaves for certified cars
        // before it fails.
        scrollToEnd(list);
        shadowOf(activity).clickMenuItem(R.id.menu_certified);
        shadowOf(Looper.getMainLooper()).idle();
        // Closing the server and every accepted call makes the pending request fail while another
        // screen is shown; the test passes when the certified screen still appears, date buttons
        // gone.
        silent.close();
        for (Socket call : calls) {
            call.close();
        }
        waitUntil(() -> activity.findViewById(R.id.datebtns).getVisibility() == View.GONE);
        backend = Backend.startFromHostSetting();
    }

    @Test
    public void listComingBackFromAnotherScreenPagesFromItsStart() {
        MainActivity activity = caroogle();
        // The list is fully paged to 32, left for certified cars and opened again by Back; the new
        // list must start again at 20 and page to 32.
        RecyclerView first = fluctuate(activity);
        scrollToEnd(first);
        waitUntil(() -> first.getAdapter().getItemCount() == 32);
        shadowOf(activity).clickMenuItem(R.id.menu_certified);
        waitUntil(() -> activity.findViewById(R.id.datebtns).getVisibility() == View.GONE);
        activity.onBackPressed();
        waitUntil(() -> activity.findViewById(R.id.datebtns).getVisibility() == View.VISIBLE);
        RecyclerView list = activity.findViewById(R.id.rv);
        waitUntil(() -> list.getAdapter().getItemCount() == 20);
        scrollToEnd(list);
        waitUntil(() -> list.getAdapter().getItemCount() == 32);
    }

    @Test
    public void errorStatusesAreReportedAndOfferARetry() {
        String api = "/caroogle_staging/public/car/";
        // answerStatus makes that path answer with the given HTTP status; only the change details
        // fail here, so the list itself still loads.
        backend.answerStatus(api + "getFluctuationData", 401);
        MainActivity activity = caroogle();
        RecyclerView list = fluctuate(activity);
        column(list, 800, R.id.price);
        list.getChildAt(0).findViewById(R.id.ad_list_root).performClick();
        DuplicateCarDetailActivity details = Robolectric.buildActivity(DuplicateCarDetailActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        waitUntil(() -> shownTexts(details.getWindow().getDecorView()).contains("Failed to load data!"));

        // The list, popular-car and certified-car endpoints now answer 401 too, so each screen
        // must offer Try Again.
        backend.answerStatus(api + "getDuplicates", 401);
        backend.answerStatus(api + "getPopularCars", 401);
        backend.answerStatus(api + "getCertifiedCars", 401);
        // One snackbar shows at a time, so each screen is checked before the next one opens.
        MainActivity fluctuation = caroogle();
        shadowOf(fluctuation).clickMenuItem(R.id.menu_fluctuate);
        waitUntil(() -> shownTexts(fluctuation.getWindow().getDecorView()).contains("Try Again"));
        MainActivity popular = caroogle();
        popular.findViewById(R.id.popular_cars_layout).performClick();
        waitUntil(() -> shownTexts(popular.getWindow().getDecorView()).contains("Try Again"));
        MainActivity certified = caroogle();
        shadowOf(certified).clickMenuItem(R.id.menu_certified);
        waitUntil(() -> shownTexts(certified.getWindow().getDecorView()).contains("Try Again"));
    }
}
