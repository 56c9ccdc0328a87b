/*
 * Hosts the Caroogle screens in flContent and routes navigation to them from three bottom-bar
 * buttons and the options menu. onCreate wires the buttons and starts the NetworkManager list
 * loads. On a fresh start it shows either the notifications screen or home, depending on the
 * "fragment" intent extra. Every later switch goes through replaceFragment, which hides the bar
 * and pushes the previous screen onto the back stack; showBottomBar is public so that a screen can
 * show the bar again. Logout asks the server first and clears the stored session only when the
 * server reports success.
 */
package torrotix.app.com.wholesaletrader.caoogle.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import torrotix.app.com.wholesaletrader.R;
import torrotix.app.com.wholesaletrader.caoogle.data.NetworkManager;
import torrotix.app.com.wholesaletrader.caoogle.enums.CarListScreenMode;
import torrotix.app.com.wholesaletrader.caoogle.rest.ApiClient;
import torrotix.app.com.wholesaletrader.caoogle.rest.callback.LogoutApiCallback;
import torrotix.app.com.wholesaletrader.caoogle.util.PrefUtils;
import torrotix.app.com.wholesaletrader.caoogle.view.fragment.CarListFragment;
import torrotix.app.com.wholesaletrader.caoogle.view.fragment.CertifiedCarsFragment;
import torrotix.app.com.wholesaletrader.caoogle.view.fragment.CheapestCarFragment;
import torrotix.app.com.wholesaletrader.caoogle.view.fragment.DuplicateCarFragment;
import torrotix.app.com.wholesaletrader.caoogle.view.fragment.EvaluateFragment;
import torrotix.app.com.wholesaletrader.caoogle.view.fragment.HomeFragment;
import torrotix.app.com.wholesaletrader.caoogle.view.fragment.Notifications;
import torrotix.app.com.wholesaletrader.caoogle.view.fragment.PopularCarFragment;
import torrotix.app.com.wholesaletrader.caoogle.view.fragment.ProfitByStateFragment;
import torrotix.app.com.wholesaletrader.caoogle.view.fragment.SettingsFragment;
import torrotix.app.com.wholesaletrader.caoogle.view.fragment.SoldCarFragment;
import torrotix.app.com.wholesaletrader.caoogle.view.fragment.StatusFragment;
import torrotix.app.com.wholesaletrader.caoogle.view.fragment.TriggerListFragment;

