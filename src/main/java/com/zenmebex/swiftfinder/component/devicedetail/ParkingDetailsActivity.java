/*
 * Shows the detail screen for one saved object and its BLE tag. The object's profile is looked up
 * by the id in the launch intent, and the screen is built around it. On resume, when the
 * shouldUpdateViewPager flag is set (by initData or an UpdateCarEvent), the feature list is
 * rebuilt from the profile, and the pager and the indicator are rebuilt from that list. BLE events
 * refresh the signal bar. Public methods let other code expand the map area and drive the compass
 * and distance views. The overflow menu leads to edit, settings, tutorials, buy, device details,
 * or a server delete or unshare that clears local data and closes the screen.
 */
package com.zenmebex.swiftfinder.component.devicedetail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenmebex.base_core.preference.PreferenceHelper;
import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_model.DataModel;
import com.zenmebex.base_model.HttpHelper;
import com.zenmebex.base_model.bean.AccountListBean;
import com.zenmebex.base_model.database.SFObjectProfile;
import com.zenmebex.base_model.event.UpdateCarEvent;
import com.zenmebex.base_model.util.ReqParamUtil;
import com.zenmebex.bus_ble.BlueToothHelper;
import com.zenmebex.bus_ble.ble.BleDevice;
import com.zenmebex.bus_ble.event.BleObjectEvent;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseActivity;
import com.zenmebex.swiftfinder.base.BaseView;
import com.zenmebex.swiftfinder.component.CreateCarActivity;
import com.zenmebex.swiftfinder.component.PhotoPreviewActivity;
import com.zenmebex.swiftfinder.component.drive.DriveRecordsFragment;
import com.zenmebex.swiftfinder.component.partner.tutorials.charger.TutorialsCarLocatorActivity;
import com.zenmebex.swiftfinder.dialog.BottomListDialog;
import com.zenmebex.swiftfinder.util.AlertDialogHelper;
import com.zenmebex.swiftfinder.util.AvatarLoader;
import com.zenmebex.swiftfinder.util.CommonUtils;
import com.zenmebex.swiftfinder.util.DistanceUtil;
import com.zenmebex.swiftfinder.util.EventTracker;
import com.zenmebex.swiftfinder.util.RxSchedulers;
import com.zenmebex.swiftfinder.util.StorageUtil;
import com.zenmebex.swiftfinder.view.FeaturePagerAdapter;
import com.zenmebex.swiftfinder.view.CompassView;
import com.zenmebex.swiftfinder.view.indicator.IndicatorAdapter;
import com.zenmebex.swiftfinder.view.indicator.TrackIndicatorView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;

/**
 * Serves as the BaseView for this screen. The layout, the status bar setup and the init hooks come
 * from the BaseActivity overrides below.
 */
public class ParkingDetailsActivity extends BaseActivity implements BaseView{

    /**
     * Intent extra key under which open() stores the object id that initView reads back.
     */
    public static final String DEVICE_ID = "parking_details_activity_ble_object";

    private static final String TAG = "ParkingDetailsActivity";

    /**
     * Feature keys. They are the entries of mFeaturesList and the case labels that pick each
     * page's fragment and tab icons.
     */
    public static final String CAR_VOLTAGE = "car_voltage"; //电池，汽车电池电量显示
    public static final String CAR_FM = "car_fm";   //支持汽车的FM
    public static final String CAR_LOCATOR = "car_locator"; //车定位
    public static final String CAR_LOCATION_NO_DEVICE = "car_location_no_device";
    public static final String SHARE = "share";
    public static final String DRIVE = "drive";

    public static final int REQUEST_CAMERA = 1001;

    public static final int REQUEST_ADD_LOCATION_DETAILS = 1002;

    /**
     * Request code that onActivityResult checks before refreshing the name and avatar.
     */
    public static final int REQUEST_EDIT_LEF_CAR_CHARGER = 1003;


