/*
 * A marker view with a place name, three case counts and an icon, all filled by one call. Both
 * setters format each count through its own string resource, using the number as the format
 * argument, and set the name and the icon resource id directly.
 */
package com.zenmebex.map_resource;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class VirusMarkerView extends FrameLayout {
    private TextView nameView;
    private TextView confirmedView;
    private TextView deathsView;
    private TextView recoveredView;
    private ImageView markerIcon;

    public VirusMarkerView(Context context) {
        this(context, null);
    }

    public VirusMarkerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VirusMarkerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindViews(context);
    }

    private void bindViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_virus_marker, this, true);
        nameView = findViewById(R.id.tv_place_name);
        confirmedView = findViewById(R.id.tv_confirm);
        deathsView = findViewById(R.id.tv_deaths);
        recoveredView = findViewById(R.id.tv_recovered);
        markerIcon = findViewById(R.id.iv_marker);
    }

    /**
     * Each count is inserted into a format string resource, so the wording and position of the
     * number come from the resources. Calling this again replaces all five values.
     */
    public void setCaseData(String name, int confirmeNum,int deathNum,int recoveredNum,int virus_Icon){
        nameView.setText(name);
        confirmedView.setText(getContext().getString(R.string.confirm_num,confirmeNum));
        deathsView.setText(getContext().getString(R.string.deaths,deathNum));
        recoveredView.setText(getContext().getString(R.string.recovered,recoveredNum));
        markerIcon.setImageResource(virus_Icon);
    }
    /**
     * Performs the same five updates as setCaseData in the same order, so both give identical
     * results for the same arguments.
     */
    public void setCaseSummary(String name, int confirmeNum,int deathNum,int recoveredNum,int virus_Icon){
        nameView.setText(name);
        confirmedView.setText(getContext().getString(R.string.confirm_num,confirmeNum));
        deathsView.setText(getContext().getString(R.string.deaths,deathNum));
        recoveredView.setText(getContext().getString(R.string.recovered,recoveredNum));
        markerIcon.setImageResource(virus_Icon);
    }
}
