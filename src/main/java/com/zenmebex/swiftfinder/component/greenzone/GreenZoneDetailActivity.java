/*
 * Shows one green zone on a neighbourhood map, with a safety badge and a chart in a bottom sheet,
 * and lets the user edit or delete it. open passes the zone, the person's whole zone list and the
 * person id as extras. initTitle reads them, initView builds the sheet and map from them, and
 * initData fetches the neighbourhood that fills nhView and nhChartView. Deleting sends the list
 * minus this zone to the server and, on success, posts refresh events and closes the screen.
 */
package com.zenmebex.swiftfinder.component.greenzone;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.BottomSheetBehavior;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenmebex.base_core.dialog.CustomDialog;
import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_core.widget.TitleBar;
import com.zenmebex.base_model.DataModel;
import com.zenmebex.base_model.HttpHelper;
import com.zenmebex.base_model.PeopleHelper;
import com.zenmebex.base_model.event.UpdateGreenZonesEvent;
import com.zenmebex.base_model.map.map.NeighbourhoodMap;
import com.zenmebex.base_model.model.NeighbourhoodModel;
import com.zenmebex.base_model.model.PlacesModel;
import com.zenmebex.base_model.util.LocalLatLng;
import com.zenmebex.base_model.util.PlaceReqParamUtil;
import com.zenmebex.map.MapConfig;
import com.zenmebex.map.controller.NeighbourhoodMapView;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseActivity;
import com.zenmebex.swiftfinder.component.family.NhView;
import com.zenmebex.swiftfinder.component.family.event.RefreshPeopleList;
import com.zenmebex.swiftfinder.component.family.model.NhChartView;
import com.zenmebex.swiftfinder.component.safety.RefreshCardEvent;
import com.zenmebex.swiftfinder.placecache.PlaceInfoCache;
import com.zenmebex.swiftfinder.util.EventTracker;
import com.zenmebex.swiftfinder.util.RxSchedulers;
import com.zenmebex.swiftfinder.view.ShootingBottomSheet;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class GreenZoneDetailActivity extends BaseActivity {
    private static final String TAG = "PlaceDetailActivity";

    private PlacesModel mPlaceModel;
    private NeighbourhoodModel mNhModel;
    private NeighbourhoodMap map;
    private ArrayList<PlacesModel> greenZones;
    private String peopleId;
    @BindView(R.id.nh_view)
    NhView nhView;
    @BindView(R.id.nh_chart_view)
    NhChartView nhChartView;
    @BindView(R.id.ll_sheet_root)
    LinearLayout llSheetRoot;
    @BindView(R.id.ll_sheet_root_shooting)
    LinearLayout ll_sheet_root_shooting;
    private BottomSheetBehavior mBehavior;
    private ShootingBottomSheet shootingView;

    /**
     * The extras use the keys initTitle reads back; greenZones carries the person's whole list,
     * which reqDeletePlace and the edit screen resend.
     */
    public static void open(Context context, PlacesModel model, ArrayList<PlacesModel> greenZones, String peopleId) {
        Intent intent = new Intent(context, GreenZoneDetailActivity.class);
        intent.putExtra("people_model", model);
        intent.putParcelableArrayListExtra("green_zones", greenZones);
        intent.putExtra("people_id", peopleId);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_place_detail;
    }

    @Override
    protected void initView() {
        initBottomSheet();
        List<PlacesModel> starts = PlaceInfoCache.getInstance().getOwnPlaces();
        LocalLatLng mapPlace = new LocalLatLng(mPlaceModel.getLocation().getLa(), mPlaceModel.getLocation().getLo());
        mapPlace.setZoomByRadius(mPlaceModel.getRadius());
        map = new NeighbourhoodMapView(this, mapPlace, R.id.fragment_map, starts, PeopleHelper.getInstance().getPeopleICareForList(), greenZones);
        map.setListener(new NeighbourhoodMap.NeighbourhoodMapListener() {
            @Override
            public void onMapReady() {
                // The shooting sheet exists only after the map reports ready, and onClick uses it.
                shootingView = new ShootingBottomSheet(getContext(), map, ll_sheet_root_shooting, MapConfig.getInstance().getLocation(), null, true, DataModel.getInstance().getUserHelper().getOwnerUserId());
            }

            @Override
            public void onClick(double la, double lo) {
                if (mBehavior != null) {
                    mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
                shootingView.handleMapClick(la, lo);
            }
        });
    }

    @Override
    protected void initData() {
        reqNhByNhId();
    }

    @Override
    protected void initTitle() {
        // Fills the fields that initView, initData and the dialog actions all read; a missing
        // people_model extra leaves mPlaceModel null and the title build below throws on it.
        mPlaceModel = getIntent().getParcelableExtra("people_model");
        greenZones = getIntent().getParcelableArrayListExtra("green_zones");
        peopleId = getIntent().getStringExtra("people_id");
        new TitleBar.TitleBarBuilder(this)
                .setTitle(mPlaceModel.getName())
                .setSubtitle(mPlaceModel.getAddressDetail())
                .setRightIcon("&#xe916;")
                .setRightClickListener(v -> {
                    showDialog();
                })
                .build();

    }

    private void initBottomSheet() {
        // Fixes the sheet height at two thirds of the screen, multiplying before the integer
        // division, e.g. 1920 px gives 1920*2/3 = 1280 px; requestLayout applies it before
        // BottomSheetBehavior takes the view.
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        llSheetRoot.getLayoutParams().height = screenHeight * 2 / 3;
        llSheetRoot.requestLayout();
        mBehavior = BottomSheetBehavior.from(llSheetRoot);

        nhChartView.setOnCloseClickListener(() -> {
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        });
    }

    /**
     * Looks up the neighbourhood by the id stored on the place and moves the reply onto the main
     * thread before views are touched. A successful reply with no neighbourhood or a blank id
     * hides the badge; an unsuccessful reply changes nothing, and an error is only printed.
     */
    private void reqNhByNhId() {
        HttpHelper.getApiService().getNeighbourhoodById(PlaceReqParamUtil.getNhByNhIdParam(mPlaceModel.getNeighborhoodId()))
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(response -> {
                    if (response.success()) {
                        mNhModel = response.getNeighbourhood();
                        if(mNhModel == null || TextUtils.isEmpty(mNhModel.getNeighbourhoodId())){
                            nhView.setVisibility(View.GONE);
                            return;
                        }
                        nhView.setNhState(mNhModel.getSafetyLevel());
                        nhChartView.setNhChartData(mNhModel);
                        nhView.setVisibility(View.VISIBLE);
                    }
                }, Throwable::printStackTrace);
    }

    @OnClick(R.id.nh_view)
    public void onNhClick() {
        nhChartView.setNhChartData(mNhModel);
        if (mBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
            mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else {
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    @OnClick(R.id.iv_map_locator)
    public void movePlace() {
        map.moveCamera();
    }


    /**
     * Cancelable edit/delete/cancel dialog; each button dismisses it.
     */
    private void showDialog() {
        CustomDialog customDialog = new CustomDialog.DialogBuilder(GreenZoneDetailActivity.this)
                .setLayout(R.layout.dialog_delete_and_edit)
                .setDefaultStyle().setCancelable(true).build();
        customDialog.setViewClickListener(R.id.tv_edit, v -> {
            EventTracker.logEvent("click_status", "PlaceDetailActivity", "editPlace");
            EditGreenZoneActivity.open(GreenZoneDetailActivity.this, mPlaceModel, peopleId, greenZones);
            finish();
            customDialog.dismiss();
        });

        customDialog.setViewClickListener(R.id.tv_delete, v -> {
            // The dialog closes at once, but the screen closes only when the server accepts the
            // delete.
            EventTracker.logEvent("click_status", "PlaceDetailActivity", "delPlace");
            reqDeletePlace();
            customDialog.dismiss();
        });

        customDialog.setViewClickListener(R.id.tv_cancel, v -> {
            customDialog.dismiss();
        });
    }

    private void reqDeletePlace() {
        // The server gets the full remaining list rather than a single delete, so a null list
        // counts as empty. remove drops the first entry equal to mPlaceModel by equals, and with
        // none equal the list goes out unchanged. Example: zones [A, B, C] with this place B sends
        // [A, C].
        if (greenZones == null) {
            greenZones = new ArrayList<>();
        }
        ArrayList<PlacesModel> remainingZones = new ArrayList<>(greenZones);
        remainingZones.remove(mPlaceModel);
        showLoading();
        HttpHelper.getApiService().updateGreenZone(PlaceReqParamUtil.getGreenZoneParam(peopleId, remainingZones))
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(response -> {
                    hideLoading();
                    if (response.success()) {
                        // The server's returned list is posted for
                        // GreenZonesListActivity.updateGreenZone, then the people list and safety
                        // card are asked to refresh before this screen closes. A failure only logs
                        // and leaves the screen open.
                        EventBus.getDefault().post(new UpdateGreenZonesEvent(response.getGreenZoneList()));
                        EventBus.getDefault().post(new RefreshPeopleList());
                        EventBus.getDefault().post(new RefreshCardEvent());
                        finish();
                    } else {
                        Logger.error(TAG, "add green zone failed " + response.getErrorMsg());
                    }
                }, e1 -> {
                    hideLoading();
                    e1.printStackTrace();
                    Logger.error(TAG, "add green zone exception " + e1.toString());
                });
    }
}
