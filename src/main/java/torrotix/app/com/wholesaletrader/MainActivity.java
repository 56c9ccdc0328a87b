/*
 * Runs a five-page ViewPager paired with a BottomBar, and at start-up asks for runtime
 * permissions, subscribes to push messages and forwards notification launches. A tab selection
 * sets the pager page, and a page selection clicks the bar tab at the same index, so the two stay
 * in step whichever one the user touches. An intent with a "data" or "id" extra, whether it
 * arrives in onCreate or onNewIntent, starts the other MainActivity with a "notification" fragment
 * extra and finishes this one. Permissions are asked one at a time under request code 2: storage,
 * then camera, then network state.
 */
package torrotix.app.com.wholesaletrader;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.IdRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.BottomBarTab;
import com.roughike.bottombar.OnTabSelectListener;

import io.fabric.sdk.android.Fabric;

import torrotix.app.com.wholesaletrader.TabFragment.CarsFragment;
import torrotix.app.com.wholesaletrader.TabFragment.ContactFragment;
import torrotix.app.com.wholesaletrader.TabFragment.HomeFragment;
import torrotix.app.com.wholesaletrader.TabFragment.ValuationFragment;
import torrotix.app.com.wholesaletrader.caoogle.data.SendToken;
import torrotix.app.com.wholesaletrader.caoogle.util.PrefUtils;
import torrotix.app.com.wholesaletrader.caoogle.view.fragment.LoginFragment;

public class MainActivity extends AppCompatActivity {
    private static final String TAG = "MainActivity";
    /**
     * Used as the request code when opening the overlay settings screen, and matched again in
     * onActivityResult to pick out that result.
     */
    public static final int PERM_REQUEST_CODE_DRAW_OVERLAYS = 1234;
    public ViewPager vpPager;
    public BottomBar bottomBar;
    BottomBarTab prevMenuItem;

    HomeFragment tabHome;
    CarsFragment tabCars;
    LoginFragment tabLogin;
    ValuationFragment tabValuation;
    ContactFragment tabContact;

    FragmentPagerAdapter adapterViewPager;
    String car_id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Fabric.with(this, new Crashlytics());

