/*
 * Shows a fixed list of seven ringtone names with one marked as chosen, saves that choice as JSON
 * in preferences, and previews the chosen tone by looping a raw audio resource. initData first
 * builds a default list with entry 0 chosen. If the "phone_ringtones" preference holds a saved
 * list, that list replaces the default. initData then attaches the adapter and a click handler.
 * Each click releases the previous player, rebuilds and saves the list through refreshList, starts
 * a new looping player through playSound, and then redraws. The list position, the index into
 * ringtones and the soundMap key must all refer to the same tone, and mMediaPlayer is shared
 * between the click handler and onPause/onDestroy.
 */
package com.zenmebex.swiftfinder.component.phoneringtone;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.BindView;

import com.zenmebex.base_core.widget.TitleBar;
import com.zenmebex.base_core.util.JsonUtil;
import com.zenmebex.base_core.preference.PreferenceHelper;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.component.partner.BaseTutorialsActivity;
import com.zenmebex.swiftfinder.model.PhoneRingtoneModel;
import com.zenmebex.swiftfinder.util.EventTracker;
import com.zenmebex.swiftfinder.util.ListDividerDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhoneRingtoneActivity extends BaseTutorialsActivity {

    @BindView(R.id.rv_phone_ringtones)
    RecyclerView rvPhoneRingtones;
    private PhoneRingtoneAdapter mAdapter;
    private PhoneRingtoneModel         model;
    private List<PhoneRingtoneModel>   ringtonesList;
    /**
     * Display names in list order, so index i must match soundMap key i in initRingtones.
     */
    private String[]                   ringtones = {"Default", "Funky Chunk", "Surf Shimmy", "Bushwick Tarantella",
                                                    "Happy Bee", "Bright Wish", "District Four"};
    /**
     * Maps a list position (0–6) to the raw audio resource played for it.
     */
    private Map<Integer, Integer>      soundMap;
    /**
     * The one preview player; null when no tone is loaded.
     */
    private MediaPlayer                mMediaPlayer;
    private static final String TAG = "PhoneRingtoneActivity";

    @Override
    protected int getContentView() {
        return R.layout.activity_phone_ringtone;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initTitle() {
        new TitleBar.TitleBarBuilder(this).setTitle(getString(R.string.phone_ringtones)).setLeftIcon("&#xe911;")
                .setLeftClickListener(view -> finish())
                .build();
    }

    @Override
    protected void initData() {
        initRingtones();
        // The loop below builds the default list, where only index 0 starts as chosen.
        ringtonesList = new ArrayList<>(7);
        //默认选中默认铃声
        for (int i = 0; i < ringtones.length; i++) {
            model = new PhoneRingtoneModel();
            if (i == 0) {
                model.setChoose(true);
            } else {
                model.setChoose(false);
            }
            model.setPhoneRingtoneName(ringtones[i]);
            ringtonesList.add(model);
        }
        //展示首选项列表
        String ringtonesJson = PreferenceHelper.getInstance(this).getString("phone_ringtones", "");
        if (!TextUtils.isEmpty(ringtonesJson)) {
            ringtonesList.clear();
            ringtonesList = JsonUtil.parseList(ringtonesJson, PhoneRingtoneModel.class);
            // Pads a shorter saved list up to the name count; e.g. a saved list of 5 entries gets
            // names 5 and 6 appended as not chosen.
            for (int i = ringtonesList.size(); i < ringtones.length; i++) {
                model = new PhoneRingtoneModel();
                model.setChoose(false);
                model.setPhoneRingtoneName(ringtones[i]);
                ringtonesList.add(model);
            }
        }
        //初始化adapter
        mAdapter = new PhoneRingtoneAdapter(ringtonesList);
        rvPhoneRingtones.setLayoutManager(new LinearLayoutManager(this));
        rvPhoneRingtones.addItemDecoration(new ListDividerDecoration(getContext()));
        rvPhoneRingtones.setAdapter(mAdapter);
        //列表监听
        mAdapter.setOnItemClickListener(pos -> {
            EventTracker.trackEvent("settings", "PhoneRingtoneActivity", "choose");
            //停止上次播放铃声
            if (mMediaPlayer != null) {
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                }
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
            //refreshList
            refreshList(pos);
            playSound(pos);
            mAdapter.notifyDataSetChanged();
        });
    }

    private void initRingtones() {
        soundMap = new HashMap<>(7);
        soundMap.put(0, R.raw.dingdong);
        soundMap.put(1, R.raw.funky_chunk);
        soundMap.put(2, R.raw.surf_shimmy);
        soundMap.put(3, R.raw.bushwick_tarantella);
        soundMap.put(4, R.raw.happy_bee);
        soundMap.put(5, R.raw.bright_wish);
        soundMap.put(6, R.raw.district_four);
    }

    private void playSound(int pos) {
        // soundMap.get(pos) is unboxed, so pos must be a mapped key (0–6) or intValue throws
        // NullPointerException.
        mMediaPlayer = MediaPlayer.create(this, (soundMap.get(pos)).intValue());
        // Routes playback to the media stream, so the media volume controls the preview.
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        //循环
        mMediaPlayer.setLooping(true);
        //播放
        mMediaPlayer.start();
    }

    /**
     * Builds a new list in which only pos is chosen, hands it to the adapter, and writes it to
     * "phone_ringtones" so initData restores this choice next time.
     */
    private void refreshList(int pos) {
        ringtonesList = new ArrayList<>();
        for (int i = 0; i < ringtones.length; i++) {
            model = new PhoneRingtoneModel();
            if (i == pos) {
                model.setChoose(true);
            } else {
                model.setChoose(false);
            }
            model.setPhoneRingtoneName(ringtones[i]);
            ringtonesList.add(model);
            mAdapter.setRingtoneModels(ringtonesList);
        }
        //存入到首选项
        String jsonList = JsonUtil.toJson(ringtonesList);
        PreferenceHelper.getInstance(this).putString("phone_ringtones", jsonList);
    }

    @Override
    protected void onPause() {
        // Stops and releases the player only while it is playing.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            //停止播放
            mMediaPlayer.stop();
            //释放
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            //停止播放
            mMediaPlayer.stop();
            //释放
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        super.onDestroy();
    }
}
