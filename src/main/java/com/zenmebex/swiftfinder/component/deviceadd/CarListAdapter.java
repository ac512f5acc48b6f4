package com.zenmebex.swiftfinder.component.deviceadd;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmebex.base_model.database.SFObjectProfile;
import com.zenmebex.swiftfinder.R;

import java.util.List;

/**
 * The user's cars to pick one from. A tap selects that car, marks it and reports its position;
 * getSelected is NO_POSITION until then.
 */
public class CarListAdapter extends RecyclerView.Adapter<CarListAdapter.CarViewHolder> {

    private Context mContext;
    private List<SFObjectProfile> mCars;
    private int mSelected = RecyclerView.NO_POSITION;
    private OnItemListener mListener;

    public CarListAdapter(Context context, List<SFObjectProfile> cars) {
        mContext = context;
        mCars = cars;
    }

    public int getSelected() {
        return mSelected;
    }

    public void setOnItemListener(OnItemListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public CarViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CarViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_check_text, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CarViewHolder holder, int position) {
        holder.tvName.setText(mCars.get(position).getObjectName());
        holder.ivCheck.setVisibility(position == mSelected ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(v -> {
            mSelected = holder.getAdapterPosition();
            notifyDataSetChanged();
            if (mListener != null) {
                mListener.onItem(mSelected);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mCars.size();
    }

    public interface OnItemListener {
        void onItem(int position);
    }

    static class CarViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        ImageView ivCheck;

        CarViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            ivCheck = itemView.findViewById(R.id.iv_check);
        }
    }
}
