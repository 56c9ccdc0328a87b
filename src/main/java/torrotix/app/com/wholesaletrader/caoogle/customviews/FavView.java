/*
 * A star toggle: each tap on its image flips a boolean state, swaps between the filled and empty
 * star backgrounds and passes the new value to the listener, if one is set. setCheck sets the flag
 * and the image together, while setState changes only the flag. The position value is only stored
 * and returned for callers.
 */
package torrotix.app.com.wholesaletrader.caoogle.customviews;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import torrotix.app.com.wholesaletrader.R;

public class FavView extends LinearLayout {

    private ImageView imageView;
    private OnStateChangedListener listener;
    /**
     * Still false when the constructors call init, since field initializers run before the rest of
     * the constructor body, so a new view always starts with the empty star.
     */
    private boolean state = false;
    private int posistion;
    private View rootView;


    public FavView(Context context) {
        super(context);
        if (!isInEditMode()) {
            init(context);
        }
    }

    public FavView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            init(context);
        }
    }

    public FavView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            init(context);
        }
    }

    /**
     * The image is left as it is until the next tap or setCheck, so the star shown can differ from
     * isState after this call.
     */
    public void setState(boolean state) {
        this.state = state;
    }

    public boolean isState() {
        return state;
    }

    public int getPosistion() {
        return posistion;
    }

    public void setPosistion(int posistion) {
        this.posistion = posistion;
    }

    void init(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        rootView = layoutInflater.inflate(R.layout.fav_view, this);
        imageView = rootView.findViewById(R.id.imageViewFav);
        if (state)
            changeBackground(imageView, R.drawable.ic_car_list_star_filled);
        else
            changeBackground(imageView, R.drawable.ic_car_list_star_empty);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!state) {
                    state = true;

                    changeBackground(imageView, R.drawable.ic_car_list_star_filled);
                } else {
                    state = false;
                    changeBackground(imageView, R.drawable.ic_car_list_star_empty);
                }
                // With no listener set, a tap still toggles the state and the star.
                if (listener != null)
                    listener.onStateChanged(state);
            }
        });

    }

    public void setStateChangeListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Below Jelly Bean the background is left unchanged, even though callers still flip state.
     */
    public void changeBackground(ImageView img, int drawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            img.setBackgroundResource(drawable);
        }
    }


    public interface OnStateChangedListener {
        void onStateChanged(boolean state);
    }

    public void setCheck(boolean check) {
        if (check) {
            changeBackground(imageView, R.drawable.ic_car_list_star_filled);
            state = true;
        } else {
            changeBackground(imageView, R.drawable.ic_car_list_star_empty);
            state = false;
        }

    }
}
