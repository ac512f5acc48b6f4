/*
 * Shows a tracked car's parked position on a map when no tracker hardware is bound, together with
 * a parking photo, floor and place notes, sharing, drive history and a neighbourhood safety badge.
 * The profile is looked up by the id passed to newInstance and is shared by every handler, which
 * edits it and saves it through updateObject. Setup runs in order: onCreateView binds the views
 * and loads the profile, onViewCreated builds the map, and the map's onMapOK callback finishes the
 * map UI and starts the postal code and then neighbourhood lookups. Photo and location detail
 * results come back through onActivityResult with request codes 1001 and 1002.
 */
package com.zenmebex.swiftfinder.component.devicedetail;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.zenmebex.base_core.permission.PermissionDenied;
import com.zenmebex.base_core.permission.PermissionGranted;
import com.zenmebex.base_core.permission.PermissionRequest;
import com.zenmebex.base_core.preference.PreferenceHelper;
import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_model.AppConfigManager;
import com.zenmebex.base_model.Constants;
import com.zenmebex.base_model.DataModel;
import com.zenmebex.base_model.HttpHelper;
import com.zenmebex.base_model.database.SFObjectProfile;
import com.zenmebex.base_model.map.map.ThingsMap;
import com.zenmebex.base_model.util.PlaceReqParamUtil;
import com.zenmebex.base_model.util.ReqParamUtil;
import com.zenmebex.map.MapsUtils;
import com.zenmebex.map.controller.MapboxThingsMap;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseFragment;
import com.zenmebex.swiftfinder.event.ParkingImageDeletedEvent;
import com.zenmebex.swiftfinder.event.ReservedHolder;
import com.zenmebex.swiftfinder.component.PhotoPreviewActivity;
import com.zenmebex.swiftfinder.component.deviceadd.NewSimplyAddDeviceActivity;
import com.zenmebex.swiftfinder.component.drive.history.DriveHistoryListActivity;
import com.zenmebex.swiftfinder.component.helpcenter.GeneralWebViewActivity;
import com.zenmebex.swiftfinder.setting.UserPreferences;
import com.zenmebex.swiftfinder.util.AvatarLoader;
import com.zenmebex.swiftfinder.util.CameraUtil;
import com.zenmebex.swiftfinder.util.CommonUtils;
import com.zenmebex.swiftfinder.util.EventTracker;
import com.zenmebex.swiftfinder.util.RxSchedulers;
import com.zenmebex.swiftfinder.util.ShareUtil;
import com.zenmebex.swiftfinder.view.RoundImageView;
import com.zenmebex.swiftfinder.view.ShootingBottomSheet;

import java.util.Calendar;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;

public class CarLocatorNoDeviceFragment extends BaseFragment implements ThingsMap.ThingsMapCallback {

    private static final String TAG = "CarLocatorNoDeviceFragment";
    /**
     * Argument key under which newInstance stores the object id that onCreateView reads back.
     */
    private static final String DEVICE_ID = "objectId";

    @BindView(R.id.fragmentSFMap) FrameLayout fragmentSFMap;
    @BindView(R.id.layoutMapWrap) RelativeLayout layoutMapWrap;
    @BindView(R.id.imageSatelliteStatus) ImageView imageSatelliteStatus;
    @BindView(R.id.imageMapviewHolder) ImageView imageMapviewHolder;
    @BindView(R.id.imageMapViewZoom) ImageView imageMapViewZoom;
    @BindView(R.id.ll_sheet_root_shooting) LinearLayout ll_sheet_root_shooting;
    @BindView(R.id.iv_take_photo) RoundImageView ivTakePhoto;
    @BindView(R.id.tv_location_details) TextView tvLocationDetails;
    @BindView(R.id.iv_history_location) ImageView ivHistoryLocation;
    @BindView(R.id.iv_share_location) ImageView ivShareLocation;
    @BindView(R.id.tv_buy) TextView tvBuy;
    @BindView(R.id.iv_safety) ImageView iv_safety;
    @BindView(R.id.iv_safety_fg) ImageView iv_safety_fg;
    @BindView(R.id.tv_bound) TextView tvBound;
    @BindView(R.id.tv_bound_description) TextView tvBoundDescription;

