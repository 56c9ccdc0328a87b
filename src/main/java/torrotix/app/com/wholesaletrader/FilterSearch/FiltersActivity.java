package torrotix.app.com.wholesaletrader.FilterSearch;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import torrotix.app.com.wholesaletrader.R;

/**
 * Filters screen opened from CaroogleFragment; shows the activity_filters layout.
 */
public class FiltersActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filters);
    }
}
