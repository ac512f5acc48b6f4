/*
 * Lets the user pick the ringtone for one Bluetooth device, found by the sfObjectId passed to
 * open, and can play tones as timed note sequences. initData looks up the device, binds an adapter
 * over a default list and a custom list, and loads sounds into a SoundPool on a background thread.
 * Each onResume fetches custom ringtones from the server into the user profile. getRingtoneResult
 * then refills both lists from the profile and marks the device's selected id. Picking a
 * downloaded tone writes its id into the device attributes and uploads it through syncRingtone.
 * playRingtone and stopRingtone share soundPool, soundMap, playIds and isReady, and playback can
 * start only after the loader thread sets isReady.
 */
package com.zenmebex.swiftfinder.component.ringtone;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.zenmebex.base_core.widget.TitleBar;
import com.zenmebex.base_core.util.JsonUtil;
import com.zenmebex.base_model.DataModel;
import com.zenmebex.base_model.HttpHelper;
import com.zenmebex.base_model.bean.ExtendedAttributesModel;
import com.zenmebex.base_model.bean.RingtoneBean;
import com.zenmebex.base_model.config.RingtoneModel;
import com.zenmebex.base_model.database.UserProfile;
import com.zenmebex.base_model.util.ReqParamUtil;
import com.zenmebex.base_model.util.UpdateAndSyncApiUtil;
import com.zenmebex.bus_ble.BlueToothHelper;
import com.zenmebex.bus_ble.ble.BleDevice;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.component.partner.BaseTutorialsActivity;
import com.zenmebex.swiftfinder.util.ListDividerDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.schedulers.Schedulers;

public class RingtoneChooseActivity extends BaseTutorialsActivity {

    private static final String TAG = "RingtoneChooseActivity";
    /**
     * Prefixing the extra key with the class name keeps it distinct from other extras.
     */
    private static final String EXTRA_SFOBJECT_ID = RingtoneChooseActivity.class.getName() + ".extra_sfobject_id";

    @BindView(R.id.rv_choose_ringtone)
    RecyclerView      rvChooseRingtone;
    RingtoneChooseAdapter adapter;
    private List<RingtoneModel>  defaultTones;
    List<RingtoneModel>  customTones;

    /**
     * Maps note index 0–14 to the sound id that SoundPool.load returned.
     */
    private HashMap<Integer, Integer> soundMap;
    /**
     * Stream ids returned by play, kept so stopRingtone can stop each one.
     */
    private List<Integer> playIds;
    private Thread playThread;
    /**
     * Set by the loader thread after every load is queued; until then playRingtone returns without
     * playing.
     */
    private boolean isReady = false;

    BleDevice               bleDevice;
    ExtendedAttributesModel extendedAttributesModel;

    SoundPool soundPool;

    @Override
    protected int getContentView() {
        return R.layout.activity_ringtone_choose;
    }

    /**
     * The id must belong to a device that BlueToothHelper knows, because initData resolves it and
     * later code calls methods on that device.
     */
    public static void open(Context context, String sfObjectId) {
        Intent intent = new Intent(context, RingtoneChooseActivity.class);
        intent.putExtra(EXTRA_SFOBJECT_ID, sfObjectId);
        context.startActivity(intent);
    }


    @Override
    protected void initView() {

    }

    @Override
    protected void initTitle() {
        new TitleBar.TitleBarBuilder(this).setLeftIcon("&#xe911;").setLeftClickListener(view -> finish())
                .setTitle(getString(R.string.ringtone)).build();
    }

    @Override
    protected void initData() {
        String sfObjectId = getIntent().getStringExtra(EXTRA_SFOBJECT_ID);
        bleDevice = BlueToothHelper.getInstance().getDevice(sfObjectId);
        defaultTones = new ArrayList<>();
        customTones = new ArrayList<>();
        adapter = new RingtoneChooseAdapter(this, defaultTones, customTones);
        // Only clicks with ifDownload true change the selection: the id is synced to the device
        // first, then the flags are updated, then the list is redrawn.
        adapter.setOnItemRingtoneClick((ringtoneId, ifDownload) -> {
            if (ifDownload) {
                syncRingtone(ringtoneId);
                refreshView(ringtoneId);
                adapter.notifyDataSetChanged();
            }
        });
        rvChooseRingtone.setLayoutManager(new LinearLayoutManager(this));
        rvChooseRingtone.setAdapter(adapter);
        rvChooseRingtone.addItemDecoration(new ListDividerDecoration(getApplicationContext()));
        initSoundPool();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Queries again on every resume, so the custom list follows server changes.
        queryRingtone();
    }

