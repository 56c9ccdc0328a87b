/*
 * Shows one car passed in the launching Intent under the "CarObj" extra. onCreate reads the Car,
 * builds a photo slider from its five file slots and fills a column of text views with its
 * details. An app bar listener shows "make model" as the toolbar title only while the bar is fully
 * collapsed. The slider's auto-paging is stopped in onStop and started again in onRestart, so it
 * is halted while the screen is hidden.
 */
package torrotix.app.com.wholesaletrader.CarData;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.TextView;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;

import java.util.HashMap;

import torrotix.app.com.wholesaletrader.R;
import torrotix.app.com.wholesaletrader.caoogle.rest.ApiClient;

public class CarDetailsActivity extends AppCompatActivity implements BaseSliderView.OnSliderClickListener, ViewPagerEx.OnPageChangeListener{

    /**
     * Set in onCreate and used again by onStop and onRestart, which the lifecycle only calls after
     * onCreate has run.
     */
    private SliderLayout mSlider;
    /**
     * Read from the Intent in onCreate; if the "CarObj" extra is absent this is null and the
     * getter calls below throw.
     */
    private Car objCar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_deatils);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);

        objCar = (Car) getIntent().getSerializableExtra("CarObj");

        final CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // Records whether the title is currently shown, so the blank title is set once when
            // leaving the collapsed state rather than on every offset change.
            boolean isShow = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The range is read on the first callback, once the layout is measured; -1 means
                // not read yet, and later changes to the range are not picked up.
                if(scrollRange == -1){
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset runs from 0 when expanded to -scrollRange when collapsed: with a
                // range of 420, an offset of -420 sums to 0 and shows the title, while -300 sums
                // to 120 and clears it if shown.
                if(scrollRange + verticalOffset == 0){
                    collapsingToolbarLayout.setTitle(objCar.getMake() + " " + objCar.getModel());
                    isShow = true;
                }else if(isShow){
                    collapsingToolbarLayout.setTitle(" ");
                    isShow = false;
                }
            }
        });

        mSlider = (SliderLayout)findViewById(R.id.slider);

        // Keys "1" to "5" name the file slot each photo URL came from.
        HashMap<String,String> url_maps = new HashMap<String, String>();

        boolean photoExist = false;
        // Each getFileN result must be non-null, since isEmpty is called on it directly; an empty
        // name means no photo in that slot. For car ID 12 and file a.jpg the URL ends in
        // /uploads/12/a.jpg under ApiClient.HOST.
        if(!objCar.getFile1().isEmpty()){
            photoExist = true;
            url_maps.put("1", "http://" + ApiClient.HOST + "/dealer/admin_staging/scripts/uploads/" + objCar.getCarID() + "/" + objCar.getFile1());
        }
        if(!objCar.getFile2().isEmpty()){
            photoExist = true;
            url_maps.put("2", "http://" + ApiClient.HOST + "/dealer/admin_staging/scripts/uploads/" + objCar.getCarID() + "/" + objCar.getFile2());
        }
        if(!objCar.getFile3().isEmpty()){
            photoExist = true;
            url_maps.put("3", "http://" + ApiClient.HOST + "/dealer/admin_staging/scripts/uploads/" + objCar.getCarID() + "/" + objCar.getFile3());
        }
        if(!objCar.getFile4().isEmpty()){
            photoExist = true;
            url_maps.put("4", "http://" + ApiClient.HOST + "/dealer/admin_staging/scripts/uploads/" + objCar.getCarID() + "/" + objCar.getFile4());
        }
        if(!objCar.getFile5().isEmpty()){
            photoExist = true;
            url_maps.put("5", "http://" + ApiClient.HOST + "/dealer/admin_staging/scripts/uploads/" + objCar.getCarID() + "/" + objCar.getFile5());
        }

        // With no photo in any slot, one placeholder slide is shown, and it gets no click
        // listener.
        if(!photoExist){

            TextSliderView textSliderView = new TextSliderView(this);

            textSliderView
                    .image(R.drawable.car_placeholder)
                    .setScaleType(BaseSliderView.ScaleType.Fit);

            mSlider.addSlider(textSliderView);

        } else {
            // Slides follow the HashMap's keySet order, which HashMap does not define as "1" to
            // "5".
            for (String name : url_maps.keySet()) {
                TextSliderView textSliderView = new TextSliderView(this);
                Log.i("test", url_maps.get(name));
                textSliderView
                        .image(url_maps.get(name))
                        .setScaleType(BaseSliderView.ScaleType.Fit)
                        .setOnSliderClickListener(this);

                mSlider.addSlider(textSliderView);
            }
        }

        mSlider.setCustomAnimation(new DescriptionAnimation());
        mSlider.setDuration(50000);
        // Page events come to this activity, whose three handlers below take no action.
        mSlider.addOnPageChangeListener(this);


        TextView carTitle = (TextView) findViewById(R.id.car_details_title);
        TextView carMake = (TextView) findViewById(R.id.car_details_make);
        TextView carModel = (TextView) findViewById(R.id.car_details_model);
        TextView carRegNumber = (TextView) findViewById(R.id.car_registration_number);
        TextView carRegExpiry = (TextView) findViewById(R.id.car_registration_expiry);
        TextView carBuild = (TextView) findViewById(R.id.car_build_date);
        TextView carCompliance = (TextView) findViewById(R.id.car_compliance_date);
        TextView carTransmission = (TextView) findViewById(R.id.car_transmission);
        TextView carKM = (TextView) findViewById(R.id.car_km_driven);
        TextView carFuel = (TextView) findViewById(R.id.car_fuel_type);
        TextView carDrive = (TextView) findViewById(R.id.car_drive_type);
        TextView carComments = (TextView) findViewById(R.id.car_comments);
        TextView carRating = (TextView) findViewById(R.id.car_rating);
        TextView carVin = (TextView) findViewById(R.id.car_vin);

        // Empty fields skip setText, so those views keep the text the layout gives them; a
        // non-empty make with an empty model gives a title with a trailing space.
        if(!objCar.getMake().isEmpty()){
            carTitle.setText(objCar.getMake() + " " + objCar.getModel());
        }
        if(!objCar.getMake().isEmpty()){
            carMake.setText(objCar.getMake());
        }
        if(!objCar.getModel().isEmpty()){
            carModel.setText(objCar.getModel());
        }
        if(!objCar.getRegistrationNumber().isEmpty()){
            carRegNumber.setText(objCar.getRegistrationNumber());
        }
        if(!objCar.getRegistrationExpiry().isEmpty()){
            carRegExpiry.setText(objCar.getRegistrationExpiry());
        }
        if(!objCar.getBuildDate().isEmpty()){
            carBuild.setText(objCar.getBuildDate());
        }
        if(!objCar.getComplianceDate().isEmpty()){
            carCompliance.setText(objCar.getComplianceDate());
        }
        if(!objCar.getTransmission().isEmpty()){
            carTransmission.setText(objCar.getTransmission());
        }
        if(!objCar.getKmDriven().isEmpty()){
            carKM.setText(objCar.getKmDriven());
        }
        if(!objCar.getFuelType().isEmpty()){
            carFuel.setText(objCar.getFuelType());
        }
        if(!objCar.getDriveType().isEmpty()){
            carDrive.setText(objCar.getDriveType());
        }
        if(!objCar.getComments().isEmpty()){
            carComments.setText(objCar.getComments());
        }
        if(!objCar.getRating().isEmpty()){
            carRating.setText(objCar.getRating());
        }
        if(!objCar.getVin().isEmpty()){
            carVin.setText(objCar.getVin());
        }


    }

    @Override
    protected void onStop() {
        // Halts paging while the screen is hidden; onRestart starts it again on return.
        mSlider.stopAutoCycle();
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back on screen: the slider pages on again.
        mSlider.startAutoCycle();
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
