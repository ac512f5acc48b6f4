/*
 * Lets the user edit one person's emergency contacts. The list arrives through the intent built by
 * open. Each row writes its name and phone fields straight into its contact bean, a picker sets
 * the dial prefix, and the title bar's right action sends the whole list to the server. checkSave
 * runs after every add, delete, prefix change and name edit: it toggles that action and the
 * divider line, using the title bar stored by initTitle. On success the server's returned list is
 * posted on the default EventBus as an EmergencyContactListHolder, and the screen closes.
 */
package com.zenmebex.swiftfinder.component.abroad;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_core.widget.TitleBar;
import com.zenmebex.base_model.HttpHelper;
import com.zenmebex.base_model.request.EmergencyUpdateParam;
import com.zenmebex.base_model.util.SosReqParamUtil;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseActivity;
import com.zenmebex.swiftfinder.event.EmergencyContactListHolder;
import com.zenmebex.swiftfinder.model.EmergencyCountryModel;
import com.zenmebex.swiftfinder.setting.AppConfigManager2;
import com.zenmebex.swiftfinder.util.KeyboardUtil;
import com.zenmebex.swiftfinder.util.ListDividerDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PeopleEmergencyEditActivity extends BaseActivity {
    private static final String TAG = "PeopleEmergencyEditActivity";
    @BindView(R.id.rv_people)
    RecyclerView rvPeople;

    @BindView(R.id.view_line)
    View view_line;

    /**
     * Country entries loaded in initData. An index into this list is the picker's first-column
     * option, and getTel supplies the prefix written into a contact.
     */
    private List<EmergencyCountryModel> emergencyCountryModels;
    private MyAdapter mAdapter;
    /**
     * Id of the person whose contacts are edited. It is read from the intent and sent with the
     * update request.
     */
    private String peopleId;
    /**
     * Kept so checkSave can enable or disable the right-hand action that triggers
     * updateEmergencyList.
     */
    private TitleBar builder;

    /**
     * Binds one editable row per contact. Typed text is written into the bean itself, so
     * mAdapter.getData() holds the current fields when the list is sent.
     */
    public class MyAdapter extends BaseQuickAdapter<EmergencyUpdateParam.EmergencyContactListBean, BaseViewHolder> {

        public MyAdapter(int layoutResId, List<EmergencyUpdateParam.EmergencyContactListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, EmergencyUpdateParam.EmergencyContactListBean bean) {
            // Both icons report through the child-click listener set in initAdapter: iv_selected
            // deletes the row and iv_right_arrow opens the country picker.
            helper.addOnClickListener(R.id.iv_selected);
            helper.addOnClickListener(R.id.iv_right_arrow);
            EditText et_name = helper.getView(R.id.et_name);
            EditText et_phone_num = helper.getView(R.id.et_phone_num);
            // Detach the watchers of the bean this row showed before, so they don't write into it.
            Object oldNameWatcher = et_name.getTag(R.id.et_name);
            if (oldNameWatcher instanceof TextWatcher) {
                et_name.removeTextChangedListener((TextWatcher) oldNameWatcher);
            }
            Object oldPhoneWatcher = et_phone_num.getTag(R.id.et_phone_num);
            if (oldPhoneWatcher instanceof TextWatcher) {
                et_phone_num.removeTextChangedListener((TextWatcher) oldPhoneWatcher);
            }
            // Texts are set only after the old watchers are gone and before the new ones are
            // added. That way filling a recycled row neither writes into another contact nor
            // triggers checkSave.
            helper.setText(R.id.et_name, bean.getName());
            helper.setText(R.id.et_phone_num, bean.getPhone());
            // Shows the stored code after a plus sign, e.g. country "1" displays as "+1".
            helper.setText(R.id.tv_profix, "+" + bean.getCountry());
            TextWatcher nameWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Name edits rerun checkSave because an empty name disables saving; phone
                    // edits below do not affect it.
                    bean.setName(s.toString());
                    checkSave();
                }
            };
            et_name.addTextChangedListener(nameWatcher);
            // The watcher is stored in the view's tag under the view's own id, so the next convert
            // on this recycled view can find and remove it.
            et_name.setTag(R.id.et_name, nameWatcher);
            TextWatcher phoneWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    bean.setPhone(s.toString());
                }
            };
            et_phone_num.addTextChangedListener(phoneWatcher);
            et_phone_num.setTag(R.id.et_phone_num, phoneWatcher);

        }
    }

    /**
     * initView reads the id and list back under the same "peopleId" and "data" keys.
     */
    public static void open(Context context, String peopleId, ArrayList<EmergencyUpdateParam.EmergencyContactListBean> data) {
        Intent intent = new Intent(context, PeopleEmergencyEditActivity.class);
        intent.putExtra("peopleId", peopleId);
        intent.putParcelableArrayListExtra("data", data);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_emergency_people_edit;
    }

    @Override
    protected void initTitle() {
        // Built before rows can call checkSave, which relies on builder being set.
        builder = new TitleBar.TitleBarBuilder(this)
                .setLeftIcon("&#xe911;")
                .setTitle(getString(R.string.emergency_contact_title))
                .setRightText(getString(R.string.done))
                .setRightTextColors(ContextCompat.getColor(this, R.color.text_color1),
                        ContextCompat.getColor(this, R.color.text_color7))
                .setRightClickListener(v -> updateEmergencyList())
                .build();
    }

    @Override
    protected void initView() {
        // The adapter must exist before setNewData below. The divider is hidden when the passed
        // list is null or empty.
        initAdapter();
        peopleId = getIntent().getStringExtra("peopleId");
        ArrayList<EmergencyUpdateParam.EmergencyContactListBean> data = getIntent().getParcelableArrayListExtra("data");
        if (data == null || data.size() == 0) {
            view_line.setVisibility(View.GONE);
        } else {
            view_line.setVisibility(View.VISIBLE);
        }
        mAdapter.setNewData(data);
    }

    @Override
    protected void initData() {
        // Loaded once; changeItem uses it both for the picker entries and for preselecting the
        // current code.
        emergencyCountryModels = AppConfigManager2.getInstance().getEmergencyCountries();
    }

    @OnClick({R.id.ll_add})
    public void onAddClick() {
        // A new contact starts with country "1", no name and an id of "EmergencyContact_" plus a
        // random UUID. Because the name is empty, checkSave disables saving until a name is typed.
        EmergencyUpdateParam.EmergencyContactListBean bean = new EmergencyUpdateParam.EmergencyContactListBean();
        bean.setCountry("1");
        bean.setId("EmergencyContact_" + UUID.randomUUID().toString());
        mAdapter.addData(bean);
        checkSave();
    }

    private void initAdapter() {
        rvPeople.setLayoutManager(new LinearLayoutManager(getContext()));
        rvPeople.addItemDecoration(new ListDividerDecoration(getApplicationContext()));
        mAdapter = new MyAdapter(R.layout
                .item_emergency_edit, new ArrayList<>());
        mAdapter.bindToRecyclerView(rvPeople);
        // Dispatches by the clicked child's id; position is the row's adapter position.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_selected) {
                deleteItem(position);
            } else if (view.getId() == R.id.iv_right_arrow) {
                changeItem(position);
            }

        });
    }

    private void deleteItem(int position) {
        // Removing the last row empties the list, which makes checkSave hide the divider.
        mAdapter.remove(position);
        checkSave();
    }

    private void changeItem(int position) {
        KeyboardUtil.hideKeyboard(this);

        // The callback runs after a choice is made, using the position captured now. options1
        // indexes emergencyCountryModels, and setNewData with the same list redraws the rows so
        // the new "+code" shows.
        OptionsPickerView opv = new OptionsPickerBuilder(this, (options1, options2, options3, v) -> {
            List<EmergencyUpdateParam.EmergencyContactListBean> data = mAdapter.getData();
            EmergencyUpdateParam.EmergencyContactListBean item = data.get(position);
            item.setCountry(emergencyCountryModels.get(options1).getTel());
            mAdapter.setNewData(data);
            checkSave();
        }).build();
        opv.setPicker(emergencyCountryModels, null, null);
        // preselect the country code the contact already uses
        for (int i = 0; i < emergencyCountryModels.size(); i++) {
            // If no entry's tel matches, no preselection is made and the picker opens at its
            // default.
            if (TextUtils.equals(emergencyCountryModels.get(i).getTel(), mAdapter.getItem(position).getCountry())) {
                opv.setSelectOptions(i);
                break;
            }
        }
        opv.show();

    }

    private void updateEmergencyList() {
        // The loading indicator is hidden in both callbacks. The request is built from the
        // adapter's list, which the watchers keep in step with the fields; the call runs on the io
        // scheduler and its result is handled on the main thread.
        showLoading();
        List<EmergencyUpdateParam.EmergencyContactListBean> emergencyList = mAdapter.getData();
        HttpHelper.getApiService()
                .emergencyUpdate(SosReqParamUtil.emergencyUpdate(emergencyList, peopleId))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    hideLoading();
                    if (response.success()) {
                        // The server's list, not the local one, is broadcast;
                        // PermissionConfigurationActivity.onEmergencyUpdateEvent displays it. On
                        // failure the screen stays open and only logs the error.
                        org.greenrobot.eventbus.EventBus.getDefault().post(new EmergencyContactListHolder(response.getEmergencyContactList()));
                        finish();
                    } else {
                        Logger.error(TAG, "update account failed " + response.getErrorMsg());
                    }

                }, throwable -> {
                    hideLoading();
                    Logger.exception(TAG, throwable);
                });
    }

    // "Done" is enabled only while every contact has a name
    private void checkSave() {
        // Starts enabled and turns off at the first contact whose name is null or empty. For
        // example, names ["Ann", ""] leave it disabled, and an empty list leaves it enabled.
        builder.setRightEnabled(true);
        List<EmergencyUpdateParam.EmergencyContactListBean> emergencyList = mAdapter.getData();
        for (EmergencyUpdateParam.EmergencyContactListBean bean : emergencyList) {
            if (TextUtils.isEmpty(bean.getName())) {
                builder.setRightEnabled(false);
                break;
            }
        }
        // The divider shows only while at least one contact remains.
        if (emergencyList == null || emergencyList.size() == 0) {
            view_line.setVisibility(View.GONE);
        } else {
            view_line.setVisibility(View.VISIBLE);
        }
    }

}
