package com.zenmebex.swiftfinder.component.share;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenmebex.base_model.bean.AccountListBean;
import com.zenmebex.swiftfinder.R;

import java.util.List;

/**
 * The accounts of a shared item. For the owner these are the accounts it is shared with, each
 * with an unshare link that reports its position; for a sharee they are the owners, without the
 * link.
 */
public class SharedAdapter extends RecyclerView.Adapter<SharedAdapter.AccountViewHolder> {

    private List<AccountListBean> mAccounts;
    private boolean mIsSharee;
    private OnItemClickListener mListener;

    public SharedAdapter(List<AccountListBean> accounts, boolean isSharee) {
        mAccounts = accounts;
        mIsSharee = isSharee;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public AccountViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AccountViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_shared_account, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AccountViewHolder holder, int position) {
        AccountListBean account = mAccounts.get(position);
        holder.tvName.setText(account.getName());
        Glide.with(holder.ivAvatar).load(account.getAvatar())
                .placeholder(R.drawable.ic_settings_login)
                .into(holder.ivAvatar);
        holder.tvUnshare.setVisibility(mIsSharee ? View.GONE : View.VISIBLE);
        holder.tvUnshare.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mAccounts.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    static class AccountViewHolder extends RecyclerView.ViewHolder {
        ImageView ivAvatar;
        TextView tvName;
        TextView tvUnshare;

        AccountViewHolder(View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            tvName = itemView.findViewById(R.id.tv_name);
            tvUnshare = itemView.findViewById(R.id.tv_unshare);
        }
    }
}
