/*
 * Binds the places list to three row types: a header (0), a saved place (1) and a suggested
 * placeholder (2). A saved-place row shows the name, address, type icon, an optional safety badge
 * and a notification toggle, plus a nested horizontal avatar list built with AvatarAdapter.
 * Toggling notification flips the flag on the model itself and then hands that model to the host
 * callback. Closing a placeholder goes to the delete callback, and row taps open the place detail
 * or the add-place screen.
 */
package com.zenmebex.swiftfinder.component.family.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenmebex.base_model.model.PlacesModel;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.component.family.AddPlaceActivity;
import com.zenmebex.swiftfinder.component.family.PlaceDetailActivity;
import com.zenmebex.swiftfinder.component.family.model.DefaultPlacesModel;
import com.zenmebex.swiftfinder.component.family.model.PlaceMultiItemModel;
import com.zenmebex.swiftfinder.util.FamilyUtil;
import com.zenmebex.swiftfinder.util.TrackUtil;

import java.util.List;

public class PlaceAdapter extends BaseMultiItemQuickAdapter<PlaceMultiItemModel, BaseViewHolder> {
    /**
     * Receives the updated model after a notification toggle; it is called without a null check,
     * so it must be set before a tap.
     */
    private OnNotificationIconClick mListener;
    /**
     * Receives the placeholder whose close icon was tapped.
     */
    private OnDefaultPlaceDel mDelListener;
    private Context mContext;

    public PlaceAdapter(List<PlaceMultiItemModel> data, Context context) {
        super(data);
        this.mContext = context;
        // Type 0 reuses the family header layout, and type 2 reuses the layout with a close icon.
        addItemType(0, R.layout.item_family_header);
        addItemType(1, R.layout.item_place);
        addItemType(2, R.layout.item_family_with_close);

    }

    @Override
    protected void convert(BaseViewHolder helper, PlaceMultiItemModel item) {

        switch (item.getItemType()) {
            // tv_add is a child click, so adding a place is handled by the host.
            case 0:
                helper.setText(R.id.tv_title, R.string.menu_places)
                        .setText(R.id.tv_add, R.string.add_places)
                        .addOnClickListener(R.id.tv_add);
                break;
            case 1:
                PlacesModel model = item.getPlacesModel();
                helper.setText(R.id.tv_name, model.getName())
                        .setText(R.id.tv_address, model.getAddressDetail())
                        .setImageResource(R.id.iv_image, FamilyUtil.getPlaceIcon(model.getType()));
                helper.itemView.setOnClickListener((view) -> {
                    TrackUtil.track("click_status",TAG,"showPlaceDetail");
                    PlaceDetailActivity.open(mContext, model);
                });
                // Same level rule as the people rows (badge only above 2), but setVisible(false)
                // keeps the badge's space instead of removing it.
                if (model.getSafetyLevel() > 2) {
                    helper.setVisible(R.id.iv_safety, true);
                    helper.getView(R.id.iv_safety).setBackgroundTintList(FamilyUtil.getSafetyTint(mContext, model.getSafetyLevel()));
                } else {
                    helper.setVisible(R.id.iv_safety, false);
                }

                // Accent tint when notifications are on and bg_color24 when off; the tint is only
                // set at bind time.
                helper.getView(R.id.iv_notification).setBackgroundTintList(model.getNotificationEnable() ? ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.colorAccent_copy)) : ColorStateList.valueOf(ContextCompat.getColor(mContext, R.color.bg_color24)));
                helper.getView(R.id.iv_notification).setOnClickListener((view) -> {
                    // The tracked value and the flag are both the negation of the current state,
                    // taken before the model changes, so they agree. The model is changed in
                    // place, the listener receives the new state, and the tint changes only when
                    // the row is bound again.
                    TrackUtil.trackSwitch("click_status",TAG,"placeEventNotif",!model.getNotificationEnable());
                    model.setNotificationEnable(!model.getNotificationEnable());
                    mListener.onNotificationClick(model);
                });

                // A new layout manager and AvatarAdapter are created on every bind, replacing
                // those left on the recycled inner list by the previous place.
                RecyclerView recyclerView = helper.getView(R.id.rv_avatar);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView.setLayoutManager(linearLayoutManager);
                AvatarAdapter adapter = new AvatarAdapter(R.layout.item_avatar, model.getPeopleList(), mContext);
                adapter.bindToRecyclerView(recyclerView);
                break;
            case 2:
                DefaultPlacesModel defaultModel = item.getDefaultPlacesModel();
                helper.setText(R.id.tv_place_name, defaultModel.getDefaultName())
                        .setImageResource(R.id.iv_place_image, defaultModel.getDefaultImage());
                // Close goes to the host's callback so it can drop the placeholder; this needs
                // setOnDefaultDelListener called first.
                helper.getView(R.id.iv_close).setOnClickListener(view -> mDelListener.onDefaultDel(defaultModel));

                helper.itemView.setOnClickListener((view) -> {
                    TrackUtil.track("click_status",TAG,"addPlace");
                    // The placeholder's default type preselects the kind of place on the add
                    // screen.
                    AddPlaceActivity.open(mContext, defaultModel.getDefaultType());
                });
                break;
            default:
                break;
        }

    }

    /**
     * Must be set before any notification icon is tapped.
     */
    public void setOnNotificationClick(OnNotificationIconClick listener) {
        mListener = listener;
    }

    public void setOnDefaultDelListener(OnDefaultPlaceDel listener) {
        mDelListener = listener;
    }

    public interface OnNotificationIconClick {
        void onNotificationClick(PlacesModel model);
    }

    public interface OnDefaultPlaceDel {
        public void onDefaultDel(DefaultPlacesModel model);
    }

}
