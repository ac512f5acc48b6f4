/*
 * Provides the screen for creating a new car object or editing an existing one, with an optional
 * bound Bluetooth device and a photo. When launched with an object id, initData fills the form
 * from the locally stored profile and works out the bound device. Otherwise it prepares an empty
 * car with a placeholder picture. The fields nearbyBluetoothModel, oldAddress, isAddingDevice,
 * isFromParking and mDeviceNewImageName are shared between loading, binding, photo picking and
 * saving. On save, addCar uses them to choose one of three paths: saveCar then doNetToAddCar,
 * updateObject alone, or updateCar then doNetToUpdateCar.
 */
package com.zenmebex.swiftfinder.component;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zenmebex.base_core.dialog.CustomDialog;
import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_core.permission.PermissionDenied;
import com.zenmebex.base_core.permission.PermissionGranted;
import com.zenmebex.base_core.permission.PermissionRequest;
import com.zenmebex.base_core.util.JsonUtil;
import com.zenmebex.base_core.preference.PreferenceHelper;
import com.zenmebex.base_model.AppConfigManager;
import com.zenmebex.base_model.Constants;
import com.zenmebex.base_model.DataModel;
import com.zenmebex.base_model.HttpHelper;
import com.zenmebex.base_model.bean.AccountListBean;
import com.zenmebex.base_model.bean.CarInfo;
import com.zenmebex.base_model.bean.DeviceModel;
import com.zenmebex.base_model.bean.ExtendedAttributesModel;
import com.zenmebex.base_model.bean.SfObjectListBean;
import com.zenmebex.base_model.database.SFObjectProfile;
import com.zenmebex.base_model.event.UpdateCarEvent;
import com.zenmebex.base_model.response.AddObjectResponse;
import com.zenmebex.base_model.response.UpdateCarResponse;
import com.zenmebex.base_model.util.ReqParamUtil;
import com.zenmebex.base_model.util.SFObjectActionManager;
import com.zenmebex.bus_ble.BleProtocol;
import com.zenmebex.bus_ble.BlueToothHelper;
import com.zenmebex.bus_ble.ble.BleDevice;
import com.zenmebex.bus_ble.discovery.NearbyBluetoothModel;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseActivity;
import com.zenmebex.swiftfinder.dialog.ConfirmDialog;
import com.zenmebex.swiftfinder.event.DeviceTagEvent;
import com.zenmebex.swiftfinder.event.ObjectAddedEvent;
import com.zenmebex.swiftfinder.component.deviceadd.NewSimplyAddDeviceActivity;
import com.zenmebex.swiftfinder.component.helpcenter.GeneralWebViewActivity;
import com.zenmebex.swiftfinder.component.partner.tutorials.charger.TutorialsCarLocatorActivity;
import com.zenmebex.swiftfinder.util.AlertDialogHelper;
import com.zenmebex.swiftfinder.util.CommonUtils;
import com.zenmebex.swiftfinder.util.EventTracker;
import com.zenmebex.swiftfinder.util.StorageUtil;
import com.zenmebex.swiftfinder.util.NaHelper;
import com.zenmebex.swiftfinder.util.NetworkUtil;
import com.zenmebex.swiftfinder.view.ClearEditText;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CreateCarActivity extends BaseActivity {

    private static final String TAG = "CreateCarActivity";

    /**
     * Carries the launcher's canBound flag; initData reads it with a default of true, so a launch
     * without the extra still shows the bind button and takes the binding branch.
     */
    private static final String EXTRA_CAN_UNTIED = "extra_can_untied";
    /**
     * Key read in two places: from the launch intent in initData, and from the result intent of
     * REQUEST_NEAR_BY_ADDRESS in onActivityResult.
     */
    public static final String EXTRA_NEARBY_ADDRESS = "extra_nearby_address";
    private static final String EXTRA_OBJECT_ID = "extra_object_id";
    private static final String EXTRA_FROM_PARKING = "extra_from_parking";
    /**
     * Activity-result request codes used by onActivityResult; these are separate from the
     * permission request codes 3 and 4 used in onRlCameraClicked.
     */
    private static final int REQUEST_NEAR_BY_ADDRESS = 1;
    private static final int REQUEST_IMAGE = 2;

    @BindView(R.id.tv_canel)
    TextView tvCanel;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.cet_object_name)
    ClearEditText cetObjectName;
    @BindView(R.id.cet_license_plate)
    EditText cetLicensePlate;
    @BindView(R.id.cet_year)
    ClearEditText cetYear;
    @BindView(R.id.cet_make)
    ClearEditText cetMake;
    @BindView(R.id.cet_model)
    ClearEditText cetModel;
    @BindView(R.id.iv_photo)
    ImageView ivPhoto;
    @BindView(R.id.rl_camera)
    RelativeLayout rlCamera;
    @BindView(R.id.iv_camera)
    ImageView ivCamera;
    @BindView(R.id.tv_bound_title)
    TextView tvBoundTitle;
    @BindView(R.id.iv_enter)
    ImageView ivEnter;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_bound)
    TextView tvBound;
    @BindView(R.id.tv_buy_now)
    TextView tvBuyNow;
    @BindView(R.id.tv_make_title)
    TextView tvMakeTitle;
    @BindView(R.id.tv_model_title)
    TextView tvModelTitle;
    @BindView(R.id.tv_license_plate_title)
    TextView tvLicensePlateTitle;
    @BindView(R.id.tv_year_title)
    TextView tvYearTitle;


    /**
     * Only consulted when editing; it makes addCar compare the originally bound address with the
     * current one, instead of always calling updateCar.
     */
    private boolean isFromParking = false;
    /**
     * The currently bound device, or null when none is bound. It can be set from the paired
     * BleDevice, the launch intent or the picker result, and it is cleared by onTvBoundClicked.
     */
    private NearbyBluetoothModel nearbyBluetoothModel;
    /**
     * True when no object id was supplied; addCar then creates a new object instead of updating
     * one.
     */
    private boolean isAddingDevice;
    private String objectId;
    /**
     * Address of the device bound when the screen loaded, or "" when none was bound; addCar
     * compares it with nearbyBluetoothModel to detect a change of device.
     */
    private String oldAddress = "";
    private String name;
    /**
     * File name of the picture to send with the object. Update paths treat an empty value as "keep
     * the stored picture" and a non-empty value as a picture change.
     */
    private String mDeviceNewImageName;
    /**
     * The file name and URI are reserved before the camera or chooser is launched;
     * onActivityResult promotes mRandomPicName to mDeviceNewImageName once a picture comes back.
     */
    private String mRandomPicName;
    private Uri mCameraImageUri;
    /**
     * Set once the user unbinds a device on this screen; refreshBoundStatus then keeps the buy-now
     * link hidden.
     */
    private boolean isUntied;

    /**
     * Starts the screen in add mode when objectId is null or empty and in edit mode otherwise. The
     * model is passed as a Serializable extra, which is how initData reads it back.
     */
    public static void open(Context context, boolean canBound, String objectId, NearbyBluetoothModel nearbyBluetoothModel) {
        Intent intent = new Intent(context, CreateCarActivity.class);
        intent.putExtra(EXTRA_CAN_UNTIED, canBound);
        intent.putExtra(EXTRA_OBJECT_ID, objectId);
        intent.putExtra(EXTRA_NEARBY_ADDRESS, nearbyBluetoothModel);
        context.startActivity(intent);
    }

    /**
     * Same as open but also sets the parking flag, which changes how addCar picks between
     * updateObject and updateCar.
     */
    public static void openFromParking(Context context, boolean canBound, String objectId, NearbyBluetoothModel nearbyBluetoothModel) {
        Intent intent = new Intent(context, CreateCarActivity.class);
        intent.putExtra(EXTRA_CAN_UNTIED, canBound);
        intent.putExtra(EXTRA_OBJECT_ID, objectId);
        intent.putExtra(EXTRA_NEARBY_ADDRESS, nearbyBluetoothModel);
        intent.putExtra(EXTRA_FROM_PARKING, true);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // Sets a default name with the cursor at its end; in edit mode it is replaced below by the
        // stored name.
        cetObjectName.setText(getString(R.string.create_car_title));
        cetObjectName.setSelection(getString(R.string.create_car_title).length());
        isFromParking = getIntent().getBooleanExtra(EXTRA_FROM_PARKING, false);
        boolean canBound = getIntent().getBooleanExtra(EXTRA_CAN_UNTIED, true);
        if (canBound) {
            tvBound.setVisibility(View.VISIBLE);
        } else {
            tvBound.setVisibility(View.GONE);
        }
        objectId = getIntent().getStringExtra(EXTRA_OBJECT_ID);

        // Edit mode: the form is filled from the locally stored profile, and a missing profile
        // leaves the defaults in place.
        if (!TextUtils.isEmpty(objectId)) {
            SFObjectProfile sfObject = DataModel.getInstance().getSfObjectHelper().getSFObjectById(objectId);
            if (sfObject != null) {
                cetObjectName.setText(sfObject.getObjectName());
                if (sfObject.getExtendedAttributes() != null && sfObject.getExtendedAttributes().getCarInfo() != null) {
                    CarInfo carInfo = sfObject.getExtendedAttributes().getCarInfo();
                    cetLicensePlate.setText(carInfo.getLicensePlate());
                    cetYear.setText(carInfo.getYear());
                    cetMake.setText(carInfo.getMake());
                    cetModel.setText(carInfo.getModel());
                }
                // With no stored picture URL, a placeholder asset is copied into a new file so a
                // picture name exists. Because mDeviceNewImageName is then non-empty, a later
                // update marks the picture as changed. Glide falls back to the take-photo drawable
                // if loading the file fails.
                if (TextUtils.isEmpty(sfObject.getPictureNameUrl())) {
                    mDeviceNewImageName = StorageUtil.createImageName();
                    StorageUtil.copyAssetImage(this, "car_placeholder.png", mDeviceNewImageName);
                    Glide.with(this).load(StorageUtil.getImagePath(this, mDeviceNewImageName)).error(R.drawable.take_photo_placeholder)
                            .into(ivPhoto);
                } else {
                    Glide.with(this).load(sfObject.getPictureNameUrl()).into(ivPhoto);
                }

            }
        } else {
            // Add mode always copies the placeholder, so saveCar always has a picture name to send
            // even if the user never picks a photo.
            mDeviceNewImageName = StorageUtil.createImageName();
            StorageUtil.copyAssetImage(this, "car_placeholder.png", mDeviceNewImageName);
            Glide.with(this).load(StorageUtil.getImagePath(this, mDeviceNewImageName)).error(R.drawable.take_photo_placeholder)
                    .into(ivPhoto);
        }
        if (canBound) {
            if (TextUtils.isEmpty(objectId)) {
                //添加新 device
                isAddingDevice = true;
                refreshBoundStatus(false, "", "");
            } else {
                isAddingDevice = false;
                //编辑配对后 device
                BleDevice bleDevice = BlueToothHelper.getInstance().getDevice(objectId);
                if (bleDevice != null) {
                    nearbyBluetoothModel = new NearbyBluetoothModel();
                    nearbyBluetoothModel.setAddress(bleDevice.getAddress());
                    nearbyBluetoothModel.setDeviceConfig(bleDevice.getDeviceConfig());
                    nearbyBluetoothModel.setLocalNames(bleDevice.getDeviceConfig().getLocalNames());
                }
                NearbyBluetoothModel nearbyBluetoothModel1 = (NearbyBluetoothModel) getIntent().getSerializableExtra(EXTRA_NEARBY_ADDRESS);
                if (nearbyBluetoothModel1 != null) {
                    tvBound.setVisibility(View.GONE);
                    nearbyBluetoothModel = nearbyBluetoothModel1;
                }
                // These locals shadow the name field; they only feed the bound-status label.
                String name = nearbyBluetoothModel == null ? "" : nearbyBluetoothModel.getType();
                String address = nearbyBluetoothModel == null ? "" : nearbyBluetoothModel.getAddress();
                refreshBoundStatus(nearbyBluetoothModel != null, name, address);
            }
            // Recorded only after every source of the bound device has been resolved, so it
            // reflects what was bound when the screen opened.
            oldAddress = nearbyBluetoothModel == null ? "" : nearbyBluetoothModel.getAddress();
        } else {
            if (TextUtils.isEmpty(objectId)) {
                isAddingDevice = true;
            } else {
                isAddingDevice = false;
            }
            // When binding is not allowed, the only source of a device is the launch intent.
            nearbyBluetoothModel = (NearbyBluetoothModel) getIntent().getSerializableExtra(EXTRA_NEARBY_ADDRESS);
            String name = nearbyBluetoothModel == null ? "" : nearbyBluetoothModel.getType();
            String address = nearbyBluetoothModel == null ? "" : nearbyBluetoothModel.getAddress();
            refreshBoundStatus(nearbyBluetoothModel != null, name, address);
        }
        // Runs last so that the read-only settings for shared objects override any visibility set
        // above.
        setShareeViewStatus();
    }

    /**
     * For an object the user only has shared access to, this hides save and bind, disables every
     * input and the camera tap area, and centres the read-only name. In add mode objectId may be
     * null, and the block runs only when a profile is actually found.
     */
    private void setShareeViewStatus() {
        SFObjectProfile sfObjectProfile = DataModel.getInstance().getSfObjectHelper().getSFObjectById(objectId);
        if (sfObjectProfile != null && sfObjectProfile.isSharee()) {
            tvSave.setVisibility(View.GONE);
            tvBound.setVisibility(View.GONE);
            cetYear.setEnabled(false);
            cetMake.setEnabled(false);
            cetModel.setEnabled(false);
            cetObjectName.setEnabled(false);
            cetObjectName.setBackground(null);
            cetObjectName.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            cetLicensePlate.setEnabled(false);
            rlCamera.setEnabled(false);
            ivEnter.setVisibility(View.GONE);
            ivCamera.setVisibility(View.GONE);
        }
    }

    /**
     * Acts as a toggle. When a device is bound, it is dropped locally only, and nothing reaches
     * the server until save. When no device is bound, the device picker opens, and its result
     * comes back under REQUEST_NEAR_BY_ADDRESS.
     */
    @OnClick(R.id.tv_bound)
    public void onTvBoundClicked() {
        if (nearbyBluetoothModel != null) {
            isUntied = true;
            nearbyBluetoothModel = null;
            refreshBoundStatus(false, "", "");
        } else {
            NewSimplyAddDeviceActivity.openFromCarNoDeviceForResult(this, true, objectId, 1, REQUEST_NEAR_BY_ADDRESS);
        }
    }

    @OnClick(R.id.rl_camera)
    public void onRlCameraClicked() {
        // Both options request camera and storage permission. Code 3 leads to openCameraIntent and
        // code 4 leads to openImageIntent, through the annotated handlers further down.
        CustomDialog dialog = new CustomDialog.DialogBuilder(CreateCarActivity.this)
                .setLayout(R.layout.dialog_edit_tag_photo)
                .setCancelable(true)
                .build();
        dialog.setOnViewClickListener(R.id.tv_cancel, view -> dialog.dismiss());
        dialog.setOnViewClickListener(R.id.tv_camera, view -> {
            PermissionRequest.with(CreateCarActivity.this)
                    .requestCode(3)
                    .permissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .request();
            dialog.dismiss();
        });
        dialog.setOnViewClickListener(R.id.tv_photo_library, view -> {
            PermissionRequest.with(CreateCarActivity.this)
                    .requestCode(4)
                    .permissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .request();
            dialog.dismiss();
        });
    }

    @OnClick(R.id.tv_canel)
    public void onTvCanelClicked() {
        finish();
    }

    @OnClick(R.id.tv_save)
    public void onTvSaveClicked() {
        // Trimmed, so a name made only of spaces counts as empty and triggers the warning dialog
        // instead of a save.
        name = cetObjectName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ConfirmDialog dialog = new ConfirmDialog(CreateCarActivity.this, R.string.warning, R.string.fill_name, R.string.okay);
            dialog.setOnConfirmListener(dialog1 -> cetObjectName.requestFocus());
            dialog.show();
        } else {
            addCar();
        }

    }

    @OnClick(R.id.tv_buy_now)
    public void butNowClick() {
        EventTracker.trackEvent("click_status", "shop", "CarEdit");
        GeneralWebViewActivity.open(CreateCarActivity.this, getString(R.string.shop), Constants.getShopUrl("carEditPage"));
    }

    /**
     * Chooses the save path. Offline, only a dialog is shown. Add mode calls saveCar, and editing
     * outside parking always calls updateCar. From parking: with no device before or now,
     * updateObject runs. With exactly one side empty (e.g. oldAddress "" and a device now bound),
     * updateCar runs. With both set, the same address gives updateObject and a different address
     * gives updateCar.
     */
    private void addCar() {
        if (NetworkUtil.isConnected(this)) {
            if (isAddingDevice) {
                EventTracker.trackAction("click_status", TAG, "save", "add");
                saveCar();
            } else {
                if (isFromParking) {
                    if (TextUtils.isEmpty(oldAddress) && nearbyBluetoothModel == null) {
                        EventTracker.trackAction("click_status", TAG, "save", "updateObject");
                        updateObject();
                    } else if (TextUtils.isEmpty(oldAddress) || nearbyBluetoothModel == null) {
                        EventTracker.trackAction("click_status", TAG, "save", "updateDevice");
                        updateCar();
                    } else {
                        if (nearbyBluetoothModel.getAddress().equals(oldAddress)) {
                            EventTracker.trackAction("click_status", TAG, "save", "updateObject");
                            updateObject();
                        } else {
                            EventTracker.trackAction("click_status", TAG, "save", "updateDevice");
                            updateCar();
                        }
                    }
                } else {
                    EventTracker.trackAction("click_status", TAG, "save", "updateDevice");
                    updateCar();
                }
            }
        } else {
            showNoNetDialog();
        }
    }

    /**
     * Saves name, picture and car details without touching the device binding. The local profile
     * is saved first and marked dirty, then the server update runs in the background. The dirty
     * and picture-changed flags are cleared only on success, so a failed request leaves the local
     * copy marked unsynced.
     */
    private void updateObject() {
        SFObjectProfile selectedSfObject = DataModel.getInstance().getSfObjectHelper().getSFObjectById(objectId);
        selectedSfObject.setObjectName(cetObjectName.getText().toString().trim());
        // Keeps the stored picture UUID unless a new image was chosen or a placeholder was copied
        // in initData.
        selectedSfObject.setPictureNameUUID(TextUtils.isEmpty(mDeviceNewImageName) ? selectedSfObject.getPictureNameUUID() : mDeviceNewImageName);
        selectedSfObject.setIsPictureChanged(!TextUtils.isEmpty(mDeviceNewImageName));

        if (selectedSfObject.getExtendedAttributes() == null) {
            ExtendedAttributesModel attributesModel = new ExtendedAttributesModel();
            selectedSfObject.setExtendedAttributes(attributesModel);
        }
        CarInfo carInfo = new CarInfo();
        carInfo.setLicensePlate(cetLicensePlate.getText().toString().trim());
        carInfo.setYear(cetYear.getText().toString().trim());
        carInfo.setMake(cetMake.getText().toString().trim());
        carInfo.setModel(cetModel.getText().toString().trim());
        selectedSfObject.getExtendedAttributes().setCarInfo(carInfo);
        selectedSfObject.setIsDirty(true);
        DataModel.getInstance().getSfObjectHelper().saveSfObject(selectedSfObject);

        // Emits the object id, which flatMap turns into the update call on the io scheduler; the
        // result is handled on the main thread.
        Observable.create((Observable.OnSubscribe<Object>) subscriber -> {
            subscriber.onNext(objectId);
        }).flatMap(objectId -> {
            return HttpHelper.getApiService().updateObject(ReqParamUtil.getUpdateObjectParam((String) objectId));
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.success()) {
                        SFObjectProfile localSfObject = DataModel.getInstance().getSfObjectHelper().getSFObjectById(objectId);
                        localSfObject.setIsDirty(false);
                        localSfObject.setIsPictureChanged(false);
                        DataModel.getInstance().getSfObjectHelper().updateSfObject(localSfObject);
                        response.doNext();
                    } else {
                        Logger.log(TAG, "update object failed in CreateCarActivity error msg : " + response.getErrorMsg());
                    }
                }, throwable -> {
                    Logger.log(TAG, "update object throwable in CreateCarActivity error msg : " + throwable.toString());
                });
        // Called right after subscribing, so the screen closes without waiting for the server
        // reply.
        finish();
    }

    /**
     * When an ObjectAddedEvent reaches this subscriber, the whole save decision in addCar runs
     * again with the current form state.
     */
    @Subscribe
    public void onEvent(ObjectAddedEvent event) {
        addCar();
    }


    /**
     * Builds a brand-new profile from the form. The local objectId shadows the field and is formed
     * from a fixed prefix plus BleProtocol.createRandomId(). Created and updated times are both
     * set to now, expiry to 0, and both account lists start empty.
     */
    private void saveCar() {
        SFObjectProfile sfObjectProfile = new SFObjectProfile();
        String objectId = "bp_ble-" + BleProtocol.createRandomId();
        sfObjectProfile.setObjectId(objectId);
        sfObjectProfile.setObjectName(cetObjectName.getText().toString().trim());
        sfObjectProfile.setPictureNameUUID(mDeviceNewImageName);
        sfObjectProfile.setCreatedTime(System.currentTimeMillis());
        sfObjectProfile.setUpdatedTime(System.currentTimeMillis());
        sfObjectProfile.setExpiryTime(0L);

        ExtendedAttributesModel attributesModel = new ExtendedAttributesModel();
        CarInfo carInfo = new CarInfo();
        carInfo.setLicensePlate(cetLicensePlate.getText().toString().trim());
        carInfo.setYear(cetYear.getText().toString().trim());
        carInfo.setMake(cetMake.getText().toString().trim());
        carInfo.setModel(cetModel.getText().toString().trim());
        attributesModel.setCarInfo(carInfo);
        sfObjectProfile.setExtendedAttributes(attributesModel);

        sfObjectProfile.setShared_account_list(new ArrayList<AccountListBean>());
        sfObjectProfile.setOwner_account_list(new ArrayList<AccountListBean>());
        // With a bound device, its address, its config features and a one-entry device list are
        // stored. Without one, the address is null and the feature and device lists are empty.
        if (nearbyBluetoothModel != null) {
            sfObjectProfile.setAddress(nearbyBluetoothModel.getAddress());
            sfObjectProfile.getExtendedAttributes().setFeatures(nearbyBluetoothModel.getDeviceConfig().getFeatures());
            ArrayList<DeviceModel> deviceModels = new ArrayList<>();
            deviceModels.add(new DeviceModel(nearbyBluetoothModel.getType(), nearbyBluetoothModel.getAddress()));
            sfObjectProfile.setDeviceInfoList(deviceModels);
        } else {
            sfObjectProfile.setAddress(null);
            sfObjectProfile.getExtendedAttributes().setFeatures(new ArrayList<>());
            sfObjectProfile.getExtendedAttributes().setDevices(new ArrayList<DeviceModel>());
            sfObjectProfile.setDeviceInfoList(new ArrayList<DeviceModel>());
        }

        // The device type goes along only so that the account-conflict dialog can use it if the
        // server reports a conflict.
        doNetToAddCar(sfObjectProfile, nearbyBluetoothModel != null ? nearbyBluetoothModel.getType() : null);
    }

    /**
     * Builds a replacement profile that copies identity, timestamps and account lists from the
     * stored one. The extended attributes are copied through a JSON round trip, so the feature,
     * device and car-info edits below change a new object and not the stored profile's attributes.
     */
    private void updateCar() {
        SFObjectProfile oldSfObject = DataModel.getInstance().getSfObjectHelper().getSFObjectById(objectId);
        SFObjectProfile sfObjectProfile = new SFObjectProfile();
        sfObjectProfile.setObjectId(oldSfObject.getObjectId());
        sfObjectProfile.setObjectName(cetObjectName.getText().toString().trim());
        sfObjectProfile.setPictureNameUUID(TextUtils.isEmpty(mDeviceNewImageName) ? oldSfObject.getPictureNameUUID() : mDeviceNewImageName);
        sfObjectProfile.setIsPictureChanged(!TextUtils.isEmpty(mDeviceNewImageName));
        sfObjectProfile.setCreatedTime(oldSfObject.getCreatedTime());
        sfObjectProfile.setUpdatedTime(oldSfObject.getUpdatedTime());
        sfObjectProfile.setExpiryTime(oldSfObject.getExpiryTime());

        sfObjectProfile.setShared_account_list(oldSfObject.getShared_account_list());
        sfObjectProfile.setOwner_account_list(oldSfObject.getOwner_account_list());

        ExtendedAttributesModel attributesModel = oldSfObject.getExtendedAttributes() == null ? new ExtendedAttributesModel() :
                (ExtendedAttributesModel) JsonUtil.fromJson(JsonUtil.toJson(oldSfObject.getExtendedAttributes()),
                        ExtendedAttributesModel.class);
        sfObjectProfile.setExtendedAttributes(attributesModel);
        String address = null;
        String type = null;
        // The endpoint path depends on binding. It stays "sf_device/add" when a device is bound
        // now and becomes "sf_device/del" when none is. In both cases address and type identify
        // the device concerned.
        String url = "sf_device/add";
        if (nearbyBluetoothModel != null) {
            address = nearbyBluetoothModel.getAddress();
            type = nearbyBluetoothModel.getType();
            sfObjectProfile.setAddress(nearbyBluetoothModel.getAddress());
            sfObjectProfile.getExtendedAttributes().setFeatures(nearbyBluetoothModel.getDeviceConfig().getFeatures());
            ArrayList<DeviceModel> deviceModels = new ArrayList<>();
            deviceModels.add(new DeviceModel(nearbyBluetoothModel.getType(), nearbyBluetoothModel.getAddress()));
            sfObjectProfile.setDeviceInfoList(deviceModels);
        } else {
            // Looks for the previously bound device to delete, in this order: the device info
            // list, then the extended-attribute device list, then the object id combined with the
            // stored address.
            if (oldSfObject.getDeviceInfoList() != null && oldSfObject.getDeviceInfoList().size() > 0) {
                address = oldSfObject.getDeviceInfoList().get(0).getMac_addr();
                type = oldSfObject.getDeviceInfoList().get(0).getType();
            } else if (oldSfObject.getExtendedAttributes().getDevices() != null && oldSfObject.getExtendedAttributes().getDevices().size() > 0) {
                address = oldSfObject.getExtendedAttributes().getDevices().get(0).getMac_addr();
                type = oldSfObject.getExtendedAttributes().getDevices().get(0).getType();
            } else if (!TextUtils.isEmpty(oldSfObject.getAddress())) {
                // The type is taken from the object id. For example, "ab_cd-123" has its last "-"
                // at index 5, giving "ab_cd", and splitting on "_" yields "cd".
                String objectId = oldSfObject.getObjectId();
                int pos = objectId.lastIndexOf("-");
                type = objectId.substring(0, pos).split("_")[1];
                address = oldSfObject.getAddress();
            }
            // Clears every device-related field so the updated profile carries no binding.
            sfObjectProfile.setAddress(null);
            sfObjectProfile.getExtendedAttributes().setFeatures(new ArrayList<>());
            sfObjectProfile.getExtendedAttributes().setDevices(new ArrayList<DeviceModel>());
            sfObjectProfile.setDeviceInfoList(new ArrayList<DeviceModel>());
            url = "sf_device/del";
        }

        // A fresh CarInfo replaces the copied one entirely, so every car field comes from the
        // form.
        CarInfo carInfo = new CarInfo();
        carInfo.setLicensePlate(cetLicensePlate.getText().toString().trim());
        carInfo.setYear(cetYear.getText().toString().trim());
        carInfo.setMake(cetMake.getText().toString().trim());
        carInfo.setModel(cetModel.getText().toString().trim());
        sfObjectProfile.getExtendedAttributes().setCarInfo(carInfo);
        doNetToUpdateCar(sfObjectProfile, url, address, type);
    }


    /**
     * Shows loading, then posts the add request from the io scheduler. On success it announces the
     * car tag, applies the first returned object locally, syncs owner devices, posts
     * UpdateCarEvent and closes. A -11 status opens the account-conflict dialog with code 3, other
     * failures open the failure dialog, and exceptions open the timeout dialog.
     */
    private void doNetToAddCar(SFObjectProfile sfObjectProfile, String type) {
        showLoading();
        Observable.create((Observable.OnSubscribe<Object>) subscriber -> {
            subscriber.onNext(sfObjectProfile);
        }).flatMap(object -> {
            return HttpHelper.getApiService().addObject(ReqParamUtil.getAddObjectParam((SFObjectProfile) object));
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    hideLoading();
                    if (response.success()) {
                        EventBus.getDefault().post(new DeviceTagEvent("device_car"));

                        // Takes the first entry of the returned object list as the created car.
                        SfObjectListBean bean = ((AddObjectResponse) response).getSfObjList().get(0);
                        SFObjectActionManager.getInstance().actionAdd(bean);
                        DataModel.getInstance().getExternalUtils().syncOwnerDevices();
                        EventBus.getDefault().post(new UpdateCarEvent());


                        // The tutorial opens while the preference is unset or true; the flag is
                        // not written anywhere in this file.
                        if (PreferenceHelper.getInstance(this).getBoolean("is_first_show_car_charger_edit", true)) {
                            TutorialsCarLocatorActivity.open(this);
                        }
                        finish();
                    } else if (response.getStatusCode() == -11) {
                        Logger.log(TAG, "add object failed error msg : " + response.getErrorMsg());
                        showUnbindObjectDialog(3, type, sfObjectProfile, response.getNaInfo().getAccount());
                    } else {
                        showFailureDialog(response.getErrorMsg(), "add object");
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    hideLoading();
                    showErrorDialog(throwable.toString(), "add object");
                });
    }

    /**
     * Sends the update with the chosen endpoint path and device, then refreshes the Bluetooth
     * device for this object id. The server's object is applied locally only when the success-id
     * list is non-empty. Failures follow doNetToAddCar, except that the conflict dialog gets code
     * 2.
     */
    private void doNetToUpdateCar(SFObjectProfile sfObjectProfile, String url, String address, String type) {
        showLoading();
        Observable.create((Observable.OnSubscribe<Object>) subscriber -> {
            subscriber.onNext(sfObjectProfile);
        }).flatMap(object -> {
            return HttpHelper.getApiService().updateCar(ReqParamUtil.getUpdateCarParam((SFObjectProfile) object, url, address, type));
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    hideLoading();
                    if (response.success()) {
                        EventBus.getDefault().post(new DeviceTagEvent("device_car"));
                        BlueToothHelper.getInstance().refreshDevice(sfObjectProfile.getObjectId());
                        if (response.getSf_device_success_id_list() != null && response.getSf_device_success_id_list().size() > 0) {
                            SFObjectActionManager.getInstance().actionUpdate(((UpdateCarResponse) response).getSf_obj());
                            DataModel.getInstance().getExternalUtils().syncOwnerDevices();
                        }

                        EventBus.getDefault().post(new UpdateCarEvent());

                        // finish is posted 300 ms later on the photo view instead of being called
                        // at once.
                        ivPhoto.postDelayed(() -> {
                            finish();
                        }, 300);
                    } else if (response.getStatusCode() == -11) {
                        Logger.log(TAG, "add object failed error msg : " + response.getErrorMsg());
                        showUnbindObjectDialog(2, type, sfObjectProfile, response.getNaInfo().getAccount());
                    } else {
                        showFailureDialog(response.getErrorMsg(), "add object");
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    hideLoading();
                    showErrorDialog(throwable.toString(), "add object");
                });
    }

    /**
     * A bound device is shown as its name in bold, a space, then its address. For example, name
     * "X1" with address "AA:BB" gives "X1 AA:BB" with span 0..2 bold. When unbound, the address is
     * hidden and buy-now is shown only if the user has not unbound here and the shop entry is
     * open. Otherwise its visibility is left as it was.
     */
    private void refreshBoundStatus(boolean bound, String name, String address) {
        boolean showBuy = AppConfigManager.getInstance().isShopEntryOpen();
        if (bound) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(name + " "+ address);
            spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 0, name.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tvBoundTitle.setText(R.string.bound_smart_car_charger);
            tvAddress.setText(spannableStringBuilder);
            tvAddress.setVisibility(View.VISIBLE);
            tvBuyNow.setVisibility(View.GONE);
            tvBound.setText(getString(R.string.create_car_unbound));
            tvBound.setTextColor(getResources().getColor(R.color.text_color2));
            tvBound.setBackgroundResource(R.drawable.shape_common_btn_grey_2);
        } else {
            tvBoundTitle.setText(R.string.create_car_bound_title);
            tvAddress.setVisibility(View.GONE);
            if (isUntied) {
                tvBuyNow.setVisibility(View.GONE);
            } else {
                if (showBuy) {
                    tvBuyNow.setVisibility(View.VISIBLE);
                }
            }
            tvBound.setText(getString(R.string.create_car_bound));
            tvBound.setTextColor(getResources().getColor(R.color.white));
            tvBound.setBackgroundResource(R.drawable.shape_common_btn_blue);
        }
    }

    /**
     * Passes the grant result to PermissionRequest. Codes 3 and 4 from onRlCameraClicked match the
     * values on the annotated handlers below.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionRequest.onRequestPermissionsResult(this, requestCode, permissions);
    }

    /**
     * Camera permission path (code 3): opens the camera directly.
     */
    @PermissionGranted(value = 3)
    private void callSuccessSystem() {
        openCameraIntent();
    }

    @PermissionDenied(value = 3)
    private void callFailureSystem() {
        showToast(getString(R.string.camera_error2));
    }

    /**
     * Photo-library path (code 4): opens a chooser that offers both the gallery and camera apps.
     */
    @PermissionGranted(value = 4)
    private void callSuccessLibrary() {
        openImageIntent();
    }

    @PermissionDenied(value = 4)
    private void callFailureLibrary() {
        showToast(getString(R.string.camera_error2));
    }

    /**
     * Logs the server error message, then offers to email the logs with the message and flag. Both
     * network callers pass "add object" as the flag, including the update path.
     */
    public void showFailureDialog(String errorMsg, String flag) {
        Logger.log(TAG, "login throwable in CreateCarActivity" + errorMsg);
        AlertDialogHelper.show(this, R.string.notice, R.string.be_error_message_unexpect,
                new AlertDialogHelper.DialogClickListener() {
                    @Override
                    public void onPositiveButtonClick() {
                        CommonUtils.sendLogEmail(CreateCarActivity.this, errorMsg, flag);
                    }

                    @Override
                    public void onNegativeButtonClick() {
                    }
                });
    }

    /**
     * Used for exceptions from the request stream; it shows the timeout message and offers the
     * same log email as showFailureDialog.
     */
    public void showErrorDialog(String throwable, String flag) {
        Logger.log(TAG, "login throwable in CreateCarActivity" + throwable);
        AlertDialogHelper.show(this, R.string.notice, R.string.be_error_message_timeout,
                new AlertDialogHelper.DialogClickListener() {
                    @Override
                    public void onPositiveButtonClick() {
                        CommonUtils.sendLogEmail(CreateCarActivity.this, throwable, flag);
                    }

                    @Override
                    public void onNegativeButtonClick() {
                    }
                });
    }

    /**
     * Purely informational: both buttons do nothing, and the save is not retried.
     */
    public void showNoNetDialog() {
        AlertDialogHelper.show(this, R.string.notice, R.string.no_network_connected, new AlertDialogHelper.DialogClickListener() {
            @Override
            public void onPositiveButtonClick() {

            }

            @Override
            public void onNegativeButtonClick() {

            }
        });
    }

    /**
     * The integer is passed through unchanged: 3 from the add path and 2 from the update path.
     */
    public void showUnbindObjectDialog(int type, String deviceType, SFObjectProfile profile, AccountListBean accountListBean) {
        NaHelper.showAccountConflictDialog(this, type, deviceType, profile, accountListBean);
    }

    /**
     * Reserves a new file in the image directory and exposes it through FileProvider. Read and
     * write access is granted to every activity that handles image capture, so the camera app can
     * write into it. Because of EXTRA_OUTPUT the result intent may carry no data, which
     * onActivityResult treats as a camera result.
     */
    private void openCameraIntent() {
        mRandomPicName = StorageUtil.createImageName();
        File file = new File(StorageUtil.getImageDir(this), mRandomPicName);
        mCameraImageUri = FileProvider.getUriForFile(this, getString(R.string.file_authority), file);
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            grantUriPermission(packageName, mCameraImageUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraImageUri);
        startActivityForResult(cameraIntent, REQUEST_IMAGE);
    }

    /**
     * Builds a chooser whose main option is a gallery GET_CONTENT intent. One explicit capture
     * intent per camera-capable activity is added as an extra option. All capture intents write to
     * the same reserved mCameraImageUri.
     */
    private void openImageIntent() {
        mRandomPicName = StorageUtil.createImageName();
        final File file = new File(StorageUtil.getImageDir(this), mRandomPicName);
        Log.d(TAG, file.getAbsolutePath());
        mCameraImageUri = FileProvider.getUriForFile(this, getString(R.string.file_authority), file);

        // Camera.
        final List<Intent> intentList = new ArrayList<>();
        final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(captureIntent, 0);
        for (ResolveInfo resInfo : resInfoList) {
            final String packageName = resInfo.activityInfo.packageName;
            final Intent intent = new Intent(captureIntent);
            intent.setComponent(new ComponentName(resInfo.activityInfo.packageName, resInfo.activityInfo.name));
            intent.setPackage(packageName);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraImageUri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            grantUriPermission(packageName, mCameraImageUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intentList.add(intent);
        }

        // Filesystem.
        final Intent galleryIntent = new Intent();
        galleryIntent.setType("image/*");
        galleryIntent.setAction(Intent.ACTION_GET_CONTENT);

        // Chooser of filesystem options.
        final Intent chooserIntent = Intent.createChooser(galleryIntent, getString(R.string.select_source));

        // Add the camera options.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new Parcelable[intentList.size()]));

        startActivityForResult(chooserIntent, REQUEST_IMAGE);
    }

    /**
     * Results other than RESULT_OK are ignored. For REQUEST_IMAGE, a missing intent or data URI
     * means the camera wrote to mCameraImageUri. Otherwise the action decides, and a null action
     * means a gallery pick.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_IMAGE) {
                final boolean isCamera;
                if (data == null || data.getData() == null) {
                    isCamera = true;
                } else {
                    final String action = data.getAction();
                    if (action == null) {
                        isCamera = false;
                    } else {
                        isCamera = action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
                    }
                }

                Uri imageUri;
                if (isCamera) {
                    EventTracker.trackEvent("click_status", TAG, "Camera");
                    imageUri = mCameraImageUri;
                } else {
                    EventTracker.trackEvent("click_status", TAG, "PhotoLib");
                    imageUri = data.getData();
                }

                // The preview is loaded straight from the returned URI. If that fails, the default
                // device icon is shown.
                Glide.with(this)
                        .load(imageUri)
                        .error(CommonUtils.getDeviceIconRes((BleDevice) null))
                        .into(ivPhoto);
                // The gallery content is also copied into the reserved file name, so both sources
                // end up stored under mRandomPicName for the next save.
                mDeviceNewImageName = mRandomPicName;
                CommonUtils.copyUriToStorage(mDeviceNewImageName, imageUri);
            } else if (requestCode == REQUEST_NEAR_BY_ADDRESS) {
                // A returned device replaces the current binding and updates the label. A null
                // extra leaves the binding unchanged.
                NearbyBluetoothModel nearbyBluetoothModel1 = (NearbyBluetoothModel) data.getSerializableExtra(EXTRA_NEARBY_ADDRESS);
                if (nearbyBluetoothModel1 != null) {
                    this.nearbyBluetoothModel = nearbyBluetoothModel1;
                    refreshBoundStatus(true, this.nearbyBluetoothModel.getType(), this.nearbyBluetoothModel.getAddress());
                }
            }

        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_create_car;
    }

    @Override
    protected void initTitle() {

    }

    @Override
    protected boolean setStatusBar() {
        return true;
    }
}
