/*
 * Shows and edits the FM channel of a parking device. When the view is created, a `ParkingDevice`
 * is asked for its channel. Matching `BleObjectEvent`s then feed the raw value through
 * `setFmChannel`, which scales it down by 10 for display. The arrow buttons step the shown value
 * by 0.1 on each tap, or every 100 ms while held until the finger lifts. Save parses the text
 * field, scales it back up by 10, truncates it and sends it as an integer. `mFmChannel` and the
 * repeat subscription `subscribe` are shared between the click, long-click, touch and event
 * handlers.
 */
package com.zenmebex.swiftfinder.component.devicedetail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zenmebex.bus_ble.BlueToothHelper;
import com.zenmebex.bus_ble.ble.BleDevice;
import com.zenmebex.bus_ble.ble.ParkingDevice;
import com.zenmebex.bus_ble.controller.ParkingController;
import com.zenmebex.bus_ble.event.BleObjectEvent;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseFragment;
import com.zenmebex.swiftfinder.base.BaseView;
import com.zenmebex.swiftfinder.util.DistanceUtil;
import com.zenmebex.swiftfinder.util.EventTracker;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FmFragment extends BaseFragment implements BaseView {
    private static final String TAG = "FmFragment";
    @BindView(R.id.et_fm)
    EditText etFm;
    @BindView(R.id.iv_right_arrow)
    ImageView ivRightArrow;
    @BindView(R.id.ll_right_arrow)
    LinearLayout llRightArrow;
    @BindView(R.id.iv_left_arrow)
    ImageView ivLeftArrow;
    @BindView(R.id.ll_left_arrow)
    LinearLayout llLeftArrow;
    @BindView(R.id.btn_save)
    Button btnSave;
    @BindView(R.id.ll_smart_car_setting)
    LinearLayout llSmartCarSetting;
    Unbinder unbinder;
    /**
     * The channel in display units, one tenth of the raw device value; arrow taps change this and
     * the save path converts back.
     */
    private double mFmChannel;
    /**
     * The running repeat stream from a long press; each new long press overwrites it, and the
     * touch listener or onDestroyView stops it.
     */
    private Subscription subscribe;
    private BleDevice bleDevice;
    private String mDeviceId;

    public static FmFragment newInstance(String deviceId) {
        Bundle args = new Bundle();
        args.putString("deviceId",deviceId);
        FmFragment fragment = new FmFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fm, container, false);
        // Views must be bound before initData and initLongClickAction, which use them.
        unbinder = ButterKnife.bind(this, view);
        initData();
        initLongClickAction();
        return view;
    }

    private void initData() {
        // The device id comes from the arguments set by newInstance, so the fragment needs to be
        // created through it.
        mDeviceId = getArguments().getString("deviceId");
        bleDevice = BlueToothHelper.getInstance().getDevice(mDeviceId);
        // Only a parking device is asked for its channel; for other devices the field keeps
        // whatever it shows until an event arrives.
        if (bleDevice instanceof ParkingDevice){
            ((ParkingController) bleDevice.getController()).requestFmChannel();
        }

    }

    public void setFmChannel(double fmChannel) {
        // Converts the raw device value to display units, e.g. a raw 875 is shown as 87.5.
        this.mFmChannel = DistanceUtil.divide(fmChannel, 10.0);
        this.etFm.setText(String.valueOf(mFmChannel));
    }

    @OnClick({R.id.ll_right_arrow, R.id.ll_left_arrow, R.id.btn_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_right_arrow:
                EventTracker.logEvent("click_status", TAG, "right");
                // The arrow steps use the helper's add and subtract instead of plain `+` and `-`,
                // and do not change the raw value until save is pressed.
                mFmChannel = DistanceUtil.add(mFmChannel, 0.1);
                etFm.setText(double2String(mFmChannel));
                break;
            case R.id.ll_left_arrow:
                EventTracker.logEvent("click_status", TAG, "left");
                mFmChannel = DistanceUtil.subtract(mFmChannel, 0.1);
                etFm.setText(double2String(mFmChannel));
                break;
            case R.id.btn_save:
                EventTracker.logEvent("click_status", TAG, "save");
                double value;
                try {
                    // The value is read from the text field, not from `mFmChannel`, so typed edits
                    // are what gets saved; text that is not a number is logged and nothing is
                    // sent.
                    value = Double.parseDouble(etFm.getText().toString()) * 10;
                } catch (NumberFormatException e) {
                    Log.e(TAG, e.toString());
                    break;
                }
                // `String.valueOf(double)` always contains a dot for a finite value, so keeping
                // the part before it truncates toward zero, e.g. 87.5 times 10 gives "875.0",
                // which becomes 875.
                String channel = String.valueOf(value);
                channel = String.valueOf(channel.substring(0, channel.indexOf(".")));
                ((ParkingController) bleDevice.getController()).setFmChannel(Integer.parseInt(channel));
                break;
        }
    }

    private void initLongClickAction() {
        // holding an arrow keeps stepping the channel every 100 ms until the finger is lifted
        llRightArrow.setOnLongClickListener(v -> {
            // Ticks are produced off the main thread but delivered on it, so the text field is
            // updated on the UI thread; returning true consumes the long press so no single click
            // fires on release.
            subscribe = Observable.interval(100L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(aLong -> {
                        mFmChannel = DistanceUtil.add(mFmChannel, 0.1);
                        etFm.setText(double2String(mFmChannel));
                    }, throwable -> {
                        Log.e(TAG, throwable.toString());
                    });
            return true;
        });
        llLeftArrow.setOnLongClickListener(v -> {
            subscribe = Observable.interval(100L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(aLong -> {
                        mFmChannel = DistanceUtil.subtract(mFmChannel, 0.1);
                        etFm.setText(double2String(mFmChannel));
                    }, throwable -> {
                        Log.e(TAG, throwable.toString());
                    });
            return true;
        });
        // One shared listener stops the repeat for both arrows; it returns false so the layouts
        // still receive their normal click and long-click handling.
        OnArrowTouchListener onTouchListener = new OnArrowTouchListener();
        llRightArrow.setOnTouchListener(onTouchListener);
        llLeftArrow.setOnTouchListener(onTouchListener);
    }

    @Override
    public void onDestroyView() {
        // Stops any repeat still running when the view is torn down, so no tick writes to the
        // unbound text field.
        super.onDestroyView();
        unbinder.unbind();
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
    }

    private String double2String(double value) {
        return String.valueOf(value);
    }

    private class OnArrowTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Lifting the finger or a cancelled gesture ends the repeat that the long press
            // started.
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                if (subscribe != null && !subscribe.isUnsubscribed()) {
                    subscribe.unsubscribe();
                }
            }
            return false;
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateEvent(BleObjectEvent event) {
        // Events for other devices are ignored; for this device the raw channel is read from the
        // controller and scaled for display.
        if (event.getObjectId().equals(bleDevice.getDeviceId())) {
            ParkingController controller= (ParkingController) bleDevice.getController();
            setFmChannel(controller.getFmChannel());

        }
    }

}
