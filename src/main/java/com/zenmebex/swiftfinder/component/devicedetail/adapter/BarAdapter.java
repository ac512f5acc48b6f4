package com.zenmebex.swiftfinder.component.devicedetail.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenmebex.swiftfinder.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bars of the voltage chart, one per sample in volts. A bar's height is its place between the
 * lowest and highest line of the chart; its colour is the voltage status at the time the sample
 * was added ("lower_voltage", "higher_voltage" or "normal_voltage").
 */
public class BarAdapter extends RecyclerView.Adapter<BarAdapter.BarViewHolder> {

    private List<Float> mVoltageList;
    private List<String> mStatusList = new ArrayList<>();
    private Activity mActivity;
    private float mMaxVoltage;
    private float mMinVoltage;
    private String mVoltageStatus = "normal_voltage";

    public BarAdapter(List<Float> voltageList, Activity activity) {
        mVoltageList = voltageList;
        mActivity = activity;
        for (int i = 0; i < voltageList.size(); i++) {
            mStatusList.add(mVoltageStatus);
        }
    }

    /**
     * The chart's highest and lowest line in volts; all bars are redrawn against them.
     */
    public void setMaxVoltage(float max, float min) {
        mMaxVoltage = max;
        mMinVoltage = min;
        notifyDataSetChanged();
    }

    /**
     * The status used for the bars added from now on.
     */
    public void setVoltageStatus(String status) {
        mVoltageStatus = status;
    }

    public void addItem(float voltage) {
        mVoltageList.add(voltage);
        mStatusList.add(mVoltageStatus);
        notifyItemInserted(mVoltageList.size() - 1);
    }

    @NonNull
    @Override
    public BarViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BarViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_voltage_bar, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BarViewHolder holder, int position) {
        float ratio = (mVoltageList.get(position) - mMinVoltage) / (mMaxVoltage - mMinVoltage);
        ((LinearLayout.LayoutParams) holder.viewBar.getLayoutParams()).weight = ratio;
        ((LinearLayout.LayoutParams) holder.viewSpace.getLayoutParams()).weight = 1 - ratio;
        holder.viewBar.requestLayout();
        holder.viewBar.setBackgroundColor(ContextCompat.getColor(mActivity, getStatusColor(mStatusList.get(position))));
    }

    @Override
    public int getItemCount() {
        return mVoltageList.size();
    }

    private int getStatusColor(String status) {
        if ("lower_voltage".equals(status)) {
            return R.color.voltage_low;
        } else if ("higher_voltage".equals(status)) {
            return R.color.voltage_high;
        }
        return R.color.text_color4;
    }

    static class BarViewHolder extends RecyclerView.ViewHolder {
        View viewSpace;
        View viewBar;

        BarViewHolder(View itemView) {
            super(itemView);
            viewSpace = itemView.findViewById(R.id.view_space);
            viewBar = itemView.findViewById(R.id.view_bar);
        }
    }
}
