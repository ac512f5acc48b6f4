/*
 * Shows a person the user cares for, with avatar and a relationship sentence. The person comes
 * from a parcelable intent extra or, without one, from the first entry of the cached cared-for
 * list. Refresh fetches the people lists, stores them and opens the location permission screen if
 * any cared-for person can show details. The title bar's right text opens the add-people screen,
 * and an ActiveVipEvent closes the screen.
 */
package com.zenmebex.swiftfinder.component.vip;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zenmebex.base_core.widget.TitleBar.TitleBarBuilder;
import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_model.HttpHelper;
import com.zenmebex.base_model.PeopleHelper;
import com.zenmebex.base_model.model.PeopleModel;
import com.zenmebex.base_model.util.PeopleReqParamUtil;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseActivity;
import com.zenmebex.swiftfinder.component.LocationPermissionActivity;
import com.zenmebex.swiftfinder.component.family.AddPeopleActivity;
import com.zenmebex.swiftfinder.util.CommonUtils;
import com.zenmebex.swiftfinder.util.RxSchedulers;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class HaveCareForActivity extends BaseActivity {

    private static final String TAG = "HaveCareForActivity";
    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.tv_have_carefor)
    TextView tvHaveCarefor;

    public static void open(Context context) {
        Intent intent = new Intent(context, HaveCareForActivity.class);
        context.startActivity(intent);
    }

    public static void open(Context context, PeopleModel people) {
        Intent intent = new Intent(context, HaveCareForActivity.class);
        intent.putExtra("people", people);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_have_carefor;
    }

    @Override
    protected void initTitle() {
        // Passes 0 to AddPeopleActivity.open when the continue-invite text is tapped.
        new TitleBarBuilder(this).setRightText(getString(R.string.continue_invite))
                .setRightClickListener(view -> AddPeopleActivity.open(HaveCareForActivity.this, 0))
                .build();
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        // The extra is present only when opened through open(Context, PeopleModel).
        PeopleModel peopleModel = getIntent().getParcelableExtra("people");
        if (peopleModel == null) {
            List<PeopleModel> peoples = PeopleHelper.getInstance().getPeopleICareForList();
            // Only the first cached person is shown; an empty list leaves the avatar and text as
            // laid out.
            if (peoples.size() > 0) {
                PeopleModel people = peoples.get(0);
                Glide.with(this).load(people.getAvatar())
                        .placeholder(R.drawable.ic_settings_login)
                        .into(ivAvatar);
                // The have_carefor format takes three arguments: a classify-based string, falling
                // back to your2, the relationship text and the alias.
                tvHaveCarefor.setText(getString(R.string.have_carefor,
                        CommonUtils.getStringOrEmpty(this, people.getClassify(), getString(R.string.your2)),
                        CommonUtils.getRelationshipText(this, people.getClassify()),
                        people.getAlias()));
            }
        } else {
            Glide.with(this).load(peopleModel.getAvatar())
                    .placeholder(R.drawable.ic_settings_login)
                    .into(ivAvatar);
            tvHaveCarefor.setText(getString(R.string.have_carefor,
                    CommonUtils.getStringOrEmpty(this, peopleModel.getClassify(), getString(R.string.your2)),
                    CommonUtils.getRelationshipText(this, peopleModel.getClassify()),
                    peopleModel.getAlias()));
        }
    }

    @OnClick(R.id.tv_refresh)
    public void onRefreshClick() {
        showLoading();
        addSubscription(HttpHelper.getApiService()
                .getListPeoples(PeopleReqParamUtil.getListPeoples())
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(listPeoplesResponse -> {
                    hideLoading();
                    if (listPeoplesResponse.success()) {
                        // Stores both returned lists before reading the cared-for list back, so
                        // the check below sees fresh data.
                        PeopleHelper.getInstance().savePeoples(listPeoplesResponse.getCareforList(), listPeoplesResponse.getGuardianList());
                        List<PeopleModel> peoples = PeopleHelper.getInstance().getPeopleICareForList();
                        boolean grantPermissions = false;
                        // One person who can show details is enough, so the loop stops at the
                        // first match.
                        for (PeopleModel model : peoples) {
                            if (PeopleHelper.getInstance().canShowDetail(model)) {
                                grantPermissions = true;
                                break;
                            }
                        }
                        // If nobody qualifies, nothing more happens beyond hiding the loading
                        // indicator.
                        if (grantPermissions) {
                            LocationPermissionActivity.open(HaveCareForActivity.this);
                        }
                    } else {
                        // A failed response is only logged; the user gets no message.
                        Logger.e(TAG, "get people failed " + listPeoplesResponse.getErrorMsg());
                    }
                }, throwable -> {
                    hideLoading();
                    throwable.printStackTrace();
                    Logger.e(TAG, "get people exception " + throwable.toString());
                }));
    }

    /**
     * EventBus handler that closes this screen when an ActiveVipEvent arrives.
     */
    @Subscribe
    public void onActiveVipEvent(ActiveVipEvent event) {
        finish();
    }
}
