package torrotix.app.com.wholesaletrader.caoogle.rest.response;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to a signup; the "msg" text says whether it was successful.
 */
public class SignupResponse {

    @SerializedName("msg")
    private String responseMessage;

    public String getResponseMessage() {
        return responseMessage;
    }
}
