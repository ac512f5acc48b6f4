/*
 * Holds a row type for a people list and, nested inside it, the activity that shows a
 * neighbourhood safety map for either the user or a cared-for person. The activity reads its
 * models from the intent in initTitle. initView then settles a map location (the intent location,
 * the person's location, a newer SOS location, or zero), builds the map, looks up a postcode and
 * uses it to fetch neighbourhood data that refreshes the safety views. For a cared-for person it
 * can also poll that person's location over the web socket: a Timer sends a request every 5 s,
 * EventBus location events reset the no-reply counter and move the marker, and the stop and cancel
 * paths tear the timer down. The static isMe flag, shared by all instances, selects the mode for
 * every branch.
 */
package com.zenmebex.swiftfinder.component.safety;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_core.preference.PreferenceHelper;
import com.zenmebex.base_model.DataModel;
import com.zenmebex.base_model.HttpHelper;
import com.zenmebex.base_model.PeopleHelper;
import com.zenmebex.base_model.map.map.NeighbourhoodMap;
import com.zenmebex.base_model.model.GiveMeLocationContentModel;
import com.zenmebex.base_model.model.NeighbourhoodModel;
import com.zenmebex.base_model.model.PeopleModel;
import com.zenmebex.base_model.model.PlacesModel;
import com.zenmebex.base_model.model.SendMessageModel;
import com.zenmebex.base_model.model.ShootingModel;
import com.zenmebex.base_model.request.NeighbourhoodByCodeParam;
import com.zenmebex.base_model.request.ReqParam;
import com.zenmebex.base_model.util.LocalLatLng;
import com.zenmebex.base_model.util.PlaceReqParamUtil;
import com.zenmebex.map.MapsUtils;
import com.zenmebex.map.controller.NeighbourhoodMapView;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseActivity;
import com.zenmebex.swiftfinder.component.family.NhView;
import com.zenmebex.swiftfinder.component.family.PeopleLocationHistoryActivity;
import com.zenmebex.swiftfinder.component.family.model.NhChartView;
import com.zenmebex.swiftfinder.placecache.PlaceInfoCache;
import com.zenmebex.swiftfinder.service.location.LocationWrapper;
import com.zenmebex.swiftfinder.service.websocket.WebSocketConnectedEvent;
import com.zenmebex.swiftfinder.service.websocket.WebSocketErrorEvent;
import com.zenmebex.swiftfinder.service.location.WebSocketManager;
import com.zenmebex.swiftfinder.util.CommonUtils;
import com.zenmebex.swiftfinder.util.EventTracker;
import com.zenmebex.swiftfinder.util.NetworkUtil;
import com.zenmebex.swiftfinder.util.RxSchedulers;
import com.zenmebex.swiftfinder.view.FastUpdateLocationView;
import com.zenmebex.swiftfinder.view.ShootingBottomSheet;
import com.zenmebex.swiftfinder.view.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.schedulers.Schedulers;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

/**
 * Pairs a row type with an optional person, so a multi-item list adapter can choose the row layout
 * from getItemType.
 */
public class GuardianItemModel implements MultiItemEntity {

    /**
     * Row type values for getItemType; the constructor stores whatever is passed without checking
     * it against these.
     */
    public static final int ITEM_HEADER = 0;
    public static final int ITEM_BODY = 1;
    private PeopleModel peopleModel;

    public void setPeople(PeopleModel peopleModel) {
        this.peopleModel = peopleModel;
    }

    public PeopleModel getPeople() {
        return peopleModel;
    }

    private int itemType;

