package com.zenmebex.swiftfinder.component.slientmode;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmebex.base_model.config.SilentTimePeriod;
import com.zenmebex.swiftfinder.R;

import java.util.List;

/**
 * The silent time periods ("begin - end"), each with a delete button, followed by an add row. A
 * tap on a period opens it for editing.
 */
public class SilentTimePeriodAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_PERIOD = 0;
    private static final int TYPE_ADD = 1;

    private Context mContext;
    private List<SilentTimePeriod> mPeriodList;
    private OnItemClickListener mListener;

    public SilentTimePeriodAdapter(Context context, List<SilentTimePeriod> periodList) {
        mContext = context;
        mPeriodList = periodList;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return position < mPeriodList.size() ? TYPE_PERIOD : TYPE_ADD;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_PERIOD) {
            return new PeriodViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_silent_zone, parent, false));
        }
        return new AddViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_list_add, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PeriodViewHolder) {
            SilentTimePeriod period = mPeriodList.get(position);
            PeriodViewHolder viewHolder = (PeriodViewHolder) holder;
            viewHolder.tvName.setText(period.getBegin() + " - " + period.getEnd());
            viewHolder.itemView.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onItemClick(holder.getAdapterPosition(), period);
                }
            });
            viewHolder.ivDelete.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onItemDelete(holder.getAdapterPosition(), period);
                }
            });
        } else {
            AddViewHolder viewHolder = (AddViewHolder) holder;
            viewHolder.tvAdd.setText(R.string.add_time_period);
            viewHolder.itemView.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onItemAdd();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mPeriodList.size() + 1;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, SilentTimePeriod silentTimePeriod);

        void onItemDelete(int position, SilentTimePeriod silentTimePeriod);

        void onItemAdd();
    }

    static class PeriodViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        ImageView ivDelete;

        PeriodViewHolder(View itemView) {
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
