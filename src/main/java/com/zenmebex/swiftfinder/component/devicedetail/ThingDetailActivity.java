/*
 * Shows the detail screen for one Bluetooth tag. It looks up the BleDevice by the object id in the
 * launching intent and closes at once if none is found. Otherwise it fills a header (name, image,
 * signal bar, out-of-range notice) and a ViewPager of feature fragments whose tabs are drawn by a
 * TrackIndicatorView. updateDynamicUIElements repaints the signal bar from the device's connection
 * state, and runs again on DeviceRefreshEvent and on BleObjectEvent for this object. A bottom menu
 * leads to editing, tutorials, a camera permission request, a buy link, and delete or unshare;
 * delete and unshare send a network request and, on success, drop the device locally and close the
 * screen.
 */
package com.zenmebex.swiftfinder.component.devicedetail;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenmebex.base_core.permission.PermissionDenied;
import com.zenmebex.base_core.permission.PermissionGranted;
import com.zenmebex.base_core.permission.PermissionRequest;
import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_model.DataModel;
import com.zenmebex.base_model.HttpHelper;
import com.zenmebex.base_model.bean.AccountListBean;
import com.zenmebex.base_model.util.ReqParamUtil;
import com.zenmebex.base_model.util.SFObjectActionManager;
import com.zenmebex.base_model.util.UpdateAndSyncApiUtil;
import com.zenmebex.bus_ble.BlueToothHelper;
import com.zenmebex.bus_ble.ble.BleDevice;
import com.zenmebex.bus_ble.event.BleObjectEvent;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseActivity;
import com.zenmebex.swiftfinder.base.BaseView;
import com.zenmebex.swiftfinder.component.CameraActivity;
import com.zenmebex.swiftfinder.component.PhotoPreviewActivity;
import com.zenmebex.swiftfinder.component.partner.tutorials.EditTagActivity;
import com.zenmebex.swiftfinder.component.partner.tutorials.RingTagActivity;
import com.zenmebex.swiftfinder.dialog.BottomListDialog;
import com.zenmebex.swiftfinder.event.DeviceRefreshEvent;
import com.zenmebex.swiftfinder.setting.UserPreferences;
import com.zenmebex.swiftfinder.util.AvatarLoader;
import com.zenmebex.swiftfinder.util.CommonUtils;
import com.zenmebex.swiftfinder.util.EventTracker;
import com.zenmebex.swiftfinder.util.RxSchedulers;
import com.zenmebex.swiftfinder.util.StorageUtil;
import com.zenmebex.swiftfinder.view.indicator.IndicatorAdapter;
import com.zenmebex.swiftfinder.view.indicator.TrackIndicatorView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ThingDetailActivity extends BaseActivity implements BaseView {

    private static final String TAG = "ThingDetailActivity";
    /**
     * Intent key for the object id; open and openIntent write it, and initView and onNewIntent
     * read it.
     */
    public static final String EXTRA_SF_OBJECT_ID = "objectId";
    /**
     * Boolean extra read only in onNewIntent; intents without it are ignored there.
     */
    public static final String EXTRA_IS_FROM_NOTIFICATION = "is_from_notification";
    /**
     * String extra read in initView; any non-empty value marks the screen as opened from a
     * notification (isFromFcm).
     */
    public static final String FROM_NOTIFICATION = "fromNotification";
    private static final String FROM_LOGIN = "from_login";

    /**
     * Shared request code: onActivityResult uses it for the edit screen's result, and the camera
     * permission request and its annotated grant and deny callbacks use the same value 2.
     */
    static final int REQUEST_EDIT_DEVICE = 2;
    @BindView(R.id.progressSignalStrength)
    ProgressBar mProgressSignalStrength;
    @BindView(R.id.imageDevice)
    ImageView mImageDevice;
    @BindView(R.id.imageEdit)
    ImageView mImageEdit;
    @BindView(R.id.edit_layout)
    RelativeLayout mEditActionLayout;
    @BindView(R.id.imageClose)
    ImageView mImageClose;
    @BindView(R.id.textDeviceName)
    TextView mTextDeviceName;
    @BindView(R.id.layoutImage)
    RelativeLayout mLayoutImage;
    @BindView(R.id.beepImageView)
    ImageView mBeepImageView;
    @BindView(R.id.layoutMain)
    LinearLayout mLayoutMain;
    @BindView(R.id.status_bar_placeholder)
    RelativeLayout mStatusBarPlaceholder;
    @BindView(R.id.vp_container)
    ViewPager viewPager;
    @BindView(R.id.trackView)
    TrackIndicatorView trackView;
    @BindView(R.id.outOfRangeView)
    LinearLayout mOutOfRangeView;
    @BindView(R.id.tv_out_of_range)
    TextView tvOutOfRange;

    /**
     * Looked up once in initView from BlueToothHelper by mDeviceId; when that lookup returns null
     * the activity finishes before the rest of setup.
     */
    private BleDevice bleDevice;
    /**
     * Taken from the beep ImageView's drawable, so that drawable must be an AnimationDrawable or
     * the cast in initView throws.
     */
    private AnimationDrawable mBeepAnimation;
    /**
     * Toggled by expandMap; false means the header is shown and the main layout is not shifted up.
     */
    private boolean mMapViewExpanded = false;
    static final int mImageLayoutHeightDP = 250;
    static final int mEditActionLayoutHeightDP = 40;
    static final int mProgressBarHeightDP = 6;

    /**
     * True on API 21 and above, where content draws under the status bar and a placeholder view
     * reserves its height; expandMap uses it to decide whether to subtract the status bar height
     * itself.
     */
    boolean mUseStatusBarPlacehoder = true;
    private int mStatusBarHeightPixel = 0;
    /**
     * Filled with getRealMetrics in initView, so heightPixels is the full display height including
     * system bars; expandMap reads heightPixels and density from it.
     */
    private DisplayMetrics mDisplayMetrics = new DisplayMetrics();

    UserPreferences mPref;

    private boolean isFromFcm;

    private String mDeviceId;

    /**
     * Feature keys held in mFeaturesList; each picks a fragment in initializationFragment and a
     * tab icon in getIconSelect and getIconNormal.
     */
    public static final String OBJECT_LOCATOR = "object_locator";
    public static final String SHARE = "share";
    public static final String SETTINGS = "settings";

    /**
     * Page order and tab order both follow this list, since the pager's fragments and the
     * indicator adapter are both indexed by position into it.
     */
    private List<String> mFeaturesList = new ArrayList<>();

    @Override
    protected void initData() {

    }

    @Override
    protected void initTitle() {

    }

    /**
     * Starts this screen for the given object id; openIntent builds the same intent but returns it
     * unstarted so the caller decides how to launch it.
     */
    public static void open(Context context, String sfObjectId) {
        Intent intent = new Intent(context, ThingDetailActivity.class);
        intent.putExtra(EXTRA_SF_OBJECT_ID, sfObjectId);
        context.startActivity(intent);
    }

    public static Intent openIntent(Context context, String sfObjectId) {
        Intent intent = new Intent(context, ThingDetailActivity.class);
        intent.putExtra(EXTRA_SF_OBJECT_ID, sfObjectId);
        return intent;
    }

    /**
     * Sets up window insets, resolves the device, then fills the header and builds the pager and
     * indicator; later handlers rely on the fields set here.
     */
    @Override
    protected void initView() {
        mPref = UserPreferences.getInstance(this);
        mStatusBarHeightPixel = CommonUtils.getStatusBarHeight(this);
        // Before API 21 the edit bar sits at the very top and the placeholder is hidden, because
        // the content does not draw under the status bar there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ((ViewGroup.MarginLayoutParams) mEditActionLayout.getLayoutParams()).topMargin = 0;
            mStatusBarPlaceholder.setVisibility(View.GONE);
            mUseStatusBarPlacehoder = false;
        } else {// 5.0 及以上 使用预留位
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Stable fullscreen layout lets content draw behind the status bar, which is why the
            // placeholder height and edit bar margin are set to the status bar height below.
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Colour 0 is fully transparent ARGB, so the header image shows through the status
            // bar.
            window.setStatusBarColor(0);
            mUseStatusBarPlacehoder = true;
            ((ViewGroup.MarginLayoutParams) mStatusBarPlaceholder.getLayoutParams()).height =
                    mStatusBarHeightPixel;
            ((ViewGroup.MarginLayoutParams) mEditActionLayout.getLayoutParams()).topMargin =
                    mStatusBarHeightPixel;
        }

        Intent intent = getIntent();

        mDeviceId = intent.getStringExtra(EXTRA_SF_OBJECT_ID);
        bleDevice = BlueToothHelper.getInstance().getDevice(mDeviceId);
        getWindowManager().getDefaultDisplay().getRealMetrics(mDisplayMetrics);

        // The beep animation is fetched before the null check, and its image stays hidden until
        // startAnimation sees the device beeping.
        mBeepAnimation = (AnimationDrawable) mBeepImageView.getDrawable();
        mBeepImageView.setVisibility(View.INVISIBLE);

        // Without a device there is nothing to show, so setup stops here and the pager and
        // indicator are never built.
        if (null == bleDevice) {
            finish();
            return;
        }

        // Hiding the edit button also removes the way into the bottom menu, since only that view's
        // click opens showBottomDialog.
        if (bleDevice != null &&
                !bleDevice.getObjectInfo().isEditable()) {
            mImageEdit.setVisibility(View.INVISIBLE);
        }

        // For devices CommonUtils.isSfDevice accepts, the out-of-range notice and signal bar are
        // hidden.
        if (bleDevice != null &&
                CommonUtils.isSfDevice(bleDevice)) {
            mOutOfRangeView.setVisibility(View.INVISIBLE);
            mProgressSignalStrength.setVisibility(View.GONE);
        }

        isFromFcm = !TextUtils.isEmpty(intent.getStringExtra(FROM_NOTIFICATION));

        // Asks the server for this object's share state when CommonUtils says it is needed.
        if (bleDevice != null &&
                CommonUtils.needsShareQuery(bleDevice)) {
            UpdateAndSyncApiUtil.getInstance().queryObjectShare(bleDevice.getObjectId());
        }

        // Opening from a notification updates the object's lost state via SFObjectActionManager.
        if (bleDevice != null && isFromFcm) {
            SFObjectActionManager.getInstance().updateIsLost(bleDevice.getObjectId());
        }

        if (bleDevice != null) {
            // Copied into a new list so that initViewPager appending SHARE and SETTINGS does not
            // change the device's own feature list.
            mFeaturesList = new ArrayList<>(
                    bleDevice.getObjectInfo().getSfObject().getExtendedAttributes().getFeatures());
        }

        mTextDeviceName.setText(bleDevice.getObjectInfo().getSfObject().getObjectName());
        AvatarLoader.loadDeviceImage(this, mImageDevice, bleDevice);
        // initViewPager must run before initIndicator: it appends SHARE and SETTINGS to
        // mFeaturesList, which the indicator counts, and it gives viewPager the adapter the
        // indicator binds to.
        updateDynamicUIElements();
        initViewPager();
        initIndicator();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the permission request made with code 2 is handed to PermissionRequest, which leads
        // to callSuccess or callFailure.
        if (requestCode == REQUEST_EDIT_DEVICE) {
            PermissionRequest.onRequestPermissionsResult(this, requestCode, permissions);
        }
    }

    /**
     * Handles a new intent delivered to this instance: only intents flagged as from a notification
     * are acted on. For example, with "A" shown, an intent for "A" is logged and ignored, while
     * one for "B" starts another instance for "B". The current bleDevice is not changed.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String deviceId = intent.getStringExtra(EXTRA_SF_OBJECT_ID);
        if (intent.getBooleanExtra(EXTRA_IS_FROM_NOTIFICATION, false)) {
            if (deviceId != null && deviceId.equals(bleDevice.getObjectId())) {
                Log.d(TAG, "attempt to open the same sfobject, ignore");
            } else {
                Intent i = new Intent(this, ThingDetailActivity.class);
                i.putExtra(EXTRA_SF_OBJECT_ID, deviceId);
                startActivity(i);
            }
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_thing_detail;
    }

    /**
     * Builds every fragment up front. Device features come first, then SHARE and SETTINGS; for
     * example, features [object_locator] give pages locator, share, settings in that order.
     */
    private void initViewPager() {
        final List<Fragment> fragments = new ArrayList<>();
        mFeaturesList.add(SHARE);
        mFeaturesList.add(SETTINGS);
        for (int i = 0; i < mFeaturesList.size(); i++) {
            fragments.add(initializationFragment(mFeaturesList.get(i)));
        }

        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
    }

    /**
     * Any unrecognised feature string falls back to the locator fragment, so every entry in
     * mFeaturesList yields a page; each fragment gets mDeviceId.
     */
    private Fragment initializationFragment(String feature) {
        Fragment fragment = null;
        switch (feature) {
            case OBJECT_LOCATOR:
                fragment = TagLocatorFragment.newInstance(mDeviceId);
                break;
            case SETTINGS:
                fragment = TagSettingsFragment.newInstance(mDeviceId);
                break;
            case SHARE:
                fragment = TagShareFragment.newInstance(mDeviceId);
                break;
            default:
                fragment = TagLocatorFragment.newInstance(mDeviceId);
        }
        return fragment;
    }

    /**
     * Binds one tab per feature to viewPager. Each tab is an ImageView with 20 px padding showing
     * the normal icon, swapped for the selected icon while its page is current, under a white 80 x
     * 5 px bottom line.
     */
    private void initIndicator() {
        trackView.setAdapter(new IndicatorAdapter() {
            @Override
            public int getCount() {
                return mFeaturesList.size();
            }

            @Override
            public View getView(int i, @Nullable ViewGroup viewGroup) {
                ImageView imageView = new ImageView(ThingDetailActivity.this);
                imageView.setImageResource(getIconNormal(mFeaturesList.get(i)));
                imageView.setPadding(20, 20, 20, 20);
                return imageView;
            }

            @Override
            public View getBottomLine() {
                View view = new View(ThingDetailActivity.this);
                view.setBackgroundColor(Color.WHITE);
                view.setLayoutParams(new ViewGroup.LayoutParams(80, 5));
                return view;
            }

            @Override
            public void highLineIndicator(View view, int i) {
                ((ImageView) view).setImageResource(getIconSelect(mFeaturesList.get(i)));
            }

            @Override
            public void restoreLineIndicator(View view, int i) {
                ((ImageView) view).setImageResource(getIconNormal(mFeaturesList.get(i)));
            }
        }, viewPager);

    }

    /**
     * The SHARE icon depends on sharing state. isShared is checked before isSharedByMe, so an
     * object reporting both gets the shared icon; unknown features get the locator icon.
     * getIconNormal mirrors this with the normal icons.
     */
    private int getIconSelect(String feature) {
        int iconRes = -1;
        switch (feature) {
            case OBJECT_LOCATOR:
                iconRes = R.drawable.ic_tag_home_select;
                break;
            case SETTINGS:
                iconRes = R.drawable.ic_thing_setting_select;
                break;
            case SHARE:
                if (bleDevice.getObjectInfo().isShared()) {
                    iconRes = R.drawable.ic_share_share_select;
                } else if (bleDevice.getObjectInfo().isSharedByMe()) {
                    iconRes = R.drawable.ic_share_owner_select;
                } else {
                    iconRes = R.drawable.ic_share_select;
                }
                break;
            default:
                iconRes = R.drawable.ic_tag_home_select;
                break;
        }
        return iconRes;
    }

    private int getIconNormal(String feature) {
        int iconRes = -1;
        switch (feature) {
            case OBJECT_LOCATOR:
                iconRes = R.drawable.ic_tag_home_normal;
                break;
            case SETTINGS:
                iconRes = R.drawable.ic_thing_setting_normal;
                break;
            case SHARE:
                if (bleDevice.getObjectInfo().isShared()) {
                    iconRes = R.drawable.ic_share_share_normal;
                } else if (bleDevice.getObjectInfo().isSharedByMe()) {
                    iconRes = R.drawable.ic_share_owner_normal;
                } else {
                    iconRes = R.drawable.ic_share_normal;
                }
                break;
            default:
                iconRes = R.drawable.ic_tag_home_normal;
                break;
        }
        return iconRes;
    }


    /**
     * Repaints on every DeviceRefreshEvent, without filtering by object id; with the default
     * thread mode EventBus delivers it on the posting thread.
     */
    @Subscribe
    public void onEvent(DeviceRefreshEvent event) {
        updateDynamicUIElements();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops a running beep on the tag and the matching animation, so the
        // tag does not keep ringing unseen.
        if (bleDevice != null && bleDevice.isBeeping()) {
            bleDevice.stopBeep();
            mBeepAnimation.stop();
        }
    }

    /**
     * Delivered on the main thread, and only events whose object id matches this device trigger a
     * repaint.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateEvent(BleObjectEvent event) {
        if (event.getObjectId().equals(bleDevice.getObjectId())) {
            updateDynamicUIElements();
        }
    }

    private void updateDynamicUIElements() {
        // 0: out of range, 1: connecting, 2: connected
        switch (bleDevice != null ? bleDevice.getConnectionState() : 0) {
            case 0:
                mOutOfRangeView.setVisibility(View.VISIBLE);
                mProgressSignalStrength.setProgress(0);
                mProgressSignalStrength.setProgressDrawable(getBackgroundDrawable(R.drawable.bar_color));
                break;
            case 1:
                mOutOfRangeView.setVisibility(View.INVISIBLE);
                mProgressSignalStrength.setProgress(0);
                mProgressSignalStrength.setProgressDrawable(getBackgroundDrawable(R.drawable.bar_color));
                break;
            case 2:
                mOutOfRangeView.setVisibility(View.INVISIBLE);
                // The bar length comes from the estimated signal percent, and its colour comes
                // from proximity: CLOSE and MEDIUM get their own drawables and every other value
                // gets the default.
                mProgressSignalStrength.setProgress(CommonUtils.estimateSignalPercent(bleDevice.getSignalStrength()));
                switch (bleDevice.getObjectInfo().getProximity()) {
                    case CLOSE:
                        mProgressSignalStrength.setProgressDrawable(getBackgroundDrawable(R.drawable.bar_color_close));
                        break;
                    case MEDIUM:
                        mProgressSignalStrength.setProgressDrawable(getBackgroundDrawable(R.drawable.bar_color_medium));
                        break;
                    default:
                        mProgressSignalStrength.setProgressDrawable(getBackgroundDrawable(R.drawable.bar_color));
                        break;
                }
                break;
            default:
                break;
        }
    }

    private Drawable getBackgroundDrawable(int id) {
        // ContextCompat.getDrawable resolves the drawable with the activity's theme on every API
        // level.
        return android.support.v4.content.ContextCompat.getDrawable(this, id);
    }

    /**
     * Makes the beep image and animation match the device's current beeping state, showing and
     * starting them while it beeps and hiding and stopping them otherwise.
     */
    public void startAnimation() {
        if (bleDevice.isBeeping()) {
            mBeepImageView.setVisibility(View.VISIBLE);
            mBeepAnimation.start();
        } else {
            mBeepImageView.setVisibility(View.INVISIBLE);
            mBeepAnimation.stop();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After the edit screen returns, the name and image are reloaded from bleDevice whatever
        // the result code, since the edit may have changed either.
        if (requestCode == REQUEST_EDIT_DEVICE) {
            mTextDeviceName.setText(bleDevice.getObjectInfo().getSfObject().getObjectName());
            AvatarLoader.loadDeviceImage(this, mImageDevice, bleDevice);
        }
    }

    /**
     * Each tap is logged with EventTracker before acting: the image opens the photo preview, the
     * more button opens the bottom menu, and close finishes the screen.
     */
    @OnClick({ R.id.imageDevice, R.id.imageEdit, R.id.imageClose })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageDevice:
                EventTracker.logEvent("click_status", "ThingDetailActivity", "showImage");
                PhotoPreviewActivity.open(this, mDeviceId, "picName");
                break;
            case R.id.imageEdit:
                EventTracker.logEvent("click_status", "ThingDetailActivity", "more");
                showBottomDialog();
                break;
            case R.id.imageClose:
                EventTracker.logEvent("click_status", "ThingDetailActivity", "close");
                finish();
                break;
        }
    }

    /**
     * Toggles the main layout between normal and expanded-map modes, swapping header colours and
     * icons: expanded uses a coloured bar with grey icons, collapsed a transparent bar with the
     * default icons. Both layout heights subtract the navigation bar only when one is present.
     */
    public void expandMap(ImageView what) {

        int navigationBarHeight = CommonUtils.getNavigationBarHeight(ThingDetailActivity.this);
        if (mMapViewExpanded) {
            mMapViewExpanded = false;
            what.setImageResource(R.drawable.ic_mapview_up);
            mImageClose.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(this, R.drawable.ic_close));
            mImageEdit.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(this, R.drawable.ic_more));
            mTextDeviceName.setTextColor(android.support.v4.content.ContextCompat.getColor(this, R.color.colorPrimary));
            mEditActionLayout.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(this, android.R.color.transparent));
            mStatusBarPlaceholder
                    .setBackgroundColor(android.support.v4.content.ContextCompat.getColor(this, android.R.color.transparent));
            // Collapsing slides the layout back to 0 and sets its height to the screen height,
            // minus the status bar when no placeholder reserves it and minus any navigation bar;
            // with a 2340 px screen, a placeholder and a 126 px navigation bar that is 2214 px.
            mLayoutMain.animate().translationY(0).setDuration(600).start();
            ViewGroup.LayoutParams layoutParams = mLayoutMain.getLayoutParams();
            if (CommonUtils.hasNavigationBar(this)) {
                layoutParams.height = mDisplayMetrics.heightPixels - (mUseStatusBarPlacehoder ? 0
                        : mStatusBarHeightPixel) - navigationBarHeight;
            } else {
                layoutParams.height = mDisplayMetrics.heightPixels
                        - (mUseStatusBarPlacehoder ? 0 : mStatusBarHeightPixel);
            }
            mLayoutMain.setLayoutParams(layoutParams);
        } else {
            mMapViewExpanded = true;
            what.setImageResource(R.drawable.ic_mapview_down);
            mTextDeviceName.setTextColor(android.support.v4.content.ContextCompat.getColor(this, R.color.colorBlack));
            mImageClose.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(this, R.drawable.ic_close_grey));
            mImageEdit.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(this, R.drawable.ic_more_grey));
            mEditActionLayout.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(this, R.color.colorPrimary));
            mStatusBarPlaceholder.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(this, R.color.status_bar_color));

            // mapOffset is 216 dp in pixels, less the status bar height when the placeholder is
            // used. For example, density 3 and a 72 px status bar give 648 - 72 = 576.
            int mapOffset = (int) (216 * mDisplayMetrics.density)
                    - (!mUseStatusBarPlacehoder ? 0 : mStatusBarHeightPixel);

            ViewGroup.LayoutParams layoutParams = mLayoutMain.getLayoutParams();
            if (CommonUtils.hasNavigationBar(this)) {
                layoutParams.height = mDisplayMetrics.heightPixels - (mUseStatusBarPlacehoder ? 0
                        : mStatusBarHeightPixel) + mapOffset - navigationBarHeight;
            } else {
                layoutParams.height = mDisplayMetrics.heightPixels
                        - (mUseStatusBarPlacehoder ? 0 : mStatusBarHeightPixel) + mapOffset;
            }

            // The layout grows by mapOffset and slides up by the same amount, so its bottom stays
            // at the screen bottom while the header moves off the top. With the figures above the
            // height becomes 2340 + 576 - 126 = 2790, shifted by -576.
            mLayoutMain.setLayoutParams(layoutParams);
            mLayoutMain.animate().translationY(-mapOffset).setDuration(600).start();
        }

        EventTracker.logEventState("click_status", "ThingDetailActivity", "mapViewExpand",
                mMapViewExpanded);
    }

    /**
     * Runs when the request with code 2 is granted and opens the camera for this object.
     */
    @PermissionGranted(requestCode = REQUEST_EDIT_DEVICE)
    private void callSuccess() {
        CameraActivity.open(this, bleDevice.getObjectId());
    }

    /**
     * Runs when that request is denied; the camera is not opened.
     */
    @PermissionDenied(requestCode = REQUEST_EDIT_DEVICE)
    private void callFailure() {
        Toast.makeText(this, R.string.camera_error, Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds the menu from the device's state, so entries and their positions vary. Edit appears
     * only for unshared objects; tutorials and selfie only for devices CommonUtils.isBeDevice
     * accepts; buy only when a buy link exists; the last entry is unshare for shared objects and
     * delete otherwise.
     */
    private void showBottomDialog() {
        final boolean shared = bleDevice.getObjectInfo().isShared();

        final List<String> list = new ArrayList<>();

        if (!shared) {
            list.add(getString(R.string.edit));
        }
        if (CommonUtils.isBeDevice(bleDevice)) {
            list.add(getString(R.string.take_tutorials));
            list.add(getString(R.string.take_selfie));
        }
        if (!TextUtils.isEmpty(bleDevice.getProductInfo().getBuyLink())) {
            // The buy label is filled with the object id up to its first "-"; for example
            // "ab12-cd34" gives "ab12", and an id without a dash is used whole.
            list.add(String.format(getString(R.string.buy_smart_tag_again), bleDevice.getObjectId().split("-")[0]));
        }
        list.add(getString(shared ? R.string.unshare : R.string.delete));

        final ThingDetailActivity activity = this;
        new BottomListDialog(activity, (parent, view, position, id) -> {

            // The tapped entry is identified by comparing its text with the same localized strings
            // used to build the list, not by its position.
            final String action = list.get(position);
            EventTracker.logEvent("click_status", "ThingDetailActivity", action);
            if (action.equals(getString(R.string.edit))) {
                Intent intent = new Intent(activity, EditTagActivity.class);
                intent.putExtra(EditTagActivity.EXTRA_EDIT_TAG_UPDATE_DEVICE_DEVICE_ID, bleDevice.getObjectId());
                activity.startActivityForResult(intent, REQUEST_EDIT_DEVICE);
            } else if (action.equals(getString(R.string.take_tutorials))) {
                RingTagActivity.open(activity, mDeviceId, true);
            } else if (action.equals(getString(R.string.take_selfie))) {
                // Camera and storage permissions are requested with code 2, so the answer arrives
                // through onRequestPermissionsResult and then callSuccess or callFailure.
                PermissionRequest.with(activity).requestCode(REQUEST_EDIT_DEVICE)
                        .permissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .request();

            } else if (action.equals(getString(shared ? R.string.unshare : R.string.delete))) {
                // The first owner account's name goes into the unshare message; if the list is
                // null or empty an empty string is used.
                List<AccountListBean> accountListBeens = bleDevice.getObjectInfo().getSfObject().getOwner_account_list();
                String ownerName = "";
                if (accountListBeens != null && accountListBeens.size() > 0) {
                    ownerName = accountListBeens.get(0).getName();
                }

                // Nothing is deleted until the user confirms; "yes" calls reqDeleteObject with the
                // same shared flag, and "no" only closes the dialog.
                new AlertDialog.Builder(activity).setTitle(R.string.warning)
                        .setMessage(shared ?
                                getString(R.string.unshare_object_confirm,
                                        bleDevice.getObjectInfo().getSfObject().getObjectName(), ownerName) :
                                getString(R.string.delete_device_confirm_msg,
                                        bleDevice.getObjectInfo().getSfObject().getObjectName()))
                        .setNegativeButton(R.string.no, null)
                        .setPositiveButton(R.string.yes, ((DialogInterface.OnClickListener) (dialog,
                                                               which) -> ThingDetailActivity.this.reqDeleteObject(shared))).show();

            } else if (action.contains("Buy")) {
                // The buy entry is matched last, by its label containing "Buy", and opens the link
                // in an external viewer only when the link is non-empty.
                String url = bleDevice.getProductInfo().getBuyLink();
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    activity.startActivity(intent);
                }
            }

        }, list).show();
    }

    /**
     * Deletes or unshares the object on the server while showing loading. On full success the
     * local picture (when named) is deleted, the device is released and removed from
     * BlueToothHelper, and the screen finishes. A failed operation or failed response shows a
     * "failed" toast; a thrown error only hides loading and logs.
     */
    private void reqDeleteObject(boolean shared) {
        showLoading();
        if (shared) {
            // Unsharing sends the current user's owner id as a one-item list together with
            // mDeviceId.
            String owner = DataModel.getInstance().getUserHelper().getUserExtendedAttributesModel()
                    .getOwnerUserId();
            List<String> ownerList = new ArrayList<>();
            ownerList.add(owner);

            final ThingDetailActivity activity = this;
            HttpHelper.getApiService()
                    .crossDelete(ReqParamUtil.getCrossDeleteParam(mDeviceId, ownerList))
                    .compose(RxSchedulers.ioToMainTransformer()).subscribe(crossDeleteResponse -> {
                // A successful response hides loading before unShareSuccess is checked, so both
                // inner branches end with loading hidden.
                if (crossDeleteResponse.success()) {
                    hideLoading();
                    if (crossDeleteResponse.unShareSuccess()) {
                        //delete current device pic
                        String pictureNameUUID = bleDevice.getObjectInfo().getSfObject().getPictureNameUUID();
                        if (!TextUtils.isEmpty(pictureNameUUID))
                            StorageUtil.deletePicture(activity, pictureNameUUID);

                        bleDevice.release("ThingDetailActivity-unShare");
                        BlueToothHelper.getInstance().removeObject(bleDevice.getObjectId());
                        finish();
                    } else {
                        showToast("failed");
                    }
                } else {
                    showToast("failed");
                    Logger.error(TAG,
                            "un share object failed in ThingDetailActivity error msg : " + crossDeleteResponse
                                    .getErrorMsg());
                    hideLoading();
                }
            }, throwable -> {
                hideLoading();
                Logger.error(TAG, " un share object throwable in ThingDetailActivity error msg : " + throwable
                        .toString());
            });
        } else {
            final ThingDetailActivity activity = this;
            HttpHelper.getApiService()
                    .deleteObject(ReqParamUtil.getDeleteParam(bleDevice.getObjectId()))
                    .map(deleteResponse -> {
                        try {
                            if (deleteResponse.success() && deleteResponse.deleteSuccess()) {
                                bleDevice.unbind();
                                Thread.sleep(3000);
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        return deleteResponse;
                    })
                    .compose(RxSchedulers.ioToMainTransformer()).subscribe(deleteResponse -> {
                if (deleteResponse.success()) {
                    hideLoading();
                    if (deleteResponse.deleteSuccess()) {
                        //delete current device pic
                        String pictureNameUUID = bleDevice.getObjectInfo().getSfObject().getPictureNameUUID();
                        if (!TextUtils.isEmpty(pictureNameUUID))
                            StorageUtil.deletePicture(activity, pictureNameUUID);

                        bleDevice.release("ThingDetailActivity -> reqDeleteObject");
                        BlueToothHelper.getInstance().removeObject(bleDevice.getObjectId());
                        finish();
                    } else {
                        showToast("failed");
                    }
                } else {
                    showToast("failed");
                    Logger.error(TAG,
                            "delete object failed in ThingDetailActivity error msg : " + deleteResponse.getErrorMsg());
                    hideLoading();
                }
            }, throwable -> {
                hideLoading();
                Logger.error(TAG,
                        "OkHttp delete object throwable in ThingDetailActivity error msg : " + throwable.toString());
            });
        }
    }

}
