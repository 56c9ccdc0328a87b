/*
 * Serializable type with no fields or methods of its own.
 */
package torrotix.app.com.wholesaletrader.caoogle.model;

import java.io.Serializable;

public class SoldFilter  implements Serializable {
}
