package torrotix.app.com.wholesaletrader.app;

import android.app.Application;
import android.content.Context;

/**
 * Application class named in the manifest. Keeps the application context for code that has no
 * other context at hand.
 */
public class App extends Application {

    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }
}
