package com.zenmebex.swiftfinder.component.language;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmebex.swiftfinder.R;

import java.util.List;

/**
 * The language list; the chosen language carries a check mark. A tap reports the row's position.
 */
public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {

    private List<LanguageModel> mLanguageModels;
    private OnLanguageClickListener mListener;

    public LanguageAdapter(List<LanguageModel> languageModels) {
        mLanguageModels = languageModels;
    }

    public void setLanguageModels(List<LanguageModel> languageModels) {
        mLanguageModels = languageModels;
    }

    public void setOnLanguageClickListener(OnLanguageClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public LanguageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LanguageViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_check_text, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull LanguageViewHolder holder, int position) {
        LanguageModel model = mLanguageModels.get(position);
        holder.tvName.setText(model.getLanguage());
        holder.ivCheck.setVisibility(model.isChoose() ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onLanguageClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mLanguageModels == null ? 0 : mLanguageModels.size();
    }

    public interface OnLanguageClickListener {
        void onLanguageClick(int position);
    }

    static class LanguageViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        ImageView ivCheck;

        LanguageViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            ivCheck = itemView.findViewById(R.id.iv_check);
        }
    }
}
