package com.zenmebex.swiftfinder.component.slientmode;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmebex.base_model.bean.WifiZoneBean;
import com.zenmebex.swiftfinder.R;

import java.util.List;

/**
 * The silent Wi-Fi zones, each with a delete button, followed by an add row. The list is the
 * user's own zone list, so after a change the caller only notifies the adapter.
 */
public class SilentZoneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ZONE = 0;
    private static final int TYPE_ADD = 1;

    private List<WifiZoneBean> mZoneList;
    private Context mContext;
    private OnItemDeleteListener mListener;

    public SilentZoneAdapter(List<WifiZoneBean> zoneList, Context context) {
        mZoneList = zoneList;
        mContext = context;
    }

    public void setOnItemDeleteListener(OnItemDeleteListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return position < mZoneList.size() ? TYPE_ZONE : TYPE_ADD;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_ZONE) {
            return new ZoneViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_silent_zone, parent, false));
        }
        return new AddViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_list_add, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ZoneViewHolder) {
            WifiZoneBean zone = mZoneList.get(position);
            ZoneViewHolder viewHolder = (ZoneViewHolder) holder;
            viewHolder.tvName.setText(TextUtils.isEmpty(zone.getZoneName()) ? zone.getSsid() : zone.getZoneName());
            viewHolder.ivDelete.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onItemDeleteListener(zone);
                }
            });
        } else {
            AddViewHolder viewHolder = (AddViewHolder) holder;
            viewHolder.tvAdd.setText(R.string.add_wifi_zone);
            viewHolder.itemView.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onItemAddListener();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mZoneList.size() + 1;
    }

    public interface OnItemDeleteListener {
        void onItemDeleteListener(WifiZoneBean wifiZone);

        void onItemAddListener();
    }

    static class ZoneViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        ImageView ivDelete;

        ZoneViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            ivDelete = itemView.findViewById(R.id.iv_delete);
        }
    }

    static class AddViewHolder extends RecyclerView.ViewHolder {
        TextView tvAdd;

        AddViewHolder(View itemView) {
            super(itemView);
            tvAdd = itemView.findViewById(R.id.tv_add);
        }
    }
}
