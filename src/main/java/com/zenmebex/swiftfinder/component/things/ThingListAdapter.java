/*
 * Backs a RecyclerView list of things and picks each row's layout from the item's type: tag rows,
 * car rows with or without a device, a create-car entry, an add-device entry and a fallback
 * layout. Binding reads the item's SFObjectProfile and, where present, its BleDevice controller,
 * then wires a slide-up ThingsActionView panel for the row. The shared mThingsActionViewList keeps
 * at most one panel open across all rows. Panel actions ring a tag, open editors or detail
 * screens, start a car photo capture, or delete and unshare objects through a confirm dialog, a
 * server request, local teardown and a posted DelActionSuccessAction. The photo flow needs the
 * host to forward onActivityResult after a car row's camera action has stored the target car, URI
 * and file name.
 */
package com.zenmebex.swiftfinder.component.things;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_core.preference.PreferenceHelper;
import com.zenmebex.base_model.AppConfigManager;
import com.zenmebex.base_model.DataModel;
import com.zenmebex.base_model.HttpHelper;
import com.zenmebex.base_model.bean.AccountListBean;
import com.zenmebex.base_model.config.CarVoltageLimitModel;
import com.zenmebex.base_model.database.SFObjectProfile;
import com.zenmebex.base_model.event.DelActionSuccessAction;
import com.zenmebex.base_model.util.ReqParamUtil;
import com.zenmebex.bus_ble.BlueToothHelper;
import com.zenmebex.bus_ble.ble.BleDevice;
import com.zenmebex.bus_ble.ble.ParkingBleDevice;
import com.zenmebex.bus_ble.controller.SFController;
import com.zenmebex.bus_ble.controller.ParkingController;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.SFApplication;
import com.zenmebex.swiftfinder.base.BaseActivity;
import com.zenmebex.swiftfinder.component.CreateCarActivity;
import com.zenmebex.swiftfinder.component.deviceadd.NewSimplyAddDeviceActivity;
import com.zenmebex.swiftfinder.component.devicedetail.ParkingDetailsActivity;
import com.zenmebex.swiftfinder.component.devicedetail.ThingDetailActivity;
import com.zenmebex.swiftfinder.component.partner.tutorials.EditTagActivity;
import com.zenmebex.swiftfinder.component.slientmode.SepAlertSettingActivity;
import com.zenmebex.swiftfinder.util.AlertDialogHelper;
import com.zenmebex.swiftfinder.util.AvatarLoader;
import com.zenmebex.swiftfinder.util.CameraUtil;
import com.zenmebex.swiftfinder.util.CommonUtils;
import com.zenmebex.swiftfinder.util.DistanceUtil;
import com.zenmebex.swiftfinder.util.EventTracker;
import com.zenmebex.swiftfinder.util.ImageUtil;
import com.zenmebex.swiftfinder.util.NetworkUtil;
import com.zenmebex.swiftfinder.util.RxSchedulers;
import com.zenmebex.swiftfinder.util.StorageUtil;
import com.zenmebex.swiftfinder.view.ThingsActionView;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Date;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Extends the generic ViewHolder adapter because the six holder classes share no common base; each
 * bind branch finds its holder by instanceof and casts to it.
 */
