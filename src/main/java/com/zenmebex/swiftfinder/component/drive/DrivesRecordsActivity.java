package com.zenmebex.swiftfinder.component.drive;

import com.zenmebex.base_core.widget.TitleBar.TitleBarBuilder;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseActivity;

/**
 * Drive records of all cars, opened from the settings: hosts DriveRecordsFragment with no fixed
 * car, so its car picker is shown.
 */
public class DrivesRecordsActivity extends BaseActivity {

    @Override
    protected int getContentView() {
        return R.layout.activity_drives_records;
    }

    @Override
    protected void initTitle() {
        new TitleBarBuilder(this)
                .setTitle(getString(R.string.drive_history))
                .setLeftIcon("&#xe911;")
                .setLeftClickListener(v -> finish())
                .build();
    }

    @Override
    protected void initView() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_drives_records, DriveRecordsFragment.newInstance(null, false))
                .commit();
    }

    @Override
    protected void initData() {
    }
}
