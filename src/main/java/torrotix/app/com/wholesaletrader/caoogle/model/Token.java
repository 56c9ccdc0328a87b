package torrotix.app.com.wholesaletrader.caoogle.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to saving the push token; the server answers with a "msg" text.
 */
public class Token {

    @SerializedName("msg")
    private String responseMessage;
}
