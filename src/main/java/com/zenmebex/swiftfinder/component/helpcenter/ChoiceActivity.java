package com.zenmebex.swiftfinder.component.helpcenter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zenmebex.base_core.fragment.FragmentSwitcher;
import com.zenmebex.base_core.widget.TitleBar;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Lets the user pick what a contact request is about. Type 0 shows the devices
 * (ChoiceDeviceFragment), type 1 the issues; the pick is posted as a ChoiceEvent and the screen
 * closes.
 */
public class ChoiceActivity extends BaseActivity {

    private static final String TYPE = "type";

    private int mType;

    public static void open(Context context, int type) {
        Intent intent = new Intent(context, ChoiceActivity.class);
        intent.putExtra(TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_choice;
    }

    @Override
    protected void initTitle() {
        mType = getIntent().getIntExtra(TYPE, 0);
        new TitleBar.TitleBarBuilder(this)
                .setTitle(getString(mType == 0 ? R.string.choice_device_title : R.string.choice_issue_title))
                .setLeftIcon("&#xe911;")
                .setLeftClickListener(v -> finish())
                .build();
    }

    @Override
    protected void initView() {
        ListView lvIssue = findViewById(R.id.lv_issue);
        if (mType == 0) {
            lvIssue.setVisibility(View.GONE);
            new FragmentSwitcher(getSupportFragmentManager(), R.id.framlayout).show(new ChoiceDeviceFragment());
        } else {
            String[] issues = getResources().getStringArray(R.array.contact_issues);
            lvIssue.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, issues));
            lvIssue.setOnItemClickListener((parent, view, position, id) -> {
                EventBus.getDefault().post(new ChoiceEvent(1, issues[position]));
                finish();
            });
        }
    }

    @Override
    protected void initData() {

    }
}
