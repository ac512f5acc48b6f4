/*
 * Edits the fake-call settings: call method, ring way, countdown in minutes and seconds, and a
 * list of contacts in which the one with selected == 1 is used. initData reads the cached
 * "fake_call_string" JSON to set the countdown, and onResume rereads it to reload the method, ring
 * way and contacts and redraw. Changes are uploaded with fakeCallUpdate, and on success the
 * server's returned fakecall is cached and loaded back into the fields. The OK button schedules a
 * FakeCallShowModel with FakeCallManager, then uploads and closes. The title-bar icon only uploads
 * and closes. Adding or editing a contact sends the whole bean as JSON to
 * UpdateFakeCallPeopleActivity.
 */
package com.zenmebex.swiftfinder.component.camouflage;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;
import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_core.util.JsonUtil;
import com.zenmebex.base_core.preference.PreferenceHelper;
import com.zenmebex.base_core.widget.TitleBar;
import com.zenmebex.base_model.HttpHelper;
import com.zenmebex.base_model.model.FakeCallShowModel;
import com.zenmebex.base_model.request.FakeCallUpdateParam;
import com.zenmebex.base_model.util.SosReqParamUtil;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.SFApplication;
import com.zenmebex.swiftfinder.base.BaseActivity;
import com.zenmebex.swiftfinder.service.FakeCallManager;
import com.zenmebex.swiftfinder.util.RxSchedulers;
import com.zenmebex.swiftfinder.view.PickerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

public class FakeCallEditActivity extends BaseActivity {

    private static final String TAG = "FakeCallEditActivity";

