package com.zenmebex.swiftfinder.component.ringtone;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmebex.base_core.util.JsonUtil;
import com.zenmebex.base_model.HttpHelper;
import com.zenmebex.base_model.bean.RingtoneBean;
import com.zenmebex.base_model.config.RingtoneModel;
import com.zenmebex.base_model.util.ReqParamUtil;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.util.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Ringtones of a device for RingtoneChooseActivity: the default tones, then the user's own tones,
 * then a row to create one. The current tone carries a check mark. A tap previews the tone and,
 * when the device is connected, writes it to the device; the listener learns whether it was
 * written. A long press on an own tone offers to edit or delete it.
 */
public class RingtoneChooseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_RINGTONE = 0;
    private static final int TYPE_CREATE = 1;

    private RingtoneChooseActivity mActivity;
    private List<RingtoneModel> mDefaultTones;
    private List<RingtoneModel> mCustomTones;
    private OnItemRingtoneClick mListener;

    public RingtoneChooseAdapter(Context context, List<RingtoneModel> defaultTones, List<RingtoneModel> customTones) {
        mActivity = (RingtoneChooseActivity) context;
        mDefaultTones = defaultTones;
        mCustomTones = customTones;
    }

    public void setOnItemRingtoneClick(OnItemRingtoneClick listener) {
        mListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return position < mDefaultTones.size() + mCustomTones.size() ? TYPE_RINGTONE : TYPE_CREATE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_RINGTONE) {
            return new RingtoneViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_check_text, parent, false));
        }
        return new CreateViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_list_add, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RingtoneViewHolder) {
            boolean isCustom = position >= mDefaultTones.size();
            RingtoneModel model = isCustom ? mCustomTones.get(position - mDefaultTones.size()) : mDefaultTones.get(position);
            RingtoneViewHolder viewHolder = (RingtoneViewHolder) holder;
            viewHolder.tvName.setText(model.getName());
            viewHolder.ivCheck.setVisibility(model.isCurrentRingtone() ? View.VISIBLE : View.INVISIBLE);
            viewHolder.itemView.setOnClickListener(v -> onRingtoneClick(model));
            if (isCustom) {
                viewHolder.itemView.setOnLongClickListener(v -> {
                    showEditDialog(model);
                    return true;
                });
            } else {
                viewHolder.itemView.setOnLongClickListener(null);
            }
        } else {
            CreateViewHolder viewHolder = (CreateViewHolder) holder;
            viewHolder.tvCreate.setText(R.string.create_ringtone);
            viewHolder.itemView.setOnClickListener(v ->
                    RingtoneEditActivity.open(mActivity, mActivity.bleDevice.getObjectId()));
        }
    }

    @Override
    public int getItemCount() {
        return mDefaultTones.size() + mCustomTones.size() + 1;
    }

    private void onRingtoneClick(RingtoneModel model) {
        mActivity.stopRingtone();
        mActivity.playRingtone(model.getTone());
        boolean download = mActivity.bleDevice.getConnectState() == 2;
        if (download) {
            mActivity.bleDevice.writeRingtone(new ArrayList<>(model.getTone()));
        }
        if (mListener != null) {
            mListener.onItemRingtoneClick(model.getId(), download);
        }
    }

    private void showEditDialog(RingtoneModel model) {
        String[] items = {mActivity.getString(R.string.edit), mActivity.getString(R.string.delete)};
        new AlertDialog.Builder(mActivity)
                .setTitle(model.getName())
                .setItems(items, (dialog, which) -> {
                    if (which == 0) {
                        RingtoneEditActivity.openForUpdate(mActivity, mActivity.bleDevice.getObjectId(), model);
                    } else {
                        deleteRingtone(model);
                    }
                })
                .show();
    }

    /**
     * Sends the own tones without this one; only after the server agrees is the tone removed here.
     */
    private void deleteRingtone(RingtoneModel model) {
        List<RingtoneModel> ringtones = new ArrayList<>(mCustomTones);
        ringtones.remove(model);
        RingtoneBean ringtoneBean = new RingtoneBean();
        ringtoneBean.setRingtones(ringtones);
        mActivity.showLoading();
        HttpHelper.getApiService().ringtoneSet(ReqParamUtil.getRingtoneSetParam(JsonUtil.toJson(ringtoneBean)))
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(response -> {
                    mActivity.hideLoading();
                    if (response.success()) {
                        mActivity.deleteView(ringtoneBean, model);
                        mActivity.refreshView(mActivity.extendedAttributesModel.getSelectedRingtoneId());
                        notifyDataSetChanged();
                    } else {
                        mActivity.showToast(mActivity.getString(R.string.something_wrong));
                    }
                }, throwable -> {
                    mActivity.hideLoading();
                    mActivity.showToast(mActivity.getString(R.string.network_error));
                });
    }

    public interface OnItemRingtoneClick {
        void onItemRingtoneClick(int ringtoneId, boolean ifDownload);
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

    static class CreateViewHolder extends RecyclerView.ViewHolder {
        TextView tvCreate;

        CreateViewHolder(View itemView) {
            super(itemView);
            tvCreate = itemView.findViewById(R.id.tv_add);
        }
    }
}
