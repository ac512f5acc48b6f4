package com.zenmebex.swiftfinder.component.drive.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.component.partner.model.SubCategoryModel;
import com.zenmebex.swiftfinder.dialog.TagInputDialog;

import java.util.List;

/**
 * The sub categories of a drive as tags, followed by a "+" tag for adding one. A selected tag has
 * the filled background. With an OnAddClickListener, tapping a tag reports its position and "+"
 * asks for a new name; with an OnAddListener, "+" only calls it back. When long presses are
 * allowed, a long press removes a custom tag from the list.
 */
public class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryAdapter.TagViewHolder> {
    private static final int TYPE_TAG = 0;
    private static final int TYPE_ADD = 1;

    private Context mContext;
    private List<SubCategoryModel> mSubCategoryLists;
    private boolean canLongPress = true;
    private OnAddClickListener mOnAddClickListener;
    private OnAddListener mOnAddListener;

    public SubCategoryAdapter(Context context, List<SubCategoryModel> subCategoryLists) {
        mContext = context;
        mSubCategoryLists = subCategoryLists;
    }

    public void setCanLongPress(boolean canLongPress) {
        this.canLongPress = canLongPress;
    }

    /**
     * Shows the given list; the adapter keeps this instance.
     */
    public void setSubCategoryLists(List<SubCategoryModel> subCategoryLists) {
        mSubCategoryLists = subCategoryLists;
        notifyDataSetChanged();
    }

    public void setOnAddClickListener(OnAddClickListener listener) {
        mOnAddClickListener = listener;
    }

    public void setOnAddClickListener(OnAddListener listener) {
        mOnAddListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return position == mSubCategoryLists.size() ? TYPE_ADD : TYPE_TAG;
    }

    @NonNull
    @Override
    public TagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TagViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_sub_category, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TagViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            holder.tvSubCategory.setText("+");
            holder.tvSubCategory.setBackgroundResource(R.drawable.bg_drive_category);
            holder.itemView.setOnClickListener(v -> onAddClick());
            holder.itemView.setOnLongClickListener(null);
            return;
        }
        SubCategoryModel model = mSubCategoryLists.get(position);
        holder.tvSubCategory.setText(model.getName());
        holder.tvSubCategory.setBackgroundResource(model.isSelect() ? R.drawable.bg_drive_sub_category : R.drawable.bg_drive_category);
        holder.itemView.setOnClickListener(v -> {
            if (mOnAddClickListener != null) {
                mOnAddClickListener.onTagClick(holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (!canLongPress || !model.isCustom()) {
                return false;
            }
            int index = holder.getAdapterPosition();
            mSubCategoryLists.remove(index);
            notifyItemRemoved(index);
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return mSubCategoryLists.size() + 1;
    }

    /**
     * An empty name is ignored; the name is passed on trimmed.
     */
    private void onAddClick() {
        if (mOnAddListener != null) {
            mOnAddListener.onAdd();
            return;
        }
        if (mOnAddClickListener == null) {
            return;
        }
        TagInputDialog dialog = TagInputDialog.newInstance(mContext.getString(R.string.drive_add_sub_category));
        dialog.show(((Activity) mContext).getFragmentManager(), "sub category");
        dialog.setListener(text -> {
            String custom = text.trim();
            if (!TextUtils.isEmpty(custom)) {
                mOnAddClickListener.onAddCustom(custom);
            }
        });
    }

    public interface OnAddClickListener {
        void onTagClick(int position);

        void onAddCustom(String custom);
    }

    public interface OnAddListener {
        void onAdd();
    }

    static class TagViewHolder extends RecyclerView.ViewHolder {
        TextView tvSubCategory;

        TagViewHolder(View itemView) {
            super(itemView);
            tvSubCategory = itemView.findViewById(R.id.tv_sub_category);
        }
    }
}
