/*
 * Shows a short prompt with two buttons asking whether the user is interested. Each button only
 * logs a tracking event and leaves the screen open. The screen closes through the right-hand text
 * in the title bar.
 */
package com.zenmebex.swiftfinder.component.family.model;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenmebex.base_core.widget.TitleBar.TitleBarBuilder;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseActivity;
import com.zenmebex.swiftfinder.util.EventTracker;

public class NoPhoneActivity extends BaseActivity {
    private static final String TAG = "NoPhoneActivity";
    @BindView(R.id.tv1)
    TextView textView;

    public static void open(Context context) {
        Intent intent = new Intent(context, NoPhoneActivity.class);
        context.startActivity(intent);
    }

    /**
     * Nothing to load; the screen's content comes from string resources.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void initTitle() {
        new TitleBarBuilder(this)
                .setTitle(getString(R.string.no_phone_short))
                .setRightText(getString(R.string.close))
                .setRightClickListener(view -> {
                    // Closing is the only way out of the screen that this class provides.
                    finish();
                })
                .build();
    }

    @Override
    protected void initView() {
        // The title string with a question mark added serves as the prompt.
        String safetyText = getString(R.string.no_phone_short) + "?";
        textView.setText(safetyText);
    }

    @OnClick(R.id.btn_ins)
    public void insClick() {
        // Logs the answer without navigating or closing.
        EventTracker.logEvent("click_status", TAG, "familySafetyInterested");
    }

    @OnClick(R.id.btn_not_ins)
    public void notInsClick() {
        EventTracker.logEvent("click_status", TAG, "familySafetyNotInterested");
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_no_phone;
    }
}
