package torrotix.app.com.wholesaletrader;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import torrotix.app.com.wholesaletrader.caoogle.rest.ApiClient;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh backend stand-in on the host setting's port (one port per run,
 * since ApiClient reads the setting once).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.startFromHostSetting();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Runs the main looper until the app's server calls have ended and the condition holds, while
     * network and background threads work; so a late answer can't overtake the test's next step.
     */
    public static void waitUntil(BooleanSupplier condition) {
        waitUntil(Duration.ZERO, condition);
    }

    /** As waitUntil, letting the clock run by step each round (for layouts and spinner selections). */
    public static void waitUntil(Duration step, BooleanSupplier condition) {
        Dispatcher calls = ((OkHttpClient) ApiClient.getClient().callFactory()).dispatcher();
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            main.idleFor(step);
            // An ended call has posted its answer: the second round runs it, and starts no new call.
            if (calls.runningCallsCount() == 0) {
                main.idleFor(step);
                if (calls.runningCallsCount() == 0 && condition.getAsBoolean()) {
                    return;
                }
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The texts of every shown TextView under the view, in layout order. */
    public static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
