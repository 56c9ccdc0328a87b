/*
 * Shows the home screen: it clears the action bar title, shows the bottom bar, and routes four
 * tappable areas to other screens. Each click asks the host MainActivity to switch fragments, so
 * this fragment must be hosted by MainActivity. The listeners are field initialisers, so they
 * exist before onViewCreated attaches them.
 */
package torrotix.app.com.wholesaletrader.caoogle.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import torrotix.app.com.wholesaletrader.R;
import torrotix.app.com.wholesaletrader.caoogle.enums.CarListScreenMode;
import torrotix.app.com.wholesaletrader.caoogle.view.activity.MainActivity;

public class HomeFragment extends Fragment {
    private View emailTriggersButton;
    private View evaluateButton;
    private View findCarButton;
    private View popularCarsButton;

    public HomeFragment() {
        setHasOptionsMenu(true);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * The cast to MainActivity throws if the host is any other activity. The title is set to an
     * empty string, and the bottom bar is shown here, whereas the evaluate screen hides it.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ActionBar supportActionBar = ((MainActivity) getActivity()).getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle("");
        }
        ((MainActivity) getActivity()).showBottomBar(true);
        return inflater.inflate(R.layout.fragment_home2, container, false);
    }

    /**
     * Each of the four layout ids must exist in fragment_home2, or findViewById returns null and
     * setOnClickListener throws.
     */
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.evaluateButton = view.findViewById(R.id.evaluate_layout);
        this.evaluateButton.setOnClickListener(this.evaluateOnClickListener);
        this.findCarButton = view.findViewById(R.id.find_car_layout);
        this.findCarButton.setOnClickListener(this.findCarOnClickListener);
        this.emailTriggersButton = view.findViewById(R.id.triggers_layout);
        this.emailTriggersButton.setOnClickListener(this.emailTriggersOnClickListener);
        this.popularCarsButton = view.findViewById(R.id.popular_cars_layout);
        this.popularCarsButton.setOnClickListener(this.popularCarsOnClickListener);
    }

    /**
     * Opens the car list in ALL mode; popular cars go through their own switch method rather than
     * a different mode.
     */
    private void openFindCarsFragment() {
        ((MainActivity) getActivity()).switchToFindCarFragment(CarListScreenMode.ALL);
    }

    View.OnClickListener evaluateOnClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            ((MainActivity) HomeFragment.this.getActivity()).switchToEvaluateCarFragment();
        }
    };
    View.OnClickListener findCarOnClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            HomeFragment.this.openFindCarsFragment();
        }
    };
    View.OnClickListener emailTriggersOnClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            ((MainActivity) HomeFragment.this.getActivity()).switchToEmailTriggersFragment();
        }
    };
    View.OnClickListener popularCarsOnClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            ((MainActivity) HomeFragment.this.getActivity()).switchToPopularCarsFragment();
        }
    };
}
