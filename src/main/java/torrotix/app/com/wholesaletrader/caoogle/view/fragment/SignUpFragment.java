/*
 * Collects a name, email and password, checks them on the device, and for a valid form signs the
 * user up and then logs in with the same email and password. The signup click handler marks each
 * invalid field with an error. Only when all four checks pass does it show a progress dialog and
 * call ApiClient.performSignup. signupApiCallback chains into performLogin on success.
 * loginApiCallback then saves the returned token, name and email and starts MainActivity as a new
 * task. The login link casts the host to StartupActivity.
 */
package torrotix.app.com.wholesaletrader.caoogle.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import torrotix.app.com.wholesaletrader.R;
import torrotix.app.com.wholesaletrader.caoogle.dialogs.CaroogleProgressDialog;
import torrotix.app.com.wholesaletrader.caoogle.rest.ApiClient;
import torrotix.app.com.wholesaletrader.caoogle.rest.callback.LoginApiCallback;
import torrotix.app.com.wholesaletrader.caoogle.rest.callback.SignupApiCallback;
import torrotix.app.com.wholesaletrader.caoogle.rest.response.LoginResponse;
import torrotix.app.com.wholesaletrader.caoogle.util.Alerts;
import torrotix.app.com.wholesaletrader.caoogle.util.Patterns;
import torrotix.app.com.wholesaletrader.caoogle.util.PrefUtils;
import torrotix.app.com.wholesaletrader.caoogle.view.activity.MainActivity;
import torrotix.app.com.wholesaletrader.caoogle.view.activity.StartupActivity;

/**
 * A simple {@link Fragment} subclass.
 */
public class SignUpFragment extends Fragment {

    /**
     * Log tag for the signup and login failure messages.
     */
    private static String TAG = SignUpFragment.class.getCanonicalName();
    private EditText nameEditText, emailEditText, passwordEditText, confirmPasswordEditText;
    private Button signupButton;
    private TextView loginTextView;
    private CoordinatorLayout root;
    private Context context;
    /**
     * A new dialog is created on each valid submit, and the callbacks dismiss whichever dialog was
     * created last.
     */
    private CaroogleProgressDialog progressDialog;

    public SignUpFragment() {
        // Required empty public constructor
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sign_up, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The layout root must be a CoordinatorLayout, because both failure callbacks anchor their
        // snackbars to it.
        root = (CoordinatorLayout) view.findViewById(R.id.root);
        nameEditText = (EditText) view.findViewById(R.id.signup_name_et);
        emailEditText = (EditText) view.findViewById(R.id.signup_email_et);
        passwordEditText = (EditText) view.findViewById(R.id.signup_password_et);
        confirmPasswordEditText = (EditText) view.findViewById(R.id.signup_confirm_password_et);

        signupButton = (Button) view.findViewById(R.id.signup_btn);
        signupButton.setOnClickListener(signupButtonClickListener);

        loginTextView = (TextView) view.findViewById(R.id.login_tv);
        loginTextView.setOnClickListener(loginOnClickListener);

        // Kept for the progress dialog, which is created later, only when a valid form is
        // submitted.
        context = getContext();
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Field initialisers run when the fragment is constructed, so this listener and the callbacks
     * below exist before onViewCreated registers them.
     */
    View.OnClickListener signupButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String name = nameEditText.getText().toString();
            String email = emailEditText.getText().toString();
            String password = passwordEditText.getText().toString();
            String confirmPassword = confirmPasswordEditText.getText().toString();
            // Every space is removed before validation and sending, so "Ab Cd" is checked and
            // submitted as "AbCd".
            name = name.toString().replaceAll(" ", "");

            // Each check runs on its own, so all invalid fields show their errors at once instead
            // of stopping at the first.
            boolean isNameValid = false;
            boolean isEmailValid = false;
            boolean isMatchingPassword = false;
            boolean isPasswordValid = false;

            // Patterns.NAME is the app's own pattern class, not android.util.Patterns, and an
            // empty name fails before the matcher runs.
            if (!name.toString().isEmpty() && Patterns.NAME.matcher(name).matches())
                isNameValid = true;
            if (!isNameValid)
                nameEditText.setError("Name is not valid");

            // Uses Android's built-in EMAIL_ADDRESS pattern on the untrimmed text, so an address
            // with a trailing space fails the full match.
            if (!email.toString().isEmpty() && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches())
                isEmailValid = true;
            if (!isEmailValid)
                emailEditText.setError("Email is not valid");

            // A length above 5 means at least 6 characters: "abcde" fails and "abcdef" passes.
            if (password.length() > 5)
                isPasswordValid = true;
            if (!isPasswordValid)
                passwordEditText.setError("Password minimum length is 6");

            // The comparison is exact, so differences in case or spacing count as a mismatch.
            if (confirmPassword.equals(password))
                isMatchingPassword = true;
            if (!isMatchingPassword)
                confirmPasswordEditText.setError("Passwords don't match");

            if (isNameValid && isEmailValid && isMatchingPassword && isPasswordValid) {
                // The dialog is created and shown only on a valid submit. Every callback path
                // below dismisses it.
                progressDialog = new CaroogleProgressDialog(context);
                progressDialog.show();
                // The space-stripped name is sent, while the email and password go exactly as
                // typed.
                ApiClient.performSignup(name.toString(), email.toString(), password, signupApiCallback);
            }
        }
    };

    View.OnClickListener loginOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ((StartupActivity) getActivity()).openLoginFragment();
        }
    };

    SignupApiCallback signupApiCallback = new SignupApiCallback() {
        @Override
        public void onSuccess() {
            // Reads the email and password from the fields again, not from the values validated on
            // click. The dialog stays open until loginApiCallback finishes.
            ApiClient.performLogin(emailEditText.getText().toString(),
                    passwordEditText.getText().toString(), loginApiCallback);
        }

        @Override
        public void onFailure() {
            Log.e(TAG, "Sign up failed");
            Alerts.showSnackBar(root, "ERROR: Something went wrong, please try again");
            progressDialog.dismiss();
        }
    };

    LoginApiCallback loginApiCallback = new LoginApiCallback() {
        @Override
        public void onSuccess(LoginResponse loginResponse) {
            PrefUtils.saveToPrefs(getActivity(), "__USERNAME__", loginResponse.getToken());
            PrefUtils.saveToPrefs(getActivity(), "__NAME__", loginResponse.getName());
            PrefUtils.saveToPrefs(getActivity(), "__EMAIL__", loginResponse.getEmail());

            Intent intent = new Intent(getActivity(), MainActivity.class);
            // CLEAR_TASK together with NEW_TASK removes StartupActivity from the task, so pressing
            // Back in MainActivity does not return to signup.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            progressDialog.dismiss();
        }

        @Override
        public void onFailure() {
            Log.e(TAG, "Login failed");
            // Reached only after a successful signup, when the login that follows it fails.
            Alerts.showSnackBar(root, "ERROR: Check email and password and try again");
            progressDialog.dismiss();
        }
    };
}
