package com.zenmebex.swiftfinder.component.partner.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenmebex.base_model.config.PartnerTypeModel;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.util.StorageUtil;

import java.util.List;

/**
 * The partner brands as grid cells: logo and name. A tap reports the cell's position.
 */
public class PartnerTypeAdapter extends RecyclerView.Adapter<PartnerTypeAdapter.PartnerViewHolder> {

    private Context mContext;
    private List<PartnerTypeModel> mPartners;
    private OnItemListener mListener;

    public PartnerTypeAdapter(Context context, List<PartnerTypeModel> partners) {
        mContext = context;
        mPartners = partners;
    }

    public void setOnItemListener(OnItemListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public PartnerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PartnerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_partner_type, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PartnerViewHolder holder, int position) {
        PartnerTypeModel partner = mPartners.get(position);
        // A logo without an http(s) scheme names a picture stored by the app.
        Glide.with(mContext).load(
                partner.getLogo().startsWith("http://") || partner.getLogo().startsWith("https://")
                        ? (Object) partner.getLogo()
                        : (Object) StorageUtil.getImagePath(mContext, partner.getLogo()))
                .placeholder(R.drawable.placeholder_image)
                .into(holder.ivLogo);
        holder.tvName.setText(partner.getName());
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onItem(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mPartners.size();
    }

    public interface OnItemListener {
        void onItem(int position);
    }

    static class PartnerViewHolder extends RecyclerView.ViewHolder {
        ImageView ivLogo;
        TextView tvName;

        PartnerViewHolder(View itemView) {
            super(itemView);
            ivLogo = itemView.findViewById(R.id.iv_partner_logo);
            tvName = itemView.findViewById(R.id.tv_partner_name);
        }
    }
}
