/*
 * Holds the app's custom C2D_MESSAGE permission name as a string constant.
 */
package torrotix.app.com.wholesaletrader;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "torrotix.app.com.wholesaletrader.permission.C2D_MESSAGE";
    }
}
