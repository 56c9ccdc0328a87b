/*
 * Robolectric tests for the caoogle section's MainActivity. They cover the evaluate search with
 * its ResultActivity (prices, links and SMS per source) and the statistics screens for stats by
 * states, sold cars and profit by states, including missing data, leaving a screen early, and an
 * unreachable or failing backend. start waits until AppSingleton holds makes, fuel types and sold
 * makes, which the screens' spinners read. The helpers open a drawer item, pick spinner entries by
 * their shown title and wait with waitFor, which also advances the main looper's clock so layouts
 * and selection callbacks run. Expected numbers follow from the backend's data, and the test
 * comments trace them.
 */
package torrotix.app.com.wholesaletrader;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Adapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import torrotix.app.com.wholesaletrader.caoogle.data.SearchFiltersData;
import torrotix.app.com.wholesaletrader.caoogle.model.Model;
import torrotix.app.com.wholesaletrader.caoogle.model.SpinnerItem;
import torrotix.app.com.wholesaletrader.caoogle.singleton.AppSingleton;
import torrotix.app.com.wholesaletrader.caoogle.view.activity.MainActivity;
import torrotix.app.com.wholesaletrader.caoogle.view.activity.ResultActivity;
import torrotix.app.com.wholesaletrader.caoogle.view.fragment.HomeFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StatsTest extends AppTestBase {

    /**
     * Like waitUntil, but lets the clock run so that layouts (and spinner selections) happen.
     */
    private static void waitFor(BooleanSupplier condition) {
        // Polls through waitUntil with a 20 ms duration, then idles the main looper 20 ms more, so
        // posted layouts and selection callbacks run even when the condition was already true.
        waitUntil(Duration.ofMillis(20), condition);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** The Caroogle section, once it has loaded the lookup lists its screens read. */
    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // All three lists must be non-null before any screen opens; otherwise its spinners would
        // be built from lists still loading.
        waitFor(() -> AppSingleton.getMakes() != null && AppSingleton.getFuelType() != null
                && AppSingleton.getSoldMakes() != null);
        return activity;
    }

    private View open(MainActivity activity, int menuItem) {
        // The menu click swaps the fragment in flContent, and the wait lets the new screen inflate
        // before its root view is returned.
        shadowOf(activity).clickMenuItem(menuItem);
        waitFor(() -> true);
        return screen(activity).getView();
    }

    private static Fragment screen(MainActivity activity) {
        // flContent holds whichever screen is current, which is how tests check that Back returned
        // to HomeFragment.
        return activity.getSupportFragmentManager().findFragmentById(R.id.flContent);
    }

    private static String title(Object item) {
        // Spinner entries are either SpinnerItem, compared by title, or plain values whose
        // toString is the shown text.
        return item instanceof SpinnerItem ? ((SpinnerItem) item).getTitle() : item.toString();
    }

    /** Picks the entry with this title as a user does, once the spinner offers it. */
    private static void choose(View root, int spinnerId, String entry) {
        Spinner spinner = root.findViewById(spinnerId);
        List<String> titles = new ArrayList<>();
        // Titles are rebuilt on every poll because an async load can fill or replace the adapter
        // later, and the null check covers a spinner that has no adapter yet.
        waitFor(() -> {
            titles.clear();
            Adapter adapter = spinner.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                titles.add(title(adapter.getItem(i)));
            }
            return titles.contains(entry);
        });
        // indexOf gives the first entry with that title; for example, if "Toyota" sits at position
        // 3, setSelection(3) is called, and the next wait lets the selection listener react.
        spinner.setSelection(titles.indexOf(entry));
        waitFor(() -> true);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static View evaluateScreen(MainActivity activity, String make, String model) {
        // The evaluate screen is opened from the home screen's evaluate layout, not from the menu.
        activity.findViewById(R.id.evaluate_layout).performClick();
        waitFor(() -> true);
        View root = screen(activity).getView();
        choose(root, R.id.spinner_car_make, make);
        AutoCompleteTextView modelField = root.findViewById(R.id.et_car_model);
        // The make's models have arrived when the field suggests them.
        waitFor(() -> modelField.getAdapter() != null && modelField.getAdapter().getCount() > 0
                && ((Model) modelField.getAdapter().getItem(0)).getCarMake().equals(make));
        modelField.setText(model);
        return root;
    }

    private static ResultActivity search(MainActivity activity, View root) {
        root.findViewById(R.id.btn_filter_search).performClick();
        // peekNextStartedActivity only looks at the intent, so polling does not use it up;
        // getNextStartedActivity then takes it to build ResultActivity.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(ResultActivity.class, next).setup().get();
    }

    @Test
    public void evaluateShowsMinAverageAndLinksOfEachSource() {
        MainActivity activity = start();
        View root = evaluateScreen(activity, "Toyota", "corolla");
        ((EditText) root.findViewById(R.id.spinner_car_badge)).setText("Ascent");
        choose(root, R.id.spinner_fuel_type, "Petrol");
        choose(root, R.id.spinner_car_body_type, "Hatch");
        choose(root, R.id.spinner_min_year, "2015");
        choose(root, R.id.spinner_max_year, "2017");
        choose(root, R.id.spinner_min_km, "50,000");
        choose(root, R.id.spinner_max_km, "150,000");
        ResultActivity result = search(activity, root);

        View shown = result.getWindow().getDecorView();
        assertEquals(View.VISIBLE, result.findViewById(R.id.vie_advertisement).getVisibility());
        // Carsales: 10670 and 14680; Gumtree: 8810, 13880 and 14280; CarsGuide: 13340 and 13880.
        List<String> texts = shownTexts(shown);
        // Min is the lowest price and Avg the mean. Carsales gives (10670+14680)/2 = 12675,
        // Gumtree gives (8810+13880+14280)/3 = 12323.3 shown as 12323, and CarsGuide gives
        // (13340+13880)/2 = 13610. Carsales labels have a space after the colon and the others do
        // not.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Min Vale: 10670", "Avg Vale: 12675",
                "Min Value:8810", "Avg Value:12323", "Min Value:13340", "Avg Value:13610")));
        // Only Gumtree has a third ad, so its third link is the only one shown.
        assertEquals(View.GONE, result.findViewById(R.id.carsales_link3).getVisibility());
        assertEquals(View.VISIBLE, result.findViewById(R.id.gumtree_link3).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.carsguide_link3).getVisibility());
        // Each source's links start at its cheapest ad.
        Spanned link = (Spanned) ((TextView) result.findViewById(R.id.carsales_link1)).getText();
        // The first URLSpan of the first Carsales link points at the 10670 ad.
        assertTrue(link.getSpans(0, link.length(), URLSpan.class)[0].getURL().endsWith("SSE-AD-7001079/"));
    }

    @Test
    public void sendSmsOpensMessagingWithTheShownValues() {
        MainActivity activity = start();
        View root = evaluateScreen(activity, "Ford", "Focus");
        ResultActivity result = search(activity, root);
        // Focus has no Gumtree ads, so that source is left out.
        assertEquals(View.GONE, result.findViewById(R.id.label_gumtree).getVisibility());

        result.findViewById(R.id.btn_send_sms).performClick();
        // The SMS opens as ACTION_VIEW with the mms-sms type, and the body lists each shown
        // source's min, avg and link in turn.
        Intent sms = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        String body = sms.getStringExtra("sms_body");
        // Minimum and average are both 9120 for Carsales and both 11730 for CarsGuide, so the two
        // values are equal for each source.
        assertTrue(body, body.startsWith("Min Vale: 9120\nAvg Vale: 9120\nhttps://www.carsales.com.au/"));
        assertTrue(body, body.contains("Min Value:11730\nAvg Value:11730\nhttps://www.carsguide.com.au/"));
        assertFalse(body, body.contains("gumtree"));
    }

    @Test
    public void sendSmsWithoutAMessagingAppSaysSo() {
        MainActivity activity = start();
        View root = evaluateScreen(activity, "Ford", "Focus");
        ResultActivity result = search(activity, root);
        // checkActivities(true) makes startActivity throw when nothing resolves the intent, and
        // the toast shows that the app handles that case.
        shadowOf(result.getApplication()).checkActivities(true);
        result.findViewById(R.id.btn_send_sms).performClick();
        assertEquals("No messaging app found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void evaluateRefusesModelOfOtherMakeAndReportsNoData() {
        MainActivity activity = start();
        View root = evaluateScreen(activity, "Toyota", "Ranger");
        EditText model = root.findViewById(R.id.et_car_model);
        root.findViewById(R.id.btn_filter_search).performClick();
        // No wait precedes this check, so the mismatch error must be set during the click itself,
        // before any request.
        assertEquals("Make and Model doesn't match", model.getError().toString());

        // Corolla is Toyota's, but no Corolla runs on diesel.
        model.setText("Corolla");
        choose(root, R.id.spinner_fuel_type, "Diesel");
        root.findViewById(R.id.btn_filter_search).performClick();
        // This time the request does go out, and the empty answer must show a "No data" dialog
        // instead of starting ResultActivity.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && shownTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("No data"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void evaluateAfterAFilterDialogAddedAllAnswersOnItsScreen() {
        MainActivity activity = start();
        open(activity, R.id.menu_notifications);
        // The delete button's dialog on the notifications screen is dismissed without a choice;
        // the evaluate screen opened after Back is then expected to show "All" as its make.
        activity.findViewById(R.id.fab_delete).performClick();
        waitFor(() -> true);
        ShadowDialog.getLatestDialog().dismiss();
        activity.onBackPressed();
        waitFor(() -> true);
        activity.findViewById(R.id.evaluate_layout).performClick();
        waitFor(() -> true);
        View root = screen(activity).getView();
        assertEquals("All", title(((Spinner) root.findViewById(R.id.spinner_car_make)).getSelectedItem()));
        // "All" has an empty id: its models are every make's, and no ad has an empty make.
        AutoCompleteTextView model = root.findViewById(R.id.et_car_model);
        waitFor(() -> model.getAdapter() != null && model.getAdapter().getCount() > 0);
        model.setText("Camry");
        root.findViewById(R.id.btn_filter_search).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && shownTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("No data"));
    }

    @Test
    public void statsByStatesDrawsTheChosenStatesPrices() {
        MainActivity activity = start();
        View root = open(activity, R.id.menu_stats_by_states);
        choose(root, R.id.spinner_car_make, "Toyota");
        choose(root, R.id.spinner_car_model, "Corolla");
        choose(root, R.id.spinner_year, "2016");
        // Of the Corollas, only a 2016 one is listed in SA.
        choose(root, R.id.spinner_state, "SA");
        // Choosing SA first and then NSW checks that the chart follows a change of state; NSW's
        // average 14280 lies halfway between its minimum 13880 and maximum 14680.
        choose(root, R.id.spinner_state, "NSW");

        BarChart chart = root.findViewById(R.id.barChart);
        assertEquals(Arrays.asList("Min", "Max", "Average"), chart.getData().getXVals());
        assertEquals(Arrays.asList(13880f, 14680f, 14280f), values(chart.getData().getDataSet().getEntries()));
    }

    /**
     * Collects the chart entries' y values in order, so a chart can be compared with a plain list
     * of floats.
     */
    private static List<Float> values(List<? extends Entry> entries) {
        List<Float> values = new ArrayList<>();
        for (Entry entry : entries) {
            values.add(entry.getVal());
        }
        return values;
    }

    @Test
    public void soldCarsStatsFollowEachChoice() {
        MainActivity activity = start();
        View root = open(activity, R.id.menu_sold_cars_stats);
        LineChart chart = root.findViewById(R.id.chart);
        choose(root, R.id.spinner_car_make, "Toyota");
        choose(root, R.id.spinner_car_model, "Corolla");
        // All 13 Corollas: 4 sold, after 16, 36, 37 and 38 days.
        waitFor(() -> text(root, R.id.txt_total).equals(" 13"));
        assertEquals(" All States", text(root, R.id.txt_state_name));
        // 4 sold out of 13 leaves 9 available, shown as " 4/9".
        assertEquals(" 4/9", text(root, R.id.txt_avilable));
        // Minimum 16, maximum 38, and average (16+36+37+38)/4 = 31.75 shown as 32, so the average
        // is rounded.
        assertEquals(Arrays.asList(" 16", " 32", " 38"), Arrays.asList(text(root, R.id.txt_min_day),
                text(root, R.id.txt_average_day), text(root, R.id.txt_max_day)));
        assertEquals(View.VISIBLE, chart.getVisibility());
        assertEquals(Arrays.asList(16f, 32f, 38f), values(chart.getData().getDataSet().getEntries()));
        // The line uses the primary color and its points the red color.
        assertEquals(activity.getResources().getColor(R.color.colorPrimary), chart.getData().getDataSet().getColor());
        assertEquals(activity.getResources().getColor(R.color.color_red), chart.getData().getDataSet().getCircleColor());

        choose(root, R.id.spinner_states, "VIC");
        waitFor(() -> text(root, R.id.txt_state_name).equals(" VIC"));
        // VIC has 3 Corollas, 1 sold and 2 available.
        assertEquals(" 3", text(root, R.id.txt_total));
        assertEquals(" 1/2", text(root, R.id.txt_avilable));

        // No Corolla of 2016 was sold in VIC: the days and the chart go.
        choose(root, R.id.spinner_car_year, "2016");
        // With the year added the total drops to 2 and none were sold, so there are no days to
        // show.
        waitFor(() -> text(root, R.id.txt_total).equals(" 2"));
        assertEquals(View.GONE, chart.getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.ll_days_view).getVisibility());
    }

    @Test
    public void soldCarsBadgeNoBadgeAndAllAgain() {
        MainActivity activity = start();
        View root = open(activity, R.id.menu_sold_cars_stats);
        choose(root, R.id.spinner_car_make, "Holden");
        choose(root, R.id.spinner_car_model, "Commodore");
        waitFor(() -> text(root, R.id.txt_total).equals(" 10"));
        // Two Commodores have no badge; they sold after 13 and 29 days.
        choose(root, R.id.spinner_car_badge, "No Badge");
        waitFor(() -> text(root, R.id.txt_total).equals(" 2"));
        // The two sale times of 13 and 29 days average to 21.
        assertEquals(Arrays.asList(" 13", " 21", " 29"), Arrays.asList(text(root, R.id.txt_min_day),
                text(root, R.id.txt_average_day), text(root, R.id.txt_max_day)));
        // Choosing "All" again must restore the unfiltered total of 10.
        choose(root, R.id.spinner_car_badge, "All");
        waitFor(() -> text(root, R.id.txt_total).equals(" 10"));
    }

    @Test
    public void profitByStatesListsCheapestAndDearestState() {
        MainActivity activity = start();
        View root = open(activity, R.id.menu_profit_by_states);
        RecyclerView list = (RecyclerView) root;
        waitFor(() -> list.getAdapter() != null);
        // 20 rows in total, with the largest profit at the top.
        assertEquals(20, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        // The largest profit first: a 2018 Colorado LTZ averages $16920 in SA and $30560 in WA.
        View row = list.getChildAt(0);
        // The profit is the difference between the two states' prices: 30560 - 16920 = 13640.
        assertEquals(Arrays.asList("Holden Colorado", "Diesel", "LTZ", "2018", "SA", "$16920", "WA", "$30560",
                "$13640"), Arrays.asList(text(row, R.id.txt_car_title), text(row, R.id.txt_fuel_type),
                text(row, R.id.txt_badge), text(row, R.id.txt_year), text(row, R.id.txt_first_state),
                text(row, R.id.txt_first_price), text(row, R.id.txt_second_state),
                text(row, R.id.txt_second_price), text(row, R.id.txt_profit)));
    }

    @Test
    public void statsByStatesAsksNoStatesForANewMakeWithTheOldModel() {
        MainActivity activity = start();
        View root = open(activity, R.id.menu_stats_by_states);
        choose(root, R.id.spinner_car_make, "Toyota");
        choose(root, R.id.spinner_car_model, "Corolla");
        choose(root, R.id.spinner_year, "2016");
        // The ids of the selected entries are read so the expected log lines can be built in the
        // "MAKE = x MODEL = y YEAR = z" form.
        String corolla = ((SpinnerItem) ((Spinner) root.findViewById(R.id.spinner_car_model)).getSelectedItem()).getId();
        choose(root, R.id.spinner_car_make, "Ford");
        String ford = ((SpinnerItem) ((Spinner) root.findViewById(R.id.spinner_car_make)).getSelectedItem()).getId();
        choose(root, R.id.spinner_car_model, "Focus");
        String focus = ((SpinnerItem) ((Spinner) root.findViewById(R.id.spinner_car_model)).getSelectedItem()).getId();
        // The StatusFragment log lists each state request made; changing the make while Corolla
        // was still selected must not have sent a request for Ford with Corolla.
        List<String> asked = ShadowLog.getLogsForTag("StatusFragment").stream().map(item -> item.msg)
                .filter(msg -> msg.startsWith("MAKE = ")).collect(Collectors.toList());
        assertTrue(asked.toString(), asked.contains("MAKE = " + ford + " MODEL = " + focus + " YEAR = 2016"));
        assertFalse(asked.toString(), asked.contains("MAKE = " + ford + " MODEL = " + corolla + " YEAR = 2016"));
    }

    @Test
    public void statsByStatesLeftBeforeAnEmptyStateListArrives() {
        MainActivity activity = start();
        View root = open(activity, R.id.menu_stats_by_states);
        choose(root, R.id.spinner_car_make, "Toyota");
        choose(root, R.id.spinner_car_model, "Corolla");
        // No Corolla of 1990: the year is picked (the spinner tells the screen, whose request goes
        // out) and Back is pressed at once, before the empty answer.
        Spinner years = root.findViewById(R.id.spinner_year);
        int year = Arrays.asList(SearchFiltersData.YEARS).indexOf("1990");
        // setSelection without animation does not reliably fire the listener right away, so the
        // listener is called directly to send the request before Back.
        years.setSelection(year, false);
        years.getOnItemSelectedListener().onItemSelected(years, years.getSelectedView(), year, year);
        activity.onBackPressed();
        waitFor(() -> true);
        // The empty answer arrives after the screen is gone, and HomeFragment must still be the
        // current screen.
        assertTrue(screen(activity) instanceof HomeFragment);

        // Left again while the makes load from an unreachable server.
        backend.stop();
        // With the server stopped, the makes request fails, but Back is pressed before that
        // failure is handled.
        shadowOf(activity).clickMenuItem(R.id.menu_stats_by_states);
        activity.onBackPressed();
        waitFor(() -> true);
        assertTrue(screen(activity) instanceof HomeFragment);
    }

    @Test
    public void soldCarsDaysMissingFromTheAnswerAreNotShown() {
        MainActivity activity = start();
        View root = open(activity, R.id.menu_sold_cars_stats);
        choose(root, R.id.spinner_car_make, "Toyota");
        choose(root, R.id.spinner_car_model, "Corolla");
        waitFor(() -> text(root, R.id.txt_total).equals(" 13"));
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_days_view).getVisibility());
        // The answer for VIC comes without its minimum days.
        backend.answerJson("/caroogle_staging/public/sold_filter",
                "{\"State Name\":\"VIC\",\"total\":3,\"Available\":2,\"Average Day\":\"20\",\"Max Day\":\"30\"}");
        choose(root, R.id.spinner_states, "VIC");
        waitFor(() -> text(root, R.id.txt_state_name).equals(" VIC"));
        // Counts present in the answer are still shown; only the days block and the chart are
        // hidden.
        assertEquals(" 1/2", text(root, R.id.txt_avilable));
        assertEquals(View.GONE, root.findViewById(R.id.ll_days_view).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.chart).getVisibility());
    }

    @Test
    public void evaluateLeftBeforeItsSearchAnswers() {
        MainActivity activity = start();
        View root = evaluateScreen(activity, "Toyota", "corolla");
        root.findViewById(R.id.btn_filter_search).performClick();
        // The progress dialog stays up while the search request is pending.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        activity.onBackPressed();
        // Back must close the dialog, and no ResultActivity may start when the answer arrives
        // later.
        waitFor(() -> !progress.isShowing());
        assertTrue(screen(activity) instanceof HomeFragment);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void statsScreensReportAnUnreachableServerAndRetry() throws Exception {
        // Built without start(), so no lookup lists are awaited before the server is stopped.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        backend.stop();
        open(activity, R.id.menu_profit_by_states);
        // The profit screen reports the failure with a toast, and the stats screen with a snackbar
        // whose action retries.
        waitFor(() -> "No data is found".equals(ShadowToast.getTextOfLatestToast()));

        View root = open(activity, R.id.menu_stats_by_states);
        waitFor(() -> shownTexts(activity.getWindow().getDecorView()).contains("Failed to load data!"));
        // A new backend is started and stored in the field before the retry, so the retry and the
        // following loads reach it.
        backend = Backend.startFromHostSetting();
        activity.findViewById(R.id.snackbar_action).performClick();
        choose(root, R.id.spinner_car_make, "Toyota");
        choose(root, R.id.spinner_car_model, "Corolla");
        BarChart chart = root.findViewById(R.id.barChart);
        waitFor(() -> chart.getData() != null);
        // No Corolla of 1990: no state to pick, and the chart is cleared.
        choose(root, R.id.spinner_year, "1990");
        Spinner states = root.findViewById(R.id.spinner_state);
        // A year with no listings gives a state adapter with zero entries, and the chart's data is
        // set back to null.
        waitFor(() -> states.getAdapter() != null && states.getAdapter().getCount() == 0);
        assertNull(chart.getData());
    }

    @Test
    public void statsByStatesReportsAnErrorStatus() {
        // A 401 for the makes request must produce the same failure message as an unreachable
        // server.
        backend.answerStatus("/caroogle_staging/public/car/getMakes", 401);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        open(activity, R.id.menu_stats_by_states);
        waitFor(() -> shownTexts(activity.getWindow().getDecorView()).contains("Failed to load data!"));
    }
}
