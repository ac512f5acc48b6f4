package com.zenmebex.swiftfinder.component.phoneringtone;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.model.PhoneRingtoneModel;

import java.util.List;

/**
 * The phone ringtone list; the chosen ringtone carries a check mark. A tap reports the row's
 * position.
 */
public class PhoneRingtoneAdapter extends RecyclerView.Adapter<PhoneRingtoneAdapter.RingtoneViewHolder> {

    private List<PhoneRingtoneModel> mRingtoneModels;
    private OnItemClickListener mListener;

    public PhoneRingtoneAdapter(List<PhoneRingtoneModel> ringtoneModels) {
        mRingtoneModels = ringtoneModels;
    }

    public void setRingtoneModels(List<PhoneRingtoneModel> ringtoneModels) {
        mRingtoneModels = ringtoneModels;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public RingtoneViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RingtoneViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_check_text, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RingtoneViewHolder holder, int position) {
        PhoneRingtoneModel model = mRingtoneModels.get(position);
        holder.tvName.setText(model.getPhoneRingtoneName());
        holder.ivCheck.setVisibility(model.isChoose() ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mRingtoneModels == null ? 0 : mRingtoneModels.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    static class RingtoneViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        ImageView ivCheck;

        RingtoneViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            ivCheck = itemView.findViewById(R.id.iv_check);
        }
    }
}
