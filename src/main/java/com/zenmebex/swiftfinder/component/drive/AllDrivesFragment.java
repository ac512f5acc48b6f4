/*
 * Shows a car's drive records for one month or one year, grouped into day headers with total
 * mileage and a nested list of drives per day. Each page comes from the server's drive list query.
 * When driveTab is not 0, it is merged with drives stored on the device for the same time window,
 * then deduplicated, sorted newest first and grouped by month and day. refresh loads the first
 * page from mTimestamp. loadMore pages backwards from loadMoreTime, which driveToDriveDay
 * recomputes after every page, so the two share that field and the adapter's data. Drive delete,
 * update and manual-add events re-run refresh; the swipe gesture clears the HTTP cache and posts
 * an AddDriveManuallySuccessEvent rather than calling refresh itself.
 */
package com.zenmebex.swiftfinder.component.drive;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_model.DataModel;
import com.zenmebex.base_model.HttpHelper;
import com.zenmebex.base_model.bean.DriveLocationModel;
import com.zenmebex.base_model.database.DriveProfile;
import com.zenmebex.base_model.database.SFObjectProfile;
import com.zenmebex.base_model.response.DriveListDayModel;
import com.zenmebex.base_model.util.ReqParamUtil;
import com.zenmebex.bus_ble.BlueToothHelper;
import com.zenmebex.map.MapImageHelper;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseFragment;
import com.zenmebex.swiftfinder.base.BaseView;
import com.zenmebex.swiftfinder.component.drive.event.AddDriveManuallySuccessEvent;
import com.zenmebex.swiftfinder.component.drive.event.DeleteDriveEvent;
import com.zenmebex.swiftfinder.component.drive.event.UpdateDriveEvent;
import com.zenmebex.swiftfinder.util.CommonUtils;
import com.zenmebex.swiftfinder.util.EventTracker;
import com.zenmebex.swiftfinder.util.RxSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.DateTime;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Fragment holding the query inputs (object id, scope, tab, start time) and both in-flight
 * subscriptions; onCreateView must run before refresh or loadMore, because they use the bound
 * views and myAdapter.
 */
public class AllDrivesFragment extends BaseFragment implements BaseView {
    private final static String TAG = "AllDrivesFragment";
    private static final String DRIVE_START_MILLS = "drive_start_mills";
    private static final String DRIVE_TAB = "drive_tab";
    private static final String OBJECT_ID = "object_id";
    private static final String IS_ALL_YEAR = "is_all_year";
    private String mObjectId;
    private long mTimestamp;
    /**
     * Request scope sent with every query: "year" when isAllYear is set, otherwise "month"; it is
     * rederived wherever isAllYear changes.
     */
    private String scope = "month";
    private boolean isAllYear;
    /**
     * Tab index: 0 skips local drives and badges business or personal; 1 badges manual or
     * category-3 drives; 2 hides the badge.
     */
    private int driveTab;
    private MyAdapter myAdapter;
    List<DriveListDayModel> driveListDayModels = new ArrayList<>();

