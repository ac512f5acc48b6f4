package com.zenmebex.swiftfinder.component.drive;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zenmebex.base_core.widget.TitleBar.TitleBarBuilder;
import com.zenmebex.base_model.DataModel;
import com.zenmebex.base_model.util.UpdateAndSyncApiUtil;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseActivity;

/**
 * Distance unit of the account: metric (1, also shown for the default 0) or imperial (2). A new
 * choice is saved at once and uploaded with the account settings.
 */
public class DriveUnitsSettingsActivity extends BaseActivity {

    private static final int KM = 1;
    private static final int MILE = 2;

    @Override
    protected int getContentView() {
        return R.layout.activity_drive_units_settings;
    }

    @Override
    protected void initTitle() {
        new TitleBarBuilder(this)
                .setTitle(getString(R.string.drive_units))
                .setLeftIcon("&#xe911;")
                .setLeftClickListener(v -> finish())
                .build();
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        RadioGroup rgUnits = (RadioGroup) findViewById(R.id.rg_units);
        int unit = DataModel.getInstance().getUserHelper().getDistanceUnit();
        ((RadioButton) findViewById(unit == MILE ? R.id.rb_imperial : R.id.rb_metric)).setChecked(true);
        rgUnits.setOnCheckedChangeListener((group, checkedId) -> {
            int newUnit = checkedId == R.id.rb_imperial ? MILE : KM;
            if (newUnit != DataModel.getInstance().getUserHelper().getDistanceUnit()) {
                DataModel.getInstance().getUserHelper().setDistanceUnit(newUnit);
                UpdateAndSyncApiUtil.getInstance().updateSettings();
            }
        });
    }
}
