/*
 * Stand-in for Android-PickerView 4.1.x (com.bigkoo.pickerview), which is not served from Maven
 * Central. Written for this project from its call sites.
 */
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;
import java.util.Locale;

/**
 * Year, month, day, hour, minute and second wheels; the builder's type array says which of them
 * show. Hidden columns keep the value of the start date.
 */
public class TimePickerView extends BasePickerView {

    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;

    private final OnTimeSelectListener timeSelectListener;
    private final NumberPicker year;
    private final NumberPicker month;
    private final NumberPicker day;
    private final NumberPicker hour;
    private final NumberPicker minute;
    private final NumberPicker second;
    private View clickView;

    public TimePickerView(Context context, OnTimeSelectListener timeSelectListener, int layoutRes,
                          CustomListener customListener, boolean[] type, Calendar date,
                          boolean outSideCancelable) {
        super(context, outSideCancelable);
        this.timeSelectListener = timeSelectListener;
        if (layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(layoutRes, contentContainer, false);
            contentContainer.addView(custom);
            if (customListener != null) {
                customListener.customLayout(custom);
            }
        } else {
            addDefaultTopBar(v -> {
                clickView = v;
                returnData();
                dismiss();
            });
        }
        NumberPicker[] wheels = addWheels(6);
        year = wheels[0];
        month = wheels[1];
        day = wheels[2];
        hour = wheels[3];
        minute = wheels[4];
        second = wheels[5];
        for (int i = 0; i < wheels.length; i++) {
            wheels[i].setVisibility(type[i] ? View.VISIBLE : View.GONE);
        }
        NumberPicker.Formatter twoDigits = value -> String.format(Locale.US, "%02d", value);
        setRange(year, START_YEAR, END_YEAR, null);
        setRange(month, 1, 12, twoDigits);
        setRange(hour, 0, 23, twoDigits);
        setRange(minute, 0, 59, twoDigits);
        setRange(second, 0, 59, twoDigits);
        day.setMinValue(1);
        day.setFormatter(twoDigits);

        Calendar start = date != null ? date : Calendar.getInstance();
        year.setValue(start.get(Calendar.YEAR));
        month.setValue(start.get(Calendar.MONTH) + 1);
        updateDayRange();
        day.setValue(start.get(Calendar.DAY_OF_MONTH));
        hour.setValue(start.get(Calendar.HOUR_OF_DAY));
        minute.setValue(start.get(Calendar.MINUTE));
        second.setValue(start.get(Calendar.SECOND));

        year.setOnValueChangedListener((picker, oldVal, newVal) -> updateDayRange());
        month.setOnValueChangedListener((picker, oldVal, newVal) -> updateDayRange());
    }

    private static void setRange(NumberPicker picker, int min, int max, NumberPicker.Formatter formatter) {
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setFormatter(formatter);
    }

    /**
     * The day wheel runs to the last day of the chosen month.
     */
    private void updateDayRange() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year.getValue(), month.getValue() - 1, 1);
        day.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /**
     * Hands the date on the wheels to the listener.
     */
    public void returnData() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year.getValue(), month.getValue() - 1, day.getValue(),
                hour.getValue(), minute.getValue(), second.getValue());
        timeSelectListener.onTimeSelect(calendar.getTime(), clickView);
    }
}
