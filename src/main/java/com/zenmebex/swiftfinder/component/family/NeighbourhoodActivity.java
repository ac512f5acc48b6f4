/*
 * Shows a map centred on the signed-in user or on a cared-for person. It adds a bottom-sheet
 * neighbourhood safety panel and nearby shooting events, and for another person offers a short
 * fast-location mode over a websocket. The open() overloads pack extras, and initTitle unpacks
 * them into fields that initView then needs, so initTitle must run first. initView picks the map
 * centre, builds the map and starts a postcode lookup whose result feeds a neighbourhood request
 * that redraws the panel. In fast mode a timer sends location requests through WebSocketManager,
 * while EventBus events bring pushed locations, socket connection and socket errors back to the
 * activity.
 */
package com.zenmebex.swiftfinder.component.family;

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
import com.zenmebex.base_model.response.NeighbourhoodResponse;
import com.zenmebex.base_model.util.LocalLatLng;
import com.zenmebex.base_model.util.PlaceReqParamUtil;
import com.zenmebex.map.MapsUtils;
import com.zenmebex.map.controller.NeighbourhoodMapView;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseActivity;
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
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.schedulers.Schedulers;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

public class NeighbourhoodActivity extends BaseActivity {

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
    /**
     * This is static and is set by the two open() overloads before startActivity. initTitle sets
     * it again from the intent, since only the signed-in user's launch puts no person model.
     */
    private static boolean isMe;
    /**
     * Drives the neighbourhood sheet llSheetRoot and is set in initBottomSheet, which initView
     * calls, so the click handlers that use it without a null check assume initView has run.
     */
    private BottomSheetBehavior mBehavior;
    private NeighbourhoodMap map;
    /**
     * Created only when the map reports ready, so it stays null until then.
     */
    private ShootingBottomSheet shootingView;
    private ShootingModel shootingModel;
    private NeighbourhoodModel mNhModel;
    PeopleModel mPeopleModel;
    /**
     * Centre for the map, the postcode lookup and the neighbourhood request. For the user it comes
     * from the intent; otherwise initView and initMap build it from the person's location or SOS
     * location.
     */
    private Location mLocation;
    /**
     * True while fast location updating is requested; the websocket connected and error events are
     * ignored unless it is set.
     */
    private boolean startUpdateLocation = false;
    private Timer timer;

    /**
     * delayCount counts timer ticks since the last pushed location and timeCount counts ticks
     * since the timer started. Both reset when the timer is cancelled, and delayCount also resets
     * on each location event.
     */
    int delayCount = 0;
    int timeCount = 0;

    /**
     * Launch for a cared-for person: it passes their model and green zones but no location, so
     * initView derives the centre from the person.
     */
    public static void open(Context context,
                            NeighbourhoodModel neighbourhoodModel,
                            PeopleModel peopleModel,
                            ArrayList<PlacesModel> placesModels) {
        Intent it = new Intent(context, NeighbourhoodActivity.class);
        it.putExtra("neighbourhood_model", neighbourhoodModel);
        it.putExtra("people_model", peopleModel);
        it.putParcelableArrayListExtra("green_zones", placesModels);
        isMe = false;
        context.startActivity(it);
    }

    /**
     * Launch for the signed-in user with a known location. No person model is put, which initTitle
     * reads as the user's own view, and no green zones are put either.
     */
    public static void open(Context context, NeighbourhoodModel neighbourhoodModel, Location location) {
        Intent it = new Intent(context, NeighbourhoodActivity.class);
        it.putExtra("neighbourhood_model", neighbourhoodModel);
        it.putExtra("location", location);
        isMe = true;
        context.startActivity(it);
    }

