/*
 * Shows one recorded drive on a map with its start and end places, times, distance and duration,
 * and lets the arrows step through the list of drives that SFApplication returns. initTitle reads
 * that list and finishes when it is absent, and initView and initData each return early in that
 * case. Otherwise initView builds the map controller and moves it to the drive whose id came in
 * the intent. The map controller owns the current position, which the other methods read.
 * dealAddress looks up place names for every drive, writes them into the shared DriveProfile
 * objects, and then fills the place labels.
 */
package com.zenmebex.swiftfinder.component.drive.history;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_core.widget.TitleBar;
import com.zenmebex.base_ble.util.DateFormatter;
import com.zenmebex.base_model.DataModel;
import com.zenmebex.base_model.bean.DriveLocationModel;
import com.zenmebex.base_model.database.DriveProfile;
import com.zenmebex.base_model.database.SFObjectProfile;
import com.zenmebex.base_model.map.map.DriveHistoryMap;
import com.zenmebex.map.MapsUtils;
import com.zenmebex.map.controller.DriveHistoryMapImpl;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.SFApplication;
import com.zenmebex.swiftfinder.base.BaseActivity;
import com.zenmebex.swiftfinder.component.drive.MapUtil;
import com.zenmebex.swiftfinder.util.RxSchedulers;
import com.zenmebex.swiftfinder.util.CommonUtils;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class DriveHistoryActivity extends BaseActivity {
    private static final String TAG = "LocationHistoryActivity";
    @BindView(R.id.iv_start_locator)
    ImageView ivStartLocator;
    @BindView(R.id.iv_end_locator)
    ImageView ivEndLocator;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_miles)
    TextView tvMiles;
    @BindView(R.id.tv_mins)
    TextView tvMins;
    @BindView(R.id.tv_start_location)
    TextView tvStartLocation;
    @BindView(R.id.tv_end_location)
    TextView tvEndLocation;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.iv_map_zoom)
    ImageView ivMapZoom;

    private DriveHistoryMap map;
    /**
     * This is the same list object that SFApplication returns, and dealAddress edits its entries
     * in place.
     */
    private List<DriveProfile> mDriveProfiles;
    private SFObjectProfile objectProfile;
    private TitleBar navigationBar;
    private String objectId;

    /**
     * Only the two ids travel in the intent, so the drive list must already be set on
     * SFApplication.
     */
    public static void open(Context context, String objectId, String driveId) {
        Intent intent = new Intent(context, DriveHistoryActivity.class);
        intent.putExtra("driveId", driveId);
        intent.putExtra("objectId", objectId);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_drive_history;
    }

    @Override
    protected void initTitle() {
        // The list must be stored on SFApplication before this screen opens. Without it the
        // screen finishes and the rest of this setup is skipped.
        mDriveProfiles =((SFApplication)getApplication()).getDriveProfiles();
        if (null == mDriveProfiles) {
            finish();
            return;
        }
        objectId = getIntent().getStringExtra("objectId");
        objectProfile =
            DataModel.getInstance().getSfObjectHelper().getSFObjectById(objectId);
        TitleBar.TitleBarBuilder builder = new TitleBar.TitleBarBuilder(this);
        String name = objectProfile == null ?
            getString(R.string.default_car) :
            objectProfile.getObjectName();
        navigationBar = builder.setTitle(name)
            .setLeftIcon("&#xe911;")
            .setLeftClickListener(view -> finish())
            .build();
    }

    @Override
    protected void initView() {
        if (null == mDriveProfiles) {
            return;
        }
        map = new DriveHistoryMapImpl(this,
            R.id.fragment_map, objectProfile, mDriveProfiles);
        // The position must be set before the title text reads map.getPosition().
        driveIdToPosition(getIntent().getStringExtra("driveId"));
        // The title's right text is the creation date of the selected drive in month-day form.
        navigationBar.setRightText(DateFormatter.formatDate(mDriveProfiles.get(map.getPosition()).getCreateTime().longValue(),
            getString(R.string.date_formate_month_day)));
    }

    /**
     * The loop does not stop at a match, so with duplicate ids the last match wins; when no id
     * matches, the map keeps the position it started with.
     */
    private void driveIdToPosition(String driveId) {
        for (int i = 0; i < mDriveProfiles.size(); i++) {
                if (TextUtils.equals(mDriveProfiles.get(i).getId(), driveId)) {
                    map.setPosition(i);
                }
        }
    }

    @Override
    protected void initData() {
        if (null == mDriveProfiles) {
            return;
        }
        showLocationAndTime();
        checkArrowState();
    }

    @OnClick(R.id.iv_map_zoom)
    public void onZoomClick() {
        map.showMarksInMapWithAnimate();
    }

    @OnClick(R.id.iv_left)
    public void onLeftClick() {
        int position = map.getPosition();
        // Left moves to a higher index: with 3 drives, position 1 becomes 2 and checkArrowState
        // then disables the left arrow; at the last index nothing happens.
        if (position < mDriveProfiles.size() - 1) {
            position++;
            map.setPosition(position);
            afterArrowClick();
        }
    }

    @OnClick(R.id.iv_right)
    public void onRightClick() {
        int position = map.getPosition();
        // Right moves to a lower index and does nothing at 0.
        if (position > 0) {
            position--;
            map.setPosition(position);
            afterArrowClick();
        }
    }

    private void showLocationAndTime() {
        DriveProfile drive = mDriveProfiles.get(map.getPosition());
        if (null == drive) {
            return;
        }
        // The helper's list is read as start at index 0 and end at index 1; an empty list skips
        // the labels and the address lookup.
        List<DriveLocationModel> startAndEndLocation =
            MapUtil.getStartAndEndLocation(drive);
        if (startAndEndLocation.size() == 0) {
            return;
        }
        // The place labels are filled later, when dealAddress completes.
        dealAddress();
        // intValue truncates the mileage before formatting.
        tvMiles.setText(CommonUtils
            .buildDistanceText(this,
                drive.getMileage().intValue()));
        tvMins.setText(MapUtil.getInstance().getDriveTime(drive));
        tvStartTime.setText(DateFormatter
            .formatTime(
            startAndEndLocation.get(0).getTime()));
        tvEndTime.setText(DateFormatter.formatTime(startAndEndLocation.get(1).getTime()));
    }

    /**
     * Unlike showLocationAndTime, this starts no lookup; it shows the names the entries already
     * hold, which dealAddress sets only when its loop reaches them.
     */
    private void afterArrowClick() {
        checkArrowState();

        DriveProfile drive = mDriveProfiles.get(map.getPosition());
        if (null == drive) {
            return;
        }
        List<DriveLocationModel> startAndEndLocation =
            MapUtil.getStartAndEndLocation(drive);
        if (startAndEndLocation.size() == 0) {
            return;
        }
        tvStartLocation.setText(startAndEndLocation.get(0).getName());
        tvEndLocation.setText(startAndEndLocation.get(1).getName());
        tvStartTime.setText(DateFormatter.formatTime(startAndEndLocation.get(0).getTime()));
        tvEndTime.setText(DateFormatter.formatTime(startAndEndLocation.get(1).getTime()));
        tvMiles.setText(
                        CommonUtils.buildDistanceText(this, drive
                            .getMileage().intValue()));
        tvMins.setText(MapUtil.getInstance().getDriveTime(drive));
        // Redraws the route for the position the arrow handler just set.
        map.refreshPolyline();
    }

    private void checkArrowState() {
        int position = map.getPosition();
        // The right arrow is disabled at index 0 and the left arrow at the last index; with one
        // drive, both are disabled.
        if (position == 0) {
            ivRight.setEnabled(false);
        } else {
            ivRight.setEnabled(true);
        }
        if (position == mDriveProfiles.size() - 1) {
            ivLeft.setEnabled(false);
        } else {
            ivLeft.setEnabled(true);
        }
    }

    private void dealAddress() {
        // Names are looked up for every drive, not only the one shown, so later arrow moves can
        // show them without a new lookup. The loop runs inside the observable under
        // ioToMainTransformer, and the labels are set in the subscriber.
        Observable.create((Observable.OnSubscribe<List<DriveProfile>>) subscriber -> {
            for (int i = 0; i < mDriveProfiles.size(); i++) {
                List<DriveLocationModel> startAndEndLocation = MapUtil
                    .getStartAndEndLocation(mDriveProfiles.get(i));
                if (startAndEndLocation.size() == 0) {
                    // Skips drives without locations; drives after it still get names.
                    continue;
                }
                // Coordinates are stored as strings and parsed here; a parse failure ends the
                // whole loop and goes to onError.
                mDriveProfiles.get(i).getStart().setName(
                    MapsUtils.getStartAddress(this, Double.parseDouble(
                        startAndEndLocation.get(0).getLocation().getLatitude()),
                        Double.parseDouble(startAndEndLocation.get(0).getLocation().getLongitude())));
                // A missing destination gets a new model, so the end point's name, location and
                // time have somewhere to be stored.
                if (mDriveProfiles.get(i).getDestination() == null) {
                    mDriveProfiles.get(i).setDestination(new DriveLocationModel());
                }

                mDriveProfiles.get(i).getDestination()
                    .setName(MapsUtils.getDestinationAddress(this, Double.parseDouble(
                        startAndEndLocation.get(1).getLocation().getLatitude()),
                        Double.parseDouble(startAndEndLocation.get(1).getLocation().getLongitude())));
                mDriveProfiles.get(i).getDestination()
                    .setLocation(startAndEndLocation.get(1).getLocation());
                mDriveProfiles.get(i).getDestination()
                    .setTime(startAndEndLocation.get(1).getTime());
            }
            subscriber.onNext(mDriveProfiles);
            subscriber.onCompleted();
        }).compose(RxSchedulers.ioToMainTransformer()).subscribe(new Subscriber<List<DriveProfile>>() {
            @Override
            public void onCompleted() {
                // The position is read at completion time, so if the arrows were used during the
                // lookup, the labels match the drive now shown.
                tvStartLocation.setText(
                    mDriveProfiles.get(map.getPosition()).getStart().getName());
                tvEndLocation.setText(
                    mDriveProfiles.get(map.getPosition()).getDestination().getName());
            }

            @Override
            public void onError(Throwable e) {
                // Any failure shows the unknown text for both places, even if some drives already
                // got names.
                tvStartLocation.setText(getString(R.string.unknow));
                tvEndLocation.setText(getString(R.string.unknow));
                e.printStackTrace();
                Logger.error(TAG, "get address exception: " + e.toString());
            }

            // The list is edited in place and read in onCompleted, so the emitted value is not
            // needed here.
            @Override
            public void onNext(List<DriveProfile> driveInfos) {

            }
        });
    }
}
