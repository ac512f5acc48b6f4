/*
 * Shows a map-centred safety screen for either the current user or another person, with a
 * neighbourhood safety panel in a bottom sheet, a shooting sheet and a quick location-refresh
 * control. The open() overloads write intent extras, initTitle fills the header from them, and
 * initView resolves a location, builds the sheet and map, then geocodes a postcode off the main
 * thread to fetch and show neighbourhood data. For another person, the refresh control connects
 * the WebSocket and then starts a timer that asks for that person's location every 5 s. The timer
 * and EventBus location events share delayCount and timeCount under the activity's monitor, and
 * polling stops when replies or total time run out.
 */
package com.zenmebex.swiftfinder.component.safety;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_core.permission.PermissionDenied;
import com.zenmebex.base_core.permission.PermissionGranted;
import com.zenmebex.base_core.permission.PermissionRequest;
import com.zenmebex.base_core.preference.PreferenceHelper;
import com.zenmebex.base_core.statusbar.StatusBarUtil;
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
import com.zenmebex.base_model.util.LocalLatLng;
import com.zenmebex.base_model.util.PlaceReqParamUtil;
import com.zenmebex.map.MapsUtils;
import com.zenmebex.map.controller.NeighbourhoodMapView;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseActivity;
import com.zenmebex.swiftfinder.component.family.NhView;
import com.zenmebex.swiftfinder.component.family.model.NhChartView;
import com.zenmebex.swiftfinder.placecache.PlaceInfoCache;
import com.zenmebex.swiftfinder.service.location.LocationWrapper;
import com.zenmebex.swiftfinder.service.websocket.WebSocketConnectedEvent;
import com.zenmebex.swiftfinder.service.websocket.WebSocketErrorEvent;
import com.zenmebex.swiftfinder.service.location.WebSocketManager;
import com.zenmebex.swiftfinder.util.AvatarLoader;
import com.zenmebex.swiftfinder.util.CommonUtils;
import com.zenmebex.swiftfinder.util.NetworkUtil;
import com.zenmebex.swiftfinder.util.RxSchedulers;
import com.zenmebex.swiftfinder.view.FastUpdateLocationView;
import com.zenmebex.swiftfinder.view.ShootingBottomSheet;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;

public class SafetyNeighbourhoodActivity extends BaseActivity {
    private static final String TAG = "SafetyNeighbourhoodActivity";

