/*
 * Eight constants naming the modes a car list screen can run in; their ordinals follow this
 * declaration order.
 */
package torrotix.app.com.wholesaletrader.caoogle.enums;

public enum CarListScreenMode {
    ALL, FAV, DUPLICATE, CHEAPEST, SUPERCHEAPEST,
    CHEAPNEWAI, HYPERCHESPNEWAI, SUPERCHEAPNEWAI
}
