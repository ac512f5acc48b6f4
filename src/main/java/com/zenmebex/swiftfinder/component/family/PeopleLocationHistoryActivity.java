/*
 * Shows the location history of one person, or of the signed-in user, as map markers and as a list
 * in a bottom sheet, and lets the user step through the stops, delete the whole history and turn
 * recording on or off. Once the map reports it is ready, the history is fetched and its
 * coordinates are converted when CommonUtils.isAlwaysAllowed() is false. The points are then
 * grouped by day and merged into places at most 500 m apart, and both the markers and the adapter
 * are rebuilt from that list. Addresses are resolved in the background afterwards. Marker taps,
 * list taps and the arrow buttons all share mLocationList and the selected index mPosition, and
 * each ends in the same selection update for the header, the marker and the list highlight.
 */
package com.zenmebex.swiftfinder.component.family;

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

import com.zenmebex.base_ble.util.DateFormatter;
import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_model.DataModel;
import com.zenmebex.base_model.HttpHelper;
import com.zenmebex.base_model.PeopleHelper;
import com.zenmebex.base_model.bean.HistoryLocationModel;
import com.zenmebex.base_model.bean.PointStateModel;
import com.zenmebex.base_model.map.map.PeopleLocationHistoryMap;
import com.zenmebex.base_model.model.PeopleModel;
import com.zenmebex.base_model.request.UpdatePeopleHistoryParam;
import com.zenmebex.base_model.response.LocationListDayModel;
import com.zenmebex.base_model.util.CoordinateTransformUtil;
import com.zenmebex.base_model.util.PeopleReqParamUtil;
import com.zenmebex.base_model.util.ReqParamUtil;
import com.zenmebex.map.MapsUtils;
import com.zenmebex.map.controller.PeopleLocationHistoryMapView;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseActivity;
import com.zenmebex.swiftfinder.component.locationhistory.LocationHistoryAdapter;
import com.zenmebex.swiftfinder.util.CommonUtils;
import com.zenmebex.swiftfinder.util.RxSchedulers;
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

/**
 * The screen's state lives in mLocationList and mPosition. Every network callback is moved to the
 * main thread before it touches views or this list.
 */
