/*
 * Validates an email and a password, then logs in through ApiClient. On success it stores the
 * returned token, name and email and starts MainActivity in a cleared task. A static current
 * reference is set in onCreateView and onResume and cleared in onDestroyView; it lets the static
 * showPinDialoge find a live activity for its dialog. The PIN request builds its own Retrofit
 * client and shows the server's message in a toast. The signup link pops the back stack when it
 * holds an entry and otherwise starts StartupActivity.
 */
package torrotix.app.com.wholesaletrader.caoogle.view.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import torrotix.app.com.wholesaletrader.R;
import torrotix.app.com.wholesaletrader.caoogle.data.PinRequest;
import torrotix.app.com.wholesaletrader.caoogle.dialogs.CaroogleProgressDialog;
import torrotix.app.com.wholesaletrader.caoogle.model.PinRequestModel;
import torrotix.app.com.wholesaletrader.caoogle.rest.ApiClient;
import torrotix.app.com.wholesaletrader.caoogle.rest.callback.LoginApiCallback;
import torrotix.app.com.wholesaletrader.caoogle.rest.response.LoginResponse;
import torrotix.app.com.wholesaletrader.caoogle.util.Alerts;
import torrotix.app.com.wholesaletrader.caoogle.util.PrefUtils;
import torrotix.app.com.wholesaletrader.caoogle.view.activity.MainActivity;
import torrotix.app.com.wholesaletrader.caoogle.view.activity.StartupActivity;

/**
 * The login form as a fragment. It is hosted by the main screen's pager and by StartupActivity,
 * so it does not cast its host.
 */
public class LoginFragment extends Fragment {

    private static String TAG = LoginFragment.class.getCanonicalName();
    /**
     * The instance whose view currently exists, or null. showPinDialoge does nothing without it.
     */
    private static LoginFragment current;
    private EditText emailEditText;
    private EditText passwordEditText;
    private Button loginButton;
    private TextView signupTextView;
    private CoordinatorLayout root;
    /**
     * Set in onViewCreated. The click listeners and the login callback read it, so they need the
     * view to have been created first.
     */
    private Context context;
    /**
     * Replaced on each valid login tap. Both branches of the login callback dismiss it.
     */
    private CaroogleProgressDialog progressDialog;

