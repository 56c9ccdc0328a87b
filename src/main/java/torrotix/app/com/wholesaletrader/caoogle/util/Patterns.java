package torrotix.app.com.wholesaletrader.caoogle.util;

import java.util.regex.Pattern;

public class Patterns {

    /**
     * A name made of letters only; spaces are removed before it is checked.
     */
    public static final Pattern NAME = Pattern.compile("[a-zA-Z]+");
}
