package torrotix.app.com.wholesaletrader.caoogle.rest.response;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to updating a trigger; the "msg" text says whether it was successful.
 */
public class UpdateTriggerResponse {

    @SerializedName("msg")
    private String responseMessage;

    public String getResponseMessage() {
        return responseMessage;
    }
}