    @BindView(R.id.layoutImage)
    RelativeLayout layoutImage;
    @BindView(R.id.textDeviceName)
    TextView tvDeviceName;
    @BindView(R.id.trackView)
    TrackIndicatorView trackView;
    @BindView(R.id.vp_container)
    ViewPager viewPager;
    @BindView(R.id.imageDevice)
    ImageView imageDevice;
    @BindView(R.id.progressSignalStrength)
    ProgressBar progressSignalStrength;
    @BindView(R.id.edit_layout)
    RelativeLayout editLayout;
    @BindView(R.id.frameLayoutRoot)
    FrameLayout frameLayoutRoot;
    @BindView(R.id.status_bar_placeholder)
    RelativeLayout statusBarPlaceholder;
    @BindView(R.id.layoutMain)
    LinearLayout layoutMain;
    @BindView(R.id.imageClose)
    ImageView ivClose;
    @BindView(R.id.imageEdit)
    ImageView ivEdit;
    @BindView(R.id.compass_view)
    CompassView compassView;
    @BindView(R.id.tv_meters)
    TextView tvMeters;
    @BindView(R.id.tv_unit)
    TextView tvUnit;


    /**
     * Records whether the status bar placeholder is shown (API 21 and up). expandMap uses it to
     * decide whether the status bar height must be subtracted from the layout height.
     */
    private boolean mUseStatusBarPlacehoder = true;
    private int mStatusBarHeightPixel = 0;
    /**
     * Toggled on each expandMap call, so the next call knows whether to collapse or expand.
     */
    private boolean mMapViewExpanded = false;
    /**
     * Filled in initView with the full display size and read by expandMap for heightPixels and
     * density.
     */
    private DisplayMetrics mDisplayMetrics = new DisplayMetrics();


    /**
     * Sizes in dp that expandMap multiplies by the display density to get the pixel offset.
     */
    private static final int IMAGE_LAYOUT_HEIGHT = 250;
    private static final int PROGRESS_BAR_HEIGHT = 6;
    private static final int EDIT_ACTION_LAYOUT_HEIGHT = 40;

    /**
     * Ordered feature keys. The pager, the indicator adapter, the icon lookups and the overflow
     * menu all read it, and updateViewPager replaces it on each rebuild.
     */
    private List<String> mFeaturesList = new ArrayList();

    private SFObjectProfile sfObjectProfile;


    private int mChannel;
    private boolean mIsSupportFm;


    /**
     * Set by initData and by UpdateCarEvent, and consumed in onResume, so pages are rebuilt at
     * most once per resume.
     */
    private boolean shouldUpdateViewPager = false;

    /**
     * Starts this activity for one object. The id travels under DEVICE_ID and is resolved to a
     * profile in initView.
     */
    public static void open(Context context, String objectId) {
        Intent intent = new Intent(context, ParkingDetailsActivity.class);
        intent.putExtra(DEVICE_ID, objectId);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_parking_details;
    }

    @Override
    protected void initTitle() {

    }

    @Override
    protected boolean setStatusBar() {
        return true;
    }

    @Override
    protected void initView() {
        // On API 21 and up, the placeholder takes the status bar's height and the top action
        // layout is pushed down by the same amount, so its buttons are not covered.
        mStatusBarHeightPixel = CommonUtils.getStatusBarHeight(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mUseStatusBarPlacehoder = true;
            ((ViewGroup.MarginLayoutParams) statusBarPlaceholder.getLayoutParams()).height = mStatusBarHeightPixel;
            ((ViewGroup.MarginLayoutParams) editLayout.getLayoutParams()).topMargin = mStatusBarHeightPixel;
        } else {
            ((ViewGroup.MarginLayoutParams) editLayout.getLayoutParams()).topMargin = 0;
            statusBarPlaceholder.setVisibility(View.GONE);
            mUseStatusBarPlacehoder = false;
        }
        // full display size, system bars included
        getWindowManager().getDefaultDisplay().getRealMetrics(mDisplayMetrics);

        // Everything else in the activity dereferences sfObjectProfile, so this lookup must run
        // before any other method uses it.
        String deviceId = getIntent().getStringExtra(DEVICE_ID);
        sfObjectProfile = DataModel.getInstance().getSfObjectHelper().getSFObjectById(deviceId);
    }


    @Override
    protected void initData() {
        // Pages are not built here. The flag defers the first build to onResume, where
        // updateViewPager runs.
        this.shouldUpdateViewPager = true;
    }


