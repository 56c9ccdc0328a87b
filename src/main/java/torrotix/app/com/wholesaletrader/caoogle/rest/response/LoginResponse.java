package torrotix.app.com.wholesaletrader.caoogle.rest.response;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to a login. The "msg" text contains "successful" when the login worked; the session token,
 * name and email are then filled in.
 */
public class LoginResponse {

    @SerializedName("msg")
    private String responseMessage;

    @SerializedName("token")
    private String token;

    @SerializedName("name")
    private String name;

    @SerializedName("email")
    private String email;

    public String getResponseMessage() {
        return responseMessage;
    }

    public String getToken() {
        return token;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }
}
