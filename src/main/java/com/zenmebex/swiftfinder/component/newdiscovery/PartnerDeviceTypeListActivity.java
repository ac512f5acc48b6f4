/*
 * Lists device types for a partner, limited by the two string lists given to open. initAdapter
 * reads both lists back from the intent and replaces a missing one with an empty list. It passes
 * them to DeviceTypeListAdapter along with the configured scan types; the adapter's other-type and
 * partner lists are always empty on this screen. The screen finishes when a connection-success or
 * car-update event arrives on the main thread.
 */
package com.zenmebex.swiftfinder.component.newdiscovery;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.zenmebex.base_core.widget.TitleBar;
import com.zenmebex.base_model.event.UpdateCarEvent;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseActivity;
import com.zenmebex.swiftfinder.base.BaseView;
import com.zenmebex.swiftfinder.component.newdiscovery.adapter.DeviceTypeListAdapter;
import com.zenmebex.swiftfinder.component.partner.model.ScanTypeModel;
import com.zenmebex.swiftfinder.event.ConnectSuccessEvent;
import com.zenmebex.swiftfinder.setting.AppConfigManager2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PartnerDeviceTypeListActivity extends BaseActivity implements BaseView {
    private static final String SUPPORT_CAR_CHARGER_LIST = "support_car_charger_list";
    private static final String SUPPORT_TAG_LIST = "support_car_list";
    @BindView(R.id.rv_partner_device_type)
    RecyclerView rvPartnerDeviceType;

    /**
     * Either list may be null; initAdapter then treats it as empty.
     */
    public static void open(Context context, ArrayList<String> supportCarCharger, ArrayList<String> supportTag) {
        Intent intent = new Intent(context, PartnerDeviceTypeListActivity.class);
        intent.putStringArrayListExtra(SUPPORT_CAR_CHARGER_LIST, supportCarCharger);
        intent.putStringArrayListExtra(SUPPORT_TAG_LIST, supportTag);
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
        return R.layout.activity_partner_device_type_list;
    }

    @Override
    protected void initView() {

        initAdapter();
    }

    @Override
    protected void initData() {

    }

    private void initAdapter() {
        List<ScanTypeModel> types = AppConfigManager2.getInstance().getScanTypes();
        ArrayList<String> type = getIntent().getStringArrayListExtra(SUPPORT_CAR_CHARGER_LIST);
        ArrayList<String> address = getIntent().getStringArrayListExtra(SUPPORT_TAG_LIST);
        // Makes sure setPartnerSupportDevice always gets non-null lists, even when the activity
        // starts without these extras.
        if (type == null) {
            type = new ArrayList<>();
        }
        if (address == null) {
            address = new ArrayList<>();
        }
        // Empty lists for the other-type and partner sections, so this screen shows no entries of
        // those kinds. How the scan types are shown is left to setPartnerSupportDevice.
        DeviceTypeListAdapter adapter = new DeviceTypeListAdapter(this, types, new ArrayList<>(), new ArrayList<>());
        adapter.setPartnerSupportDevice(type, address);
        rvPartnerDeviceType.setLayoutManager(new LinearLayoutManager(this));
        rvPartnerDeviceType.setAdapter(adapter);
    }

    /**
     * Either event closes this list; both run on the main thread because they call finish.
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
