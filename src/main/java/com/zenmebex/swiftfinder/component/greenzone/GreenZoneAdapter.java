/*
 * Shows one row per saved place, with its name, address detail, white type icon and a horizontal
 * row of avatars. Tapping a row opens GreenZoneDetailActivity with that place, the adapter's whole
 * list and the person id given to the constructor.
 */
package com.zenmebex.swiftfinder.component.greenzone;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenmebex.base_model.model.PlacesModel;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.component.family.adapter.AvatarAdapter;
import com.zenmebex.swiftfinder.util.CommonUtils;
import com.zenmebex.swiftfinder.util.EventTracker;

import java.util.ArrayList;

public class GreenZoneAdapter extends BaseQuickAdapter<PlacesModel, BaseViewHolder> {
    private Context mContext;
    private String peopleId;

    /**
     * data may be null; every row uses the item_green_zone layout.
     */
    public GreenZoneAdapter(@Nullable ArrayList<PlacesModel> data, Context context, String peopleId) {
        super(R.layout.item_green_zone, data);
        mContext = context;
        this.peopleId = peopleId;
    }

    @Override
    protected void convert(BaseViewHolder helper, PlacesModel item) {
        helper.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_address, item.getAddressDetail())
                .setImageResource(R.id.iv_image, CommonUtils.getPlaceIconWhite(item.getType()));
        // The listener captures this row's item and is replaced on every bind, so a recycled row
        // opens the place it currently shows.
        helper.itemView.setOnClickListener(v -> {
            EventTracker.trackEvent("click_status", TAG, "showPlaceDetail");
            // getData is cast to ArrayList so it can be passed on with the place and person id.
            GreenZoneDetailActivity.open(mContext, item, (ArrayList<PlacesModel>) getData(), peopleId);
        });
        // Each bind builds a new horizontal layout manager and a new avatar adapter for the row's
        // people list.
        RecyclerView rvAvatar = helper.getView(R.id.rv_avatar);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvAvatar.setLayoutManager(linearLayoutManager);
        AvatarAdapter avatarAdapter = new AvatarAdapter(R.layout.item_avatar, item.getPeopleList(), mContext);
        avatarAdapter.bindToRecyclerView(rvAvatar);
    }
}