    /**
     * Whether the map currently shows satellite imagery; loaded from preferences in onMapOK and
     * flipped by the satellite button.
     */
    private boolean mSatelliteMap = false;
    private ThingsMap mSFMap;

    /**
     * Set by callSuccessSystem when the camera is opened and read by onActivityResult for request
     * 1001, so both must refer to the same capture.
     */
    private Uri mImageUri;
    private String mRandomPicName;
    private Unbinder unbinder;
    private UserPreferences mPreference;
    private ShootingBottomSheet shootingView;
    private boolean isVip;
    /**
     * Profile of the displayed object; handlers change its fields in place and persist each change
     * with updateObject.
     */
    private SFObjectProfile sfObjectProfile;

    static Double Pi = 3.1415926535898;

    /**
     * The fragment must be built here, because onCreateView calls getArguments() without a null
     * check and needs the id stored under DEVICE_ID.
     */
    public static CarLocatorNoDeviceFragment newInstance(String tobjectId) {
        Bundle args = new Bundle();
        args.putString(DEVICE_ID, tobjectId);
        CarLocatorNoDeviceFragment fragment = new CarLocatorNoDeviceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_car_locator_no_device, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The id comes from newInstance; the profile found here is used without null checks
        // everywhere below.
        String tobjectId = getArguments().getString(DEVICE_ID);
        sfObjectProfile = DataModel.getInstance().getSfObjectHelper().getSFObjectById(tobjectId);
        boolean show_drive_history = PreferenceHelper.getInstance(getContext()).getBoolean("show_drive_history", true);
        // Decides whether the drive history query covers the last 30 days or only today.
        isVip = PreferenceHelper.getInstance(getContext()).getBoolean("debug_show_more_history", true);
        // The preference is cleared once the tutorial has been shown, so the history request runs
        // on each view creation only until that happens.
        if (show_drive_history) {
            reqDriveHistory();
        }

        return view;
    }

