/*
 * Shows one car's drive records for a month or a year, or every car's when no car id is given,
 * across three tabs that are each a mode of the same fragment, under a header of totals fetched
 * from the server. initData reads the intent extras, builds the fragments for modes 0, 1 and 2,
 * and wires them to the ViewPager and TabLayout. onResume and each subscribed event call
 * reqGetDriveRecordsCount, whose success path initHeader fills the header and the tab labels.
 * mCarId, mDriveTimestamp and isAllYear form the query key shared by the header and the fragments,
 * so the year and car events update them and then refresh all three fragments.
 */
package com.zenmebex.swiftfinder.component.drive;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_model.DataModel;
import com.zenmebex.base_model.HttpHelper;
import com.zenmebex.base_model.database.SFObjectProfile;
import com.zenmebex.base_model.response.QueryDriveRecordCountResponse;
import com.zenmebex.base_model.util.ReqParamUtil;
import com.zenmebex.bus_ble.BlueToothHelper;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseActivity;
import com.zenmebex.swiftfinder.base.BaseView;
import com.zenmebex.swiftfinder.component.drive.event.AddDriveManuallySuccessEvent;
import com.zenmebex.swiftfinder.component.drive.event.DeleteDriveEvent;
import com.zenmebex.swiftfinder.component.drive.event.SelectCarEvent;
import com.zenmebex.swiftfinder.component.drive.event.SelectYearEvent;
import com.zenmebex.swiftfinder.component.drive.event.UpdateDriveEvent;
import com.zenmebex.swiftfinder.dialog.CalendarDialog;
import com.zenmebex.swiftfinder.util.CommonUtils;
import com.zenmebex.swiftfinder.util.EventTracker;
import com.zenmebex.swiftfinder.util.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.joda.time.DateTime;

public class DriveRecordsListActivity extends BaseActivity implements BaseView {

