/*
 * Plays alarm and ringing sounds on the phone and puts the audio settings back afterwards, as a
 * singleton built on the application context. ringPhone, started by a BLE device, and startRinging
 * both loop the ringtone chosen in preferences on the alarm stream at full volume; ringPhone then
 * shows a dialog or notifies the state listener. playAlertSound loops a separation alert on the
 * music stream after routing audio to the speaker. stopRinging and stopAlertSound undo these and
 * restore the saved volume and routing. All three start paths share isRinging, so while one sound
 * plays the others do nothing.
 */
package com.zenmebex.swiftfinder.util;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.TextUtils;

import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_core.util.JsonUtil;
import com.zenmebex.base_core.preference.PreferenceHelper;
import com.zenmebex.bus_ble.BlueToothHelper;
import com.zenmebex.bus_ble.ble.BleDevice;
import com.zenmebex.bus_ble.callback.PermissionListener;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.dialog.RingingPhoneDialog;
import com.zenmebex.swiftfinder.model.PhoneRingtoneModel;

import java.util.HashMap;
import java.util.List;

public class PhoneRingingManager implements PermissionListener {

    /**
     * Always the application context, since getInstance passes getApplicationContext.
     */
    private final Context context;
    private static String TAG = "PhoneRingingManager";
    private MediaPlayer alertPlayer, ringtonePlayer;
    private boolean initialized = false;
    private Vibrator vibrator;
    /**
     * Created on the first getInstance call; the context of later calls is ignored.
     */
    private static PhoneRingingManager instance;
    private AudioManager audioManager;
    /**
     * Set once a sound is actually playing and cleared by the stop methods; every start path
     * returns early while it is true.
     */
    private boolean isRinging = false;

    private RingingPhoneDialog ringingDialog;

    /**
     * Object id of the device that asked to ring; ringPhone sets it after the null check even when
     * it then returns because a sound is already playing.
     */
    private String deviceId = null;
    /**
     * True only for ringing begun by startRinging; stopRinging clears it.
     */
    private boolean phoneRingMode = false;

    // saved previous values for audio settings
    private int savedAudioMode;
    /**
     * Holds the STREAM_MUSIC level saved by routeAudioToSpeaker, which restoreAudioRoute puts
     * back.
     */
    private int savedRingVolume;
    /**
     * Written by raiseStreamVolume for whatever stream it gets; both callers pass STREAM_ALARM.
     */
    private int savedAlarmVolume;
    private boolean savedSpeakerphoneOn;

    /**
     * Parsed again from preferences each time ringing starts, and cleared by stopRinging.
     */
    private List<PhoneRingtoneModel> ringtoneModels;
    /**
     * Keys must match the names stored in the ringtone preference; ringPhone and startRinging look
     * them up by getPhoneRingtoneName.
     */
    private HashMap<String, Integer> ringtoneResIds;

    private PhoneRingingManager(Context context) {
        this.context = context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Seven entries map each ringtone name to its raw sound resource, with Default mapped to
        // dingdong.
        ringtoneResIds = new HashMap<>(7);
        ringtoneResIds.put("Default", R.raw.dingdong);
        ringtoneResIds.put("Funky Chunk", R.raw.funky_chunk);
        ringtoneResIds.put("Surf Shimmy", R.raw.surf_shimmy);
        ringtoneResIds.put("Bushwick Tarantella", R.raw.bushwick_tarantella);
        ringtoneResIds.put("Happy Bee", R.raw.happy_bee);
        ringtoneResIds.put("Bright Wish", R.raw.bright_wish);
        ringtoneResIds.put("District Four", R.raw.district_four);
    }

