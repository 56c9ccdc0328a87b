/*
 * Shows up to three price summaries read from the JSON array in the "Result" intent extra, each
 * with a minimum, an average and up to three links, and lets the user send them by SMS. onCreate
 * finds the views and prepares the link views. It then decodes the array by position into
 * car_sales, gum_tree and cars_guides, and hides each block whose entry is missing or incomplete.
 * The fields found1–found3 and link1–link9 record what was displayed, so sendSMS can later rebuild
 * the message from the same data. noadvertisment switches between the no-result label and the
 * result container.
 */
package torrotix.app.com.wholesaletrader.caoogle.view.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;

import torrotix.app.com.wholesaletrader.R;
import torrotix.app.com.wholesaletrader.caoogle.model.EvaluationStats;

public class ResultActivity extends AppCompatActivity {

    TextView edCarsalesMinValue;
    TextView edCarsalesAvgValue;
    TextView edCarsalesLink1;
    TextView edCarsalesLink2;
    TextView edCarsalesLink3;

    TextView edGumtreeMinValue;
    TextView edGumtreeAvgValue;
    TextView edGumtreeLink1;
    TextView edGumtreeLink2;
    TextView edGumtreeLink3;

    TextView edCarsGuideMinValue;
    TextView edCarsGuideAvgValue;
    TextView edCarsGuideLink1;
    TextView edCarsGuideLink2;
    TextView edCarsGuideLink3;

    /**
     * Filled by array position (index 0, 1, 2); a field stays null when the array is too short to
     * reach its index.
     */
    EvaluationStats car_sales;
    EvaluationStats gum_tree;
    EvaluationStats cars_guides;

    Button btnSendSMS;

    /**
     * link1–3 hold the raw URLs for the car_sales block, link4–6 for gum_tree and link7–9 for
     * cars_guides; null means that link was not shown, and sendSMS skips it.
     */
    String link1;
    String link2;
    String link3;

    String link4;
    String link5;
    String link6;

    String link7;
    String link8;
    String link9;