    /**
     * Passes the inputs through the arguments bundle so they are reapplied when Android recreates
     * the fragment and its view.
     */
    public static AllDrivesFragment newInstance(long timeStamp, int driveTab, String objectId, boolean isAllYear) {
        Bundle args = new Bundle();
        AllDrivesFragment fragment = new AllDrivesFragment();
        args.putLong(DRIVE_START_MILLS, timeStamp);
        args.putInt(DRIVE_TAB, driveTab);
        args.putString(OBJECT_ID, objectId);
        args.putBoolean(IS_ALL_YEAR, isAllYear);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_all_drives, container, false);
        ButterKnife.bind(this, root);
        // Arguments are read on every view creation, so values set later by refreshList revert to
        // the newInstance values if the view is rebuilt.
        mTimestamp = getArguments().getLong(DRIVE_START_MILLS);
        driveTab = getArguments().getInt(DRIVE_TAB);
        mObjectId = getArguments().getString(OBJECT_ID);
        isAllYear = getArguments().getBoolean(IS_ALL_YEAR);
        scope = isAllYear ? "year" : "month";
        initView();
        return root;
    }

    @Subscribe
    public void onDeleteDriveEvent(DeleteDriveEvent deleteDriveEvent) {
        refresh();
    }

    @Subscribe
    public void onUpdateDriveEvent(UpdateDriveEvent updateDriveEvent) {
        refresh();
    }

    @Subscribe
    public void onAddDriveManuallySuccessEvent(AddDriveManuallySuccessEvent addDriveManuallySuccessEvent)

    {
        refresh();
    }

    /**
     * Replaces the query inputs and reloads from the first page; loadMoreTime is not reset here
     * because refresh recomputes it through driveToDriveDay.
     */
    public void refreshList(String objectId, boolean isAllYear, long timestamp) {
        this.mObjectId = objectId;
        this.isAllYear = isAllYear;
        scope = isAllYear ? "year" : "month";
        this.mTimestamp = timestamp;
        refresh();
    }

    @BindView(R.id.rv_drive_records)
    RecyclerView rvDriveRecord;

    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    private void initView() {
        swipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        rvDriveRecord.setLayoutManager(new LinearLayoutManager(getContext()));
        myAdapter = new MyAdapter(R.layout.item_drive_record_header, driveListDayModels);
        myAdapter.bindToRecyclerView(rvDriveRecord);
        // Load-more callbacks run loadMore, which continues from loadMoreTime set by the previous
        // page.
        myAdapter.setOnLoadMoreListener(() -> loadMore(), rvDriveRecord);
        swipeRefreshLayout.setOnRefreshListener(() -> {
            EventTracker.track("drive", TAG, "refresh");
            CommonUtils.clearHttpCache(getContext());
            // Reloading happens through the event handlers, such as
            // onAddDriveManuallySuccessEvent, which call refresh; the cleared cache makes that
            // request go to the server.
            EventBus.getDefault().post(new AddDriveManuallySuccessEvent(""));
        });
        // The spinner stays on until refresh's success or error callback turns it off.
        swipeRefreshLayout.setRefreshing(true);
        refresh();
    }

    /**
     * isRefresh replaces the list, otherwise non-empty days are appended; an empty or null result
     * (driveToDriveDay returns null when nothing merged) ends paging, with isRefresh passed as the
     * footer's gone flag so an empty first page hides the end footer while an empty later page
     * shows it.
     */
    private void setData(boolean isRefresh, List<DriveListDayModel> driveDays) {
        int dayNumber = driveDays == null ? 0 : driveDays.size();
        if (isRefresh) {
            myAdapter.setNewData(driveDays);
        } else if (dayNumber > 0) {
            myAdapter.addData(driveDays);
        }
        if (dayNumber == 0) {
            myAdapter.loadMoreEnd(isRefresh);
        } else {
            myAdapter.loadMoreComplete();
        }
    }

    /**
     * Exclusive upper bound for the next page, set to one ms before the oldest server drive of the
     * last page, or 0 when a page merged nothing.
     */
    private long loadMoreTime;//the timestamp of drive request data
    private Subscription loadMoreSubscription, refreshSubscription;

    /**
     * Unsubscribing stops callbacks from touching the adapter and swipe layout after the views are
     * gone; only the latest subscription of each kind is held.
     */
    @Override
    public void onDestroyView() {
        if (loadMoreSubscription != null) {
            loadMoreSubscription.unsubscribe();
        }
        if (refreshSubscription != null) {
            refreshSubscription.unsubscribe();
        }
        super.onDestroyView();
    }

    /**
     * Requests the page just before loadMoreTime and appends it; the adapter must already hold at
     * least one day, since getLocalDrive reads its last drive.
     */
    private void loadMore() {
        loadMoreSubscription = HttpHelper.getApiService()
                .queryDriveRecordList(ReqParamUtil
                        .getQueryDriveRecordParam(mObjectId, loadMoreTime, scope, driveTab))
                .compose(RxSchedulers.ioToMainTransformer()).subscribe(rsp -> {
                    if (rsp.success()) {
                        List<DriveProfile> driveDownProfiles = rsp.toDriveProfiles();
                        List<DriveProfile> driveLocalProfiles = getLocalDrive(driveDownProfiles, false);
                        List<DriveListDayModel> driveDays = driveToDriveDay(driveDownProfiles, driveLocalProfiles);
                        setData(false, driveDays);
                        // Re-enables paging so the next scroll to the end can trigger another
                        // loadMore.
                        myAdapter.setEnableLoadMore(true);
                        swipeRefreshLayout.setRefreshing(false);
                    } else {
                        Logger.error(TAG, "query drive count failed " + rsp.getErrorMsg());
                        // Shows the adapter's failed footer; loadMoreTime is unchanged, so a retry
                        // asks for the same page.
                        myAdapter.loadMoreFail();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    Logger.error(TAG, "query drive count failed " + throwable.toString());
                    myAdapter.loadMoreFail();
                });
    }

    private void refresh() {
        // Paging is switched off first so a loadMore cannot append to the list while it is being
        // replaced; every callback below switches it back on.
        myAdapter.setEnableLoadMore(false);
        refreshSubscription = HttpHelper.getApiService()
                .queryDriveRecordList(ReqParamUtil.getQueryDriveRecordParam(mObjectId, mTimestamp, scope, driveTab))
                .compose(RxSchedulers.ioToMainTransformer()).subscribe(rsp -> {
                    if (rsp.success()) {
                        List<DriveProfile> driveDownProfiles = rsp.toDriveProfiles();
                        List<DriveProfile> driveLocalProfiles = getLocalDrive(driveDownProfiles, true);
                        List<DriveListDayModel> driveDays = driveToDriveDay(driveDownProfiles, driveLocalProfiles);
                        setData(true, driveDays);
                        myAdapter.setEnableLoadMore(true);
                        swipeRefreshLayout.setRefreshing(false);
                    } else {
                        Logger.error(TAG, "query drive count failed " + rsp.getErrorMsg());
                        // On failure the previous list stays in place and only the paging and
                        // spinner state are restored.
                        myAdapter.setEnableLoadMore(true);
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    Logger.error(TAG, "query drive count failed " + throwable.toString());
                    myAdapter.setEnableLoadMore(true);
                    swipeRefreshLayout.setRefreshing(false);
                });

    }

    /**
     * Works out the local time window that matches the server page, then reads stored drives for
     * it. Example for month scope with mTimestamp on 15 March: start is 1 March 00:00:00.000 and
     * end is 31 March 23:59:59.999 in the default time zone.
     */
    private List<DriveProfile> getLocalDrive(List<DriveProfile> driveProfiles, boolean isRefresh) {
        // Tab 0 shows server drives only.
        if (driveTab == 0) {
            return new ArrayList<>();
        }
        long startTimestamp, endTimestamp;
        if (isRefresh) {
            // Under 10 server drives covers the whole month or year; otherwise local drives start
            // at midnight of the day of the last server drive in the returned order, so local
            // drives older than that day wait for later pages.
            if (driveProfiles.size() < 10) {
                DateTime mDateTime = new DateTime(mTimestamp);
                if (isAllYear) {
                    startTimestamp = mDateTime.dayOfYear().withMinimumValue().millisOfDay().withMinimumValue().getMillis();
                    endTimestamp = mDateTime.dayOfYear().withMaximumValue().millisOfDay().withMaximumValue().getMillis();
                } else {
                    startTimestamp = mDateTime.dayOfMonth().withMinimumValue().millisOfDay().withMinimumValue().getMillis();
                    endTimestamp = mDateTime.dayOfMonth().withMaximumValue().millisOfDay().withMaximumValue().getMillis();
                }
            } else {
                startTimestamp = new DateTime(driveProfiles.get(driveProfiles.size() - 1).getCreateTime()).millisOfDay().withMinimumValue()
                        .getMillis();
                DateTime mDateTime = new DateTime(mTimestamp);
                if (isAllYear) {
                    endTimestamp = mDateTime.dayOfYear().withMaximumValue().millisOfDay().withMaximumValue().getMillis();
                } else {
                    endTimestamp = mDateTime.dayOfMonth().withMaximumValue().millisOfDay().withMaximumValue().getMillis();
                }
            }
        } else {
            // Paging continues below the last drive shown, which is the oldest because days and
            // drives are sorted newest first.
            DriveListDayModel dayModel = myAdapter.getData().get(myAdapter.getData().size() - 1);
            DriveProfile driveProfile = dayModel.getDrives().get(dayModel.getDrives().size() - 1);
            if (driveProfiles.size() == 0) {//加载完最后一页，显示之后的本地数据
                DateTime mDateTime = new DateTime(mTimestamp);
                startTimestamp = isAllYear ? mDateTime.dayOfYear().withMinimumValue().millisOfDay().withMinimumValue().getMillis() : mDateTime.dayOfMonth().withMinimumValue().millisOfDay().withMinimumValue().getMillis();
                // One second below the last shown drive, so it is not read again; e.g. last shown
                // at 1600000005000 gives an end of 1600000004000.
                endTimestamp = driveProfile.getCreateTime() - 1000L;
            } else {//没有加载完
                startTimestamp = new DateTime(driveProfiles.get(driveProfiles.size() - 1).getCreateTime()).millisOfDay().withMinimumValue()
                        .getMillis();
                endTimestamp = driveProfile.getCreateTime() - 1000L;
            }
        }
        //all drives or single car drives
        List<DriveProfile> driveLocalProfiles = new ArrayList<>();
        // An empty object id means all cars; otherwise only drives of mObjectId are read.
        if (TextUtils.isEmpty(mObjectId)) {
            driveLocalProfiles.addAll(DataModel.getInstance().getDriveHelper()
                    .getDrivesByTime(startTimestamp, endTimestamp,
                            BlueToothHelper.getInstance().getBpObjectIds()));
        } else {//select car
            driveLocalProfiles.addAll(DataModel.getInstance().getDriveHelper()
                    .getDrivesByTimeAndCar(mObjectId, startTimestamp, endTimestamp,
                            BlueToothHelper.getInstance().getBpObjectIds()));
        }
        return driveLocalProfiles;
    }

    /**
     * convert the server data and local data to DriveListDayModel
     *
     * @param driveDownProfiles  the data download from server
     * @param driveLocalProfiles the data get local
     */
    private List<DriveListDayModel> driveToDriveDay(List<DriveProfile> driveDownProfiles,
            List<DriveProfile> driveLocalProfiles) {
        //merge data and sort
        Set<DriveProfile> allDrives = new HashSet<>();
        // The set merges server and local lists, collapsing duplicates only as DriveProfile's
        // equals and hashCode define them.
        if (driveDownProfiles != null && driveDownProfiles.size() > 0) {
            allDrives.addAll(driveDownProfiles);
        }
        if (driveLocalProfiles != null && driveLocalProfiles.size() > 0) {
            allDrives.addAll(driveLocalProfiles);
        }
        List<DriveProfile> drives = new ArrayList<>(allDrives);
        Collections.sort(drives, new DriveComparator());
        // Null here makes setData treat the page as empty and end paging.
        if (drives.size() == 0) {
            loadMoreTime = 0;
            return null;
        }
        //get timestamp of all drives
        List<Long> days = new ArrayList<>();
        for (DriveProfile driveProfile : drives) {
            days.add(driveProfile.getCreateTime());
        }
        // Newest first, so the LinkedHashSet below keeps day labels in display order.
        Collections.sort(days, new MyComparator());
        // Next page starts 1 ms before the oldest server drive (the oldest merged drive when the
        // server returned none) so it is not fetched again, e.g.
        // oldest 1600000000000 gives 1599999999999. An empty merge resets it to 0.
        long oldest = days.get(days.size() - 1);
        if (driveDownProfiles != null && driveDownProfiles.size() > 0) {
            // DriveComparator orders newest first, so its max is the earliest server drive; local
            // drives do not move the paging point when the server returned any.
            oldest = Collections.max(driveDownProfiles, new DriveComparator()).getCreateTime();
        }
        loadMoreTime = oldest - 1;

        List<DriveListDayModel> driveListProfiles = new ArrayList<>();
        //merge data
        Set<String> dayAndMonth = new LinkedHashSet<>();
        for (Long time : days) {
            // Labels carry no year, so drives on the same month and day of different years share
            // one group.
            dayAndMonth.add(CommonUtils.formatDateTime("MMMM dd", new DateTime(time)));
        }
        //convert List<DriverProfile> to DriveListDayModel
        for (String monthBydayBydayDrivePath : dayAndMonth) {
            DriveListDayModel driveListDayDataModel = new DriveListDayModel();
            ArrayList<DriveProfile> driveDayProfiles = new ArrayList<>();
            int allMiles = 0;
            // Each label scans every merged drive, keeping their newest-first order and summing
            // mileage into an int.
            for (DriveProfile driveProfile : drives) {
                String str = CommonUtils
                        .formatDateTime("MMMM dd", new DateTime(driveProfile.getCreateTime()));
                if (TextUtils.equals(monthBydayBydayDrivePath, str)) {
                    driveDayProfiles.add(driveProfile);
                    allMiles += driveProfile.getMileage();
                }
            }
            driveListDayDataModel.setDay(monthBydayBydayDrivePath);
            driveListDayDataModel.setAllMiles(allMiles);
            driveListDayDataModel.setDrives(driveDayProfiles);
            driveListProfiles.add(driveListDayDataModel);
        }
        return driveListProfiles;
    }

    /**
     * Orders timestamps from newest to oldest.
     */
    private static class MyComparator implements Comparator<Long> {
        @Override
        public int compare(Long o1, Long o2) {
            return o2.compareTo(o1);
        }
    }

    /**
     * Orders drives by descending create time; both comparators must agree on direction for the
     * day grouping and the paging point.
     */
    private static class DriveComparator implements Comparator<DriveProfile> {
        @Override
        public int compare(DriveProfile o1, DriveProfile o2) {
            return o2.getCreateTime().compareTo(o1.getCreateTime());
        }
    }

    /**
     * Binds one day: its label, mileage total and a nested list of that day's drives.
     */
    public class MyAdapter extends BaseQuickAdapter<DriveListDayModel, BaseViewHolder> {

        public MyAdapter(@LayoutRes int layoutResId, @Nullable List<DriveListDayModel> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, DriveListDayModel item) {
            helper.setText(R.id.tv_month_day, item.getDay());
            helper.setText(R.id.tv_miles,
                    CommonUtils.buildDistanceText(mContext, item.getAllMiles()).toString());
            RecyclerView recyclerView = helper.getView(R.id.rv_drive_records);

            // A fresh layout manager and adapter are created on each bind, because recycled rows
            // may show a different day.
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

            ItemDriveAdapter singleCarAdapter = new ItemDriveAdapter(R.layout.item_drive_record, item.getDrives());
            singleCarAdapter.setOnItemClickListener(((adapter, view, position) -> {
                EventTracker.track("drive", TAG, "clickItem");
                // Manual drives (type 0) and category 3 drives open the manual edit screen with
                // the drive's car id; all others open the read-only details screen, matching the
                // abnormal badge shown on tab 1.
                if (item.getDrives().get(position).getType() == 0
                        || item.getDrives().get(position).getCategory() == 3) {
                    AddDriveManuallyActivity.open(getContext(), item.getDrives().get(position).getObjectId(),
                            item.getDrives().get(position));
                } else {
                    DriveRecordDetailsActivity.open(getContext(), item.getDrives().get(position));
                }
            }));
            recyclerView.setAdapter(singleCarAdapter);
        }

    }

    /**
     * Binds one drive row: route map image, distance, duration, cost, car name, category badge and
     * start-end time.
     */
    public class ItemDriveAdapter extends BaseQuickAdapter<DriveProfile, BaseViewHolder> {
        public ItemDriveAdapter(@LayoutRes int layoutResId, @Nullable List<DriveProfile> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, DriveProfile item) {
            ImageView ivDriveRecord = helper.getView(R.id.iv_drive_record);
            // The tag records which drive this recycled view shows at the moment the async URL
            // lookup starts.
            ivDriveRecord.setTag(R.id.iv_drive_record, item);
            Observable.create(s -> s.onNext(item)).flatMap(s -> Observable.create(s1 -> s1.onNext(MapImageHelper.getInstance().getRouteMapUrl(item))))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(o -> {
                        // Drops a late URL if the view has since been bound to another drive, so a
                        // stale map image is never loaded into it.
                        if (ivDriveRecord.getTag(R.id.iv_drive_record) != item) {
                            return;
                        }
                        Glide.with(mContext).load(Uri.parse((String) o))
                                .into(ivDriveRecord);
                    }, Throwable::printStackTrace);

            helper.setText(R.id.tv_drive_miles,
                    CommonUtils.buildDistanceText(mContext, item.getMileage()));
            helper.setText(R.id.tv_drive_time, MapUtil.getInstance().getDriveTime(item));
            // Parking and tolls are strings; empty counts as 0, any other value must parse as a
            // double or binding throws.
            helper.setText(R.id.tv_drive_money, CommonUtils
                    .buildMoneyText(mContext, item.getMileage(), item.getCategory(),
                            item.getSubCategory(),
                            Double.parseDouble(TextUtils.isEmpty(item.getParking()) ? "0" : item.getParking())
                                    + Double.parseDouble(TextUtils.isEmpty(item.getTolls()) ? "0"
                                    : item.getTolls())));

            helper.setVisible(R.id.tv_auto, false);
            // setting tv_category status
            if (TextUtils.isEmpty(mObjectId)) {// all car
                SFObjectProfile sfObject = DataModel.getInstance().getSfObjectHelper()
                        .getSFObjectById(item.getObjectId());
                helper.setVisible(R.id.tv_car_name, true);
                helper.setText(R.id.tv_car_name, sfObject != null ? sfObject.getObjectName() : getString(R.string.default_car));
            }
            int type = item.getType();
            int category = item.getCategory();
            // Tab 0 changes the badge only for categories 1 and 2; other categories keep whatever
            // text and background the view already had.
            switch (driveTab) {
            case 0:
                if (category == 1) { //business
                    helper.setText(R.id.tv_category, R.string.item_category_business);
                    helper.setBackgroundRes(R.id.tv_category, R.drawable.bg_set_timer);
                } else if (category == 2) { //Personal
                    helper.setText(R.id.tv_category, R.string.item_category_persoanl);
                    helper.setBackgroundRes(R.id.tv_category, R.drawable.bg_set_timer_green);
                }
                break;
            case 1:
                if (type == 0 || category == 3) {//manually drive,abnormal drive
                    helper.setVisible(R.id.tv_category, true);
                    helper.setText(R.id.tv_category, R.string.item_category_abnormal);
                    helper.setBackgroundRes(R.id.tv_category, R.drawable.bg_set_timer_grey);
                } else {
                    helper.setVisible(R.id.tv_category, false);
                }
                break;
            case 2:
                helper.setVisible(R.id.tv_category, false);
                break;
            }
            // When not empty, the list needs a start entry at index 0 and an end entry at index 1;
            // times are formatted in 12-hour US style, e.g. 08:05 AM.
            List<DriveLocationModel> locationData = MapUtil.getStartAndEndLocation(item);
            if (!locationData.isEmpty()) {
                helper.setText(R.id.tv_drive_period, mContext.getString(R.string.drive_time,
                        new DateTime(locationData.get(0).getTime()).toString("hh:mm a", Locale.US),
                        new DateTime(locationData.get(1).getTime()).toString("hh:mm a", Locale.US)));
            }
        }
    }
}