    public static PhoneRingingManager getInstance(Context context) {
        if (instance == null) {
            instance = new PhoneRingingManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Dismisses only a dialog that exists and is still showing, so it is harmless when no dialog
     * was opened.
     */
    private synchronized void dismissDialog() {
        if (ringingDialog != null && ringingDialog.isShowing()) {
            ringingDialog.dismiss();
        }
    }

    @Override
    public synchronized boolean initialize() {
        if (initialized) {
            return true;
        }
        initialized = true;
        return true;
    }

    /**
     * On API 23 and up it scans all audio devices and returns true on the first wired headset,
     * A2DP or SCO device; if none matches, or on older versions, it falls back to the older
     * AudioManager checks.
     */
    private boolean hasHeadset() {
        boolean hasHeadset = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (AudioDeviceInfo device : audioManager.getDevices(AudioManager.GET_DEVICES_ALL)) {
                if (device.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET
                        || device.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP
                        || device.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
                    return true;
                }
            }
        }
        if (audioManager.isWiredHeadsetOn() || audioManager.isBluetoothA2dpOn() ||
                audioManager.isBluetoothScoOn()) {
            hasHeadset = true;
        }
        return hasHeadset;
    }

    private boolean isBluetoothHeadsetConnected() {
        // True only when the headset profile reports STATE_CONNECTED; A2DP is covered by
        // hasHeadset instead.
        return BluetoothProfile.STATE_CONNECTED == BluetoothAdapter.getDefaultAdapter().
                getProfileConnectionState(BluetoothProfile.HEADSET);
    }

    /**
     * Saves the current level of the stream and then sets it to the maximum; flag 0 means no
     * volume UI or sound is shown.
     */
    private void raiseStreamVolume(int stream) {
        savedAlarmVolume = audioManager.getStreamVolume(stream);
        audioManager.setStreamVolume(stream, audioManager.getStreamMaxVolume(stream), 0);
    }

    /**
     * Puts back the level saved by raiseStreamVolume, so it must follow a call to that method.
     */
    private void restoreAlarmVolume() {
        audioManager.setStreamVolume(AudioManager.STREAM_ALARM, savedAlarmVolume, 0);
    }

    @Override
    public void ringPhone(BleDevice device) {
        // The screen is woken first, so it turns on even when a check below ends the call.
        wakeScreen();
        if (device.getObjectId() == null) {
            return;
        }
        deviceId = device.getObjectId();
        if (isRinging) {
            return;
        }
        // The helper no longer knows this device, so no ringing starts for it.
        if (BlueToothHelper.getInstance().getDevice(deviceId) == null) {
            Logger.debug(TAG, "device has deleted, but not disconnected!!!, objectId = " + deviceId);
            return;
        }
        EventTracker.logEvent("click_status", TAG, "ringPhone");
        Logger.info(TAG, String.format("%s is ringing your phone.", device.getController().getInfo().getObjectName()));
        // Any earlier ringtone player is released before a new one is built, so only one exists at
        // a time.
        if (ringtonePlayer != null) {
            ringtonePlayer.reset();
            ringtonePlayer.release();
            ringtonePlayer = null;
        }
        String ringtones = PreferenceHelper.getInstance(context).getString("phone_ringtones", "");
        // With no stored preference the default sound is used; otherwise the last model marked
        // chosen wins, so [Default not chosen, Happy Bee chosen] picks happy_bee.
        int resId = R.raw.dingdong;
        if (!TextUtils.isEmpty(ringtones)) {
            ringtoneModels = JsonUtil.parseList(ringtones, PhoneRingtoneModel.class);
            for (PhoneRingtoneModel model : ringtoneModels) {
                if (model.isChoose()) {
                    resId = ringtoneResIds.get(model.getPhoneRingtoneName());
                }
            }
        }
        // If the player cannot be built the method returns before any volume change, and isRinging
        // stays false.
        ringtonePlayer = createPlayer(context, resId, AudioManager.STREAM_ALARM);
        if (ringtonePlayer == null) {
            Logger.error(TAG, "startRing lose, mediaPlayer = null!");
            return;
        }
        raiseStreamVolume(AudioManager.STREAM_ALARM);
        audioManager.setStreamVolume(AudioManager.STREAM_ALARM, audioManager.
                getStreamMaxVolume(AudioManager.STREAM_ALARM), 0);
        ringtonePlayer.setLooping(true);
        ringtonePlayer.start();

        // When the app is not active, a dialog is shown over the top activity on its UI thread;
        // when it is active, the state listener gets the object's name instead.
        if (!BlueToothHelper.getInstance().getAdapterListener().isAppActive()) {
            Activity activity = BlueToothHelper.getInstance().getAdapterListener().getTopActivity();
            if (!activity.isDestroyed()) {
                activity.runOnUiThread(() -> {
                    showRingingDialog(activity, device);
                });
            }
        } else {
            BlueToothHelper.getInstance().getStateListener().notifyRinging(device.getController().getInfo().getObjectName());
        }
        // Set only after playback has started, so a failure above lets a later call try again.
        isRinging = true;
    }

    private void showRingingDialog(Activity activity, BleDevice device) {
        ringingDialog = new RingingPhoneDialog(activity, device.getObjectId());
        ringingDialog.show();
    }

    /**
     * Opens the raw resource as a file descriptor with offset and length, prepares the player
     * synchronously and closes the descriptor once the data source is set; any exception gives
     * null.
     */
    private MediaPlayer createPlayer(Context context, int resourceId, int streamType) {
        try {
            AssetFileDescriptor afd = context.getResources().openRawResourceFd(resourceId);
            if (context == null) {
                return null;
            }
            MediaPlayer mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
                    afd.getLength());
            // Setting Audio stream type
            mediaPlayer.setAudioStreamType(streamType);
            afd.close();
            mediaPlayer.prepare();
            return mediaPlayer;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }


    @Override
    public void stopRinging() {
        try {
            EventTracker.logEvent("click_status", TAG, "stopRingPhone");
            if (!isRinging) return;
            if (ringtonePlayer == null) {
                stopAlertSound();
                return;
            }

            if (ringtoneModels != null) {
                ringtoneModels.clear();
            }
            if (ringtonePlayer != null) {
                ringtonePlayer.reset();
                ringtonePlayer.release();
                ringtonePlayer = null;
            }
            restoreAlarmVolume();
            dismissDialog();
            // Tells the state listener that ringing ended, using state 10.
            BlueToothHelper.getInstance().getStateListener().notifyState(10);

            isRinging = false;
            phoneRingMode = false;
            deviceId = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized boolean isRinging() {
        return isRinging;
    }

    @Override
    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public void startRinging() {
        wakeScreen();
        if (isRinging) return;
        if (ringtonePlayer != null) {
            ringtonePlayer.reset();
            ringtonePlayer.release();
            ringtonePlayer = null;
        }
        String ringtones = PreferenceHelper.getInstance(context).getString("phone_ringtones", "");
        int resId = R.raw.dingdong;
        if (!TextUtils.isEmpty(ringtones)) {
            ringtoneModels = JsonUtil.parseList(ringtones, PhoneRingtoneModel.class);
            for (PhoneRingtoneModel model : ringtoneModels) {
                if (model.isChoose()) {
                    resId = ringtoneResIds.get(model.getPhoneRingtoneName());
                }
            }
        }
        ringtonePlayer = createPlayer(context, resId, AudioManager.STREAM_ALARM);
        if (ringtonePlayer == null) {
            Logger.error(TAG, "startRing lose, mediaPlayer = null!");
            return;
        }
        raiseStreamVolume(AudioManager.STREAM_ALARM);
        audioManager.setStreamVolume(AudioManager.STREAM_ALARM, audioManager.
                getStreamMaxVolume(AudioManager.STREAM_ALARM), 0);
        ringtonePlayer.setLooping(true);
        ringtonePlayer.start();

        BlueToothHelper.getInstance().getStateListener().notifyPhoneRinging("");

        isRinging = true;
        phoneRingMode = true;
    }

    @Override
    public boolean isPhoneRingMode() {
        return phoneRingMode;
    }


    @Override
    public void playAlertSound() {
        if (isRinging) return;
        if (alertPlayer != null) {
            alertPlayer.reset();
            alertPlayer.release();
            alertPlayer = null;
        }
        routeAudioToSpeaker();
        // MediaPlayer.create returns a player that is already prepared, so start can follow
        // directly.
        alertPlayer = MediaPlayer.create(context, R.raw.separation_alert);
        alertPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        alertPlayer.setLooping(true);
        alertPlayer.start();
        isRinging = true;
    }

    @Override
    public void vibrate(long milliseconds) {
        if (vibrator != null) {
            vibrator.vibrate(milliseconds);
        }
    }

    @Override
    public boolean hasVibrator() {
        return vibrator != null && vibrator.hasVibrator();
    }

    @Override
    public void stopAlertSound() {
        if (alertPlayer != null) {
            alertPlayer.reset();
            alertPlayer.release();
            alertPlayer = null;
            isRinging = false;
            restoreAudioRoute();
        }
    }

    /**
     * Saves mode, speakerphone state and music volume first, then picks the output. With a headset
     * the speaker is off and the volume goes one step down from the current level, for example 10
     * to 9. Without one the speaker is on at the stream's maximum.
     */
    private void routeAudioToSpeaker() {
        // save audio settings
        savedAudioMode = audioManager.getMode();
        savedSpeakerphoneOn = audioManager.isSpeakerphoneOn();
        savedRingVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        audioManager.setMode(AudioManager.MODE_NORMAL);
        if (hasHeadset() || isBluetoothHeadsetConnected()) {
            audioManager.setSpeakerphoneOn(false);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedRingVolume, 0);
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0);
        } else {
            audioManager.setSpeakerphoneOn(true);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.
                    getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
        }
    }

    /**
     * Reverses routeAudioToSpeaker using the values it saved.
     */
    private void restoreAudioRoute() {
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedRingVolume, 0);
        audioManager.setSpeakerphoneOn(savedSpeakerphoneOn);
        audioManager.setMode(savedAudioMode);
    }

    /**
     * When the screen is off, a bright wake lock with ACQUIRE_CAUSES_WAKEUP turns it on; the lock
     * has a 10,000 ms timeout and is released right after acquire.
     */
    public void wakeScreen() {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (!pm.isScreenOn()) {
            PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP
                    | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "bright");
            wl.acquire(10000);
            wl.release();
        }
    }
}