    @BindView(value = R.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(value = R.id.tv_name)
    TextView tvName;

    @BindView(value = R.id.tv_relationship)
    TextView tvRelationship;

    @BindView(value = R.id.nh_view)
    NhView nhView;
    @BindView(value = R.id.nh_chart_view)
    NhChartView nhChartView;

    @BindView(value = R.id.iv_history_location)
    ImageView ivHistoryLocation;

    @BindView(value = R.id.ll_sheet_root)
    LinearLayout llSheetRoot;
    @BindView(value = R.id.ll_sheet_root_shooting)
    LinearLayout ll_sheet_root_shooting;
    @BindView(value = R.id.ll_hazardous_events)
    LinearLayout ll_hazardous_events;
    @BindView(value = R.id.iv_close)
    ImageView ivClose;
    @BindView(value = R.id.view_update_location)
    FastUpdateLocationView updateLocationView;

    /**
     * Starts as the intent extra and is replaced by the server's model whenever reqData succeeds.
     */
    private NeighbourhoodModel mNhModel;

    PeopleModel mPeopleModel;
    /**
     * Centre of the map and the input for postcode and neighbourhood requests; initView fills it
     * when absent and initMap may overwrite it with an SOS position.
     */
    private Location mLocation;

    /**
     * Set in initBottomSheet; the chart close listener and onNhClick read its state.
     */
    private BottomSheetBehavior mBehavior;

    /**
     * Opens the screen for another person without a location extra, so initView derives the
     * location from the people model.
     */
    public static void open(Context context, NeighbourhoodModel nh, PeopleModel people, ArrayList<PlacesModel> greenPlaces) {
        Intent intent = new Intent(context, SafetyNeighbourhoodActivity.class);
        intent.putExtra("neighbourhood_model", nh);
        intent.putExtra("people_model", people);
        intent.putParcelableArrayListExtra("green_zones", greenPlaces);
        intent.putExtra("is_me", false);
        context.startActivity(intent);
    }

    /**
     * Same as the four-argument person overload, plus the flags that initView reads to auto-expand
     * the neighbourhood sheet and pass auto-show on to the shooting sheet.
     */
    public static void open(Context context, NeighbourhoodModel nh, PeopleModel people, ArrayList<PlacesModel> greenPlaces, boolean autoShow, boolean autoShowShooting) {
        Intent intent = new Intent(context, SafetyNeighbourhoodActivity.class);
        intent.putExtra("neighbourhood_model", nh);
        intent.putExtra("people_model", people);
        intent.putExtra("auto_show", autoShow);
        intent.putExtra("auto_show_shoot", autoShowShooting);
        intent.putParcelableArrayListExtra("green_zones", greenPlaces);
        intent.putExtra("is_me", false);
        context.startActivity(intent);
    }

    /**
     * Opens the screen for the current user; no people extra is written, so initTitle shows the
     * "me" header and no green zones reach the map.
     */
    public static void open(Context context, NeighbourhoodModel nh, Location location) {
        Intent intent = new Intent(context, SafetyNeighbourhoodActivity.class);
        intent.putExtra("neighbourhood_model", nh);
        intent.putExtra("location", location);
        intent.putExtra("is_me", true);
        context.startActivity(intent);
    }

    public static void open(Context context, NeighbourhoodModel nh, Location location, boolean autoShow, boolean autoShowShoot) {
        Intent intent = new Intent(context, SafetyNeighbourhoodActivity.class);
        intent.putExtra("neighbourhood_model", nh);
        intent.putExtra("location", location);
        intent.putExtra("auto_show", autoShow);
        intent.putExtra("auto_show_shoot", autoShowShoot);
        intent.putExtra("is_me", true);
        context.startActivity(intent);
    }

    /**
     * Per instance; initTitle reads it from the intent extra that the open() overloads write.
     */
    private boolean isMe = false;

    /**
     * Created in initMap; the history button and incoming location events use it.
     */
    private NeighbourhoodMap map;

    @Override
    protected int getContentView() {
        return R.layout.activity_neighbourhood_safety;
    }


    @Override
    protected boolean setStatusBar() {
        return true;
    }

    private boolean mAutoShowNh = false;
    private boolean mAutoShowShoot = false;
    /**
     * Nearby shooting found in initView; non-null shows the hazardous events row and the value is
     * handed to the shooting sheet.
     */
    private ShootingModel shootingModel;

    /**
     * Reads every extra the open() overloads write; initView relies on isMe, mPeopleModel and
     * mLocation set here.
     */
    @Override
    protected void initTitle() {
        mNhModel = getIntent().getParcelableExtra("neighbourhood_model");
        mPeopleModel = getIntent().getParcelableExtra("people_model");
        mLocation = getIntent().getParcelableExtra("location");
        // When the extra is missing, isMe is true exactly when no people model was passed.
        isMe = getIntent().getBooleanExtra("is_me", mPeopleModel == null);

        if (mPeopleModel == null) {
            tvName.setText(getString(R.string.people_me));
            tvRelationship.setVisibility(View.GONE);
            Glide.with(this).load(DataModel.getInstance().getUserHelper().getUserInfo().getAvatar())
                    .placeholder(R.drawable.ic_settings_login).into(ivAvatar);
        } else {
            // A non-empty alias wins over the person's name.
            tvName.setText(TextUtils.isEmpty(mPeopleModel.getAlias()) ? mPeopleModel.getName() : mPeopleModel.getAlias());
            tvRelationship.setVisibility(View.VISIBLE);
            // A classify value of 7 hides the relationship row; any other value is formatted from
            // two CommonUtils strings for that classify value.
            if (mPeopleModel.getClassify() == 7) {
                tvRelationship.setVisibility(View.GONE);
            } else {
                tvRelationship.setText(getString(R.string.i_care_relationship, CommonUtils.getStringOrEmpty(this,
                        mPeopleModel.getClassify(), getString(R.string.me2)), CommonUtils.getRelationshipText(this, mPeopleModel.getClassify())));
            }
            AvatarLoader.loadAvatar(this,ivAvatar,mPeopleModel);
        }
    }

    @Override
    protected void initView() {
        checkPermissionUI();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            StatusBarUtil.setStatusBarStyle(this, true, true);


        if(isMe) {
            // Searched around the caller's location for self, or around the person's last reported
            // location otherwise, before the fallback below runs.
            shootingModel = CommonUtils.findNearbyShooting(this, mLocation);
        }else {
            shootingModel = CommonUtils.findNearbyShooting(this, mPeopleModel.getLocation());
        }
        // Fallback centre: the person's last reported position if one exists, else latitude 0,
        // longitude 0 with accuracy 0.
        if (mLocation == null) {
            // 若无定位信息
            mLocation = new Location("my location");
            if (mPeopleModel != null && mPeopleModel.getLocation() != null) {
                mLocation.setLatitude(mPeopleModel.getLocation().getLa());
                mLocation.setLongitude(mPeopleModel.getLocation().getLo());
                mLocation.setAccuracy(mPeopleModel.getLocation().getH_accuracy());
            } else {
                mLocation.setLatitude(0);
                mLocation.setLongitude(0);
                mLocation.setAccuracy(0);
            }
        }

        // Order matters: the bottom sheet must exist before onNhClick below, and initMap may
        // replace mLocation with an SOS position before reqPostalCode geocodes it, so the postcode
        // matches the map pin.
        initBottomSheet();
        refreshNhView();
        initMap();
        reqPostalCode();
        // Runs after refreshNhView so the visibility check in showTutorials sees the panel's
        // current state.
        showTutorials();

        if(shootingModel != null){
            ll_hazardous_events.setVisibility(View.VISIBLE);
        }else {
            ll_hazardous_events.setVisibility(View.GONE);
        }
        if (isMe) {
            // 查看自己的时候,不出现该控件
            updateLocationView.setVisibility(View.GONE);
        } else {
            // The showcase only targets the refresh control, which is hidden when viewing oneself.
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

        mAutoShowShoot = getIntent().getBooleanExtra("auto_show_shoot", false);
        mAutoShowNh = getIntent().getBooleanExtra("auto_show", false);

        // Auto-expansion happens only when a model came with the intent, not when one arrives
        // later from reqData.
        if (mAutoShowNh && mNhModel != null) {
            onNhClick();
        }
    }

    /**
     * Called from initView with the intent's model and again from reqData with the server's model;
     * a null model or an empty neighbourhood id hides the panel.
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
        // The chart's close button collapses the sheet only from the expanded state; other states
        // are left unchanged.
        nhChartView.setOnCloseClickListener(() -> {
            if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED)
                mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        });
    }

    private ShootingBottomSheet shootingView;

    /**
     * Stops both the view's timer and the polling timer so no location requests keep being sent
     * after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shootingView != null) shootingView.release();
        if (updateLocationView != null) updateLocationView.cancelTimer();
        cancelUpdateLocationTimer();
    }

    /**
     * For self the shared list stays empty; otherwise it holds just the viewed person.
     */
    private void initMap() {
        List<PeopleModel> shareMe = new ArrayList<>();
        if (!isMe) {
            shareMe.add(mPeopleModel);
            // 发生SOS时使用最新的位置
            if (mPeopleModel.getSos() != null && mPeopleModel.getSos().getSos_status() == 1) {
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
                } else {
                    if (mPeopleModel.getSos().getLocation() != null) {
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
        }
        // Pin at the resolved location with zoom level 15.
        LocalLatLng pin = new LocalLatLng(mLocation.getLatitude(), mLocation.getLongitude());
        pin.setZoom(15);
        // The self overloads never write this extra, so the map receives a null list for self.
        ArrayList<PlacesModel> greenZones = getIntent().getParcelableArrayListExtra("green_zones");
        map = new NeighbourhoodMapView(this, pin, R.id.fragment_map, PlaceInfoCache.getInstance().getOwnPlaces(),
                shareMe, greenZones);
        map.setListener(new NeighbourhoodMap.NeighbourhoodMapListener() {
            // The shooting sheet is built only here because it needs a ready map; the guardian id
            // is the owner's id for self, otherwise the viewed person's id.
            @Override
            public void onMapReady() {
                String guardianId;
                if (isMe)
                    guardianId = DataModel.getInstance().getUserHelper().getOwnerUserId();
                else
                    guardianId = mPeopleModel.getId();

                shootingView = new ShootingBottomSheet(getContext(), map, ll_sheet_root_shooting,
                        mLocation, shootingModel, isMe, guardianId, mAutoShowShoot);
            }

            @Override
            public void onClick(double lat, double lng) {
                if (mBehavior != null) {
                    mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }

                shootingView.handleMapClick(lat, lng);
            }
        });
    }

    /**
     * Fixes the sheet height at two thirds of the screen, e.g. 1920 px tall gives 1280 px, before
     * attaching the behaviour.
     */
    private void initBottomSheet() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int height = displayMetrics.heightPixels;
        llSheetRoot.getLayoutParams().height = height * 2 / 3;
        llSheetRoot.requestLayout();

        mBehavior = BottomSheetBehavior.from(llSheetRoot);

    }

    @OnClick(value = {R.id.iv_close})
    public void closeClick() {
        finish();
    }

    @OnClick(value = 2131296819)
    public void onNhClick() {
        if (mBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
            mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else {
            mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    @OnClick(value = 2131296622)
    public void onHistoryClick() {
        map.moveCamera();
    }

    @OnClick(value = R.id.ll_hazardous_events)
    public void onHazardousEventsClick(){
        if (shootingView != null) {
            shootingView.focusCurrentShooting();
        }
    }

    /**
     * Geocoding runs off the main thread through the IO-to-main transformer; any exception still
     * calls reqData, with an empty postcode, so the neighbourhood request is always made.
     */
    private void reqPostalCode() {

        Observable.create((Observable.OnSubscribe<Object>) subscriber -> {
            try {
                subscriber.onNext(MapsUtils.getPostcodeWithContext(SafetyNeighbourhoodActivity.this, mLocation.getLatitude(), mLocation.getLongitude()));
            } catch (Exception e) {
                subscriber.onError(e);
            }
        }).compose(RxSchedulers.ioToMainTransformer()).subscribe(postalCode -> reqData((String) postalCode),
                e -> {
                    reqData("");
                    e.printStackTrace();
                });
    }

    /**
     * The parameters combine the postcode with mLocation; on failure the current panel stays as it
     * is and the error message is logged.
     */
    private void reqData(String postalCode) {
        HttpHelper.getApiService().getNeighbourhoodByCode(PlaceReqParamUtil.getNhParam(postalCode, mLocation))
                .compose(RxSchedulers.ioToMainTransformer()).subscribe(neighbourhoodResponse -> {
            if (neighbourhoodResponse.success()) {
                mNhModel = neighbourhoodResponse.getNeighbourhood();
                refreshNhView();
            } else {
                Logger.error(TAG, "get neighbourhood failed "
                        + neighbourhoodResponse.getErrorMsg());

            }
        }, Throwable::printStackTrace);
    }

    /**
     * Shown only for self and at most once: the preference flag is cleared even when the panel is
     * hidden, so in that case the tutorial is skipped for good.
     */
    private void showTutorials() {
        if (!isMe) return;
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(this);
        boolean showTutorials = preferenceHelper.getBoolean("show_nh_tutorials", true);
        if (showTutorials) {
            if (nhView.isNHVisible()) {
                CommonUtils.showTutorial(this, nhView, R.string.tutorials_nh);
            }
            preferenceHelper.putBoolean("show_nh_tutorials", false);
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateLocationEvent(LocationWrapper event) {
        if (isMe) return;
        synchronized (this) {
            delayCount = 0;
        }

        if(updateLocationView.getStatus() == 1) {
            updateLocationView.setButtonStatus(0);
        }

        if (map != null) {
            PeopleHelper.getInstance().setWsLocation(mPeopleModel.getId(), event.getLocation());
            map.fastUpdateLocation(mPeopleModel, event.getLocation());
        }
    }

    /**
     * Asks for both location permissions when either one is missing.
     */
    private void checkPermissionUI() {
        if (!PermissionRequest.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) || !PermissionRequest.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION))
            startPermission();
    }

    /**
     * Request code 5 ties this callback and the denial callback to the request made in
     * startPermission.
     */
    @PermissionGranted(requestCode = 5)
    private void callSuccess() {

    }

    private void startPermission() {
        PermissionRequest.with(this).requestCode(5).permissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).request();
    }

    @PermissionDenied(requestCode = 5)
    private void callFailure() {
        new AlertDialog.Builder(this)
                .setTitle("\u8bf7\u524d\u5f80\"\u793a\u4f8b\u5e94\u7528\"app\u8bbe\u7f6e\u9875\u9762\u8bbe\u7f6e\u4f4d\u7f6e\u4e3a\u201c\u4f7f\u7528App\u671f\u95f4\u201d\u6216\u201c\u59cb\u7ec8\u201d\u3002")
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.settings, (dialog, which) -> {
                    Intent intent = new Intent();
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                    startActivity(intent);
                }).show();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionRequest.onRequestPermissionsResult(this, requestCode, permissions);
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebSocketConnectedEvent(WebSocketConnectedEvent event) {
        if (isMe) return;
        if (startUpdateLocation) {
            startUpdateLocationTimer();
        } else {
            return;
        }
    }

    // WebSocket连接失败
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebSocketErrorEvent(WebSocketErrorEvent event) {
        // Any WebSocket error ends polling and resets the refresh control.
        stopConnectWebSocket();
    }

    /**
     * True from a refresh click until stopConnectWebSocket runs.
     */
    private boolean startUpdateLocation = false;

    /**
     * With a live connection polling starts at once; otherwise connect() runs on a new thread and
     * polling waits for onWebSocketConnectedEvent. Without network, only an error dialog is shown
     * and the button status is not changed.
     */
    private void startConnectWebSocket() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            startUpdateLocation = true;
            updateLocationView.setButtonStatus(1);

            if (WebSocketManager.getInstance().isConnected()) {
                startUpdateLocationTimer();
            } else {
                Observable.just("").subscribeOn(rx.schedulers.Schedulers.newThread()).observeOn(rx.schedulers.Schedulers.newThread()).subscribe(s -> {
                    // 连接WebSocket
                    WebSocketManager.getInstance().connect();
                });
            }
        } else {
            Logger.error(TAG, "startConnectWebSocket: failed");
            networkErrorDialog();
        }
    }

    /**
     * Clears the flag, sets button status 3 and stops both the view's timer and the polling timer.
     */
    final void stopConnectWebSocket() {
        startUpdateLocation = false;
        updateLocationView.setButtonStatus(3);
        updateLocationView.cancelTimer();
        cancelUpdateLocationTimer();
    }

    /**
     * Shares the activity monitor with the timer task and the location event, so counter resets
     * never interleave with increments.
     */
    private synchronized void cancelUpdateLocationTimer() {
        if (timer != null) {
            delayCount = 0;
            timeCount = 0;
            timer.cancel();
        }
    }

    private Timer timer;
    /**
     * Ticks since the last received location.
     */
    int delayCount = 0;// 收到定位信息之后,将此数值清零
    /**
     * Ticks since polling started.
     */
    int timeCount = 0;
    /**
     * The first tick comes after 1 s, then one every 5 s. Tick 37 (about 181 s) always stops
     * polling; tick 9 without a reply (about 41 s) stops polling and shows the retry dialog; from
     * tick 3 without a reply, a status of 0 is flipped to 3 and back to 1.
     */
    private void startUpdateLocationTimer() {
        cancelUpdateLocationTimer();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                int delay;
                int time;
                synchronized (SafetyNeighbourhoodActivity.this) {
                    delay = ++delayCount;
                    time = ++timeCount;
                }
                if (time > 36) { // 180s
                    runOnUiThread(SafetyNeighbourhoodActivity.this::stopConnectWebSocket);
                } else if (delay > 8) { // 40s
                    runOnUiThread(() -> {
                        stopConnectWebSocket();
                        retryDialog();
                    });
                } else if (delay >= 3
                        && updateLocationView.getStatus() == 0) { // wait too much
                    runOnUiThread(() -> {
                        updateLocationView.setButtonStatus(3);
                        updateLocationView.setButtonStatus(1);
                    });
                }

                // The request is still sent on a tick that triggers stopping, because the stop
                // only runs later on the UI thread.
                GiveMeLocationContentModel giveMeLocationModel = new GiveMeLocationContentModel();
                giveMeLocationModel.setStartTime(System.currentTimeMillis());
                giveMeLocationModel.setCaredforId(mPeopleModel.getId());
                giveMeLocationModel.setGuardianId(DataModel.getInstance().getUserHelper().getOwnerUserId());
                SendMessageModel giveMeLocation = new SendMessageModel();
                giveMeLocation.sendGiveMeLocation(mPeopleModel.getId(), giveMeLocationModel);
                WebSocketManager.getInstance().send(giveMeLocation);
            }
        }, 1000, 5 * 1000);
    }

