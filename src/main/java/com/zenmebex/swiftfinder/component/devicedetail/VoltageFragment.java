/*
 * Shows live voltage readings for one parking device as a half-pie gauge, a status text and a bar
 * chart with four labelled guide lines. While the fragment is visible, a one-second RxJava timer
 * on the main thread reads the controller's value history and feeds its latest sample to setData.
 * Once a voltage-warning event arrives, the timer instead plots the samples collected from those
 * events. A connection-state update can reset the gauge and stop the timer, and only a later
 * warning event or becoming visible again starts it. Samples are in tenths of a volt and are
 * converted to volts for display.
 */
package com.zenmebex.swiftfinder.component.devicedetail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenmebex.base_model.AppConfigManager;
import com.zenmebex.base_model.config.CarVoltageLimitModel;
import com.zenmebex.bus_ble.BlueToothHelper;
import com.zenmebex.bus_ble.ble.BleDevice;
import com.zenmebex.bus_ble.controller.ParkingController;
import com.zenmebex.bus_ble.event.BleObjectEvent;
import com.zenmebex.bus_ble.event.ParkingShowVoltageWarningEvent;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseFragment;
import com.zenmebex.swiftfinder.base.BaseView;
import com.zenmebex.swiftfinder.component.devicedetail.adapter.BarAdapter;
import com.zenmebex.swiftfinder.util.DistanceUtil;
import com.zenmebex.swiftfinder.view.HalfPieChart;
import com.zenmebex.swiftfinder.view.VoltageBarChartView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VoltageFragment extends BaseFragment implements BaseView {

    @BindView(R.id.half_pie_chart)
    HalfPieChart halfPieChart;
    @BindView(R.id.tv_voltage)
    TextView tvVoltage;
    @BindView(R.id.tv_voltage_status)
    TextView tvVoltageStatus;

    @BindView(R.id.voltage_bar_chart_view)
    VoltageBarChartView chartView;

    Unbinder unbinder;
    private Subscription subscription;
    private BleDevice bleDevice;

    /**
     * Passed to the bar adapter as its list when the view is created.
     */
    private List<Float> mVoltageList = new ArrayList<>();
    private float mHighestVoltage;
    private float mLowestVoltage;
    private float mHigherVoltage;
    private float mLowerVoltage;
    private float mSubVoltage;
    private float lowVoltage;
    private float highVoltage;
    private BarAdapter mAdapter;
    /**
     * Set by setVoltageChart and never reset here, so once a warning event arrives, every later
     * tick plots the warning samples instead of the controller history.
     */
    private boolean mIsVoltageChanged = false;
    private int mVoltage;//合法的电压值
    private ArrayList<Integer> mVoltageChangedList;//电压报警发生改变时收到的电压值
    private float maxVoltage;

    private static final String DEVICE_ID = "objectId";

    /**
     * Collects the last sample of every warning event and is never cleared. setVoltageChart keeps
     * a reference to this same list, so later events extend the history the timer plots.
     */
    ArrayList<Integer> voltageList = new ArrayList<>();

    /**
     * The device id travels in the arguments under DEVICE_ID because both setUserVisibleHint and
     * onCreateView look the device up from it.
     */
    public static VoltageFragment newInstance(String objectId) {
        Bundle args = new Bundle();
        args.putString(DEVICE_ID, objectId);
        VoltageFragment fragment = new VoltageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Visibility can change before onCreateView runs, so the device is looked up here as well as
     * there.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            String objectId = getArguments().getString(DEVICE_ID);
            bleDevice = BlueToothHelper.getInstance().getDevice(objectId);
            // Ticks are observed on the main thread because setData touches views. The controller
            // is cast to ParkingController, so the id must name a device with that controller.
            subscription = Observable.interval(1000L, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((Long t) -> {
                        List<Integer> valueList =
                                ((ParkingController) bleDevice.getController()).getValueHistory();
                        if (mIsVoltageChanged) {
                            setData(mVoltage, mVoltageChangedList);
                        } else {
                            // An empty history is skipped because setData calls Collections.max
                            // and min, which throw on an empty list.
                            if (valueList.size() > 0) {
                                setData(valueList.get(valueList.size() - 1), valueList);
                            }
                        }
                    }, throwable -> {
                        Log.e("interval error", throwable.toString());
                    });
        } else {
            // Hiding the page stops the timer, so no tick redraws a chart that is not shown.
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_voltage, container, false);
        unbinder = ButterKnife.bind(this, view);
        String objectId = getArguments().getString(DEVICE_ID);
        bleDevice = BlueToothHelper.getInstance().getDevice(objectId);
        initVoltageChart();
        // The chart view takes the adapter here, and mAdapter must exist before any tick calls
        // setData.
        mAdapter = new BarAdapter(mVoltageList, mActivity);
        chartView.setRecyclerView(mAdapter);
        return view;
    }

    /**
     * Chooses the 12 V or 24 V limit set. mVoltage stays 0 until the first sample is plotted, and 0
     * selects the 12 V set.
     */
    private void initVoltageChart() {
        CarVoltageLimitModel voltageModel =
                AppConfigManager.getInstance().getCarVoltageLimitPromt();
        // readings are in tenths of a volt: below 20 V counts as a 12 V system
        if (mVoltage < 200) {
            lowVoltage = changeVoltage(voltageModel.getV12Low());
            highVoltage = changeVoltage(voltageModel.getV12High());
            maxVoltage = 17.0F;
        } else {
            lowVoltage = changeVoltage(voltageModel.getV24Low());
            highVoltage = changeVoltage(voltageModel.getV24High());
            maxVoltage = 30.0F;
        }
        // On this first draw the needle sits at 0; setData redraws the gauge with the real
        // reading.
        halfPieChart.setVoltageRange(0, lowVoltage, highVoltage, maxVoltage);
    }

    /**
     * The list must not be empty. Its last element becomes the plotted sample, and the list itself
     * becomes the history for the guide lines.
     */
    public void setVoltageChart(ArrayList<Integer> voltage) {
        mIsVoltageChanged = true;
        mVoltage = voltage.get(voltage.size() - 1);
        mVoltageChangedList = voltage;
    }

    /**
     * The guide lines pad the history by one volt on each side and split the span into quarters.
     * For a history of 120, 135 and 128, the highest line is 13.5 + 1 = 14.5 and the lowest is
     * 12.0 - 1 = 11.0. The span is 3.5, so the higher line is 14.5 - 0.875 = 13.625 and the lower
     * line is 11.0 + 0.875 = 11.875.
     */
    private void setData(int voltageSample, List<Integer> valueHistory) {
        mHighestVoltage = changeVoltage(Collections.max(valueHistory)) + 1;
        // Clamped so the lowest line never drops below 0 V, which would otherwise happen when the
        // smallest sample is under 10 tenths.
        mLowestVoltage =
                Math.max(changeVoltage(Collections.min(valueHistory)) - 1, 0);
        mSubVoltage = mHighestVoltage - mLowestVoltage;
        mHigherVoltage = (float) (mHighestVoltage - mSubVoltage * 0.25);
        mLowerVoltage = (float) (mLowestVoltage + mSubVoltage * 0.25);
        // Each line's colour comes from turning its volts back into tenths and truncating, so 14.5
        // becomes 145.
        chartView.setHighestLine(mHighestVoltage,
                getVoltageTextColor((int) (mHighestVoltage * 10.0F)));
        chartView.setHigherLine(mHigherVoltage,
                getVoltageTextColor((int) (mHigherVoltage * 10.0F)));
        chartView.setLowerLine(mLowerVoltage,
                getVoltageTextColor((int) (mLowerVoltage * 10.0F)));
        chartView.setLowestLine(mLowestVoltage,
                getVoltageTextColor((int) (mLowestVoltage * 10.0F)));
        //更新条形图
        mAdapter.setMaxVoltage(mHighestVoltage, mLowestVoltage);
        mAdapter.setVoltageStatus(getVoltageHealthyStatus(voltageSample));
        // A bar is appended on every tick, so while warning mode lasts, the same sample repeats
        // once per second until another event arrives.
        mAdapter.addItem(changeVoltage(voltageSample));
        //更新仪表图
        mVoltage = voltageSample;
        // mVoltage was set just above so that initVoltageChart picks the 12 V or 24 V limits from
        // this sample rather than the previous one. The next call then replaces the 0 needle that
        // initVoltageChart drew.
        initVoltageChart();
        halfPieChart
                .setVoltageRange(changeVoltage(voltageSample), lowVoltage, highVoltage, maxVoltage);
        getVoltageStatus(voltageSample);
        tvVoltage.setText(getString(R.string.voltage, String.valueOf(changeVoltage(voltageSample))));
    }

    /**
     * Resets the needle to 0 while keeping the current limits, then stops the timer; nothing in
     * this method restarts it.
     */
    public void carChargeDisconnect() {
        halfPieChart.setVoltageRange(0, lowVoltage, highVoltage, maxVoltage);
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * The low check runs first, so a sample that is both too low and too high shows as low. The
     * two methods below use the same order.
     */
    private void getVoltageStatus(int voltageSample) {
        if (((ParkingController) bleDevice.getController()).isVoltageTooLow(voltageSample)) {
            tvVoltageStatus.setText(R.string.voltage_low);
            tvVoltageStatus.setTextColor(android.support.v4.content.ContextCompat.getColor(getContext(), R.color.voltage_low));
        } else if (((ParkingController) bleDevice.getController()).isVoltageTooHigh(voltageSample)) {
            tvVoltageStatus.setText(R.string.voltage_higher);
            tvVoltageStatus.setTextColor(android.support.v4.content.ContextCompat.getColor(getContext(), R.color.voltage_high));
        } else {
            tvVoltageStatus.setText(R.string.voltage_good);
            tvVoltageStatus.setTextColor(android.support.v4.content.ContextCompat.getColor(getContext(), R.color.text_color4));
        }
    }

    /**
     * Takes tenths of a volt, which is why callers multiply the line's volts by 10 first.
     */
    private int getVoltageTextColor(int voltageSample) {
        if (((ParkingController) bleDevice.getController()).isVoltageTooLow(voltageSample)) {
            return android.support.v4.content.ContextCompat.getColor(getContext(), R.color.voltage_low);
        } else if (((ParkingController) bleDevice.getController()).isVoltageTooHigh(voltageSample)) {
            return android.support.v4.content.ContextCompat.getColor(getContext(), R.color.voltage_high);
        } else {
            return android.support.v4.content.ContextCompat.getColor(getContext(), R.color.text_color4);
        }
    }

    /**
     * The returned key is handed to the bar adapter as the status of the bar added next.
     */
    private String getVoltageHealthyStatus(int voltageSample) {
        if (((ParkingController) bleDevice.getController()).isVoltageTooLow(voltageSample)) {
            return "lower_voltage";
        } else if (((ParkingController) bleDevice.getController()).isVoltageTooHigh(voltageSample)) {
            return "higher_voltage";
        } else {
            return "normal_voltage";
        }
    }

    /**
     * Converts tenths of a volt to volts through DistanceUtil.divide, so 135 becomes 13.5.
     */
    private float changeVoltage(int voltage) {
        return (float) DistanceUtil.divide(voltage, 10.0);
    }

    /**
     * With no threadMode, EventBus delivers this on the posting thread. The handler changes only
     * fields that the main-thread timer reads, and the event's list must not be empty.
     */
    @Subscribe
    public void onParkingShowVoltageWarningEvent(ParkingShowVoltageWarningEvent event) {
        ArrayList<Integer> voltage = event.getVoltage();
        voltageList.add(voltage.get(voltage.size() - 1));
        setVoltageChart(voltageList);
        // The timer restarts only if a subscription exists and has ended, as after
        // carChargeDisconnect or hiding the page. If none was ever started, the event only updates
        // the fields.
        if (subscription != null && subscription.isUnsubscribed()) {
            subscription = Observable.interval(1000L, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((Long t) -> {
                        List<Integer> valueList =
                                ((ParkingController) bleDevice.getController()).getValueHistory();
                        if (mIsVoltageChanged) {
                            setData(mVoltage, mVoltageChangedList);
                        } else {
                            if (valueList.size() > 0) {
                                setData(valueList.get(valueList.size() - 1), valueList);
                            }
                        }
                    }, throwable -> {
                        Log.e("interval error", throwable.toString());
                    });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateEvent(BleObjectEvent event) {
        // Updates for other devices are ignored.
        if (event.getObjectId().equals(bleDevice.getObjectId())) {
            updateSingleStrength();
        }
    }

    private void updateSingleStrength() {
        // Only a connection state of 0 leads to carChargeDisconnect; other states leave the timer
        // running.
        if (bleDevice.getConnectionState() == 0) {
            carChargeDisconnect();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timer stops before unbinding, so no tick writes to views whose fields are being
        // cleared.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        unbinder.unbind();
    }
}