public class ThingListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used both as the log tag and as the screen argument of every EventTracker.track call in this
     * adapter.
     */
    private static final String TAG = "ThingListAdapter";
    private final List<ThingListItem> mItems;
    /**
     * Holds zero or one view. Every leftTriangle handler closes and clears any entry before adding
     * its own panel, and every close handler clears the list.
     */
    private List<ThingsActionView> mThingsActionViewList = new ArrayList<>();
    /**
     * The activity used for inflation, strings, dialogs, the loading indicator, toasts and every
     * screen launched from a row.
     */
    private BaseActivity activity;
    /**
     * The car picked by the last camera action on a car row. onActivityResult writes the new
     * picture name onto it and returns early while it is still null.
     */
    private SFObjectProfile mSfObjectProfile;
    /**
     * The decoded gallery image and its rotated copy. Both are written on an io thread and
     * recycled on the main thread after a successful save.
     */
    private Bitmap mImageBitmap;
    private Bitmap mRightOrientationBitmap;
    /**
     * The capture URI and file name from openImageIntent, read back in onActivityResult; a later
     * camera tap on any car row overwrites both.
     */
    private Uri mImageUri;
    private String mRandomPicName;

    public ThingListAdapter(BaseActivity activity, List<ThingListItem> items) {
        this.activity = activity;
        if (items != null) {

            // The caller's list is stored by reference, not copied, so changes the caller makes
            // appear after it notifies the adapter.
            mItems = items;
        } else {

            // A null argument gives an empty list, so getItemCount returns 0 and no row is bound.
            mItems = new ArrayList<>();
        }
    }

    public BaseActivity getActivity() {
        return activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Type mapping: 0 tag, 1 add-device, 5 car with device, 6 create car, 7 car without
        // device. Every other value, including 2, 3, 4 and anything above 7, inflates the
        // untrackable layout. Inflating with the parent but attachToRoot false gives the row the
        // parent's layout params without adding it, since RecyclerView attaches the view itself.
        if (i == 0) {
            View view = LayoutInflater.from(getActivity())
                    .inflate(R.layout.list_item_bleobject, viewGroup, false);
            return new TagViewHolder(view);
        } else if (i == 1) {
            View view = LayoutInflater.from(getActivity())
                    .inflate(R.layout.list_item_no_bleobject, viewGroup, false);
            return new NoDeviceHolder(view);
        } else if (i == 5) {
            View view = LayoutInflater.from(getActivity())
                    .inflate(R.layout.list_item_ble_parking_object, viewGroup, false);
            return new ParkingViewHolder(view);
        } else if (i == 6) {
            View view = LayoutInflater.from(getActivity())
                    .inflate(R.layout.list_item_car_create, viewGroup, false);
            return new CreateCarViewHolder(view);
        } else if (i == 7) {
            View view = LayoutInflater.from(getActivity())
                    .inflate(R.layout.list_item_parking_no_device, viewGroup, false);
            return new ParkingNoDeviceViewHolder(view);
        } else {
            View view = LayoutInflater.from(getActivity())
                    .inflate(R.layout.list_item_untrackable, viewGroup, false);
            return new UntrackableViewHolder(view);
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The row type comes from the item itself. A null entry falls back to RecyclerView's
        // default type 0, which maps to the tag layout.
        ThingListItem thingListItem = mItems.get(position);
        if (thingListItem != null) {
            return thingListItem.getType();
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        // Holders are recycled between positions, so every branch sets each visibility, text and
        // listener it uses on every bind rather than relying on what the inflated layout started
        // with.
        final ThingListItem thingListItem = mItems.get(position);
        if (viewHolder instanceof TagViewHolder) {

            final SFObjectProfile sfObjectProfile = thingListItem.getSfObjectProfile();
            final BleDevice bleDevice = thingListItem.getBleDevice();
            AvatarLoader.load(getActivity(), ((TagViewHolder) viewHolder).bgPicture, sfObjectProfile);
            // Only levels 0 through 100 get an icon. Any other value, such as -1, hides the icon
            // with INVISIBLE, which keeps its space in the row.
            if (sfObjectProfile.getBatteryLevel() >= 0 && sfObjectProfile.getBatteryLevel() <= 100) {
                ((TagViewHolder) viewHolder).batteryLevel.setImageResource(
                        CommonUtils.getBatteryIconWhite(sfObjectProfile.getBatteryLevel()));
                ((TagViewHolder) viewHolder).batteryLevel.setVisibility(View.VISIBLE);
            } else {
                ((TagViewHolder) viewHolder).batteryLevel.setVisibility(View.INVISIBLE);
            }

            // The share badge shows the owner or sharee icon only when the controller reports
            // shared accounts. A shared object that is neither owner nor sharee, and any unshared
            // object, has no badge.
            if (bleDevice.getController().hasSharedAccounts()) {
                if (bleDevice.getController().isOwner()) {
                    ((TagViewHolder) viewHolder).ivShareStatus.setVisibility(View.VISIBLE);
                    ((TagViewHolder) viewHolder).ivShareStatus
                            .setImageResource(R.drawable.icon_home_share_owner);
                } else if (bleDevice.getController().isSharee()) {
                    ((TagViewHolder) viewHolder).ivShareStatus.setVisibility(View.VISIBLE);
                    ((TagViewHolder) viewHolder).ivShareStatus
                            .setImageResource(R.drawable.icon_home_share_sharee);
                } else {
                    ((TagViewHolder) viewHolder).ivShareStatus.setVisibility(View.GONE);
                }
            } else {
                ((TagViewHolder) viewHolder).ivShareStatus.setVisibility(View.GONE);
            }

            int leashState = bleDevice.getController().getLeashState();
            boolean mute = bleDevice.getController().isMuted();
            // Leash states 1 and 2 both show the long-distance icon on the row and as the panel's
            // first icon, and they let the mute label appear when muted. Any other state shows the
            // off icon and always hides the mute label.
            if (leashState == 1 || leashState == 2) {
                ((TagViewHolder) viewHolder).tvMuteStatus.setVisibility(mute ? View.VISIBLE : View.GONE);
                ((TagViewHolder) viewHolder).ivLeash.setImageDrawable(
                        ContextCompat.getDrawable(getActivity(), R.drawable.leash_long_distance));
                ((TagViewHolder) viewHolder).thingsActionView.setFirstIcon(
                        ContextCompat.getDrawable(getActivity(), R.drawable.leash_long_distance));
                ((TagViewHolder) viewHolder).thingsActionView
                        .setFirstIconText(getActivity().getString(R.string.long_distance_alert));
            } else {
                ((TagViewHolder) viewHolder).tvMuteStatus.setVisibility(View.GONE);
                ((TagViewHolder) viewHolder).ivLeash
                        .setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.leash_off_new));
                ((TagViewHolder) viewHolder).thingsActionView.setFirstIcon(
                        ContextCompat.getDrawable(getActivity(), R.drawable.leash_off_new));
                ((TagViewHolder) viewHolder).thingsActionView
                        .setFirstIconText(getActivity().getString(R.string.sep_alert_closed));
            }

            ((TagViewHolder) viewHolder).ivLeash.setOnClickListener(v -> {
                // The row's leash icon and the panel's first icon open the same separation
                // settings screen and log the same event.
                EventTracker.track("separation_alert", TAG, "separationAlert");
                SepAlertSettingActivity.open(getActivity(), bleDevice.getObjectId());
            });

            ((TagViewHolder) viewHolder).name
                    .setText(bleDevice.getController().getObjectProfile().getObjectName());

            // When CommonUtils.isStateTwo holds, the row shows the range-based signal icon, the
            // driving icon and the nearby text, and hides the time and location icons. Otherwise
            // it shows the last-seen time and text, or who the device is connected through.
            if (CommonUtils.isStateTwo(bleDevice)) {
                ((TagViewHolder) viewHolder).signal.setImageResource(
                        getSignalDrawableRes(bleDevice.getController().getRange(), false));
                ((TagViewHolder) viewHolder).ivTime.setVisibility(View.GONE);
                ((TagViewHolder) viewHolder).ivLocation.setVisibility(View.GONE);
                ((TagViewHolder) viewHolder).ivDriving.setVisibility(View.VISIBLE);
                ((TagViewHolder) viewHolder).tvTime.setVisibility(View.GONE);
                ((TagViewHolder) viewHolder).location
                        .setText(SFApplication.getAppContext().getString(R.string.nearby));
            } else {
                String lastSeenTime = "";

                // A last-seen time of 0 leaves the time text empty rather than formatting 0.
                if (bleDevice.getController().getObjectProfile().getLastSeenTime() != 0) {
                    lastSeenTime = CommonUtils.formatTime(
                            bleDevice.getController().getObjectProfile().getLastSeenTime());
                }
                String lastSeenText = CommonUtils.getLastSeenText(bleDevice, true);
                ((TagViewHolder) viewHolder).ivTime.setVisibility(View.VISIBLE);
                ((TagViewHolder) viewHolder).ivLocation.setVisibility(View.VISIBLE);
                ((TagViewHolder) viewHolder).ivDriving.setVisibility(View.GONE);
                ((TagViewHolder) viewHolder).tvTime.setVisibility(View.VISIBLE);
                ((TagViewHolder) viewHolder).tvTime.setText(lastSeenTime);
                //When connected to other's phone, signal strength is not displayed，Text shows who's phone is connected to.
                if (bleDevice.getController().isConnectedByOther()) {
                    ((TagViewHolder) viewHolder).location.setText(SFApplication.getAppContext()
                            .getString(R.string.connected_by,
                                    bleDevice.getController().getLastConnectName()));
                    ((TagViewHolder) viewHolder).signal.setImageResource(R.drawable.icon_wifi_other);
                } else if (bleDevice.getController().isConnectedBySelfAnotherPhone()) {
                    ((TagViewHolder) viewHolder).location
                            .setText(R.string.connected_by_your_other_device);
                    ((TagViewHolder) viewHolder).signal.setImageResource(R.drawable.icon_wifi_other);
                } else {
                    ((TagViewHolder) viewHolder).location.setText(lastSeenText);
                    ((TagViewHolder) viewHolder).signal.setImageResource(R.drawable.ic_signal_out);
                }
            }
            ((TagViewHolder) viewHolder).leftTriangle.setOnClickListener(v -> {
                EventTracker.track("click_status", TAG, "tag", "more");
                // Opening a panel first closes whichever panel is open, even one on another row,
                // then shows and records this one. Tapping the same row again closes its panel and
                // reopens it.
                int size = mThingsActionViewList.size();
                if (size > 0) {
                    closeAnimation(mThingsActionViewList.get(0));
                    mThingsActionViewList.get(0).setVisibility(View.GONE);
                    mThingsActionViewList.clear();
                }
                ((TagViewHolder) viewHolder).thingsActionView.setVisibility(View.VISIBLE);
                ((TagViewHolder) viewHolder).thingsActionView.setOnTouchListener((_v, _e) -> {
                    ((TagViewHolder) viewHolder).thingsActionView.setFocusable(true);
                    ((TagViewHolder) viewHolder).thingsActionView.setFocusableInTouchMode(true);
                    ((TagViewHolder) viewHolder).thingsActionView.requestFocus();
                    // Returning true consumes every touch on the open panel, so those touches do
                    // not reach the row underneath, whose click opens the detail screen.
                    return true;
                });

                mThingsActionViewList.add(((TagViewHolder) viewHolder).thingsActionView);
                openAnimation(((TagViewHolder) viewHolder).thingsActionView);
            });
            ((TagViewHolder) viewHolder).thingsActionView.setEditIconVisibility(!bleDevice.getController().isSharee());
            ((TagViewHolder) viewHolder).thingsActionView
                    .setTitle(bleDevice.getController().getObjectProfile().getObjectName());
            ((TagViewHolder) viewHolder).thingsActionView.setOnCloseClickListener(() -> {
                // The list is cleared before the close animation to keep the one-open-panel rule.
                // Closing a tag panel also stops any ringing started from it.
                mThingsActionViewList.clear();
                closeAnimation(((TagViewHolder) viewHolder).thingsActionView);
                ((TagViewHolder) viewHolder).thingsActionView.setVisibility(View.GONE);
                bleDevice.stopRinging();
            });
            ((TagViewHolder) viewHolder).thingsActionView
                    .setOnIconClickListener(new ThingsActionView.OnIconClickListener() {
                        @Override
                        public void onFirstIconClick() {
                            SepAlertSettingActivity.open(activity, bleDevice.getObjectId());
                            EventTracker.track("separation_alert", TAG, "separationAlert");
                        }

                        @Override
                        public void onSecondIconClick() {
                            // The ring toggle does anything only when getRingStatus returns 2. The
                            // stop-ring animated icon is set before the separation check, and
                            // entry 1 of getBeepDrawable must be an AnimationDrawable or the cast
                            // throws ClassCastException.
                            if (bleDevice.getRingStatus() == 2) {
                                ((TagViewHolder) viewHolder).thingsActionView.setSecondIcon(ContextCompat
                                        .getDrawable(getActivity(), R.drawable.animation_ring_tag));
                                ((TagViewHolder) viewHolder).thingsActionView.setSecondIconText(
                                        getActivity().getString(R.string.stop_ring));
                                AnimationDrawable mAnimBeep =
                                        (AnimationDrawable) ((TagViewHolder) viewHolder).thingsActionView
                                                .getBeepDrawable()[1];
                                if (bleDevice.getController().isSeparationSupported()) {
                                    // If the tag is not ringing, this starts the frame animation
                                    // and the ringing. If it is ringing, it stops both and puts
                                    // back the plain ring icon and text.
                                    if (!bleDevice.isRinging()) {
                                        EventTracker.track("click_status", TAG, "tag", "find");
                                        mAnimBeep.start();
                                        bleDevice.startRinging();
                                    } else {
                                        EventTracker.track("click_status", TAG, "tag", "stopFind");
                                        mAnimBeep.stop();
                                        bleDevice.stopRinging();
                                        ((TagViewHolder) viewHolder).thingsActionView.setSecondIcon(
                                                ContextCompat.getDrawable(getActivity(), R.drawable.ic_ring));
                                        ((TagViewHolder) viewHolder).thingsActionView.setSecondIconText(
                                                getActivity().getString(R.string.ring_test));
                                    }
                                }
                            }
                        }

                        @Override
                        public void onEditIconClick() {
                            EventTracker.track("click_status", TAG, "tag", "edit");
                            Intent intent =
                                    new Intent(getActivity(), EditTagActivity.class);
                            intent.putExtra(
                                    EditTagActivity.EXTRA_EDIT_TAG_UPDATE_DEVICE_DEVICE_ID,
                                    bleDevice.getObjectId());
                            // The edit screen is started with request code 1003. This adapter's
                            // onActivityResult acts only on 1001 and ignores that code.
                            getActivity().startActivityForResult(intent, 1003);
                        }

                        @Override
                        public void onDeleteIconClick() {
                            EventTracker.track("click_status", TAG, "tag", "delete");
                            boolean networkConnected = NetworkUtil.isConnected(getActivity());
                            // Deletion starts with a server request, so it needs a network
                            // connection; offline it only shows a toast and nothing changes.
                            if (networkConnected) {
                                deleteSfObject(false, bleDevice, sfObjectProfile);
                            } else {
                                getActivity().showToast(getActivity().getString(R.string.no_network_connected));
                            }
                        }
                    });
            viewHolder.itemView.setOnClickListener(v -> {
                EventTracker.track("click_status", TAG, "tag", "detail");
                Intent intent = new Intent(getActivity(), ThingDetailActivity.class);
                // The object id is read from the item when the row is clicked and sent as the
                // "objectId" extra to the detail screen.
                intent.putExtra("objectId", thingListItem.getBleDevice().getObjectId());
                getActivity().startActivity(intent);
            });

        } else if (viewHolder instanceof NoDeviceHolder) {
            // The add-device row is a fixed placeholder image; the whole row starts the add flow
            // with 0.
            Glide.with(getActivity()).load(R.drawable.keys_cell_bg2)
                    .into(((NoDeviceHolder) viewHolder).bgPicture);
            viewHolder.itemView.setOnClickListener(v -> {
                EventTracker.track("click_status", TAG, "scan", "all");
                NewSimplyAddDeviceActivity.open(getActivity(), 0);
            });
        } else if (viewHolder instanceof ParkingViewHolder) {

            // These rows carry a device, so share, range and connection state come from its
            // controller, as on tag rows.
            final SFObjectProfile sfObjectProfile = thingListItem.getSfObjectProfile();
            final BleDevice bleDevice = thingListItem.getBleDevice();
            AvatarLoader.load(getActivity(), ((ParkingViewHolder) viewHolder).bgPicture, sfObjectProfile);
            if (bleDevice.getController().hasSharedAccounts()) {
                if (bleDevice.getController().isOwner()) {
                    ((ParkingViewHolder) viewHolder).ivShareStatus.setVisibility(View.VISIBLE);
                    ((ParkingViewHolder) viewHolder).ivShareStatus
                            .setImageResource(R.drawable.icon_home_share_owner);
                } else if (bleDevice.getController().isSharee()) {
                    ((ParkingViewHolder) viewHolder).ivShareStatus.setVisibility(View.VISIBLE);
                    ((ParkingViewHolder) viewHolder).ivShareStatus
                            .setImageResource(R.drawable.icon_home_share_sharee);
                } else {
                    ((ParkingViewHolder) viewHolder).ivShareStatus.setVisibility(View.GONE);
                }
            } else {
                ((ParkingViewHolder) viewHolder).ivShareStatus.setVisibility(View.GONE);
            }
            // The voltage badge needs the voltage feature and isStateTwo. Car rows need a
            // ParkingController here, or the cast throws ClassCastException. The reading is the
            // last entry of the value history, and an empty history shows 0.
            if (((ParkingController)bleDevice.getController()).hasVoltageFeature() && CommonUtils.isStateTwo(bleDevice)) {
                List<Integer> voltages = ((ParkingController)bleDevice.getController()).getValueHistory();
                int voltage = 0;
                if (voltages.size() > 0) {
                    voltage = voltages.get(voltages.size() - 1);
                }
                ((ParkingViewHolder) viewHolder).tvVoltage.setBackground(
                        ContextCompat.getDrawable(getActivity(), getVoltageBackground(voltage)));
                ((ParkingViewHolder) viewHolder).tvVoltage
                        .setText(String.valueOf(DistanceUtil.divide(voltage, 10.0)) + "v");
                ((ParkingViewHolder) viewHolder).tvVoltage.setVisibility(View.VISIBLE);
            } else {
                ((ParkingViewHolder) viewHolder).tvVoltage.setVisibility(View.GONE);
            }
            ((ParkingViewHolder) viewHolder).name
                    .setText(bleDevice.getController().getObjectProfile().getObjectName());

            // Same layout rules as tag rows, but getSignalDrawableRes is passed true, and the
            // fallback icon is ic_park rather than ic_signal_out.
            if (CommonUtils.isStateTwo(bleDevice)) {
                ((ParkingViewHolder) viewHolder).signal.setImageResource(
                        getSignalDrawableRes(bleDevice.getController().getRange(), true));
                ((ParkingViewHolder) viewHolder).ivTime.setVisibility(View.GONE);
                ((ParkingViewHolder) viewHolder).ivLocation.setVisibility(View.GONE);
                ((ParkingViewHolder) viewHolder).ivDriving.setVisibility(View.VISIBLE);
                ((ParkingViewHolder) viewHolder).tvTime.setVisibility(View.GONE);
                ((ParkingViewHolder) viewHolder).location
                        .setText(SFApplication.getAppContext().getString(R.string.nearby));
            } else {
                String lastSeenTime = "";

                if (bleDevice.getController().getObjectProfile().getLastSeenTime() != 0) {
                    lastSeenTime = CommonUtils.formatTime(
                            bleDevice.getController().getObjectProfile().getLastSeenTime());
                }
                String lastSeenText = CommonUtils.getLastSeenText(bleDevice, true);
                ((ParkingViewHolder) viewHolder).ivTime.setVisibility(View.VISIBLE);
                ((ParkingViewHolder) viewHolder).ivLocation.setVisibility(View.VISIBLE);
                ((ParkingViewHolder) viewHolder).ivDriving.setVisibility(View.GONE);
                ((ParkingViewHolder) viewHolder).tvTime.setVisibility(View.VISIBLE);
                ((ParkingViewHolder) viewHolder).tvTime.setText(lastSeenTime);
                //When connected to other's phone, signal strength is not displayed，Text shows who's phone is connected to.
                if (bleDevice.getController().isConnectedByOther()) {
                    ((ParkingViewHolder) viewHolder).location.setText(SFApplication.getAppContext()
                            .getString(R.string.connected_by,
                                    bleDevice.getController().getLastConnectName()));
                    ((ParkingViewHolder) viewHolder).signal.setImageResource(R.drawable.icon_wifi_other);
                } else if (bleDevice.getController().isConnectedBySelfAnotherPhone()) {
                    ((ParkingViewHolder) viewHolder).location
                            .setText(R.string.connected_by_your_other_device);
                    ((ParkingViewHolder) viewHolder).signal.setImageResource(R.drawable.icon_wifi_other);
                } else {
                    ((ParkingViewHolder) viewHolder).location.setText(lastSeenText);
                    ((ParkingViewHolder) viewHolder).signal.setImageResource(R.drawable.ic_park);
                }
            }

            // The expiry label is rebuilt on every bind because the countdown depends on the
            // current time and holders are reused.
            updateExpiryTime(sfObjectProfile.getExpiryTime(), ((ParkingViewHolder) viewHolder).expiryTime);
            ((ParkingViewHolder) viewHolder).leftTriangle.setOnClickListener(v -> {
                EventTracker.track("click_status", TAG, "car", "more");
                int size = mThingsActionViewList.size();
                if (size > 0) {
                    closeAnimation(mThingsActionViewList.get(0));
                    mThingsActionViewList.get(0).setVisibility(View.GONE);
                    mThingsActionViewList.clear();
                }
                ((ParkingViewHolder) viewHolder).thingsActionView.setVisibility(View.VISIBLE);
                ((ParkingViewHolder) viewHolder).thingsActionView.setOnTouchListener((_v, _e) -> {
                    ((ParkingViewHolder) viewHolder).thingsActionView.setFocusable(true);
                    ((ParkingViewHolder) viewHolder).thingsActionView.setFocusableInTouchMode(true);
                    ((ParkingViewHolder) viewHolder).thingsActionView.requestFocus();
                    return true;
                });
                mThingsActionViewList.add(((ParkingViewHolder) viewHolder).thingsActionView);
                openAnimation(((ParkingViewHolder) viewHolder).thingsActionView);
            });
            // For sharees the third panel icon becomes a details entry; an owner's row has none.
            if (bleDevice.getController().isSharee()) {
                ((ParkingViewHolder) viewHolder).thingsActionView
                        .setThirdIconText(getActivity().getString(R.string.details_lowcase));
                ((ParkingViewHolder) viewHolder).thingsActionView.setThirdIcon(
                        ContextCompat.getDrawable(getActivity(), R.drawable.ic_parking_detail));
            }
            ((ParkingViewHolder) viewHolder).thingsActionView.setThirdIconVisibility(bleDevice.getController().isSharee());
            ((ParkingViewHolder) viewHolder).thingsActionView
                    .setTitle(bleDevice.getController().getObjectProfile().getObjectName());
            ((ParkingViewHolder) viewHolder).thingsActionView.setOnCloseClickListener(() -> {
                mThingsActionViewList.clear();
                closeAnimation(((ParkingViewHolder) viewHolder).thingsActionView);
                ((ParkingViewHolder) viewHolder).thingsActionView.setVisibility(View.GONE);
            });
            ((ParkingViewHolder) viewHolder).thingsActionView
                    .setOnIconClickListener(new ThingsActionView.OnIconClickListener() {
                        @Override
                        public void onFirstIconClick() {

                        }

                        @Override
                        public void onSecondIconClick() {
                            EventTracker.track("click_status", TAG, "car", "openCamera");
                            // The target car is stored before capture because the result arrives
                            // later in onActivityResult, outside this listener.
                            mSfObjectProfile = sfObjectProfile;
                            openImageIntent();
                        }

                        @Override
                        public void onEditIconClick() {
                            EventTracker.track("click_status", TAG, "car", "edit");
                            // Opens the car editor in parking mode for this object id.
                            CreateCarActivity.openFromParking(getActivity(), true, sfObjectProfile.getObjectId(),
                                    null);
                        }

                        @Override
                        public void onDeleteIconClick() {
                            EventTracker.track("click_status", TAG, "car", "delete");
                            boolean networkConnected = NetworkUtil.isConnected(getActivity());
                            if (networkConnected) {
                                // Both the device and the profile are passed, so after the server
                                // delete the device can be disconnected and released.
                                deleteSfObject(true, bleDevice, sfObjectProfile);
                            } else {
                                getActivity().showToast(getActivity().getString(R.string.no_network_connected));
                            }
                        }
                    });
            viewHolder.itemView.setOnClickListener(v -> {
                EventTracker.track("click_status", TAG, "car", "detail");
                ParkingDetailsActivity.open(getActivity(), bleDevice.getObjectId());
            });

        } else if (viewHolder instanceof CreateCarViewHolder) {
            // The create-car row shows a placeholder scaled with centerInside; tapping anywhere on
            // it opens the car creator.
            Glide.with(getActivity()).load(R.drawable.car_placeholder).centerInside()
                    .into(((CreateCarViewHolder) viewHolder).bgPicture);

            viewHolder.itemView.setOnClickListener(v -> {
                EventTracker.track("click_status", TAG, "create", "car");
                CreateCarActivity.open(getActivity(), true, null, null);
            });
        } else if (viewHolder instanceof ParkingNoDeviceViewHolder) {
            // There is no BleDevice here, so the share badge, name and sharee rules all come from
            // the profile rather than a controller.
            final SFObjectProfile sfObjectProfile = thingListItem.getSfObjectProfile();
            AvatarLoader.load(getActivity(), ((ParkingNoDeviceViewHolder) viewHolder).bgPicture, sfObjectProfile);
            if (sfObjectProfile.isSharedObject()) {
                if (sfObjectProfile.isOwner()) {
                    ((ParkingNoDeviceViewHolder) viewHolder).ivShareStatus.setVisibility(View.VISIBLE);
                    ((ParkingNoDeviceViewHolder) viewHolder).ivShareStatus
                            .setImageResource(R.drawable.icon_home_share_owner);
                } else if (sfObjectProfile.isSharee()) {
                    ((ParkingNoDeviceViewHolder) viewHolder).ivShareStatus.setVisibility(View.VISIBLE);
                    ((ParkingNoDeviceViewHolder) viewHolder).ivShareStatus
                            .setImageResource(R.drawable.icon_home_share_sharee);
                } else {
                    ((ParkingNoDeviceViewHolder) viewHolder).ivShareStatus.setVisibility(View.GONE);
                }
            } else {
                ((ParkingNoDeviceViewHolder) viewHolder).ivShareStatus.setVisibility(View.GONE);
            }
            ((ParkingNoDeviceViewHolder) viewHolder).name
                    .setText(sfObjectProfile.getObjectName());
            ((ParkingNoDeviceViewHolder) viewHolder).leftTriangle.setOnClickListener(v -> {
                EventTracker.track("click_status", TAG, "car", "more");
                int size = mThingsActionViewList.size();
                if (size > 0) {
                    closeAnimation(mThingsActionViewList.get(0));
                    mThingsActionViewList.get(0).setVisibility(View.GONE);
                    mThingsActionViewList.clear();
                }
                ((ParkingNoDeviceViewHolder) viewHolder).thingsActionView.setVisibility(View.VISIBLE);
                ((ParkingNoDeviceViewHolder) viewHolder).thingsActionView.setOnTouchListener((_v, _e) -> {
                    ((ParkingNoDeviceViewHolder) viewHolder).thingsActionView.setFocusable(true);
                    ((ParkingNoDeviceViewHolder) viewHolder).thingsActionView.setFocusableInTouchMode(true);
                    ((ParkingNoDeviceViewHolder) viewHolder).thingsActionView.requestFocus();
                    return true;
                });
                mThingsActionViewList.add(((ParkingNoDeviceViewHolder) viewHolder).thingsActionView);
                openAnimation(((ParkingNoDeviceViewHolder) viewHolder).thingsActionView);
            });
            // Same sharee rule as car rows with a device: sharees get a details entry as the third
            // icon, and owners have no third icon.
            if (sfObjectProfile.isSharee()) {
                ((ParkingNoDeviceViewHolder) viewHolder).thingsActionView
                        .setThirdIconText(getActivity().getString(R.string.details_lowcase));
                ((ParkingNoDeviceViewHolder) viewHolder).thingsActionView.setThirdIcon(
                        ContextCompat.getDrawable(getActivity(), R.drawable.ic_parking_detail));
            }
            ((ParkingNoDeviceViewHolder) viewHolder).thingsActionView.setThirdIconVisibility(sfObjectProfile.isSharee());
            ((ParkingNoDeviceViewHolder) viewHolder).thingsActionView
                    .setTitle(sfObjectProfile.getObjectName());
            ((ParkingNoDeviceViewHolder) viewHolder).thingsActionView.setOnCloseClickListener(() -> {
                mThingsActionViewList.clear();
                closeAnimation(((ParkingNoDeviceViewHolder) viewHolder).thingsActionView);
                ((ParkingNoDeviceViewHolder) viewHolder).thingsActionView.setVisibility(View.GONE);
            });
            ((ParkingNoDeviceViewHolder) viewHolder).thingsActionView
                    .setOnIconClickListener(new ThingsActionView.OnIconClickListener() {
                        @Override
                        public void onFirstIconClick() {

                        }

                        @Override
                        public void onSecondIconClick() {
                            EventTracker.track("click_status", TAG, "car", "openCamera");
                            mSfObjectProfile = sfObjectProfile;
                            openImageIntent();
                        }

                        @Override
                        public void onEditIconClick() {
                            EventTracker.track("click_status", TAG, "car", "edit");
                            CreateCarActivity.openFromParking(getActivity(), true, sfObjectProfile.getObjectId(),
                                    null);
                        }

                        @Override
                        public void onDeleteIconClick() {
                            EventTracker.track("click_status", TAG, "car", "delete");
                            boolean networkConnected = NetworkUtil.isConnected(getActivity());
                            if (networkConnected) {
                                // With a null device, the delete request skips the disconnect, and
                                // local teardown skips the device release and the voltage
                                // preference cleanup.
                                deleteSfObject(true, null, sfObjectProfile);
                            } else {
                                getActivity().showToast(getActivity().getString(R.string.no_network_connected));
                            }
                        }
                    });
            viewHolder.itemView.setOnClickListener(v -> {
                EventTracker.track("click_status", TAG, "car", "detail");
                ParkingDetailsActivity.open(getActivity(), sfObjectProfile.getObjectId());
            });
        }
    }

    /**
     * Logs the raw message but shows only a generic unexpected-error text. The message is passed
     * on only if the user taps the positive button, which hands it to CommonUtils.sendLogEmail.
     */
    private void showErrorDialog(String msg) {
        Logger.error(TAG, "delete object failed in ThingListAdapter error msg : " + msg);
        AlertDialogHelper.showDialog(getActivity(), R.string.notice,
                R.string.be_error_message_unexpect, new AlertDialogHelper.DialogClickListener() {
                    @Override
                    public void onPositiveButtonClick() {
                        CommonUtils.sendLogEmail(getActivity(), msg, "delete object");

                    }

                    @Override
                    public void onNegativeButtonClick() {

                    }
                });
    }

    /**
     * Builds the confirmation text and starts the request only on Yes; No closes the dialog with
     * no effect.
     */
    private void deleteSfObject(boolean isParking, final BleDevice bleDevice,
            final SFObjectProfile sfObjectProfile) {
        // Computed once here and passed through, this flag chooses between unsharing the object
        // and deleting it.
        final boolean sharee = sfObjectProfile.isSharee();
        String message;
        List<AccountListBean> owner_account_list = sfObjectProfile.getOwner_account_list();
        String ownerName = "";
        // The owner name is the first entry of the owner list, or empty when the list is null or
        // empty.
        if (owner_account_list != null && owner_account_list.size() > 0) {
            ownerName = owner_account_list.get(0).getName();
        }
        boolean debugEnableDrive = PreferenceHelper.getInstance(getActivity())
                .getBoolean("debug_enable_drive", false);
        // Message priority: sharees get the unshare text with the object and owner names. Others
        // get delete_vehicle when the "debug_enable_drive" preference is true and the row is a
        // car, or else the generic confirmation with the object name. isParking affects only this
        // text.
        message = sharee ? getActivity().getString(R.string.unshare_object_confirm,
                sfObjectProfile.getObjectName(), ownerName)
                : (debugEnableDrive && isParking ? getActivity().getString(
                        R.string.delete_vehicle)
                        : getActivity().getString(R.string.delete_device_confirm_msg,
                                sfObjectProfile.getObjectName()));

        // confirmation dialog: warning title, message, yes / no buttons
        new AlertDialog.Builder(getActivity()).setTitle(R.string.warning).setMessage(message)
                .setPositiveButton(R.string.yes, (dialog, which) -> reqDeleteObject(sharee, bleDevice, sfObjectProfile))
                .setNegativeButton(R.string.no, null).create().show();
    }

    private void reqDeleteObject(boolean sharee, final BleDevice bleDevice,
            final SFObjectProfile sfObjectProfile) {
        // The loading indicator is hidden in the error and completion callbacks; the onNext
        // callbacks leave hiding it to completion.
        getActivity().showLoading();
        if (sharee) {
            String objectId = sfObjectProfile.getObjectId();
            // The sharee request sends the object id and a one-entry account list holding the
            // value of getOwnerUserId to crossDelete.
            String ownerUserId = DataModel.getInstance().getUserHelper()
                    .getUserExtendedAttributesModel().getOwnerUserId();
            List<String> deleteAccountList = new ArrayList<>();
            deleteAccountList.add(ownerUserId);
            HttpHelper.getApiService()
                    .crossDelete(ReqParamUtil.getCrossDeleteParam(objectId, deleteAccountList))
                    .compose(RxSchedulers.ioToMainTransformer()).subscribe(response -> {
                        // Both success() and unShareSuccess() must hold before local teardown. If
                        // either fails, the error dialog shows the server message and nothing is
                        // removed locally.
                        if (response.success()) {
                            if (response.unShareSuccess()) {
                                deleteObjectFromDB(sfObjectProfile, bleDevice);
                            } else {
                                showErrorDialog(response.getErrorMsg());
                            }
                        } else {
                            showErrorDialog(response.getErrorMsg());
                        }
                    }, error -> {
                        getActivity().hideLoading();
                        showErrorDialog(error.toString());
                    }, () -> getActivity().hideLoading());
        } else {
            HttpHelper.getApiService()
                    .deleteObject(ReqParamUtil.getDeleteParam(sfObjectProfile.getObjectId()))
                    .map(response -> {
                        // disconnect the tag and wait before the object is removed locally
                        try {
                            // The device is disconnected only if it exists and the server
                            // confirmed the delete. The 3000 ms sleep runs for every response,
                            // failures included, so every result reaches the subscriber at least
                            // three seconds later. An interrupt is caught and the response is
                            // still passed on.
                            if (bleDevice != null && response.success() && response.deleteSuccess()) {
                                bleDevice.disconnect();
                            }
                            Thread.sleep(3000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        return response;
                    }).compose(RxSchedulers.ioToMainTransformer()).subscribe(response -> {
                        // Local teardown, as in the sharee path, needs both success() and
                        // deleteSuccess().
                        if (response.success()) {
                            if (response.deleteSuccess()) {
                                deleteObjectFromDB(sfObjectProfile, bleDevice);
                            } else {
                                showErrorDialog(response.getErrorMsg());
                            }
                        } else {
                            showErrorDialog(response.getErrorMsg());
                        }
                    }, error -> {
                        getActivity().hideLoading();
                        showErrorDialog(error.toString());
                    }, () -> getActivity().hideLoading());
        }
    }

    /**
     * Runs only after the server confirmed. It clears the per-object voltage mute preference,
     * releases the device, removes the object from BlueToothHelper, deletes its stored picture and
     * posts an event. The picture name is read from the profile before the device is released and
     * removed.
     */
    private void deleteObjectFromDB(SFObjectProfile sfObjectProfile, BleDevice bleDevice) {
        String objectId = sfObjectProfile.getObjectId();
        // instanceof is false for null, so a null device skips this. The removed key is the mute
        // prefix followed by the object id.
        if (bleDevice instanceof ParkingBleDevice && ((ParkingController) bleDevice.getController()).hasVoltageFeature()) {
            PreferenceHelper.getInstance(getActivity())
                    .remove("mute_voltage_unhealthy_notification_until_date_" + bleDevice.getObjectId());
        }
        BlueToothHelper.getInstance().getPermissionListener().clear();
        String mPictureNameUUID = sfObjectProfile.getPictureNameUUID();
        if (bleDevice != null) {
            bleDevice.release("ThingListAdapter--deleteObjectFromDB");
        }
        // Removal is keyed by object id, so it also runs for car rows that had no device.
        BlueToothHelper.getInstance().removeObject(objectId);
        // The picture file is deleted only when the profile has a non-empty picture name.
        if (!TextUtils.isEmpty(mPictureNameUUID)) {
            StorageUtil.deletePicture(getActivity(), mPictureNameUUID);
        }

        // This adapter never removes the item from mItems itself; the list changes only through
        // subscribers of DelActionSuccessAction and the caller's own list.
        EventBus.getDefault().post(new DelActionSuccessAction());
    }

    /**
     * The host must forward its own results here. Only RESULT_OK with request code 1001 is
     * handled, the same code openImageIntent passes to CameraUtil.buildCaptureParams.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            // Null when no car row's camera action has run on this adapter instance, for example
            // after a new adapter was created.
            if (mSfObjectProfile == null) {
                return;
            }
            final boolean isCamera;
            final Uri selectedImageUri;
            // The source is decided here. A missing intent or data URI means a camera capture into
            // mImageUri. A data URI with a null action means a gallery pick. Otherwise the action
            // must equal ACTION_IMAGE_CAPTURE to count as the camera.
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
            selectedImageUri = isCamera ? mImageUri : data.getData();

            if (!isCamera) {
                // For gallery picks, decoding, rotation and the JPEG save under mRandomPicName in
                // the picture directory run on an io thread. The boolean emitted is the save
                // result.
                Observable.create((Observable.OnSubscribe<Boolean>) subscriber -> {
                    InputStream inputStream = null;
                    try {
                        inputStream = getActivity().getContentResolver().openInputStream(selectedImageUri);
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, halving
                        // the decoded bitmap's memory.
                        options.inPreferredConfig = Bitmap.Config.RGB_565;
                        mImageBitmap = BitmapFactory.decodeStream(inputStream, null, options);
                        // The orientation is read from the same URI and applied by rotateBitmap
                        // before saving, so the stored file is the rotated copy.
                        int orientation = ImageUtil.readOrientation(selectedImageUri, getActivity());
                        mRightOrientationBitmap = ImageUtil.rotateBitmap(mImageBitmap, orientation);
                        Boolean isSaveScuess = CommonUtils.saveBitmapAsJpeg(mRightOrientationBitmap,
                            StorageUtil.getPictureDir(getActivity()) + File.separator +
                                mRandomPicName);
                        subscriber.onNext(isSaveScuess);
                    } catch (IOException e) {
                        subscriber.onError(e);
                    } finally {
                        // The stream is closed in finally on both success and failure; a failure
                        // to close is also reported through onError.
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                subscriber.onError(e);
                            }
                        }
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        // free the bitmaps once the picture has been saved
                        .subscribe(isSaveScuess -> {
                            // A false save result changes nothing: the profile keeps its old
                            // picture name and the bitmaps are not recycled here.
                            if (isSaveScuess) {
                                mSfObjectProfile.setParkingPictureNameUUID(mRandomPicName);
                                DataModel.getInstance().getSfObjectHelper().updateSfObject(mSfObjectProfile);
                                // Each bitmap's isRecycled check matters when rotateBitmap
                                // returned the same object as its input: the first recycle makes
                                // the second check true, so that bitmap is not recycled twice.
                                if (!mImageBitmap.isRecycled()) {
                                    mImageBitmap.recycle();
                                }
                                if (!mRightOrientationBitmap.isRecycled()) {
                                    mRightOrientationBitmap.recycle();
                                }

                                System.gc();
                            }
                        }, error -> {
                            Log.e("ParkingDetailsActivity", error.toString());
                        });
            }
            // The picture name is recorded on the car chosen in onSecondIconClick. Camera results
            // record it here; gallery results record it once the picture has been saved.
            if (isCamera) {
                // Camera results record the file name directly, without decoding or saving
                // anything here.
                mSfObjectProfile.setParkingPictureNameUUID(mRandomPicName);
                DataModel.getInstance().getSfObjectHelper().updateSfObject(mSfObjectProfile);
            }
        }
    }

    private void openImageIntent() {
        // The map must provide "imageUri" and "randomPicName"; both are kept for onActivityResult.
        Map<String, String> map = CameraUtil.buildCaptureParams(getActivity(), 1001);
        mImageUri = Uri.parse(map.get("imageUri"));
        mRandomPicName = map.get("randomPicName");
    }

    /**
     * Slides the view up from one layout height below its place to its place over 300 ms. The
     * offset is the declared layout height, not the measured height.
     */
    private void openAnimation(View view) {
        int height = view.getLayoutParams().height;
        TranslateAnimation mHiddenAction =
                new TranslateAnimation(0.0f, 0.0f, height, 0.0f);
        mHiddenAction.setDuration(300);
        view.startAnimation(mHiddenAction);
    }

    /**
     * The reverse slide, from its place down by the layout height over 300 ms. Every caller sets
     * the view to GONE right after starting it.
     */
    private void closeAnimation(View view) {
        int height = view.getLayoutParams().height;
        TranslateAnimation mHiddenAction =
                new TranslateAnimation(0.0f, 0.0f, 0.0f, height);
        mHiddenAction.setDuration(300);
        view.startAnimation(mHiddenAction);
    }

    /**
     * Holder for every view type other than 0, 1, 5, 6 and 7. ButterKnife.bind in the constructor
     * fills the annotated fields from the inflated row.
     */
    static class UntrackableViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.bg_picture)
        ImageView bgPicture;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.things_action_view)
        ThingsActionView thingsActionView;
        @BindView(R.id.location)
        TextView location;
        @BindView(R.id.left_triangle)
        ImageView leftTriangle;
        @BindView(R.id.rl_untrack)
        RelativeLayout rlUntrack;

        public UntrackableViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Car row with no device: it has a share badge and an action panel but no signal, time, expiry
     * or voltage views.
     */
    static class ParkingNoDeviceViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.bg_picture)
        ImageView bgPicture;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.things_action_view)
        ThingsActionView thingsActionView;
        @BindView(R.id.left_triangle)
        ImageView leftTriangle;
        @BindView(R.id.iv_share_status)
        ImageView ivShareStatus;
        @BindView(R.id.rl_no_bleobject)
        RelativeLayout rlNoBleobject;

        ParkingNoDeviceViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Car row with a device: compared with tag rows it adds the expiry label and voltage badge,
     * and it has no battery, leash or mute views.
     */
    static class ParkingViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.bg_picture)
        ImageView bgPicture;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.things_action_view)
        ThingsActionView thingsActionView;
        @BindView(R.id.location)
        TextView location;
        @BindView(R.id.signal)
        ImageView signal;
        @BindView(R.id.left_triangle)
        ImageView leftTriangle;
        @BindView(R.id.iv_time)
        ImageView ivTime;
        @BindView(R.id.iv_location)
        ImageView ivLocation;
        @BindView(R.id.iv_driving)
        ImageView ivDriving;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.expiryTime)
        TextView expiryTime;
        @BindView(R.id.iv_share_status)
        ImageView ivShareStatus;
        @BindView(R.id.tv_voltage)
        TextView tvVoltage;

        ParkingViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * The create-car row has one image; the whole row is the click target.
     */
    static class CreateCarViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.bg_picture)
        ImageView bgPicture;

        CreateCarViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * The add-device row has one image; the whole row is the click target.
     */
    static class NoDeviceHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.bg_picture)
        ImageView bgPicture;

        NoDeviceHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Tag row: the only holder with battery, leash and mute views.
     */
    static class TagViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.battery_level)
        ImageView batteryLevel;
        @BindView(R.id.bg_picture)
        ImageView bgPicture;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.things_action_view)
        ThingsActionView thingsActionView;
        @BindView(R.id.location)
        TextView location;
        @BindView(R.id.signal)
        ImageView signal;
        @BindView(R.id.left_triangle)
        ImageView leftTriangle;
        @BindView(R.id.iv_time)
        ImageView ivTime;
        @BindView(R.id.iv_location)
        ImageView ivLocation;
        @BindView(R.id.iv_driving)
        ImageView ivDriving;
        @BindView(R.id.iv_leash)
        ImageView ivLeash;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.iv_share_status)
        ImageView ivShareStatus;
        @BindView(R.id.tv_mute_status)
        TextView tvMuteStatus;

        TagViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Maps a controller range to a signal icon. btnLowePower is true only from car rows. Example:
     * LONG gives ic_signal_long for both row kinds, while OUT_OF_RANGE gives ic_park on a car row
     * and ic_signal_out on a tag row.
     */
    private int getSignalDrawableRes(SFController.Range range, boolean btnLowePower) {
        int ret = R.drawable.ic_signal_out;
        switch (range) {
            case CLOSE:
                ret = R.drawable.ic_signal_close;
                break;
            case MEDIUM:
                ret = R.drawable.ic_signal_medium;
                break;
            case LONG:
                ret = R.drawable.ic_signal_long;
                break;
            case OUT_OF_RANGE:
                ret = btnLowePower ? R.drawable.ic_park : R.drawable.ic_signal_out;
                break;
            // Any value not matched above is handled like OUT_OF_RANGE.
            default:
                ret = btnLowePower ? R.drawable.ic_park : R.drawable.ic_signal_out;
        }
        return ret;
    }

    private int getVoltageBackground(int voltage) {
        CarVoltageLimitModel carVoltageLimitModel = AppConfigManager.getInstance()
            .getCarVoltageLimitPromt();
        // The thresholds come from the app config model. Low is checked before high, so a reading
        // both checks accept gets the low background; a reading neither accepts gets the normal
        // one.
        if (carVoltageLimitModel.isVoltageLow(voltage)) {
            return R.drawable.bg_set_timer_orange;
        } else if (carVoltageLimitModel.isVoltageHigh(voltage)) {
            return R.drawable.bg_set_timer_orange_dark;
        } else {
            return R.drawable.bg_set_timer_green;
        }
    }

    /**
     * Fills the car row's countdown label and colour from an expiry time in epoch milliseconds.
     */
    private void updateExpiryTime(long epiryTime, TextView textView) {
        String time;
        int color;
        // A non-positive expiry means no timer: the label becomes INVISIBLE with the set-timer
        // text.
        if (epiryTime > 0) {
            textView.setVisibility(View.VISIBLE);
            // Integer division truncates toward zero, so up to 999 ms past expiry still gives 0
            // seconds here and counts as not yet expired.
            long secondsLeft = (new Date(epiryTime).getTime() - System.currentTimeMillis())/1000;
            if (secondsLeft >= 0) {
                long minuteLeft = secondsLeft/60;
                // Example: 2 days, 3 hours and 5 minutes left gives 183900 seconds and 3065
                // minutes, so day = 3065 / 1440 = 2, hour = (3065 / 60) % 24 = 51 % 24 = 3 and
                // minute = 3065 % 60 = 5.
                long day = (minuteLeft)/(24*60);
                long hour = (minuteLeft/60)%24;
                long minute = minuteLeft%60;
                // Example: 2 days shows "2" followed by days_left, exactly 1 day shows "1"
                // followed by day_left, and 90 minutes shows left_time with hour 1 and minute 30.
                if (day > 0) {
                    if (day > 1) {
                        time = day + SFApplication.getAppContext().getString(R.string.days_left);
                    } else {
                        time = "1" + SFApplication.getAppContext().getString(R.string.day_left);
                    }
                } else {
                    time = SFApplication.getAppContext().getString(R.string.left_time, hour,
                            minute);
                }
                // The highlight colour applies only inside the about-to-expire window; any other
                // remaining time gets the normal colour.
                if (isAboutToExpire(epiryTime)) {
                    color = Color.parseColor("#ff7f00");
                } else {
                    color = Color.parseColor("#ffffff");
                }
            } else {
                // Any negative remaining time shows the expired text in its own colour.
                time = SFApplication.getAppContext().getResources()
                    .getString(R.string.expired);
                color = Color.parseColor("#ff0000");
            }
        } else {
            time = SFApplication.getAppContext().getString(R.string.set_timer);
            color = Color.parseColor("#555555");
            textView.setVisibility(View.INVISIBLE);
        }
        textView.setText(time);
        textView.setTextColor(color);
    }

    /**
     * True only when the expiry lies in the future and within the configured window. Example with
     * the default 10 minutes: 5 minutes left gives 300000 ms, which is at most 600000 ms, so true.
     * Exactly 0 or a time already past gives false.
     */
    public boolean isAboutToExpire(long epiryTime) {
        if (epiryTime == 0) {
            return false;
        }
        long timeDiff = epiryTime - System.currentTimeMillis();
        // The window length in minutes is read from preferences on every call, so a changed value
        // takes effect at the next bind.
        int minInterval = PreferenceHelper.getInstance(DataModel.getInstance().getContext())
                .getInt("about_to_expire_interval_in_mins", 10); // 10 mins by default
        if (timeDiff > 0 && timeDiff <= TimeUnit.MILLISECONDS.convert(minInterval, TimeUnit.MINUTES)) {
            return true;
        }
        return false;
    }
}