/**
 * The Caroogle section. Its screens are fragments in flContent; every screen but the base one
 * goes on the back stack. The bottom bar shows on the home screen only.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Looked up once in onCreate after setContentView, so showBottomBar depends on onCreate having
     * run.
     */
    private View bottomBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_caoogle_main);
        bottomBar = findViewById(R.id.bottom_bar);
        findViewById(R.id.bottom_find_cars).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This button opens the car list in ALL mode; the cheap menu entries open the same
                // screen with other modes.
                switchToFindCarFragment(CarListScreenMode.ALL);
            }
        });
        findViewById(R.id.bottom_evaluate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchToEvaluateCarFragment();
            }
        });
        findViewById(R.id.bottom_triggers).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchToEmailTriggersFragment();
            }
        });

        // The spinner lists of the screens are read from AppSingleton, so they are loaded first.
        NetworkManager.getMakes();
        NetworkManager.getStates();
        NetworkManager.getFuelType();
        NetworkManager.getSoldMakes();
        NetworkManager.getBodyType();

        // On recreation, for example after rotation, the fragment manager restores the shown
        // screen and its back stack itself, so adding a base screen here again would stack a
        // second one on top.
        if (savedInstanceState == null) {
            Fragment f;
            // Calling equals on the constant also covers an intent without the extra, where
            // getStringExtra returns null.
            if ("notification".equals(getIntent().getStringExtra("fragment"))) {
                f = new Notifications();
            } else {
                f = new HomeFragment();
            }
            // The base screen is not added to the back stack, so Back from it finishes the
            // activity instead of leaving flContent empty.
            getSupportFragmentManager().beginTransaction().replace(R.id.flContent, f).commit();
        }
    }

    public void showBottomBar(boolean show) {
        bottomBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * The mode goes into the fragment's arguments under CarListFragment.MODE, so the fragment
     * still has it when the system recreates it from those arguments.
     */
    public void switchToFindCarFragment(CarListScreenMode mode) {
        Bundle args = new Bundle();
        args.putSerializable(CarListFragment.MODE, mode);
        Fragment f = new CarListFragment();
        f.setArguments(args);
        replaceFragment(f);
    }

    public void switchToEvaluateCarFragment() {
        replaceFragment(new EvaluateFragment());
    }

    public void switchToEmailTriggersFragment() {
        replaceFragment(new TriggerListFragment());
    }

    public void switchToPopularCarsFragment() {
        replaceFragment(PopularCarFragment.newInstance());
    }

    /**
     * Follows the same pattern as switchToFindCarFragment, but uses CheapestCarFragment's own MODE
     * key. Only the two cheapest menu entries call it.
     */
    private void switchToCheapestCarFragment(CarListScreenMode mode) {
        Bundle args = new Bundle();
        args.putSerializable(CheapestCarFragment.MODE, mode);
        Fragment f = new CheapestCarFragment();
        f.setArguments(args);
        replaceFragment(f);
    }

    /**
     * Every screen but home hides the bottom bar; home shows it again when Back returns to it.
     */
    private void replaceFragment(Fragment f) {
        showBottomBar(false);
        // replace removes whatever flContent holds. commit schedules the transaction, so the new
        // screen appears after this method has returned.
        getSupportFragmentManager().beginTransaction().replace(R.id.flContent, f).addToBackStack(null).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.caoogle_main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Three kinds of entry reuse screens: CHEAPEST and SUPERCHEAPEST open the cheapest screen,
        // and the three NEWAI modes open the car list. Each handled id returns true to consume the
        // event, and any other id falls through to the superclass.
        switch (item.getItemId()) {
            case R.id.menu_cheapest:
                switchToCheapestCarFragment(CarListScreenMode.CHEAPEST);
                return true;
            case R.id.menu_super_cheapest:
                switchToCheapestCarFragment(CarListScreenMode.SUPERCHEAPEST);
                return true;
            case R.id.menu_cheap:
                switchToFindCarFragment(CarListScreenMode.CHEAPNEWAI);
                return true;
            case R.id.menu_super_cheap:
                switchToFindCarFragment(CarListScreenMode.SUPERCHEAPNEWAI);
                return true;
            case R.id.menu_hyper_cheap:
                switchToFindCarFragment(CarListScreenMode.HYPERCHESPNEWAI);
                return true;
            case R.id.menu_fluctuate:
                replaceFragment(DuplicateCarFragment.newInstance());
                return true;
            case R.id.menu_certified:
                replaceFragment(CertifiedCarsFragment.newInstance());
                return true;
            case R.id.menu_stats_by_states:
                replaceFragment(new StatusFragment());
                return true;
            case R.id.menu_sold_cars_stats:
                replaceFragment(new SoldCarFragment());
                return true;
            case R.id.menu_profit_by_states:
                replaceFragment(new ProfitByStateFragment());
                return true;
            case R.id.menu_notifications:
                replaceFragment(new Notifications());
                return true;
            case R.id.menu_settings:
                // SettingsFragment sets no title of its own.
                getSupportActionBar().setTitle("Settings");
                replaceFragment(new SettingsFragment());
                return true;
            case R.id.menu_logout:
                logout();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void logout() {
        // The stored token tells the server which session to end. Nothing is removed locally until
        // the callback reports success.
        ApiClient.performLogout(PrefUtils.getToken(this), new LogoutApiCallback() {
            @Override
            public void onSuccess() {
                // The token, name and email are removed before StartupActivity is started.
                PrefUtils.removeFromPrefs(MainActivity.this, PrefUtils.PREFS_TOKEN_KEY);
                PrefUtils.removeFromPrefs(MainActivity.this, PrefUtils.PREFS_NAME_KEY);
                PrefUtils.removeFromPrefs(MainActivity.this, PrefUtils.PREFS_EMAIL_KEY);
                Intent intent = new Intent(MainActivity.this, StartupActivity.class);
                // CLEAR_TASK together with NEW_TASK discards this task's activities, so Back from
                // the startup screen cannot return here; finish then ends this instance as well.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure() {
                // On failure the stored session is kept and the current screen stays as it is.
                Toast.makeText(MainActivity.this, "Logout failed, please try again", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
