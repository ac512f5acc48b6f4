/*
 * Prompt screen with a "do not show again" checkbox and two ways out. Each time the checkbox
 * changes, its state is written to the preference "do_not_show_again". "Not now" opens the main
 * screen and finishes; the partner image only finishes, returning to the screen below. Resume and
 * pause of the page are reported to the event tracker.
 */
package com.zenmebex.swiftfinder.component.partner;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenmebex.base_core.preference.PreferenceHelper;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.component.main.MainActivity;
import com.zenmebex.swiftfinder.util.EventTracker;

public class NoPartnerActivity extends AppCompatActivity {

    private static final String TAG = "NoPartnerActivity";
    @BindView(R.id.tv_add_product)
    TextView tvAddProduct;
    @BindView(R.id.tv_not_now)
    TextView tvNotNow;
    @BindView(R.id.iv_partner_img)
    ImageView ivPartner;
    @BindView(R.id.cb_do_not_show)
    CheckBox cb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_partner);
        ButterKnife.bind(this);
        // The preference is written on every toggle, so unchecking stores false again.
        cb.setOnCheckedChangeListener((buttonView, isChecked) -> PreferenceHelper
                .getInstance(NoPartnerActivity.this)
                .putBoolean("do_not_show_again", isChecked));
    }


    @Override
    protected void onResume() {
        super.onResume();
        EventTracker.onPageResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventTracker.onPagePause(this);
    }

    @OnClick({R.id.tv_not_now,  R.id.iv_partner_img})
    public void onClick(View view) {
        // Both branches log a click event before leaving; only "not now" starts another screen.
        switch (view.getId()) {
            case R.id.tv_not_now:
                EventTracker.trackEvent("click_status", TAG, "notNow");
                MainActivity.open(NoPartnerActivity.this);
                finish();
                break;
            case R.id.iv_partner_img:
                EventTracker.trackEvent("click_status", TAG, "search");
                finish();
                break;
        }
    }
}
