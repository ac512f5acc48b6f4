/*
 * Binds a mixed list of MultiItemModel rows by item type. Type 0 only looks up a MeView, type 2
 * registers the add button for child clicks, and type 1 fetches a person's user info and fills a
 * PeopleView. Before the request, the type 1 view is tagged with the bound person. The response is
 * applied only if that tag still matches, so a recycled view never shows another person's data. On
 * success the shared PeopleHelper is refreshed, the detail is shown and click handlers are
 * installed; the "more" handler goes through showDialog.
 */
package com.zenmebex.swiftfinder.component.safety;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenmebex.base_core.dialog.CustomDialog;
import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_model.HttpHelper;
import com.zenmebex.base_model.PeopleHelper;
import com.zenmebex.base_model.model.NeighbourhoodModel;
import com.zenmebex.base_model.model.PeopleModel;
import com.zenmebex.base_model.model.PlacesModel;
import com.zenmebex.base_model.util.PeopleReqParamUtil;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.component.abroad.PermissionConfigurationActivity;
import com.zenmebex.swiftfinder.component.greenzone.GreenZonesListActivity;
import com.zenmebex.swiftfinder.util.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

public class DetailAdapter extends BaseMultiItemQuickAdapter<MultiItemModel, BaseViewHolder> {

    /**
     * Held for opening activities, resolving strings and building dialogs from the click handlers.
     */
    Context mContext;

    public DetailAdapter(List<MultiItemModel> data, Context context) {
        super(data);
        mContext = context;
        // Registers a layout for types 0 and 1; getItemType on each row picks the layout that
        // convert receives.
        addItemType(0, R.layout.item_me_detail_view);
        addItemType(1, R.layout.item_people_detail_view);
    }


    @Override
    protected void convert(BaseViewHolder helper, MultiItemModel item) {
        switch (item.getItemType()) {
            case 0:
                MeView meView = (MeView) helper.getView(R.id.view_me);
                break;
            case 1:
                PeopleModel people = item.getPeople();
                PeopleView peopleView = (PeopleView) helper.getView(R.id.view_people);
                // Records which person this view is bound to, so the asynchronous callback below
                // can tell whether the holder has since been rebound.
                peopleView.setTag(R.id.view_people, people);
                // A request is issued on every bind of a type 1 row, so scrolling a row back into
                // view fetches again.
                HttpHelper.getApiService().getUserInfo(PeopleReqParamUtil.getUserInfo(people.getId()))
                        .compose(RxSchedulers.ioToMainTransformer())
                        .subscribe(response -> {
                            // Identity check: if the holder was recycled for another person while
                            // the request was in flight, the tag now holds a different object and
                            // this response is dropped.
                            if (peopleView.getTag(R.id.view_people) != people) {
                                return;
                            }
                            if (response.success()) {
                                NeighbourhoodModel neighbourhoodModel = response.getNeighbourhood();
                                ArrayList<PlacesModel> relievedAreaList = response.getRelievedAreaList();
                                // The returned person goes to the shared helper, while showDetail
                                // below still receives the locally bound people object together
                                // with the fresh neighbourhood.
                                PeopleHelper.getInstance().refreshPeople(response.getPeople());
                                peopleView.showDetail(people, neighbourhoodModel);
                                peopleView.setOnItemClickListener(new PeopleView.OnItemClick() {
                                    @Override
                                    public void onGreenZoneClick() {
                                        // Opens the list with the relieved-area list captured from
                                        // this particular response.
                                        GreenZonesListActivity.open(mContext, people.getId(), relievedAreaList);
                                    }

                                    @Override
                                    public void onSafetyLevelClick() {
                                        // The safety-level and emergency-event handlers share the
                                        // same inSos gate and differ only in the two flags passed
                                        // to open (true,false here, false,true below).
                                        if (peopleView.inSos(people)) {
                                            SafetyNeighbourhoodActivity.open(mContext, neighbourhoodModel, people, relievedAreaList, true, false);
                                        } else {
                                            // The title fills the no-permission string with the
                                            // name of the safety-zone location permission.
                                            new AlertDialog.Builder(mContext).setTitle(mContext.getString(R.string.people_detail_no_permission, mContext.getString(R.string.people_permission_safety_zone_inside_current_location))).setPositiveButton(R.string.ok, null).show();
                                        }
                                    }

                                    @Override
                                    public void onEmEventClick() {
                                        if (peopleView.inSos(people)) {
                                            SafetyNeighbourhoodActivity.open(mContext, neighbourhoodModel, people, relievedAreaList, false, true);
                                        } else {
                                            new AlertDialog.Builder(mContext).setTitle(mContext.getString(R.string.people_detail_no_permission, mContext.getString(R.string.people_permission_safety_zone_inside_current_location))).setPositiveButton(R.string.ok, null).show();
                                        }
                                    }

                                    @Override
                                    public void onNcovDetaliClick() {

                                    }

                                    @Override
                                    public void onPgClick() {
                                        SendPgActivity.open(mContext, people);
                                    }

                                    @Override
                                    public void onMoreClick() {
                                        showDialog(people);
                                    }
                                });
                            } else {
                                // A failed response is only logged, and no listener is set on this
                                // path.
                                Logger.error(TAG, "get people info failed " + response.getErrorMsg());
                            }
                        }, throwable -> {
                            // Network or mapping errors are printed and otherwise ignored.
                            throwable.printStackTrace();
                        });
                break;
            case 2:
                // Clicks on fl_add reach the adapter's item-child click listener rather than a
                // handler set here.
                helper.addOnClickListener(R.id.fl_add);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a cancelable edit/delete dialog for one person. The edit slot is relabelled "details"
     * and opens PermissionConfigurationActivity for that person id, while both the delete and
     * cancel buttons just dismiss.
     */
    final void showDialog(PeopleModel people) {
        CustomDialog dialog = new CustomDialog.DialogBuilder(mContext)
                .setLayout(R.layout.dialog_delete_and_edit)
                .setDefaultStyle()
                .setCancelable(true)
                .build();
        dialog.setText(R.id.tv_edit, mContext.getString(R.string.details));
        dialog.setOnClickListener(R.id.tv_edit, view -> {
            // The dialog is dismissed after the activity is started, so it does not stay over the
            // previous screen on return.
            PermissionConfigurationActivity.open(mContext, people.getId(), true);
            dialog.dismiss();
        });
        dialog.setOnClickListener(R.id.tv_delete, view -> {
            dialog.dismiss();
        });
        dialog.setOnClickListener(R.id.tv_cancel, view -> dialog.dismiss());
    }

}