    /**
     * Each flag is set only when its block is displayed, and sendSMS includes only flagged blocks.
     */
    boolean found1 = false;
    boolean found2 = false;
    boolean found3 = false;
    /**
     * Becomes true once any block is displayed; the final call to noadvertisment reads it.
     */
    boolean advertisemnt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result2);
        // Must run after setContentView and before populateViews, which dereferences every field
        // it assigns.
        initializeViews();
        populateViews();
        advertisemnt = false;
        String result = getIntent().getStringExtra("Result");
        Gson gson = new Gson();
        try {
            JSONArray json = new JSONArray(result);
            // An empty array shows the no-result state straight away and skips all block handling.
            if (json.length() == 0) {
                noadvertisment(false);
                return;
            }
            // Only lengths 1 to 3 assign anything; with 4 entries no branch matches, all three
            // stay null, every block is hidden and the no-result state is shown.
            if (json.length() == 1) car_sales = gson.fromJson(json.getJSONObject(0).toString(), EvaluationStats.class);
            if (json.length() == 2) {
                car_sales = gson.fromJson(json.getJSONObject(0).toString(), EvaluationStats.class);
                gum_tree = gson.fromJson(json.getJSONObject(1).toString(), EvaluationStats.class);
            }
            if (json.length() == 3) {
                car_sales = gson.fromJson(json.getJSONObject(0).toString(), EvaluationStats.class);
                gum_tree = gson.fromJson(json.getJSONObject(1).toString(), EvaluationStats.class);
                cars_guides = gson.fromJson(json.getJSONObject(2).toString(), EvaluationStats.class);
            }

            //Carsales

            if (car_sales == null || car_sales.getAvgPrice().isEmpty() || car_sales.getUrls().isEmpty()) {
                // Reached when the entry is absent or its average or URL string is empty; GONE
                // also removes the label and border, so the block takes no space.
                findViewById(R.id.label_carsales).setVisibility(View.GONE);
                findViewById(R.id.border_carsales).setVisibility(View.GONE);
                edCarsalesAvgValue.setVisibility(View.GONE);
                edCarsalesMinValue.setVisibility(View.GONE);
                edCarsalesLink1.setVisibility(View.GONE);
                edCarsalesLink2.setVisibility(View.GONE);
                edCarsalesLink3.setVisibility(View.GONE);
            } else {
                found1 = true;
                advertisemnt = true;
                // This prefixed text is also what sendSMS copies into the message.
                edCarsalesMinValue.setText("Min Vale: " + car_sales.getMinPrice());
                edCarsalesAvgValue.setText("Avg Vale: " + car_sales.getAvgPrice());
                // The outer check already requires a non-empty URL string, so this test always
                // passes here.
                if (car_sales.getUrls().length() > 0) {
                    // URLs are joined with '#'. For example, "a#b" gives ["a","b"]: link1 and
                    // link2 are set and the third view is hidden. split drops trailing empty
                    // strings, so "a#b#" gives the same two elements.
                    String[] links = car_sales.getUrls().split("#");
                    // A URL string made only of '#' characters splits to an empty array, which is
                    // the case the else branch handles.
                    if (links.length > 0) {
                        link1 = links[0];
                        edCarsalesLink1.setText(Html.fromHtml(getLinkText(links[0])));
                    } else {
                        edCarsalesLink1.setVisibility(View.GONE);
                    }

                    if (links.length > 1) {
                        link2 = links[1];
                        edCarsalesLink2.setText(Html.fromHtml(getLinkText(links[1])));
                    } else {
                        edCarsalesLink2.setVisibility(View.GONE);
                    }

                    if (links.length > 2) {
                        link3 = links[2];
                        edCarsalesLink3.setText(Html.fromHtml(getLinkText(links[2])));
                    } else {
                        edCarsalesLink3.setVisibility(View.GONE);
                    }
                }
            }

            //gum_tree

            if (gum_tree == null || gum_tree.getAvgPrice().isEmpty() || gum_tree.getUrls().isEmpty()) {
                // Same hiding rule as the first block, applied to the second array entry.
                findViewById(R.id.label_gumtree).setVisibility(View.GONE);
                findViewById(R.id.border_gumtree).setVisibility(View.GONE);
                edGumtreeAvgValue.setVisibility(View.GONE);
                edGumtreeMinValue.setVisibility(View.GONE);
                edGumtreeLink1.setVisibility(View.GONE);
                edGumtreeLink2.setVisibility(View.GONE);
                edGumtreeLink3.setVisibility(View.GONE);
            } else {
                found2 = true;
                advertisemnt = true;
                edGumtreeMinValue.setText("Min Value:" + gum_tree.getMinPrice());
                edGumtreeAvgValue.setText("Avg Value:"+ gum_tree.getAvgPrice());
                if (!gum_tree.getUrls().isEmpty()) {
                    // Same '#'-separated format as the first block, filling link4–link6.
                    String[] links = gum_tree.getUrls().split("#");
                    if (links.length > 0) {
                        link4 = links[0];
                        edGumtreeLink1.setText(Html.fromHtml(getLinkText(links[0])));
                    }
                    if (links.length > 1) {
                        link5 = links[1];
                        edGumtreeLink2.setText(Html.fromHtml(getLinkText(links[1])));
                    } else {
                        edGumtreeLink2.setVisibility(View.GONE);
                    }
                    if (links.length > 2) {
                        link6 = links[2];
                        edGumtreeLink3.setText(Html.fromHtml(getLinkText(links[2])));
                    } else {
                        edGumtreeLink3.setVisibility(View.GONE);
                    }

                }
            }

            //cars_guides

            if (cars_guides == null || cars_guides.getAvgPrice().isEmpty() || cars_guides.getUrls().isEmpty()) {
                // Same hiding rule, applied to the third array entry.
                findViewById(R.id.label_carsguide).setVisibility(View.GONE);
                findViewById(R.id.border_carsguide).setVisibility(View.GONE);
                edCarsGuideAvgValue.setVisibility(View.GONE);
                edCarsGuideMinValue.setVisibility(View.GONE);
                edCarsGuideLink1.setVisibility(View.GONE);
                edCarsGuideLink2.setVisibility(View.GONE);
                edCarsGuideLink3.setVisibility(View.GONE);
            } else {
                found3 = true;
                advertisemnt = true;
                edCarsGuideMinValue.setText("Min Value:" + cars_guides.getMinPrice());
                edCarsGuideAvgValue.setText("Avg Value:"+cars_guides.getAvgPrice());
                if (!cars_guides.getUrls().isEmpty()) {
                    // Same '#'-separated format, filling link7–link9.
                    String[] links = cars_guides.getUrls().split("#");
                    if (links.length > 0) {
                        link7 = links[0];
                        edCarsGuideLink1.setText(Html.fromHtml(getLinkText(links[0])));
                    }
                    if (links.length > 1) {
                        link8 = links[1];
                        edCarsGuideLink2.setText(Html.fromHtml(getLinkText(links[1])));
                    } else {
                        edCarsGuideLink2.setVisibility(View.GONE);
                    }
                    if (links.length > 2) {
                        link9 = links[2];
                        edCarsGuideLink3.setText(Html.fromHtml(getLinkText(links[2])));
                    } else {
                        edCarsGuideLink3.setVisibility(View.GONE);
                    }

                }
            }
        } catch (JSONException e) {
            // Only the parsing and decoding steps throw JSONException, so a failure happens before
            // any block is processed; advertisemnt is still false and the check below shows the
            // no-result state.
            e.printStackTrace();
        }
        // Runs on every path except the early return for an empty array.
        if (!advertisemnt) noadvertisment(false);
        else noadvertisment(true);
    }

    /**
     * Wraps the URL in an anchor with a fixed label; Html.fromHtml turns it into a URL span that
     * the link views can open.
     */
    public String getLinkText(String url) {
        return "<a href='" + url + "'> Link for car </a>";
    }

    /**
     * Gives every link view a placeholder anchor with an empty href. LinkMovementMethod is what
     * makes the span react to taps. onCreate later overwrites the text of each link it actually
     * shows.
     */
    public void populateViews() {
        edCarsalesLink1.setClickable(true);
        edCarsalesLink1.setMovementMethod(LinkMovementMethod.getInstance());
        edCarsalesLink1.setText(Html.fromHtml(getLinkText("")));

        edCarsalesLink2.setClickable(true);
        edCarsalesLink2.setMovementMethod(LinkMovementMethod.getInstance());
        edCarsalesLink2.setText(Html.fromHtml(getLinkText("")));

        edCarsalesLink3.setClickable(true);
        edCarsalesLink3.setMovementMethod(LinkMovementMethod.getInstance());
        edCarsalesLink3.setText(Html.fromHtml(getLinkText("")));

        edGumtreeLink1.setClickable(true);
        edGumtreeLink1.setMovementMethod(LinkMovementMethod.getInstance());
        edGumtreeLink1.setText(Html.fromHtml(getLinkText("")));

        edGumtreeLink2.setClickable(true);
        edGumtreeLink2.setMovementMethod(LinkMovementMethod.getInstance());
        edGumtreeLink2.setText(Html.fromHtml(getLinkText("")));

        edGumtreeLink3.setClickable(true);
        edGumtreeLink3.setMovementMethod(LinkMovementMethod.getInstance());
        edGumtreeLink3.setText(Html.fromHtml(getLinkText("")));

        edCarsGuideLink1.setClickable(true);
        edCarsGuideLink1.setMovementMethod(LinkMovementMethod.getInstance());
        edCarsGuideLink1.setText(Html.fromHtml(getLinkText("")));

        edCarsGuideLink2.setClickable(true);
        edCarsGuideLink2.setMovementMethod(LinkMovementMethod.getInstance());
        edCarsGuideLink2.setText(Html.fromHtml(getLinkText("")));

        edCarsGuideLink3.setClickable(true);
        edCarsGuideLink3.setMovementMethod(LinkMovementMethod.getInstance());
        edCarsGuideLink3.setText(Html.fromHtml(getLinkText("")));

        // The button only triggers sendSMS, which reads whatever state onCreate left behind.
        btnSendSMS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendSMS();
            }
        });
    }

    /**
     * Builds the message from the text currently displayed, prefixes included, plus the raw link
     * strings. A link field that was never set is still null and is left out.
     */
    public void sendSMS(){
        // ACTION_VIEW with the MIME type vnd.android-dir/mms-sms and an sms_body extra opens a
        // messaging composer with the text filled in. For example, if only the first block is
        // shown with two links, the message is "Min Vale: X\nAvg Vale: Y\nlinkA\nlinkB\n".
        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        String message = "";
        if (found1) {
            message += edCarsalesMinValue.getText().toString() + "\n";
            message += edCarsalesAvgValue.getText().toString() + "\n";
            if (link1 != null) message += link1 + "\n";
            if (link2 != null) message += link2 + "\n";
            if (link3 != null) message += link3 + "\n";
        }

        if (found2) {
            message += edGumtreeMinValue.getText().toString() + "\n";
            message += edGumtreeAvgValue.getText().toString() + "\n";
            if (link4 != null) message += link4 + "\n";
            if (link5 != null) message += link5 + "\n";
            if (link6 != null) message += link6 + "\n";
        }
        if (found3) {
            message += edCarsGuideMinValue.getText().toString() + "\n";
            message += edCarsGuideAvgValue.getText().toString() + "\n";
            if (link7 != null) message += link7 + "\n";
            if (link8 != null) message += link8 + "\n";
            if (link9 != null) message += link9 + "\n";
        }
        sendIntent.putExtra("sms_body", message);
        sendIntent.setType("vnd.android-dir/mms-sms");
        try {
            startActivity(sendIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(), "No messaging app found", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Each cast assumes the layout id refers to a TextView or Button; findViewById only finds them
     * after setContentView has run.
     */
    public void initializeViews() {
        edCarsalesMinValue = (TextView) findViewById(R.id.carsales_min_value);
        edCarsalesAvgValue = (TextView) findViewById(R.id.carsales_avg_value);
        edCarsalesLink1 = (TextView) findViewById(R.id.carsales_link1);
        edCarsalesLink2 = (TextView) findViewById(R.id.carsales_link2);
        edCarsalesLink3 = (TextView) findViewById(R.id.carsales_link3);

        edGumtreeMinValue = (TextView) findViewById(R.id.gumtree_min_value);
        edGumtreeAvgValue = (TextView) findViewById(R.id.gumtree_avg_value);
        edGumtreeLink1 = (TextView) findViewById(R.id.gumtree_link1);
        edGumtreeLink2 = (TextView) findViewById(R.id.gumtree_link2);
        edGumtreeLink3 = (TextView) findViewById(R.id.gumtree_link3);

        edCarsGuideMinValue = (TextView) findViewById(R.id.carsguide_min_value);
        edCarsGuideAvgValue = (TextView) findViewById(R.id.carsguide_avg_value);
        edCarsGuideLink1 = (TextView) findViewById(R.id.carsguide_link1);
        edCarsGuideLink2 = (TextView) findViewById(R.id.carsguide_link2);
        edCarsGuideLink3 = (TextView) findViewById(R.id.carsguide_link3);

        btnSendSMS = (Button)findViewById(R.id.btn_send_sms);
    }
    /**
     * false shows tv_no_advr and makes vie_advertisement INVISIBLE, so it keeps its space; true
     * removes the label with GONE and shows the container.
     */
    private void noadvertisment(boolean hasAdvertisement) {
        if (!hasAdvertisement) {
            //you do not have valid advertisement
            TextView textView = (TextView) findViewById(R.id.tv_no_advr);
            textView.setVisibility(View.VISIBLE);
            findViewById(R.id.vie_advertisement).setVisibility(View.INVISIBLE);
        } else {
            TextView textView = (TextView) findViewById(R.id.tv_no_advr);
            textView.setVisibility(View.GONE);
            findViewById(R.id.vie_advertisement).setVisibility(View.VISIBLE);
        }
    }

}
