/*
 * Lets the user pick a device's double-click mode from a four-row list and pushes the choice to
 * the device. `open` starts the screen with a `device_id` extra. `initView` builds the adapter
 * over `doubleClickModels`, and `initData` then resolves the device, fills that same list with
 * rows for modes 0 to 3 and marks the current mode as selected. Tapping an enabled row runs
 * `choose`, which moves the single selection, stores the row index as the new mode on the device
 * controller, requests an upload and posts an `IntHolder` event. `initData` depends on `mAdapter`
 * already existing, so `initView` must run before it.
 */
package com.zenmebex.swiftfinder.component.devicedetail;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenmebex.base_core.widget.TitleBar;
import com.zenmebex.base_model.util.UpdateAndSyncApiUtil;
import com.zenmebex.bus_ble.BlueToothHelper;
import com.zenmebex.bus_ble.ble.BleDevice;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseActivity;
import com.zenmebex.swiftfinder.event.IntHolder;
import com.zenmebex.swiftfinder.util.CommonUtils;
import com.zenmebex.swiftfinder.util.ListDividerDecoration;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DoubleClickSettingActivity extends BaseActivity {
    private static final String TAG = "DoubleClickSettingActivity";

    @BindView(R.id.rv_language)
    RecyclerView rvLanguage;

    /**
     * Shared by reference with the adapter, and a row's index doubles as its mode number, so rows
     * must stay in mode order 0, 1, 2, 3.
     */
    private List<DoubleClickModel> doubleClickModels = new ArrayList<>();
    private MyAdapter mAdapter;
    /**
     * Resolved in initData and used again in choose to write the mode and to read the device id
     * for the upload.
     */
    private BleDevice bleDevice;

    @Override
    protected int getContentView() {
        return R.layout.activity_setting_language;
    }

    /**
     * The id is the only input the screen takes; initData reads it back under the same key.
     */
    public static void open(Context context, String deviceId) {
        Intent intent = new Intent(context, DoubleClickSettingActivity.class);
        intent.putExtra("device_id", deviceId);
        context.startActivity(intent);
    }

    @Override
    protected void initTitle() {
        new TitleBar.TitleBarBuilder(this).setTitle(getString(R.string.settings)).build();
    }

    @Override
    protected void initView() {
        initAdapter();
    }

    @Override
    protected void initData() {
        String deviceId = getIntent().getStringExtra("device_id");
        // Assumes the helper holds a device for this id; the controller is dereferenced right
        // away.
        bleDevice = BlueToothHelper.getInstance().getDevice(deviceId);
        // The current mode selects at most one row; a value outside 0 to 3 leaves every row
        // unselected.
        int doubleClick = bleDevice.getController().getDoubleClickMode();
        DoubleClickModel model0 = new DoubleClickModel();
        model0.setSelected(doubleClick == 0);
        model0.setCanClick(true);
        model0.setTitle(CommonUtils.getDoubleClickTitle(0));

        DoubleClickModel model1 = new DoubleClickModel();
        model1.setSelected(doubleClick == 1);
        model1.setCanClick(true);
        model1.setTitle(CommonUtils.getDoubleClickTitle(1));

        DoubleClickModel model2 = new DoubleClickModel();
        model2.setSelected(doubleClick == 2);
        model2.setCanClick(true);
        model2.setTitle(CommonUtils.getDoubleClickTitle(2));

        // Mode 3 is listed but disabled: choose ignores taps on it and the adapter greys its
        // title, though it still shows as selected when the device reports it.
        DoubleClickModel model3 = new DoubleClickModel();
        model3.setSelected(doubleClick == 3);
        model3.setCanClick(false);
        model3.setTitle(CommonUtils.getDoubleClickTitle(3));
        doubleClickModels.add(model0);
        doubleClickModels.add(model1);
        doubleClickModels.add(model2);
        doubleClickModels.add(model3);
        // Passes the same list instance the adapter was built with, so the adapter and `choose`
        // keep working on one shared list.
        mAdapter.setNewData(doubleClickModels);
    }

    private void initAdapter() {
        rvLanguage.setLayoutManager(new LinearLayoutManager(getContext()));
        rvLanguage.addItemDecoration(new ListDividerDecoration(getApplicationContext()));
        // The adapter receives the still-empty shared list; initData fills it later.
        mAdapter = new MyAdapter(R.layout.item_double_click, doubleClickModels);
        mAdapter.bindToRecyclerView(rvLanguage);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            choose(position);
        });
    }

    private void choose(final int position) {
        // Taps on a missing or disabled row change nothing and send nothing to the device.
        if (doubleClickModels.get(position) == null || !doubleClickModels.get(position).isCanClick()) {
            return;
        }
        // Selects exactly the tapped row and clears the others, e.g. tapping row 2 leaves only
        // index 2 selected.
        for (int j = 0; j < doubleClickModels.size(); j++) {
            doubleClickModels.get(j).setSelected(j == position);
        }
        mAdapter.notifyDataSetChanged();
        // The row position is written as the mode number, which relies on the rows having been
        // added in mode order.
        bleDevice.getController().setDoubleClickMode(position);
        UpdateAndSyncApiUtil.getInstance().actionUpload(bleDevice.getDeviceId());
        // Announces the new mode to other subscribers so screens showing it can refresh.
        EventBus.getDefault().post(new IntHolder(position));
    }

    /**
     * One list row: the displayed title, whether it is the active mode and whether it can be
     * chosen.
     */
    private class DoubleClickModel implements Serializable {
        private String title;

        private boolean isSelected;
        private boolean canClick;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public boolean isCanClick() {
            return canClick;
        }

        public void setCanClick(boolean canClick) {
            this.canClick = canClick;
        }
    }


    public class MyAdapter extends BaseQuickAdapter<DoubleClickModel, BaseViewHolder> {

        public MyAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, DoubleClickModel language) {
            baseViewHolder.setText(R.id.tv_title, language.getTitle());

            // Disabled rows use a different text colour so the user can see they cannot be
            // selected.
            baseViewHolder.setTextColor(R.id.tv_title, language.isCanClick() ? getResources().getColor(R.color.text_color1) : getResources().getColor(R.color.bg_color11));

            // The check mark is shown only on the selected row.
            baseViewHolder.setVisible(R.id.iv_is_choose, language.isSelected());
        }
    }
}
