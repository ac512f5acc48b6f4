/*
 * Renders a list of places under a header row. Type 0 shows a title with the count passed to the
 * constructor and an add button. Type 1 shows one place: its name, address, icon, safety marker,
 * notification bell and a horizontal strip of avatars. Tapping a place row opens its detail
 * screen. Tapping the bell flips the place's notification flag in the model and passes the place
 * to the OnNotificationIconClick set through setOnNotificationClick, which must be set before a
 * bell can be tapped.
 */
package com.zenmebex.swiftfinder.component.safety;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenmebex.base_model.model.PlacesModel;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.component.family.PlaceDetailActivity;
import com.zenmebex.swiftfinder.component.family.adapter.AvatarAdapter;
import com.zenmebex.swiftfinder.component.family.model.PlaceMultiItemModel;
import com.zenmebex.swiftfinder.util.CommonUtils;
import com.zenmebex.swiftfinder.util.EventTracker;

import java.util.List;

public class SafetyPlaceAdapter extends BaseMultiItemQuickAdapter<PlaceMultiItemModel, BaseViewHolder> {
    /**
     * mCount is fixed at construction, so the header text does not follow later changes to the
     * data list.
     */
    private int mCount;
    private Context mContext;
    private OnNotificationIconClick mListener;

    public SafetyPlaceAdapter(List<PlaceMultiItemModel> data, Context context, int count) {
        super(data);
        mContext = context;
        mCount = count;
        addItemType(0, R.layout.item_safety_place_header);
        addItemType(1, R.layout.item_place);
    }

    @Override
    protected void convert(BaseViewHolder helper, PlaceMultiItemModel item) {
        switch (item.getItemType()) {
            case 1:
                PlacesModel placesModel = item.getPlacesModel();
                helper.setText(R.id.tv_name, placesModel.getName())
                        .setText(R.id.tv_address, placesModel.getAddressDetail())
                        .setImageResource(R.id.iv_image, CommonUtils.getPlaceIconWhite(placesModel.getType()));
                // The listener is replaced on each bind, so a recycled row always opens the place
                // it currently shows.
                helper.itemView.setOnClickListener(v -> {
                    EventTracker.trackEvent("click_status", TAG, "showPlaceDetail");
                    PlaceDetailActivity.open(mContext, placesModel);
                });
                // Only levels above 2 show the marker. Level 3 shows it tinted by
                // getLevelColorStateList; level 2 or below makes it invisible while keeping its
                // space.
                if (placesModel.getSafetyLevel() > 2) {
                    helper.setVisible(R.id.iv_safety, true);
                    helper.getView(R.id.iv_safety).setBackgroundTintList(CommonUtils.getLevelColorStateList(mContext, placesModel.getSafetyLevel()));
                } else {
                    helper.setVisible(R.id.iv_safety, false);
                }
                // The tint reflects the flag at bind time: colorAccent_copy when enabled,
                // bg_color24 when disabled.
                helper.getView(R.id.iv_notification).setBackgroundTintList(placesModel.getNotificationEnable() ?
                        ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.colorAccent_copy)) :
                        ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.bg_color24)));
                helper.getView(R.id.iv_notification).setOnClickListener(v -> {
                    // The tracked value is the negated flag, read before the next line flips it.
                    // The listener therefore receives the model with the flag already changed.
                    EventTracker.trackEvent("click_status", TAG, "placeEventNotif", !placesModel.getNotificationEnable());
                    placesModel.setNotificationEnable(!placesModel.getNotificationEnable());
                    mListener.onNotificationClick(placesModel);
                });

                RecyclerView recyclerView = helper.getView(R.id.rv_avatar);
                // A new layout manager and AvatarAdapter are created on every bind, so the avatar
                // strip shows this place's people list even in a recycled row.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView.setLayoutManager(linearLayoutManager);
                AvatarAdapter avatarAdapter = new AvatarAdapter(R.layout.item_avatar, placesModel.getPeopleList(), mContext);
                avatarAdapter.bindToRecyclerView(recyclerView);
                break;
            case 0:
                // The header registers tv_add for child clicks; the owner's child-click listener
                // handles the add action.
                helper.setText(R.id.tv_title, mContext.getString(R.string.carefor_place, mCount))
                        .addOnClickListener(R.id.tv_add);
                break;
            default:
        }
    }

    public void setOnNotificationClick(OnNotificationIconClick linsenter) {
        mListener = linsenter;
    }

    public interface OnNotificationIconClick {
        void onNotificationClick(PlacesModel model);
    }
}
