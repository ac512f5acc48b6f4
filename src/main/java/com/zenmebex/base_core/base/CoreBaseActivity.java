package com.zenmebex.base_core.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.zenmebex.base_core.dialog.CustomDialog;
import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_core.statusbar.StatusBarUtil;
import com.zenmebex.swiftfinder.R;

import butterknife.ButterKnife;

/**
 * Base of every screen. onCreate sets the window up, shows the layout from getContentView, binds
 * the ButterKnife views and then runs initTitle, initView and initData in that order.
 */
public abstract class CoreBaseActivity extends AppCompatActivity {
    private CustomDialog loadingDialog;

    protected abstract int getContentView();

    protected abstract void initTitle();

    protected abstract void initView();

    protected abstract void initData();

    /**
     * True for a full-screen window without status bar or action bar.
     */
    protected boolean hideScreen() {
        return false;
    }

    /**
     * True for a transparent status bar with the layout drawn beneath it. Such screens bring
     * their own header, so the action bar is hidden as well.
     */
    protected boolean setStatusBar() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.setLogDir(getApplicationContext().getFilesDir());
        if (hideScreen()) {
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (setStatusBar()) {
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
            StatusBarUtil.setTransparent(this);
        }
        setContentView(getContentView());
        ButterKnife.bind(this);
        initTitle();
        initView();
        initData();
    }

    /**
     * A non-cancelable spinner. Built on the first showLoading and reused afterwards.
     */
    protected CustomDialog getLoadingDialog() {
        return new CustomDialog.DialogBuilder(this).setLayout(R.layout.dialog_base_loading).setCancelable(false).build();
    }

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = getLoadingDialog();
        }
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public Context getContext() {
        return this;
    }
}