    @Override
    protected void initTitle() {
        mNhModel = getIntent().getParcelableExtra("neighbourhood_model");
        mPeopleModel = getIntent().getParcelableExtra("people_model");
        mLocation = getIntent().getParcelableExtra("location");
        isMe = mPeopleModel == null;

        TitleBar.Builder builder = new TitleBar.Builder(this);
        if (mPeopleModel == null) {
            builder.setTitle(getString(R.string.people_me));
            builder.setAvatar(DataModel.getInstance().getUserHelper().getUserInfo().getAvatar());
            builder.build();
        } else {
            // Shows the alias when it is set, otherwise the name.
            builder.setTitle(TextUtils.isEmpty(mPeopleModel.getAlias()) ? mPeopleModel.getName() : mPeopleModel.getAlias());
            builder.setAvatar(mPeopleModel.getAvatar());
            builder.build();
        }

        // The history shortcut appears only on the user's own view.
        ivHistoryLocation.setVisibility(isMe ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_neighbourhood;
    }

    @Override
    protected void initView() {
        // The nearby shooting is looked up around the launch location for the user and around the
        // person's last reported location otherwise. A null result hides the hazardous-events row
        // below.
        if (isMe) {
            shootingModel = CommonUtils.findNearbyShooting(this, mLocation);
        } else {
            shootingModel = CommonUtils.findNearbyShooting(this, mPeopleModel.getLocation());
        }
        // Only the person launch arrives without a location. It falls back to the person's
        // coordinates and accuracy, or to 0,0 with zero accuracy when the person has none.
        if (mLocation == null) {
            mLocation = new Location("my location");
            if (mPeopleModel != null && mPeopleModel.getLocation() != null) {
                mLocation.setLatitude(mPeopleModel.getLocation().getLa());
                mLocation.setLongitude(mPeopleModel.getLocation().getLo());
                mLocation.setAccuracy(mPeopleModel.getLocation().getH_accuracy());
            } else {
                mLocation.setLatitude(0.0);
                mLocation.setLongitude(0.0);
                mLocation.setAccuracy(0);
            }
        }

        // Draws the panel from the intent model first; reqPostalCode later replaces that model if
        // the server call succeeds.
        refreshNhView();

        initMap();
        reqPostalCode();
        initBottomSheet();
        // Runs before the neighbourhood request returns, so showTutorials sees the panel
        // visibility that came from the intent model.
        showTutorials();

        if (shootingModel != null) {
            ll_hazardous_events.setVisibility(View.VISIBLE);
        } else {
            ll_hazardous_events.setVisibility(View.GONE);
        }

        // The fast-location controls apply only to another person; for the user they are hidden
        // and no listener is set.
        if (isMe) {
            updateLocationView.setVisibility(View.GONE);
        } else {
            presentShowcaseSequence();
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

    private void refreshNhView() {
        // A missing model or an empty neighbourhood id hides the panel; otherwise the safety level
        // and the chart are both filled from the same model.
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
        // The chart's close action only collapses an expanded sheet and leaves every other state
        // alone.
        nhChartView.setOnCloseClickListener(() -> {
            if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling both timers keeps the TimerTask from sending location requests after the
        // activity is gone. The null check covers views that were already unbound.
        super.onDestroy();
        if (shootingView != null) {
            shootingView.release();
        }

        if (updateLocationView != null) {
            updateLocationView.cancelTimer();
        }

        cancelUpdateLocationTimer();
    }

    private void initMap() {
        // Applies only to another person with an active SOS (status 1). The newer of the SOS
        // location and the last location wins by timestamp: an SOS stamped 200 against a location
        // stamped 150 centres the map on the SOS point. If only one exists, that one is used; if
        // neither does, the centre from initView stays.
        if (!isMe && mPeopleModel.getSos() != null && mPeopleModel.getSos().getSos_status() == 1) {
            //如果sos在进行中，设置sos坐标
            if (mPeopleModel.getSos().getLocation() != null && mPeopleModel.getLocation() != null) {
                if (mPeopleModel.getSos().getLocation().getTimestamp() > mPeopleModel.getLocation().getTimestamp()) {
                    mLocation.setLatitude(mPeopleModel.getSos().getLocation().getLa());
                    mLocation.setLongitude(mPeopleModel.getSos().getLocation().getLo());
                    mLocation.setAccuracy(mPeopleModel.getSos().getLocation().getH_accuracy());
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

        LocalLatLng center = new LocalLatLng(mLocation.getLatitude(), mLocation.getLongitude());
        center.setZoom(15f);
        // Only the person launch puts green zones, so on the user's own view
        // getParcelableArrayListExtra returns null here.
        ArrayList<PlacesModel> greenZones = getIntent().getParcelableArrayListExtra("green_zones");
        map = new NeighbourhoodMapView(this, center, R.id.fragment_map, PlaceInfoCache.getInstance().getOwnPlaces(),
                PeopleHelper.getInstance().getPeopleICareForList(), greenZones);
        map.setListener(new NeighbourhoodMap.NeighbourhoodMapListener() {
            @Override
            public void onMapReady() {
                // The shooting sheet needs a ready map, so it is built here. Its user id is the
                // owner's id for the user and the person's id otherwise.
                String userId = isMe ? DataModel.getInstance().getUserHelper().getOwnerUserId() : mPeopleModel.getId();
                shootingView = new ShootingBottomSheet(getContext(), map, ll_sheet_root_shooting, mLocation, shootingModel, isMe, userId);

            }

            @Override
            public void onClick(double lat, double lng) {
                // A map tap collapses the neighbourhood sheet before handing the point to the
                // shooting sheet.
                if (mBehavior != null) {
                    mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
                shootingView.handleMapClick(lat, lng);
            }
        });
    }

    private void initBottomSheet() {
        int height = getResources().getDisplayMetrics().heightPixels;
        // The sheet takes two thirds of the screen height. Multiplying before dividing keeps
        // integer maths from dropping to zero; for example, 1920 px gives 1280 px.
        llSheetRoot.getLayoutParams().height = 2 * height / 3;
        llSheetRoot.requestLayout();
        mBehavior = BottomSheetBehavior.from(llSheetRoot);
    }

    @OnClick(R.id.nh_view)
    public void onNhClick() {
        // Acts as a toggle: a collapsed sheet expands, and every other state, dragging or settling
        // included, collapses.
        if (mBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
            mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else {
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    @OnClick(R.id.iv_history_location)
    public void onHistoryClick() {
        if (isMe) {
            EventTracker.logEvent("click_status", TAG, "showMeLocationHistory");
        } else {
            EventTracker.logEvent("click_status", TAG, "showCaredforLocationHistory");
        }
        // Passes the person model, which is null on the user's own view, together with isMe.
        PeopleLocationHistoryActivity.open(this, mPeopleModel, isMe);
    }

    @OnClick(R.id.ll_hazardous_events)
    public void onHazardousEventsClick() {
        // Guarded because shootingView only exists once the map is ready.
        if (shootingView != null) {
            shootingView.focusCurrentShooting();
        }
    }




    private void reqPostalCode() {
        // Reverse geocodes the centre on an IO thread and hands the postcode to reqData on the
        // main thread. If the lookup throws, reqData still runs with an empty postal code, so the
        // neighbourhood request is still sent.
        Observable.create(subscriber -> {
                    try {
                        subscriber.onNext(MapsUtils.getPostcodeWithContext(this, mLocation.getLatitude(), mLocation.getLongitude()));
                    } catch (Exception e) {
                        subscriber.onError(e);
                    }
                }
        )
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(code -> reqData((String) code), throwable -> {
                    reqData("");
                    throwable.printStackTrace();
                });
    }

    private void reqData(String postalCode) {
        // The request parameters combine the postal code with mLocation. On success the returned
        // neighbourhood replaces mNhModel and the panel is redrawn; a failed response or an error
        // is only logged, and the current panel stays.
        HttpHelper.getApiService().getNeighbourhoodByCode(PlaceReqParamUtil.getNhParam(postalCode, mLocation))
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(nhResponse -> {
                    if (nhResponse.success()) {
                        mNhModel = ((NeighbourhoodResponse) nhResponse).getNeighbourhood();
                        refreshNhView();
                    } else {
                        Logger.e(TAG, "get neighbourhood failed " + nhResponse.getErrorMsg());
                    }
                }, (Throwable throwable) -> throwable.printStackTrace());
    }

    private void showTutorials() {
        // These tutorials are for the user's own view only and show once, because the preference
        // flag is cleared after the first display.
        if (!isMe) {
            return;
        }
        if (PreferenceHelper.getInstance(this).getBoolean("show_nh_tutorials", true)) {
            // When the panel is visible the tutorial walks through it and then the history icon;
            // otherwise it points only at the history icon.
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
        // Each pushed location is ignored on the user's view. Otherwise it resets the silent-tick
        // count and moves button status 1 to 0. Once the map exists, it also stores the location
        // for this person in PeopleHelper and moves their marker.
        if (isMe) return;

        delayCount = 0;
        if (updateLocationView.getStatus() == 1) {
            updateLocationView.setButtonStatus(0);
        }
        if (map != null) {
            PeopleHelper.getInstance().setWsLocation(mPeopleModel.getId(), event.getLocation());
            map.fastUpdateLocation(mPeopleModel, event.getLocation());
        }
    }

    /**
     * With no thread mode, EventBus calls this on the posting thread. The timer starts only when
     * fast updating was requested, which covers the case where startConnectWebSocket had to
     * connect first.
     */
    @Subscribe
    public void onWebSocketConnectedEvent(WebSocketConnectedEvent event) {
        if (isMe || !startUpdateLocation) return;
        startUpdateLocationTimer();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebSocketErrorEvent(WebSocketErrorEvent event) {
        // A socket error while fast updating ends the mode and shows the network error dialog.
        if (isMe || !startUpdateLocation) return;
        stopConnectWebSocket();
        networkErrorDialog();
    }

    private void startConnectWebSocket() {
        // With a network, this marks the mode as requested and sets button status 1. It then
        // starts the timer if the socket is already open, or connects on an IO thread and waits
        // for the connected event. Without a network, only the error dialog shows.
        if (NetworkUtil.isNetworkAvailable(this)) {
            startUpdateLocation = true;
            updateLocationView.setButtonStatus(1);
            if (WebSocketManager.getInstance().isConnected()) {
                startUpdateLocationTimer();
            } else {
                Observable.just("")
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .subscribe(s -> WebSocketManager.getInstance().connect());
            }
        } else {
            networkErrorDialog();
        }
    }

    /**
     * Clears the request flag, sets button status 3 and stops both the view's timer and the
     * request timer, but leaves the socket connected.
     */
    final void stopConnectWebSocket() {
        startUpdateLocation = false;
        updateLocationView.setButtonStatus(3);
        updateLocationView.cancelTimer();
        cancelUpdateLocationTimer();
    }

    private void cancelUpdateLocationTimer() {
        // The counters reset only when a timer exists. A cancelled Timer cannot be scheduled
        // again, which is why startUpdateLocationTimer always creates a new one.
        if (timer != null) {
            delayCount = 0;
            timeCount = 0;
            timer.cancel();
        }
    }

    private void startUpdateLocationTimer() {
        // Cancelling first means at most one request timer runs at a time.
        cancelUpdateLocationTimer();
        timer = new Timer();
        // The TimerTask runs on the Timer's background thread, so view changes are posted through
        // runOnUiThread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                delayCount++;
                timeCount++;
                // The first tick comes after 1 s, then one every 5 s. The 37th tick, about 181 s
                // in, ends the mode. Nine ticks with no pushed location (delayCount above 8) end
                // it with a retry dialog. From 3 silent ticks on, a button at status 0 is reset
                // through status 3 to status 1.
                if (timeCount > 36) {
                    runOnUiThread(() -> stopConnectWebSocket());
                } else if (delayCount > 8) {
                    // no location pushed for too many ticks
                    runOnUiThread(() -> {
                        stopConnectWebSocket();
                        retryDialog();
                    });

                } else if (delayCount >= 3) {
                    if (updateLocationView.getStatus() == 0) {
                        runOnUiThread(() -> {
                            updateLocationView.setButtonStatus(3);
                            updateLocationView.setButtonStatus(1);
                        });
                    }
                }

                // Every tick sends a location request that names the cared-for person and the
                // owner as guardian, stamped with the current time.
                GiveMeLocationContentModel giveMeLocationContentModel = new GiveMeLocationContentModel();
                giveMeLocationContentModel.setStartTime(System.currentTimeMillis());
                giveMeLocationContentModel.setCaredforId(mPeopleModel.getId());
                giveMeLocationContentModel.setGuardianId(DataModel.getInstance().getUserHelper().getOwnerUserId());

                SendMessageModel sendMessageModel = new SendMessageModel();
                sendMessageModel.sendGiveMeLocation(mPeopleModel.getId(), giveMeLocationContentModel);
                WebSocketManager.getInstance().send(sendMessageModel);
            }
        }, 1000, 5000);
    }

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
        // Shows the fast-location tutorial once, on another person's view. The flag is set right
        // after start so that later launches return early.
        if (PreferenceHelper.getInstance(this).getBoolean("is_fast_update_location_tutor_show", false)) {
            return;
        }

        ShowcaseConfig config = new ShowcaseConfig();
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
