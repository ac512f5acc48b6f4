/*
 * A tab item that inflates a layout holding a menu label and a badge count. XML attributes set its
 * top icon, its label text and whether the badge starts hidden; callers then toggle the selected
 * state and show a capped count.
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

public class CommonTabView extends RelativeLayout {
    private TextView menuText;
    private TextView badgeCountText;

    public CommonTabView(Context context) {
        super(context);
    }

    /**
     * Only this constructor inflates the layout and binds the two text views, so the other methods
     * need a view created with attributes.
     */
    public CommonTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.widget_tab_view, this, true);
        menuText = (TextView) view.findViewById(R.id.tv_menu);
        badgeCountText = (TextView) view.findViewById(R.id.tv_badge_count);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.WidgetCommonTabView);
        // The -1 default means the attribute was absent, and the label keeps no top icon.
        int menuResId = ta.getResourceId(1, -1);
        if (menuResId != -1)
            menuText.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(context, menuResId), null, null);
        String menuText = ta.getString(2);
        if (!TextUtils.isEmpty(menuText))
            this.menuText.setText(menuText);
        boolean isBadgeDismiss = ta.getBoolean(0, false);
        badgeCountText.setVisibility(isBadgeDismiss ? GONE : VISIBLE);
        ta.recycle();
    }

    public CommonTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMenuSelected(boolean select) {
        menuText.setSelected(select);
    }

    public void setBadgeCount(int count) {
        if (count <= 0) {
            badgeCountText.setVisibility(GONE);
        } else {
            badgeCountText.setVisibility(VISIBLE);
            // Zero or below hides the badge, and counts above 99 read "99+". For example, 150
            // shows "99+" and 7 shows "7".
            badgeCountText.setText(count > 99 ? "99+" : "" + count);
        }
    }
}
