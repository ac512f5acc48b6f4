/*
 * Shows a tracked object's location history on a map and in a bottom-sheet list, and lets the user
 * step through entries, delete all history or switch recording on and off. When the map reports
 * ready, reqLocationHistory fetches raw points for today or the last 30 days. formatLocation
 * groups them by day into place clusters with time segments, and initAdapterAndMarker places one
 * marker per list entry before refreshAddress fills in the addresses. mLocationList is ordered
 * newest first and is shared by the adapter, the markers (marker index equals list index) and the
 * selection index mPosition. Toggling or deleting history calls the server and then reloads the
 * whole list.
 */
package com.zenmebex.swiftfinder.component.locationhistory;

import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenmebex.base_model.DataModel;
import com.zenmebex.base_model.HttpHelper;
import com.zenmebex.base_model.bean.HistoryLocationModel;
import com.zenmebex.base_model.bean.PointStateModel;
import com.zenmebex.base_model.database.SFObjectProfile;
import com.zenmebex.base_model.map.map.LocationHistoryMap;
import com.zenmebex.base_model.request.UpdateDeviceHistoryParam;
import com.zenmebex.base_model.response.LocationListDayModel;
import com.zenmebex.base_model.util.CoordinateTransformUtil;
import com.zenmebex.base_model.util.ReqParamUtil;
import com.zenmebex.base_ble.util.DateFormatter;
import com.zenmebex.base_core.preference.PreferenceHelper;
import com.zenmebex.base_core.log.Logger;
import com.zenmebex.bus_ble.BlueToothHelper;
import com.zenmebex.bus_ble.ble.BleDevice;
import com.zenmebex.map.MapsUtils;
import com.zenmebex.map.controller.LocationHistoryMapView;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseActivity;
import com.zenmebex.swiftfinder.dialog.ComingSoonDialog;
import com.zenmebex.swiftfinder.util.RxSchedulers;
import com.zenmebex.swiftfinder.util.CommonUtils;
import com.zenmebex.swiftfinder.view.TitleBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.joda.time.DateTime;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LocationHistoryActivity extends BaseActivity {
    private static final String TAG = "LocationHistoryActivity";
    /**
     * Cluster radius in meters: formatLocation compares it with Location.distanceTo, so a point
     * more than 500 m from the current cluster's first point starts a new place entry.
     */
    private static final int MIN_DISTANCE = 500;
    /**
     * Five minutes in milliseconds (300,000). formatTime starts a new visit segment where a
     * status-0 state is followed by another state this long or longer afterwards.
     */
    private static final int TIME_GAP = 5 * 60 * 1000;

    @BindView(R.id.rv_location)
    RecyclerView rvLocation;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.rl_location_detail)
    RelativeLayout rlAddress;
    @BindView(R.id.tv_location_address)
    TextView tvAddress;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.history_switch)
    SwitchCompat history_switch;
    @BindView(R.id.tv_delete_all)
    TextView tv_delete_all;

    private LocationHistoryMap map;
    private SFObjectProfile objectProfile;
    private LocationHistoryAdapter mAdapter;
    private BottomSheetBehavior mBehavior;
    private String objectId;
    /**
     * Index of the selected entry in mLocationList. Index 0 is the newest entry, so onLeftClick
     * moves toward older entries and onRightClick back toward newer ones.
     */
    private int mPosition;
    /**
     * Read from a preference that defaults to true. When set, the request covers 30 days instead
     * of today only, and the value is also handed to the adapter.
     */
    private boolean isVip;
    /**
     * Newest-first list of place entries. It starts empty, so the first refreshHistoryStatus
     * disables delete-all, and each successful load replaces it as a whole.
     */
    private List<HistoryLocationModel> mLocationList = new ArrayList<>();

    /**
     * Starts this screen for one object; initTitle reads the id back from the same "objectId"
     * extra.
     */
    public static void open(Context context, String objectId) {
        Intent intent = new Intent(context, LocationHistoryActivity.class);
        intent.putExtra("objectId", objectId);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_location_history;
    }

    @Override
    protected void initTitle() {
        // initView dereferences objectProfile, so this lookup must have run before it.
        objectId = getIntent().getStringExtra("objectId");
        objectProfile = DataModel.getInstance().getSfObjectHelper().getSFObjectById(objectId);
        // Read again at the start of every request, so a change to the preference takes effect on
        // the next reload.
        isVip = PreferenceHelper.getInstance(this).getBoolean(
                "debug_show_more_history", true);
        new TitleBar.Builder(this)
                .setLeftIcon("&#xe911;")
                .setImageUrl(objectProfile.getPictureNameUrl())
                .setTitle(objectProfile.getObjectName())
                .build();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // The map is built before any data exists, and its onMapReady callback triggers the first
        // history request, so the first load waits for the map.
        map = new LocationHistoryMapView(this, objectProfile, R.id.fragment_map);
        map.setListener(new LocationHistoryMap.OnLocationHistoryMapListener() {
            @Override
            public void onMarkerClick(double latitude, double longitude, int position) {
                // Marker positions are list indexes, so the clicked position selects the matching
                // entry in mLocationList.
                mPosition = position;
                refreshList(mPosition);
                HistoryLocationModel selectModel = mLocationList.get(mPosition);
                tvAddress.setText(selectModel.getPlace());
                String timeStr = "<b>" + DateFormatter.format(selectModel.getTimestamp(), getString(R.string.date_formate_month_day)) + "</b>" + "  " + selectModel.getTimePeriod();
                tvTime.setText(Html.fromHtml(timeStr));
                // afterLocationSelected sets the same address and time text again and also
                // refreshes the marker and the list highlight.
                afterLocationSelected(mLocationList.get(mPosition), mPosition);
                showAddressInTop();
            }

            @Override
            public void onMapReady() {
                reqLocationHistory();
            }

            @Override
            public void onMapClick() {
                // Tapping empty map hides the detail bar and clears the highlight: -1 matches no
                // index, so every entry gets state 1.
                hidAddressInTop();
                refreshList(-1);
            }

        });
        // Caps the sheet at two thirds of the screen height; for example, a 1920 px screen gives
        // 1280 px. The check runs on state changes only, so a sheet that has grown past the cap is
        // shrunk on its next state change.
        int maxHeight = getResources().getDisplayMetrics().heightPixels * 2 / 3;
        mBehavior = BottomSheetBehavior.from(findViewById(R.id.ll_sheet_root));
        mBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (bottomSheet.getHeight() > maxHeight) {
                    bottomSheet.getLayoutParams().height = maxHeight;
                    bottomSheet.requestLayout();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        // Sets the switch and the delete-all state before any data has arrived.
        refreshHistoryStatus();
    }

    /**
     * Syncs the recording switch with the profile flag, and enables delete-all (active colour,
     * icon and clickability) only when the list has entries. reqLocationHistory, deleteAllHistory
     * and reqUpdateStatus call it on both success and failure, so the controls follow the stored
     * state.
     */
    private void refreshHistoryStatus() {
        history_switch.setChecked(objectProfile.isUpdateLocation());
        tv_delete_all.setTextColor(mLocationList.size() > 0 ? ContextCompat.getColor(this, R.color.text_color15) : ContextCompat.getColor(this, R.color.text_color19));
        tv_delete_all.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, mLocationList.size() > 0 ? R.drawable.icon_tag_delete : R.drawable.icon_tag_delete_empty),
                null);
        tv_delete_all.setClickable(mLocationList.size() > 0);
    }


    /**
     * Loads history for a window ending at 23:59:59 today, converts coordinates when required, and
     * rebuilds the list and markers from the result.
     */
    private void reqLocationHistory() {
        isVip = PreferenceHelper.getInstance(this).getBoolean(
                "debug_show_more_history", true);
        // Only hour, minute and second are set, so the current time's milliseconds carry into both
        // ends of the window.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        long to = calendar.getTimeInMillis();

        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        // 2,592,000,000 ms is 30 × 24 × 3,600,000, so the VIP window starts 30 days before
        // tonight's 23:59:59. Otherwise it starts at today's 00:00:00.
        long from = isVip ? (to - 2592000000L) : calendar.getTimeInMillis();
        showLoading();
        HttpHelper.getApiService().getHistoryLocation(ReqParamUtil.getHistoryLocationParam(objectId, from, to))
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(response -> {
                    hideLoading();
                    if (response.success()) {
                        if (response.getLocationList() != null && response.getLocationList().size() != 0) {
                            // The conversion runs only when CommonUtils.isAlwaysAllowed() is
                            // false. wgs84togcj02 takes longitude first and returns longitude at
                            // index 0 and latitude at index 1.
                            if (!CommonUtils.isAlwaysAllowed()) {
                                // convert WGS-84 coordinates to GCJ-02
                                for (HistoryLocationModel model : response.getLocationList()) {
                                    double[] newLo = CoordinateTransformUtil.wgs84togcj02(model.getLo(), model.getLa());
                                    model.setLa(newLo[1]);
                                    model.setLo(newLo[0]);
                                }
                            }
                            // Any successful response replaces the list, whether empty or not, and
                            // initAdapterAndMarker then rebuilds the adapter and markers from it.
                            mLocationList = formatLocation(response.getLocationList());
                        } else {
                            mLocationList = new ArrayList<>();
                        }
                        initAdapterAndMarker();
                    } else {
                        // A failed response and a thrown error both end in the blocking retry
                        // dialog.
                        showErrorDialog();
                    }
                    refreshHistoryStatus();
                }, error -> {
                    hideLoading();
                    showErrorDialog();
                    refreshHistoryStatus();
                    Logger.logException(TAG, error);
                });
    }

    /**
     * Not cancellable: the user must either retry, which repeats the whole request, or leave,
     * which finishes the activity.
     */
    private void showErrorDialog() {
        new AlertDialog.Builder(this).setCancelable(false)
                .setMessage(R.string.error_get_history_location)
                .setPositiveButton(R.string.try_again, (dialog, which) -> reqLocationHistory())
                .setNegativeButton(R.string.cancel, (dialog, which) -> finish())
                .show();
    }

    /**
     * Works on one day's place entries in ascending time order. For each entry it builds the time
     * segments, sets a summary period text and marks the newest entry as header, then reverses the
     * list so the day reads newest first. With segments S1 (oldest) and S2 the text is "S1 / S2".
     * With three or more, only the oldest and newest appear, joined by " . . . ". The input list
     * is reversed in place and returned.
     */
    private List<HistoryLocationModel> formatLocationTime(List<HistoryLocationModel> lists) {
        if (lists == null || lists.size() == 0) {
            return new ArrayList<>();
        }

        for (int i = 0; i < lists.size(); i++) {
            HistoryLocationModel model = lists.get(i);
            List<List<PointStateModel>> list = formatTime(model);
            if (list.size() == 1) {
                model.setTimePeriod(getTimePeriod(list.get(0)));
            } else {
                String startTime = getTimePeriod(list.get(list.size() - 1));
                String endTime = getTimePeriod(list.get(0));
                model.setTimePeriod(startTime + (list.size() == 2 ? " / " : " . . . ") + endTime);
            }
            model.setLists(list);
            // Only the last entry, which is the newest of the day, becomes the header; after the
            // reverse below it is first.
            model.setHeader(i == lists.size() - 1);
        }
        Collections.reverse(lists);
        return lists;
    }

    /**
     * Text for one segment: a single state gives its own time, and more states give the first
     * state's time, " - ", then the last state's time.
     */
    private String getTimePeriod(List<PointStateModel> list) {
        if (list == null || list.size() == 0) {
            return "";
        }
        if (list.size() == 1) {
            return list.get(0).getTimePeriod();
        } else {
            return list.get(0).getTimePeriod() + " - " + list.get(list.size() - 1).getTimePeriod();
        }
    }

    /**
     * Splits one entry's point states, taken in insertion order, into visit segments and returns
     * them newest segment first. A split happens only where the previous state has status 0 and
     * the next one is TIME_GAP or more later. After a state with any other status, every following
     * state joins the same segment. Example with all statuses 0 at minutes 0, 3 and 10: the
     * 3-minute gap joins and the 7-minute gap splits, giving [[10], [0, 3]] after the reverse.
     */
    private List<List<PointStateModel>> formatTime(HistoryLocationModel model) {
        List<PointStateModel> pointStates = model.getPointStateModels();
        List<List<PointStateModel>> listsLists = new ArrayList<>();
        List<PointStateModel> states = new ArrayList<>();
        // Zero or one state needs no comparison and is returned as is.
        if (pointStates.size() == 0) {
            return listsLists;
        } else if (pointStates.size() == 1) {
            states.add(pointStates.get(0));
            listsLists.add(states);
            return listsLists;
        }
        List<PointStateModel> listTemp = new ArrayList<>(pointStates);

        states.add(listTemp.get(0));
        for (int i = 1; i < listTemp.size(); i++) {
            PointStateModel curModel = listTemp.get(i);
            PointStateModel preModel = states.get(states.size() - 1);
            // Both inner branches do the same thing, so after a status-0 state the split depends
            // only on the time gap, not on the new state's status.
            if (preModel.getStatus() == 0) {
                if (curModel.getStatus() == 0) {
                    if (curModel.getTimestamp() - preModel.getTimestamp() < TIME_GAP) {
                        states.add(curModel);
                    } else {
                        listsLists.add(states);
                        states = new ArrayList<>();
                        states.add(curModel);
                    }
                } else {
                    if (curModel.getTimestamp() - preModel.getTimestamp() < TIME_GAP) {
                        states.add(curModel);
                    } else {
                        listsLists.add(states);
                        states = new ArrayList<>();
                        states.add(curModel);
                    }
                }
            } else {
                // After a non-zero status both branches append, so no split happens here.
                if (curModel.getStatus() == 0) {
                    states.add(curModel);
                } else {
                    states.add(curModel);
                }
            }
        }
        // Flushes the last open segment, then reverses so index 0 is the newest segment.
        listsLists.add(states);
        Collections.reverse(listsLists);
        return listsLists;
    }

    /**
     * Creates a fresh adapter over the current list on every load and places one marker per entry.
     * The list index is used as the marker position, so marker clicks and list clicks share
     * mPosition.
     */
    private void initAdapterAndMarker() {
        mAdapter = new LocationHistoryAdapter(this, mLocationList, isVip);
        rvLocation.setLayoutManager(new LinearLayoutManager(this));
        rvLocation.setAdapter(mAdapter);
        // Selecting from the list collapses the sheet so the map and the detail bar are visible.
        mAdapter.setOnLocationClick((position, model) -> {
            mPosition = position;
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            afterLocationSelected(model, position);
        });
        mAdapter.setOnBottomClick(() -> {
            ComingSoonDialog.newInstance(0).show(getSupportFragmentManager(), "coming soon");
        });

        // With no history, only the camera moves to the current location; no markers are created.
        if (mLocationList.size() == 0) {
            map.animateCameraCurrent();
        } else {
            map.clearMarkers();
            for (int i = 0; i < mLocationList.size(); i++) {
                mLocationList.get(i).setLa(mLocationList.get(i).getLa());
                mLocationList.get(i).setLo(mLocationList.get(i).getLo());
                // Placeholder shown until refreshAddress writes the looked-up address into the
                // same entry.
                mLocationList.get(i).setPlace(getString(R.string.loading_address));
                // Only the newest entry gets a status colour: green when its status is 1, which
                // formatLocation sets for a connected device, and red otherwise. Older entries are
                // grey.
                if (i == 0) {
                    if (mLocationList.get(i).getStatus() == 1) {
                        map.createMarker(R.drawable.ic_locator_green, mLocationList.get(i).getLa(), mLocationList.get(i).getLo(), i);
                    } else {
                        map.createMarker(R.drawable.ic_locator_red, mLocationList.get(i).getLa(), mLocationList.get(i).getLo(), i);
                    }

                } else {
                    map.createMarker(R.drawable.ic_locator_grey_big, mLocationList.get(i).getLa(), mLocationList.get(i).getLo(), i);
                }
            }
            map.showMarksInMap();

            // The address lookup starts after the markers are placed, so the markers do not wait
            // on it.
            refreshAddress();
        }
    }

    /**
     * Sets a short address on every entry inside Observable.create and delivers the result through
     * RxSchedulers.ioToMainTransformer(). It captures the list reference, so places go into the
     * list that existed at call time, while onCompleted refreshes the adapter with whatever
     * mLocationList holds by then.
     */
    private void refreshAddress() {
        final List<HistoryLocationModel> list = mLocationList;
        Observable.create((Observable.OnSubscribe<List<HistoryLocationModel>>) subscriber -> {
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setPlace(MapsUtils.getShortAddress(this, list.get(i).getLa(), list.get(i).getLo()));
            }
            subscriber.onNext(list);
            subscriber.onCompleted();

        }).compose(RxSchedulers.ioToMainTransformer())
                .subscribe(new Subscriber<List<HistoryLocationModel>>() {
                    @Override
                    public void onCompleted() {
                        mAdapter.refreshLocationList(mLocationList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        Logger.logMessage(TAG, "get address failed" + e.toString());
                    }

                    @Override
                    public void onNext(List<HistoryLocationModel> devices) {

                    }
                });
    }

    /**
     * Steps to the next older entry. The guard stops at the last index and also blocks any step on
     * an empty list, where size - 1 is -1.
     */
    @OnClick(R.id.iv_left)
    public void onLeftClick() {
        if (mPosition < mLocationList.size() - 1) {
            mPosition++;
            afterLocationSelected(mLocationList.get(mPosition), mPosition);
        }
    }

    @OnClick(R.id.iv_right)
    public void onRightClick() {
        // Steps toward newer entries; index 0, the newest, is the limit.
        if (mPosition > 0) {
            mPosition--;
            afterLocationSelected(mLocationList.get(mPosition), mPosition);
        }
    }

    @OnClick(R.id.iv_zoom)
    public void onZoomClick() {
        // Fits all current markers into view with an animation.
        map.showMarksInMapWithAnimate();
    }

    @OnClick(R.id.tv_delete_all)
    public void onDeleteAllClick() {
        showDeleteAllDialog();
    }

    /**
     * Asks for explicit confirmation; the negative button has no listener, so cancelling only
     * closes the dialog.
     */
    private void showDeleteAllDialog() {
        new AlertDialog.Builder(this).setMessage(getString(R.string.location_history_delete_all_message))
                .setCancelable(false)
                .setPositiveButton(R.string.delete, (dialog, which) -> deleteAllHistory())
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * On success the history is reloaded from the server, and the detail bar and highlight are
     * cleared. On failure only a toast is shown. refreshHistoryStatus runs in every case.
     */
    private void deleteAllHistory() {
        HttpHelper.getApiService().deleteTagHistory(ReqParamUtil.getDelTagHistoryParam(objectId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.success()) {
                        reqLocationHistory();
                        hidAddressInTop();
                        refreshList(-1);
                    } else {
                        showToast("error");
                    }
                    refreshHistoryStatus();
                }, error -> {
                    showToast("error");
                    refreshHistoryStatus();
                    Logger.logException(TAG, error);
                });
    }

    @OnClick(R.id.cb_history)
    public void onEnableHistoryChecked() {
        // If recording is on, ask how to turn it off. If it is off, turn it on directly without
        // deleting anything.
        if (objectProfile.isUpdateLocation()) {
            showHistoryDialog();
        } else {
            reqUpdateStatus(1, 0);
        }
    }


    /**
     * status is the new recording state (1 on, 0 off), and delHistory 1 also asks the server to
     * delete stored history. The local profile flag changes only after the server confirms. On
     * failure, refreshHistoryStatus resets the switch to the unchanged flag.
     */
    private void reqUpdateStatus(int status, int delHistory) {
        UpdateDeviceHistoryParam param = new UpdateDeviceHistoryParam();
        param.obj_id = objectProfile.getObjectId();
        param.obj_location_record_status = status;
        param.del_location_history = delHistory;
        HttpHelper.getApiService().updateDeviceHistory(ReqParamUtil.getUpdateDeviceHistoryParam(param))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.success()) {
                        objectProfile.setUpdateLocation(status == 1);
                        reqLocationHistory();
                        hidAddressInTop();
                        refreshList(-1);
                    } else {
                        showToast("error");
                    }
                    refreshHistoryStatus();
                }, error -> {
                    showToast("error");
                    refreshHistoryStatus();
                    Logger.logException(TAG, error);
                });
    }

    /**
     * Three choices: turn recording off and delete history, turn it off and keep history, or
     * cancel. Cancel resyncs the switch with the still-enabled profile flag.
     */
    private void showHistoryDialog() {
        new AlertDialog.Builder(this).setMessage(getString(R.string.location_history_enable_history_dialog_message))
                .setCancelable(false)
                .setPositiveButton(R.string.location_history_enable_history_dialog_button_1, (dialog, which) -> {
                    reqUpdateStatus(0, 1);
                })
                .setNegativeButton(R.string.location_history_enable_history_dialog_button_2, (dialog, which) -> {
                    reqUpdateStatus(0, 0);
                })
                .setNeutralButton(R.string.cancel, (dialog, which) -> {
                    refreshHistoryStatus();
                })
                .show();
    }

    /**
     * Builds the newest-first display list from raw points. For each day it sorts the points
     * oldest first and groups consecutive points into one place entry while they stay within
     * MIN_DISTANCE of the entry's first point. That first point's model becomes the entry and
     * collects one state per member. Distance is measured from the first point, not the previous
     * one: if B is 300 m from A and C is 600 m from A, C starts a new entry even when it is 300 m
     * from B.
     */
    private List<HistoryLocationModel> formatLocation(List<HistoryLocationModel> models) {
        List<LocationListDayModel> dayModels = locationToLocationDay(models);
        List<HistoryLocationModel> historyList = new ArrayList<>();
        for (LocationListDayModel dayModel : dayModels) {
            List<HistoryLocationModel> locations = dayModel.getHistoryLocationModels();
            List<HistoryLocationModel> list = new ArrayList<>();
            if (locations.size() > 0) {
                Collections.sort(locations, new LocationModelByTs());
                HistoryLocationModel preModel = locations.get(0);
                List<PointStateModel> pointStateList = new ArrayList<>();
                // The loop starts at 0, so the first point is compared with itself (distance 0)
                // and becomes the first state of the first entry.
                for (int i = 0; i < locations.size(); i++) {
                    HistoryLocationModel curModel = locations.get(i);
                    float dis = checkLocation(preModel.getLa(), preModel.getLo(), curModel.getLa(), curModel.getLo());
                    if (dis > MIN_DISTANCE) {
                        //new node
                        preModel.setPointStateModels(pointStateList);
                        list.add(preModel);
                        pointStateList = new ArrayList<>();
                        PointStateModel stateModel = new PointStateModel();
                        stateModel.setStatus(curModel.getStatus());
                        stateModel.setTimestamp(curModel.getTimestamp());
                        stateModel.setTimePeriod(DateFormatter.formatTime(curModel.getTimestamp()));
                        pointStateList.add(stateModel);
                        preModel = curModel;
                    } else {
                        //update current node
                        PointStateModel stateModel = new PointStateModel();
                        stateModel.setStatus(curModel.getStatus());
                        stateModel.setTimestamp(curModel.getTimestamp());
                        stateModel.setTimePeriod(DateFormatter.formatTime(curModel.getTimestamp()));
                        pointStateList.add(stateModel);
                    }
                }
                // Closes the last open cluster.
                preModel.setPointStateModels(pointStateList);
                list.add(preModel);
            }
            // Synthetic entry for where the object is now or was last seen. It is rebuilt for each
            // day but merged only into the day whose label matches its timestamp.
            HistoryLocationModel deviceModel = new HistoryLocationModel();
            BleDevice bleDevice = BlueToothHelper.getInstance().getDevice(objectId);
            // When connected over Bluetooth, the entry uses map.getCurrentLocation() (falling back
            // to last-seen coordinates if that is null), the current time and status 1. Otherwise
            // it uses the last-seen coordinates and time with status 0.
            if (bleDevice != null && bleDevice.getConnectionState() == BluetoothGatt.STATE_CONNECTED) {
                if (map.getCurrentLocation() == null) {
                    deviceModel.setLa(objectProfile.getLastSeenLat());
                    deviceModel.setLo(objectProfile.getLastSeenLon());
                } else {
                    deviceModel.setLa(map.getCurrentLocation().getLatitude());
                    deviceModel.setLo(map.getCurrentLocation().getLongitude());
                }
                deviceModel.setTimestamp(System.currentTimeMillis());
                deviceModel.setStatus(1);
            } else {
                deviceModel.setLa(objectProfile.getLastSeenLat());
                deviceModel.setLo(objectProfile.getLastSeenLon());
                deviceModel.setTimestamp(objectProfile.getLastSeenTime());
                deviceModel.setStatus(0);
            }
            // Days are matched by the same "MMMM dd" text built in locationToLocationDay. If no
            // fetched day has an equal label, the synthetic entry is not added anywhere.
            if (TextUtils.equals(dayModel.getDay(), CommonUtils.formatDateTime("MMMM dd", new DateTime(deviceModel.getTimestamp())))) {
                // Connected case: within MIN_DISTANCE of the day's latest entry, it is added as a
                // "now" state to that entry and the entry's status becomes 1. If farther away, or
                // if the day has no entries, it becomes its own entry.
                if (bleDevice != null && bleDevice.getConnectionState() == BluetoothGatt.STATE_CONNECTED) {
                    if (list.size() > 0) {
                        HistoryLocationModel lastModel = list.get(list.size() - 1);
                        float dis = checkLocation(lastModel.getLa(), lastModel.getLo(), deviceModel.getLa(), deviceModel.getLo());
                        if (dis > MIN_DISTANCE) {
                            List<PointStateModel> pointStateList = new ArrayList<>();
                            PointStateModel stateModel = new PointStateModel();
                            stateModel.setStatus(deviceModel.getStatus());
                            stateModel.setTimestamp(deviceModel.getTimestamp());
                            stateModel.setTimePeriod(getString(R.string.now));
                            pointStateList.add(stateModel);
                            deviceModel.setPointStateModels(pointStateList);
                            list.add(deviceModel);
                        } else {
                            PointStateModel stateModel = new PointStateModel();
                            stateModel.setStatus(deviceModel.getStatus());
                            stateModel.setTimestamp(deviceModel.getTimestamp());
                            stateModel.setTimePeriod(getString(R.string.now));
                            lastModel.getPointStateModels().add(stateModel);
                            lastModel.setStatus(1);
                        }
                    } else {
                        List<PointStateModel> pointStateList = new ArrayList<>();
                        PointStateModel stateModel = new PointStateModel();
                        stateModel.setStatus(deviceModel.getStatus());
                        stateModel.setTimestamp(deviceModel.getTimestamp());
                        stateModel.setTimePeriod(getString(R.string.now));
                        pointStateList.add(stateModel);
                        deviceModel.setPointStateModels(pointStateList);
                        list.add(deviceModel);
                    }
                } else {
                    // Disconnected case mirrors the connected one, but labels the state with its
                    // formatted last-seen time and sets status 0 on a merged entry.
                    if (list.size() > 0) {
                        HistoryLocationModel lastModel = list.get(list.size() - 1);
                        float dis = checkLocation(lastModel.getLa(), lastModel.getLo(), deviceModel.getLa(), deviceModel.getLo());
                        if (dis > MIN_DISTANCE) {
                            List<PointStateModel> pointStateList = new ArrayList<>();
                            PointStateModel stateModel = new PointStateModel();
                            stateModel.setStatus(deviceModel.getStatus());
                            stateModel.setTimestamp(deviceModel.getTimestamp());
                            stateModel.setTimePeriod(DateFormatter.formatTime(deviceModel.getTimestamp()));
                            pointStateList.add(stateModel);
                            deviceModel.setPointStateModels(pointStateList);
                            list.add(deviceModel);
                        } else {
                            PointStateModel stateModel = new PointStateModel();
                            stateModel.setStatus(deviceModel.getStatus());
                            stateModel.setTimestamp(deviceModel.getTimestamp());
                            stateModel.setTimePeriod(DateFormatter.formatTime(deviceModel.getTimestamp()));
                            lastModel.getPointStateModels().add(stateModel);
                            lastModel.setStatus(0);
                        }
                    } else {
                        List<PointStateModel> pointStateList = new ArrayList<>();
                        PointStateModel stateModel = new PointStateModel();
                        stateModel.setStatus(deviceModel.getStatus());
                        stateModel.setTimestamp(deviceModel.getTimestamp());
                        stateModel.setTimePeriod(DateFormatter.formatTime(deviceModel.getTimestamp()));
                        pointStateList.add(stateModel);
                        deviceModel.setPointStateModels(pointStateList);
                        list.add(deviceModel);
                    }
                }
            }
            // Each day's entries come back newest first, and the days arrive newest first, so
            // historyList is newest first overall.
            historyList.addAll(formatLocationTime(list));
        }
        return historyList;
    }

    /**
     * Straight-line distance in meters between two coordinates, computed with Location.distanceTo.
     */
    private float checkLocation(double lastLa, double lastLo, double curLa, double curLo) {
        Location lastLocation = new Location("");
        lastLocation.setLatitude(lastLa);
        lastLocation.setLongitude(lastLo);

        Location curLocation = new Location("");
        curLocation.setLatitude(curLa);
        curLocation.setLongitude(curLo);

        return lastLocation.distanceTo(curLocation);
    }


    /**
     * Marks one entry with state 2 and all others with state 1; passing -1 clears the highlight.
     * It uses mAdapter, so initAdapterAndMarker must have run first.
     */
    private void refreshList(int position) {
        for (int i = 0; i < mLocationList.size(); i++) {
            if (i == position) {
                mLocationList.get(i).setLocationState(2);
            } else {
                mLocationList.get(i).setLocationState(1);
            }
        }
        mAdapter.refreshLocationList(mLocationList);
    }

    /**
     * Callers set mPosition first, because showAddressInTop reads it to enable the arrows. The
     * address may still be the loading placeholder if refreshAddress has not finished. The time
     * line shows the entry's month and day in bold, followed by its period text, rendered through
     * Html.fromHtml.
     */
    private void afterLocationSelected(HistoryLocationModel selectModel, int postion) {
        showAddressInTop();
        tvAddress.setText(selectModel.getPlace());
        String timeStr = "<b>" + DateFormatter.format(selectModel.getTimestamp(), getString(R.string.date_formate_month_day)) + "</b>" + "  " + selectModel.getTimePeriod();
        tvTime.setText(Html.fromHtml(timeStr));
        map.refreshSingleMarker(postion, selectModel.getLa(), selectModel.getLo());
        refreshList(postion);
    }

    /**
     * The right arrow (newer) is disabled on the newest entry and the left arrow (older) on the
     * oldest; with a single entry both are disabled.
     */
    private void showAddressInTop() {
        if (mPosition == 0) {
            ivRight.setEnabled(false);
        } else {
            ivRight.setEnabled(true);
        }

        if (mPosition == mLocationList.size() - 1) {
            ivLeft.setEnabled(false);
        } else {
            ivLeft.setEnabled(true);
        }

        rlAddress.setVisibility(View.VISIBLE);
    }

    private void hidAddressInTop() {
        rlAddress.setVisibility(View.GONE);
    }

    /**
     * Groups raw points into per-day buckets, newest day first, and returns an empty list for null
     * or empty input. Duplicates are dropped through a HashSet, so HistoryLocationModel's equals
     * and hashCode decide what counts as a duplicate. Days are collected in a LinkedHashSet, which
     * keeps first-seen order from the newest-first timestamps. Each bucket also lists its points
     * newest first, and formatLocation re-sorts them.
     */
    private List<LocationListDayModel> locationToLocationDay(List<HistoryLocationModel> locationModels) {
        Set<HistoryLocationModel> locationSet = new HashSet<>();
        if (locationModels != null && locationModels.size() > 0) {
            locationSet.addAll(locationModels);
        }
        List<HistoryLocationModel> models = new ArrayList<>(locationSet);
        Collections.sort(models, new HistoryLocationComparator());
        if (models.size() == 0) {
            return new ArrayList<>();
        }
        List<Long> timestamps = new ArrayList<>();
        for (HistoryLocationModel model : models) {
            timestamps.add(model.getTimestamp());
        }
        // Gives the same order models already has; the day order below is taken from this list.
        Collections.sort(timestamps, new MyComparator());

        List<LocationListDayModel> dayModels = new ArrayList<>();
        Set<String> daySet = new LinkedHashSet<>();
        for (Long lon : timestamps) {
            String detailDate = CommonUtils.formatDateTime("MMMM dd", new DateTime(lon));
            daySet.add(detailDate);
        }

        for (String dayStr : daySet) {
            LocationListDayModel dayModel = new LocationListDayModel();
            ArrayList<HistoryLocationModel> locationList = new ArrayList<>();
            for (HistoryLocationModel model : models) {
                String detailDate = CommonUtils.formatDateTime("MMMM dd", new DateTime(model.getTimestamp()));
                if (TextUtils.equals(dayStr, detailDate)) {
                    locationList.add(model);
                }
            }
            dayModel.setDay(dayStr);
            dayModel.setHistoryLocationModels(locationList);

            dayModels.add(dayModel);
        }
        return dayModels;
    }

    /**
     * Ascending by timestamp, decided by the sign of the difference; formatLocation relies on this
     * to walk each day oldest first.
     */
    private class LocationModelByTs implements Comparator<HistoryLocationModel> {
        public int compare(HistoryLocationModel o1, HistoryLocationModel o2) {
            if ((o2.getTimestamp() - o1.getTimestamp()) > 0)
                return -1;
            if ((o2.getTimestamp() - o1.getTimestamp()) < 0)
                return 1;
            return 0;
        }
    }

    /**
     * Newest first.
     */
    private static class HistoryLocationComparator implements Comparator<HistoryLocationModel> {
        @Override
        public int compare(HistoryLocationModel o1, HistoryLocationModel o2) {
            return Long.compare(o2.getTimestamp(), o1.getTimestamp());
        }
    }

    /**
     * Descending timestamps, so the first day label collected is the newest.
     */
    private static class MyComparator implements Comparator<Long> {
        public int compare(Long s1, Long s2) {
            return s2.compareTo(s1);
        }
    }
}
