/*
 * Shows shooting events on a map, with a bottom sheet describing one selected event. The header's
 * time choice triggers reqShootingList, whose reply replaces mShootingList, redraws the clustered
 * markers and selects a starting event: the nearest one in mode 0 and the newest one in mode 1.
 * mShootingList and mPosition are the shared state. Arrow taps, marker taps and the initial
 * selection all move mPosition and then fill the sheet, set the arrow buttons and refresh that
 * marker. Marker positions from the map index mShootingList directly, because the sorted list is
 * what initCluster receives.
 */
package com.zenmebex.swiftfinder.component.abroad;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.support.design.widget.BottomSheetBehavior;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_model.HttpHelper;
import com.zenmebex.base_model.map.map.ShootingMap;
import com.zenmebex.base_model.model.ShootingModel;
import com.zenmebex.base_model.response.ShootingEventResponse;
import com.zenmebex.base_model.util.ReqParamUtil;
import com.zenmebex.map.MapsUtils;
import com.zenmebex.map.controller.ShootingMapImpl;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.SFApplication;
import com.zenmebex.swiftfinder.base.BaseActivity;
import com.zenmebex.swiftfinder.setting.AppConfigManager2;
import com.zenmebex.swiftfinder.util.CommonUtils;
import com.zenmebex.swiftfinder.util.RxSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ShootingActivity extends BaseActivity {
    private static final String TAG = "ShootingActivity";
    @BindView(R.id.shoot_header_view)
    ShootHeaderView shootHeaderView;

    @BindView(R.id.iv_close)
    ImageView ivClose;

    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_miles)
    TextView tvMiles;
    @BindView(R.id.tv_died)
    TextView tvDied;
    @BindView(R.id.tv_hurt)
    TextView tvHurt;
    @BindView(R.id.tv_more)
    TextView tvMore;

    @BindView(R.id.ll_sheet_root_shooting)
    LinearLayout ll_sheet_root_shooting;

    @BindView(R.id.iv_right)
    ImageView ivRight;

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    /**
     * Created in initView before the first request, since reqShootingList reads its state straight
     * away.
     */
    private BottomSheetBehavior mBehavior;

    @BindView(R.id.tv_shooting_desc)
    TextView tvShootingDesc;
    @BindView(R.id.ll_shooting_desc)
    LinearLayout llShootingDesc;

    private ShootingMap mMap;
    /**
     * Index into mShootingList of the event shown in the sheet; the arrows keep it between 0 and
     * size - 1.
     */
    private int mPosition;
    /**
     * Replaced, not cleared, on each non-empty reply; an empty reply leaves the previous list and
     * markers in place.
     */
    private List<ShootingModel> mShootingList = new ArrayList<>();

    public static void open(Context context) {
        Intent intent = new Intent(context, ShootingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_shooting;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        mBehavior = BottomSheetBehavior.from(findViewById(R.id.ll_sheet_root_shooting));
        //default refresh shooting list
        reqShootingList(0, 0);

        // Header choices arrive as (period, mode) and go straight to a new request; the initial
        // (0, 0) request matches the pair the header sends for its first choice.
        shootHeaderView.setOnTimeSelectListener((period, mode) -> {
            reqShootingList(period, mode);
        });

        mMap = new ShootingMapImpl(this, R.id.fragment_map);
        mMap.setListener(new ShootingMap.OnShootingMapListener() {
            @Override
            public void onMapClick() {
                if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onMapReady() {

            }

            @Override
            public void onMarkerClick(double distance, double selectLat, int selectPosition) {
                markerClicked(selectPosition);
            }
        });
    }

    @Override
    protected void initTitle() {

    }

    /**
     * Handles a marker tap the same way as afterLocationSelected, except that the map is refreshed
     * through refreshSingleMarkerWithoutZoom and no coordinates are passed.
     */
    private void markerClicked(int position) {
        mPosition = position;
        // mShootingList is empty until a non-empty list has arrived.
        ShootingModel shootingModel = mShootingList.get(mPosition);
        showBottomDialogContent(shootingModel);
        refreshLeftRight();
        //reset the marker icon
        mMap.refreshSingleMarkerWithoutZoom(mPosition);
    }

    //fill the bottom sheet with the selected shooting
    private void showBottomDialogContent(ShootingModel model) {
        String localTime = model.getLocalTime();
        // Keeps only the text before the first 'T', so a value like "abcTxyz" shows as "abc";
        // values without a 'T' are shown whole.
        if (localTime.contains("T")) {
            localTime = localTime.substring(0, localTime.indexOf("T"));
        }

        String state = AppConfigManager2.getInstance().getStateName(model.getState());
        // The comma is added only when a state name was found, giving "State, City" or just the
        // city.
        if (!TextUtils.isEmpty(state)) {
            state += ", ";
        }
        tvCity.setText(state + model.getCity());
        tvTime.setText(localTime);
        tvDied.setText(getString(R.string.shooting_died, String.valueOf(model.getKilled())));
        tvHurt.setText(getString(R.string.shooting_hurt, String.valueOf(model.getInjured())));
        tvMiles.setText(CommonUtils.buildDistanceText(this, model.getDistance()));
        // With no source link the More text is greyed out and made unclickable; otherwise its
        // click opens the link with ACTION_VIEW. A listener from an earlier event may still be
        // attached, but setClickable(false) keeps it from firing.
        if (TextUtils.isEmpty(model.getSourceLink())) {
            tvMore.setTextColor(getResources().getColor(R.color.bg_color11));
            tvMore.setClickable(false);
        } else {
            tvMore.setOnClickListener(view -> {
                Uri uri = Uri.parse(model.getSourceLink());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            });
            tvMore.setClickable(true);
            tvMore.setTextColor(getResources().getColor(R.color.colorAccent_copy));
        }
        // The description block is hidden when the title is empty, so an earlier event's text is
        // not left showing.
        if (TextUtils.isEmpty(model.getTitle())) {
            llShootingDesc.setVisibility(View.GONE);
        } else {
            llShootingDesc.setVisibility(View.VISIBLE);
            tvShootingDesc.setText(model.getTitle());
        }
    }

    private void reqShootingList(int period, int mode) {
        if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        showLoading();
        HttpHelper.getApiService().getShootingList(ReqParamUtil.getShootParam(period, mode))
                .compose(RxSchedulers.<ShootingEventResponse>ioToMainTransformer()).subscribe(shootingEventResponse -> {
            hideLoading();
            if (shootingEventResponse.success()) {
                // Mode 0 replies are ordered by distance and mode 1 replies by time; only the
                // period 0, mode 0 list is also stored on SFApplication.
                if (mode == 0) {
                    if (period == 0) {
                        SFApplication application = (SFApplication) getApplication();
                        application.setShootingModels(shootingEventResponse.getShootingList());
                    }
                    initMarkerWithDistance(shootingEventResponse.getShootingList());
                } else {
                    initMarkerWithTs(shootingEventResponse.getShootingList());
                }

            } else {
                Logger.e(TAG, "get shoot list failed  " + shootingEventResponse.getErrorMsg());
            }
        }, throwable -> {
            hideLoading();
            throwable.printStackTrace();
        });
    }

    /**
     * An empty reply just moves the camera to the current location and returns before clearMap, so
     * the old markers remain.
     */
    private void initMarkerWithDistance(List<ShootingModel> list) {
        if (list.size() == 0) {
            mMap.animateCameraCurrent();
            return;
        }

        mMap.clearMap();

        Location current = mMap.getCurrentLocation();
        mShootingList = new ArrayList<>();
        // With a known location every event gets its distance set before sorting, so both the
        // comparator and the sheet's miles text have a value.
        if (current != null) {
            List<Double> distanceList = new ArrayList<>();
            for (ShootingModel model : list) {
                double distance = MapsUtils.distanceBetween(current.getLatitude(), current.getLongitude(),
                        model.getLatitude(), model.getLongtitude());
                model.setDistance(distance);
                mShootingList.add(model);
                distanceList.add(distance);
            }
            Collections.sort(mShootingList, new ShootingModelSortByDistance());
            mMap.initCluster(mShootingList);
            //zoom shooting which has min distance
            double minDistance = Collections.min(distanceList);
            for (int i = 0; i < mShootingList.size(); i++) {
                if (mShootingList.get(i).getDistance() == minDistance) {
                    mPosition = i;
                    afterLocationSelected(mShootingList.get(mPosition), mPosition);
                    return;
                }
            }
        } else {
            // Without a location no distance is computed and no sort is done, so the reply's own
            // order is kept and its first event is selected.
            mShootingList.addAll(list);
            mMap.initCluster(mShootingList);
            if (mShootingList.size() > 0) {
                mPosition = 0;
                afterLocationSelected(mShootingList.get(mPosition), mPosition);
            }
        }
    }

    /**
     * Same flow as initMarkerWithDistance but ordered newest first; distances are still computed
     * so the sheet can show them.
     */
    private void initMarkerWithTs(List<ShootingModel> list) {
        if (list.size() == 0) {
            mMap.animateCameraCurrent();
            return;
        }
        mMap.clearMap();

        Location current = mMap.getCurrentLocation();

        mShootingList = new ArrayList<>();
        if (current != null) {
            List<Long> tsList = new ArrayList<>();
            for (ShootingModel model : list) {
                double distance = MapsUtils.distanceBetween(current.getLatitude(), current.getLongitude(),
                        model.getLatitude(), model.getLongtitude());
                model.setDistance(distance);
                mShootingList.add(model);
                tsList.add(model.getUtcTimestamp());
            }
            Collections.sort(mShootingList, new ShootingModelSortByTs());
            mMap.initCluster(mShootingList);
            //select the latest shooting by default
            long maxTs = Collections.max(tsList);
            for (int i = 0; i < mShootingList.size(); i++) {
                if (mShootingList.get(i).getUtcTimestamp() == maxTs) {
                    mPosition = i;
                    afterLocationSelected(mShootingList.get(mPosition), mPosition);
                    return;
                }
            }
        } else {
            mShootingList.addAll(list);
            mMap.initCluster(mShootingList);
            if (mShootingList.size() > 0) {
                mPosition = 0;
                afterLocationSelected(mShootingList.get(mPosition), mPosition);
            }
        }
    }

    @OnClick(R.id.iv_close)
    public void closeActivity() {
        this.finish();
    }

    @OnClick(R.id.iv_close_bottom)
    public void closeBottomDialog() {
        if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    @OnClick(R.id.iv_left)
    public void onLeftClick() {
        if (mPosition > 0) {
            mPosition--;
            afterLocationSelected(mShootingList.get(mPosition), mPosition);
        }
    }

    @OnClick(R.id.iv_right)
    public void onRightClick() {
        // On an empty list size - 1 is -1, so this never steps; otherwise it stops at the last
        // event.
        if (mPosition < mShootingList.size() - 1) {
            mPosition++;
            afterLocationSelected(mShootingList.get(mPosition), mPosition);
        }
    }

    /**
     * when the selected position changes, refresh the left/right buttons and expand the bottom sheet
     */
    private void refreshLeftRight() {
        // Left is disabled at the first event and right at the last; any position between enables
        // both.
        if (mPosition == 0) {
            ivRight.setEnabled(true);
            ivLeft.setEnabled(false);
        } else if (mPosition == mShootingList.size() - 1) {
            ivRight.setEnabled(false);
            ivLeft.setEnabled(true);
        } else {
            ivRight.setEnabled(true);
            ivLeft.setEnabled(true);
        }

        //animate to show bottom dialog
        if (mBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
            mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    /**
     * Common path for the initial selection and the arrows: fill the sheet, update the arrows and
     * expand the sheet, then refresh the marker at pos and zoom to the event's coordinates.
     */
    private void afterLocationSelected(ShootingModel model, int pos) {
        showBottomDialogContent(model);
        refreshLeftRight();
        mMap.refreshSingleMarkerWithZoom(pos, model.getLatitude(), model.getLongtitude());
    }

    // newest first
    private class ShootingModelSortByTs implements Comparator<ShootingModel> {
        @Override
        public int compare(ShootingModel o1, ShootingModel o2) {
            // Returns the sign of the difference rather than the difference itself, so a long
            // value is never truncated to int; o1 = 100 and o2 = 200 give 1, placing the older o1
            // after o2.
            if (o2.getUtcTimestamp() - o1.getUtcTimestamp() > 0) {
                return 1;
            } else if (o2.getUtcTimestamp() - o1.getUtcTimestamp() < 0) {
                return -1;
            }
            return 0;
        }
    }

    // nearest first
    private class ShootingModelSortByDistance implements Comparator<ShootingModel> {
        @Override
        public int compare(ShootingModel o1, ShootingModel o2) {
            // o1 = 2.0 and o2 = 5.0 give -1, so the closer o1 comes first; equal distances return
            // 0 and keep their relative order, since Collections.sort is stable.
            if (o2.getDistance() - o1.getDistance() > 0) {
                return -1;
            } else if (o2.getDistance() - o1.getDistance() < 0) {
                return 1;
            }
            return 0;
        }
    }
}
