/*
 * Manages a finder tag over GATT: initServices caches the battery, immediate-alert, link-loss,
 * finder and active-sound characteristics, and when the finder write characteristic is present a
 * chained setup sequence is queued on commandManager and started. Every later write goes through
 * commandManager.send, and each read or write callback calls onCommandComplete so the queue can
 * move on. Button values from the find-switch characteristic either start the phone ring directly
 * or are counted over a one-second window, after which the tallies decide between stopping the
 * ring, posting an SOS event or showing a fake call. Alerts started on the tag stop by themselves
 * after ten seconds through alertTimer.
 */
package com.zenmebex.bus_ble.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.util.Log;

import com.zenmebex.base_ble.command.BLEWriteCommand;
import com.zenmebex.base_ble.command.NotifyCommand;
import com.zenmebex.base_ble.command.ReadCommand;
import com.zenmebex.base_ble.util.ByteUtil;
import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_core.preference.PreferenceHelper;
import com.zenmebex.base_model.AppConfigManager;
import com.zenmebex.base_model.DataModel;
import com.zenmebex.base_model.config.RingtoneModel;
import com.zenmebex.base_model.config.TrackingDeviceType;
import com.zenmebex.base_model.database.UserProfile;
import com.zenmebex.bus_ble.BleManager;
import com.zenmebex.bus_ble.BleProtocol;
import com.zenmebex.bus_ble.controller.BaseController;
import com.zenmebex.bus_ble.controller.SFController;
import com.zenmebex.bus_ble.event.FakeCallShowEvent;
import com.zenmebex.bus_ble.event.SendSosBackgroundEvent;
import com.zenmebex.bus_ble.event.SendSosEvent;
import com.zenmebex.bus_ble.callback.BleCommandManager;
import com.zenmebex.bus_ble.callback.PermissionListener;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class BleDevice2 extends BleDevice {

    private static final byte ALERT_LEVEL_NONE = 0;
    private static final byte ALERT_LEVEL_MILD = 1;
    private static final byte ALERT_LEVEL_HIGH = 2;

    public static final UUID FINDER_SERVICE_UUID = toUuid("FFF0");
    private static final UUID FINDER_WRITE_UUID = toUuid("FFF1");
    private static final UUID FINDER_NOTIFY_UUID = toUuid("FFF2");
    private static final UUID CLIENT_CONFIG_UUID = toUuid("2902");

    private static final UUID ALERT_DURATION_UUID = toUuid("FFF8");
    private static final UUID ALERT_DELAY_UUID = toUuid("FFFB");
    private static final UUID RINGTONE_UUID = toUuid("FFE5");
    private static final UUID RINGTONE_VOLUME_UUID = toUuid("FFE6");

    private static final UUID ACTIVE_SOUND_SERVICE_UUID = toUuid("FFC0");
    private static final UUID RESET_UUID = toUuid("FFC1");
    private static final UUID ACTIVE_SOUND_UUID = toUuid("FFC2");
    private static final UUID RESET_ALERT_UUID = toUuid("FFC3");

    private BluetoothGattService immediateAlertService;
    protected BluetoothGattService batteryService;
    private BluetoothGattService linkLossService;
    private BluetoothGattService activeSoundService;

    private BluetoothGattCharacteristic batteryLevelChar;
    private BluetoothGattCharacteristic immediateAlertLevelChar;
    private BluetoothGattCharacteristic linkLossChar;
    private BluetoothGattCharacteristic findSwitchChar;
    private BluetoothGattCharacteristic alertDurationChar;
    private BluetoothGattCharacteristic alertDelayChar;
    private BluetoothGattCharacteristic ringtoneChar;
    private BluetoothGattCharacteristic resetChar;
    private BluetoothGattCharacteristic activeSoundChar;
    private BluetoothGattCharacteristic resetAlertChar;
    /**
     * Holds the single pending auto-stop for startAlert; it is replaced on every start and
     * cancelled by stopAlert.
     */
    private Timer alertTimer;

    private PermissionListener permissionListener = BleManager.getInstance().getPermissionListener();
    /**
     * Last value read from or written to activeSoundChar; isSoundActive treats any nonzero value
     * as sound on.
     */
    private int activeSound = 0;

    /**
     * Per-window tallies of find-switch events, zeroed when the one-second window closes in
     * finishRingPhone or finishFindSwitch.
     */
    private int ringStartCount = 0;
    private int ringStopCount = 0;
    private int sosCount = 0;
    /**
     * True while a one-second counting window is open, so only the first event of a burst starts a
     * worker thread; that thread clears it after tallying.
     */
    private boolean ringing = false;

    public BleDevice2(String name, int rssi, byte[] scanRecord, TrackingDeviceType type) {
        super(name, rssi, scanRecord, type);
    }

    public BleDevice2(String address, String name, TrackingDeviceType type) {
        super(address, name, type);
    }

    public BleDevice2(String address, String objectId, byte[] payload, TrackingDeviceType type) {
        super(address, objectId, payload, type);
    }


    @Override
    public SFController createController() {
        return new BaseController(this);
    }


    @Override
    public void onServicesDiscovered(BluetoothGatt gatt) {
        super.onServicesDiscovered(gatt);
        initServices(gatt);
        // finderCharacteristic is assigned by initServices; without the finder service nothing is
        // queued and the command manager is not started here.
        if (finderCharacteristic != null) {
            sendSettings();
            commandManager.run();
        }
    }

    @Override
    public void onCharacteristicRead(BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicRead(characteristic);
        if (characteristic == batteryLevelChar) {
            Log.e("onCharacteristicRead", "batteryLevelChar -> " + ByteUtil.toHexString(characteristic.getValue()));
            controller.setBatteryLevel(characteristic.getIntValue(BluetoothGattCharacteristic
                    .FORMAT_UINT8, 0));
        }
        if (characteristic == findSwitchChar) {
            int val = characteristic.getIntValue(BluetoothGattCharacteristic
                    .FORMAT_UINT8, 0);
            // When connected by this phone, only a value of 1 counts, as a find press. Otherwise
            // button mode 0 passes ringPhone true for 1 or 2 and false for anything else, and
            // every other mode goes through the one-second tally in onFindSwitch.
            if (isConnectedBySelf()) {
                if (val == 1) {
                    getController().onFindPressed();
                }
            } else {
                if (getController().getButtonMode() == 0) {
                    ringPhone(val == 1 || val == 2);
                } else {
                    onFindSwitch(val);
                }
            }
        }
        if (characteristic == activeSoundChar) {
            Log.e("onCharacteristicRead", "activeSoundChar -> " + ByteUtil.toHexString(characteristic.getValue()));
            activeSound = characteristic.getIntValue(BluetoothGattCharacteristic
                    .FORMAT_UINT8, 0);
        }
        // Runs for every read callback, whichever characteristic it was, so the queued command
        // chain advances after find-switch values as well as battery and sound reads.
        commandManager.onCommandComplete();
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
        if (characteristic == ringtoneChar) {
            Log.e("onCharacteristicWrite", "ringtoneChar -> " + ByteUtil.toHexString(characteristic.getValue()));
        }
        if (characteristic == immediateAlertLevelChar) {
            Log.e("onCharacteristicWrite", "immediateAlertLevelChar -> " + ByteUtil.toHexString(characteristic
                    .getValue()));
            getController().setAlertState((Boolean) null);
        }
        if (characteristic == activeSoundChar) {
            Log.e("onCharacteristicWrite", "activeSoundChar -> " + ByteUtil.toHexString(characteristic.getValue()));
            // Taking the written value keeps activeSound in step with what setSound sent, so
            // isSoundActive reflects it without a fresh read.
            activeSound = characteristic.getIntValue(BluetoothGattCharacteristic
                    .FORMAT_UINT8, 0);
        }
        if (characteristic == resetChar) {
            Log.e("onCharacteristicWrite", "resetChar -> " + ByteUtil.toHexString(characteristic.getValue()));
        }
        // As with reads, completion is reported for every write so the next queued command can be
        // sent.
        commandManager.onCommandComplete();
    }


    //发送一系列设置命令，利用命令集按顺序逐条写入
    private void sendSettings() {
        // Tones are resolved before the chain is built so the same list both gates and fills the
        // ringtone write.
        List<Integer> ringtoneTones = getRingtoneTones();
        int muteFlag = computeMuteFlag();

        // Head of the chain: the address as encoded by BleProtocol.encodeAddress goes to the
        // finder write characteristic, which onServicesDiscovered has already checked is non-null.
        BLEWriteCommand writeRingtone = new BLEWriteCommand(device, finderCharacteristic, BleProtocol
                .encodeAddress(getAddress()));
        int delay = PreferenceHelper.getInstance(BleManager.getInstance().getContext()).getInt("leash_delay_time", 0);
        // Each follow-up is paired with a flag checking that its characteristic exists or its
        // feature is supported. In order: alert duration 1500 as UINT16, the alert delay from
        // leash_delay_time (0 if never stored), the link-loss flag, find-switch notifications, a
        // battery read and then battery notifications, a volume write and volume notifications,
        // the ringtone, and finally an active-sound read.
        writeRingtone
                .addNext(new BLEWriteCommand(device, alertDurationChar, BLEWriteCommand.DataType
                        .UINT16, 1500), alertDurationChar != null)
                .addNext(new BLEWriteCommand(device, alertDelayChar, BLEWriteCommand.DataType.UINT8,
                        delay), alertDelayChar != null)
                .addNext(new BLEWriteCommand(device, linkLossChar, BLEWriteCommand.DataType.UINT8,
                        muteFlag), linkLossChar != null)
                .addNext(new NotifyCommand(device, findSwitchChar, CLIENT_CONFIG_UUID, true),
                        findSwitchChar != null)
                .addNext(new ReadCommand(device, batteryLevelChar), batteryLevelChar != null)
                .addNext(new NotifyCommand(device, batteryLevelChar, batteryDescriptorUuid, true),
                        batteryLevelChar != null)
                .addNext(new BLEWriteCommand(device, volumeChar, BLEWriteCommand.DataType.UINT8,
                        soundVolume), isSoundVolumeSupported())
                .addNext(new NotifyCommand(device, volumeChar, volumeDescriptorUuid, true),
                        isSoundVolumeSupported())
                .addNext(new BLEWriteCommand(device, ringtoneChar, ByteUtil.toByteArray(ringtoneTones)),
                        isRingtoneSupported(ringtoneTones))
                .addNext(new ReadCommand(device, activeSoundChar), isSoundSupported());

        // Only enqueued here; onServicesDiscovered calls commandManager.run right after to start
        // sending.
        commandManager.enqueue(writeRingtone);
    }


    //计算静音值
    private int computeMuteFlag() {
        long muteUnitDate = DataModel.getInstance().getUserHelper().getMuteUnitDate();
        boolean muteEnabled = BleCommandManager.getInstance().isMuteEnabled();
        long muteDate = this.controller.getTrackedObject().getExtendedAttributes().getMuteUntilDate();
        boolean isMuteNow = System.currentTimeMillis() < muteDate;

        if (getController().getMuteState() != 0 && muteUnitDate >= 0
                && System.currentTimeMillis() > muteUnitDate && !muteEnabled && !isMuteNow) {
            return 0;
        }
        return 0;
    }

    /**
     * Whenever ringtoneChar exists it also marks ringtone support on the tracked object, even when
     * the tone list is empty and false is returned, and it does so while sendSettings builds its
     * chain.
     */
    protected boolean isRingtoneSupported(List<Integer> ringtoneTones) {
        if (ringtoneChar != null) {
            controller.getTrackedObject().getExtendedAttributes()
                    .setRingtoneEnable(true);
            return ringtoneTones.size() > 0;
        }
        return false;
    }

    /**
     * Returns the tone list of the selected ringtone, or an empty list when there is no user
     * profile, the selected id is 0, the default list is empty, or no id matches.
     */
    public List<Integer> getRingtoneTones() {
        List<Integer> ringtone = new ArrayList<>();
        List<RingtoneModel> defaultRingtone = AppConfigManager.getInstance().getAppConfigModel
                ().getDefaultRingtoneList();
        UserProfile userInfo = DataModel.getInstance().getUserHelper().getUserInfo();
        if (userInfo == null) {
            return ringtone;
        }
        List<RingtoneModel> customRingtoneList = userInfo.getCustomRingtone();
        if (this.controller.getTrackedObject().getExtendedAttributes().getSelectedRingtoneId() !=
                0 && defaultRingtone.size() != 0) {
            int selectedRingtoneId = this.controller.getTrackedObject().getExtendedAttributes()
                    .getSelectedRingtoneId();
            // Ids below 1 << 28 (268435456) are looked up among the app's default ringtones and
            // larger ones among the user's custom ringtones: id 5 searches the defaults, id
            // 268435457 the custom list. The custom lookup is also skipped when the default list
            // is empty.
            if (selectedRingtoneId < 1 << 28) {
                for (RingtoneModel model : defaultRingtone) {
                    if (model.getId() == selectedRingtoneId) {
                        ringtone = model.getTone();
                        return ringtone;
                    }
                }
            } else {
                if (customRingtoneList != null && customRingtoneList.size() > 0) {
                    for (RingtoneModel item1 : customRingtoneList) {
                        if (item1.getId() == selectedRingtoneId) {
                            ringtone = item1.getTone();
                            return ringtone;
                        }
                    }
                }
            }

        }
        return ringtone;
    }

    private void initServices(BluetoothGatt gatt) {
        // Characteristics are assigned only under services that are found; a missing service
        // leaves its characteristic fields untouched, which on a first discovery means null.
        batteryService = gatt.getService(batteryServiceUuid);
        if (batteryService != null) {
            batteryLevelChar = batteryService.getCharacteristic(batteryLevelUuid);
        }

        immediateAlertService = gatt.getService(immediateAlertServiceUuid);
        if (immediateAlertService != null) {
            immediateAlertLevelChar = immediateAlertService
                    .getCharacteristic(immediateAlertLevelUuid);
        }

        linkLossService = gatt.getService(linkLossServiceUuid);
        if (linkLossService != null) {
            linkLossChar = linkLossService.getCharacteristic(linkLossUuid);
        }

        // finderService and finderCharacteristic are inherited fields, and a non-null
        // finderCharacteristic is what lets onServicesDiscovered queue the setup chain.
        finderService = gatt.getService(FINDER_SERVICE_UUID);
        if (finderService != null) {
            finderCharacteristic = finderService.getCharacteristic(FINDER_WRITE_UUID);
            findSwitchChar = finderService.getCharacteristic(FINDER_NOTIFY_UUID);
            alertDurationChar = finderService.getCharacteristic(ALERT_DURATION_UUID);
            alertDelayChar = finderService.getCharacteristic(ALERT_DELAY_UUID);
            ringtoneChar = finderService.getCharacteristic(RINGTONE_UUID);
        }

        activeSoundService = gatt.getService(ACTIVE_SOUND_SERVICE_UUID);
        if (activeSoundService != null) {
            resetChar = activeSoundService.getCharacteristic(RESET_UUID);
            activeSoundChar = activeSoundService.getCharacteristic(ACTIVE_SOUND_UUID);
            resetAlertChar = activeSoundService.getCharacteristic(RESET_ALERT_UUID);
        }
    }

    @Override
    public boolean isSoundSupported() {
        // All three support checks need connectionState 2 as well as the characteristic, so they
        // report false in any other state even when discovery found the characteristic.
        return connectionState == 2 && activeSoundService != null
                && activeSoundChar != null;
    }

    @Override
    public boolean isResetSupported() {
        return connectionState == 2 && activeSoundService != null
                && resetChar != null;
    }

    @Override
    public boolean isResetAlertSupported() {
        return connectionState == 2 && activeSoundService != null
                && resetAlertChar != null;
    }

    @Override
    public void resetDevice() {
        if (!isResetSupported()) {
            Logger.debug("BLEDevice", "can not reset device!");
            return;
        }
        // Writes 1 as UINT8; resetAlertDevice does the same on resetAlertChar.
        commandManager.send(new BLEWriteCommand(device, resetChar,
                BLEWriteCommand.DataType.UINT8, 1));
    }

    @Override
    public void resetAlertDevice() {
        if (!isResetAlertSupported()) {
            Logger.debug("BLEDevice", "can not reset device!");
            return;
        }
        commandManager.send(new BLEWriteCommand(device, resetAlertChar,
                BLEWriteCommand.DataType.UINT8, 1));
    }

    @Override
    public boolean isSoundActive() {
        if (isSoundSupported()) {
            return activeSound != 0;
        }
        return false;
    }

    @Override
    public void setSound(boolean enabled) {
        if (!isSoundSupported()) {
            Logger.debug("BLEDevice", "can not reset device!");
            return;
        }
        // The written value comes back through onCharacteristicWrite, which updates activeSound.
        commandManager.send(new BLEWriteCommand(device, activeSoundChar,
                BLEWriteCommand.DataType.UINT8, enabled ? 1 : 0));
    }


    @Override
    public void startAlert() {
        // The tag is told to alert at level 2, and the timer stops it after ten seconds unless
        // stopAlert comes first.
        setRinging(true);
        startAlertTimer();
        commandManager.send(new BLEWriteCommand(device, immediateAlertLevelChar,
                BLEWriteCommand.DataType.UINT8, 2));
    }

    @Override
    public void stopAlert() {
        setRinging(false);
        cancelAlertTimer();
        commandManager.send(new BLEWriteCommand(device, immediateAlertLevelChar,
                BLEWriteCommand.DataType.UINT8, 0));
    }


    private void startAlertTimer() {
        // Any earlier timer is cancelled, so repeated starts restart the full 10000 ms instead of
        // stacking stops.
        if (alertTimer != null) {
            alertTimer.cancel();
        }
        alertTimer = new Timer();
        alertTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Logger.debug("BLEDeviceForTag", "startAlertTimer");
                // Runs on the timer thread. stopAlert writes level 0 and cancels this same timer,
                // and then the controller is told the alert is off.
                BleDevice2.this.stopAlert();
                getController().setAlertState(false);
            }
        }, 10000L);
    }


    private void cancelAlertTimer() {
        if (alertTimer != null) {
            alertTimer.cancel();
        }
    }

    @Override
    public void cancelDelay() {
        // Writing 0 clears the tag's alert delay; startDelay writes back the stored
        // leash_delay_time value, 0 if it was never set.
        if (alertDelayChar != null) {
            commandManager.send(new BLEWriteCommand(device, alertDelayChar,
                    BLEWriteCommand.DataType.UINT8, 0));
        }
    }

    @Override
    public void startDelay() {
        if (alertDelayChar != null) {
            int delay = PreferenceHelper.getInstance(BleManager.getInstance().getContext()).getInt("leash_delay_time", 0);
            commandManager.send(new BLEWriteCommand(device, alertDelayChar,
                    BLEWriteCommand.DataType.UINT8, delay));
        }
    }

    @Override
    public void setRingtone(List<Integer> ringtoneTones) {
        if (ringtoneChar != null && connectionState == 2) {
            // Odd-length lists are padded with 15 to an even length, which changes the caller's
            // list: [3, 7, 9] is sent as [3, 7, 9, 15]. Nothing is sent unless ringtoneChar exists
            // and connectionState is 2.
            if (ringtoneTones.size() % 2 != 0) {
                ringtoneTones.add(15);
            }
            commandManager.send(new BLEWriteCommand(device, ringtoneChar, ByteUtil.toByteArray
                    (ringtoneTones)));
        }
    }

    @Override
    public void syncState() {
        super.syncState();
        // In silent mode only updateSoundState runs, and the link-loss writes below are skipped.
        if (BleCommandManager.getInstance().silentMode) {
            updateSoundState();
            return;
        }
        if (getController().getMuteState() != 0) {
            commandManager.send(new BLEWriteCommand(device, linkLossChar,
                    BLEWriteCommand.DataType.UINT8, 0));
        } else {
            commandManager.send(new BLEWriteCommand(device, linkLossChar,
                    BLEWriteCommand.DataType.UINT8, 0));
        }
    }

    @Override
    public void updateSoundState() {
        super.updateSoundState();
        // Writes 0 to the link-loss characteristic, only when it was found and the state is 2.
        if (linkLossChar != null && connectionState == 2) {
            commandManager.send(new BLEWriteCommand(device, linkLossChar,
                    BLEWriteCommand.DataType.UINT8, 0));
        }
    }

    private void ringPhone(boolean ringing) {
        // The parameter shadows the ringing field: the parameter is the button's request, while
        // the field marks an open one-second window.
        if (permissionListener == null) {
            return;
        }
        // A stop request opens a window only if none is open and the phone is ringing, and after
        // one second finishRingPhone decides from the tallies. A start request rings the phone at
        // once, with no window.
        if (!ringing) {
            if (!this.ringing) {
                if (permissionListener.isRinging()) {
                    this.ringing = true;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            } finally {
                                finishRingPhone();
                                BleDevice2.this.ringing = false;
                            }
                        }
                    }).start();
                }
            }
        } else {
            permissionListener.startRing(this);
            Logger.debug("RingPhone", "start ring 1");
        }

        // Counts are taken whether or not a window was opened, and they are zeroed only when a
        // window closes.
        if (ringing) {
            ringStartCount++;
        } else {
            ringStopCount++;
        }
    }

    private void finishRingPhone() {
        // Only the tallies start 0/stop 1 and start 1/stop 1 stop the ring. For example, a single
        // stop arriving while the phone rings leaves start 0 and stop 1 after the second, so
        // stopRing is called.
        if (ringStartCount == 1 && ringStopCount == 0) {

        } else if (ringStartCount == 0 && ringStopCount == 1) {
            Logger.debug("RingPhone", "Stop ring phone");
            permissionListener.stopRing();
        } else if (ringStartCount == 1 && ringStopCount == 1) {
            Logger.debug("RingPhone", "Stop ring phone");
            permissionListener.stopRing();
        } else if (ringStartCount == 2) {

        }
        ringStartCount = 0;
        ringStopCount = 0;
    }

    private void onFindSwitch(int val) {
        // The first event of a burst opens the window; later events within that second only add to
        // the tallies.
        if (!ringing) {
            ringing = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } finally {
                        finishFindSwitch();
                        BleDevice2.this.ringing = false;
                    }
                }
            }).start();
        }
        // Values 0, 1 and 2 count as stop, start and SOS; any other value is not counted but still
        // opens a window.
        if (val == 0) {
            ringStopCount++;
        } else if (val == 1) {
            ringStartCount++;
        } else if (val == 2) {
            sosCount++;
        }
    }

    private void finishFindSwitch() {
        // An SOS value takes precedence. Otherwise exactly two start presses count as SOS, so two
        // 1 values within a second post it while one or three do not, and single presses and
        // press/release pairs do nothing.
        if (sosCount > 0) {
            postSosEvent();
        } else if (ringStartCount == 1 && ringStopCount == 0) {

        } else if (ringStartCount == 0 && ringStopCount == 1) {

        } else if (ringStartCount == 1 && ringStopCount == 1) {

        } else if (ringStartCount == 2) {
            postSosEvent();
        }
        ringStartCount = 0;
        ringStopCount = 0;
        sosCount = 0;
    }

    private void postSosEvent() {
        // Button mode 1 sends SOS, using the background variant when the app is in the background;
        // mode 2 shows a fake call; any other mode posts nothing.
        switch (controller.getButtonMode()) {
            case 1:
                if (BleManager.getInstance().getAppStatus().isInBackground()) {
                    EventBus.getDefault().post(new SendSosBackgroundEvent());
                } else {
                    EventBus.getDefault().post(new SendSosEvent());
                }
                break;
            case 2:
                EventBus.getDefault().post(new FakeCallShowEvent());
                break;
            default:
                break;
        }
    }

    private void setPhoneRinging(boolean ring) {
        if (ring) {
            permissionListener.startRing(this);
        } else {
            permissionListener.stopRing();
        }
    }

    @Override
    public String getTypeCode() {
        // Same type code as BleBasicDevice.
        return "be";
    }
}