    /**
     * Queries today's drive history and shows the tutorial pointer on the history icon only when
     * at least one drive comes back; failures are only logged.
     */
    private void reqDriveHistory() {
        // The range ends at 23:59:59 of the current day; for a non VIP the same calendar is then
        // moved back to 00:00:00 of that day.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        long end_time = calendar.getTimeInMillis();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        // The 30L keeps the product in long arithmetic: 30 * 24 * 3600 * 1000 = 2,592,000,000,
        // which exceeds the int maximum of 2,147,483,647.
        long start_time = isVip ? end_time - 30L * 24 * 3600 * 1000 : calendar.getTimeInMillis();
        addSubscription(HttpHelper.getApiService()
                .getDriveHistory(ReqParamUtil.getDriveHistoryParam(sfObjectProfile.getObjectId(),
                        start_time, end_time))
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(response -> {
                    if (response.success()) {
                        if (response.getSfDriveList().size() != 0) {
                            showTutorials();
                        }
                    } else {
                        Logger.logError(TAG, "get drive history failed " + response.getErrorMsg());
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    Logger.logError(TAG, "get drive history exception " + throwable.toString());
                }));
    }

    /**
     * Marks the tutorial as seen right after showing it, so reqDriveHistory is skipped the next
     * time the view is created.
     */
    private void showTutorials() {
        CommonUtils.showTutorial(getActivity(), ivHistoryLocation, R.string.tap_view_dh);
        PreferenceHelper.getInstance(getActivity()).putBoolean("show_drive_history", false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initMap must run here, before onResume, because onResume and onPause call mSFMap without
        // a null check.
        initBuyView();
        initMap();
        setShareeViewStatus();
    }

    @Override
    public void onResume() {
        // Location updates run only while the fragment is resumed and are stopped again in
        // onPause.
        mSFMap.startLocationUpdates();
        // Location services are checked on every resume, so the share button follows setting
        // changes made while the screen was away.
        if (!com.zenmebex.swiftfinder.util.CommonUtils.isLocationEnabled(getContext())) {
            ivShareLocation.setClickable(false);
            ivShareLocation.setImageDrawable(
                    getDrawable(R.drawable.location_share_disable));
        } else {
            ivShareLocation.setClickable(true);
            ivShareLocation.setImageDrawable(
                    getDrawable(R.drawable.location_share_enable));
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        mSFMap.stopLocationUpdates();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // shootingView exists only after onMapOK, so it may still be null if the map never became
        // ready.
        if (shootingView != null) {
            shootingView.release();
        }
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        // The map lives until the fragment is destroyed, not just its view, and is disconnected
        // here.
        if (mSFMap != null) {
            mSFMap.disconnect();
        }
        super.onDestroy();
    }

    private void initBuyView() {
        if (AppConfigManager.getInstance().isShopEntryOpen()) {
            tvBuy.setVisibility(View.VISIBLE);
        } else {
            tvBuy.setVisibility(View.GONE);
        }
    }

    /**
     * Sharees get no bind action: the bind button is hidden and the description is centred in the
     * freed space.
     */
    private void setShareeViewStatus() {
        if (sfObjectProfile.isSharee()) {
            tvBound.setVisibility(View.GONE);
            tvBoundDescription.setGravity(Gravity.CENTER);
        }
    }

    @OnClick(R.id.iv_share_location)
    public void onShareLocationClick() {
        EventTracker.trackEvent("click_status", "CarLocatorNoDeviceFragment", "shareLocation");
        // Shares the last position saved in the profile, not the device's live location.
        ShareUtil.shareLocation(mActivity, sfObjectProfile.getObjectName(),
                sfObjectProfile.getLastSeenLat(), sfObjectProfile.getLastSeenLon());
    }

    @OnClick(R.id.tv_bound)
    public void onTvBound() {
        EventTracker.trackEvent("click_status", "CarLocatorNoDeviceFragment", "bind");
        com.zenmebex.swiftfinder.component.deviceadd.NewSimplyAddDeviceActivity
                .openFromCarNoDevice(getContext(), true, sfObjectProfile.getObjectId(), 1);
    }

    /**
     * With no stored picture name the camera flow starts; otherwise the existing picture opens in
     * the preview screen.
     */
    @OnClick(R.id.iv_take_photo)
    public void onIvTakePhotoClick() {
        if (TextUtils.isEmpty(sfObjectProfile.getParkingPictureNameUUID())) {
            openImageIntent();
        } else {
            PhotoPreviewActivity.open(mActivity, sfObjectProfile.getObjectId(), "parkingPicName");
        }
    }

    @OnClick(R.id.tv_location_details)
    public void onTvLocationDetailsClick() {
        EventTracker.trackEvent("click_status", "CarLocatorNoDeviceFragment", "locationDetails");
        // The chosen floor and place return through onActivityResult with request code 1002.
        LocationDetailsActivity.open4Result(this, 1002, sfObjectProfile.getLastSeenFloor(),
                sfObjectProfile.getLastSeenPlace());
    }

    @OnClick(R.id.location_detail_camera)
    public void onLocationDetailCameraClick() {
        openImageIntent();
    }

    @OnClick(R.id.iv_history_location)
    public void onLocationHistoryClick() {
        DriveHistoryListActivity.open(getContext(), sfObjectProfile.getObjectId());
    }

    @OnClick(R.id.imageSatelliteStatus)
    public void onImageSatelliteStatus() {
        // The choice is tracked, applied to the map if it exists, shown on the button and saved so
        // onMapOK can restore it later.
        mSatelliteMap = !mSatelliteMap;
        EventTracker.trackToggle("click_status", TAG, "satellite", mSatelliteMap);
        if (mSFMap != null) {
            // Map type 2 is used while satellite is on and 1 otherwise, the same mapping onMapOK
            // applies.
            mSFMap.setMapType(mSatelliteMap ? 2 : 1);
        }
        imageSatelliteStatus.setImageResource(
                mSatelliteMap ? R.drawable.ic_satellite_on : R.drawable.ic_satellite_off);
        mPreference.setSatelliteOn(mSatelliteMap);
    }

    @OnClick(R.id.imageMapViewZoom)
    public void onImageMapViewZoom() {
        EventTracker.trackEvent("click_status", "CarLocatorNoDeviceFragment", "mapViewZoom");
        mSFMap.zoomMap();
    }

    @OnClick(R.id.imageMapviewHolder)
    public void onImageMapviewHolder() {
        // Requires the host activity to be ParkingDetailsActivity; any other host makes this cast
        // throw.
        final ParkingDetailsActivity parkingDetailsActivity = ((ParkingDetailsActivity) mActivity);
        parkingDetailsActivity.expandMap(imageMapviewHolder);
    }

    @OnClick(R.id.tv_buy)
    public void buyClick() {
        EventTracker.trackEvent("click_status", "shop", "carDetail");
        GeneralWebViewActivity
                .open(getActivity(), getString(R.string.shop), Constants.getShopUrl("carDetailPage"));
    }

    /**
     * A deleted parking picture sets the photo slot back to its placeholder.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ParkingImageDeletedEvent event) {
        Glide.with(this).load(R.drawable.take_photo_placeholder).into(ivTakePhoto);
    }

    /**
     * Receiving this event starts the same camera permission flow as the photo buttons.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReservedHolder holder) {
        openImageIntent();
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    /**
     * The result goes to the location permission helper, which loads the map when it succeeds, and
     * also to PermissionRequest for the camera request with code 3.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults){
        CommonUtils.onLocationPermissionResult(getContext(), requestCode, permissions,
                grantResults, () -> {
                    mSFMap.getMapAsync();
                });
        PermissionRequest.onRequestPermissionsResult(this, requestCode, permissions);
    }

    /**
     * Runs once camera and storage permissions are granted for request code 3; it opens the camera
     * with request code 1001 and keeps the image URI and random file name that the result handler
     * needs.
     */
    @PermissionGranted(requestCode = 3)
    private void callSuccessSystem() {
        Map<String, String> map = CameraUtil.openCamera(this, 1001);
        mImageUri = Uri.parse(map.get("imageUri"));
        mRandomPicName = map.get("randomPicName");
    }

    /**
     * Runs when request code 3 is denied and only shows an error toast.
     */
    @PermissionDenied(requestCode = 3)
    private void callFailureSystem() {
        showToast(getString(R.string.camera_error2));
    }

    private void initDeviceInfo() {
        AvatarLoader.loadParkingPicture(getContext(), ivTakePhoto, sfObjectProfile);
    }

    /**
     * Only requests permissions; the camera is opened by callSuccessSystem once they are granted.
     */
    private void openImageIntent() {
        PermissionRequest.with(this).requestCode(3)
                .permissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request();
    }

    /**
     * The map starts centred on the profile's last seen coordinates, and getMapAsync runs only
     * after location permission is confirmed, either here or in onRequestPermissionsResult.
     */
    private void initMap() {
        initDeviceInfo();
        mPreference = UserPreferences.getInstance(getContext());
        mSFMap = new MapboxThingsMap();
        mSFMap.init(R.id.fragmentSFMap, this, true, sfObjectProfile.getLastSeenLat(),
                sfObjectProfile.getLastSeenLon());

        CommonUtils.checkLocationPermission(mActivity, () -> {
            mSFMap.getMapAsync();
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored and nothing in the profile changes.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    Uri imageUri;
                    // With no returned data, or data without a URI, the result counts as a camera
                    // capture and the URI saved when the camera opened is used.
                    boolean isCamera = true;
                    if (data != null && data.getData() != null) {
                        String action = data.getAction();
                        // A returned URI counts as a camera shot only if the action is
                        // ACTION_IMAGE_CAPTURE; otherwise that URI is treated as a picked image.
                        isCamera =
                                action != null && action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
                    }
                    if (isCamera) {
                        imageUri = mImageUri;
                    } else {
                        imageUri = data.getData();
                    }
                    Glide.with(this).load(imageUri).placeholder(R.drawable.take_photo_placeholder)
                            .into(ivTakePhoto);
                    // The image is copied under the random name from callSuccessSystem, and that
                    // name is stored as the profile's parking picture before the upload request.
                    CommonUtils.copyUriToStorage(mRandomPicName, imageUri);
                    sfObjectProfile.setParkingPictureNameUUID(mRandomPicName);
                    updateObject(sfObjectProfile);
                    reqUpdateParkingImage();
                    break;
                case 1002:
                    // Floor and place are both taken from the result, saved to the profile and
                    // shown together in the location details text.
                    if (data != null) {
                        String floor = data.getStringExtra("floor");
                        String locationDetails =
                                data.getStringExtra("location_details");
                        sfObjectProfile.setLastSeenFloor(floor);
                        sfObjectProfile.setLastSeenPlace(locationDetails);
                        updateObject(sfObjectProfile);
                        tvLocationDetails.setText(getString(R.string.location_details,
                                floor, locationDetails));
                    }
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Converts degrees to radians using the Pi field.
     */
    private static Double angToRad(Double x) {
        return x * Pi / 180;
    }

    /**
     * 计算方位角
     *
     * @param lat1 本地纬度
     * @param long1 本地经度
     * @param lat2 目标纬度
     * @param long2 目标经度
     */
    public static double azimuth(Double lat1, Double long1, Double lat2, Double long2) {
        // Uses the mean latitude to scale the longitude difference by its cosine, so east west
        // distances shrink toward the poles.
        Double lat = (lat1 + lat2) / 2;
        Double ang = 0.0;
        // Equal latitudes would divide by zero, so the bearing is set directly: 270 when the
        // target lies at a smaller longitude, otherwise 90.
        if (lat1 - lat2 == 0) {
            ang = long2 < long1 ? 270.0 : 90.0;
        } else {
            // For example from (0, 0) to (1, 1): atan((0 - 1) * cos(0.5°) / (0 - 1)) gives about
            // 45, and neither correction applies, so the result is about 45.
            ang = Math.atan((long1 - long2) * Math.cos(angToRad(lat)) / (lat1 - lat2)) * 180 / Pi;
        }

        // atan only covers -90 to 90 degrees, so a target south of the start is moved to the
        // opposite half; from (1, 0) to (0, 0) the atan term is 0 and the result becomes 180.
        if (lat1 > lat2) {
            ang = ang + 180;
        }
        // Negative angles are wrapped so the result lies in [0, 360).
        if (ang < 0) {
            ang = ang + 360;
        }
        return ang;
    }

    @Override
    public void onMapOK() {
        // Restores the saved satellite choice once the map is ready, because setMapType has no
        // ready map to act on before this callback.
        mSatelliteMap = mPreference.isSatelliteOn();
        mSFMap.setMapType(
                mSatelliteMap ? 2 : 1);
        imageSatelliteStatus.setImageResource(
                mSatelliteMap ? R.drawable.ic_satellite_on : R.drawable.ic_satellite_off);
        displayTargetObjectMarker();
        mSFMap.startLocationUpdates();
        // Created only here, so onMapClick and onDestroyView must allow it to be null before the
        // map is ready.
        shootingView = new ShootingBottomSheet(getContext(), mSFMap, ll_sheet_root_shooting,
                mSFMap.getCurrLocation(), null, true,
                null);
        // Starts the postal code to neighbourhood chain for the current location, which decides
        // the safety badge.
        reqPostalCode(mSFMap.getCurrLocation());
    }

    @Override
    public void onMapClick(double lat, double lon) {
        // Taps made before onMapOK has created the shooting sheet are dropped.
        if (shootingView != null) {
            shootingView.handleMapClick(lon, lat);
        }
    }

    /**
     * Puts the target marker at the map's current location, removes any target circle and moves
     * the camera there.
     */
    private void displayTargetObjectMarker() {
        Location targetLatLng = mSFMap.getCurrLocation();
        mSFMap.displayTargetMarker(targetLatLng);
        mSFMap.removeTargetCircle();
        mSFMap.moveCamera(targetLatLng);
    }

    private Drawable getDrawable(int id) {
        return ContextCompat.getDrawable(mActivity, id);
    }

    /**
     * The picture changed flag is saved as true before the request, and only a successful response
     * clears it; a failed response or an error leaves it true and saves the profile again.
     */
    private void reqUpdateParkingImage() {
        sfObjectProfile.setIsParkingPictureChanged(true);
        updateObject(sfObjectProfile);
        addSubscription(Observable.create((Observable.OnSubscribe<Object>) emitter -> {
            emitter.onNext(sfObjectProfile.getObjectId());
        }).flatMap(s -> HttpHelper.getApiService()
                .updateParkingImage(ReqParamUtil.getUpdateParkingImageParam((String) s)))
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe((response) -> {
                    if (!response.success()) {
                        sfObjectProfile.setIsParkingPictureChanged(true);
                    } else {
                        sfObjectProfile.setIsParkingPictureChanged(false);
                    }
                    updateObject(sfObjectProfile);
                }, throwable -> {
                    sfObjectProfile.setIsParkingPictureChanged(true);
                    updateObject(sfObjectProfile);
                }));
    }

    private void updateObject(SFObjectProfile sfObjectProfile) {
        DataModel.getInstance().getSfObjectHelper().saveSfObject(sfObjectProfile);
    }

    /**
     * Without a location nothing is requested and the safety badge keeps its layout state.
     */
    private void reqPostalCode(Location location) {
        if (location == null) {
            return;
        }
        // Geocoding runs inside the Observable so it happens off the main thread; any exception
        // becomes onError instead of crashing.
        addSubscription(Observable.create((Observable.OnSubscribe<Object>) emitter -> {
            try {
                String code = MapsUtils
                        .getPostcodeWithContext(getContext(), location.getLatitude(),
                                location.getLongitude());
                emitter.onNext(code);
            } catch (Exception e) {
                emitter.onError(e);
            }
        }).compose(RxSchedulers.ioToMainTransformer()).subscribe(s -> {
            reqNhInfo((String) s, location);
        }, throwable -> {
            // If the postal code can't be found, the neighbourhood lookup still runs with an empty
            // code and the location.
            reqNhInfo("", location);
            throwable.printStackTrace();
        }));
    }

    private void reqNhInfo(String postalCode, Location location) {
        addSubscription(HttpHelper.getApiService()
                .getNeighbourhoodByCode(PlaceReqParamUtil.getNhParam(postalCode, location))
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(response -> {
                    if (response.success() && response.getNeighbourhood() != null) {
                        int safetyLevel = response.getNeighbourhood().getSafetyLevel();
                        // Only levels of 2 and above show the badge, tinted per level; for example
                        // level 3 shows it with level 3's colour, while level 1 hides it.
                        if (safetyLevel >= 2) {
                            iv_safety.setVisibility(View.VISIBLE);
                            iv_safety.setBackgroundTintList(
                                    CommonUtils.getLevelColorStateList(getContext(), safetyLevel));
                            iv_safety_fg.setVisibility(View.VISIBLE);
                        } else {
                            iv_safety.setVisibility(View.GONE);
                            iv_safety_fg.setVisibility(View.GONE);
                        }
                    } else {
                        Logger.logError(TAG, "get neighbourhood failed " + response.getErrorMsg());
                        iv_safety.setVisibility(View.GONE);
                        iv_safety_fg.setVisibility(View.GONE);
                    }
                }, throwable -> {
                    iv_safety.setVisibility(View.GONE);
                    iv_safety_fg.setVisibility(View.GONE);
                    Logger.logException(TAG, throwable);
                }));
    }
}
