/*
 * A marker view that shows a place-type icon and, when a name is present, an info window with that
 * name. Callers set the type and the name separately after construction. iconForType is static, so
 * the same type-to-drawable mapping can be used without creating a view.
 */
package com.zenmebex.map_resource;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class PlaceMarkerByNameMarker extends FrameLayout {
    /**
     * These are the type codes read by setPlaceImage and iconForType. TYPE_OTHER has no case of
     * its own and reaches the default branch like any unknown value.
     */
    public static final int TYPE_HOME = 0;
    public static final int TYPE_SCHOOL = 1;
    public static final int TYPE_WORK = 2;
    public static final int TYPE_GYM = 3;
    public static final int TYPE_GROCERY = 4;
    public static final int TYPE_OTHER = 5;

    private TextView nameView;
    private ImageView typeIcon;
    private RelativeLayout infoWindow;

    public PlaceMarkerByNameMarker(Context context) {
        this(context, null);
    }

    public PlaceMarkerByNameMarker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlaceMarkerByNameMarker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindViews(context);
    }


    private void bindViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_place_marker_name, this, true);
        infoWindow = view.findViewById(R.id.rl_info_window);
        nameView = view.findViewById(R.id.tv_place_name);
        typeIcon = view.findViewById(R.id.iv_place_type);
    }

    public void setPlaceImage(int placeType) {
        typeIcon.setImageResource(iconForType(placeType));
    }

    public void setPlaceName(String name) {
        // A null or empty name hides the whole info window, and a later non-empty name shows it
        // again. The old text stays in the hidden label.
        if (TextUtils.isEmpty(name)) {
            infoWindow.setVisibility(GONE);
        } else {
            infoWindow.setVisibility(VISIBLE);
            nameView.setText(name);
        }
    }

    public static int iconForType(int type) {
        switch (type) {
            case TYPE_HOME:
                return R.drawable.map_ic_home;
            case TYPE_SCHOOL:
                return R.drawable.map_ic_school;
            case TYPE_WORK:
                return R.drawable.map_ic_work;
            case TYPE_GYM:
                return R.drawable.map_ic_gym;
            case TYPE_GROCERY:
                return R.drawable.map_ic_grocery_store;
            // Any code outside 0 to 4, including TYPE_OTHER and negative values, maps to the
            // generic icon.
            default:
                return R.drawable.map_ic_other;
        }
    }
}