    private void initIndicator() {
        // The adapter reads mFeaturesList on every call. Building it after the list is final keeps
        // tab count and pages in step with the pager.
        trackView.setAdapter(new IndicatorAdapter() {
            @Override
            public int getCount() {
                return mFeaturesList.size();
            }

            @Override
            public View getView(int position, @Nullable ViewGroup parent) {
                // Each tab is a plain ImageView with 20px padding, showing the normal icon until
                // it is highlighted.
                ImageView imageView = new ImageView(ParkingDetailsActivity.this);
                imageView.setImageResource(getIconNormal(mFeaturesList.get(position)));
                imageView.setPadding(20, 20, 20, 20);
                return imageView;
            }

            @Override
            public View getBottomLine() {
                View view = new View(ParkingDetailsActivity.this);
                view.setBackgroundColor(Color.WHITE);
                // The moving underline is a white bar 80px wide and 5px tall.
                view.setLayoutParams(new ViewGroup.LayoutParams(80, 5));
                return view;
            }

            // Swaps the tab to its selected icon. restoreLineIndicator below puts the normal icon
            // back.
            @Override
            public void highLineIndicator(View v, int position) {
                ((ImageView) v).setImageResource(getIconSelect(mFeaturesList.get(position)));
            }

            @Override
            public void restoreLineIndicator(View v, int position) {
                ((ImageView) v).setImageResource(getIconNormal(mFeaturesList.get(position)));
            }
        }, viewPager);

    }

    /**
     * Maps a feature key to its selected-state drawable. Both locator keys and any unknown key use
     * the home icon.
     */
    private int getIconSelect(String featureName) {
        int imageSelect = 0;
        switch (featureName) {
            case CAR_LOCATOR:
                imageSelect = R.drawable.ic_home_select;
                break;
            case CAR_VOLTAGE:
                imageSelect = R.drawable.ic_battery_select;
                break;
            case CAR_FM:
                imageSelect = R.drawable.ic_fm_select;
                break;
            case SHARE:
                imageSelect = R.drawable.ic_share_select;
                break;
            case DRIVE:
                imageSelect = R.drawable.ic_drive_select;
                break;
            case CAR_LOCATION_NO_DEVICE:
                imageSelect = R.drawable.ic_home_select;
                break;
            default:
                imageSelect = R.drawable.ic_home_select;
                break;
        }
        return imageSelect;

    }

    /**
     * Same mapping as getIconSelect, but for the unselected drawables. Keeping both switches in
     * step matters, or a tab would change shape on selection.
     */
    private int getIconNormal(String featureName) {
        int imageNormal = 0;
        switch (featureName) {
            case CAR_LOCATOR:
                imageNormal = R.drawable.ic_home_normal;
                break;
            case CAR_VOLTAGE:
                imageNormal = R.drawable.ic_battery_normal;
                break;
            case CAR_FM:
                imageNormal = R.drawable.ic_fm_normal;
                break;
            case SHARE:
                imageNormal = R.drawable.ic_share_normal;
                break;
            case DRIVE:
                imageNormal = R.drawable.ic_drive_normal;
                break;
            case CAR_LOCATION_NO_DEVICE:
                imageNormal = R.drawable.ic_home_normal;
                break;
            default:
                imageNormal = R.drawable.ic_home_normal;
                break;
        }
        return imageNormal;

    }


    /**
     * Appends DRIVE (only for an owner, and only when the debug_enable_drive preference is true)
     * and then SHARE after the profile's features. One fragment is made per entry. Example:
     * features [car_locator, car_voltage] for an owner with drive enabled become [car_locator,
     * car_voltage, drive, share], giving four pages.
     */
    private void initViewPager() {

        List<Fragment> fragmentList = new ArrayList();
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(this);
        boolean enableDrive = preferenceHelper.getBoolean("debug_enable_drive", false);

        if (!sfObjectProfile.isSharee() && enableDrive) {
            mFeaturesList.add(DRIVE);
        }
        mFeaturesList.add(SHARE);
        for (int i = 0; i < mFeaturesList.size(); i++) {
            fragmentList.add(initializationFragment(mFeaturesList.get(i)));
        }

        // Keeps up to two pages on each side of the current one alive, so nearby fragments are not
        // rebuilt when swiping.
        viewPager.setOffscreenPageLimit(2);
        // Clears the old page views before a new adapter is set, since this runs again on each
        // rebuild.
        viewPager.removeAllViewsInLayout();
        viewPager.setAdapter(new FeaturePagerAdapter(getSupportFragmentManager(), fragmentList));


    }