public class PeopleLocationHistoryActivity extends BaseActivity {
    private static final String TAG = "PeopleLocationHistoryActivity";
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_delete_all)
    TextView tv_delete_all;
    @BindView(R.id.tv_location_address)
    TextView tvAddress;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.rl_location_detail)
    RelativeLayout rlAddress;
    @BindView(R.id.rv_location)
    RecyclerView rvLocation;

    @BindView(R.id.history_switch)
    SwitchCompat history_switch;

    private LocationHistoryAdapter mAdapter;

    private PeopleModel mPeopleModel;
    /**
     * Each successful fetch replaces this list with a new instance rather than changing the old
     * one. refreshAddress relies on that identity to drop stale results. Index 0 is the newest
     * place of the newest day, and higher indexes are older.
     */
    private List<HistoryLocationModel> mLocationList = new ArrayList<>();

    /**
     * Index into mLocationList of the selected place, and it doubles as the marker index. It must
     * be set before showAddressInTop runs, because that method enables the arrows from it.
     */
    private int mPosition;

    private boolean isMe;

    private PeopleLocationHistoryMap map;

    private BottomSheetBehavior mBehavior;

    /**
     * Starts the screen with the two extras that initTitle reads back. The keys "people_model" and
     * "is_me" must match on both sides.
     */
    public static void open(Context context, PeopleModel model, boolean isMe) {
        Intent intent = new Intent(context, PeopleLocationHistoryActivity.class);
        intent.putExtra("people_model", model);
        intent.putExtra("is_me", isMe);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initTitle() {
        // Without the extra, isMe defaults to false, so refreshLocations fetches the person's
        // history, which needs mPeopleModel.
        isMe = getIntent().getBooleanExtra("is_me", false);
        mPeopleModel = getIntent().getParcelableExtra("people_model");
        mLocationList = new ArrayList<>();
        TitleBar.Builder builder = new TitleBar.Builder(this);
        // The person's avatar, alias and relationship subtitle are used only when a model was
        // passed and its classify value maps to non-empty text. In every other case the signed-in
        // user's own avatar and alias are shown, with no subtitle.
        if (mPeopleModel != null && !TextUtils.isEmpty(CommonUtils.getRelationshipText(this, mPeopleModel.getClassify()))) {
            String url = mPeopleModel.getAvatar();
            String name = mPeopleModel.getAlias();
            builder.setAvatar(url).setTitle(name).setSubtitle(CommonUtils.getRelationshipText(this, mPeopleModel.getClassify())).build();
        } else {
            String url = DataModel.getInstance().getUserHelper().getUserInfo().getAvatar();
            String name = DataModel.getInstance().getUserHelper().getUserInfo().getAlias();
            builder.setAvatar(url).setTitle(name).build();
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_location_history;
    }

    @Override
    protected void initView() {
        // Loading is driven from the map callbacks. onMapReady starts the fetch, so markers are
        // only added once the map can take them.
        map = new PeopleLocationHistoryMapView(this, R.id.fragment_map);
        map.setListener(new PeopleLocationHistoryMap.OnPeopleLocationHistoryMapClickListener() {
            @Override
            public void onMapReady() {
                refreshLocations();
            }

            @Override
            public void OnMapClick() {
                // A tap on empty map hides the detail header and clears the highlight, since index
                // -1 matches no row.
                hidAddressInTop();
                refreshList(-1);
            }

            @Override
            public void onMarkerClick(double latitude, double longitude, int position) {
                // The marker position equals the list index, because initAdapter adds marker i for
                // mLocationList.get(i).
                mPosition = position;
                refreshList(mPosition);
                HistoryLocationModel model = mLocationList.get(mPosition);
                tvAddress.setText(model.getPlace());
                String html = "<b>" + DateFormatter.format(model.getTimestamp(), getString(R.string.date_formate_month_day)) + "</b> " + " " + model.getTimePeriod();
                tvTime.setText(Html.fromHtml(html));
                afterLocationSelected(mLocationList.get(mPosition), mPosition);
                showAddressInTop();
            }
        });
        // For example, a screen 1920 px high gives a maximum sheet height of 1920 * 2 / 3 = 1280
        // px.
        int maxHeight = getResources().getDisplayMetrics().heightPixels * 2 / 3;
        mBehavior = BottomSheetBehavior.from(findViewById(R.id.ll_sheet_root));
        mBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // keep the sheet at most two thirds of the screen high
                if (bottomSheet.getHeight() > maxHeight) {
                    bottomSheet.getLayoutParams().height = maxHeight;
                    bottomSheet.requestLayout();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        // Syncs the switch with the stored record status before any data arrives. At this point
        // the list is still empty, so the delete button starts greyed out and cannot be clicked.
        refreshHistoryStatus();
    }

    /**
     * Run after every fetch and status update, whether it succeeds or fails. The switch is always
     * reset from PeopleHelper, so a click that toggled it visually is undone when the server call
     * fails. The delete button is enabled only while the list has entries.
     */
    private void refreshHistoryStatus() {
        this.history_switch.setChecked(PeopleHelper.getInstance().getRecordStatus());
        tv_delete_all.setTextColor(mLocationList.size() > 0 ? ContextCompat.getColor(this, R.color.text_color15) : ContextCompat.getColor(this, R.color.text_color19));
        tv_delete_all.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, mLocationList.size() > 0 ? R.drawable.icon_tag_delete : R.drawable.icon_tag_delete_empty), null);
        tv_delete_all.setClickable(mLocationList.size() > 0);
    }

    /**
     * The left arrow moves to the next, older place, because higher indexes are older. It stops at
     * the last index.
     */
    @OnClick(R.id.iv_left)
    public void onLeftClick() {
        if (mPosition < mLocationList.size() - 1) {
            mPosition++;
            afterLocationSelected(mLocationList.get(mPosition), mPosition);
        }
    }

    /**
     * The right arrow moves back toward the newest place at index 0.
     */
    @OnClick(R.id.iv_right)
    public void onRightClick() {
        if (mPosition > 0) {
            mPosition--;
            afterLocationSelected(mLocationList.get(mPosition), mPosition);
        }
    }

    @OnClick(R.id.show_all_loc)
    public void onZoomClick() {
        map.showMarksInMapWithAnimate();
    }

    /**
     * Picks the endpoint by the is_me extra. The error dialogs' retry, delete-all and status
     * updates all use it to reload.
     */
    private void refreshLocations() {
        if (isMe)
            reqMeLocationHistory();
        else
            reqLocationHistory();
    }

    /**
     * Rebuilt after each successful fetch, because mLocationList is a new instance then. The
     * adapter, the markers and the address lookup all take that new list.
     */
    private void initAdapter() {

        mAdapter = new LocationHistoryAdapter(this, mLocationList, true);
        rvLocation.setLayoutManager(new LinearLayoutManager(this));
        rvLocation.setAdapter(mAdapter);
        mAdapter.setOnLocationClick(((position, model) -> {
            mPosition = position;
            // 4 is BottomSheetBehavior.STATE_COLLAPSED, so choosing a row folds the sheet down to
            // show the map.
            mBehavior.setState(4);
            afterLocationSelected(model, position);
        }));
        map.clearMarkers();
        for (int i = 0; i < mLocationList.size(); i++) {
            mLocationList.get(i).setLa(mLocationList.get(i).getLa());
            mLocationList.get(i).setLo(mLocationList.get(i).getLo());
            // Puts a placeholder text in each row and header until refreshAddress fills in the
            // resolved place.
            mLocationList.get(i).setPlace(getString(R.string.loading_address));
            map.addMark(mLocationList.get(i).getLa(), mLocationList.get(i).getLo(), i);
        }
        // Fits the camera to all markers just added. The zoom button calls the animated variant of
        // the same step.
        map.showMarksInMap();
        refreshAddress();
        refreshAddress();
    }

    /**
     * The single selection path for list taps, arrows and marker taps. Callers set mPosition
     * first, because showAddressInTop derives the arrow states from it.
     */
    private void afterLocationSelected(HistoryLocationModel model, int index) {
        showAddressInTop();
        tvAddress.setText(model.getPlace());
        String html = "<b>" + DateFormatter.format(model.getTimestamp(), getString(R.string.date_formate_month_day)) + "</b>" + "  " + model.getTimePeriod();
        tvTime.setText(Html.fromHtml(html));
        // Passes the index and coordinates so the map can mark this point as the selected marker.
        map.refreshSingleMarker(index, model.getLa(), model.getLo());
        refreshList(index);
    }

    private void refreshAddress() {
        // resolve the address of every location off the main thread; the models are updated on the main thread
        final List<HistoryLocationModel> locations = mLocationList;
        final List<double[]> points = new ArrayList<>();
        for (HistoryLocationModel item : locations) {
            points.add(new double[]{item.getLa(), item.getLo()});
        }
        Observable.create((Observable.OnSubscribe<List<String>>) subscriber -> {
            List<String> places = new ArrayList<>();
            for (int j = 0; j < points.size(); j++) {
                // Each lookup runs in turn on the io scheduler, so n points mean n calls to
                // MapsUtils.getAddress before any result reaches the UI.
                places.add(MapsUtils.getAddress(PeopleLocationHistoryActivity.this, points.get(j)[0], points.get(j)[1]));
            }
            subscriber.onNext(places);
            subscriber.onCompleted();
        }).compose(RxSchedulers.ioToMainTransformer()).subscribe(new Subscriber<List<String>>() {
            @Override
            public void onCompleted() {
                // Redraws the rows once the stream ends, even when onNext skipped an outdated
                // list.
                mAdapter.refreshLocationList(mLocationList);
            }

            @Override
            public void onError(Throwable e) {
                // When a lookup fails, no addresses are set and the rows keep the loading
                // placeholder.
                e.printStackTrace();
                Logger.error(TAG, "get address failed" + e.toString());
            }

            @Override
            public void onNext(List<String> places) {
                // A fetch that finished during the lookup has replaced mLocationList. The
                // addresses belong to the old list, so they are dropped.
                if (locations != mLocationList)
                    return;
                // Both bounds are checked, so a length mismatch cannot index past either list.
                for (int j = 0; j < places.size() && j < locations.size(); j++) {
                    locations.get(j).setPlace(places.get(j));
                }
            }
        });
    }

    private void reqLocationHistory() {
        Calendar calendar = Calendar.getInstance();
        // Sets the end of the window to 23:59:59 today. The milliseconds field is not set, so it
        // keeps the value from the current time.
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        long to = calendar.getTimeInMillis();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        this.showLoading();
        // The start of the window is 30 days before the end. The 30L makes the product a long,
        // because 30 * 24 * 3600 * 1000 = 2,592,000,000 exceeds the int maximum of 2,147,483,647.
        HttpHelper.getApiService().getPeopleLocationHistory(PeopleReqParamUtil.getPeopleHistoryParam(mPeopleModel.getId(), to - 30L * 24 * 3600 * 1000, to))
                .compose(RxSchedulers.ioToMainTransformer()).subscribe(
                response -> {
                    this.hideLoading();
                    if (response.success()) {
                        if (!CommonUtils.isAlwaysAllowed()) {
                            for (HistoryLocationModel item : response.getLocationList()) {
                                // wgs84togcj02 takes longitude first and returns [longitude,
                                // latitude], so index 1 goes to latitude and index 0 to longitude.
                                double[] latLon = CoordinateTransformUtil.wgs84togcj02(item.getLo(), item.getLa());
                                item.setLa(latLon[1]);
                                item.setLo(latLon[0]);
                            }
                        }
                        // Coordinates are converted before grouping, so the 500 m distance check
                        // and the markers both use the converted values.
                        mLocationList = formatLocation(response.getLocationList());
                        initAdapter();
                    } else {
                        // On a failed response the old list and markers stay on screen, behind a
                        // dialog that cannot be cancelled.
                        showErrorDialog(response.getStatusCode());
                    }
                    this.refreshHistoryStatus();
                }, e -> {
                    this.hideLoading();
                    this.showErrorDialog();
                    Logger.error(TAG, e);
                    this.refreshHistoryStatus();
                }
        );
    }

    private void reqMeLocationHistory() {
        this.showLoading();
        // Fetches the signed-in user's history. Unlike reqLocationHistory it passes no time window
        // here, and every other step of the pipeline is the same.
        HttpHelper.getApiService().getMeLocationHistory(PeopleReqParamUtil.getMeHistoryParam())
                .compose(RxSchedulers.ioToMainTransformer()).subscribe(
                response -> {
                    this.hideLoading();
                    if (response.success()) {
                        if (!CommonUtils.isAlwaysAllowed()) {
                            for (HistoryLocationModel item : response.getLocationList()) {
                                double[] latLon = CoordinateTransformUtil.wgs84togcj02(item.getLo(), item.getLa());
                                item.setLa(latLon[1]);
                                item.setLo(latLon[0]);
                            }
                        }
                        mLocationList = formatLocation(response.getLocationList());
                        initAdapter();
                    } else {
                        showErrorDialog(response.getStatusCode());
                    }
                    this.refreshHistoryStatus();
                }, e -> {
                    this.hideLoading();
                    this.showErrorDialog();
                    Logger.error(TAG, e);
                    this.refreshHistoryStatus();
                }
        );
    }

    /**
     * Status code -7 gets a message and a single cancel button that closes the screen. Any other
     * code also offers a retry through refreshLocations. Neither dialog can be dismissed without
     * choosing a button.
     */
    private void showErrorDialog(int statusCode) {
        if (statusCode == -7) {
            new AlertDialog.Builder(this).setCancelable(false).setMessage(R.string.no_permission_view_data).setNegativeButton(R.string.cancel, (dialog, which) ->
                    finish()).show();
        } else {
            new AlertDialog.Builder(this).setCancelable(false).setMessage(R.string.error_get_history_location).setPositiveButton(R.string.try_again, (dialog, which) -> refreshLocations
                    ()).setNegativeButton(R.string.cancel, (dialog, which) -> finish()).show();
        }
    }

    /**
     * Used when the request itself fails. It always offers a retry.
     */
    private void showErrorDialog() {
        new AlertDialog.Builder(this).setCancelable(false).setMessage(R.string.error_get_history_location).setPositiveButton(R.string.try_again, (dialog, which) -> refreshLocations
                ()).setNegativeButton(R.string.cancel, (dialog, which) -> finish()).show();
    }

    /**
     * The right arrow is disabled at index 0, the newest place, and the left arrow at the last,
     * oldest index. With a single place both are disabled.
     */
    private void showAddressInTop() {
        if (mPosition == 0)
            ivRight.setEnabled(false);
        else ivRight.setEnabled(true);
        if (mPosition == mLocationList.size() - 1)
            ivLeft.setEnabled(false);
        else
            ivLeft.setEnabled(true);
        rlAddress.setVisibility(View.VISIBLE);
    }


    private void hidAddressInTop() {
        rlAddress.setVisibility(View.GONE);
    }

    /**
     * This needs mAdapter, which only exists once initAdapter has run. Passing -1 or any index
     * outside the list leaves every row in state 1.
     */
    private void refreshList(int index) {
        // state 2 marks the selected location, 1 all others
        for (int i = 0; i < mLocationList.size(); i++) {
            if (i == index)
                mLocationList.get(i).setLocationState(2);
            else
                mLocationList.get(i).setLocationState(1);
        }
        mAdapter.refreshLocationList(mLocationList);

    }

    /**
     * For example, points A at 08:00, B 200 m from A at 08:10 and C 700 m from A at 09:00 give
     * place A with states 08:00 and 08:10, and place C with state 09:00. The places of each day
     * are then reversed, so C comes before A, and the days keep their newest-first order.
     */
    private List<HistoryLocationModel> formatLocation(List<HistoryLocationModel> list) {

        List<LocationListDayModel> listDays = locationToLocationDay(list);
        List<HistoryLocationModel> result = new ArrayList<>();
        for (LocationListDayModel item : listDays) {
            List<HistoryLocationModel> locationList = item.getHistoryLocationModels();
            List<HistoryLocationModel> models = new ArrayList<>();
            if (locationList.size() > 0) {
                // Sorts the day's points oldest first, so places are built in time order even
                // though locationToLocationDay hands them over newest first.
                Collections.sort(locationList, new LocationModelByTs());
                HistoryLocationModel currentModel = locationList.get(0);
                List<PointStateModel> currentStateList = new ArrayList<>();
                for (int i = 0; i < locationList.size(); i++) {
                    HistoryLocationModel model = locationList.get(i);
                    // a point farther than MIN_DISTANCE metres starts a new place
                    if (checkLocation(currentModel.getLa(), currentModel.getLo(), model.getLa(), model.getLo()) > MIN_DISTANCE) {
                        currentModel.setPointStateModels(currentStateList);
                        models.add(currentModel);
                        currentModel = model;
                        currentStateList = new ArrayList<>();
                        PointStateModel stateModel = new PointStateModel();
                        stateModel.setStatus(1);
                        stateModel.setTimestamp(model.getTimestamp());
                        stateModel.setTimePeriod(DateFormatter.formatTime(model.getTimestamp()));
                        currentStateList.add(stateModel);
                    } else {
                        PointStateModel stateModel = new PointStateModel();
                        stateModel.setStatus(1);
                        stateModel.setTimestamp(model.getTimestamp());
                        stateModel.setTimePeriod(DateFormatter.formatTime(model.getTimestamp()));
                        currentStateList.add(stateModel);
                    }
                }
                // Closes the last place of the day. Every place holds at least one state, because
                // each new place starts with its own point.
                currentModel.setPointStateModels(currentStateList);
                models.add(currentModel);
            }
            List<HistoryLocationModel> sList = formatLocationTime(models);
            result.addAll(sList);
        }
        return result;
    }

    /**
     * Distance in metres, matching the unit of Location.distanceTo.
     */
    private static final int MIN_DISTANCE = 500;

    /**
     * Builds each place's label from its time groups. Each group reads first to last, for example
     * "08:00 - 08:10", and the groups come newest first. The label puts the oldest group before
     * the newest, joined by " / " for exactly two groups and by " . . . " for more.
     */
    private List<HistoryLocationModel> formatLocationTime(List<HistoryLocationModel> list) {
        if (list == null || list.size() == 0)
            return new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            HistoryLocationModel model = list.get(i);
            List<List<PointStateModel>> data = formatTime(model);
            if (data.size() == 1) {
                model.setTimePeriod(getTimePeriod(data.get(0)));
            } else {
                String last = getTimePeriod(data.get(data.size() - 1));
                String first = getTimePeriod(data.get(0));
                model.setTimePeriod(last + ((data.size() == 2) ? " / " : " . . . ") + first);
            }
            model.setLists(data);
            // Flags the newest place of the day. After the reverse below it is the first row of
            // the day, so each day starts with a header row.
            model.setHeader(i == list.size() - 1);
        }
        Collections.reverse(list);
        return list;
    }

    /**
     * Five minutes, that is 5 * 60 * 1000 = 300,000 ms.
     */
    private static final int TIME_GAP = 5 * 60 * 1000;

    /**
     * Splits a place's time-ordered states into runs. A new run starts only when the previous
     * state has status 0 and the next one comes 5 minutes or more later. After a status 1 state,
     * the next state always joins the same run. Runs are returned newest first.
     */
    private List<List<PointStateModel>> formatTime(HistoryLocationModel model) {
        List<PointStateModel> list = model.getPointStateModels();
        List<List<PointStateModel>> result = new ArrayList<>();
        List<PointStateModel> item = new ArrayList<>();
        if (list.size() == 0)
            return result;
        else if (list.size() == 1) {
            item.add(list.get(0));
            result.add(item);
            return result;
        }
        // Works on a copy, so the model's own list is never changed here.
        List<PointStateModel> temp = new ArrayList<>(list);
        item.add(temp.get(0));
        for (int i = 1; i < temp.size(); i++) {
            PointStateModel stateModel = temp.get(i);
            PointStateModel lastStateModel = item.get(item.size() - 1);
            // only a group whose last point has status 0 is split by TIME_GAP
            if (lastStateModel.getStatus() == 0) {
                if (stateModel.getStatus() == 0) {
                    if ((stateModel.getTimestamp() - lastStateModel.getTimestamp()) < TIME_GAP) {
                        item.add(stateModel);
                    } else {
                        result.add(item);
                        item = new ArrayList<>();
                        item.add(stateModel);
                    }
                } else {
                    if ((stateModel.getTimestamp() - lastStateModel.getTimestamp()) < TIME_GAP) {
                        item.add(stateModel);
                    } else {
                        result.add(item);
                        item = new ArrayList<>();
                        item.add(stateModel);
                    }

                }

            } else {
                if (stateModel.getStatus() == 0) {
                    item.add(stateModel);
                } else {
                    item.add(stateModel);
                }
            }

        }

        result.add(item);
        Collections.reverse(result);
        return result;

    }

    /**
     * Returns an empty string for no entries, the single entry's text for one, and "first - last"
     * for more.
     */
    private String getTimePeriod(List<PointStateModel> list) {
        if (list == null || list.size() == 0)
            return "";
        if (list.size() == 1)
            return list.get(0).getTimePeriod();
        return list.get(0).getTimePeriod() + " - " + list.get(list.size() - 1).getTimePeriod();
    }

    /**
     * Returns the distance in metres as computed by Location.distanceTo. The empty provider name
     * only labels the temporary Location objects.
     */
    private float checkLocation(double lat1, double lva1, double lat2, double lva2) {
        Location loc1 = new Location("");
        loc1.setLatitude(lat1);
        loc1.setLongitude(lva1);

        Location loc2 = new Location("");
        loc2.setLatitude(lat2);
        loc2.setLongitude(lva2);

        return loc1.distanceTo(loc2);
    }

    /**
     * Groups points by their "MMMM dd" day label, newest day first, and keeps the points in each
     * day newest first. Null or empty input gives an empty list.
     */
    private List<LocationListDayModel> locationToLocationDay(List<HistoryLocationModel> locationModels) {
        List<LocationListDayModel> listDays = new ArrayList<>();

        // The HashSet drops entries that HistoryLocationModel's equals and hashCode treat as
        // equal. It also loses the input order, which is why the list is sorted again just below.
        Set<HistoryLocationModel> setModels = new HashSet<>();
        if (locationModels != null && locationModels.size() > 0)
            setModels.addAll(locationModels);
        List<HistoryLocationModel> sortModels = new ArrayList<>(setModels);
        Collections.sort(sortModels, new HistoryLocationComparator());
        if (sortModels.size() == 0)
            return new ArrayList<>();
        List<Long> listTs = new ArrayList<>();
        for (HistoryLocationModel model : sortModels) {
            listTs.add(model.getTimestamp());
        }
        Collections.sort(listTs, new MyComparator());
        // A LinkedHashSet keeps each day label once, in the order first seen. Because timestamps
        // are taken newest first, the newest day comes first.
        Set<String> listDay = new LinkedHashSet<>();
        for (Long ts : listTs) {
            listDay.add(CommonUtils.formatDateTime("MMMM dd", new DateTime(ts)));
        }

        for (String day : listDay) {
            LocationListDayModel model = new LocationListDayModel();
            ArrayList<HistoryLocationModel> models = new ArrayList<>();
            for (HistoryLocationModel historyModel : sortModels) {
                // Each day scans all points, so the cost is days × points. The label has to be
                // formatted the same way as above for the match to work.
                if (TextUtils.equals(day, CommonUtils.formatDateTime("MMMM dd", new DateTime(historyModel.getTimestamp())))) {
                    models.add(historyModel);
                }
            }
            model.setDay(day);
            model.setHistoryLocationModels(models);
            listDays.add(model);
        }

        return listDays;
    }

    /**
     * Orders timestamps from newest to oldest.
     */
    private static class MyComparator implements Comparator<Long> {
        @Override
        public int compare(Long s1, Long s2) {
            return s2.compareTo(s1);

        }
    }

    /**
     * Orders models from newest to oldest timestamp.
     */
    private static class HistoryLocationComparator implements Comparator<HistoryLocationModel> {
        @Override
        public int compare(HistoryLocationModel o1, HistoryLocationModel o2) {
            return Long.compare(o2.getTimestamp(), o1.getTimestamp());
        }
    }

    /**
     * Orders models from oldest to newest timestamp, using only the sign of the difference.
     */
    private class LocationModelByTs implements Comparator<HistoryLocationModel> {
        @Override
        public int compare(HistoryLocationModel o1, HistoryLocationModel o2) {
            if (o2.getTimestamp() - o1.getTimestamp() > 0)
                return -1;
            else if (o2.getTimestamp() - o1.getTimestamp() < 0)
                return 1;
            else return 0;
        }
    }

    @OnClick(R.id.tv_delete_all)
    public void onDeleteAllClick() {
        showDeleteAllDialog();
    }

    /**
     * Nothing is deleted until the user confirms. Cancel simply closes the dialog.
     */
    private void showDeleteAllDialog() {
        new AlertDialog.Builder(this).setMessage(getString(R.string.location_history_delete_all_message))
                .setCancelable(false)
                .setPositiveButton(R.string.delete, (dialog, which) -> deleteAllHistory())
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private void deleteAllHistory() {
        // The request carries the owner user id from UserHelper, whichever history this screen
        // shows.
        HttpHelper.getApiService().deletePeopleHistory(ReqParamUtil.getDelPeopleHistoryParam(DataModel.getInstance().getUserHelper().getOwnerUserId()))
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(
                baseResponse -> {
                    if (baseResponse.success()) {
                        // Reloads the list in the background. The next two lines run at once on
                        // the current list to clear the selection and highlight before the new
                        // data arrives.
                        refreshLocations();
                        hidAddressInTop();
                        refreshList(-1);
                    } else {
                        showToast("error");
                    }

                }, e -> {
                    showToast("error");
                    Logger.error(TAG, e);
                }
        );
    }

    /**
     * SwitchCompat has already toggled itself when this runs, so the branch reads the stored
     * status and not the switch. When recording is on, the user chooses how to turn it off; when
     * it is off, it is switched on without deleting anything.
     */
    @OnClick(R.id.history_switch)
    public void onEnableHistoryChecked() {
        if (PeopleHelper.getInstance().getRecordStatus()) {
            showHistoryDialog();
        } else {
            reqUpdateStatus(1, 0);
        }
    }

    /**
     * The first argument is the new recording status and the second is sent as
     * del_account_location_history. The status is stored locally only after the server reports
     * success, and refreshHistoryStatus then realigns the switch in every outcome.
     */
    private void reqUpdateStatus(int account_location_record_status, int del_account_location_history) {
        UpdatePeopleHistoryParam param = new UpdatePeopleHistoryParam();
        param.account_location_record_status = account_location_record_status;
        param.del_account_location_history = del_account_location_history;
        HttpHelper.getApiService().updatePeopleHistory(ReqParamUtil.getUpdatePeopleHistoryParam(param))
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(
                baseResponse -> {
                    if (baseResponse.success()) {
                        // Saved before reloading, so refreshHistoryStatus sets the switch from the
                        // value the server accepted.
                        PeopleHelper.getInstance().setRecordStatus(account_location_record_status);
                        refreshLocations();
                        hidAddressInTop();
                        refreshList(-1);
                    } else {
                        showToast("error");
                    }

                    this.refreshHistoryStatus();
                }, e -> {
                    showToast("error");
                    this.refreshHistoryStatus();
                    Logger.error(TAG, e);
                }
        );
    }

    /**
     * Offers two ways to turn recording off: the first button sends (0, 1) and the second sends
     * (0, 0). The neutral cancel resets the switch, which has already flipped visually, from the
     * unchanged stored status.
     */
    private void showHistoryDialog() {
        new AlertDialog.Builder(this).setMessage(getString(R.string.location_history_enable_history_dialog_message))
                .setCancelable(false)
                .setPositiveButton(R.string.location_history_enable_history_dialog_button_1, (dialog, which) -> reqUpdateStatus(0, 1))
                .setNegativeButton(R.string.location_history_enable_history_dialog_button_2, (dialog, which) -> reqUpdateStatus(0, 0))
                .setNeutralButton(R.string.cancel, ((dialog, which) -> this.refreshHistoryStatus()))
                .show();
    }
}
