/*
 * Shows a list of Car adverts in car_list_item rows, each with image, price, age of the ad, source
 * label, favourite toggle and visit-ad button. In DUPLICATE mode a row tap goes to the
 * OnListInteractionListener, and in any other mode it opens CarDetailsActivity with the Car as an
 * extra. Favourite state lives in AppPrefManager: each bind reads it to set the toggle, and
 * toggling writes it back, and in FAV mode an unfavourited car also leaves the shown list. The
 * list given to the constructor is edited in place by addToList, setList, clearAdapter and
 * removeFromList, each followed by notifyDataSetChanged.
 */
package torrotix.app.com.wholesaletrader.caoogle.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.ParseException;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import torrotix.app.com.wholesaletrader.R;
import torrotix.app.com.wholesaletrader.caoogle.customviews.FavView;
import torrotix.app.com.wholesaletrader.caoogle.enums.CarListScreenMode;
import torrotix.app.com.wholesaletrader.caoogle.model.Car;
import torrotix.app.com.wholesaletrader.caoogle.util.AppPrefManager;
import torrotix.app.com.wholesaletrader.caoogle.view.activity.CarDetailsActivity;

public class DuplicateAdapter extends RecyclerView.Adapter<DuplicateAdapter.AvertViewHolder> {

    public static final String TAG = "CarListAdapter";
    /**
     * Public and held by reference, so outside code can read or change it directly. Any such
     * change needs a notify call before the rows update.
     */
    public List<Car> advertList;
    private Context context;
    private OnListInteractionListener listener;
    /**
     * Fixed at construction, this decides what a row tap does and whether unfavouriting removes
     * the row.
     */
    private CarListScreenMode mode;

    public DuplicateAdapter(List<Car> adverts, Context context, CarListScreenMode mode) {
        this.context = context;
        this.advertList = adverts;
        this.mode = mode;
    }