    /**
     * Builds the page for one feature key. Every page gets the object id, DRIVE also passes true,
     * and any unrecognised key falls back to the no-device locator page.
     */
    private Fragment initializationFragment(String featureName) {
        Fragment fragment = null;
        switch (featureName) {
            case CAR_LOCATOR:
                fragment = CarLocatorFragment.newInstance(sfObjectProfile.getObjectId());
                break;
            case CAR_VOLTAGE:
                fragment = VoltageFragment.newInstance(sfObjectProfile.getObjectId());
                break;
            case CAR_FM:
                fragment = FmFragment.newInstance(sfObjectProfile.getObjectId());
                break;
            case SHARE:
                fragment = TagShareFragment.newInstance(sfObjectProfile.getObjectId());
                break;
            case DRIVE:
                fragment = DriveRecordsFragment.newInstance(sfObjectProfile.getObjectId(), true);
                break;
            case CAR_LOCATION_NO_DEVICE:
                fragment = CarLocatorNoDeviceFragment.newInstance(sfObjectProfile.getObjectId());
                break;
            default:
                fragment = CarLocatorNoDeviceFragment.newInstance(sfObjectProfile.getObjectId());
                break;
        }
        return fragment;
    }


    /**
     * Refreshes the name and the avatar from sfObjectProfile. It runs on every resume and after an
     * edit result.
     */
    private void initDeviceInfo() {
        tvDeviceName.setText(sfObjectProfile.getObjectName());
        AvatarLoader.loadImage(getApplicationContext(), imageDevice, sfObjectProfile);
    }


    @Override
    protected void onResume() {
        super.onResume();
        initDeviceInfo();

        // Checked on every resume. If location is off, the dialog's positive button opens the
        // system location settings, and the negative button does nothing.
        if (!CommonUtils.isLocationEnabled(this)) {
            AlertDialogHelper.showDialog(this, R.string.location_permission_title, R.string.location_permission_body, new AlertDialogHelper.DialogClickListener() {
                @Override
                public void onPositiveButtonClick() {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                }

                @Override
                public void onNegativeButtonClick() {

                }
            });
        }

        // The flag is cleared after the rebuild, so later resumes skip it until initData or an
        // UpdateCarEvent sets it again.
        if (shouldUpdateViewPager) {
            updateViewPager();
            shouldUpdateViewPager = false;
        }

    }

    /**
     * Runs on the main thread because it touches the progress bar. Events for other objects are
     * ignored by comparing object ids.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateEvent(BleObjectEvent event) {
        if (event.getObjectId().equals(sfObjectProfile.getObjectId())) {
            updateSingleStrength();
        }
    }

    /**
     * Only marks the pages as stale. The rebuild happens at the next onResume, not while this
     * event is delivered.
     */
    @Subscribe
    public void onUpdateCarEvent(UpdateCarEvent event) {
        shouldUpdateViewPager = true;
    }


    /**
     * Features are copied into a new list, so the DRIVE and SHARE appended later do not change the
     * profile's own list. A missing or empty feature list yields just CAR_LOCATION_NO_DEVICE.
     * mIsSupportFm is taken before initViewPager adds entries, and the pager and indicator come
     * last because both read the final list.
     */
    private void updateViewPager() {

        if (sfObjectProfile.getExtendedAttributes() != null && sfObjectProfile.getExtendedAttributes().getFeatures() != null && sfObjectProfile.getExtendedAttributes().getFeatures().size() > 0) {
            mFeaturesList = new ArrayList<>(sfObjectProfile.getExtendedAttributes().getFeatures());
        } else {
            mFeaturesList = new ArrayList<>();
            mFeaturesList.add(CAR_LOCATION_NO_DEVICE);
        }
        updateSingleStrength();

        if (mFeaturesList != null) {
            mIsSupportFm = mFeaturesList.contains(CAR_FM);
        }
        initViewPager();
        initIndicator();

    }


    /**
     * Every click is logged through EventTracker before acting. The close button ends the
     * activity, the image opens a photo preview, and edit opens the overflow menu.
     */
    @OnClick({R.id.imageClose, R.id.imageDevice, R.id.imageEdit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageClose:
                EventTracker.logEvent("click_status","ParkingDetailsActivity","close");
                finish();
                break;
            case R.id.imageDevice:
                EventTracker.logEvent("click_status","ParkingDetailsActivity","showImage");
                PhotoPreviewActivity.open(this, sfObjectProfile.getObjectId(), "picName");
                break;
            case R.id.imageEdit:
                EventTracker.logEvent("click_status","ParkingDetailsActivity","more");
                showBottomDialog();
                break;
            default:
                break;
        }
    }

