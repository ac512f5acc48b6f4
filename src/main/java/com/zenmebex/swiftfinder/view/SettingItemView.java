package com.zenmebex.swiftfinder.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.util.DimensionUtil;

/**
 * One row of a settings list: the setting's name on the left (android:text in the layout, or
 * setSettingText) and its current value on the right (setRightText). The row is clickable.
 */
public class SettingItemView extends LinearLayout {
    private final TextView settingText;
    private final TextView rightText;

    public SettingItemView(Context context) {
        this(context, null);
    }

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = DimensionUtil.dpToPx(context, 16);
        setPadding(padding, padding, padding, padding);
        setClickable(true);

        settingText = new TextView(context);
        settingText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        settingText.setTextColor(ContextCompat.getColor(context, R.color.text_color1));
        addView(settingText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        rightText = new TextView(context);
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        rightText.setTextColor(ContextCompat.getColor(context, R.color.text_color2));
        rightText.setGravity(Gravity.END);
        addView(rightText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        settingText.setText(a.getText(0));
        a.recycle();
    }

    public void setSettingText(String text) {
        settingText.setText(text);
    }

    public void setRightText(String text) {
        rightText.setText(text);
    }
}
