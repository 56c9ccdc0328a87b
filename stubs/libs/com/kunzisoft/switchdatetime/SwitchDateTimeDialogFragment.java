/*
 * Builds the whole dialog in code as a header, a DatePicker and a TimePicker stacked in a
 * ScrollView inside an AlertDialog, so both pickers show at once. The SwitchDateTime library
 * instead switches between a calendar view and a clock view, which is why startAtCalendarView and
 * setHighlightAMPMSelection have empty bodies here. The minimum and maximum only limit the
 * DatePicker; the time is checked against them only when a button is clicked.
 */
package com.kunzisoft.switchdatetime;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the SwitchDateTime library: a dialog with a header showing the picked day and
 * month, a DatePicker and a TimePicker (built in code), and positive/negative buttons that hand
 * the chosen date and time, kept within the minimum and maximum, to the listener.
 */
public class SwitchDateTimeDialogFragment extends DialogFragment {
    private static final String KEY_TITLE = "title";
    private static final String KEY_POSITIVE = "positive";
    private static final String KEY_NEGATIVE = "negative";

    private Date minimumDateTime;
    private Date maximumDateTime;
    private Date defaultDateTime = new Date();
    private boolean is24HoursMode;
    private SimpleDateFormat dayAndMonthFormat = new SimpleDateFormat("d MMMM", Locale.getDefault());
    private OnButtonClickListener onButtonClickListener;

    public static SwitchDateTimeDialogFragment newInstance(String title, String positiveButton, String negativeButton) {
        SwitchDateTimeDialogFragment fragment = new SwitchDateTimeDialogFragment();
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putString(KEY_POSITIVE, positiveButton);
        args.putString(KEY_NEGATIVE, negativeButton);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The date picker always comes first, above the time picker.
     */
    public void startAtCalendarView() {
    }

    public void set24HoursMode(boolean is24HoursMode) {
        this.is24HoursMode = is24HoursMode;
    }

    /**
     * The platform TimePicker marks AM/PM itself.
     */
    public void setHighlightAMPMSelection(boolean highlight) {
    }

    public void setMinimumDateTime(Date minimumDateTime) {
        this.minimumDateTime = minimumDateTime;
    }

    public void setMaximumDateTime(Date maximumDateTime) {
        this.maximumDateTime = maximumDateTime;
    }

    public void setDefaultDateTime(Date defaultDateTime) {
        this.defaultDateTime = defaultDateTime;
    }

    /**
     * The header format may hold only day and month fields.
     */
    public void setSimpleDateMonthAndDayFormat(SimpleDateFormat format) throws SimpleDateMonthAndDayFormatException {
        if (!format.toPattern().matches("[dM\\W]*")) {
            throw new SimpleDateMonthAndDayFormatException(format.toPattern() + " isn't allowed, use only d and M");
        }
        dayAndMonthFormat = format;
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        Bundle args = getArguments();

        final TextView header = new TextView(context);
        header.setTextSize(20);
        final DatePicker datePicker = new DatePicker(context);
        final TimePicker timePicker = new TimePicker(context);
        if (minimumDateTime != null) {
            datePicker.setMinDate(minimumDateTime.getTime());
        }
        if (maximumDateTime != null) {
            datePicker.setMaxDate(maximumDateTime.getTime());
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(defaultDateTime);
        header.setText(dayAndMonthFormat.format(calendar.getTime()));
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int month, int day) {
                        Calendar picked = Calendar.getInstance();
                        picked.set(year, month, day);
                        header.setText(dayAndMonthFormat.format(picked.getTime()));
                    }
                });
        timePicker.setIs24HourView(is24HoursMode);
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(header);
        layout.addView(datePicker);
        layout.addView(timePicker);
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(layout);

        return new AlertDialog.Builder(context)
                .setTitle(args.getString(KEY_TITLE))
                .setView(scrollView)
                .setPositiveButton(args.getString(KEY_POSITIVE), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onButtonClickListener != null) {
                            onButtonClickListener.onPositiveButtonClick(chosenDate(datePicker, timePicker));
                        }
                    }
                })
                .setNegativeButton(args.getString(KEY_NEGATIVE), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onButtonClickListener != null) {
                            onButtonClickListener.onNegativeButtonClick(chosenDate(datePicker, timePicker));
                        }
                    }
                })
                .create();
    }

    private Date chosenDate(DatePicker datePicker, TimePicker timePicker) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
        Date date = calendar.getTime();
        if (minimumDateTime != null && date.before(minimumDateTime)) {
            return minimumDateTime;
        }
        if (maximumDateTime != null && date.after(maximumDateTime)) {
            return maximumDateTime;
        }
        return date;
    }

    public interface OnButtonClickListener {
        void onPositiveButtonClick(Date date);

        void onNegativeButtonClick(Date date);
    }

    public static class SimpleDateMonthAndDayFormatException extends Exception {
        public SimpleDateMonthAndDayFormatException(String message) {
            super(message);
        }
    }
}
