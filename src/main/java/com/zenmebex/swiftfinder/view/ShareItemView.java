package com.zenmebex.swiftfinder.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.util.DimensionUtil;

/**
 * One way of sending a share code (e-mail, contacts): an icon (android:src in the layout) and a
 * label (android:text). Until a code exists the row is shown as not clickable.
 */
public class ShareItemView extends LinearLayout {
    private final ImageView icon;
    private final TextView label;

    public ShareItemView(Context context) {
        this(context, null);
    }

    public ShareItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = DimensionUtil.dpToPx(context, 16);
        setPadding(padding, padding, padding, padding);

        icon = new ImageView(context);
        int size = DimensionUtil.dpToPx(context, 24);
        LayoutParams iconParams = new LayoutParams(size, size);
        iconParams.rightMargin = padding;
        addView(icon, iconParams);

        label = new TextView(context);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        label.setTextColor(ContextCompat.getColor(context, R.color.text_color1));
        addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.src, android.R.attr.text});
        icon.setImageDrawable(a.getDrawable(0));
        label.setText(a.getText(1));
        a.recycle();
        setItemClickable(false);
    }

    /**
     * Greys the row out while it cannot be used.
     */
    public void setItemClickable(boolean clickable) {
        icon.setAlpha(clickable ? 1f : 0.4f);
        label.setTextColor(ContextCompat.getColor(getContext(), clickable ? R.color.text_color1 : R.color.text_color7));
    }
}
