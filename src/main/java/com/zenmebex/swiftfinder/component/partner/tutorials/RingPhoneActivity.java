/*
 * Shows a ring-phone tutorial step where the title bar and the continue button all end the
 * tutorial through skipAllTutorials. initData reads the device id into the inherited mDeviceId,
 * along with the optional from-detail flag. The continue button is made visible on every resume.
 */
package com.zenmebex.swiftfinder.component.partner.tutorials;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenmebex.base_core.widget.TitleBar.TitleBarBuilder;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.component.partner.BaseTutorialsActivity;

public class RingPhoneActivity extends BaseTutorialsActivity {

    private static final String FROM_DETAIL_ACTIVITY = "from_detail_activity";
    @BindView(R.id.btn_continue)
    Button btnContinue;
    private boolean isPhoneRinging;
    private boolean fromDetailActivity;

    /**
     * Callers of this overload leave the from-detail flag unset, so initData reads it as false.
     */
    public static void open(Context context, String deviceId) {
        Intent intent = new Intent(context, RingPhoneActivity.class);
        intent.putExtra("objectId", deviceId);
        context.startActivity(intent);
    }

    public static void open(Context context, String deviceId, boolean fromDetailActivity) {
        Intent intent = new Intent(context, RingPhoneActivity.class);
        intent.putExtra("objectId", deviceId);
        intent.putExtra(FROM_DETAIL_ACTIVITY, fromDetailActivity);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_ring_phone;
    }

    @Override
    protected void initTitle() {
        // Both the skip-all and skip actions call skipAllTutorials, so this step offers no way to
        // move on only to a next step.
        new TitleBarBuilder(this)
                .setLeftText(getString(R.string.tutorials_skip_all))
                .setRightText(getString(R.string.tutorials_skip))
                .setLeftClick(view -> skipAllTutorials())
                .setRightClick(view -> skipAllTutorials())
                .build();
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        mDeviceId = getIntent().getStringExtra("objectId");
        fromDetailActivity = getIntent().getBooleanExtra(FROM_DETAIL_ACTIVITY, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is set on each resume, so the button is shown again whenever the screen returns to
        // the foreground, whatever the layout's initial visibility.
        btnContinue.setVisibility(View.VISIBLE);

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @OnClick(R.id.btn_continue)
    public void onClick() {
        skipAllTutorials();
    }

}
