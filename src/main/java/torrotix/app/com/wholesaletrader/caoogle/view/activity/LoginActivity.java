/*
 * Collects an email and password, checks them locally, and sends valid pairs to
 * ApiClient.performLogin. On success, the shared callback stores the returned token, name and
 * email through PrefUtils and opens MainActivity as a fresh task. On failure, it shows a snackbar.
 * Either way, it closes the progress dialog created when the request was sent.
 */
package torrotix.app.com.wholesaletrader.caoogle.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import torrotix.app.com.wholesaletrader.R;
import torrotix.app.com.wholesaletrader.caoogle.dialogs.CaroogleProgressDialog;
import torrotix.app.com.wholesaletrader.caoogle.rest.ApiClient;
import torrotix.app.com.wholesaletrader.caoogle.rest.callback.LoginApiCallback;
import torrotix.app.com.wholesaletrader.caoogle.rest.response.LoginResponse;
import torrotix.app.com.wholesaletrader.caoogle.util.Alerts;
import torrotix.app.com.wholesaletrader.caoogle.util.PrefUtils;

public class LoginActivity extends AppCompatActivity {

    private static String TAG = LoginActivity.class.getCanonicalName();
    private EditText emailEditText;
    private EditText passwordEditText;
    private Button loginButton;
    private CaroogleProgressDialog progressDialog;
    private CoordinatorLayout root;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        emailEditText = findViewById(R.id.login_email_et);
        passwordEditText = findViewById(R.id.login_password_et);
        root = findViewById(R.id.root);
        loginButton = findViewById(R.id.login_btn);
        loginButton.setOnClickListener(loginButtonOnClickListener);
    }

    View.OnClickListener loginButtonOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String userName = emailEditText.getText().toString();
            String password = passwordEditText.getText().toString();
            // An email must be non-empty and match the platform's email pattern; both fields are
            // checked before submitting, so both can show their error at once.
            boolean emailIsValid = !userName.isEmpty() && Patterns.EMAIL_ADDRESS.matcher(userName).matches();
            if (!emailIsValid) {
                Log.e(TAG, "Email is empty");
                emailEditText.setError("Email is not valid");
            }
            boolean passwordIsValid = !password.isEmpty();
            if (!passwordIsValid) {
                passwordEditText.setError("Password can't be empty");
            }
            // The request goes out only when both fields pass; a new progress dialog is created
            // for each attempt, and the callback dismisses it.
            if (emailIsValid && passwordIsValid) {
                progressDialog = new CaroogleProgressDialog(LoginActivity.this);
                progressDialog.show();
                ApiClient.performLogin(userName, password, callback);

            }
        }
    };

    /**
     * A single callback instance serves every attempt; both outcomes dismiss progressDialog, which
     * onClick creates before the request is sent.
     */
    LoginApiCallback callback = new LoginApiCallback() {
        @Override
        public void onSuccess(LoginResponse loginResponse) {
            Log.i("LUZ", "User: " + loginResponse.getName() + " - " + loginResponse.getEmail());
            // The session token is stored under the "__USERNAME__" key, while name and email go
            // under their own keys.
            PrefUtils.saveToPrefs(LoginActivity.this, "__USERNAME__", loginResponse.getToken());
            PrefUtils.saveToPrefs(LoginActivity.this, "__NAME__", loginResponse.getName());
            PrefUtils.saveToPrefs(LoginActivity.this, "__EMAIL__", loginResponse.getEmail());

            Log.i("LUZ", "User1: " + PrefUtils.getFromPrefs(LoginActivity.this, "__NAME__", ""));

            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
            // CLEAR_TASK combined with NEW_TASK removes this screen and any others in the task, so
            // Back from MainActivity does not return to login.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            progressDialog.dismiss();
        }

        @Override
        public void onFailure() {
            Log.e(TAG, "Login failed");
            // The snackbar is anchored to the CoordinatorLayout root, and the entered text stays
            // in place for another try.
            Alerts.showSnackBar(root, "ERROR: Check email and password and try again");
            progressDialog.dismiss();
        }
    };
}
