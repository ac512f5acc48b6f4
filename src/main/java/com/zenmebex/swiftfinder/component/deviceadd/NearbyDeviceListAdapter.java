package com.zenmebex.swiftfinder.component.deviceadd;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmebex.bus_ble.discovery.NearbyBluetoothModel;
import com.zenmebex.swiftfinder.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The devices found nearby while adding a device: name and address of each. A tap hands the
 * device to the listener, which connects or reports whose account holds it.
 */
public class NearbyDeviceListAdapter extends RecyclerView.Adapter<NearbyDeviceListAdapter.DeviceViewHolder> {

    private Context mContext;
    private List<NearbyBluetoothModel> mDeviceList = new ArrayList<>();
    private OnDeviceItemClickListener mListener;

    public NearbyDeviceListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Replaces the shown devices with a copy of the given list.
     */
    public void setDeviceList(List<NearbyBluetoothModel> deviceList) {
        mDeviceList = new ArrayList<>(deviceList);
        notifyDataSetChanged();
    }

    public void setOnDeviceItemClickListener(OnDeviceItemClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public DeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DeviceViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_nearby_device, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull DeviceViewHolder holder, int position) {
        NearbyBluetoothModel model = mDeviceList.get(position);
        holder.tvName.setText(model.getDeviceInfo().getLocalNames());
        holder.tvAddress.setText(model.getMacAddress());
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onDeviceItemClick(model);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDeviceList.size();
    }

    public interface OnDeviceItemClickListener {
        void onDeviceItemClick(NearbyBluetoothModel nearbyBluetoothModel);
    }

    static class DeviceViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvAddress;

        DeviceViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvAddress = itemView.findViewById(R.id.tv_address);
        }
    }
}
