/*
 * Lets the user compose or edit a custom ringtone as a sequence of tone values entered on a custom
 * keyboard, preview it, and save it. The keyboard's listener redraws the text field, progress bar
 * and Save state. Play starts a worker thread that sleeps 250 ms per step, plays each tone through
 * a SoundPool and posts UI changes back through handler. Sounds load on a separate thread in
 * initData, and isReady blocks playback until loading finishes. Saving sends the whole
 * custom-ringtone list to the server; on success it caches the list in the user profile and, when
 * the device is connected, writes the tone to it.
 */
package com.zenmebex.swiftfinder.component.ringtone;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenmebex.base_core.dialog.CustomDialog;
import com.zenmebex.base_core.util.JsonUtil;
import com.zenmebex.base_core.widget.TitleBar;
import com.zenmebex.base_model.DataModel;
import com.zenmebex.base_model.HttpHelper;
import com.zenmebex.base_model.bean.RingtoneBean;
import com.zenmebex.base_model.config.RingtoneModel;
import com.zenmebex.base_model.database.UserProfile;
import com.zenmebex.base_model.util.ReqParamUtil;
import com.zenmebex.bus_ble.BlueToothHelper;
import com.zenmebex.bus_ble.ble.BleDevice;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.component.partner.BaseTutorialsActivity;
import com.zenmebex.swiftfinder.util.EventTracker;
import com.zenmebex.swiftfinder.util.RingtoneFormatter;
import com.zenmebex.swiftfinder.view.RingtoneEditKeyboard;
import com.zenmebex.swiftfinder.view.RingtoneProgressBar;
import com.zenmebex.swiftfinder.view.SeletionChangedEditText;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RingtoneEditActivity extends BaseTutorialsActivity {
    private static final String TAG = "RingtoneEditActivity";
    /**
     * Intent extra keys written by open and openForUpdate and read back in initData.
     */
    private static final String EXTRA_SFOBJECT_ID = RingtoneChooseActivity.class.getName()
            + ".extra_sfobject_id";
    private static final String EXTRA_RINGTONE_MODEL = RingtoneChooseActivity.class.getName()
            + ".extra_ringtone_model";

    /**
     * Tone count that fills the progress bar; the keyboard listener also rejects more than
     * RINGTONE_SIZE + 1 entries.
     */
    private static final int RINGTONE_SIZE = 39;

    @BindView(R.id.tv_play)
    TextView tvPlay;
    @BindView(R.id.tv_stop)
    TextView tvStop;
    @BindView(R.id.tv_ringtone)
    SeletionChangedEditText tvRingtone;
    @BindView(R.id.ringtone_keyboard)
    RingtoneEditKeyboard ringtoneKeyboard;
    @BindView(R.id.rt_progress_bar)
    RingtoneProgressBar rtProgressBar;

    /**
     * Device looked up by the object id in initData; when it is null, saving skips the device
     * write.
     */
    private BleDevice bleDevice;

    /**
     * Current preview thread; when it is null or finished, Play may start a new one.
     */
    private Thread playThread;
    private SoundPool soundPool;
    /**
     * Maps tone values 0 to 14 to the SoundPool sample id of their raw resource; filled on the
     * loader thread.
     */
    private HashMap<Integer, Integer> soundMap;
    /**
     * Stream ids returned by SoundPool.play, kept so Stop can halt sounds already started;
     * copy-on-write because the play thread adds while the UI thread iterates.
     */
    private List<Integer> playIds;
    /**
     * Ringtone passed in for editing; null means a new ringtone is being created.
     */
    private RingtoneModel oldRingtone;
    /**
     * Working copy of the user's custom ringtones; replaced by the saved list only after the
     * server accepts it.
     */
    private List<RingtoneModel> ringtoneModels;
    private TitleBar builder;

    /**
     * Created with the activity on the main thread, so posts from worker threads run their UI
     * updates there.
     */
    Handler handler = new Handler();

    /**
     * Written last by the loader thread, so a volatile read of true also makes soundPool, soundMap
     * and playIds visible to onPlayClick.
     */
    private volatile boolean isReady = false;

    public static void open(Context context, String sfObjectId) {
        Intent intent = new Intent(context, RingtoneEditActivity.class);
        intent.putExtra(EXTRA_SFOBJECT_ID, sfObjectId);
        context.startActivity(intent);
    }

    /**
     * Like open, but also passes the ringtone to edit, which initData reads back as a Serializable
     * extra.
     */
    public static void openForUpdate(Context context, String sfObjectId,
                                     RingtoneModel oldRingtoneModel) {
        Intent intent = new Intent(context, RingtoneEditActivity.class);
        intent.putExtra(EXTRA_SFOBJECT_ID, sfObjectId);
        intent.putExtra(EXTRA_RINGTONE_MODEL, oldRingtoneModel);
        context.startActivity(intent);
    }

    @Override
    protected void initTitle() {
        // Save starts disabled; the keyboard listener enables it once a tone exists and disables
        // it again when all tones are removed.
        builder = new TitleBar.TitleBarBuilder(this).title(
                getString(R.string.create_ringtone))
                .leftIcon("&#xe911;")
                .leftClick(v -> finish())
                .rightText(getString(R.string.save))
                .rightTextColors(ContextCompat.getColor(RingtoneEditActivity.this, R.color.colorBlack), ContextCompat.getColor
                        (RingtoneEditActivity.this, R.color.text_color7)).rightEnabled(false)
                .rightClick(v -> {
                            showSaveRingtoneDialog();
                        }
                )
                .build();
    }

    @Override
    protected void initView() {
        // Keeps the system keyboard from showing, so tones can only be entered through
        // ringtoneKeyboard.
        disableShowSoftInput();
        tvRingtone.setTypeface(Typeface.createFromAsset(getApplicationContext().getAssets(),
                "iconfont.ttf"));
        ringtoneKeyboard.setEditText(tvRingtone);
        // Runs after each keyboard change. With no tones, Save, the play colors and progress
        // reset. With more than RINGTONE_SIZE + 1 tones (41 or more), only a toast is shown and
        // the display stays as it was. Otherwise the text is redrawn and the caret moves to the
        // keyboard's current position.
        ringtoneKeyboard.setListener(() -> {
            if (ringtoneKeyboard.getTempRingtoneType().size() == 0) {
                tvPlay.setTextColor(ContextCompat.getColor(
                        RingtoneEditActivity.this, R.color.text_color7));
                tvStop.setTextColor(ContextCompat.getColor(
                        RingtoneEditActivity.this, R.color.text_color7));
                builder.setRightEnabled(false);
                tvRingtone.setText("");
                rtProgressBar.setProgress(0);
            } else if (ringtoneKeyboard.getTempRingtoneType().size() > RINGTONE_SIZE + 1) {
                showToast(getString(R.string.max_length_of_ringtone_alert_message));
            } else {
                tvPlay.setTextColor(ContextCompat.getColor(
                        RingtoneEditActivity.this, R.color.text_color6));
                tvStop.setTextColor(ContextCompat.getColor(
                        RingtoneEditActivity.this, R.color.text_color7));
                builder.setRightEnabled(true);
                tvRingtone.setText(Html.fromHtml(RingtoneFormatter.toHtml(ringtoneKeyboard
                        .getTempRingtoneType())));
                tvRingtone.setSelection(ringtoneKeyboard.getCurrentPosition());
                // Example: 9 tones give (9 + 1) * 100 / 39 = 25.
                rtProgressBar.setProgress((ringtoneKeyboard.getTempRingtoneType().size() + 1) * 100
                        / RINGTONE_SIZE);
            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_ringtone_edit;
    }

    @Override
    protected void initData() {
        String sfObjectId = getIntent().getStringExtra(EXTRA_SFOBJECT_ID);
        bleDevice = BlueToothHelper.getInstance().getDevice(sfObjectId);
        oldRingtone = (RingtoneModel) getIntent().getSerializableExtra(EXTRA_RINGTONE_MODEL);
        // Edit mode loads the stored tones into the keyboard, shows the ringtone's name as the
        // title and makes Play active before any key is pressed.
        if (oldRingtone != null) {
            ringtoneKeyboard.setRingtoneText(oldRingtone.getTone());
            builder.setTitle(oldRingtone.getName());
            ringtoneKeyboard.setPlayState(false);
            // Example: 13 stored tones give 13 * 100 / 39 = 33.
            rtProgressBar.setProgress(ringtoneKeyboard.getTempRingtone().size() * 100 / RINGTONE_SIZE);
            tvPlay.setTextColor(ContextCompat.getColor(RingtoneEditActivity.this, R.color.text_color6));
            tvStop.setTextColor(ContextCompat.getColor(RingtoneEditActivity.this, R.color.text_color7));
            tvRingtone.setText(Html.fromHtml(RingtoneFormatter.toHtml(ringtoneKeyboard
                    .getTempRingtoneType())));
            // Caret goes after the last tone.
            tvRingtone.setSelection(ringtoneKeyboard.getTempRingtoneType().size());
        }
        ringtoneModels = DataModel.getInstance().getUserHelper().getUserInfo()
                .getCustomRingtone();
        // A null list becomes empty so saveRingtone can copy it and give the first new ringtone
        // the starting id.
        if (ringtoneModels == null) {
            ringtoneModels = new ArrayList<>();
        }
        // Loads the 15 samples off the main thread; until isReady is set, Play does nothing.
        new Thread(() -> {
            // At most two streams play at once; SoundPool stops an older stream if a third starts
            // while both still sound.
            soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
            soundMap = new HashMap<>();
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
            // Created only once loading has finished, which is why onStopClick checks it for null.
            playIds = new CopyOnWriteArrayList<>();
            isReady = true;
        }).start();
    }

    @Override
    protected void onDestroy() {
        // Stops the preview thread and its streams before the pool is released.
        onStopClick();
        if (soundPool != null) {
            soundPool.release();
        }
        super.onDestroy();
    }

    @OnClick(R.id.tv_play)
    void onPlayClick() {
        // Ignored until the sounds are loaded, or when there are no tones to play.
        if (!isReady || ringtoneKeyboard.getTempRingtone().size() == 0) {
            return;
        }
        // Only one preview thread runs at a time, so a second press during playback is ignored.
        if (playThread != null && playThread.isAlive()) {
            return;
        }
        playThread = new Thread(() -> {
            if (Thread.currentThread().isInterrupted()) {
                return;
            }
            try {
                // one extra step after the last tone resets the UI
                for (int i = 0; i < ringtoneKeyboard.getTempRingtone().size() + 1; i++) {
                    // The sleep comes before each tone and is where an interrupt from onStopClick
                    // lands, ending the loop through the catch below.
                    Thread.sleep(250);
                    if (i != ringtoneKeyboard.getTempRingtone().size()) {
                        // The tone value is looked up in soundMap, and its stream id is recorded
                        // so Stop can halt it.
                        playIds.add(soundPool.play(soundMap
                                .get(ringtoneKeyboard.getTempRingtone().get(i)), 1, 1, 1, 0, 1));
                        refreshPlayingUI(PlayState.PLAYING, ringtoneKeyboard
                                .getTempRingtone().size(), i);
                    } else {
                        refreshPlayingUI(PlayState.STOP, 0, 0);
                    }
                }
            } catch (InterruptedException e) {
                // An interrupt from Stop or onDestroy resets the preview UI just as a normal
                // finish does.
                refreshPlayingUI(PlayState.STOP, 0, 0);
                e.printStackTrace();
            }
        });
        playThread.start();
    }

    @OnClick(R.id.tv_stop)
    void onStopClick() {
        // The interrupt wakes the play thread from its sleep; stopping each recorded stream
        // silences tones that are already sounding.
        if (playThread != null) {
            playThread.interrupt();
            for (int id : playIds) {
                soundPool.stop(id);
            }
        }
        // playIds is null until loading finishes, so a press before then only clears the thread
        // reference.
        if (playIds != null) {
            playIds.clear();
        }
        // Clearing the reference lets the next Play start a fresh thread.
        playThread = null;
    }

    private enum PlayState {
        STOP,
        PLAYING
    }

    /**
     * Called from the play thread; every view change is posted to the main thread through handler.
     * index is the zero-based tone just played and ringtoneSize is the total tone count.
     */
    private void refreshPlayingUI(PlayState state, int ringtoneSize, int index) {
        handler.post(() -> {
            if (state == PlayState.STOP) {
                // STOP restores the idle look: keyboard play state off, progress 0, Play active
                // and all tones in one style.
                ringtoneKeyboard.setPlayState(false);
                rtProgressBar.setProgress(0);
                tvPlay.setTextColor(ContextCompat.getColor(
                        RingtoneEditActivity.this, R.color.text_color6));
                tvStop.setTextColor(ContextCompat.getColor(
                        RingtoneEditActivity.this, R.color.text_color7));
                tvRingtone.setText(Html.fromHtml(RingtoneFormatter.toHtml(ringtoneKeyboard
                        .getTempRingtoneType())));
            } else {
                ringtoneKeyboard.setPlayState(true);
                // Example: index 9 gives (9 + 1) * 100 / 39 = 25.
                rtProgressBar.setProgress((index + 1) * 100 / RINGTONE_SIZE);
                tvPlay.setTextColor(ContextCompat.getColor(
                        RingtoneEditActivity.this, R.color.text_color7));
                tvStop.setTextColor(ContextCompat.getColor(
                        RingtoneEditActivity.this, R.color.text_color6));
                // highlight the tones played so far
                String playedText = RingtoneFormatter.toHtml(ringtoneKeyboard.getTempRingtoneType()
                        .subList(0, index + 1));
                // The played tones are wrapped in a font tag that carries the color int from
                // resources.
                playedText = "<font color='" + ContextCompat.getColor(RingtoneEditActivity.this,
                        R.color.text_color6) + "'>" + playedText + "</font>";
                // Unplayed tones are appended unstyled only while some remain; after the last tone
                // the whole text is the highlighted part.
                if (index < ringtoneSize - 1) {
                    String unPlayedText = RingtoneFormatter.toHtml(ringtoneKeyboard
                            .getTempRingtoneType().subList(index + 1, ringtoneSize));
                    playedText += unPlayedText;
                }
                tvRingtone.setText(Html.fromHtml(playedText));
            }

        });
    }

    /**
     * Stops any preview first, then asks for a name in a dialog; in edit mode the field starts
     * with the current name and Save is already colored as active.
     */
    private void showSaveRingtoneDialog() {
        EventTracker.track("click_status", "RingtoneEditActivity", "save");
        onStopClick();
        CustomDialog dialog = new CustomDialog.DialogBuilder(this)
                .layout(R.layout.dialog_ringtone_name)
                .show();
        EditText et_name = (EditText) dialog.findViewById(R.id.et_ringtone_name);
        TextView tv_save = (TextView) dialog.findViewById(R.id.tv_save);
        if (oldRingtone != null) {
            et_name.setText(oldRingtone.getName());
            et_name.setSelection(oldRingtone.getName().length());
            tv_save.setTextColor(getResources().getColor(R.color.text_color6));
        }
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Save's color only follows whether the name is empty; the click handler does not
                // check it, and saveRingtone returns without saving on an empty name.
                if (TextUtils.isEmpty(s.toString())) {
                    tv_save.setTextColor(getResources().getColor(R.color.text_color2));
                } else {
                    tv_save.setTextColor(getResources().getColor(R.color.text_color6));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        // The dialog closes on Save whether or not saveRingtone went ahead.
        tv_save.setOnClickListener(v -> {
            saveRingtone(et_name.getText().toString());
            dialog.dismiss();
        });
        dialog.setClickListener(R.id.tv_cancel, v -> dialog.dismiss());
    }

    private void saveRingtone(String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        // Copied so the added values do not change the keyboard's own list. Example: 4 tones
        // become 5 with the terminator, then 6 after padding; 5 tones become 6 and need no
        // padding.
        List<Integer> tempRingtone = new ArrayList<>(ringtoneKeyboard.getTempRingtone());
        // tone 15 ends the ringtone; pad to an even length
        tempRingtone.add(15);
        if (tempRingtone.size() % 2 != 0) {
            tempRingtone.add(15);
        }
        int selectedId = 0;
        boolean isNew = true;
        // A new list holding the same model objects, so editing a model here also changes the one
        // in ringtoneModels; restoreRingtone undoes that on failure.
        List<RingtoneModel> newModels = new ArrayList<>(ringtoneModels);
        RingtoneModel editedModel = null;
        if (oldRingtone != null) {
            isNew = false;
            // Edit mode finds the stored model equal to oldRingtone and updates it in place; if
            // none matches, nothing is changed or added and selectedId stays 0.
            for (RingtoneModel model : newModels) {
                if (oldRingtone.equals(model)) {
                    editedModel = model;
                    model.setName(name);
                    model.setTone(tempRingtone);
                    selectedId = model.getId();
                    break;
                }
            }
        }
        if (isNew) {
            RingtoneModel newRingtone = new RingtoneModel();
            // A new id is the last entry's id plus one, with a fixed starting value for the first
            // custom ringtone. Example: a last id of 268435460 gives 268435461.
            newRingtone.setId(newModels.size() == 0 ? 268435456 :
                    newModels.get(newModels.size() - 1).getId() + 1);
            newRingtone.setName(name);
            newRingtone.setTone(tempRingtone);
            selectedId = newRingtone.getId();
            newModels.add(newRingtone);
        }
        RingtoneBean setRequest = new RingtoneBean();
        // The whole list is sent, not only the changed ringtone.
        setRequest.setRingtones(newModels);
        showLoading();
        // Effectively final copies so the lambdas below can capture them.
        int finalSelectedId = selectedId;
        RingtoneModel finalEditedModel = editedModel;
        // The request runs on the io scheduler, and both callbacks run on the main thread, so they
        // may touch views and fields directly.
        HttpHelper.getApiService().ringtoneSet(ReqParamUtil.getRingtoneSetParam(JsonUtil.toJson
                (setRequest)))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    hideLoading();
                    if (response.success()) {
                        UserProfile user = DataModel.getInstance().getUserHelper().getUserInfo();
                        // The local list and the stored profile take on the new list only after
                        // the server accepts it.
                        ringtoneModels = newModels;
                        user.setCustomRingtone(newModels);
                        DataModel.getInstance().getUserHelper().save(user);
                        // Only when the connection state is 2 does the device get the selected id
                        // and the padded tone list.
                        if (bleDevice != null && bleDevice.getConnectState() == 2) {
                            bleDevice.getDeviceInfo().getSfObject()
                                    .getExtendedAttributes().setSelectedRingtoneId(finalSelectedId);
                            bleDevice.writeRingtone(tempRingtone);
                        }
                        finish();
                        showToast(getString(R.string.ringtone_add_success));
                    } else {
                        // A rejected or failed request reverts the in-place edit, so the shared
                        // model again holds its old name and tone.
                        restoreRingtone(finalEditedModel);
                        showToast(getString(R.string.ringtone_add_failure));
                    }
                }, e -> {
                    hideLoading();
                    restoreRingtone(finalEditedModel);
                    showToast(getString(R.string.ringtone_add_failure));
                });
    }

    /**
     * Only edit mode produces a non-null model, so oldRingtone is always set when it is read here.
     */
    private void restoreRingtone(RingtoneModel model) {
        if (model != null) {
            model.setName(oldRingtone.getName());
            model.setTone(oldRingtone.getTone());
        }
    }

    // keeps the system keyboard hidden; input comes from the ringtone keyboard
    public void disableShowSoftInput() {
        // On these platform levels a null input type keeps the soft keyboard away.
        if(android.os.Build.VERSION.SDK_INT<=10)
        {
            tvRingtone.setInputType(InputType.TYPE_NULL);
        }
        else
        {
            // Each method name is tried by reflection on its own; a name that does not exist
            // throws and is ignored, so the other one is still tried.
            try {
                Method method = EditText.class.getMethod(
                        "setShowSoftInputOnFocus"
                        , boolean.class);
                method.setAccessible(true);
                method.invoke(tvRingtone, false);
            } catch (Exception e) {
            }
            try {
                Method method = EditText.class.getMethod(
                        "setSoftInputShownOnFocus"
                        , boolean.class);
                method.setAccessible(true);
                method.invoke(tvRingtone, false);
            } catch (Exception e) {
            }
        }
    }
}