    public LoginFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Set here as well as in onResume, so that a PIN dialog can be shown as soon as the view
        // exists, even before the fragment resumes.
        current = this;
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        root = (CoordinatorLayout) view.findViewById(R.id.root);
        emailEditText = (EditText) view.findViewById(R.id.login_email_et);
        passwordEditText = (EditText) view.findViewById(R.id.login_password_et);
        loginButton = (Button) view.findViewById(R.id.login_btn);
        loginButton.setOnClickListener(loginButtonOnClickListener);
        signupTextView = (TextView) view.findViewById(R.id.signup_tv);
        signupTextView.setOnClickListener(signupOnClickListener);
        context = getContext();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming makes this instance the current one again if another instance took the slot in
        // the meantime.
        current = this;
    }

    @Override
    public void onDestroyView() {
        // The reference is cleared only when it still points here, so destroying an older view
        // does not take the dialog host away from a newer instance.
        if (current == this) {
            current = null;
        }
        super.onDestroyView();
    }

    /**
     * Asks for a PIN with name, email and reason. Called on every selection of the login page,
     * possibly before this fragment has a view; then it does nothing.
     */
    public static void showPinDialoge() {
        // Both checks are needed: a fragment detached from its activity can still be referenced,
        // but its getActivity returns null.
        if (current == null || current.getActivity() == null) {
            return;
        }
        final Context context = current.getActivity();
        // The root is null because AlertDialog attaches the view itself. The activity context
        // gives the inflated fields the activity's theme.
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_pin_request, null);
        final EditText nameEditText = (EditText) dialogView.findViewById(R.id.pin_name_et);
        final EditText emailEditText = (EditText) dialogView.findViewById(R.id.pin_email_et);
        final EditText reasonEditText = (EditText) dialogView.findViewById(R.id.pin_reason_et);

        new AlertDialog.Builder(context)
                .setTitle("Request PIN")
                .setView(dialogView)
                .setPositiveButton("Request", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The application context is handed on because the toast can appear after
                        // the dialog and its activity are gone. The three fields are read at the
                        // moment Request is tapped.
                        sendPinRequest(context.getApplicationContext(), nameEditText.getText().toString(),
                                emailEditText.getText().toString(), reasonEditText.getText().toString());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private static void sendPinRequest(final Context context, String name, String email, String reason) {
        // PinRequest's path starts below /caroogle_staging/, not below ApiClient.BASE_URL.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://" + ApiClient.HOST + "/caroogle_staging/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        PinRequest pinRequest = retrofit.create(PinRequest.class);
        // On Android, enqueue runs the call off the main thread and delivers the callback on the
        // main thread, so the toasts can be shown directly.
        pinRequest.sendRequest(name, email, reason).enqueue(new Callback<PinRequestModel>() {
            @Override
            public void onResponse(Call<PinRequestModel> call, Response<PinRequestModel> response) {
                PinRequestModel pinRequestModel = response.body();
                // Retrofit gives a null body for error statuses and for an empty reply. Both cases
                // get the same toast as a network failure.
                if (pinRequestModel == null) {
                    Toast.makeText(context, "PIN request failed", Toast.LENGTH_LONG).show();
                    return;
                }
                Toast.makeText(context, pinRequestModel.getMsg(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(Call<PinRequestModel> call, Throwable t) {
                // The requested URL is logged together with the error, so the log shows which
                // endpoint failed.
                Log.e(TAG, call.request().url().toString() + "  " + t.toString());
                Toast.makeText(context, "PIN request failed", Toast.LENGTH_LONG).show();
            }
        });
    }

    View.OnClickListener loginButtonOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String userName = emailEditText.getText().toString();
            String password = passwordEditText.getText().toString();
            // The email and password checks both run before either result is used, so an invalid
            // email and an empty password both show their errors on the same tap.
            boolean emailIsValid = !userName.isEmpty() && Patterns.EMAIL_ADDRESS.matcher(userName).matches();
            if (!emailIsValid) {
                Log.e(TAG, "Email is empty");
                emailEditText.setError("Email is not valid");
            }
            boolean passwordIsValid = !password.isEmpty();
            if (!passwordIsValid) {
                passwordEditText.setError("Password can't be empty");
            }
            if (emailIsValid && passwordIsValid) {
                // The dialog is created just before the request, so that the callback has one to
                // dismiss.
                progressDialog = new CaroogleProgressDialog(context);
                ApiClient.performLogin(userName, password, callback);
            }
        }
    };

    /**
     * Inside StartupActivity this form lies on the back stack above sign-up, so popping returns
     * there; in the main screen's pager sign-up is started.
     */
    View.OnClickListener signupOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // getFragmentManager returns null while the fragment is not attached, so it is checked
            // before the entries are counted.
            if (getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() > 0) {
                getFragmentManager().popBackStack();
            } else {
                // StartupActivity is started on top of the current task, and the hosting activity
                // stays below it.
                startActivity(new Intent(context, StartupActivity.class));
            }
        }
    };

    LoginApiCallback callback = new LoginApiCallback() {
        @Override
        public void onSuccess(LoginResponse loginResponse) {
            // Stored under literal keys, so code that reads the session must use the same strings,
            // for example "__USERNAME__" for the token.
            PrefUtils.saveToPrefs(context, "__USERNAME__", loginResponse.getToken());
            PrefUtils.saveToPrefs(context, "__NAME__", loginResponse.getName());
            PrefUtils.saveToPrefs(context, "__EMAIL__", loginResponse.getEmail());

            Intent intent = new Intent(context, MainActivity.class);
            // Clearing the task removes the activity that hosts this form, so Back cannot return
            // to the login screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            // Dismissed after the new activity is started; the dialog belongs to the old activity.
            progressDialog.dismiss();
        }

        @Override
        public void onFailure() {
            Log.e(TAG, "Login failed");
            // The snackbar is anchored to the CoordinatorLayout root found in onViewCreated. The
            // form keeps what was typed, so the user can correct it and tap again.
            Alerts.showSnackBar(root, "ERROR: Check email and password and try again");
            progressDialog.dismiss();
        }
    };
}
