package torrotix.app.com.wholesaletrader.caoogle.singleton;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands out a new notification id on each call, so notifications do not replace each other.
 */
public class NotificationID {

    private static final AtomicInteger counter = new AtomicInteger(0);

    public static int getID() {
        return counter.incrementAndGet();
    }
}
