/*
 * Shows one saved place on a map with a bottom-sheet neighbourhood chart, and lets the user edit
 * or delete it. open passes a PlacesModel in the intent, and initTitle reads it into mPlaceModel;
 * initView, reqNhByNhId and the dialog actions all dereference that field, so initTitle has to run
 * before them. initView builds the map centred on the place, and once the map is ready it creates
 * a ShootingBottomSheet that handles map taps. initData fetches the neighbourhood by id and fills
 * the badge and chart. Deleting calls the server, removes the place from PlaceInfoCache and posts
 * AddPlaceSuccessEvent before closing.
 */
package com.zenmebex.swiftfinder.component.family;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.BottomSheetBehavior;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenmebex.base_core.dialog.CustomDialog;
import com.zenmebex.base_core.widget.TitleBar;
import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_model.DataModel;
import com.zenmebex.base_model.HttpHelper;
import com.zenmebex.base_model.PeopleHelper;
import com.zenmebex.base_model.map.map.NeighbourhoodMap;
import com.zenmebex.base_model.model.NeighbourhoodModel;
import com.zenmebex.base_model.model.PlacesModel;
import com.zenmebex.base_model.util.LocalLatLng;
import com.zenmebex.base_model.util.PlaceReqParamUtil;
import com.zenmebex.map.MapConfig;
import com.zenmebex.map.controller.NeighbourhoodMapView;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseActivity;
import com.zenmebex.swiftfinder.component.family.event.AddPlaceSuccessEvent;
import com.zenmebex.swiftfinder.component.family.model.NhChartView;
import com.zenmebex.swiftfinder.placecache.PlaceInfoCache;
import com.zenmebex.swiftfinder.util.EventTracker;
import com.zenmebex.swiftfinder.util.RxSchedulers;
import com.zenmebex.swiftfinder.view.ShootingBottomSheet;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class PlaceDetailActivity extends BaseActivity {

    private static final String TAG = "PlaceDetailActivity";
    /**
     * Read from the intent in initTitle; its location, radius, neighbourhood id and place id feed
     * the map, the neighbourhood request and the delete request.
     */
    private PlacesModel mPlaceModel;
    @BindView(R.id.nh_view)
    NhView nhView;
    @BindView(R.id.nh_chart_view)
    NhChartView nhChartView;
    /**
     * Null until a successful neighbourhood response arrives, and stays null if the request fails
     * or reports no success.
     */
    private NeighbourhoodModel mNhModel;
    @BindView(R.id.ll_sheet_root)
    LinearLayout llSheetRoot;
    /**
     * Controls llSheetRoot; set in initBottomSheet, which initView calls before building the map.
     */
    private BottomSheetBehavior mBehavior;
    /**
     * Created only inside onMapReady, so it stays null until the map reports that it is ready.
     */
    private ShootingBottomSheet shootingView;
    @BindView(R.id.ll_sheet_root_shooting)
    LinearLayout ll_sheet_root_shooting;

    private NeighbourhoodMap map;

    /**
     * The extra key is "people_model" even though a place is passed; initTitle reads the same key,
     * so both must change together.
     */
    public static void open(Context context, PlacesModel companionModel) {
        Intent intent = new Intent(context, PlaceDetailActivity.class);
        intent.putExtra("people_model", companionModel);
        context.startActivity(intent);
    }

    @Override
    protected void initTitle() {
        this.mPlaceModel = getIntent().getParcelableExtra("people_model");
        // The subtitle shows the place's address detail, and the title icon opens the edit and
        // delete menu from showDialog.
        new TitleBar.TitleBarBuilder(this)
                .setTitle(mPlaceModel.getName())
                .setSubtitle(mPlaceModel.getAddressDetail())
                .setIcon("&#xe916;")
                .setIconClickListener(view -> {showDialog();})
                .build();
    }

    @Override
    protected void initView() {
        initBottomSheet();
        List<PlacesModel> ownPlaceList = PlaceInfoCache.getInstance().getOwnPlaces();
        // The camera centres on the place's own coordinates, and setZoomByRadius picks the zoom
        // from the place radius.
        LocalLatLng latLng = new LocalLatLng(mPlaceModel.getLocation().getLa(),mPlaceModel.getLocation().getLo());
        latLng.setZoomByRadius(mPlaceModel.getRadius());
        // The map receives the cached own places and the cared-for people list from PeopleHelper;
        // the last argument is null.
        map = new NeighbourhoodMapView(this, latLng, R.id.fragment_map, ownPlaceList, PeopleHelper.getInstance().getPeopleICareForList(), null);
        map.setListener(new NeighbourhoodMap.NeighbourhoodMapListener() {
            @Override
            public void onMapReady() {
                PlaceDetailActivity that = PlaceDetailActivity.this;
                that.shootingView = new ShootingBottomSheet(that.getContext(), that.map, that.ll_sheet_root_shooting,
                        MapConfig.getInstance().getLocation(), null, true, DataModel.getInstance().getUserHelper().getOwnerUserId());
            }

            @Override
            public void onClick(double lat, double lng) {
                // A map tap collapses the chart sheet, if it has been set up, and then hands the
                // coordinates to the shooting sheet.
                if (mBehavior != null) {
                    mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
                PlaceDetailActivity.this.shootingView.handleMapClick(lat, lng);
            }
        });
    }

    private void initBottomSheet() {
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        // The sheet is two thirds of the screen height; for a 1920 px screen, 1920 * 2 / 3 = 1280
        // px, and multiplying before dividing avoids the integer 2 / 3 truncating to zero.
        llSheetRoot.getLayoutParams().height = screenHeight * 2 / 3;
        // The height was changed on the existing LayoutParams object instead of through
        // setLayoutParams, so a layout pass has to be requested explicitly.
        llSheetRoot.requestLayout();
        mBehavior = BottomSheetBehavior.from(llSheetRoot);
        // The chart's close button collapses the sheet through the same behavior object.
        nhChartView.setOnCloseClickListener(() -> {
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        });
    }

    private void reqNhByNhId() {
        HttpHelper
                .getApiService()
                .getNeighbourhoodById(PlaceReqParamUtil.getNhByNhIdParam(mPlaceModel.getNeighborhoodId()))
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(neighbourhoodResponse -> {
                    // Only a successful response touches the views; a failed one leaves the badge
                    // as it was, and a thrown error is just printed.
                    if (neighbourhoodResponse.success()) {
                        mNhModel = neighbourhoodResponse.getNeighbourhood();
                        // A model with an empty neighbourhood id counts as no neighbourhood, so
                        // the badge is hidden instead of showing a level.
                        if (mNhModel != null && !TextUtils.isEmpty(mNhModel.getNeighbourhoodId())) {
                            nhView.setNhState(mNhModel.getSafetyLevel());
                            nhChartView.setNhChartData(mNhModel);
                            nhView.setVisibility(View.VISIBLE);
                        } else {
                            nhView.setVisibility(View.GONE);
                        }

                    }
                }, Throwable::printStackTrace);
    }

    @Override
    protected void initData() {
        reqNhByNhId();
    }

    @OnClick(R.id.nh_view)
    public void onNhClick() {
        // Chart data is pushed again on every tap, so the sheet shows mNhModel as it stands at
        // this tap.
        nhChartView.setNhChartData(mNhModel);
        // Works as a toggle: a collapsed sheet expands, and any other state, including dragging or
        // settling, collapses it.
        if (mBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
            mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else {
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_place_detail;
    }

    @OnClick(R.id.iv_map_locator)
    public void movePlace() {
        map.moveCamera();
    }

    private void showDialog() {
        CustomDialog dialog = new CustomDialog
                .DialogBuilder(this)
                .setLayout(R.layout.dialog_delete_and_edit)
                .setFullWidth()
                .setCancelable(true)
                .create();
        // Editing opens EditPlaceActivity and finishes this screen, so after editing the user does
        // not come back to this detail view.
        dialog.setClickListener(R.id.tv_edit, view -> {
            EventTracker.trackClick("click_status", TAG, "editPlace");
            EditPlaceActivity.open(this, mPlaceModel);
            finish();
            dialog.dismiss();
        });
        dialog.setClickListener(R.id.tv_delete, view -> {
            EventTracker.trackClick("click_status", TAG, "delPlace");
            // The dialog closes at once; the request then shows its own loading indicator and
            // closes the screen only if it succeeds.
            reqDeletePlace();
            dialog.dismiss();
        });
        dialog.setClickListener(R.id.tv_cancel, view -> dialog.dismiss());
    }

    private void reqDeletePlace() {
        // Loading is hidden in both the success and the error callback, so the indicator does not
        // stay up after either outcome.
        showLoading();
        HttpHelper
                .getApiService()
                .placeDelete(PlaceReqParamUtil.placeDelete(mPlaceModel.getSfPlaceId()))
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(baseResponse -> {
                    hideLoading();
                    if (baseResponse.success()) {
                        // The cache entry is removed before the event is posted, so listeners
                        // reacting to AddPlaceSuccessEvent already see the place gone; a failed
                        // response keeps the screen open and only logs.
                        PlaceInfoCache.getInstance().removePlace(mPlaceModel);
                        EventBus.getDefault().post(new AddPlaceSuccessEvent());
                        finish();
                    } else {
                        Logger.logError(TAG, "delete place failed  " + baseResponse.getErrorMsg());
                    }
                }, throwable -> {
                    hideLoading();
                    throwable.printStackTrace();
                });
    }
}
