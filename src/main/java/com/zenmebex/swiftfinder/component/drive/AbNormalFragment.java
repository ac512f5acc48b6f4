/*
 * Lists the drives in one calendar month or one calendar year, for a single object or for all
 * objects, with drives grouped into day rows and the newest day first. newInstance stores the
 * timestamp, object id and all-year flag as fragment arguments, and onCreateView reads them back.
 * Each onResume turns the timestamp into a time window, queries the drive helper, groups the
 * result with driveToDriveDay and binds a fresh MyAdapter. Each day row holds a nested
 * ItemDriveAdapter whose items load a route map image off the main thread and open
 * AddDriveManuallyActivity when tapped.
 */
package com.zenmebex.swiftfinder.component.drive;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import com.zenmebex.base_model.DataModel;
import com.zenmebex.base_model.bean.DriveLocationModel;
import com.zenmebex.base_model.database.DriveProfile;
import com.zenmebex.base_model.database.SFObjectProfile;
import com.zenmebex.base_model.response.DriveListDayModel;
import com.zenmebex.bus_ble.BlueToothHelper;
import com.zenmebex.map.StaticMapUtils;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseFragment;
import com.zenmebex.swiftfinder.util.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.joda.time.DateTime;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

public class AbNormalFragment extends BaseFragment {
    private static final String TAG = "AbNormalFragment";

    /**
     * newInstance writes these Bundle keys and onCreateView reads them, so both must use the same
     * constants.
     */
    private static final String DRIVE_START_MILLS = "drive_start_mills";
    private static final String IS_ALL_YEAR = "is_all_year";
    private static final String OBJECT_ID = "object_id";

    @BindView(R.id.rv_drive_records)
    RecyclerView rvDriveRecord;

    /**
     * Any instant inside the wanted period; only its month or year is used to build the query
     * window.
     */
    private long mTimestamp;
    /**
     * A null or empty value means the query covers all objects, and each drive row then also shows
     * its car name.
     */
    private String mObjectId;
    private boolean isAllYear;

    /**
     * Replaced by a new adapter on every onResume.
     */
    private AbNormalFragment.MyAdapter myAdapter;

    /**
     * Values go into the arguments Bundle rather than fields, because arguments survive the system
     * re-creating the fragment.
     */
    public static AbNormalFragment newInstance(long timestamp, String objectId, boolean allYear) {
        Bundle bundle = new Bundle();
        AbNormalFragment fragment = new AbNormalFragment();
        bundle.putLong(DRIVE_START_MILLS, timestamp);
        bundle.putString(OBJECT_ID, objectId);
        bundle.putBoolean(IS_ALL_YEAR, allYear);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_abnormal_drives, container, false);
        ButterKnife.bind(this, view);
        // The arguments must be read before onResume runs, since onResume builds the query from
        // these three fields.
        mTimestamp = getArguments().getLong(DRIVE_START_MILLS);
        mObjectId = getArguments().getString(OBJECT_ID);
        isAllYear = getArguments().getBoolean(IS_ALL_YEAR);
        initView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The window uses the default time zone. A timestamp on 15 March gives 1 March
        // 00:00:00.000 to 31 March 23:59:59.999, or 1 January to 31 December 23:59:59.999 when
        // isAllYear is set.
        DateTime dateTime = new DateTime(mTimestamp);
        long startTime, endTime;
        if (isAllYear) {
            startTime = dateTime.dayOfYear().withMinimumValue().millisOfDay().withMinimumValue().getMillis();
            endTime = dateTime.dayOfYear().withMaximumValue().millisOfDay().withMaximumValue().getMillis();
        } else {
            startTime = dateTime.dayOfMonth().withMinimumValue().millisOfDay().withMinimumValue().getMillis();
            endTime = dateTime.dayOfMonth().withMaximumValue().millisOfDay().withMaximumValue().getMillis();
        }
        List<DriveProfile> drivesByTime;
        // Both queries also receive the object id list from BlueToothHelper; only the per-object
        // query narrows the result to mObjectId.
        if (TextUtils.isEmpty(mObjectId)) {
            drivesByTime = DataModel.getInstance().getDriveHelper().getDrivesByTime(startTime, endTime, BlueToothHelper.getInstance().getBpObjectIds());
        } else {
            drivesByTime = DataModel.getInstance().getDriveHelper().getDrivesByTimeAndCar(mObjectId, startTime, endTime, BlueToothHelper.getInstance().getBpObjectIds());
        }
        // The list is rebuilt on each resume, so coming back from AddDriveManuallyActivity shows
        // the result of a new query.
        rvDriveRecord.setLayoutManager(new LinearLayoutManager(getContext()));

