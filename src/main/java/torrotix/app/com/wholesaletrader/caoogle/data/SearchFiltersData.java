package torrotix.app.com.wholesaletrader.caoogle.data;

/**
 * Fixed entries of the filter spinners. Entry 0 of each list is its header and means "not chosen".
 * Sort entries other than "Date" are sent as the order_by column unchanged, ORDER entries as
 * sort_by, and a BODY_TYPE position as the body type id, so none of them may be reordered.
 */
public class SearchFiltersData {

    public String[] SORT_TYPE = {"Sort Factor", "Date", "price", "year", "km_driven"};

    public String[] ORDER = {"Sort Order", "ASC", "DESC"};

    public String[] BODY_TYPE = {"Select Body Type", "Sedan", "Hatch", "Wagon", "Ute", "SUV", "Van", "Coupe", "Convertible"};

    public String[] CAR_COLOR = {"Select Color", "White", "Black", "Silver", "Grey", "Blue", "Red", "Green", "Yellow", "Other"};

    /**
     * Commas are stripped before a value is sent, so "100,000" goes out as "100000".
     */
    public String[] KMS = {"Please select km", "5,000", "10,000", "20,000", "30,000", "40,000", "50,000",
            "75,000", "100,000", "125,000", "150,000", "200,000", "250,000", "300,000"};

    public static String[] YEAR = {"Please select year", "2019", "2018", "2017", "2016", "2015", "2014",
            "2013", "2012", "2011", "2010", "2009", "2008", "2007", "2006", "2005", "2004", "2003", "2002",
            "2001", "2000", "1999", "1998", "1997", "1996", "1995", "1994", "1993", "1992", "1991", "1990"};

    /**
     * Every entry is a real year, newest first; the first one is selected at start.
     */
    public static String[] YEARS = {"2019", "2018", "2017", "2016", "2015", "2014", "2013", "2012", "2011",
            "2010", "2009", "2008", "2007", "2006", "2005", "2004", "2003", "2002", "2001", "2000", "1999",
            "1998", "1997", "1996", "1995", "1994", "1993", "1992", "1991", "1990"};
}
