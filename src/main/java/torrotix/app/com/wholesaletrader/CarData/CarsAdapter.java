/*
 * Binds a list of Car objects to RecyclerView rows showing make and model, a transmission and fuel
 * line, and the first photo, and opens CarDetailsActivity for a tapped row. FilterList narrows the
 * rows by a case-insensitive substring of the make by pointing mFilterArray at a new list or back
 * at the original. getItemCount, onBindViewHolder and the click listener all read whichever list
 * is current.
 */
package torrotix.app.com.wholesaletrader.CarData;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import torrotix.app.com.wholesaletrader.R;
import torrotix.app.com.wholesaletrader.caoogle.rest.ApiClient;

public  class CarsAdapter extends RecyclerView.Adapter<CarsAdapter.CarsViewHolder> {

    /**
     * Both lists start as the caller's list reference; FilterList only reassigns mFilterArray, so
     * mOriginalArray stays the full source.
     */
    Context context;
    List<Car> mFilterArray;
    List <Car> mOriginalArray;
    public CarsAdapter(List<Car> array, Context context) {
        this.context = context;
        mFilterArray = array;
        mOriginalArray = array;
    }

    @Override
    public CarsViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        //viewType is useful to inflate different types of layouts.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cars_list_item, parent, false);
        return new CarsViewHolder(v);
    }



    public class CarsViewHolder extends RecyclerView.ViewHolder {
        public TextView carName;
        public TextView carType;
        public ImageView carImage;
        public LinearLayout rootView;

        public CarsViewHolder(View itemView) {
            super(itemView);
            carName = (TextView) itemView.findViewById(R.id.car_name);
            carType = (TextView) itemView.findViewById(R.id.car_type);
            carImage = (ImageView) itemView.findViewById(R.id.car_image);
            rootView = (LinearLayout) itemView.findViewById(R.id.car_list_root);
        }
    }

    @Override
    public void onBindViewHolder(CarsViewHolder holder, final int pos) {


        Car currentCar = mFilterArray.get(pos);

        holder.carName.setText(currentCar.getMake() + " " + currentCar.getModel());

        String carType = "";
        // With "Auto" and "Petrol" the line reads "Auto * Petrol"; with an empty transmission and
        // "Diesel" it reads " * Diesel".
        if(!currentCar.getTransmission().isEmpty()){
            carType = carType + currentCar.getTransmission();
        }
        if(!currentCar.getFuelType().isEmpty()){
            carType = carType + " * " + currentCar.getFuelType();
        }
        holder.carType.setText(carType);

        if(!currentCar.getFile1().isEmpty()){
            String imageURL = "http://" + ApiClient.HOST + "/dealer/admin_staging/scripts/uploads/" + currentCar.getCarID()
                    + "/" + currentCar.getFile1();
            Log.i("CarAdapter","URL: " + imageURL);
            Picasso.with(context).load(imageURL).into(holder.carImage);
        } else {
            // A recycled row would otherwise keep the previous car's image.
            holder.carImage.setImageResource(R.drawable.car_placeholder);
        }


        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up the car when clicked, using the position fixed at bind time.
                startCarDetailsActivity(mFilterArray.get(pos));
            }
        });

    }

    public void startCarDetailsActivity(Car inFoundCar){

        Intent detailsIntent = new Intent(context, CarDetailsActivity.class);
        // The key must match the one CarDetailsActivity reads with getSerializableExtra.
        detailsIntent.putExtra("CarObj", inFoundCar);

        context.startActivity(detailsIntent);
    }

    @Override
    public int getItemCount() {
        return mFilterArray.size();
    }

    public void FilterList(String inMake){
        if(inMake.isEmpty()){
            mFilterArray = mOriginalArray;

        } else {
            mFilterArray = new ArrayList<Car>();
            for(Car currCar: mOriginalArray){
                // Query "TOY" is lowercased to "toy" and matches "Toyota"; it does not match
                // "Honda".
                if(currCar.getMake().toLowerCase().contains(inMake.toLowerCase())){
                    mFilterArray.add(currCar);
                }
            }
            // No match: fall back to showing every car
            if(mFilterArray.size() == 0){
                mFilterArray = mOriginalArray;
            }
        }
        // Rebinds every row, since mFilterArray may now be a different list instance.
        notifyDataSetChanged();
    }
}
