package com.zenmebex.swiftfinder.component.newdiscovery;

import android.content.Context;
import android.content.Intent;

import com.zenmebex.base_core.fragment.FragmentSwitcher;
import com.zenmebex.base_core.widget.TitleBar;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseActivity;

/**
 * Help for a device that is not found while adding it. The first taps on "not working" show the
 * steps for the device type (HelpFragment); from the third tap on, the page to send the log to
 * support (SolveNotFindFragment).
 */
public class HelpActivity extends BaseActivity {

    private static final String TAP_COUNT = "tap_count";
    private static final String DEVICE_TYPE = "device_type";
    /**
     * Tap count from which the support page is shown instead of the steps.
     */
    private static final int SOLVE_TAP_COUNT = 3;

    public static void open(Context context, int tapCount, int deviceType) {
        Intent intent = new Intent(context, HelpActivity.class);
        intent.putExtra(TAP_COUNT, tapCount);
        intent.putExtra(DEVICE_TYPE, deviceType);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_help;
    }

    @Override
    protected void initTitle() {
        new TitleBar.TitleBarBuilder(this).setTitle(getString(R.string.help_center)).setLeftIcon("&#xe911;")
                .setLeftClickListener(v -> finish()).build();
    }

    @Override
    protected void initView() {
        int tapCount = getIntent().getIntExtra(TAP_COUNT, 1);
        int deviceType = getIntent().getIntExtra(DEVICE_TYPE, 0);
        FragmentSwitcher switcher = new FragmentSwitcher(getSupportFragmentManager(), R.id.framlayout);
        if (tapCount >= SOLVE_TAP_COUNT) {
            switcher.show(SolveNotFindFragment.newInstance());
        } else {
            switcher.show(HelpFragment.newInstance(deviceType));
        }
    }

    @Override
    protected void initData() {

    }
}