    public void setListener(OnListInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public AvertViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.car_list_item, parent, false);
        AvertViewHolder holder = new AvertViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final AvertViewHolder holder, final int position) {
        final Car advert = advertList.get(position);
        // An empty image string loads the bundled placeholder instead, because Picasso rejects an
        // empty path. Both branches set an image, so a recycled holder never keeps the previous
        // car's picture.
        if (advert.getCarImage().isEmpty()) {
            Picasso.with(context).load(R.drawable.car_placeholder)
                    .fit()
                    .centerCrop()
                    .into(holder.carImage);
        } else {
            Picasso.with(context).load(advert.getCarImage())
                    .fit()
                    .centerCrop()
                    .into(holder.carImage);
        }

        // The title joins make, model, year and badge with hyphens, giving
        // "Make-Model-Year-Badge".
        holder.carName.setText(advert.getCarMake() + "-" + advert.getCarModel() + "-" + advert.getCarYear() + "-" + advert.getCarBadge());
        // The price gets a "$" prefix with no grouping, so 15000 shows as "$15000".
        holder.price.setText("$" + advert.getPriceNow());
        holder.fuelType.setText(advert.getCarFuelType());
        holder.mileage.setText(advert.getCarKmDriven() + " KM");
        // getAdDate turns the posting time into a relative label, or an empty string when the time
        // does not parse.
        holder.adDate.setText(getAdDate(advert.getDateTimeOfAd()));
        holder.make.setText(advert.getCarMake());
        holder.model.setText(advert.getCarModel());
        Log.i("Source", advert.getSourceOfAd());
        // The source label is matched by substring, in this order, and the first match wins. A
        // source containing none of these strings clears the label, since holders are recycled.
        if (advert.getSourceOfAd().contains("Carsales")) {
            holder.adSource.setText("CarSales");
        } else if (advert.getSourceOfAd().contains("Gumtree")) {
            holder.adSource.setText("GumTree");
        } else if (advert.getSourceOfAd().contains("Carguide")) {
            holder.adSource.setText("CarsGuide");
        } else {
            holder.adSource.setText("");
        }

        // The mode is checked when the tap happens, not at bind time.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In DUPLICATE mode the listener must already be set through setListener.
                if (mode == CarListScreenMode.DUPLICATE) {
                    listener.onItemClick(advert);
                } else {
                    Intent intent = new Intent(context, CarDetailsActivity.class);
                    // Sends the Car at the bound position under the "AdObj" extra. putExtra
                    // accepts it only as a Serializable or Parcelable.
                    intent.putExtra("AdObj", advertList.get(position));
                    context.startActivity(intent);
                }
            }
        });
        // Opens the car's ad URL with ACTION_VIEW, so whichever app handles the link shows it. As
        // with the detail screen, the context must be an Activity because no new-task flag is set.
        holder.visitAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = advert.getCarAdUrl();
                Intent viewIntent =
                        new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url));
                context.startActivity(viewIntent);
            }
        });

        // The toggle is set on every bind from the saved favourites, because a recycled holder may
        // still show another car's state.
        if (isInTheFavList(advert)) {
            holder.favView.setCheck(true);
        } else {
            holder.favView.setCheck(false);
        }

        // Replaces the previous car's listener on this recycled holder. A change mirrors the new
        // state on the view, then saves or removes this car in the favourites.
        holder.favView.setStateChangeListener(new FavView.OnStateChangedListener() {
            @Override
            public void onStateChanged(boolean isChecked) {
                holder.favView.setState(isChecked);
                if (isChecked) {
                    addToFavList(advert);
                } else {
                    removeFromList(advert);
                }
            }
        });
    }

    /**
     * Reads by position straight from the held list, so a position outside 0 to size-1 throws from
     * List.get.
     */
    public Car getItem(int position) {
        return advertList.get(position);
    }

    /**
     * Stores the car through AppPrefManager without a redraw, since the toggle already shows the
     * new state.
     */
    private void addToFavList(Car car) {
        AppPrefManager.getInstance(context).saveFavCarList(car);
    }

    /**
     * Removes the car from the saved favourites. In FAV mode List.remove also drops the first
     * entry equal to it by Car.equals, so the row disappears. A redraw runs in every mode.
     */
    private void removeFromList(Car car) {
        AppPrefManager.getInstance(context).removeFromFavList(car);
        if (mode == CarListScreenMode.FAV) {
            advertList.remove(car);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return advertList.size();
    }

    /**
     * Dedupes by ad id rather than equals: an incoming car is skipped when any held car has the
     * same getAddId. Kept cars join this.advertList during the loop, so a later car in the same
     * batch with a repeated id is skipped too. The work grows as incoming size times held size.
     */
    public void addToList(List<Car> advertList) {
        for (Car data : advertList) {
            Boolean isDuplicate = false;
            for (int i = 0; i < this.advertList.size(); i++)
                if (this.advertList.get(i).getAddId().equals(data.getAddId())) {
                    isDuplicate = true;
            }
            if(isDuplicate == false) {
                this.advertList.add(data);
            }
        }
        notifyDataSetChanged();
    }

    public void setList(List<Car> advertList) {
        // Copied first, so the adapter's own list may be passed.
        advertList = new ArrayList<>(advertList);
        // Clearing and refilling keeps the same list object, so the caller's reference stays in
        // step with what is shown.
        this.advertList.clear();
        this.advertList.addAll(advertList);
        notifyDataSetChanged();
    }

    /**
     * Empties the held list object itself, so the caller's list from the constructor is emptied
     * too.
     */
    public void clearAdapter() {
        advertList.clear();
        notifyDataSetChanged();
    }

    /**
     * Reads the saved favourites from AppPrefManager on each call and scans them with Car.equals.
     * A null saved list counts as no favourites.
     */
    private boolean isInTheFavList(Car car) {
        List<Car> favCars = AppPrefManager.getInstance(context).getFavCarList();
        if (favCars != null) {
            for (Car tempCar : favCars) {
                if (tempCar.equals(car)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Called from the row click handler only in DUPLICATE mode, with the tapped Car.
     */
    public interface OnListInteractionListener {
        void onItemClick(Car car);
    }

    /**
     * Each child view is looked up once per inflated row. adSource is the view with id gumtree,
     * and mileage the one with id milage.
     */
    class AvertViewHolder extends RecyclerView.ViewHolder {
        ImageView carImage;
        TextView carName;
        TextView fuelType;
        TextView price;
        TextView adDate;
        TextView adSource;
        TextView mileage;
        RelativeLayout rootView;
        FavView favView;
        Button visitAd;
        TextView make;
        TextView model;

        AvertViewHolder(View itemView) {
            super(itemView);
            favView = (FavView) itemView.findViewById(R.id.fav);
            carImage = (ImageView) itemView.findViewById(R.id.ad_car_image);
            carName = (TextView) itemView.findViewById(R.id.ad_car_name);
            fuelType = (TextView) itemView.findViewById(R.id.fuel);
            price = (TextView) itemView.findViewById(R.id.price);
            adSource = (TextView) itemView.findViewById(R.id.gumtree);
            mileage = (TextView) itemView.findViewById(R.id.milage);
            make = (TextView) itemView.findViewById(R.id.make);
            model = (TextView) itemView.findViewById(R.id.model);
            visitAd = (Button) itemView.findViewById(R.id.btn_visit_ad);
            rootView = (RelativeLayout) itemView.findViewById(R.id.ad_list_root);
            adDate = (TextView) itemView.findViewById(R.id.tv_ad_date);

        }
    }

    /**
     * Counts whole days from the later of daystart and today up to dayend, both given as
     * "yyyy-MM-dd", and words the count. A daystart in the past is raised to today. Zero gives
     * "Today" and 1 gives "1 Day ago". A negative count uses its absolute value, so an end 2 days
     * before today and an end 2 days after both give "2 Days ago".
     */
    public String get_count_of_days(String daystart, String dayend) {


        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd", Locale.getDefault());


        Date beginningDate = null, endingDate = null;
        Date todayDate = null;
        {
            try {

                beginningDate = dateFormat.parse(daystart);
                endingDate = dateFormat.parse(dayend);

                // Formatting today and then parsing it drops the time of day, so today compares
                // with the parsed inputs as a plain date.
                todayDate = (dateFormat.parse(dateFormat.format(new Date())));
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (java.text.ParseException e) {
                e.printStackTrace();
            }
        }


        int beginYear, beginMonth, beginDay;


        // The start is the later of daystart and today. Equal dates take the today branch, which
        // gives the same date.
        if (beginningDate.after(todayDate)) {
            Calendar beginCalendar = Calendar.getInstance();
            beginCalendar.setTime(beginningDate);

            beginYear = beginCalendar.get(Calendar.YEAR);
            beginMonth = beginCalendar.get(Calendar.MONTH);
            beginDay = beginCalendar.get(Calendar.DAY_OF_MONTH);

        } else {

            Calendar beginCalendar = Calendar.getInstance();
            beginCalendar.setTime(todayDate);

            beginYear = beginCalendar.get(Calendar.YEAR);
            beginMonth = beginCalendar.get(Calendar.MONTH);
            beginDay = beginCalendar.get(Calendar.DAY_OF_MONTH);
        }

        int endingYear, endingMonth, endingDay;


        Calendar endingCalendar = Calendar.getInstance();
        endingCalendar.setTime(endingDate);

        endingYear = endingCalendar.get(Calendar.YEAR);
        endingMonth = endingCalendar.get(Calendar.MONTH);
        endingDay = endingCalendar.get(Calendar.DAY_OF_MONTH);


        // Fresh cleared calendars set from year, month and day alone sit at midnight of each date,
        // so the millisecond difference spans whole days.
        Calendar beginCalendar = Calendar.getInstance();
        Calendar endingCalendar1 = Calendar.getInstance();

        beginCalendar.clear();
        beginCalendar.set(beginYear, beginMonth, beginDay);

        endingCalendar1.clear();
        endingCalendar1.set(endingYear, endingMonth, endingDay);


        long differenceInMilliSeconds = endingCalendar1.getTimeInMillis() - beginCalendar.getTimeInMillis();
        // Dividing by a float day length and casting to int cuts toward zero; an exact 3 days
        // gives 3.0 and then 3.
        float differenceInDays = differenceInMilliSeconds / (1000 * 60 * 60 * 24f);

        String daysBetween = "";
        int AllDays = (int) differenceInDays;
        daysBetween = daysBetween + AllDays;

        String value = "";

        if (AllDays == 0) {
            value = value + "Today";
        } else if (AllDays == 1) {
            value = AllDays+" Day ago";
        }else if(AllDays < 0) {
            String sta = String.valueOf(AllDays * -1);

            if(sta.equals("1")) {
                value = sta+" Day ago";
            }
            else {
                value = sta+" Days ago";
            }
        } else {
            value = AllDays+" Days ago";
        }
        return value;
    }


    /**
     * Turns a "yyyy-MM-dd HH:mm:ss" posting time, read in the device's default time zone, into a
     * label of how long ago it was.
     */
    private String getAdDate(String postedDate) {

        String result = "";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            Date date = format.parse(postedDate);

            Date currentDate = new Date();


            Log.i(TAG, String.valueOf(currentDate.getMinutes()));


            // Each unit is the whole-number division of the one before it. A month counts as 30
            // days and a year as 12 such months.
            long diff = currentDate.getTime() - date.getTime();

            long seconds = diff / 1000;
            long minutes = seconds / 60;
            long hours = minutes / 60;
            long day = hours / 24;
            long weeks = day / 7;
            long month = day / 30;
            long years = month / 12;

            // Each suffix is plural only when its count is above 1, so a count of 1 reads "Hour
            // ago", "Day ago" and so on. Minutes of 1 or less read "Just Now" instead.
            String minu = "Minutes ago";

            if (minutes > 1) {
                minu = "Minutes ago";
            } else {
                minu = "Just Now";
            }

            String hou = "Hours ago";

            if (hours > 1) {
                hou = "Hours ago";
            } else {
                hou = "Hour ago";
            }

            String da = "Days ago";

            if (day > 1) {
                da = "Days ago";
            } else {
                da = "Day ago";
            }

            String we = "Weeks ago";

            if (weeks > 1) {
                we = "Weeks ago";
            } else {
                we = "Week ago";
            }
            String mo = "Months ago";

            if (month > 1) {
                mo = "Months ago";
            } else {
                mo = "Month ago";
            }

            String ye = "Years ago";

            if (years > 1) {
                ye = "Years ago";
            } else {
                ye = "Year ago";
            }


            // The branches are checked in this order. 2–59 minutes gives "N Minutes ago", and 0–1
            // minute gives " Just Now" with a leading space. After that come hours under 24, days
            // under 7, weeks under a month, months under 12, then years. A future timestamp makes
            // minutes negative, so it shows " Just Now". For example, 40 days gives weeks = 5 and
            // month = 1, which shows "1 Month ago".
            if (minutes < 60 && minutes > 1) {
                return String.valueOf(minutes) + " " + minu;
            } else if (minutes <= 1) {
                return " " + minu;
            } else if (hours < 24) {
                // For example, 90 minutes fails both minute tests, gives hours = 1 and shows "1
                // Hour ago".
                return String.valueOf(hours) + " " + hou;
            } else if (day < 7) {
                return String.valueOf(day) + " " + da;
            } else if (month < 1) {
                // Days 7 to 29 land here; 20 days gives weeks = 2 and "2 Weeks ago".
                return String.valueOf(weeks) + " " + we;
            } else if (month < 12) {
                return String.valueOf(month) + " " + mo;
            } else {
                // 365 days gives month = 12 and years = 1, shown as "1 Year ago".
                return String.valueOf(years) + " " + ye;
            }

        } catch (ParseException e1) {
            e1.printStackTrace();
        } catch (java.text.ParseException e) {
            e.printStackTrace();
        }

        // Reached only when parsing fails, since every branch above returns.
        return result;
    }


}
