/*
 * Shows a map of outbreak-related places with a pull-up bottom sheet that loads a web detail page
 * for a tapped marker. initView reads the launch extras and wires the sheet and web view
 * callbacks. It then either asks for location permission or goes straight to initMapListener. The
 * list is fetched by reqNcovList once the map is ready with permission, or after the user
 * declines; sortData passes it to the map's clustering. A marker tap builds an escaped query,
 * loads it into NcovDetailView, half-expands the sheet and may draw a matching geo outline.
 * isRefresh decides whether a new list re-centres the camera or only redraws markers.
 */
package com.zenmebex.swiftfinder.component.ncov;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.common.net.UrlEscapers;
import com.zenmebex.base_core.preference.PreferenceHelper;
import com.zenmebex.base_core.permission.PermissionDenied;
import com.zenmebex.base_core.permission.PermissionGranted;
import com.zenmebex.base_core.permission.PermissionRequest;
import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_core.statusbar.StatusBarUtil;
import com.zenmebex.base_model.HttpHelper;
import com.zenmebex.base_model.PeopleHelper;
import com.zenmebex.base_model.map.map.NcovMap;
import com.zenmebex.base_model.model.NcovModel;
import com.zenmebex.base_model.response.NcovResponse;
import com.zenmebex.base_model.util.ReqParamUtil;
import com.zenmebex.map.controller.NcovMapController;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseActivity;
import com.zenmebex.swiftfinder.component.WxLoginActivity;
import com.zenmebex.swiftfinder.component.main.MainActivity;
import com.zenmebex.swiftfinder.component.tutorials.TutorialActivity;
import com.zenmebex.swiftfinder.component.vip.LoadingImportantDataActivity;
import com.zenmebex.swiftfinder.util.CommonUtils;
import com.zenmebex.swiftfinder.util.DimensionUtil;
import com.zenmebex.swiftfinder.util.RxSchedulers;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class NcovActivity extends BaseActivity {
    private static final String TAG = "NcovActivity";
    @BindView(R.id.fragment_map)
    FrameLayout fragmentMap;
    @BindView(R.id.iv_map_refresh)
    ImageView  ivMapRefresh;
    @BindView(R.id.iv_map_locator)
    ImageView  ivMapLocator;
    @BindView(R.id.iv_back)
    ImageView  ivBack;
    @BindView(R.id.iv_refresh)
    ImageView  ivRefresh;
    private static final String BASE_URL = "https://www.outbreak-info.example/ncov/?";
    private static final String MAIN_HOST = "www.outbreak-info.example/ncov/";
    private NcovMap             mMap;
    private Location            mLocation;
    /**
     * When true, onClose only finishes instead of routing to another screen.
     */
    private boolean             mFromSetting = false;

    /**
     * URL last loaded by a marker tap; onPageStartedAction compares each started page against it
     * to disable the back button on the sheet's first page.
     */
    String      mInitUrl;
    private BottomSheetBehavior bottomSheetBehavior;
    private FrameLayout         dragView;
    /**
     * y1 is the touch-down y and y2 the latest move y on the drag handle, in pixels.
     */
    private float               y1, y2;
    NcovDetailView detailView;
    /**
     * Latest vertical scroll of the web page, kept so a drag on the sheet while the page is
     * scrolled down snaps back to expanded instead of collapsing.
     */
    int mCurrentWebViewScrollY = 0;
    /**
     * False until the refresh button is pressed and never reset after that, so every later load
     * redraws markers without moving the camera.
     */
    private boolean isRefresh;
    private Subscription mNcovSubscription;

    /**
     * Launches with defaults: mFromSetting false and mLocation null.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, NcovActivity.class);
        context.startActivity(intent);
    }

    /**
     * The "from_setting" extra is read back in initView.
     */
    public static void open(Context context, boolean fromSetting) {
        Intent intent = new Intent(context, NcovActivity.class);
        intent.putExtra("from_setting", fromSetting);
        context.startActivity(intent);
    }

    /**
     * The location travels as a Parcelable under "people_location" and becomes the camera target
     * and the clustering origin.
     */
    public static void open(Context context, boolean fromSetting, Location location) {
        Intent intent = new Intent(context, NcovActivity.class);
        intent.putExtra("from_setting", fromSetting);
        intent.putExtra("people_location", location);
        context.startActivity(intent);
    }

    private void initMapListener() {
        // Each call builds a new controller on the fragment_map container, so a later call after
        // permission is granted replaces mMap and its listener.
        mMap = new NcovMapController(this, R.id.fragment_map);
        mMap.setListener(new NcovMap.OnNcovMapListener() {
            @Override
            public void onMapReady() {
                // Without permission the list is loaded from the dialog's cancel button or from
                // callFailure instead.
                if (locationEnable()) {
                    reqNcovList();
                }
            }

            @Override
            public void onMapClick() {

            }

            @Override
            public void onMarkerClick(double lat, double lng, String[] extraData, int
                    pastIndex) {
                // extraData is read as [0] type, [1] county, [2] state, [3] city and [4] an extra
                // value for medical or isolation; an empty array means the tap is ignored.
                if (extraData.length == 0) {
                    return;
                }
                // Only the exact resource value "cn" selects Chinese; any other value gives "en".
                String lang = TextUtils.equals(getString(R.string.notification_language), "cn")
                        ? "cn" : "en";
                // The fragment escaper keeps & and = but escapes spaces, so county "Kings County"
                // becomes c=Kings%20County; the tf or qc value appended below is not escaped.
                String param = encodeParam("c=" + getParam(extraData[1]) + "&s=" +
                        getParam(extraData[2]) +
                        "&t=" + getParam(extraData[3]) + "&fromZenApp=1&lang=" + lang);
                if (TextUtils.equals(extraData[0], "medical")) {
                    param = param + "&tf=" + extraData[4];
                } else if (TextUtils.equals(extraData[0], "isolation")) {
                    param = param + "&qc=" + extraData[4];
                }
                showBottomDialog(lat, lng, param, pastIndex);
                // Clears the current geo layer before the loop below may add one for the tapped
                // place.
                mMap.removeGeoLayer();
                List<GeoMappingModel> models = GeoJsonHelper.getInstance().getGeoMappingModels
                        (NcovActivity.this);
                // The first model whose county, state and city all match case-insensitively adds
                // its file; if none match, no layer is added.
                for (GeoMappingModel model : models) {
                    if (!extraData[1].equalsIgnoreCase(model.getCounty())) {
                        continue;
                    }
                    if (!extraData[2].equalsIgnoreCase(model.getState())) {
                        continue;
                    }
                    if (extraData[3].equalsIgnoreCase(model.getCity())) {
                        GeoJsonHelper.getInstance().addGeoLayer(mMap, model.getFile(),
                                NcovActivity.this);
                        break;
                    }
                }

            }
        });
    }

    /**
     * Turns null or empty into "", so missing fields don't appear as the text null in the query.
     */
    private String getParam(String param) {
        return TextUtils.isEmpty(param) ? "" : param;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_ncov;
    }

    @Override
    protected void initData() {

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

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setStatusBarMode(this, true, true);
        }
        mLocation = getIntent().getParcelableExtra("people_location");
        mFromSetting = getIntent().getBooleanExtra("from_setting", false);

        View container = findViewById(R.id.container);
        bottomSheetBehavior = BottomSheetBehavior.from(container);
        detailView = container.findViewById(R.id.detail_view);
        dragView = container.findViewById(R.id.view);
        ivBack.setAlpha(detailView.canBack() ? 1.0f : 0.3f);
        // Cap for the sheet height; on a 1920 px screen at density 3 this is 1920 - 210 = 1710 px.
        int maxHeight = getResources().getDisplayMetrics().heightPixels -
                DimensionUtil.dpToPx(this, 70f);
        detailView.setOnWebViewScrollListener(new NcovDetailView.OnWebViewScrollListener() {
            @Override
            public void onWebViewScrollListener(int y) {
                mCurrentWebViewScrollY = y;
            }

            @Override
            public void onFinish(boolean bool) {
                // bool is true when the web view has no history, so the back button is dimmed.
                ivBack.setAlpha(bool ? 0.3f : 1f);
                ivRefresh.setImageResource(R.drawable.ic_refresh2);
                // After a load finishes the icon reloads the page; while a page loads it becomes a
                // stop button.
                ivRefresh.setOnClickListener(v->detailView.refresh());
            }

            @Override
            public void onPageStartedAction(String url) {
                ivRefresh.setImageResource(R.drawable.ic_close_989faf);
                ivRefresh.setOnClickListener(v->detailView.stopLoading());

                if (TextUtils.equals(mInitUrl, url)) {
                    ivBack.setClickable(false);
                    ivBack.setAlpha(0.3f);
                } else {
                    ivBack.setClickable(true);
                    ivBack.setAlpha(1f);
                }
            }

        });
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Checked on every state change, so the sheet never stays taller than maxHeight.
                if (bottomSheet.getHeight() > maxHeight) {
                    bottomSheet.getLayoutParams().height = maxHeight;
                    bottomSheet.requestLayout();
                }
                if (newState == bottomSheetBehavior.STATE_DRAGGING && mCurrentWebViewScrollY > 0) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
                // Collapsing the sheet redraws the markers.
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    mMap.refreshMarker();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        // With permission already held, the map is created at once; otherwise a non-cancelable
        // dialog offers the permission request or a load without it.
        if (!locationEnable()) {
            initMapListener();
            new AlertDialog.Builder(this).setCancelable(false).setMessage(R.string.location_permission_body_main)
                    .setPositiveButton(android.R.string
                            .ok, new DialogInterface
                            .OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            startPermission();
                        }
                    }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    reqNcovList();
                }
            }).show();
        } else {
            callSuccess();
        }
        // A downward move of more than 100 px from touch-down while expanded hides the sheet;
        // returning true consumes every touch on the handle.
        dragView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                y1 = event.getY();
            }
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                y2 = event.getY();
                if (y2 - y1 > 100 && bottomSheetBehavior.getState() ==
                        BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                }
            }
            return true;
        });
    }

    /**
     * Request code 5 links this request to the methods annotated with 5, which PermissionRequest
     * calls when results arrive.
     */
    private void startPermission() {
        PermissionRequest.with(NcovActivity.this)
                .requestCode(5).permissions("android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION").request();
    }

    /**
     * Also called directly from initView when permission is already held.
     */
    @PermissionGranted(5)
    private void callSuccess() {
        initMapListener();
    }

    @PermissionGranted(5)
    private void callFailed() {
    }

    /**
     * Both fine and coarse location must be granted.
     */
    private boolean locationEnable() {
        return PermissionRequest.hasPermission(this, "android.permission.ACCESS_FINE_LOCATION")
                && PermissionRequest.hasPermission(this,
                "android.permission.ACCESS_COARSE_LOCATION");
    }

    public String encodeParam(String s) {
        return UrlEscapers.urlFragmentEscaper().escape(s);
    }

    /**
     * Routing: from settings only finishes; otherwise the tutorial if "new_feature_view" is unset
     * or true, login for anonymous users, and for the safety-abroad build the main screen for VIPs
     * or the loading screen for others; all other cases open the main screen.
     */
    @OnClick(R.id.iv_close)
    public void onClose() {
        if (mFromSetting) {
            finish();
            return;
        }
        if (PreferenceHelper.with(this).getBoolean("new_feature_view", true)) {
            TutorialActivity.open(this);
        } else if (CommonUtils.isAnonymousUser()) {
            WxLoginActivity.open(this);
        } else {
            if (CommonUtils.isSafetyAbroadApp()) {
                if (PeopleHelper.getInstance().isVip()) {
                    MainActivity.open(this);
                } else {
                    LoadingImportantDataActivity.open(this);
                }
            } else {
                MainActivity.open(this);
            }
        }
        finish();
    }

    /**
     * The back key takes the same routing as the close button.
     */
    @Override
    public void onBackPressed() {
        onClose();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops a pending response from reaching this activity after it is
        // destroyed.
        if (mNcovSubscription != null) {
            mNcovSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * Even when denied the list is still loaded, without a location, along with a notice that
     * functionality is limited.
     */
    @PermissionDenied(5)
    private void callFailure() {
        reqNcovList();
        new AlertDialog.Builder(this).setTitle(R.string.functionality_limited)
                .setCancelable(false).setMessage(R.string.location_permission_denied)
                .setPositiveButton(android.R
                        .string.ok, null).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[]
            grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the results so PermissionRequest can dispatch them to the methods annotated
        // with code 5.
        PermissionRequest.onRequestPermissionsResult(this, requestCode, permissions);
    }

    private void reqNcovList() {
        showLoading();

        // The request runs on the IO scheduler and the result is delivered on the main thread;
        // each call replaces mNcovSubscription.
        mNcovSubscription = HttpHelper.getNcovAPi().getNcovList(ReqParamUtil.getNcovPraem()).compose(RxSchedulers
                .ioToMainTransformer()).subscribe(new Action1<NcovResponse>() {
            @Override
            public void call(NcovResponse ncovResponse) {
                hideLoading();
                if (ncovResponse.success()) {
                    List<NcovModel> data = new ArrayList<>();
                    for (NcovModel model : ncovResponse.getNcovList()) {

                        // Drops places with either coordinate exactly 0; for example (0, 120) is
                        // skipped.
                        if (model.getLatitude() != 0 && model.getLongitude() != 0) {
                            model.setMappingName(MappingHelper.getInstance().getName(model,
                                    NcovActivity.this));
                            data.add(model);
                        }
                    }
                    sortData(data);
                } else {
                    showErrorDialog();
                    Logger.warn(TAG, "get ncov list failed:" + ncovResponse.getErrorMsg());
                }
            }
        }, e -> {
            // A thrown error leads to the same retry dialog as a failed response.
            hideLoading();
            showErrorDialog();
            Logger.warn(TAG, "get ncov list throwable:" + e.toString());
            Logger.error(TAG, e);
            e.printStackTrace();
        });
    }

    /**
     * The whole filtered list and mLocation go to initCluster; the first load then animates to
     * mLocation, and later loads only redraw markers.
     */
    private void sortData(List<NcovModel> datas) {
        List<NcovModel> sortModels = new ArrayList<NcovModel>();
        List<NcovModel> medicalModels = new ArrayList<NcovModel>();
        List<NcovModel> shelterModels = new ArrayList<NcovModel>();
        List<NcovModel> quarantineModels = new ArrayList<NcovModel>();
        mMap.initCluster(datas, mLocation);
        if (!isRefresh) {
            mMap.animateCameraCurrent(mLocation);
        } else {
            mMap.refreshMarks();
        }

    }

    /**
     * mInitUrl is set before loading, so the page start for this URL disables the back button; the
     * marker at pastIndex is then redrawn with a zoom to lat and lng.
     */
    private void showBottomDialog(double lat, double lng, String param, int pastIndex) {
        String url = BASE_URL + param;
        mInitUrl = url;
        detailView.loadUrl(url);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HALF_EXPANDED);
        mMap.refreshSingleMarkerWithZoom(pastIndex, lat, lng);
    }

    @OnClick(R.id.iv_map_locator)
    public void onLocatorClick() {
        // mMap is null until initMapListener runs.
        if (mMap != null) {
            mMap.animateCameraCurrent(mLocation);
        }
    }

    @OnClick(R.id.iv_map_refresh)
    public void onRefreshClick() {
        isRefresh = true;
        mMap.clearMap();
        reqNcovList();
    }

    @OnClick(R.id.iv_back)
    public void onBackClick() {

        detailView.goBack();
    }

    private void showErrorDialog() {
        // Try again repeats reqNcovList; cancel finishes the activity.
        new AlertDialog.Builder(this).setCancelable(false).setMessage(R.string
                .error_get_history_location).setPositiveButton(R.string.try_again,
                (dialog, which) -> reqNcovList()).setNegativeButton(R.string.cancel, (dialog, which) -> {
            finish();
        }).show();
    }

    /**
     * Orders places by ascending distance, comparing the sign of the difference rather than
     * casting it to an int.
     */
    private static class ShootingModelSortByDistance implements Comparator<NcovModel> {

        @Override
        public int compare(NcovModel o1, NcovModel o2) {
            if (o2.getDistance() - o1.getDistance() > 0) {
                return -1;
            }
            if (o2.getDistance() - o1.getDistance() < 0) {
                return 1;
            }
            return 0;
        }

    }

}
