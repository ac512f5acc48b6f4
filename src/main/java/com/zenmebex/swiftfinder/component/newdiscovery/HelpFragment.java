/*
 * Shows two illustrated help steps for one device type and offers two Bluetooth recovery actions.
 * newInstance stores the type in the arguments; onCreateView binds the views and then calls
 * initView to fill the steps for that type. Try again hands off to BleUtil.retry. Restart toggles
 * the scan and, ten seconds later, shows the try-again button if the scanner is idle. onDestroy
 * cancels the pending check, and onDestroyView unbinds the views.
 */
package com.zenmebex.swiftfinder.component.newdiscovery;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zenmebex.base_ble.util.BleUtil;
import com.zenmebex.bus_ble.BlueToothHelper;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseFragment;
import com.zenmebex.swiftfinder.util.EventTracker;

import de.hdodenhof.circleimageview.CircleImageView;

public class HelpFragment extends BaseFragment {

    private static final String TAG = "HelpFragment";

    private static final String TYPE = "device_type";

    @BindView(R.id.imageView)
    CircleImageView imageView;
    @BindView(R.id.textView)
    TextView textView;
    @BindView(R.id.imageView1)
    CircleImageView imageView1;
    @BindView(R.id.textView1)
    TextView textView1;
    @BindView(R.id.imageView2)
    CircleImageView imageView2;
    @BindView(R.id.textView2)
    TextView textView2;
    @BindView(R.id.tv_try_again)
    TextView tvTryAgain;

    /**
     * True between a restart tap and its ten-second check. A tap during that window only repeats
     * the toast and does not toggle the scan again.
     */
    private boolean isRestartingBle = false;

    Unbinder unbinder;
    /**
     * Holds the delayed scan check so that onDestroy can cancel it.
     */
    private Handler handler = new Handler();

    /**
     * Create the fragment through this method: initView reads the type from the arguments and
     * calls getArguments() without a null check.
     */
    public static HelpFragment newInstance(int deviceType) {
        Bundle args = new Bundle();
        args.putInt(TYPE, deviceType);
        HelpFragment fragment = new HelpFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_help, container, false);
        // Binding has to happen before initView, which writes to the bound image and text views.
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initView() {
        // Types 1 to 4 each choose a picture and text for the first and second step. Any other
        // value, including the default 0, keeps the layout's own images and text.
        int deviceType = getArguments().getInt(TYPE, 0);
        if (deviceType == 1) {
            imageView.setImageResource(R.drawable.icon_scan_smart_car_locator);
            imageView1.setImageResource(R.drawable.ic_car_charger_2);
            textView.setText(R.string.car_charger_help_first_step);
            textView1.setText(R.string.car_charger_help_second_step);
        } else if (deviceType == 2) {
            imageView.setImageResource(R.drawable.icon_wireless_car_charger);
            imageView1.setImageResource(R.drawable.ic_wireless_car_charger_2);
            textView.setText(R.string.wireless_car_charger_tag_help_first_step);
            textView1.setText(R.string.car_charger_help_second_step);
        } else if (deviceType == 3) {
            imageView.setImageResource(R.drawable.icon_wireless_car_charger_scc101);
            imageView1.setImageResource(R.drawable.icon_wireless_car_charger_scc101_2);
            textView.setText(R.string.wireless_car_charger_scc101_help_first_step);
            textView1.setText(R.string.car_charger_help_second_step);
        } else if (deviceType == 4) {
            imageView.setImageResource(R.drawable.icon_scan_smart_helmet);
            imageView1.setImageResource(R.drawable.icon_scan_smart_helmet_2);
            textView.setText(R.string.smart_helmet_help_first_step);
            textView1.setText(R.string.smart_helmet_help_second_step);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the pending ten-second check so it cannot run once the fragment is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @OnClick(R.id.tv_try_again)
    public void tryAgain() {
        EventTracker.track("click_status", "HelpFragment", "tryAgain");
        BleUtil.retry(getContext());
    }

    @OnClick(R.id.rl_restart_ble)
    public void onRestartBleClicked() {
        EventTracker.track("click_status", "HelpFragment", "restartScan");
        if (isRestartingBle) {
            showToast(getString(R.string.help_restart_toast));
            return;
        }
        isRestartingBle = true;
        showToast(getString(R.string.help_restart_toast));
        BlueToothHelper.getInstance().toggleScan();
        // After 10000 ms this clears the guard and shows try-again only if the scanner is not
        // scanning. The null check skips the view when unbind has already cleared it.
        handler.postDelayed(() -> {
            isRestartingBle = false;
            if (tvTryAgain != null && !BlueToothHelper.getInstance().getScanner().isScanning()) {
                tvTryAgain.setVisibility(View.VISIBLE);
            }
        }, 10000);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields, which is why the delayed check above tests tvTryAgain for null.
        unbinder.unbind();
    }
}