        List<DriveListDayModel> driveListModel = driveToDriveDay(drivesByTime);
        myAdapter = new AbNormalFragment.MyAdapter(R.layout.item_drive_record_header, driveListModel);
        myAdapter.bindToRecyclerView(rvDriveRecord);
    }

    /**
     * Sorts the create times newest first and formats each into a "MMMM dd" label. The
     * LinkedHashSet keeps the first occurrence of each label, so days stay newest first. Each day
     * then rescans every drive, collecting those with the same label in input-list order and
     * adding their mileage into an int total. Example: drives on 3 Mar 10:00 (5), 5 Mar (7) and 3
     * Mar 18:00 (2) give the days "March 05" (total 7) and "March 03" (total 7, holding its two
     * drives in input order).
     */
    private List<DriveListDayModel> driveToDriveDay(List<DriveProfile> drivesByTime) {
        // A null or empty query result gives an empty list, so the adapter binds with no rows.
        if (drivesByTime == null || drivesByTime.size() == 0) {
            return new ArrayList<>();
        } else {
            List<Long> temp = new ArrayList<>();
            for (DriveProfile driveProfile : drivesByTime) {
                temp.add(driveProfile.getCreateTime());
            }
            Collections.sort(temp, new MyComparator());
            List<DriveListDayModel> driveListDayModelList = new ArrayList<>();
            Set<String> days = new LinkedHashSet<>();
            for (Long time : temp) {
                DateTime dateTime = new DateTime(time);
                String reg = "MMMM dd";
                String driveDay = CommonUtils.formatDateTime(reg, dateTime);
                days.add(driveDay);
            }
            for (String day : days) {
                DriveListDayModel driveListDayModel = new DriveListDayModel();
                List<DriveProfile> driveProfileList = new ArrayList<>();
                int daySteps = 0;
                for (DriveProfile driveProfile : drivesByTime) {
                    String reg = "MMMM dd";
                    String time = CommonUtils.formatDateTime(reg, new DateTime(driveProfile.getCreateTime()));
                    if (TextUtils.equals(day, time)) {
                        driveProfileList.add(driveProfile);
                        daySteps += driveProfile.getMileage();
                    }
                }

                driveListDayModel.setDay(day);
                driveListDayModel.setAllMiles(daySteps);
                driveListDayModel.setDrives(driveProfileList);
                driveListDayModelList.add(driveListDayModel);
            }
            return driveListDayModelList;
        }
    }

    private void initView() {

    }

    /**
     * Reverses natural order so larger, later create times come first.
     */
    private static class MyComparator implements Comparator<Long> {
        @Override
        public int compare(Long lhs, Long rhs) {
            return rhs.compareTo(lhs);
        }
    }

    /**
     * One row per day, showing the label, the formatted total distance and a nested list of that
     * day's drives.
     */
    public class MyAdapter extends BaseQuickAdapter<DriveListDayModel, BaseViewHolder> {

        public MyAdapter(int layoutResId, List<DriveListDayModel> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, DriveListDayModel item) {
            helper.setText(R.id.tv_month_day, item.getDay());
            helper.setText(R.id.tv_miles, CommonUtils.buildDistanceText(mContext, item.getAllMiles()).toString());

            // Every bind creates a new layout manager and ItemDriveAdapter for the nested list, so
            // a recycled row never keeps the previous day's drives.
            RecyclerView rvDrives = helper.getView(R.id.rv_drive_records);
            rvDrives.setLayoutManager(new LinearLayoutManager(getContext()));
            ItemDriveAdapter driveAdapter = new ItemDriveAdapter(R.layout.item_drive_record, item.getDrives());
            driveAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The position indexes item.getDrives(), the same list handed to driveAdapter,
                    // so it selects the tapped drive; the drive's object id and the profile itself
                    // are passed on.
                    AddDriveManuallyActivity.open(getContext(), item.getDrives().get(position).getObjectId(), item.getDrives().get(position));
                }
            });
            rvDrives.setAdapter(driveAdapter);
        }
    }

    /**
     * Binds one drive: its route map image, distance, duration, cost, optional car name and start
     * and end clock times.
     */
    public class ItemDriveAdapter extends BaseQuickAdapter<DriveProfile, BaseViewHolder> {

        public ItemDriveAdapter(int layoutResId, List<DriveProfile> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(final BaseViewHolder holder, final DriveProfile item) {
            // Route map is resolved off the main thread and loaded into the item image
            final ImageView ivDriveRecord = holder.getView(R.id.iv_drive_record);
            // Views are recycled, so the tag records which drive this image view was last bound
            // to; the async callback compares against it.
            ivDriveRecord.setTag(R.id.iv_drive_record, item);
            // Emits the drive, then computes the route map URL on the io scheduler and delivers it
            // on the main thread; the subscription is not stored, and neither source calls
            // onCompleted.
            Observable.create(new Observable.OnSubscribe<DriveProfile>() {
                @Override
                public void call(Subscriber<? super DriveProfile> subscriber) {
                    subscriber.onNext(item);
                }
            }).flatMap(new Func1<DriveProfile, Observable<String>>() {
                @Override
                public Observable<String> call(DriveProfile o) {
                    return Observable.create(new Observable.OnSubscribe<String>() {
                        @Override
                        public void call(Subscriber<? super String> subscriber) {
                            subscriber.onNext(StaticMapUtils.getInstance().getRouteMapUrl(item));
                        }
                    });
                }
            }).subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
                @Override
                public void call(String url) {
                    // An identity check: if the view has since been bound to another drive, the
                    // stale URL is dropped rather than loaded over the newer image.
                    if (ivDriveRecord.getTag(R.id.iv_drive_record) != item) {
                        return;
                    }
                    Glide.with(mContext).load(Uri.parse(url)).into(ivDriveRecord);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // Errors from the URL lookup are only printed, and the image is left as it is.
                    throwable.printStackTrace();
                }
            });

            holder.setText(R.id.tv_drive_miles, CommonUtils.buildDistanceText(mContext, item.getMileage()));
            holder.setText(R.id.tv_drive_time, MapUtil.getInstance().getDriveTime(item));
            // Empty parking or tolls strings count as "0" before the two are summed; for example,
            // parking "3.5" and empty tolls pass 3.5 along with mileage and category.
            holder.setText(R.id.tv_drive_money,
                    CommonUtils.buildMoneyText(mContext, item.getMileage(),
                            item.getCategory(), item.getSubCategory(),
                            Double.parseDouble(TextUtils.isEmpty(item.getParking()) ? "0" : item.getParking())
                                    + Double.parseDouble(TextUtils.isEmpty(item.getTolls()) ? "0" : item.getTolls())));
            holder.setVisible(R.id.tv_auto, false);
            // The car name shows only when the list covers all objects; a failed lookup falls back
            // to the default_car string.
            if (TextUtils.isEmpty(mObjectId)) {
                SFObjectProfile object = DataModel.getInstance().getSfObjectHelper().getSFObjectById(item.getObjectId());
                holder.setVisible(R.id.tv_car_name, true);
                holder.setText(R.id.tv_car_name, object != null ? object.getObjectName() : getString(R.string.default_car));
            }
            holder.setVisible(R.id.tv_category, false);
            // The first and second entries are formatted as US 12-hour clock times, e.g. "09:05
            // AM"; tv_drive_period is left untouched when the list is empty.
            List<DriveLocationModel> locationModels = MapUtil.getStartAndEndLocation(item);
            if (!locationModels.isEmpty()) {
                holder.setText(R.id.tv_drive_period, mContext.getString(R.string.drive_time,
                        new DateTime(locationModels.get(0).getTime()).toString("hh:mm a", Locale.US),
                        new DateTime(locationModels.get(1).getTime()).toString("hh:mm a", Locale.US)));
            }
        }
    }
}
