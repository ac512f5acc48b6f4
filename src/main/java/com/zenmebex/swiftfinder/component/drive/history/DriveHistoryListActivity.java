/*
 * Shows one tracked object's drives, fetched from the server for today only or, when the
 * "debug_show_more_history" preference is true (its default), a 30-day window, grouped into one
 * section per calendar day. initView loads the object profile and calls reqDriveHistory. That
 * method turns the response into DriveProfile objects with converted coordinates, drops
 * duplicates, sorts them newest first and groups them by formatted day, and initAdapter then fills
 * the totals and a list of day rows, each holding a nested list of drives. mDriveProfiles is
 * shared state: initAdapter refills it and hands the same instance to the application object,
 * refreshHistoryStatus reads its size, and onDestroy clears the application's reference. The
 * history switch and delete-all each send a server update, then either reload the list or re-sync
 * the controls.
 */
package com.zenmebex.swiftfinder.component.drive.history;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenmebex.base_ble.util.DateFormatter;
import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_core.util.JsonUtil;
import com.zenmebex.base_core.preference.PreferenceHelper;
import com.zenmebex.base_model.DataModel;
import com.zenmebex.base_model.HttpHelper;
import com.zenmebex.base_model.bean.DriveExtendedAttributesModel;
import com.zenmebex.base_model.bean.DriveLocationModel;
import com.zenmebex.base_model.bean.DriveRecordBean;
import com.zenmebex.base_model.bean.DriveStepModel;
import com.zenmebex.base_model.database.DriveProfile;
import com.zenmebex.base_model.database.SFObjectProfile;
import com.zenmebex.base_model.request.UpdateDeviceHistoryParam;
import com.zenmebex.base_model.response.DriveListDayModel;
import com.zenmebex.base_model.util.CoordinateTransformUtil;
import com.zenmebex.base_model.util.ReqParamUtil;
import com.zenmebex.map.StaticMapUtils;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.SFApplication;
import com.zenmebex.swiftfinder.base.BaseActivity;
import com.zenmebex.swiftfinder.base.BaseView;
import com.zenmebex.swiftfinder.component.drive.MapUtil;
import com.zenmebex.swiftfinder.component.drive.event.SelectYearEvent;
import com.zenmebex.swiftfinder.dialog.CalendarDialog;
import com.zenmebex.swiftfinder.dialog.ComingSoonDialog;
import com.zenmebex.swiftfinder.util.CommonUtils;
import com.zenmebex.swiftfinder.util.RxSchedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.joda.time.DateTime;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DriveHistoryListActivity extends BaseActivity implements BaseView {


    private static final String TAG = "DriveHistoryListActivity";

    /**
     * Read from the launching intent's "objectId" extra; it is sent with every history, delete and
     * status request.
     */
    private String objectId;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_calendar)
    ImageView ivCalendar;
    @BindView(R.id.iv_car)
    ImageView ivCar;
    @BindView(R.id.tv_car_name)
    TextView tvCarName;
    @BindView(R.id.tv_drives)
    TextView tvDrives;
    @BindView(R.id.tv_drive_miles)
    TextView tvDriveMiles;
    @BindView(R.id.rv_drive_history)
    RecyclerView rvDriveHistory;

    @BindView(R.id.history_switch)
    SwitchCompat history_switch;

    @BindView(R.id.tv_delete_all)
    ImageView tv_delete_all;

    /**
     * Flat list of all drives across all day groups; it is created by initData and must exist
     * before refreshHistoryStatus runs, because that method reads its size.
     */
    private ArrayList<DriveProfile> mDriveProfiles;

    private SFObjectProfile objectProfile;

    /**
     * Stays null until the first successful fetch, and it is passed to CalendarDialog as it is, so
     * opening the calendar earlier hands the dialog null.
     */
    private List<Long> mDriveDistributionsTimestamps;

    /**
     * Selects between the 30-day window and today only, and also hides or shows the "more history"
     * entries; it is true unless the preference was explicitly set to false.
     */
    private boolean isVip;

    /**
     * Puts the id under the same "objectId" key that initView reads back.
     */
    public static void open(Context context, String objectId) {
        Intent intent = new Intent(context, DriveHistoryListActivity.class);
        intent.putExtra("objectId", objectId);
        context.startActivity(intent);
    }

    @Override
    protected void initTitle() {

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_drives_history_list;
    }

    @Override
    protected boolean setStatusBar() {
        return true;
    }

    @Override
    protected void initView() {
        objectId = getIntent().getStringExtra("objectId");
        // getObjectName on the next lines is called without a null check, so the id must match a
        // stored object.
        objectProfile = DataModel.getInstance().getSfObjectHelper().getSFObjectById(objectId);
        isVip = PreferenceHelper.getInstance(this).getBoolean("debug_show_more_history",true);
        tvCarName.setText(objectProfile.getObjectName());
        reqDriveHistory();
    }
    /**
     * Sets the switch from the profile's stored flag rather than from the switch's own state, so a
     * toggle that failed or was cancelled snaps back. The delete icon is swapped and made
     * unclickable when no drives are loaded.
     */
    private void refreshHistoryStatus(){
        history_switch.setChecked(objectProfile.isUpdateLocation());
        tv_delete_all.setImageDrawable(ContextCompat.getDrawable(getContext(), mDriveProfiles.size()>0?R.drawable.icon_tag_delete : R.drawable.icon_tag_delete_empty));
        tv_delete_all.setClickable(mDriveProfiles.size()>0);
    }

    @Override
    protected void initData() {
        mDriveProfiles = new ArrayList<>();
    }

    @OnClick(R.id.iv_back)
    public void backFinish() {
        this.finish();
    }

    @OnClick(R.id.iv_calendar)
    public void onCalendarClick() {
        // Passes the days that have drives together with the current time, which the dialog
        // receives as its reference point.
        CalendarDialog.newInstance(mDriveDistributionsTimestamps, System.currentTimeMillis())
                .show(getSupportFragmentManager(), "drive calendar");
    }

    @OnClick(R.id.tv_delete_all)
    public void onDeleteAllClick() {
        showDeleteAllDialog();
    }

    private void showDeleteAllDialog() {
        new AlertDialog.Builder(this).setMessage(getString(R.string.drive_history_delete_all_message))
                .setCancelable(false)
                .setPositiveButton(R.string.delete,
                        (d,w)->deleteAllHistory())
                .setNegativeButton(R.string.cancel,null)
                .show();
    }

    /**
     * On success this reloads the whole list, which also refreshes the delete icon through
     * refreshHistoryStatus; on failure it only shows a toast, and the list is left unchanged.
     */
    private void deleteAllHistory(){
        HttpHelper.getApiService().deleteDriveHistory(
                ReqParamUtil.getDelDriveHistoryParam(objectId)
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if(response.success()){
                        reqDriveHistory();
                    } else {
                        showToast("error");
                    }
                }, throwable -> {
                    showToast("error");
                    Logger.error(TAG, throwable);
                });
    }

    @OnClick(R.id.history_switch)
    public void onEnableHistoryChecked(){
        // Branches on the stored flag, not on the switch. Turning history on is requested
        // directly, with nothing deleted, while turning it off first asks whether to delete the
        // existing history.
        if(objectProfile.isUpdateLocation()){
            showHistoryDialog();
        } else {
            reqUpdateStatus(1,0);
        }
    }

    /**
     * open 1 asks the server to record locations and 0 asks it to stop; del 1 also asks it to
     * delete the stored drive history. For example, reqUpdateStatus(0,1) on success sets the local
     * flag to false and reloads the list, while reqUpdateStatus(0,0) only re-syncs the controls.
     */
    private void reqUpdateStatus(int open,int del){
        UpdateDeviceHistoryParam param = new UpdateDeviceHistoryParam();
        param.obj_id=objectProfile.getObjectId();
        param.obj_location_record_status=open;
        param.del_drive_history=del;
        HttpHelper.getApiService().updateDeviceHistory(ReqParamUtil.getUpdateDeviceHistoryParam(param))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if(response.success()){
                        // The local flag changes only after the server confirms, so the profile
                        // never claims a status the server rejected.
                        objectProfile.setUpdateLocation(open==1);
                        // After a deletion the list must be fetched again; otherwise re-syncing
                        // the switch and icon from the current mDriveProfiles is enough.
                        if(del==1){
                            reqDriveHistory();
                        } else {
                            refreshHistoryStatus();
                        }
                    } else {
                        showToast("error");
                        // On a rejected or failed request the switch is reset from the unchanged
                        // flag, which undoes the position the user just toggled.
                        refreshHistoryStatus();
                    }
                }, throwable -> {
                    showToast("error");
                    refreshHistoryStatus();
                    Logger.error(TAG, throwable);
                });
    }

    /**
     * All three buttons end with the switch re-synced. The first two do it through
     * reqUpdateStatus: the positive button disables history and deletes it, and the negative
     * button disables it only. Cancel re-syncs the switch directly.
     */
    private void showHistoryDialog() {
        new AlertDialog.Builder(this).setMessage(getString(R.string.drive_history_enable_history_dialog_message))
                .setCancelable(false)
                .setPositiveButton(R.string.location_history_enable_history_dialog_button_1,
                        (d,w)->reqUpdateStatus(0,1))
                .setNegativeButton(R.string.location_history_enable_history_dialog_button_2,
                        (d,w)->reqUpdateStatus(0,0))
                .setNeutralButton(R.string.cancel,
                        (d,w)->refreshHistoryStatus()
                )
                .show();
    }

    @Override
    protected void onDestroy() {
        ((SFApplication) getApplication()).setDriveProfiles(null);
        super.onDestroy();
    }

    @Subscribe
    public void onSelectYearEvent(SelectYearEvent event) {
        // Any year selection only opens the coming-soon dialog; the event's contents are not read.
        ComingSoonDialog.newInstance(1).show(getSupportFragmentManager(), "coming soon dialog");
    }

    private void reqDriveHistory() {

        // VIP users get the last 30 days, others only today
        Calendar rightNow = Calendar.getInstance();
        // toTime is today's 23:59:59 local time. The same Calendar is then moved back to today's
        // midnight for the non-VIP start.
        rightNow.set(Calendar.HOUR_OF_DAY,23);
        rightNow.set(Calendar.MINUTE,59);
        rightNow.set(Calendar.SECOND,59);
        long toTime = rightNow.getTimeInMillis();
        rightNow.set(Calendar.HOUR_OF_DAY,0);
        rightNow.set(Calendar.MINUTE,0);
        rightNow.set(Calendar.SECOND,0);
        // For VIP the window is a fixed 30 × 86,400,000 ms back from toTime, which starts at
        // 23:59:59 thirty days ago. Otherwise it starts at today's 00:00:00.
        long fromTime = isVip?toTime - 1000L * 60 * 60 * 24 * 30:rightNow.getTimeInMillis();
        showLoading();
        HttpHelper.getApiService()
                .getDriveHistory(ReqParamUtil.getDriveHistoryParam(objectId, fromTime, toTime))
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(response -> {
                    // Loading is hidden on both the success and the error path, so the indicator
                    // is never left showing.
                    hideLoading();
                    if (response.success()) {
                        mDriveDistributionsTimestamps = response.getDriveDistributionsTimestamps();
                        // Order matters: records are converted and coordinate-transformed first,
                        // then de-duplicated, sorted and grouped, and only then bound and the
                        // controls refreshed.
                        List<DriveProfile> allDrivesHistory = toDriveProfiles(response.getSfDriveList());
                        ArrayList<DriveListDayModel> drivesHistory = sortDrives(allDrivesHistory);
                        initAdapter(drivesHistory);
                        refreshHistoryStatus();
                    } else {
                        // A failed response is only logged. The previous list, totals and
                        // mDriveProfiles stay as they were.
                        Logger.info(TAG, "get drive history failed " + response.getErrorMsg());
                    }
                }, error -> {
                    hideLoading();
                    error.printStackTrace();
                    Logger.info(TAG, "get drive history exception " + error.toString());
                });
    }

    private ArrayList<DriveProfile> wgs84ToGcj02(ArrayList<DriveProfile> list) {
        // This works in place on the given list. A drive whose start/end lookup comes back empty
        // is skipped and keeps its unconverted coordinates.
        for (int i = 0; i < list.size(); i++) {
            // When the result is non-empty, index 0 is taken as the start and index 1 as the end.
            List<DriveLocationModel> newLocations = MapUtil.getStartAndEndLocation(list.get(i));
            if (newLocations.size() == 0) {
                continue;
            }
            list.get(i).setStart(getNewModel(newLocations.get(0)));
            if (list.get(i).getDestination() == null) {
                list.get(i).setDestination(new DriveLocationModel());
            }
            list.get(i).setDestination(getNewModel(newLocations.get(1)));
            // Converts the drive's own step list in place, after its start and end have been
            // replaced.
            list.get(i).setSteps(getNewSteps(list.get(i)));
        }
        return list;
    }

    /**
     * Changes the drive's own step objects, giving each a new location model. When
     * CommonUtils.isAlwaysAllowed() is true, the coordinate strings are copied unchanged;
     * otherwise they are transformed from WGS-84 to GCJ-02. A drive with no steps gets an empty
     * list.
     */
    private List<DriveLocationModel> getNewSteps(DriveProfile list) {
        List<DriveLocationModel> steps = list.getSteps();
        if (steps == null) {
            return new ArrayList<>();
        }
        for (int i = 0; i < steps.size(); i++) {
            DriveStepModel stepModel = new DriveStepModel();
            if (CommonUtils.isAlwaysAllowed()) {
                stepModel.setLatitude(list.getSteps().get(i).getLocation().getLatitude());
                stepModel.setLongitude(list.getSteps().get(i).getLocation().getLongitude());
                steps.get(i).setLocation(stepModel);
                steps.get(i).setTime(steps.get(i).getTime());
            } else {
                // The transform takes longitude first and returns {longitude, latitude}, so index
                // 1 is written to latitude and index 0 to longitude. The coordinate strings must
                // parse as doubles, or parseDouble throws.
                double[] gcj02 = CoordinateTransformUtil.wgs84togcj02(
                        Double.parseDouble(list.getSteps().get(i).getLocation().getLongitude()),
                        Double.parseDouble(list.getSteps().get(i).getLocation().getLatitude()));
                stepModel.setLatitude(gcj02[1] + "");
                stepModel.setLongitude(gcj02[0] + "");
                steps.get(i).setLocation(stepModel);
                steps.get(i).setTime(steps.get(i).getTime());
            }

        }
        return steps;
    }

    /**
     * Unlike getNewSteps, this leaves the input untouched and returns a new model with the same
     * time. A null input becomes an empty model, which has no location set.
     */
    private DriveLocationModel getNewModel(DriveLocationModel model) {
        if (model == null) {
            return new DriveLocationModel();
        }
        DriveLocationModel driveLocationModel = new DriveLocationModel();
        DriveStepModel stepModel = new DriveStepModel();
        if (CommonUtils.isAlwaysAllowed()) {
            stepModel.setLatitude(model.getLocation().getLatitude());
            stepModel.setLongitude(model.getLocation().getLongitude());
            driveLocationModel.setLocation(stepModel);
            driveLocationModel.setTime(model.getTime());
        } else {
            double[] gcj02 = CoordinateTransformUtil.wgs84togcj02(
                    Double.parseDouble(model.getLocation().getLongitude()),
                    Double.parseDouble(model.getLocation().getLatitude()));
            stepModel.setLatitude(gcj02[1] + "");
            stepModel.setLongitude(gcj02[0] + "");
            driveLocationModel.setLocation(stepModel);
            driveLocationModel.setTime(model.getTime());
        }
        return driveLocationModel;
    }

    private void initAdapter(ArrayList<DriveListDayModel> mDataList) {
        // Total mileage is the sum of the per-day totals already computed in sortDrives, kept as
        // an int.
        int mileage = 0;
        int size = 0;
        mDriveProfiles.clear();
        for (DriveListDayModel model : mDataList) {
            mileage += model.getAllMiles();
            size += model.getDrives().size();
            mDriveProfiles.addAll(model.getDrives());
        }
        ((SFApplication) getApplication()).setDriveProfiles(mDriveProfiles);
        tvDrives.setText(CommonUtils.buildSizedSpannable(this, R.string.drives_item, String.valueOf(size)));
        tvDriveMiles.setText(CommonUtils.buildDistanceText(getContext(), mileage));
        // Each reload builds a new layout manager and adapter, replacing the previous ones.
        rvDriveHistory.setLayoutManager(new LinearLayoutManager(this));
        MyAdapter adapter = new MyAdapter(R.layout.item_drive_history_list, mDataList);
        adapter.bindToRecyclerView(rvDriveHistory);
        // With no days to show, the empty view's title is today's date in the month-day format,
        // and the "more" link is shown only for non-VIP users and leads to the coming-soon dialog.
        if(mDataList.size()==0){
            adapter.setEmptyView(R.layout.item_drive_history_empty,(ViewGroup)rvDriveHistory.getParent());
            TextView tvTitle = adapter.getEmptyView().findViewById(R.id.tv_month);
            TextView tvMore = adapter.getEmptyView().findViewById(R.id.tv_more);
            tvTitle.setText(DateFormatter.format(System.currentTimeMillis(),getString(R.string.date_formate_month_day)));
            if(isVip){
                tvMore.setVisibility(View.GONE);
            } else {
                tvMore.setVisibility(View.VISIBLE);
                tvMore.setOnClickListener(v -> ComingSoonDialog.newInstance(1).show(getSupportFragmentManager(), "coming soon"));
            }
        } else if (!isVip){
            View footView = getLayoutInflater().inflate(R.layout.view_view_more_history,(ViewGroup)rvDriveHistory.getParent(),false);
            footView.setOnClickListener(v -> ComingSoonDialog.newInstance(1).show(getSupportFragmentManager(), "coming soon"));
            adapter.addFooterView(footView);
        }
    }

    /**
     * Copies the plain fields of each record and parses its start, destination, extended
     * attributes and steps from JSON strings. Each result is marked type 1. A null or empty input
     * gives an empty list.
     */
    private ArrayList<DriveProfile> toDriveProfiles(List<DriveRecordBean> sfDriveList) {
        ArrayList<DriveProfile> drivesination = new ArrayList<>();
        if (sfDriveList != null && sfDriveList.size() > 0) {
            for (DriveRecordBean driveHistory : sfDriveList) {
                DriveProfile drive = new DriveProfile();
                drive.setId(driveHistory.getId());
                drive.setObjectId(driveHistory.getObjectId());
                drive.setSubCategory(driveHistory.getSubCategory());
                drive.setDetails(driveHistory.getDetails());
                drive.setTolls(String.valueOf(driveHistory.getTolls()));
                drive.setParking(String.valueOf(driveHistory.getParking()));
                drive.setCategory(driveHistory.getCategory());
                drive.setMileage(driveHistory.getMileage());
                drive.setAutoCreate(driveHistory.getAutoCreate());
                drive.setCreateTime(driveHistory.getCreateTime());
                drive.setUpdateTime(driveHistory.getLastUpdate());
                drive.setType(1);
                DriveLocationModel start = JsonUtil.fromJson(driveHistory.getStart(),
                        DriveLocationModel.class);
                DriveLocationModel destination = JsonUtil.fromJson(driveHistory.getDestination(),
                        DriveLocationModel.class);
                DriveExtendedAttributesModel extendedAttributes = JsonUtil
                        .fromJson(driveHistory.getExtendedAttributes(),
                                DriveExtendedAttributesModel.class);
                List<DriveLocationModel> fromJsonList = JsonUtil
                        .fromJsonList(driveHistory.getSteps(), DriveLocationModel.class);
                drive.setExtendedAttributes(extendedAttributes);
                drive.setStart(start);
                drive.setDestination(destination);
                drive.setSteps(fromJsonList);
                drivesination.add(drive);
            }
        }
        // Coordinates are converted here, before sorting, so every later consumer sees the
        // converted values.
        return wgs84ToGcj02(drivesination);
    }


    /**
     * Groups drives by day, newest day first and newest drive first within a day. Duplicates are
     * dropped only as far as DriveProfile's equals and hashCode treat two drives as equal; the
     * HashSet loses order, so the sort restores it.
     */
    private ArrayList<DriveListDayModel> sortDrives(List<DriveProfile> drives) {
        Set<DriveProfile> drivesSet = new HashSet<>();
        if (drives != null && drives.size() > 0) {
            drivesSet.addAll(drives);
        }
        List<DriveProfile> newDrives = new ArrayList<>(drivesSet);
        // For example, drives created on day 2 at 09:00, day 1 at 18:00 and day 1 at 08:00 sort
        // into that order and give two groups: day 2 with one drive, and day 1 with the 18:00
        // drive then the 08:00 drive, whose mileages are summed.
        Collections.sort(newDrives, new DriveComparator());
        if (newDrives.size() == 0) {
            return new ArrayList<>();
        }
        List<Long> createTime = new ArrayList<>();
        for (DriveProfile drive : newDrives) {
            createTime.add(drive.getCreateTime());
        }
        // The LinkedHashSet below keeps first-seen order, so sorting the times newest first makes
        // the day labels come out newest first as well.
        Collections.sort(createTime, new MyComparator());
        ArrayList<DriveListDayModel> mDataLists = new ArrayList<>();
        Set<String> mSets = new LinkedHashSet<>();
        for (Long item : createTime) {
            mSets.add(DateFormatter.format(item,getString(R.string.date_formate_month_day)));
        }

        // Each day scans every drive and formats its creation time again, so the cost grows as
        // days × drives. Drives keep their newest-first order inside a day.
        for (String s : mSets) {
            DriveListDayModel dayModel = new DriveListDayModel();
            ArrayList<DriveProfile> mDrives = new ArrayList<>();
            int allMileage = 0;
            for (DriveProfile drive : newDrives) {
                if (TextUtils.equals(s,DateFormatter.format(drive.getCreateTime(),getString(R.string.date_formate_month_day)))) {
                    mDrives.add(drive);
                    allMileage += drive.getMileage();
                }
            }
            dayModel.setDay(s);
            dayModel.setAllMiles(allMileage);
            dayModel.setDrives(mDrives);
            mDataLists.add(dayModel);
        }
        return mDataLists;
    }

    /**
     * One row per day. Each bind sets the day label and builds a fresh layout manager and drive
     * adapter for the row's nested list.
     */
    public class MyAdapter extends BaseQuickAdapter<DriveListDayModel, BaseViewHolder> {

        public MyAdapter(int layoutResId, ArrayList<DriveListDayModel> mDataList) {
            super(layoutResId, mDataList);
        }

        @Override
        protected void convert(BaseViewHolder helper, DriveListDayModel item) {
            helper.setText(R.id.textview, item.getDay());
            RecyclerView recyclerView = helper.getView(R.id.rv_drive_history);
            recyclerView.setLayoutManager(new LinearLayoutManager(DriveHistoryListActivity.this.getContext()));
            ItemDriveAdapter adapter = new ItemDriveAdapter(R.layout.item_drive_record_simply,
                    item.getDrives());
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The position comes from the nested adapter, so it indexes this day's drive
                    // list, and the clicked drive's id is passed on.
                    DriveHistoryActivity.open(mContext, objectId,
                            item.getDrives().get(position).getId());
                }
            });
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Sorts Long values in descending order.
     */
    private static class MyComparator implements Comparator<Long> {

        @Override
        public int compare(Long lhs, Long rhs) {
            return rhs.compareTo(lhs);
        }

    }

    /**
     * Binds one drive row: the route map image, the time span, the distance and the duration.
     */
    public class ItemDriveAdapter extends BaseQuickAdapter<DriveProfile, BaseViewHolder> {

        public ItemDriveAdapter(int layoutResId, List<DriveProfile> mDataList) {
            super(layoutResId, mDataList);
        }

        @Override
        protected void convert(BaseViewHolder helper, DriveProfile item) {
            // Rows are reused, so a map lookup still running for a drive shown earlier is
            // cancelled first; otherwise its late result could load the wrong image into this row.
            Object previous = helper.itemView.getTag(R.id.iv_drive_record);
            if (previous instanceof Subscription) {
                ((Subscription) previous).unsubscribe();
            }
            // The map URL is built on an IO thread and the image is loaded on the main thread. The
            // subscription is stored in the row's tag so the next bind of this view can cancel it.
            Subscription subscription = Observable.create((Observable.OnSubscribe<Object>) subscriber -> subscriber.onNext(item))
                    .flatMap(s -> Observable.create((Observable.OnSubscribe<Object>) subscriber -> subscriber.onNext(StaticMapUtils.getInstance().getRouteMapUrl(item))))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((o) -> {
                        Glide.with(mContext).load(Uri.parse((String) o))
                                .into((ImageView) helper.getView(R.id.iv_drive_record));

                    }, Throwable::printStackTrace);
            helper.itemView.setTag(R.id.iv_drive_record, subscription);
            List<DriveLocationModel> list = MapUtil.getStartAndEndLocation(item);
            if (!list.isEmpty()) {
                // Start and end times are formatted as 12-hour clock times with AM/PM in US
                // English whatever the device locale, using Joda's default time zone.
                helper.setText(R.id.tv_drive_period, getString(R.string.drive_time,
                        new DateTime(list.get(0).getTime()).toString("hh:mm a", Locale.US),
                        new DateTime(list.get(1).getTime()).toString("hh:mm a", Locale.US)));
            }
            // Both values come from shared helpers that take the drive's stored mileage and the
            // drive itself.
            helper.setText(R.id.tv_miles, CommonUtils.buildDistanceText(mContext,item.getMileage()));
            helper.setText(R.id.tv_mins, MapUtil.getInstance().getDriveTime(item));
        }
    }

    /**
     * Orders drives by creation time, newest first; a drive with a null creation time would throw
     * here.
     */
    private static class DriveComparator implements Comparator<DriveProfile> {

        @Override
        public int compare(DriveProfile lhs, DriveProfile rhs) {
            return rhs.getCreateTime().compareTo(lhs.getCreateTime());
        }
    }

}
