package com.zenmebex.swiftfinder.component.helpcenter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenmebex.swiftfinder.R;

import java.util.ArrayList;

/**
 * The pictures attached to an issue report, followed by a cell that adds another. A tap on a
 * picture reports its position.
 */
public class IssueImageAdapter extends RecyclerView.Adapter<IssueImageAdapter.ImageViewHolder> {

    private static final int TYPE_IMAGE = 0;
    private static final int TYPE_ADD = 1;

    private Context mContext;
    private ArrayList<Uri> mImageUris;
    private OnImageClickListener mImageClickListener;
    private OnAddImageClickListener mAddImageClickListener;

    public IssueImageAdapter(Context context, ArrayList<Uri> imageUris) {
        mContext = context;
        mImageUris = imageUris;
    }

    public void setImageUris(ArrayList<Uri> imageUris) {
        mImageUris = imageUris;
        notifyDataSetChanged();
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        mImageClickListener = listener;
    }

    public void setOnAddImageClickListener(OnAddImageClickListener listener) {
        mAddImageClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return position < mImageUris.size() ? TYPE_IMAGE : TYPE_ADD;
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_issue_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_IMAGE) {
            holder.ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(mContext).load(mImageUris.get(position)).into(holder.ivImage);
            holder.itemView.setOnClickListener(v -> {
                if (mImageClickListener != null) {
                    mImageClickListener.onImageClick(holder.getAdapterPosition());
                }
            });
        } else {
            holder.ivImage.setScaleType(ImageView.ScaleType.CENTER);
            Glide.with(mContext).clear(holder.ivImage);
            holder.ivImage.setImageResource(R.drawable.ic_add_white_24dp);
            holder.itemView.setOnClickListener(v -> {
                if (mAddImageClickListener != null) {
                    mAddImageClickListener.onAddImageClick();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mImageUris.size() + 1;
    }

    public interface OnImageClickListener {
        void onImageClick(int position);
    }

    public interface OnAddImageClickListener {
        void onAddImageClick();
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImage;

        ImageViewHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.iv_image);
        }
    }
}
