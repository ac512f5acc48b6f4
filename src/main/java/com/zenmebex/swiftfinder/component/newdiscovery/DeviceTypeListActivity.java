/*
 * Lists the device types a user can add. initView first sizes the list around the optional buy-now
 * bar, then initAdapter fills a RecyclerView from the app config. Scan types are always listed;
 * other types and partners are added unless the app is the seek variant. The buy button records a
 * tracking event and opens the shop page in a web view. The screen finishes when a
 * ConnectSuccessEvent or UpdateCarEvent is delivered on the main thread.
 */
package com.zenmebex.swiftfinder.component.newdiscovery;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenmebex.base_core.widget.TitleBar;
import com.zenmebex.base_model.AppConfigManager;
import com.zenmebex.base_model.Constants;
import com.zenmebex.base_model.event.UpdateCarEvent;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseActivity;
import com.zenmebex.swiftfinder.base.BaseView;
import com.zenmebex.swiftfinder.component.helpcenter.GeneralWebViewActivity;
import com.zenmebex.swiftfinder.component.newdiscovery.adapter.DeviceTypeListAdapter;
import com.zenmebex.swiftfinder.component.partner.model.ScanTypeModel;
import com.zenmebex.swiftfinder.event.ConnectSuccessEvent;
import com.zenmebex.swiftfinder.setting.AppConfigManager2;
import com.zenmebex.swiftfinder.util.CommonUtils;
import com.zenmebex.swiftfinder.util.EventTracker;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceTypeListActivity extends BaseActivity implements BaseView {
    @BindView(R.id.rv_device_type)
    RecyclerView rvDeviceType;
    @BindView(R.id.rl_buy_now)
    RelativeLayout rlBuyNow;

    public static void open(Context context) {
        Intent intent = new Intent(context, DeviceTypeListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initTitle() {
        new TitleBar.TitleBarBuilder(this)
                .setLeftText(getString(R.string.cancel))
                .setTitle(getString(R.string.add_a_device))
                .build();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_device_type_list;
    }

    @Override
    protected void initView() {
        // With the shop entry off, the list gets new match-parent params with a zero bottom
        // margin, so it fills the space the hidden bar would use. The new params replace any rules
        // the layout XML gave the list.
        if (AppConfigManager.getInstance().isShopEntryOpen()) {
            rlBuyNow.setVisibility(View.VISIBLE);
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.bottomMargin = 0;
            rvDeviceType.setLayoutParams(params);
            rlBuyNow.setVisibility(View.GONE);
        }
        // Runs after the layout params are settled, so the adapter attaches to a list that already
        // has its final size.
        initAdapter();
    }

    @Override
    protected void initData() {

    }

    private void initAdapter() {
        List<ScanTypeModel> types = AppConfigManager2.getInstance().getScanTypes();
        // These start as empty lists, so the seek variant gives the adapter empty lists rather
        // than null.
        List others = new ArrayList<>();
        List partners = new ArrayList<>();
        if (!CommonUtils.isSeekApp()) {
            others = AppConfigManager2.getInstance().getScanElseTypes();
        }
        if (!CommonUtils.isSeekApp()) {
            partners = AppConfigManager.getInstance().getPartnerList();
        }
        rvDeviceType.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives the three lists in this order: scan types, other types, partners.
        DeviceTypeListAdapter adapter = new DeviceTypeListAdapter(this, types, others, partners);
        rvDeviceType.setAdapter(adapter);
    }

    @OnClick(R.id.tv_buy_a_device)
    public void onBuyClick() {
        // The tracking label and the shop URL tag differ: "supportDeviceList" is recorded, while
        // "objectSupportList" goes to getShopUrl.
        EventTracker.track("click_status", "shop", "supportDeviceList");
        GeneralWebViewActivity.open(this, getString(R.string.shop), Constants.getShopUrl("objectSupportList"));
    }

    /**
     * Either event closes this list; both handlers call finish on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectSuccessEvent(ConnectSuccessEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCarChargerSuccessEvent(UpdateCarEvent event) {
        finish();
    }
}
