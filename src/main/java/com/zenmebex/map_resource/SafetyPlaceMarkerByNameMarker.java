/*
 * A marker view that SafetyPlaceLayer renders into a bitmap for each safety place. It shows a type
 * icon and, for a non-empty name, an info window. It matches PlaceMarkerByNameMarker in behaviour
 * and type codes but inflates its own safety-place layout.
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

public class SafetyPlaceMarkerByNameMarker extends FrameLayout {
    /**
     * These type codes and their drawable mapping duplicate PlaceMarkerByNameMarker's, so a change
     * to one set must be made in both.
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

    public SafetyPlaceMarkerByNameMarker(Context context) {
        this(context, null);
    }

    public SafetyPlaceMarkerByNameMarker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SafetyPlaceMarkerByNameMarker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindViews(context);
    }


    private void bindViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_safety_place_marker_name, this, true);
        infoWindow = view.findViewById(R.id.rl_info_window);
        nameView = view.findViewById(R.id.tv_place_name);
        typeIcon = view.findViewById(R.id.iv_place_type);
    }

    public void setPlaceImage(int placeType) {
        typeIcon.setImageResource(iconForType(placeType));
    }

    public void setPlaceName(String name) {
        // A null or empty name hides the whole info window, leaving only the type icon in the
        // rendered marker bitmap.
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
            // TYPE_OTHER and every code outside 0 to 4 fall through to the generic icon.
            default:
                return R.drawable.map_ic_other;
        }
    }
}
