/*
 * A marker view whose layout holds a name label and an icon; setMarker fills both at once, taking
 * the icon as a drawable resource id.
 */
package com.zenmebex.map_resource;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class MedicalMarkerView extends FrameLayout {
    private TextView nameView;
    private ImageView markerIcon;

    public MedicalMarkerView(Context context) {
        this(context, null);
    }

    public MedicalMarkerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MedicalMarkerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindViews(context);
    }

    private void bindViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_medical_marker, this, true);
        nameView = findViewById(R.id.tv_place_name);
        markerIcon = findViewById(R.id.iv_marker);
    }

    /**
     * The text is set as given and is not hidden when empty, unlike the place-name markers. resId
     * must be a drawable resource.
     */
    public void setMarker(int resId,String text){
        nameView.setText(text);
        markerIcon.setImageResource(resId);
    }
}
