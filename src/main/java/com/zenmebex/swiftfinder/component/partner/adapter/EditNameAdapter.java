package com.zenmebex.swiftfinder.component.partner.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.component.partner.model.EditNameModel;

import java.util.List;

/**
 * The suggested device names. A tap reports the name as shown, in the current language.
 */
public class EditNameAdapter extends RecyclerView.Adapter<EditNameAdapter.NameViewHolder> {

    private Context mContext;
    private List<EditNameModel> mNames;
    private OnItemClickListener mListener;

    public EditNameAdapter(Context context, List<EditNameModel> names) {
        mContext = context;
        mNames = names;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public NameViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NameViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_edit_name, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull NameViewHolder holder, int position) {
        String name = mContext.getString(mNames.get(position).getEditName());
        holder.tvName.setText(name);
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onItemClick(name);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mNames.size();
    }

    public interface OnItemClickListener {
        void onItemClick(String name);
    }

    static class NameViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;

        NameViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_edit_name);
        }
    }
}