        setContentView(R.layout.activity_main);
        // The request is only started here; onCreate carries on without the user's answer and
        // ignores the returned boolean.
        checkPermissions();
        subscribeToPushService();
        vpPager = (ViewPager) findViewById(R.id.view_pager);
        // The page count is fixed at five, so getItem must return a fragment for each position
        // from 0 to 4. The adapter calls getItem only when it holds no fragment for a position,
        // which is why a new instance is built on each call.
        adapterViewPager = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return 5;
            }

            // Returns the fragment to display for that page
            @Override
            public Fragment getItem(int position) {
                Fragment f = null;
                Log.i("TabLog", "getItem : " + position);

                // This page order must match the tab ids in the bar listener and the tab indexes
                // in onPageSelected: 0 home, 1 cars, 2 login, 3 valuation, 4 contact. A position
                // outside 0 to 4 would return null.
                switch (position) {
                    case 0:
                        f = new HomeFragment();
                        break;
                    case 1:
                        f = new CarsFragment();
                        break;
                    case 2:
                        f = new LoginFragment();
                        break;
                    case 3:
                        f = new   ValuationFragment();
                        break;
                    case 4:
                        f = new ContactFragment();
                        break;
                }

                return f;

            }

        };

        vpPager.setAdapter(adapterViewPager);

        bottomBar = (BottomBar) findViewById(R.id.tabs_bar);
        bottomBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(@IdRes int tabId) {

                Log.i("TabLog", "setOnTabSelectListener : " + tabId);

                // Maps each bar tab id to its pager index. For example, tab_caoogle selects page
                // 2, the login page. An id not listed here leaves the page unchanged.
                switch (tabId) {
                    case R.id.tab_home:
                        vpPager.setCurrentItem(0);
                        break;
                    case R.id.tab_cars:
                        vpPager.setCurrentItem(1);
                        break;
                    case R.id.tab_caoogle:
                        vpPager.setCurrentItem(2);
                        break;
                    case R.id.tab_valuation:
                        vpPager.setCurrentItem(3);
                        break;
                    case R.id.tab_contact:
                        vpPager.setCurrentItem(4);
                        break;
                }
            }
        });

        vpPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                Log.d("MainActivity", "Selected page.. " + position);

                // Mirrors a swipe onto the bar by clicking the tab with the same index. For
                // example, swiping to page 3 clicks the valuation tab.
                switch (position) {
                    case 0:
                        bottomBar.onClick(bottomBar.getTabAtPosition(0));
                        break;
                    case 1:
                        bottomBar.onClick(bottomBar.getTabAtPosition(1));
                        break;
                    case 2:
                        bottomBar.onClick(bottomBar.getTabAtPosition(2));
                        // Page 2 also calls this static LoginFragment method, after the tab click,
                        // each time that page becomes selected.
                        LoginFragment.showPinDialoge();

                        break;
                    case 3:
                        bottomBar.onClick(bottomBar.getTabAtPosition(3));
                        break;
                    case 4:
                        bottomBar.onClick(bottomBar.getTabAtPosition(4));
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // Runs after the pager and bar are wired, so a launch from a notification finishes this
        // activity only once setup is complete.
        onNotification();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent matters because onNotification reads getIntent(). Without
        // this, it would keep seeing the extras of the intent that first created the activity.
        setIntent(intent);
        onNotification();


    }

    public void onNotification() {

        Log.d("LoG", "Wholesale trader main");
        // Forwarding happens only when the intent has extras that contain "data" or "id". Any
        // other launch leaves this activity showing the pager.
        if ((getIntent().getExtras() != null && getIntent().hasExtra("data")) ||
                (getIntent().getExtras() != null && getIntent().hasExtra("id"))) {
            Log.d("LoG", "Intent Not Null");
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // Logs each extra's key, value and runtime class for debugging before forwarding.
                for (String key : extras.keySet()) {
                    Object value = extras.get(key);
                    Log.d("LoG", String.format("%s %s (%s)", key,
                            value.toString(), value.getClass().getName()));
                }
            }

            try {
                // Starts the other MainActivity and tells it, through the "fragment" extra, to
                // open "notification". Finishing this activity means Back does not return to the
                // pager. Any exception is only printed, and this activity then stays open.
                Intent intent = new Intent(this, torrotix.app.com.wholesaletrader.caoogle.view.activity.MainActivity.class);
                intent.putExtra("fragment", "notification");
                startActivity(intent);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * called once the user has configured draw over other app if needed
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the overlay settings result is handled here. If overlays are still not allowed on
        // API 23 or later, checkPermissions runs again.
        if (requestCode == PERM_REQUEST_CODE_DRAW_OVERLAYS) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(this)) {
                    checkPermissions();
                }
            }
        }
    }

    /**
     * asks the user for overlay permission
     */
    public void permissionToDrawOverlays() {
        // The overlay permission is a settings toggle only from API 23 (M); on older devices
        // nothing is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                // request the permission for this app to show it can draw over other apps
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                // The user's return from the settings screen comes back to onActivityResult under
                // this request code.
                startActivityForResult(intent, PERM_REQUEST_CODE_DRAW_OVERLAYS);
            }
        }
    }

    /**
     * Returns true only when storage, camera and network-state permissions are all granted.
     * Otherwise it requests the first missing one, in that order, and returns false, so a single
     * call asks for at most one permission.
     */
    public boolean checkPermissions() {
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            return false;
        } else if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA
        ) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA}, 2);
            return false;
        } else if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_NETWORK_STATE
        ) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_NETWORK_STATE}, 2);
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode == 2) {

            // A grant does nothing here. Any later missing permission is not requested until
            // checkPermissions runs again. A denial asks for the same one again, unless the user
            // chose never to be asked again (the system then shows no rationale).
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            } else if (permissions.length > 0 && ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                checkPermissions();
            }
        }
    }

    private void subscribeToPushService() {
        // The "news" topic subscription happens on every launch, whatever the notification
        // preference.
        FirebaseMessaging.getInstance().subscribeToTopic("news");
        if (PrefUtils.getNotiStatus(getApplicationContext())) {
            // getToken can return null if no token has been generated yet; in that case nothing is
            // sent on this launch.
            String token = FirebaseInstanceId.getInstance().getToken();
            if (token != null) {
                Log.d(TAG + ":Firebase", "token received");
                SendToken.setToken(token, getApplicationContext());
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, finishAffinity also closes the activities below this
        // one in the task that share its affinity.
        finishAffinity();
    }
}