    /**
     * With no BLE device for this object, the bar is emptied and gets the default drawable.
     */
    public void updateSingleStrength() {
        BleDevice bleDevice = BlueToothHelper.getInstance().getDevice(sfObjectProfile.getObjectId());
        if (bleDevice == null) {
            progressSignalStrength.setProgress(0);
            progressSignalStrength.setProgressDrawable(ContextCompat.getDrawable(this, R.drawable.bar_color));
            return;
        }

        // connection state of the device
        switch (bleDevice.getConnectState()) {
            // Connection states 0 and 1 both show an empty bar. Values other than 0, 1 and 2 leave
            // the bar as it was.
            case 0:
                progressSignalStrength.setProgress(0);
                progressSignalStrength.setProgressDrawable(ContextCompat.getDrawable(this, R.drawable.bar_color));
                break;
            case 1:
                progressSignalStrength.setProgress(0);
                progressSignalStrength.setProgressDrawable(ContextCompat.getDrawable(this, R.drawable.bar_color));
                break;
            case 2:
                // Only state 2 shows a level: CommonUtils.estimateSignalPercent turns the RSSI
                // into a percent, and the proximity picks the color. CLOSE and MEDIUM get their
                // own drawables, and any other proximity gets the default.
                progressSignalStrength.setProgress(CommonUtils.estimateSignalPercent(bleDevice.getRssi()));
                switch (bleDevice.getSignal().getProximity()) {
                    case CLOSE:
                        progressSignalStrength.setProgressDrawable(ContextCompat.getDrawable(this, R.drawable.bar_color_close));
                        break;
                    case MEDIUM:
                        progressSignalStrength.setProgressDrawable(ContextCompat.getDrawable(this, R.drawable.bar_color_medium));
                        break;
                    default:
                        progressSignalStrength.setProgressDrawable(ContextCompat.getDrawable(this, R.drawable.bar_color));
                        break;
                }
                break;
        }
    }