    @BindView(R.id.ll_phone)
    LinearLayout llPhone;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.ll_wechat)
    LinearLayout llWechat;
    @BindView(R.id.tv_wechat)
    TextView tvWechat;
    @BindView(R.id.rb_ringtone)
    RadioButton rbRingtone;
    @BindView(R.id.rb_vibrator)
    RadioButton rbVibrator;
    @BindView(R.id.rg_group)
    RadioGroup rgGroup;
    @BindView(R.id.rv_people)
    RecyclerView rvPeople;
    @BindView(R.id.pv_minute)
    PickerView pvMinute;
    @BindView(R.id.pv_second)
    PickerView pvSecond;

    /**
     * 0 gives the llPhone style in refreshCallMethod; any other value gives the llWechat style.
     */
    private int callMethod = 0;
    /**
     * 0 for the ringtone button, 1 for the vibrator button; the radio group listener sets it.
     */
    private int ringWay = 0;
    /**
     * Countdown parts. initData replaces these defaults from the cache, or with 0 when no bean is
     * parsed.
     */
    private int minute = 30;
    private int second = 30;
    /**
     * Shared with mAdapter, which receives it in its constructor. refreshData refills it in place,
     * except when the bean is null, where it swaps in a new list that updateUI then hands to the
     * adapter.
     */
    private List<FakeCallUpdateParam.FakecallBean.ContactListBean> contactList = new ArrayList<>();
    private MyAdapter mAdapter;

    public static void open(Context cx) {
        Intent i = new Intent(cx, FakeCallEditActivity.class);
        cx.startActivity(i);
    }

    @Override
    protected void initTitle() {
        new TitleBar.TitleBarBuilder(this)
                .showRightIcon()
                .setTitle(getString(R.string.camouflage_edit_title))
                .setRightIcon("&#xe912;")
                .setRightClickListener(v -> {
                    // The upload starts and the screen finishes at once, so the response callback
                    // runs after finish.
                    updateCamouflage(contactList);
                    finish();
                })
                .build();
    }

    @Override
    protected void initView() {
        ArrayList<String> minList = new ArrayList<>();

        ArrayList<String> scdList = new ArrayList<>();

        // Picker labels run from "00" to "59", so each entry's index equals its value.
        // refreshCountDown relies on this by passing minute and second as indexes.
        for (int i = 0; i < 60; i++) {
            minList.add(i < 10 ? "0" + i : "" + i);
        }

        for (int i = 0; i < 60; i++) {
            scdList.add(i < 10 ? "0" + i : "" + i);
        }

        pvMinute.setData(minList);
        pvMinute.setOnSelectListener(text -> {
            // Parses the two-digit label, e.g. "07" gives 7.
            minute = Integer.parseInt(text);
        });

        pvSecond.setData(scdList);
        pvSecond.setOnSelectListener(text -> {
            second = Integer.parseInt(text);
        });

        rgGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_ringtone) {
                ringWay = 0;
            } else {
                ringWay = 1;
            }
        });

        initAdapter();
    }

    private void initAdapter() {
        rvPeople.setLayoutManager(new LinearLayoutManager(this.getContext()));
        mAdapter = new MyAdapter(R.layout.item_camouflage_people, contactList);
        mAdapter.bindToRecyclerView(rvPeople);
        // The arrow opens the row for editing, the delete text removes it, and any other
        // registered child (the rl_people row) selects it.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_right_arrow) {
                addOrUpdatePeople(position);
            } else if (view.getId() == R.id.item_delete_txt) {
                onItemDeleted(position);
            } else {
                onItemSelected(position);
            }
        });
    }

    /**
     * Makes the tapped row the only one with selected == 1.
     */
    private void onItemSelected(int position) {
        for (int i = 0; i < contactList.size(); i++) {
            if (i == position) {
                contactList.get(i).setSelected(1);
            } else {
                contactList.get(i).setSelected(0);
            }
        }

        mAdapter.notifyDataSetChanged();
    }

    private void onItemDeleted(int position) {
        // The last contact cannot be removed; convert also disables swiping when the list has a
        // single row.
        if (contactList.size() == 1) {
            return;
        }

        showLoading();

        // Builds a copy without the deleted row. contactList itself changes only if the server
        // accepts the update and refreshData reloads it.
        List<FakeCallUpdateParam.FakecallBean.ContactListBean> newData = new ArrayList<>();
        boolean hasSelected = false;
        for (int i = 0; i < contactList.size(); i++) {
            if (i != position) {
                if (contactList.get(i).getSelected() == 1) {
                    hasSelected = true;
                }
                newData.add(contactList.get(i));
            }
        }

        // If the deleted row was the selected one, the first remaining row becomes selected, e.g.
        // deleting index 0 from [A*, B, C] gives [B*, C].
        if (!hasSelected && newData.size() > 0) {
            newData.get(0).setSelected(1);
        }

        FakeCallUpdateParam.FakecallBean fakecallBean = new FakeCallUpdateParam.FakecallBean();
        fakecallBean.setCallMethod(callMethod);
        fakecallBean.setRingWay(ringWay);
        // Countdown in milliseconds, e.g. 1 min 30 s gives 60000 + 30000 = 90000.
        fakecallBean.setCountDown(minute * 60 * 1000 + second * 1000);
        fakecallBean.setContactList(newData);
        //upload
        HttpHelper.getApiService()
                .fakeCallUpdate(SosReqParamUtil.updateFakeCall(fakecallBean))
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(response -> {
                    hideLoading();
                    // A non-success response only hides the loading indicator; the deleted row
                    // stays in the list.
                    if (response.success()) {
                        // Caches the server's copy so onResume and initData read it later, then
                        // reloads the fields and redraws.
                        String json = JsonUtil.toJson(response.getFakecall());
                        PreferenceHelper.getInstance(SFApplication.getAppContext()).putString("fake_call_string", json);
                        refreshData(response.getFakecall());
                        updateUI();
                    }
                }, throwable -> {
                    hideLoading();
                    Logger.error(TAG, throwable);
                });
    }

    @Override
    protected void initData() {
        String fakecallStr = PreferenceHelper.getInstance(this).getString("fake_call_string", "");
        FakeCallUpdateParam.FakecallBean fakecallBean = (FakeCallUpdateParam.FakecallBean) JsonUtil.fromJson(fakecallStr, FakeCallUpdateParam.FakecallBean.class);
        if (fakecallBean != null) {
            // Converts the stored milliseconds back, e.g. 90000 gives 90 s, which is minute 1 and
            // second 30.
            int totalSecond = fakecallBean.getCountDown() / 1000;
            minute = totalSecond / 60;
            second = totalSecond % 60;
        } else {
            minute = 0;
            second = 0;
        }

        // The countdown is restored only here and not in onResume, so returning from contact
        // editing keeps the picker positions the user chose.
        refreshCountDown();
    }

    @Override
    protected void onResume() {
        super.onResume();
        String fakecallStr = PreferenceHelper.getInstance(this).getString("fake_call_string", "");
        FakeCallUpdateParam.FakecallBean fakecallBean = (FakeCallUpdateParam.FakecallBean) JsonUtil.fromJson(fakecallStr, FakeCallUpdateParam.FakecallBean.class);
        // Runs on every return to this screen, so changes cached while another screen was open
        // show up here.
        refreshData(fakecallBean);
        updateUI();
    }

    private void refreshData(FakeCallUpdateParam.FakecallBean fakecallBean) {
        // With no bean, settings fall back to defaults plus one selected placeholder contact with
        // a random id and the current time.
        if (fakecallBean == null) {
            callMethod = 0;
            ringWay = 0;
            contactList = new ArrayList<>();
            FakeCallUpdateParam.FakecallBean.ContactListBean unknown = new FakeCallUpdateParam.FakecallBean.ContactListBean();
            unknown.setId("FakeCallContact_" + UUID.randomUUID().toString());
            unknown.setSelected(1);
            unknown.setName(getString(R.string.unknow));
            unknown.setCreateTime(System.currentTimeMillis());
            contactList.add(unknown);
        } else if (fakecallBean.getContactList() == null) {
            callMethod = fakecallBean.getCallMethod();
            ringWay = fakecallBean.getRingWay();
            contactList.clear();
            FakeCallUpdateParam.FakecallBean.ContactListBean unknown = new FakeCallUpdateParam.FakecallBean.ContactListBean();
            unknown.setId("FakeCallContact_" + UUID.randomUUID().toString());
            unknown.setSelected(1);
            unknown.setName(getString(R.string.unknow));
            unknown.setCreateTime(System.currentTimeMillis());
            contactList.add(unknown);
        } else {
            callMethod = fakecallBean.getCallMethod();
            ringWay = fakecallBean.getRingWay();
            contactList.clear();
            // Replaces the contents of the shared list with the bean's contacts.
            contactList.addAll(fakecallBean.getContactList());
        }
    }

    private void updateUI() {
        // Newest createTime first, per MyComparator.
        Collections.sort(contactList, new MyComparator());

        refreshCallMethod();
        refreshRingWay();
        // Gives the sorted list to the adapter and redraws the rows.
        mAdapter.setNewData(contactList);
    }

    private void refreshCountDown() {
        // Index equals value because both picker lists start at "00".
        pvMinute.setSelected(minute);
        pvSecond.setSelected(second);
    }

    private void refreshRingWay() {
        if (ringWay == 0) {
            rbRingtone.setChecked(true);
        } else {
            rbVibrator.setChecked(true);
        }
    }

    private void refreshCallMethod() {
        if (callMethod == 0) {
            llPhone.setBackgroundResource(R.drawable.bg_camouflage_choose_enable);
            tvPhone.setTextColor(getResources().getColor(R.color.colorAccent_copy));
            tvPhone.setCompoundDrawablesWithIntrinsicBounds(null,
                    ContextCompat.getDrawable(this, R.drawable.ic_camouflage_phone_enable), null, null);
            llWechat.setBackgroundResource(R.drawable.bg_camouflage_choose_disable);
            tvWechat.setTextColor(getResources().getColor(R.color.text_color1));
            tvWechat.setCompoundDrawablesWithIntrinsicBounds(null,
                    ContextCompat.getDrawable(this, R.drawable.ic_camouflage_wechat_disable), null, null);
        } else {
            llPhone.setBackgroundResource(R.drawable.bg_camouflage_choose_disable);
            tvPhone.setTextColor(getResources().getColor(R.color.text_color1));
            tvPhone.setCompoundDrawablesWithIntrinsicBounds(null,
                    ContextCompat.getDrawable(this, R.drawable.ic_camouflage_phone_disable), null, null);
            llWechat.setBackgroundResource(R.drawable.bg_camouflage_choose_enable);
            tvWechat.setTextColor(getResources().getColor(R.color.colorAccent_copy));
            tvWechat.setCompoundDrawablesWithIntrinsicBounds(null,
                    ContextCompat.getDrawable(this, R.drawable.ic_camouflage_wechat_enable), null, null);
        }
    }

    @OnClick(R.id.bt_ok)
    public void onCamouflageClicked() {
        if (contactList.size() == 0) {
            showToast("伪装来电需要添加联系人！");
            return;
        }
        FakeCallShowModel fakeCallShowModel = new FakeCallShowModel();
        fakeCallShowModel.setCallMethod(callMethod);
        fakeCallShowModel.setRingWay(ringWay);
        // Fires one second after the countdown, e.g. 0:30 gives now + 30000 + 1000 ms.
        fakeCallShowModel.setCallTime(System.currentTimeMillis() + (minute * 60 * 1000 + second * 1000) + 1000);
        // Uses the first contact with selected == 1; if none is marked, no contact is set on the
        // model.
        for (FakeCallUpdateParam.FakecallBean.ContactListBean contactListBean : contactList) {
            if (contactListBean.getSelected() == 1) {
                fakeCallShowModel.setContactListBean(contactListBean);
                break;
            }
        }
        FakeCallManager.getInstance().setCallShow(fakeCallShowModel);

        showToast(getString(R.string.done));

        // Uploads the current settings; the response may arrive after finish below.
        updateCamouflage(contactList);

        finish();
    }

    private void updateCamouflage(List<FakeCallUpdateParam.FakecallBean.ContactListBean> contactList) {
        FakeCallUpdateParam.FakecallBean fakecallBean = new FakeCallUpdateParam.FakecallBean();
        fakecallBean.setCallMethod(callMethod);
        fakecallBean.setRingWay(ringWay);
        fakecallBean.setCountDown(minute * 60 * 1000 + second * 1000);
        fakecallBean.setContactList(contactList);
        //upload
        HttpHelper.getApiService()
                .fakeCallUpdate(SosReqParamUtil.updateFakeCall(fakecallBean))
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(response -> {
                    if (response.success()) {
                        String json = JsonUtil.toJson(response.getFakecall());
                        PreferenceHelper.getInstance(SFApplication.getAppContext()).putString("fake_call_string", json);
                        refreshData(response.getFakecall());
                    }
                }, throwable -> {
                    Logger.error(TAG, throwable);
                });
    }

    @OnClick(R.id.ll_phone)
    public void onLlPhoneClicked() {
        callMethod = 0;
        refreshCallMethod();
    }

    @OnClick(R.id.ll_wechat)
    public void onLlWechatClicked() {
        callMethod = 1;
        refreshCallMethod();
    }

    @OnClick(R.id.fab_add)
    public void onAddClicked() {
        // Position -1 means add a new contact rather than edit an existing row.
        addOrUpdatePeople(-1);
    }

    public class MyAdapter extends BaseQuickAdapter<FakeCallUpdateParam.FakecallBean.ContactListBean, BaseViewHolder> {
        public MyAdapter(int layoutResId, List<FakeCallUpdateParam.FakecallBean.ContactListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FakeCallUpdateParam.FakecallBean.ContactListBean item) {
            helper.addOnClickListener(R.id.item_delete_txt);
            helper.addOnClickListener(R.id.iv_right_arrow);
            helper.addOnClickListener(R.id.rl_people);
            // Swipe-to-delete is allowed only when more than one row exists, which matches the
            // guard in onItemDeleted.
            if (mData.size() == 1) {
                EasySwipeMenuLayout esmlRoot = (EasySwipeMenuLayout) helper.getView(R.id.esml_root);
                esmlRoot.setCanLeftSwipe(false);
            } else {
                EasySwipeMenuLayout esmlRoot = (EasySwipeMenuLayout) helper.getView(R.id.esml_root);
                esmlRoot.setCanLeftSwipe(true);
            }
            // The icon shows whether this row is the selected contact.
            helper.setImageResource(R.id.iv_selected, item.getSelected() == 1 ?
                    R.drawable.ic_camouflage_people_choose : R.drawable.ic_camouflage_people_no_choose);
            helper.setText(R.id.tv_name, item.getName());
            ((RequestBuilder) Glide.with(FakeCallEditActivity.this.getContext())
                    .load(item.getImageUrl())
                    .error(R.drawable.ic_settings_login))
                    .into((ImageView) helper.getView(R.id.iv_image));
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_fake_call_edit;
    }

    private void addOrUpdatePeople(int position) {
        FakeCallUpdateParam.FakecallBean fakecallBean = new FakeCallUpdateParam.FakecallBean();
        fakecallBean.setCallMethod(callMethod);
        fakecallBean.setRingWay(ringWay);
        fakecallBean.setCountDown(minute * 60 * 1000 + second * 1000);
        fakecallBean.setContactList(contactList);
        // Sends the full settings as JSON together with the row position, or -1 for a new contact.
        UpdateFakeCallPeopleActivity.open(this, JsonUtil.toJson(fakecallBean), position);
    }

    /**
     * Sorts by createTime in descending order; Long.compare avoids the overflow a subtraction of
     * two longs cast to int could cause.
     */
    private static class MyComparator implements Comparator<FakeCallUpdateParam.FakecallBean.ContactListBean> {

        @Override
        public int compare(FakeCallUpdateParam.FakecallBean.ContactListBean o1, FakeCallUpdateParam.FakecallBean.ContactListBean o2) {
            return Long.compare(o2.getCreateTime(), o1.getCreateTime());
        }
    }
}
