/*
 * Entry screen: it starts crash reporting, binds the root view, sends the user to MainActivity
 * when a stored username exists, and otherwise shows the sign-up fragment in flContent. Fragments
 * call openLoginFragment to stack the login screen and showSnackBar for short messages.
 */
package torrotix.app.com.wholesaletrader.caoogle.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import torrotix.app.com.wholesaletrader.R;
import torrotix.app.com.wholesaletrader.caoogle.util.PrefUtils;
import torrotix.app.com.wholesaletrader.caoogle.view.fragment.LoginFragment;
import torrotix.app.com.wholesaletrader.caoogle.view.fragment.SignUpFragment;

public class StartupActivity extends AppCompatActivity {

    @BindView(R.id.root)
    View root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crash reporting is started before the layout and fragments are set up.
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_login);
        // Fills root through StartupActivity_ViewBinding, so it must follow setContentView.
        ButterKnife.bind(this);
        // Only the presence of the key is checked, not its value.
        if (PrefUtils.contains(this, "__USERNAME__")) {
            Intent i = new Intent(this, MainActivity.class);
            // These flags start MainActivity in a new task and clear the existing one.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
        }

        Fragment f = null;
        try {
            f = SignUpFragment.class.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // replace removes whatever is in flContent and adds nothing to the back stack.
        getSupportFragmentManager().beginTransaction().replace(R.id.flContent, f).commit();
    }

    public void openLoginFragment() {
        Fragment f = null;
        try {
            f = LoginFragment.class.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // add keeps the sign-up fragment underneath, and the "login" back stack entry lets Back
        // pop the login screen to reveal it.
        getSupportFragmentManager().beginTransaction().add(R.id.flContent, f).addToBackStack("login").commit();

    }

    public void showSnackBar(String message) {
        // Relies on root having been bound in onCreate.
        Snackbar.make(root, message, Snackbar.LENGTH_SHORT).show();
    }
}
