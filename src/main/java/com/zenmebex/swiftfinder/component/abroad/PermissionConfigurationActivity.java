/*
 * Shows one cared-for person's permissions, VIP expiry and emergency contacts. initTitle looks the
 * person up from the intent's "peopleId". initView draws six permission icons, the avatar and the
 * name and, unless "dismiss" is set, builds the contact list. initData then fetches contacts from
 * the server and shows the VIP deadline. The edit action hands the contacts to
 * PeopleEmergencyEditActivity, whose saved list returns through onEmergencyUpdateEvent, and
 * tapping a contact with a phone opens the dialer.
 */
package com.zenmebex.swiftfinder.component.abroad;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenmebex.base_ble.util.DateFormatter;
import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_core.widget.TitleBar;
import com.zenmebex.base_model.HttpHelper;
import com.zenmebex.base_model.PeopleHelper;
import com.zenmebex.base_model.PeoplePermissionModel;
import com.zenmebex.base_model.model.PeopleModel;
import com.zenmebex.base_model.request.EmergencyUpdateParam;
import com.zenmebex.base_model.util.SosReqParamUtil;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseActivity;
import com.zenmebex.swiftfinder.base.BaseView;
import com.zenmebex.swiftfinder.component.vip.ActiveVipActivity;
import com.zenmebex.swiftfinder.event.EmergencyContactListHolder;
import com.zenmebex.swiftfinder.util.ListDividerDecoration;
import com.zenmebex.swiftfinder.util.RxSchedulers;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PermissionConfigurationActivity extends BaseActivity implements BaseView {

    private static final String TAG = "PermissionConfigurationActivity";
    /**
     * Set in initTitle; initView and initData return early when no person matched.
     */
    private PeopleModel mPeopleModel;
    @BindView(R.id.iv_sos)
    ImageView ivSos;
    @BindView(R.id.iv_send_when_lost)
    ImageView ivSendWhenLost;
    @BindView(R.id.iv_send_when_shoot)
    ImageView ivSendWhenShoot;
    @BindView(R.id.iv_notification)
    ImageView ivNotification;
    @BindView(R.id.iv_current_location)
    ImageView ivCurrentLocation;
    @BindView(R.id.iv_safety_zone_outside_current_location)
    ImageView ivSafetyZoneOutsideCurrentLocation;
    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.rv_emergency)
    RecyclerView rvEmergency;

    @BindView(R.id.view_line)
    View view_line;

    @BindView(R.id.tv_vip_deadline)
    TextView tvVipDeadline;
    @BindView(R.id.rl)
    RelativeLayout rl;
    /**
     * Created only when dismiss is false.
     */
    private MyAdapter mAdapter;
    /**
     * When true, the contact section rl and its divider are hidden and no adapter is built.
     */
    private boolean dismiss = false;

    public static void open(Context context, String peopleId) {
        Intent intent = new Intent(context, PermissionConfigurationActivity.class);
        intent.putExtra("peopleId", peopleId);
        context.startActivity(intent);
    }

    /**
     * Adds the dismiss flag; the two-argument open leaves it unset, so initView reads false.
     */
    public static void open(Context context, String peopleId, boolean dismiss) {
        Intent intent = new Intent(context, PermissionConfigurationActivity.class);
        intent.putExtra("peopleId", peopleId);
        intent.putExtra("dismiss", dismiss);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_permission_configuration;
    }

    @Override
    protected void initTitle() {
        String peopleId = getIntent().getStringExtra("peopleId");
        // initView and initData read this lookup. If no person matches the id, finish() is
        // requested and those methods stop at their null checks.
        mPeopleModel = PeopleHelper.getInstance().getCareForById(peopleId);
        if (mPeopleModel == null) {
            finish();
        }
        new TitleBar.TitleBarBuilder(this)
                .setTitle(getString(R.string.permission_detail))
                .setRightText(getString(R.string.vip_active))
                .setRightClickListener(v -> {
                    ActiveVipActivity.open(this, mPeopleModel.getId());
                    finish();
                }).build();
    }

    @Override
    protected void initView() {
        dismiss = getIntent().getBooleanExtra("dismiss", false);
        if (mPeopleModel == null) {
            return;
        }
        // The stored permission value is turned into flags by PeoplePermissionModel.getPermission.
        // Each flag picks the checked or unchecked icon for its row.
        PeoplePermissionModel.PermissionModel mModel = PeoplePermissionModel.getPermission(mPeopleModel.getPermission());
        ivSos.setImageResource(mModel.isSendLocationWhenSOS() ? R.drawable.icon_permission_checked : R.drawable
                .icon_permission_unchecked);
        ivSendWhenLost.setImageResource(mModel.isSendLocationWhenLost() ? R.drawable.icon_permission_checked : R
                .drawable.icon_permission_unchecked);
        ivSendWhenShoot.setImageResource(mModel.isSendLocationWhenIncidentNearby() ? R.drawable.icon_permission_checked
                : R.drawable.icon_permission_unchecked);
        ivNotification.setImageResource(mModel.isArriveOrLeaveNotification() ? R.drawable.icon_permission_checked : R
                .drawable.icon_permission_unchecked);
        ivCurrentLocation.setImageResource(mModel.isViewCurrentLocation() ? R.drawable.icon_permission_checked : R
                .drawable.icon_permission_unchecked);
        ivSafetyZoneOutsideCurrentLocation.setImageResource(mModel.isSafetyZoneOutsideCurrentLocation() ? R.drawable
                .icon_permission_checked : R.drawable.icon_permission_unchecked);
        // Falls back to ic_settings_login when the avatar cannot be loaded.
        Glide.with(this).load(mPeopleModel.getAvatar()).error(R.drawable
                .ic_settings_login).into(ivAvatar);
        // The alias is shown when present; the name is used when the alias is null or empty.
        tvName.setText(TextUtils.isEmpty(mPeopleModel.getAlias()) ? mPeopleModel.getName() : mPeopleModel.getAlias());
        if (dismiss) {
            rl.setVisibility(View.GONE);
            view_line.setVisibility(View.GONE);
        } else {
            initAdapter();
        }
    }

    @Override
    protected void initData() {
        if (mPeopleModel == null) {
            return;
        }
        // Contacts are fetched from the server each time setup runs, while the VIP line comes from
        // the cached person model.
        reqEmergencyList();
        initVipStatus();
    }

    private void initVipStatus() {
        // Only VIP people get the deadline line. The expiry time is formatted by DateFormatter and
        // inserted into the vip_deadline string.
        if (PeopleHelper.getInstance().isVip(mPeopleModel)) {
            tvVipDeadline.setVisibility(View.VISIBLE);
            tvVipDeadline.setText(getString(R.string.vip_deadline, DateFormatter.formatDate(mPeopleModel
                    .getVipInfo().getVipExpireTime())));
        } else {
            tvVipDeadline.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.tv_emergency_edit})
    public void onEmergencyClicked() {
        // Opens the editor with this person's id and the contacts currently shown; the saved list
        // comes back through onEmergencyUpdateEvent.
        PeopleEmergencyEditActivity.open(this, mPeopleModel.getId(), (ArrayList) mAdapter.getData());
    }

    /**
     * Receives the list posted by PeopleEmergencyEditActivity after a successful save. The divider
     * is hidden for a null or empty list, and the rows are replaced.
     */
    @Subscribe
    public void onEmergencyUpdateEvent(EmergencyContactListHolder event) {
        if (event.getContactList() == null || event.getContactList().size() == 0) {
            view_line.setVisibility(View.GONE);
        } else {
            view_line.setVisibility(View.VISIBLE);
        }
        mAdapter.setNewData(event.getContactList());

    }

    private void reqEmergencyList() {
        // The loading indicator is hidden in both callbacks. On failure only a log entry is
        // written and the rows stay as they were.
        showLoading();
        HttpHelper.getApiService()
                .emergencyQuery(SosReqParamUtil.emergencyQuery(mPeopleModel.getId()))
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(response -> {
                    hideLoading();
                    if (response.success()) {
                        // no contacts stored yet: offer two empty default entries
                        if (response.getEmergencyContactList() == null) {
                            // Only a null list triggers these defaults; an empty list is shown as
                            // no rows. Each default has country "1", a fresh "EmergencyContact_"
                            // UUID id, a localized name and no phone, so its row shows the nobody2
                            // placeholder.
                            List<EmergencyUpdateParam.EmergencyContactListBean>
                                    emergencyList = new ArrayList<>();
                            EmergencyUpdateParam.EmergencyContactListBean bean = new EmergencyUpdateParam
                                    .EmergencyContactListBean();
                            bean.setCountry("1");
                            bean.setId("EmergencyContact_" + UUID.randomUUID().toString());
                            bean.setName(getString(R.string.emergency_contact_name_1));
                            emergencyList.add(bean);
                            bean = new EmergencyUpdateParam.EmergencyContactListBean();
                            bean.setCountry("1");
                            bean.setId("EmergencyContact_" + UUID.randomUUID().toString());
                            bean.setName(getString(R.string.emergency_contact_name_2));
                            emergencyList.add(bean);
                            mAdapter.setNewData(emergencyList);
                        } else {
                            mAdapter.setNewData(response.getEmergencyContactList());
                        }
                    } else {
                        Logger.error(TAG, "emergencyQuery failed " + response.getErrorMsg());
                    }

                }, throwable -> {
                    hideLoading();
                    Logger.exception(TAG, throwable);
                });
    }

    private void initAdapter() {
        rvEmergency.setLayoutManager(new LinearLayoutManager(getContext()));
        rvEmergency.addItemDecoration(new ListDividerDecoration(getApplicationContext()));
        mAdapter = new MyAdapter(R.layout
                .item_emergency_show, new ArrayList<>());
        mAdapter.bindToRecyclerView(rvEmergency);
        // A tap dials only when the contact has a phone. The number is "tel:+" plus country plus
        // phone, e.g. "1" and "5550100" give "tel:+15550100"; ACTION_DIAL opens the dialer without
        // placing the call.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            EmergencyUpdateParam.EmergencyContactListBean bean = mAdapter.getItem(position);
            if (bean == null || TextUtils.isEmpty(bean.getPhone())) {
            } else {
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+" + bean.getCountry() + bean.getPhone())));
            }

        });
    }

    /**
     * Read-only rows: the name plus either the formatted number or a placeholder in a separate
     * color.
     */
    public class MyAdapter extends BaseQuickAdapter<EmergencyUpdateParam.EmergencyContactListBean, BaseViewHolder> {

        public MyAdapter(int layoutResId, List<EmergencyUpdateParam.EmergencyContactListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, EmergencyUpdateParam.EmergencyContactListBean bean) {
            helper.setText(R.id.tv_name, bean.getName());
            if (TextUtils.isEmpty(bean.getPhone())) {
                helper.setText(R.id.tv_phone, getString(R.string.nobody2));
                helper.setTextColor(R.id.tv_phone, getResources().getColor(R.color.bg_color24));
            } else {
                // A space separates the code from the number, e.g. "+1 5550100".
                helper.setText(R.id.tv_phone, "+" + bean.getCountry() + " " + bean.getPhone());
                helper.setTextColor(R.id.tv_phone, getResources().getColor(R.color.text_color6));
            }
        }
    }

}