    @Override
    protected void onDestroy() {
        stopRingtone();
        super.onDestroy();
    }

    public void queryRingtone() {
        showLoading();
        HttpHelper.getApiService().ringtoneQuery(ReqParamUtil.getRingtoneQueryParam()).subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    hideLoading();
                    if (response.success()) {
                        RingtoneBean ringtoneBean = JsonUtil.fromJson(response.getRingtone(), RingtoneBean.class);
                        UserProfile userProfile = DataModel.getInstance().getUserHelper().getUserInfo();
                        if (ringtoneBean != null && ringtoneBean.getRingtones() != null) {
                            userProfile.setCustomRingtone(ringtoneBean.getRingtones());
                        } else {
                            userProfile.setCustomRingtone(null);
                        }
                        DataModel.getInstance().getUserHelper().save(userProfile);
                    }
                    getRingtoneResult();
                }, throwable -> {
                    hideLoading();
                    getRingtoneResult();
                });
    }

    /**
     * Reads from the saved profile rather than the response, so the success and failure paths fill
     * the list the same way; a null list becomes empty.
     */
    private void getRingtoneResult() {
        customTones.clear();
        List<RingtoneModel> tones = DataModel.getInstance().getUserHelper().getUserInfo().getCustomRingtone();
        if (tones == null) {
            tones = new ArrayList<>();
        }
        customTones.addAll(tones);
        // Must run before refreshView, because it sets extendedAttributesModel and fills
        // defaultTones.
        refreshTones();
        // A stored id of 0 is shown as id 1; e.g. a device with no selection marks the tone with
        // id 1.
        refreshView(extendedAttributesModel.getSelectedRingtoneId() == 0 ? 1 :
                extendedAttributesModel.getSelectedRingtoneId());
        adapter.notifyDataSetChanged();
    }


    final void refreshTones() {
        // Falls back to a new ExtendedAttributesModel when the device has none, so the id lookups
        // that follow do not hit null.
        extendedAttributesModel = bleDevice.getDeviceInfo().getSfObject().getExtendedAttributes();
        if (extendedAttributesModel == null) {
            extendedAttributesModel = new ExtendedAttributesModel();
        }
        defaultTones.clear();
        defaultTones.addAll(DataModel.getInstance().getExternalUtils().getDefaultRingtoneList());
    }

    /**
     * Sets the current flag on every tone in both lists whose id equals the selection and clears
     * it on all others; id 0 is again mapped to 1.
     */
    final synchronized void refreshView(int selectedRingtoneId) {
        if (selectedRingtoneId == 0) {
            selectedRingtoneId = 1;
        }
        for (RingtoneModel ringtoneModel : defaultTones) {
            if(ringtoneModel.getId() == selectedRingtoneId){
                ringtoneModel.setCurrentRingtone(true);
            }else{
                ringtoneModel.setCurrentRingtone(false);
            }

        }

        for (RingtoneModel ringtoneModel : customTones) {
            if(ringtoneModel.getId() == selectedRingtoneId){
                ringtoneModel.setCurrentRingtone(true);
            }else{
                ringtoneModel.setCurrentRingtone(false);
            }
        }
    }

    /**
     * Updates both the cached attributes and the device's own attributes, flags the device info as
     * modified, and then asks for an upload keyed by the device's sfObjectId.
     */
    final void syncRingtone(int id) {
        extendedAttributesModel.setSelectedRingtoneId(id);
        bleDevice.getDeviceInfo().getSfObject().getExtendedAttributes().setSelectedRingtoneId(id);
        bleDevice.getDeviceInfo().setModified(true);
        UpdateAndSyncApiUtil.getInstance().actionUpload(bleDevice.getSfObjectId());
    }

    /**
     * If the deleted tone was selected, falls back to the first default tone, which then needs
     * defaultTones to be non-empty, and sets the device ringtone to it. The custom list and the
     * profile then take the server's remaining list before the id is synced.
     */
    final void deleteView(RingtoneBean ringtoneBean, RingtoneModel ringtones) {
        int selectedRingtoneId = extendedAttributesModel.getSelectedRingtoneId();
        if (ringtones.getId() == selectedRingtoneId) {
            selectedRingtoneId = defaultTones.get(0).getId();
            bleDevice.setRingtone(defaultTones.get(0).getTone());
        }
        customTones.clear();
        customTones.addAll(ringtoneBean.getRingtones());
        UserProfile userProfile = DataModel.getInstance().getUserHelper().getUserInfo();
        userProfile.setCustomRingtone(ringtoneBean.getRingtones());
        DataModel.getInstance().getUserHelper().save(userProfile);

        syncRingtone(selectedRingtoneId);
    }

    private void initSoundPool() {
        // Loads off the main thread; isReady is set last, only after soundMap and playIds exist.
        new Thread(() -> {
            // 创建一个最多同时播放2个音频的SoundPool
            soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
            soundMap = new HashMap<>();
            //音频将其加载到内存
            soundMap.put(0, soundPool.load(getApplicationContext(), R.raw.ringtone_0, 1));
            soundMap.put(1, soundPool.load(getApplicationContext(), R.raw.ringtone_1, 1));
            soundMap.put(2, soundPool.load(getApplicationContext(), R.raw.ringtone_2, 1));
            soundMap.put(3, soundPool.load(getApplicationContext(), R.raw.ringtone_3, 1));
            soundMap.put(4, soundPool.load(getApplicationContext(), R.raw.ringtone_4, 1));
            soundMap.put(5, soundPool.load(getApplicationContext(), R.raw.ringtone_5, 1));
            soundMap.put(6, soundPool.load(getApplicationContext(), R.raw.ringtone_6, 1));
            soundMap.put(7, soundPool.load(getApplicationContext(), R.raw.ringtone_7, 1));
            soundMap.put(8, soundPool.load(getApplicationContext(), R.raw.ringtone_8, 1));
            soundMap.put(9, soundPool.load(getApplicationContext(), R.raw.ringtone_9, 1));
            soundMap.put(10, soundPool.load(getApplicationContext(), R.raw.ringtone_a, 1));
            soundMap.put(11, soundPool.load(getApplicationContext(), R.raw.ringtone_b, 1));
            soundMap.put(12, soundPool.load(getApplicationContext(), R.raw.ringtone_c, 1));
            soundMap.put(13, soundPool.load(getApplicationContext(), R.raw.ringtone_d, 1));
            soundMap.put(14, soundPool.load(getApplicationContext(), R.raw.ringtone_e, 1));
            playIds = new CopyOnWriteArrayList<>();
            isReady = true;
        }).start();
    }

    final void playRingtone(List<Integer> ringtones) {
        // Drops the request rather than queueing it when loading is unfinished, the input is empty
        // or an earlier playback thread is still alive.
        if (!isReady || ringtones.size() == 0) {
            return;
        }
        if (playThread != null) {
            if (playThread.isAlive()) {
                return;
            }
        }
        // Copies the input so later changes by the caller do not affect playback.
        List<Integer> playRes = new CopyOnWriteArrayList<>();
        playRes.addAll(ringtones);
        // 去掉末尾的15
        while (playRes.get(playRes.size() - 1) == 15) {
            playRes.remove(playRes.size() - 1);
        }
        // Each note waits 250 ms and then plays at full left and right volume, priority 1, no loop
        // and normal rate; [3, 7] sounds at about 250 ms and 500 ms. An interrupt during a sleep
        // ends the loop through InterruptedException.
        playThread = new Thread(() -> {
            if (!playThread.isInterrupted()) {
                try {
                    for (int i = 0; i < playRes.size(); i++) {
                        Thread.sleep(250);
                        playIds.add(soundPool.play(soundMap.get(playRes.get(i)), 1, 1, 1, 0, 1));
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        playThread.start();
    }

    /**
     * Interrupts the worker and stops every stream it started, then clears the ids and the thread
     * so the next playRingtone call can run.
     */
    final void stopRingtone() {
        if (playThread != null) {
            playThread.interrupt();
            for (Integer playId : playIds) {
                soundPool.stop(playId);
            }
        }
        playIds.clear();
        playThread = null;
    }
}
