package torrotix.app.com.wholesaletrader;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start command (`mvn test -Dtest=StartApp`): starts the backend stand-in, launches the
 * launcher activity under Robolectric and prints what its first screen shows.
 */
public class StartApp extends AppTestBase {
    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> true);
        System.out.println("== " + activity.getClass().getName() + " on page " + activity.vpPager.getCurrentItem());
        for (String text : shownTexts(activity.getWindow().getDecorView())) {
            System.out.println(text);
        }
    }
}
