package torrotix.app.com.wholesaletrader.caoogle.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to a PIN request; the "msg" text is shown to the user.
 */
public class PinRequestModel {

    @SerializedName("msg")
    private String msg;

    public String getMsg() {
        return msg;
    }
}