    /**
     * Builds the menu entries in order: Edit (owners only), Tutorials, Settings (when CAR_VOLTAGE
     * is a feature), Buy (when the device has a buy link), Device details (when a BLE device
     * exists), then Unshare or Delete. The click handler matches the tapped text against these
     * same strings.
     */
    public void showBottomDialog() {
        boolean isSharee = sfObjectProfile.isSharee();
        BleDevice bleDevice = BlueToothHelper.getInstance().getDevice(sfObjectProfile.getObjectId());

        final List<String> mList = new ArrayList<>();

        if (!isSharee) {
            mList.add(getString(R.string.edit));
        }

        mList.add(getString(R.string.take_tutorials));

        if (mFeaturesList.contains(CAR_VOLTAGE)) {
            mList.add(getString(R.string.settings));
        }

        if (bleDevice != null && bleDevice.getProductInfo() != null && !TextUtils.isEmpty(bleDevice.getProductInfo().getBuyLink())) {
            // The buy label uses the device name up to its first '-'. For example, "X1-abcd" gives
            // "X1", and a name with no '-' is used whole.
            String finalBuildDate = bleDevice.getDeviceName().split("-")[0];
            mList.add(String.format(getString(R.string.buy_smart_tag_again), finalBuildDate));
        }

        if (bleDevice != null) {
            mList.add(getString(R.string.device_detail));
        }

        mList.add(getString(isSharee ? R.string.unshare : R.string.delete));

        // The list index is mapped back to its text, and the action is chosen by comparing that
        // text. The entries must stay distinct for this to pick the right action.
        new BottomListDialog(this, (adapter, view, position, id) -> {
            String item = mList.get(position);
            EventTracker.logEvent("click_status","ParkingDetailsActivity",item);
            if (item.equals(getString(R.string.edit))) {
                boolean newTag = true;
                // Opens the edit screen with newTag set to true and no extra data.
                CreateCarActivity.openFromParking(getContext(), newTag, sfObjectProfile.getObjectId(), null);

            } else if (item.equals(getString(R.string.settings))) {
                // Passes the object id, the result of DistanceUtil.divide(mChannel, 10.0) and the
                // FM flag to the settings screen.
                SmartCarSettingActivity.open(ParkingDetailsActivity.this, sfObjectProfile.getObjectId(), DistanceUtil.divide(mChannel, 10.0), mIsSupportFm);

            } else if (item.equals(getString(isSharee ? R.string.unshare : R.string.delete))) {
                deleteParkingObj(isSharee);

            } else if (item.contains("Buy")) {
                String buyLink;
                // bleDevice is non-null here, because the buy entry is only added when the device
                // and its buy link exist.
                buyLink = bleDevice.getProductInfo().getBuyLink();
                if (!TextUtils.isEmpty(buyLink)) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(buyLink));
                    startActivity(intent);
                }
            } else if (item.equals(getString(R.string.take_tutorials))) {
                TutorialsCarLocatorActivity.open(ParkingDetailsActivity.this,true );

            } else if (item.equals(getString(R.string.device_detail))) {
                // The non-cancelable dialog shows the device's detail text with a single OK button
                // that just dismisses it.
                new AlertDialog.Builder(this)
                        .setCancelable(false)
                        .setMessage(bleDevice.getDetailInfo())
                        .setPositiveButton(R.string.okay, null)
                        .show();
            }
        }, mList).show();

    }


    /**
     * Only confirms. The request runs only after the user taps Yes in the confirmation dialog.
     */
    private void deleteParkingObj(boolean isSharee) {
        List<AccountListBean> accountListBeans = sfObjectProfile.getOwner_account_list();
        // The unshare message names the first owner account. With no owners, an empty name is
        // used.
        String name = accountListBeans != null && accountListBeans.size() > 0 ? accountListBeans.get(0).getName() : "";

        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(ParkingDetailsActivity.this);
        boolean enableDrive = preferenceHelper.getBoolean("debug_enable_drive", false);
        // Message choice: a sharee gets the unshare text with the object and owner names. An owner
        // gets delete_vehicle when the drive preference is on, and the device delete text with the
        // object name otherwise.
        String message = isSharee ? getString(R.string.unshare_object_confirm, sfObjectProfile.getObjectName(), name) : enableDrive ? getString(R.string.delete_vehicle) : getString(R.string.delete_device_confirm_msg, sfObjectProfile.getObjectName());

        new AlertDialog.Builder(this)
                .setTitle(R.string.warning)
                .setMessage(message)
                .setNegativeButton(R.string.no, null)
                .setPositiveButton(R.string.yes, (dialog, which) -> {
                    reqDeleteObject(isSharee);
                })
                .show();
    }

    /**
     * Toggles between collapsed and expanded, swapping icons and colors for each state. layoutMain
     * is resized to fill the real display height, minus the status bar when no placeholder is used
     * and minus the navigation bar when one is present.
     */
    public void expandMap(ImageView expandBtn) {
        int navigation = CommonUtils.getNavigationBarHeight(ParkingDetailsActivity.this);
        if (mMapViewExpanded) {
            mMapViewExpanded = false;
            expandBtn.setImageResource(R.drawable.ic_mapview_up);
            ivClose.setImageDrawable(ContextCompat.getDrawable(ParkingDetailsActivity.this, R.drawable.ic_close));
            ivEdit.setImageDrawable(ContextCompat.getDrawable(ParkingDetailsActivity.this, R.drawable.ic_more));
            tvDeviceName.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
            editLayout.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            statusBarPlaceholder.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            // Collapsing moves the layout back to its resting position over 600 ms. Example with
            // the placeholder and a 126px navigation bar on a 2340px display: the height becomes
            // 2340 - 126 = 2214.
            layoutMain.animate().translationY(0).setDuration(600).start();

            ViewGroup.LayoutParams layoutMainParams = layoutMain.getLayoutParams();
            if (CommonUtils.hasNavigationBar(this)) {
                layoutMainParams.height = mDisplayMetrics.heightPixels - (!mUseStatusBarPlacehoder ? mStatusBarHeightPixel : 0) - navigation;
            } else {
                layoutMainParams.height = mDisplayMetrics.heightPixels - (!mUseStatusBarPlacehoder ? mStatusBarHeightPixel : 0);

            }
            layoutMain.setLayoutParams(layoutMainParams);

        } else {
            mMapViewExpanded = true;
            expandBtn.setImageResource(R.drawable.ic_mapview_down);
            tvDeviceName.setTextColor(ContextCompat.getColor(this, R.color.colorBlack));
            ivClose.setImageDrawable(ContextCompat.getDrawable(ParkingDetailsActivity.this, R.drawable.ic_close_grey));
            ivEdit.setImageDrawable(ContextCompat.getDrawable(ParkingDetailsActivity.this, R.drawable.ic_more_grey));
            editLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
            statusBarPlaceholder.setBackgroundColor(ContextCompat.getColor(this, R.color.status_bar_color));
            // Offset = (250 - 40 + 6) dp in pixels. At density 3.0 that is 216 * 3 = 648. With the
            // placeholder and a 72px status bar, the offset becomes 648 - 72 = 576.
            int layoutImageHeight = (int) ((IMAGE_LAYOUT_HEIGHT - EDIT_ACTION_LAYOUT_HEIGHT + PROGRESS_BAR_HEIGHT) * mDisplayMetrics.density);
            int offset = mUseStatusBarPlacehoder ? layoutImageHeight - mStatusBarHeightPixel : layoutImageHeight;

            ViewGroup.LayoutParams layoutMainParams = layoutMain.getLayoutParams();
            if (CommonUtils.hasNavigationBar(this)) {
                // The layout is made taller by the offset so that, once slid up, it still reaches
                // the screen bottom. Example: 2340 + 576 - 126 = 2790.
                layoutMainParams.height = mDisplayMetrics.heightPixels - (!mUseStatusBarPlacehoder ? mStatusBarHeightPixel : 0) + offset - navigation;

            } else {
                layoutMainParams.height = mDisplayMetrics.heightPixels - (!mUseStatusBarPlacehoder ? mStatusBarHeightPixel : 0) + offset;

            }
            layoutMain.setLayoutParams(layoutMainParams);

            // Slides the layout up by the offset over 600 ms. The size is set first, so the moved
            // layout has no gap at the bottom.
            layoutMain.animate().translationY(-offset).setDuration(600).start();
        }
        // Logs the new expanded state after the toggle.
        EventTracker.logEventWithValue("click_status","ParkingDetailsActivity","mapViewExpand",mMapViewExpanded);

    }

    /**
     * Shows the compass and distance views, and draws the compass arc starting at angle. Sweeps
     * below 15 are widened to 30: 10 becomes 30, while 15 stays 15.
     */
    public void showCompass(float angle, float radian) {
        compassView.setVisibility(View.VISIBLE);
        tvMeters.setVisibility(View.VISIBLE);
        tvUnit.setVisibility(View.VISIBLE);
        if (radian < 15) {
            radian = 30;
        }
        compassView.setSweepAngle(radian);
        compassView.setStartAngle(angle);

    }

    /**
     * Hides the compass and both distance texts together, undoing showCompass.
     */
    public void hideCompass() {
        compassView.setVisibility(View.GONE);
        tvMeters.setVisibility(View.GONE);
        tvUnit.setVisibility(View.GONE);
    }

    /**
     * Only sets the texts. Whether they are visible is governed by showCompass and hideCompass.
     */
    public void showMeters(String meters, String unit) {
        tvMeters.setText(meters);
        tvUnit.setText(unit);
    }


    /**
     * Forwards the nearby state to the compass view.
     */
    public void setNearby(boolean nearby) {
        compassView.setNearby(nearby);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads the name and avatar only for result code 2 from REQUEST_EDIT_LEF_CAR_CHARGER.
        // Every result is still passed to super.
        if (resultCode == 2 && requestCode == REQUEST_EDIT_LEF_CAR_CHARGER) {
            initDeviceInfo();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Shows the loading view, then sends one of two requests, with results delivered on the main
     * thread. A sharee sends crossDelete with the owner's user id, and an owner sends
     * deleteObject. Both are registered through addSubscription.
     */
    private void reqDeleteObject(boolean isSharee) {
        showLoading();
        Subscription subscription;
        if (isSharee) {
            String ownerId = DataModel.getInstance().getUserHelper().getUserExtendedAttributesModel().getOwnerUserId();
            // crossDelete takes a list of ids. Here it holds just the current owner's id.
            List<String> ids = new ArrayList<>();
            ids.add(ownerId);
            subscription = HttpHelper.getApiService()
                    .crossDelete(ReqParamUtil.getCrossDeleteParam(sfObjectProfile.getObjectId(), ids))
                    .compose(RxSchedulers.ioToMainTransformer())
                    .subscribe(baseResponse -> {
                        // Loading is hidden on any success() response before the result is
                        // checked. On the failure paths it is hidden separately.
                        if (baseResponse.success()) {
                            hideLoading();
                            if (baseResponse.unShareSuccess()) {
                                //删除数据
                                PreferenceHelper.getInstance(ParkingDetailsActivity.this).remove("mute_voltage_unhealthy_notification_until_date_" + sfObjectProfile.getObjectId());

                                String objPicId = sfObjectProfile.getPictureNameUUID();
                                String findPicId = sfObjectProfile.getParkingPictureNameUUID();
                                if (!TextUtils.isEmpty(objPicId)) {
                                    StorageUtil.deletePicture(ParkingDetailsActivity.this, objPicId);
                                }
                                if (!TextUtils.isEmpty(findPicId)) {
                                    StorageUtil.deletePicture(ParkingDetailsActivity.this, findPicId);
                                }

                                BlueToothHelper.getInstance().removeObject(sfObjectProfile.getObjectId());

                                finish();
                            } else {
                                // A success() response without unShareSuccess only shows a toast.
                                // Loading was already hidden above.
                                showToast("failed");
                            }
                        } else {
                            showToast("failed");
                            Logger.e(TAG, "un share object failed in ParkingDetailsActivity error msg : " + baseResponse.getErrorMsg());
                            hideLoading();
                        }
                    }, throwable -> {
                        // A network error only hides loading and logs. This unshare path shows no
                        // message to the user.
                        hideLoading();
                        Logger.e(TAG, " un share object throwable in ParkingDetailsActivity error msg : " + throwable.toString());
                    });
        } else {
            subscription = HttpHelper.getApiService()
                    .deleteObject(ReqParamUtil.getDeleteParam(sfObjectProfile.getObjectId()))
                    .compose(RxSchedulers.ioToMainTransformer())
                    .subscribe(baseResponse -> {
                        // Same cleanup sequence as the unshare branch, gated on deleteSuccess
                        // instead of unShareSuccess.
                        if (baseResponse.success()) {
                            hideLoading();
                            if (baseResponse.deleteSuccess()) {
                                //删除数据
                                PreferenceHelper.getInstance(ParkingDetailsActivity.this).remove("mute_voltage_unhealthy_notification_until_date_" + sfObjectProfile.getObjectId());

                                String objPicId = sfObjectProfile.getPictureNameUUID();
                                String findPicId = sfObjectProfile.getParkingPictureNameUUID();
                                if (!TextUtils.isEmpty(objPicId)) {
                                    StorageUtil.deletePicture(ParkingDetailsActivity.this, objPicId);
                                }
                                if (!TextUtils.isEmpty(findPicId)) {
                                    StorageUtil.deletePicture(ParkingDetailsActivity.this, findPicId);
                                }

                                BlueToothHelper.getInstance().removeObject(sfObjectProfile.getObjectId());

                                finish();
                            } else {
                                // Every failure on the delete path opens the error dialog. Here
                                // the message is empty, while the later ones carry the server
                                // error or the exception text.
                                sendErrorMsg("");
                            }
                        } else {
                            sendErrorMsg( baseResponse.getErrorMsg());
                            Logger.e(TAG, "delete object failed in ParkingDetailsActivity error msg : " + baseResponse.getErrorMsg());
                            hideLoading();
                        }
                    }, throwable -> {
                        hideLoading();
                        sendErrorMsg(throwable.toString());
                        Logger.e(TAG, "OkHttp delete object throwable in ParkingDetailsActivity error msg : " + throwable.toString());
                    });
        }
        // Hands over whichever subscription was created, from the sharee or the owner branch.
        addSubscription(subscription);
    }
    /**
     * Shows a generic error notice. Its positive button sends a log email with msg as the body
     * under the label "delete object", and the negative button does nothing.
     */
    private void sendErrorMsg(String msg) {
        AlertDialogHelper.showDialog(ParkingDetailsActivity.this, R.string.notice, R.string.be_error_message_unexpect, new AlertDialogHelper.DialogClickListener() {
            @Override
            public void onPositiveButtonClick() {
                CommonUtils.sendLogEmail(ParkingDetailsActivity.this, msg, "delete object");
            }

            @Override
            public void onNegativeButtonClick() {

            }
        });
    }

}