    /**
     * The type is fixed for the row's lifetime; only the person can change afterwards.
     */
    public GuardianItemModel(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public static class SafetyNeighbourhoodActivity extends BaseActivity {

        private static final String TAG = "NeighbourhoodActivity";
        @BindView(R.id.ll_sheet_root)
        LinearLayout llSheetRoot;
        @BindView(R.id.nh_view)
        NhView nhView;
        @BindView(R.id.nh_chart_view)
        NhChartView nhChartView;
        @BindView(R.id.iv_history_location)
        ImageView ivHistoryLocation;
        @BindView(R.id.ll_sheet_root_shooting)
        LinearLayout ll_sheet_root_shooting;
        @BindView(R.id.ll_hazardous_events)
        LinearLayout ll_hazardous_events;
        @BindView(R.id.view_update_location)
        FastUpdateLocationView updateLocationView;
        private NeighbourhoodMap map;
        /**
         * Replaced by the server's answer in reqData; a null model or an empty id hides the safety
         * view.
         */
        private NeighbourhoodModel mNhModel;
        /**
         * Map centre and postcode source. It is never null after initView, which fills it with the
         * person's coordinates, or with zeros, when the intent carried none.
         */
        private Location mLocation;
        private BottomSheetBehavior mBehavior;
        /**
         * Static; set by open() and set again from the intent in initTitle. Every mode check in
         * this screen reads this field rather than the intent.
         */
        private static boolean isMe;

        private ShootingModel shootingModel;

        /**
         * Null in the user's own mode. Apart from the null-checked fallback in initView and
         * onHistoryClick, it is read only when isMe is false.
         */
        PeopleModel mPeopleModel;
        private ShootingBottomSheet shootingView;
        /**
         * Set when the user starts fast updating and cleared on stop; a web socket connected event
         * starts polling only while it is true.
         */
        private boolean startUpdateLocation = false;
        /**
         * Ticks since the last location event. onUpdateLocationEvent resets it and the timer
         * thread reads it, hence the synchronized access.
         */
        int delayCount = 0;
        /**
         * Ticks since polling started; it is reset only when the timer is cancelled.
         */
        int timeCount = 0;
        /**
         * Each startUpdateLocationTimer call replaces it after cancelling the previous one.
         */
        private Timer timer;

        /**
         * Opens the screen for a cared-for person; the people_model extra is what later makes
         * initTitle set isMe to false.
         */
        public static void open(Context context, NeighbourhoodModel nhModel, PeopleModel
                peopleModel, ArrayList<PlacesModel> greenlist) {
            Intent intent = new Intent(context, SafetyNeighbourhoodActivity.class);
            intent.putExtra("neighbourhood_model", nhModel);
            intent.putExtra("people_model", peopleModel);
            // Green zones reach the map in initMap, and only this overload supplies them.
            intent.putParcelableArrayListExtra("green_zones", greenlist);
            isMe = false;
            context.startActivity(intent);
        }

        /**
         * Opens the screen for the user's own location; no people_model extra is added, so
         * initTitle derives isMe as true.
         */
        public static void open(Context context, NeighbourhoodModel nhModel, Location myLocation) {
            Intent intent = new Intent(context, SafetyNeighbourhoodActivity.class);
            intent.putExtra("neighbourhood_model", nhModel);
            intent.putExtra("location", myLocation);
            isMe = true;
            context.startActivity(intent);
        }

        @Override
        protected void initTitle() {
            mNhModel = getIntent().getParcelableExtra("neighbourhood_model");
            mPeopleModel = getIntent().getParcelableExtra("people_model");
            mLocation = getIntent().getParcelableExtra("location");
            // Re-derived from the intent so that this instance's mode follows its own extras
            // rather than whatever the last open call left in the static field.
            isMe = !getIntent().hasExtra("people_model");

            TitleBar.Builder ttBuilder = new TitleBar.Builder(this);
            if (mPeopleModel == null) {
                ttBuilder.setTitle(getString(R.string.people_me));
                ttBuilder.setAvatar(DataModel.getInstance().getUserHelper().getUserInfo().getAvatar());
                ttBuilder.build();
            } else {
                // Shows the alias when one is set, otherwise the name.
                ttBuilder.setTitle(TextUtils.isEmpty(mPeopleModel.getAlias()) ? mPeopleModel
                        .getName() : mPeopleModel.getAlias());
                ttBuilder.setAvatar(mPeopleModel.getAvatar());
                ttBuilder.build();
            }
            // Location history is offered only for the user's own location.
            ivHistoryLocation.setVisibility(isMe ? View.VISIBLE : View.GONE);
        }

        @Override
        protected void initView() {
            // The nearby-shooting lookup uses the raw intent location here, before the fallbacks
            // below fill mLocation.
            if (isMe) {
                shootingModel = CommonUtils.findNearbyShooting(this, mLocation);
            } else {
                shootingModel = CommonUtils.findNearbyShooting(this, mPeopleModel.getLocation());
            }

            // This happens in the cared-for mode or when the caller passed a null location; zero
            // coordinates are the last resort when the person has no location either.
            if (mLocation == null) {
                mLocation = new Location("my location");
                if (mPeopleModel != null && mPeopleModel.getLocation() != null) {
                    mLocation.setLatitude(mPeopleModel.getLocation().getLa());
                    mLocation.setLongitude(mPeopleModel.getLocation().getLo());
                    mLocation.setAccuracy(mPeopleModel.getLocation().getH_accuracy());
                } else {
                    mLocation.setLatitude(0.);
                    mLocation.setLongitude(0);
                    mLocation.setAccuracy(0);
                }

            }
            // Order matters. initMap may overwrite mLocation with a newer SOS position, and
            // reqPostalCode runs after it so the postcode matches the map centre. initBottomSheet
            // sets mBehavior, which onNhClick reads.
            refreshNhView();
            initMap();
            reqPostalCode();
            initBottomSheet();
            // showTutorials reads nhView's visibility, so it must follow refreshNhView.
            showTutorials();
            // The hazardous events entry is shown only when a nearby shooting was found above.
            if (shootingModel != null) {
                ll_hazardous_events.setVisibility(View.VISIBLE);
            } else {
                ll_hazardous_events.setVisibility(View.GONE);
            }
            if (isMe) {
                updateLocationView.setVisibility(View.GONE);
            } else {
                presentShowcaseSequence();
                // The connect and disconnect buttons drive the polling flow in
                // startConnectWebSocket and stopConnectWebSocket.
                updateLocationView.setOnConnectClick(new FastUpdateLocationView.ConnectListener() {
                    @Override
                    public void onConnectClick() {
                        startConnectWebSocket();
                    }

                    @Override
                    public void onDisConnectClick() {
                        stopConnectWebSocket();
                    }
                });
            }
        }

        /**
         * Used both for the intent's model and for the one returned by reqData; the chart gets
         * data only when the view is shown.
         */
        private void refreshNhView() {
            if (mNhModel == null || TextUtils.isEmpty(mNhModel.getNeighbourhoodId())) {
                nhView.setVisibility(View.GONE);
            } else {
                nhView.setVisibility(View.VISIBLE);
                nhView.setNhState(mNhModel.getSafetyLevel());
                nhChartView.setNhChartData(mNhModel);
            }
        }

        @Override
        protected void initData() {
            // Closing the chart collapses the sheet only when it is fully expanded, leaving other
            // states untouched.
            nhChartView.setOnCloseClickListener(() -> {
                if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            });
        }


        @Override
        protected void onDestroy() {
            super.onDestroy();
            // Teardown releases the shooting sheet and stops both timers, so no TimerTask keeps
            // sending requests after the screen is gone.
            if (shootingView != null) {
                shootingView.release();
            }
            if (updateLocationView != null) {
                updateLocationView.cancelTimer();
            }
            cancelUpdateLocationTimer();
        }

        private void initMap() {
            // For a cared-for person in SOS (status 1), the newer of the SOS and last known
            // locations wins, and with only one present that one is used. Example: an SOS
            // timestamp of 200 against a location timestamp of 100 puts the map at the SOS
            // coordinates.
            if (!isMe) {
                if (mPeopleModel.getSos() != null && mPeopleModel.getSos().getSos_status() == 1) {
                    if (mPeopleModel.getSos().getLocation() != null &&
                            mPeopleModel.getLocation() != null) {
                        if (mPeopleModel.getSos().getLocation().getTimestamp() >
                                mPeopleModel.getLocation().getTimestamp()) {
                            mLocation.setLatitude(mPeopleModel.getSos().getLocation().getLa());
                            mLocation.setLongitude(mPeopleModel.getSos().getLocation().getLo());
                            mLocation.setAccuracy(mPeopleModel.getSos().getLocation()
                                    .getH_accuracy());
                        } else {
                            mLocation.setLatitude(mPeopleModel.getLocation().getLa());
                            mLocation.setLongitude(mPeopleModel.getLocation().getLo());
                            mLocation.setAccuracy(mPeopleModel.getLocation().getH_accuracy());
                        }
                    } else if (mPeopleModel.getSos().getLocation() != null) {
                        mLocation.setLatitude(mPeopleModel.getSos().getLocation().getLa());
                        mLocation.setLongitude(mPeopleModel.getSos().getLocation().getLo());
                        mLocation.setAccuracy(mPeopleModel.getSos().getLocation().getH_accuracy());
                    } else if (mPeopleModel.getLocation() != null) {
                        mLocation.setLatitude(mPeopleModel.getLocation().getLa());
                        mLocation.setLongitude(mPeopleModel.getLocation().getLo());
                        mLocation.setAccuracy(mPeopleModel.getLocation().getH_accuracy());
                    }
                }
            }
            // The zoom is fixed at 15, and the map is centred on whatever mLocation holds after
            // the SOS choice.
            LocalLatLng latLng = new LocalLatLng(mLocation.getLatitude(), mLocation
                    .getLongitude());
            latLng.setZoom(15);
            ArrayList<PlacesModel> greenList = getIntent().getParcelableArrayListExtra
                    ("green_zones");
            map = new NeighbourhoodMapView(this, latLng, R.id.fragment_map, PlaceInfoCache
                    .getInstance().getOwnPlaces(), PeopleHelper.getInstance().getPeopleICareForList
                    (), greenList);
            map.setListener(new NeighbourhoodMap.NeighbourhoodMapListener() {
                @Override
                public void onMapReady() {
                    // The sheet is built only once the map is ready, because it is given the map;
                    // until then shootingView stays null.
                    String guardianId = isMe ? DataModel.getInstance().getUserHelper().getOwnerUserId() : mPeopleModel.getId();
                    shootingView = new ShootingBottomSheet(getContext(), map, ll_sheet_root_shooting, mLocation, shootingModel, isMe, guardianId);
                }

                @Override
                public void onClick(double longitude, double latitude) {
                    // A map tap collapses the neighbourhood sheet before the shooting sheet
                    // handles the same tap.
                    if (mBehavior != null) {
                        mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                    shootingView.handleMapClick(longitude, latitude);
                }
            });
        }

        private void initBottomSheet() {
            int screenHeight = this.getResources().getDisplayMetrics().heightPixels;

            // Integer arithmetic multiplies first: a 1920 px screen gives a 1280 px sheet.
            llSheetRoot.getLayoutParams().height = screenHeight * 2 / 3;
            llSheetRoot.requestLayout();
            mBehavior = BottomSheetBehavior.from(llSheetRoot);
        }

        @Override
        protected int getContentView() {
            return R.layout.activity_neighbourhood;
        }

        /**
         * Toggles the sheet: collapsed goes to expanded, and any other state goes to collapsed.
         */
        @OnClick(R.id.nh_view)
        public void onNhClick() {
            if (mBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            } else {
                mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }

        @OnClick(R.id.iv_history_location)
        public void onHistoryClick() {
            if (isMe) {
                EventTracker.trackEvent("click_status", TAG, "showMeLocationHistory");
            } else {
                EventTracker.trackEvent("click_status", TAG, "showCaredforLocationHistory");
            }
            // The cared-for model is null in own mode; isMe tells the history screen which case it
            // is in.
            PeopleLocationHistoryActivity.open(this, mPeopleModel, isMe);
        }

        @OnClick(R.id.ll_hazardous_events)
        public void onHazardousEventsClick() {
            if (shootingView != null) {
                shootingView.focusCurrentShooting();
            }
        }

        private void reqPostalCode() {
            Context context = this;
            // The postcode lookup runs on the io scheduler and its result is delivered on the main
            // thread, where reqData starts the request.
            Observable.create((Observable.OnSubscribe<String>) emitter -> {
                String postcode;
                try {
                    postcode = MapsUtils.getPostcodeWithContext(context, mLocation.getLatitude(),
                            mLocation.getLongitude());
                    emitter.onNext(postcode);
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }).compose(RxSchedulers.ioToMainTransformer()).subscribe(postcode -> {
                reqData(postcode);
            }, throwable -> {
                // A failed lookup still requests neighbourhood data, with an empty postcode and
                // the same location.
                reqData("");
                throwable.printStackTrace();
            });
        }

        private void reqData(String postcode) {
            // The request is built from both the postcode and mLocation, so it can still go out
            // when the postcode is empty.
            ReqParam<NeighbourhoodByCodeParam> params = PlaceReqParamUtil.getNhParam(postcode, mLocation);
            HttpHelper.getApiService().getNeighbourhoodByCode(params).compose(RxSchedulers
                    .ioToMainTransformer()).subscribe(getNhResponse -> {
                // Only a successful response replaces mNhModel; a failure is logged, and the
                // intent's model stays on screen.
                if (getNhResponse.success()) {
                    mNhModel = getNhResponse.getNeighbourhood();
                    refreshNhView();
                } else {
                    Logger.log(TAG, "get neighbourhood failed " + getNhResponse.getErrorMsg());
                }
            }, (Throwable throwable) -> {
                throwable.printStackTrace();
            });
        }


        /**
         * Runs only in own mode and only once, tracked by a stored preference (default true, set
         * false after showing). The history-icon tutorial is combined with the neighbourhood one
         * when nhView is visible.
         */
        private void showTutorials() {
            if (!isMe) {
                return;
            }
            boolean show = PreferenceHelper.getInstance(this).getBoolean("show_nh_tutorials", true);
            if (show) {
                if (nhView.isNHVisible()) {
                    CommonUtils.showTutorial(this, nhView, R.string.tutorials_nh, ivHistoryLocation, R.string.tutorials_history_location);
                } else {
                    CommonUtils.showTutorial(this, ivHistoryLocation, R.string.tutorials_history_location);
                }
                PreferenceHelper.getInstance(this).putBoolean("show_nh_tutorials", false);
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onUpdateLocationEvent(LocationWrapper event) {
            if (isMe) {
                return;
            }
            // Any location event resets the no-reply counter, so the timer's 8-tick limit measures
            // silence since the last update rather than since the start.
            synchronized (this) { delayCount = 0; }
            // A location that arrives while the button is in status 1 moves it to status 0.
            if (updateLocationView.getStatus() == 1) {
                updateLocationView.setButtonStatus(0);
            }
            // update map
            if (map != null) {
                // The position is stored in PeopleHelper under the person's id as well as drawn on
                // the map.
                PeopleHelper.getInstance().setWsLocation(mPeopleModel.getId(), event.getLocation());
                map.fastUpdateLocation(mPeopleModel, event.getLocation());
            }
        }

        /**
         * Runs on the main thread. Polling only starts if the
         * user asked for it via startConnectWebSocket.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onWebSocketConnectedEvent(WebSocketConnectedEvent event) {
            if (isMe) {
                return;
            }
            // Ignores connections that the user did not request or has already stopped.
            if (startUpdateLocation) {
                startUpdateLocationTimer();
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onWebSocketErrorEvent(WebSocketErrorEvent event) {
            // Not limited to the cared-for mode: any web socket error stops polling and shows the
            // network dialog.
            stopConnectWebSocket();
            networkErrorDialog();
        }

        private void startConnectWebSocket() {
            // With no network, only the error dialog is shown and nothing else changes.
            boolean isConnect = NetworkUtil.isNetworkAvailable(this);
            if (isConnect) {
                startUpdateLocation = true;
                updateLocationView.setButtonStatus(1);
                // When already connected, polling starts right away. Otherwise the socket connects
                // on a new thread, and onWebSocketConnectedEvent starts polling once it arrives.
                if (WebSocketManager.getInstance().isConnected()) {
                    startUpdateLocationTimer();
                } else {
                    Observable.just("")
                            .subscribeOn(Schedulers.newThread())
                            .observeOn(Schedulers.newThread())
                            .subscribe(s -> {
                                WebSocketManager.getInstance().connect();
                            });
                }
            } else {
                networkErrorDialog();
            }
        }

        final void stopConnectWebSocket() {
            // Clearing the flag means a connected event that arrives later will not restart
            // polling.
            startUpdateLocation = false;
            updateLocationView.setButtonStatus(3);
            updateLocationView.cancelTimer();
            cancelUpdateLocationTimer();
        }

        /**
         * Synchronized on the activity, the same lock that the timer task and
         * onUpdateLocationEvent use for the counters.
         */
        private synchronized void cancelUpdateLocationTimer() {
            if (timer != null) {
                delayCount = 0;
                timeCount = 0;
                timer.cancel();
            }
        }

        // Asks for the cared-for person's location every 5 s; gives up after 36 ticks,
        // or after 8 ticks without a location update.
        private void startUpdateLocationTimer() {
            // Cancels any previous timer first, so two tasks never tick the same counters.
            cancelUpdateLocationTimer();
            timer = new Timer();
            // The first tick comes after 1 s, then one every 5 s. The 37th tick, about 181 s in,
            // stops polling. With no location event, the 9th tick, about 41 s in, stops and shows
            // the retry dialog.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    int delay;
                    int time;
                    // Both counters are taken in one locked step, so the checks below see a
                    // consistent pair.
                    synchronized (SafetyNeighbourhoodActivity.this) { delay = ++delayCount; time = ++timeCount; }
                    if (time > 36) {
                        runOnUiThread(() -> {
                            stopConnectWebSocket();
                        });
                    } else if (delay > 8) {
                        runOnUiThread(() -> {
                            stopConnectWebSocket();
                            retryDialog();
                        });
                    } else if (delay >= 3 && (updateLocationView.getStatus() == 0)) {
                        runOnUiThread(() -> {
                            updateLocationView.setButtonStatus(3);
                            updateLocationView.setButtonStatus(1);
                        });
                    }
                    // A request is sent on every tick, including the one that decides to stop.
                    GiveMeLocationContentModel giveMeLocationContentModel = new GiveMeLocationContentModel();
                    giveMeLocationContentModel.setStartTime(System.currentTimeMillis());
                    giveMeLocationContentModel.setCaredforId(mPeopleModel.getId());
                    giveMeLocationContentModel.setGuardianId(DataModel.getInstance().getUserHelper().getOwnerUserId());
                    SendMessageModel model = new SendMessageModel();
                    model.sendGiveMeLocation(mPeopleModel.getId(), giveMeLocationContentModel);
                    WebSocketManager.getInstance().sendMessage(model);
                }
            }, 1000, 5000);
        }

        /**
         * Shown after polling gives up for lack of location updates.
         */
        final void retryDialog() {
            new AlertDialog.Builder(getContext())
                    .setMessage(R.string.fast_update_location_error)
                    .setPositiveButton(R.string.okay, null)
                    .show();
        }

        private void networkErrorDialog() {
            new AlertDialog.Builder(getContext())
                    .setMessage(R.string.active_vip_network_error)
                    .setPositiveButton(R.string.okay, null)
                    .show();
        }

        private void presentShowcaseSequence() {
            // The opposite polarity to the neighbourhood tutorial flag: default false, set true
            // once started, so the showcase appears only the first time.
            boolean show = PreferenceHelper.getInstance(this).getBoolean("is_fast_update_location_tutor_show", false);
            if (show) {
                return;
            }
            ShowcaseConfig config = new ShowcaseConfig();
            // Both the sequence config and the item wait 500 ms before showing.
            config.setDelay(500L);
            MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(this);
            sequence.setConfig(config);
            int color = ContextCompat.getColor(this, R.color.colorDismissText);
            sequence.addSequenceItem(new MaterialShowcaseView.Builder(this)
                    .setTarget(updateLocationView)
                    .setShapePadding(36)
                    .setDismissText(R.string.got_it)
                    .setDismissTextColor(color)
                    .setContentText(R.string.fast_update_location_tutor_show)
                    .setDelay(500)
                    .build());
            sequence.start();
            PreferenceHelper.getInstance(this).putBoolean("is_fast_update_location_tutor_show", true);
        }
    }
}
