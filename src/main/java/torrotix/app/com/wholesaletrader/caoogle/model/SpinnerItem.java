/*
 * Contract for spinner entries: a display title and an id, both Strings.
 */
package torrotix.app.com.wholesaletrader.caoogle.model;

public interface SpinnerItem {
    String getTitle();
    String getId();
}