    /**
     * Shown after eight ticks pass with no location reply.
     */
    final void retryDialog() {
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.fast_update_location_error)
                .setPositiveButton(R.string.okay, null)
                .show();
    }

    /**
     * Shown when a refresh is requested while the network is unavailable.
     */
    private void networkErrorDialog() {
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.active_vip_network_error)
                .setPositiveButton(R.string.okay, null)
                .show();
    }

    /**
     * The flag is written right after start(), not on dismissal, so starting the sequence once
     * counts as shown.
     */
    private void presentShowcaseSequence() {
        PreferenceHelper defaultSP = PreferenceHelper.getInstance(this);
        if (defaultSP.getBoolean("is_fast_update_location_tutor_show", false)) {
            return;
        }
        uk.co.deanwild.materialshowcaseview.ShowcaseConfig config = new uk.co.deanwild.materialshowcaseview.ShowcaseConfig();
        config.setDelay(500L);
        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(this);
        sequence.setConfig(config);
        int color = android.support.v4.content.ContextCompat.getColor(this, R.color.colorDismissText);

        sequence.addSequenceItem(new MaterialShowcaseView.Builder(this)
                .setTarget(updateLocationView)
                .setShapePadding(36)
                .setDismissText(R.string.got_it)
                .setDismissTextColor(color)
                .setContentText(R.string.fast_update_location_tutor_show)
                .setDelay(500)
                .build());

        sequence.start();
        defaultSP.putBoolean("is_fast_update_location_tutor_show", true);

    }
}
