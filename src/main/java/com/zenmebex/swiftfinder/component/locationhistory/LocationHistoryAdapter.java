package com.zenmebex.swiftfinder.component.locationhistory;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmebex.base_ble.util.DateFormatter;
import com.zenmebex.base_model.bean.HistoryLocationModel;
import com.zenmebex.swiftfinder.R;

import java.util.List;

/**
 * The places of a location history, newest first. The first place of each day carries the day
 * above it; the selected place (location state 2) is shown highlighted. Without the full history
 * a last row offers the last 30 days.
 */
public class LocationHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_LOCATION = 0;
    private static final int TYPE_BOTTOM = 1;

    private Context mContext;
    private List<HistoryLocationModel> mLocationList;
    private boolean mShowAll;
    private OnLocationClick mOnLocationClick;
    private OnBottomClick mOnBottomClick;

    public LocationHistoryAdapter(Context context, List<HistoryLocationModel> locationList, boolean showAll) {
        mContext = context;
        mLocationList = locationList;
        mShowAll = showAll;
    }

    public void refreshLocationList(List<HistoryLocationModel> locationList) {
        mLocationList = locationList;
        notifyDataSetChanged();
    }

    public void setOnLocationClick(OnLocationClick onLocationClick) {
        mOnLocationClick = onLocationClick;
    }

    public void setOnBottomClick(OnBottomClick onBottomClick) {
        mOnBottomClick = onBottomClick;
    }

    @Override
    public int getItemViewType(int position) {
        return position < mLocationList.size() ? TYPE_LOCATION : TYPE_BOTTOM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOCATION) {
            return new LocationViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_location_history, parent, false));
        }
        return new BottomViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_list_add, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LocationViewHolder) {
            HistoryLocationModel model = mLocationList.get(position);
            LocationViewHolder viewHolder = (LocationViewHolder) holder;
            if (model.isHeader()) {
                viewHolder.tvDay.setVisibility(View.VISIBLE);
                viewHolder.tvDay.setText(DateFormatter.format(model.getTimestamp(), mContext.getString(R.string.date_formate_month_day)));
            } else {
                viewHolder.tvDay.setVisibility(View.GONE);
            }
            viewHolder.tvPlace.setText(model.getPlace());
            viewHolder.tvTime.setText(model.getTimePeriod());
            boolean selected = model.getLocationState() == 2;
            viewHolder.tvPlace.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
            viewHolder.tvPlace.setTextColor(ContextCompat.getColor(mContext, selected ? R.color.color_new : R.color.text_color1));
            viewHolder.llLocation.setOnClickListener(v -> {
                if (mOnLocationClick != null) {
                    mOnLocationClick.onLocationClick(holder.getAdapterPosition(), model);
                }
            });
        } else {
            BottomViewHolder viewHolder = (BottomViewHolder) holder;
            viewHolder.tvMore.setText(R.string.view_30_days);
            viewHolder.itemView.setOnClickListener(v -> {
                if (mOnBottomClick != null) {
                    mOnBottomClick.onBottomClick();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mLocationList.size() + (mShowAll ? 0 : 1);
    }

    public interface OnLocationClick {
        void onLocationClick(int position, HistoryLocationModel model);
    }

    public interface OnBottomClick {
        void onBottomClick();
    }

    static class LocationViewHolder extends RecyclerView.ViewHolder {
        TextView tvDay;
        View llLocation;
        TextView tvPlace;
        TextView tvTime;

        LocationViewHolder(View itemView) {
            super(itemView);
            tvDay = itemView.findViewById(R.id.tv_day);
            llLocation = itemView.findViewById(R.id.ll_location);
            tvPlace = itemView.findViewById(R.id.tv_place);
            tvTime = itemView.findViewById(R.id.tv_time);
        }
    }

    static class BottomViewHolder extends RecyclerView.ViewHolder {
        TextView tvMore;

        BottomViewHolder(View itemView) {
            super(itemView);
            tvMore = itemView.findViewById(R.id.tv_add);
        }
    }
}
