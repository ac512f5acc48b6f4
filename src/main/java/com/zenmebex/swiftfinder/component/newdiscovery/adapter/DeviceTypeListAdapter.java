/*
 * Feeds a RecyclerView one flat list built from three sources: device types, then "else" types
 * after a title row, then partners after a second title row. getItemViewType maps each position to
 * one of five row kinds by comparing it with the list sizes, and onCreateViewHolder inflates the
 * matching layout. onBindViewHolder subtracts the earlier list sizes and title rows to index the
 * right list, and it fills the row. Each click logs an event and opens an add-device, share, car
 * or partner screen. The lists set through setPartnerSupportDevice change what the first two
 * device rows open when they are clicked.
 */
package com.zenmebex.swiftfinder.component.newdiscovery.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zenmebex.base_model.config.PartnerTypeModel;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.component.CreateCarActivity;
import com.zenmebex.swiftfinder.component.deviceadd.NewSimplyAddDeviceActivity;
import com.zenmebex.swiftfinder.component.newdiscovery.PartnerDeviceTypeListActivity;
import com.zenmebex.swiftfinder.component.partner.model.ScanTypeModel;
import com.zenmebex.swiftfinder.component.share.AddShareObjectActivity;
import com.zenmebex.swiftfinder.util.EventTracker;
import com.zenmebex.swiftfinder.util.StorageUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class DeviceTypeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "DeviceTypeListAdapter";
    /**
     * These are the view-type codes from getItemViewType; both title codes share one layout and
     * both device codes share another.
     */
    private static final int PARTNER_TITLE = 0;
    private static final int ELSE_TITLE = 1;
    private static final int DEVICE_TYPE = 2;
    private static final int ELSE_DEVICE_TYPE = 3;
    private static final int PARTNER = 4;
    private List<ScanTypeModel> mTypeList;
    private List<ScanTypeModel> mElseTypeList;
    private Context mContext;
    private List<PartnerTypeModel> mPartnerList;
    /**
     * Both are set through setPartnerSupportDevice; while either is null or empty, its device row
     * opens by scan type instead.
     */
    private ArrayList<String> mSupportTags;
    private ArrayList<String> mSupportCarChargers;

    /**
     * The lists are kept by reference, not copied; the type and else lists must not be null, since
     * getItemCount and getItemViewType call size on them.
     */
    public DeviceTypeListAdapter(Context context, List<ScanTypeModel> typeList,
                                 List<ScanTypeModel> elseTypeList,
                                 List<PartnerTypeModel> mPartnerTypeList) {
        mContext = context;
        mTypeList = typeList;
        mElseTypeList = elseTypeList;
        mPartnerList = mPartnerTypeList;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Any code other than the four title and device codes, including PARTNER, gets the partner
        // layout; the type is passed on so binding can tell the two titles and the two device
        // kinds apart.
        if (viewType == PARTNER_TITLE || viewType == ELSE_TITLE) {
            viewHolder = new TitleViewHolder(LayoutInflater.from(mContext)
                    .inflate(R.layout.item_device_list_title, parent, false), viewType);
        } else if (viewType == DEVICE_TYPE || viewType == ELSE_DEVICE_TYPE) {
            viewHolder = new DeviceViewHolder(LayoutInflater.from(mContext)
                    .inflate(R.layout.item_normal_device_type, parent, false), viewType);
        } else {
            viewHolder = new PartnerViewHolder(LayoutInflater.from(mContext)
                    .inflate(R.layout.item_device_list_partner, parent, false));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TitleViewHolder) {
            TitleViewHolder viewHolder = (TitleViewHolder) holder;
            // The stored type picks the title text: the partner title row gets the partner string
            // and the else title row gets the other one.
            viewHolder.tvTitle.setText((viewHolder.getType() == PARTNER_TITLE)
                    ? R.string.device_list_adapter_partner_title : R.string.add_something_else);
        } else if (holder instanceof DeviceViewHolder) {
            DeviceViewHolder viewHolder = (DeviceViewHolder) holder;
            if (viewHolder.getType() == DEVICE_TYPE) {
                // Device rows occupy positions 0 to mTypeList.size()-1, so position indexes
                // mTypeList directly.
                ScanTypeModel model = mTypeList.get(position);
                viewHolder.ivDevice.setImageResource(model.getScanImage());
                viewHolder.tvDeviceName.setText(model.getScanName());
                holder.itemView.setOnClickListener(v -> {
                    // Position 0 opens with the tag list in mode 0, and position 1 opens with the
                    // charger list in mode 1, each only when its list is set and non-empty; every
                    // other case opens by the model's scan type. The fields are read at click
                    // time, not at bind time.
                    if (mSupportTags != null && mSupportTags.size() != 0 && position == 0) {
                        EventTracker.trackEvent("click_status", TAG,
                                "third-choose-" + 0);
                        NewSimplyAddDeviceActivity.open(mContext, mSupportTags, 0);
                    } else if (mSupportCarChargers != null && mSupportCarChargers.size() != 0
                            && position == 1) {
                        EventTracker.trackEvent("click_status", TAG,
                                "third-choose-" + 1);
                        NewSimplyAddDeviceActivity.open(mContext, mSupportCarChargers, 1);
                    } else {
                        EventTracker.trackEvent("click_status", TAG,
                                "first-" + model.getScanType());
                        NewSimplyAddDeviceActivity.open(mContext, model.getScanType());
                    }
                });
            } else {
                // Else rows start one past the else title; e.g. with 3 device types, position 4
                // gives index 4 - 3 - 1 = 0.
                ScanTypeModel elseModel =
                        mElseTypeList.get(position - mTypeList.size() - 1);
                viewHolder.ivDevice.setImageResource(elseModel.getScanImage());
                viewHolder.tvDeviceName.setText(elseModel.getScanName());
                holder.itemView.setOnClickListener(v -> {
                    // Scan type 0 opens the share screen; any other type opens car creation.
                    if (elseModel.getScanType() == 0) {
                        EventTracker.trackEvent("click_status", TAG,
                                "share");
                        AddShareObjectActivity.open(mContext);
                    } else {
                        EventTracker.trackEvent("click_status", TAG,
                                "mycar");
                        CreateCarActivity.open(mContext, true, null, null);
                    }
                });
            }
        } else if (holder instanceof PartnerViewHolder) {
            // Partner rows follow both title rows; e.g. 3 device types and 2 else types put the
            // first partner at position 7, and its index is 7 - 3 - 2 - 2 = 0.
            PartnerTypeModel partnerModel =
                    mPartnerList.get(position - mTypeList.size() - mElseTypeList.size() - 2);
            // Logos without an http(s) scheme are resolved to a local path first
            Glide.with(mContext).load(
                    partnerModel.getLogo().startsWith("http://") || partnerModel.getLogo().startsWith("https://")
                            ? (Object) partnerModel.getLogo()
                            : (Object) StorageUtil.getImagePath(mContext, partnerModel.getLogo()))
                    .placeholder(
                            R.drawable.placeholder_image)
                    .into(((PartnerViewHolder) holder).ivPartner);
            ((PartnerViewHolder) holder).tvPartner
                    .setText(partnerModel.getName());
            ((PartnerViewHolder) holder).tvPartenrDesc
                    .setText(partnerModel.getDesc());
            // If only one support list is non-empty, the add screen opens for that kind; if both
            // are non-empty, the partner type list opens; if both are empty, the click does
            // nothing. The sizes are read at click time.
            holder.itemView.setOnClickListener(v -> {
                int carCharger = partnerModel.getCarChargerSupport().size();
                int smartTag = partnerModel.getSmartTagSupport().size();
                if (carCharger != 0
                        && smartTag == 0) {
                    EventTracker.trackEvent("click_status",
                            TAG, "third-" + 1);
                    NewSimplyAddDeviceActivity.open(mContext,
                            partnerModel.getCarChargerSupport(), 1);
                } else if (carCharger == 0
                        && smartTag != 0) {
                    EventTracker.trackEvent("click_status",
                            TAG, "third-" + 0);
                    NewSimplyAddDeviceActivity.open(mContext,
                            partnerModel.getSmartTagSupport(), 0);
                } else if (carCharger != 0) {
                    EventTracker.trackEvent("click_status",
                            TAG, "third-" + partnerModel.getName());
                    PartnerDeviceTypeListActivity.open(
                            mContext,
                            partnerModel.getCarChargerSupport(),
                            partnerModel.getSmartTagSupport());
                }
            });
        }
    }

    /**
     * Nothing is redrawn here; the lists take effect on the next click of the first two device
     * rows, because those listeners read the fields when clicked.
     */
    public void setPartnerSupportDevice(ArrayList<String> carChargers,
                                        ArrayList<String> smartTags) {
        mSupportCarChargers = carChargers;
        mSupportTags = smartTags;
    }


    @Override
    public int getItemCount() {
        // Partners and both title rows count only when the else and partner lists are both
        // non-empty, so partners never appear without else types. E.g. 3 device, 2 else and 4
        // partner types give 3 + 2 + 4 + 2 = 11; with 0 partners the same lists give 3 + 2 + 1 =
        // 6.
        if (mElseTypeList.size() > 0 && mPartnerList.size() > 0) {
            return mTypeList.size() + mElseTypeList.size() + mPartnerList.size() + 2;
        } else if (mElseTypeList.size() > 0) {
            return mTypeList.size() + mElseTypeList.size() + 1;
        } else {
            return mTypeList.size();
        }
    }

    // Layout: device types, "else" title, else types, partner title, partners
    @Override
    public int getItemViewType(int position) {
        // E.g. with 3 device and 2 else types: positions 0–2 are device types, 3 is the else
        // title, 4–5 are else types, 6 is the partner title and 7 onward are partners.
        if (position >= 0 && position < mTypeList.size()) {
            return DEVICE_TYPE;
        } else if (position == mTypeList.size()) {
            return ELSE_TITLE;
        } else if (position > mTypeList.size()
                && position <= mElseTypeList.size() + mTypeList.size()) {
            return ELSE_DEVICE_TYPE;
        } else if (position == mTypeList.size() + mElseTypeList.size() + 1) {
            return PARTNER_TITLE;
        } else {
            return PARTNER;
        }
    }

    /**
     * type records whether the row shows a main or an else device type, so binding can pick the
     * list to index.
     */
    static class DeviceViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_device)
        CircleImageView ivDevice;
        @BindView(R.id.tv_device_name)
        TextView tvDeviceName;

        private int type;

        /**
         * ButterKnife fills the annotated icon and name fields from itemView.
         */
        public DeviceViewHolder(View itemView, int type) {
            super(itemView);
            this.type = type;
            ButterKnife.bind(this, itemView);
        }

        public int getType() {
            return type;
        }
    }

    /**
     * type decides which title string the row shows.
     */
    static class TitleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;

        private int type;

        public TitleViewHolder(View itemView, int type) {
            super(itemView);
            this.type = type;
            ButterKnife.bind(this, itemView);
        }

        public int getType() {
            return type;
        }
    }

    static class PartnerViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_partner_img)
        RoundedImageView ivPartner;
        @BindView(R.id.tv_partner_name)
        TextView tvPartner;
        @BindView(R.id.tv_partner_desc)
        TextView tvPartenrDesc;

        public PartnerViewHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
        }
    }
}
