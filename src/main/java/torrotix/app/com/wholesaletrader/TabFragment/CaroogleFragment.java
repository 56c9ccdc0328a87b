/*
 * Inflates a layout holding three buttons and stores the root and the buttons in fields, so they
 * point at the most recently inflated view. A click on the evaluation-states button starts
 * FiltersActivity from the hosting activity. The onCreate and setMenuVisibility overrides only
 * pass through to Fragment.
 */
package torrotix.app.com.wholesaletrader.TabFragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import torrotix.app.com.wholesaletrader.FilterSearch.FiltersActivity;
import torrotix.app.com.wholesaletrader.R;

public class CaroogleFragment extends Fragment {
    String LOG_TAG = "CaroogleFragment";
    LinearLayout root;
    Button btnCaroogleCarListing;
    Button btnEvaluationState;
    Button btnTrigger;
    ProgressDialog progress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself. Passing container still lets the layout's root parameters resolve against the
        // parent.
        View v = inflater.inflate(R.layout.fragment_caroogle, container, false);
        root = (LinearLayout) v.findViewById(R.id.fragment_caroogle_root);
        btnCaroogleCarListing = (Button) v.findViewById(R.id.btn_caroogle_car_listing);
        btnEvaluationState = (Button) v.findViewById(R.id.btn_evaluation_states);
        btnTrigger = (Button) v.findViewById(R.id.btn_trigger);
        btnEvaluationState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks only arrive while the view is attached, so getActivity() is non-null
                // here. The intent carries no extras.
                Intent intentFilter = new Intent(getActivity(), FiltersActivity.class);
                startActivity(intentFilter);
            }
        });
        btnCaroogleCarListing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        btnTrigger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        return v;
    }
}
