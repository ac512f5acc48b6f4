/*
 * Builds a tab item from a layout holding a menu label and a badge. Its icon, text and badge
 * visibility come from WidgetCommonTabView XML attributes, and setMenuSelected and setBadgeCount
 * update it later.
 */
package com.zenmebex.swiftfinder.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmebex.swiftfinder.R;

public class SafetyCommonTabView extends RelativeLayout {
    /**
     * This constructor and the three-argument one do not inflate the layout, so menuText and
     * badgeText stay null with them.
     */
    public SafetyCommonTabView(Context context) {
        super(context);
    }

    private TextView menuText;
    private TextView badgeText;

    public SafetyCommonTabView(Context context,
                               AttributeSet attrs) {
        super(context, attrs);

        View tabView = LayoutInflater.from(context)
                .inflate(R.layout.widget_tab_view_safety, this, true);
        menuText = (TextView) tabView.findViewById(R.id.tv_menu);
        badgeText = (TextView) tabView.findViewById(R.id.tv_badge_count);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.WidgetCommonTabView);
        // Index 1 of the styleable is a drawable reference; -1 means none was given, and the label
        // then keeps no top drawable.
        int drawableId = a.getResourceId(1, -1);
        if (drawableId != -1) {
            menuText.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(context, drawableId), null, null);
        }

        // Index 2 replaces the layout's label text only when it is non-empty.
        String tabText = a.getString(2);
        if (!TextUtils.isEmpty(tabText)) {
            menuText.setText(tabText);
        }
        // Index 0 set to true hides the badge; when absent, the badge is visible.
        boolean badgeGone = a.getBoolean(0, false);
        badgeText.setVisibility(badgeGone ? GONE : VISIBLE);

        // Returns the TypedArray; it must not be read after this.
        a.recycle();
    }


    public SafetyCommonTabView(Context context,
                               AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMenuSelected(boolean selected) {
        menuText.setSelected(selected);
    }

    public void setBadgeCount(int badgeCount) {
        // Zero or a negative count hides the badge; 7 shows "7" and 150 shows "99+".
        if (badgeCount <= 0) {
            badgeText.setVisibility(GONE);
        } else {
            badgeText.setVisibility(VISIBLE);
            String countText = badgeCount > 99 ? "99+" : badgeCount + "";
            badgeText.setText(countText);
        }

    }
}