    private static final String TAG = "DriveRecordsListActivity";
    /**
     * Intent extra keys written by the two open overloads and read back in initData and
     * initCarName, so the writer and reader must use the same constant.
     */
    private static final String SELECT_POSITION = "select_position";
    private static final String TIMESTAMP = "drive_timestamp";
    private static final String CAR_ID = "car_id";
    private static final String CAR_NAME = "car_name";
    private static final String DRIVE_START_MILLS = "drive_start_mills";
    private static final String DRIVE_END_MILLS = "drive_end_mills";
    private static final String IS_ALL_YEAR = "is_all_year";
    private static final String CAN_MANUAL_ADD_DRIVE = "can_manual_add_drive";
    @BindView(R.id.vp_container)
    ViewPager vpContainer;
    @BindView(R.id.trackView)
    TabLayout trackView;
    @BindView(R.id.iv_car)
    ImageView ivCar;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_car_name)
    TextView tvCarName;
    @BindView(R.id.iv_calendar)
    ImageView ivCalendar;
    @BindView(R.id.tv_drives)
    TextView tvDrives;
    @BindView(R.id.tv_drive_miles)
    TextView tvDriveMiles;
    @BindView(R.id.tv_drive_money)
    TextView tvDriveMoney;
    @BindView(R.id.tv_calendar)
    TextView tvCalendar;
    @BindView(R.id.ll_calendar)
    RelativeLayout llCalendar;

    private List<Fragment> fragments;
    /**
     * Three instances of one fragment class, created with modes 0, 1 and 2, kept so the year and
     * car events can call refreshList on each.
     */
    private AllDrivesFragment mAllDrivesFragment, mUnclassifiedFragment, abNormalFragment;
    /**
     * mDriveTimestamp is the instant whose month or year is queried; mStartMills only serves as
     * its default when no TIMESTAMP extra exists.
     */
    private long mStartMills, mEndMills, mDriveTimestamp;
    private String mCarId, mCarName;
    private boolean isAllYear = false;
    private boolean mCanManualAddDrive;// can manually add drive

    /**
     * Timestamps from the last successful count response, handed to CalendarDialog; null until a
     * response arrives.
     */
    private List<Long> mDriveListMonth;
    /**
     * Passed to AllCarActivity and replaced by SelectCarEvent; defaults to 1 when the extra is
     * absent.
     */
    private int mSelectPosition = 1;
    private boolean isCN = false;

    /**
     * Opens the screen without a car id, car name or timestamp, so initData leaves mCarId null,
     * anchors on driveStartMills and uses month mode.
     */
    public static void open(Context context, long driveStartMills, long driveEndMills, boolean canManualAddDrive) {
        Intent intent = new Intent(context, DriveRecordsListActivity.class);
        intent.putExtra(DRIVE_START_MILLS, driveStartMills);
        intent.putExtra(DRIVE_END_MILLS, driveEndMills);
        intent.putExtra(CAN_MANUAL_ADD_DRIVE, canManualAddDrive);
        context.startActivity(intent);
    }

    /**
     * Opens the screen for one car; timestamp becomes the anchor and isAllYear picks a year rather
     * than a month range.
     */
    public static void open(Context context, String carId, String carName, int selectPosition, long timestamp,
                            boolean canManualAddDrive, boolean isAllYear) {
        Intent intent = new Intent(context, DriveRecordsListActivity.class);
        intent.putExtra(TIMESTAMP, timestamp);
        intent.putExtra(CAR_ID, carId);
        intent.putExtra(CAR_NAME, carName);
        intent.putExtra(SELECT_POSITION, selectPosition);
        intent.putExtra(IS_ALL_YEAR, isAllYear);
        intent.putExtra(CAN_MANUAL_ADD_DRIVE, canManualAddDrive);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        isCN = TextUtils.equals(getString(R.string.notification_language), "cn");
        mStartMills = getIntent().getLongExtra(DRIVE_START_MILLS, 0);
        mEndMills = getIntent().getLongExtra(DRIVE_END_MILLS, 0);
        // Falls back to the start extra, so the first open overload anchors on driveStartMills;
        // with neither extra present the anchor is 0, the epoch.
        mDriveTimestamp = getIntent().getLongExtra(TIMESTAMP, mStartMills);
        mCarId = getIntent().getStringExtra(CAR_ID);
        mCarName = getIntent().getStringExtra(CAR_NAME);
        mSelectPosition = getIntent().getIntExtra(SELECT_POSITION, 1);
        isAllYear = getIntent().getBooleanExtra(IS_ALL_YEAR, false);
        tvCarName.setText(mCarName);

        fragments = new ArrayList<>();
        // 0: classified, 1: unclassified, 2: abnormal
        mAllDrivesFragment = AllDrivesFragment.newInstance(mDriveTimestamp, 0,
                mCarId, isAllYear);
        mUnclassifiedFragment = AllDrivesFragment.newInstance(mDriveTimestamp, 1,
                mCarId, isAllYear);
        abNormalFragment = AllDrivesFragment.newInstance(mDriveTimestamp, 2,
                mCarId, isAllYear);
        // List order must match getPageTitle and the getTabAt indices in initHeader: 0 classified,
        // 1 unclassified, 2 abnormal.
        fragments.add(mAllDrivesFragment);
        fragments.add(mUnclassifiedFragment);
        fragments.add(abNormalFragment);

        // The adapter hands out the prebuilt instances, so the fields above point at the fragments
        // the pager shows.
        vpContainer.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.classified2
                        : position == 1 ? R.string.unclassified2 : R.string.abnormal2);
            }
        });
        trackView.addTab(trackView.newTab().setText(getString(R.string.classified2)));
        trackView.addTab(trackView.newTab().setText(getString(R.string.unclassified2)));
        trackView.addTab(trackView.newTab().setText(getString(R.string.abnormal2)));
        // setupWithViewPager repopulates the tabs from the adapter, so the initial labels come
        // from getPageTitle until initHeader replaces them with counts.
        trackView.setupWithViewPager(vpContainer);
        // With the "cn" language string the tabs share the width equally; otherwise they scroll
        // horizontally.
        if (getString(R.string.notification_language).equals("cn")) {
            trackView.setTabMode(TabLayout.MODE_FIXED);
        } else {
            trackView.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        initCarName();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_drives_records_list;
    }

    @Override
    protected boolean setStatusBar() {
        return true;
    }

    @Override
    protected void initTitle() {
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-queries on every return to the foreground, so counts reflect changes made in screens
        // opened from here, such as AddDriveManuallyActivity.
        reqGetDriveRecordsCount(mCarId);
    }

    /**
     * In manual-add mode the car name cannot be clicked, loses its drawable and shows the stored
     * object's name, and the calendar icon becomes an add button; otherwise the icon opens the
     * calendar dialog.
     */
    private void initCarName() {
        mCanManualAddDrive = getIntent().getBooleanExtra(CAN_MANUAL_ADD_DRIVE, false);
        if (mCanManualAddDrive) {
            tvCarName.setEnabled(false);
            tvCarName.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            SFObjectProfile object = DataModel.getInstance().getSfObjectHelper().getSFObjectById(mCarId);
            tvCarName.setText(object.getObjectName());
            ivCalendar.setImageResource(R.drawable.ic_add_white_24dp);
            ivCalendar.setOnClickListener(v -> {
                addDriveManual();
            });
            llCalendar.setVisibility(View.VISIBLE);
        } else {
            ivCalendar.setOnClickListener(v -> onCalendarClick());
        }
    }

    private void reqGetDriveRecordsCount(String objectId) {
        // Loading is hidden on both success and error; a failed query is only logged, leaving the
        // header with its previous values.
        showLoading();
        HttpHelper.getApiService()
                .queryDriveRecordCount(ReqParamUtil.getQueryDriveRecordCountParam(
                        objectId, mDriveTimestamp, isAllYear ? "year" : "month"))
                .compose(RxSchedulers.ioToMainTransformer()).subscribe(response -> {
            hideLoading();
            if (response.success()) {
                initHeader(response);
            } else {
                Logger.error(TAG, "query drive record count failed " + response.getErrorMsg());
            }
        }, throwable -> {
            hideLoading();
            Logger.error(TAG, "query drive record count failed " + throwable.toString());
        });
    }

    @OnClick(R.id.iv_back) public void onBackClick() {
        EventTracker.trackEvent("click_status", TAG, "close");
        finish();
    }

    @OnClick(R.id.tv_car_name) public void onCarNameClick() {
        EventTracker.trackEvent("click_status", TAG, "chooseCar");
        // The chosen car comes back as a SelectCarEvent rather than as an activity result.
        AllCarActivity.open(this, mSelectPosition);
    }

    /**
     * Fills the header totals, computes a local count of drives in the same period, and writes the
     * count into each tab label.
     */
    private void initHeader(QueryDriveRecordCountResponse response) {
        mDriveListMonth = response.getDriveDistributionsTimestamps();
        int business = response.getBusiness().getDrives();
        int personal = response.getPersonal().getDrives();
        int unclassified = response.getUnclassified().getDrives();
        int abnormal = response.getAbnormal().getDrives();
        int classified = business + personal;
        // Abnormal drives are left out of the total, e.g. business 3, personal 2, unclassified 4,
        // abnormal 1 gives classified 5 and total 9.
        int total = classified + unclassified;
        tvDrives.setText(CommonUtils.buildSizedSpannable(this, R.string.drives_item,
                String.valueOf(total)));
        // Mileage sums the same three categories as the total, again without abnormal.
        int distance = response.getBusiness().getMileage() + response.getPersonal().getMileage()
                + response.getUnclassified().getMileage();
        tvDriveMiles.setText(CommonUtils.buildDistanceText(getContext(), distance));
        tvDriveMoney.setText(CommonUtils.buildSizedSpannable(this, R.string.drive_money_fees,
                String.format("%.2f", response.getTotalFee() * 1.0) + " "));
        // The local query uses the bounds of the anchor's year or month in the default time zone,
        // e.g. an anchor of 15 March gives 1 March 00:00:00.000 to 31 March 23:59:59.999.
        DateTime dateTime = new DateTime(mDriveTimestamp);
        long start, end;
        if (isAllYear) {
            start = dateTime.dayOfYear().withMinimumValue().millisOfDay().withMinimumValue().getMillis();
            end = dateTime.dayOfYear().withMaximumValue().millisOfDay().withMaximumValue().getMillis();
        } else {
            start = dateTime.dayOfMonth().withMinimumValue().millisOfDay().withMinimumValue().getMillis();
            end = dateTime.dayOfMonth().withMaximumValue().millisOfDay().withMaximumValue().getMillis();
        }
        int abnormalDriveCount;
        // An empty or null car id counts drives for every car; otherwise only mCarId's. Both are
        // filtered by the Bluetooth helper's object ids.
        if (TextUtils.isEmpty(mCarId)) {
            abnormalDriveCount = DataModel.getInstance().getDriveHelper()
                    .getDrivesByTime(start, end, BlueToothHelper.getInstance().getBpObjectIds()).size();
        } else {
            abnormalDriveCount = DataModel.getInstance().getDriveHelper()
                    .getDrivesByTimeAndCar(mCarId, start, end,
                            BlueToothHelper.getInstance().getBpObjectIds()).size();
        }
        // The local count is added to both the unclassified and the abnormal labels, e.g.
        // unclassified 4, abnormal 1, local 2 shows 7 and 3.
        trackView.getTabAt(0).setText(getString(R.string.classified, String.valueOf(classified)));
        trackView.getTabAt(1).setText(getString(R.string.unclassified,
                String.valueOf(unclassified + abnormal + abnormalDriveCount)));
        trackView.getTabAt(2).setText(getString(R.string.abnormal,
                String.valueOf(abnormal + abnormalDriveCount)));

        // Repeats the manual-add setup from initCarName on every response, and also sets the month
        // label shown in ll_calendar.
        mCanManualAddDrive = getIntent().getBooleanExtra(CAN_MANUAL_ADD_DRIVE, false);
        if (mCanManualAddDrive) {
            tvCarName.setEnabled(false);
            tvCarName.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            SFObjectProfile object = DataModel.getInstance().getSfObjectHelper().getSFObjectById(mCarId);
            tvCarName.setText(object.getObjectName());
            ivCalendar.setImageResource(R.drawable.ic_add_white_24dp);
            ivCalendar.setOnClickListener(v -> {
                addDriveManual();
            });
            llCalendar.setVisibility(View.VISIBLE);
            DateTime drivedDateTime;
            // With no drives the label shows the current month; otherwise it shows the month of
            // the response's timestamp.
            if (total == 0) {
                drivedDateTime = new DateTime(System.currentTimeMillis());
            } else {
                drivedDateTime = new DateTime(response.getTimestamp());
            }
            tvCalendar.setText(CommonUtils
                    .formatDateTime(isCN ? "yyyy MMMM" : "MMMM yyyy", drivedDateTime));
        }
    }

    private void addDriveManual() {
        EventTracker.trackEvent("drive", TAG, "addDrive");
        // null is passed as the drive argument when opening AddDriveManuallyActivity.
        AddDriveManuallyActivity.open(this, mCarId, null);
    }

    /**
     * Only the header counts are refreshed after a delete or update; the fragments are not
     * refreshed here.
     */
    @Subscribe
    public void onDeleteDriveEvent(DeleteDriveEvent event) {
        reqGetDriveRecordsCount(mCarId);
    }

    @Subscribe
    public void onUpdateDriveEvent(UpdateDriveEvent event) {
        reqGetDriveRecordsCount(mCarId);
    }

    @OnClick(R.id.ll_calendar) public void onCalendarClick() {
        EventTracker.trackEvent("click_status", TAG, "chooseDate");
        // mDriveListMonth is still null if no count response has succeeded yet.
        CalendarDialog dialog = CalendarDialog.newInstance(mDriveListMonth, mDriveTimestamp);
        dialog.setYearMode(isAllYear);
        dialog.show(getSupportFragmentManager(), "calendar dialog");
    }

    /**
     * Replaces both the period mode and the anchor, then re-queries the header and reloads all
     * three lists with the same key so they agree.
     */
    @Subscribe
    public void onSelectYearEvent(SelectYearEvent event) {
        isAllYear = event.isAllYear();
        mDriveTimestamp = event.getTimestamp();
        reqGetDriveRecordsCount(mCarId);
        mAllDrivesFragment.refreshList(mCarId, isAllYear, mDriveTimestamp);
        mUnclassifiedFragment.refreshList(mCarId, isAllYear, mDriveTimestamp);
        abNormalFragment.refreshList(mCarId, isAllYear, mDriveTimestamp);
    }

    /**
     * Switches the query key to the chosen car, then reloads the header and all three lists.
     */
    @Subscribe
    public void onSelectCarEvent(SelectCarEvent event) {
        mSelectPosition = event.getSelectPosition();
        tvCarName.setText(event.getCarName());
        mCarId = event.getObjectId();
        mSelectPosition = event.getSelectPosition();
        reqGetDriveRecordsCount(mCarId);
        mAllDrivesFragment.refreshList(mCarId, isAllYear, mDriveTimestamp);
        mUnclassifiedFragment.refreshList(mCarId, isAllYear, mDriveTimestamp);
        abNormalFragment.refreshList(mCarId, isAllYear, mDriveTimestamp);

        // The car picture is loaded only for a non-empty id that does not start with "be_def_"; if
        // no stored object matches, ivCar keeps its previous image.
        if (!TextUtils.isEmpty(event.getObjectId()) && !event.getObjectId().startsWith("be_def_")) {
            SFObjectProfile object = DataModel.getInstance().getSfObjectHelper().getSFObjectById(event.getObjectId());
            if (object == null) {
                return;
            }
            Glide.with(DriveRecordsListActivity.this).load(object.getPictureNameUrl()).into(ivCar);
        }
    }

    @Subscribe
    public void onAddDriveManuallySuccessEvent(AddDriveManuallySuccessEvent event) {
        // A newly added drive changes the counts, so the header is queried again.
        reqGetDriveRecordsCount(mCarId);
    }
}
