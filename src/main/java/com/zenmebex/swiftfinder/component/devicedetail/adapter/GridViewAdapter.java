package com.zenmebex.swiftfinder.component.devicedetail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenmebex.swiftfinder.R;

/**
 * Grid of the floors a car can be parked on; each cell shows one floor name.
 */
public class GridViewAdapter extends BaseAdapter {

    private String[] mFloors;
    private Context mContext;

    public GridViewAdapter(String[] floors, Context context) {
        mFloors = floors;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mFloors.length;
    }

    @Override
    public Object getItem(int position) {
        return mFloors[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_floor, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_floor)).setText(mFloors[position]);
        return convertView;
    }
}
