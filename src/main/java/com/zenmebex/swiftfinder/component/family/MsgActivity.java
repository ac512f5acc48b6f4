/*
 * Hosts the message list: open starts this activity, which sets the messages title and puts a new
 * MessageFragment in its frame container.
 */
package com.zenmebex.swiftfinder.component.family;

import android.content.Context;
import android.content.Intent;

import com.zenmebex.base_core.fragment.FragmentSwitcher;
import com.zenmebex.base_core.widget.TitleBar;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseActivity;

public class MsgActivity extends BaseActivity {

    public static void open(Context context) {
        Intent intent = new Intent(context, MsgActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected int getContentView() {
        return R.layout.activity_help;
    }

    @Override
    protected void initTitle() {
        new TitleBar.TitleBarBuilder(this).setTitle(getString(R.string.menu_messages)).build();
    }

    @Override
    protected void initView() {
        // A fresh MessageFragment is made each time initView runs, and its own view creation
        // starts the first message request.
        new FragmentSwitcher(getSupportFragmentManager(), R.id.framlayout).show(MessageFragment.newInstance());
    }

    @Override
    protected void initData() {

    }
}
