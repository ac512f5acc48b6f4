/*
 * Shows the people who care for the user, all preselected, and sends a greeting tied to one
 * incident to each chosen person in one request. The incident id arrives as the "shooting_id"
 * extra. Selection lives on each PeopleModel's chooseToSayHi flag: the title's right text toggles
 * all of them, and a row tap toggles one. After each change the list is redrawn and checkButton
 * decides whether the send button responds. On a successful send the stored SOS model is cleared,
 * a RefreshPeopleList event is posted and the screen closes.
 */
package com.zenmebex.swiftfinder.component.abroad;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenmebex.base_model.DataModel;
import com.zenmebex.base_model.HttpHelper;
import com.zenmebex.base_model.PeopleHelper;
import com.zenmebex.base_model.database.UserProfile;
import com.zenmebex.base_model.model.PeacefulGreetingModel;
import com.zenmebex.base_model.model.PeopleModel;
import com.zenmebex.base_model.util.ReqParamUtil;
import com.zenmebex.base_core.log.Logger;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseActivity;
import com.zenmebex.swiftfinder.component.family.event.RefreshPeopleList;
import com.zenmebex.swiftfinder.util.RxSchedulers;
import com.zenmebex.swiftfinder.util.ListDividerDecoration;
import com.zenmebex.swiftfinder.view.TitleBar;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SayHiListActivity extends BaseActivity {
    private static final String TAG = "SayHiListActivity";
    @BindView(R.id.rv_people)
    RecyclerView rvPeople;
    @BindView(R.id.btn_say_hi)
    Button btnSayHi;
    private MyAdapter mAdapter;
    /**
     * Handed to the adapter, and row positions index into it directly, so its order must match the
     * rows.
     */
    private List<PeopleModel> peopleCareForMeList;
    /**
     * Incident id from the intent, attached to every greeting sent.
     */
    private String shootingId;
    /**
     * True while the right text offers deselecting all; starts true because initData marks
     * everyone chosen.
     */
    private boolean chooseAll;
    /**
     * Built title bar, kept so chooseState can swap the right text.
     */
    private TitleBar builder;

    public static void open(Context context, String shootingId) {
        Intent intent = new Intent(context, SayHiListActivity.class);
        intent.putExtra("shooting_id", shootingId);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_say_hi_list;
    }


    @Override
    protected void initTitle() {
        // Set here because the title's starting label is the deselect-all one, matching the
        // everyone-chosen state that initData sets.
        chooseAll = true;
        UserProfile userInfo = DataModel.getInstance().getUserHelper().getUserInfo();
        TitleBar.Builder titleBuilder = new TitleBar.Builder(this)
                .setAvatarUrl(TextUtils.isEmpty(userInfo.getAvatar()) ? userInfo.getUserIconUrl() : userInfo.getAvatar());
        String myName = TextUtils.isEmpty(userInfo.getAlias()) ? userInfo.getUserName() : userInfo.getAlias();
        builder = titleBuilder.setTitle(myName)
                .setRightText(getString(R.string.say_hi_choose_all_deselect))
                .setOnRightClickListener(v->chooseState())
                .build();
    }

    /**
     * When chooseAll is true every person is unchosen and the label switches to select-all;
     * otherwise every person is chosen and the label switches back to deselect-all.
     */
    private void chooseState() {
        if (chooseAll) {
            chooseAll = false;
            builder.setRightText(getString(R.string.say_hi_choose_all_select));
            for (PeopleModel model : peopleCareForMeList) {
                model.setChooseToSayHi(false);
            }
        } else {
            chooseAll = true;
            builder.setRightText(getString(R.string.say_hi_choose_all_deselect));
            for (PeopleModel model : peopleCareForMeList) {
                model.setChooseToSayHi(true);
            }
        }
        // Redraws all rows to show the new icons, then re-evaluates the send button, which becomes
        // unclickable after a deselect-all.
        mAdapter.notifyDataSetChanged();
        checkButton();

    }

    @Override
    protected void initView() {
        // The adapter must exist before initData, which hands it the list.
        initAdapter();
    }

    @Override
    protected void initData() {
        shootingId = getIntent().getStringExtra("shooting_id");
        // Everyone starts chosen to match chooseAll, so an untouched screen greets the whole list.
        peopleCareForMeList = PeopleHelper.getInstance().getPeopleCareForMeList();
        for (PeopleModel model : peopleCareForMeList) {
            model.setChooseToSayHi(true);
        }
        mAdapter.setNewData(peopleCareForMeList);
        checkButton();
    }

    @OnClick(R.id.btn_say_hi)
    public void onSayHiClick() {
        showLoading();
        List<PeacefulGreetingModel> peacefulGreetingModels = new ArrayList<>();
        // Only chosen people get a greeting. A person's existing greeting model is reused when
        // present, else a new one is made, and either way its guardian, care-for and incident ids
        // are set; two chosen out of three people gives a list of two.
        for (PeopleModel model : peopleCareForMeList) {
            if(model.isChooseToSayHi()){
                PeacefulGreetingModel modelPeace = model.getPeacefulGreeting();
                if (modelPeace == null) {
                    modelPeace = new PeacefulGreetingModel();
                }
                modelPeace.setGuardianId(model.getId());
                // The care-for id is the signed-in owner's id, the same for every entry.
                modelPeace.setCareForId(DataModel.getInstance().getUserHelper().getOwnerUserId());
                modelPeace.setSecurityIncident(shootingId);
                peacefulGreetingModels.add(modelPeace);
            }
        }

        HttpHelper.getApiService().sayHiAll(ReqParamUtil.getSayHiAll(peacefulGreetingModels)).compose(RxSchedulers.ioToMainTransformer()).subscribe(
                r -> {
                    hideLoading();
                    if (r.success()) {
                        // Clears the stored SOS model once the greetings go out, and the event
                        // lets people lists reload.
                        PeopleHelper.getInstance().setSosModel(null);
                        EventBus.getDefault().post(new RefreshPeopleList());
                        showToast(getString(R.string.send_success));
                        finish();
                    } else {
                        // On a failed response the screen stays open with the selections kept, so
                        // the user can send again.
                        showToast(getString(R.string.send_failed));
                        Logger.error(TAG, "say hi all erro " + r.getErrorMsg());
                    }
                },
                e -> {
                    hideLoading();
                    showToast(getString(R.string.send_failed));
                    e.printStackTrace();
                }
        );
    }


    /**
     * Makes the send button clickable only if at least one person is chosen, stopping at the first
     * match; an empty list leaves it unclickable.
     */
    private void checkButton() {
        boolean isOne = false;
        for (PeopleModel model : peopleCareForMeList) {
            if(model.isChooseToSayHi()){
                isOne = true;
                break;
            }
        }
        btnSayHi.setClickable(isOne);
    }

    private void initAdapter() {
        rvPeople.setLayoutManager(new LinearLayoutManager(getContext()));
        rvPeople.addItemDecoration(new ListDividerDecoration(getApplicationContext()));
        mAdapter = new MyAdapter(R.layout.item_say_hi, new ArrayList<>());
        mAdapter.bindToRecyclerView(rvPeople);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // position indexes peopleCareForMeList, relying on the rows being that list in order;
            // the one flag is inverted and the button rechecked.
            boolean chooseToSayHi = peopleCareForMeList.get(position).isChooseToSayHi();
            peopleCareForMeList.get(position).setChooseToSayHi(!chooseToSayHi);
            mAdapter.notifyDataSetChanged();
            checkButton();
        });

    }

    public class MyAdapter extends BaseQuickAdapter<PeopleModel, BaseViewHolder> {

        public MyAdapter(int layoutResId, List<PeopleModel> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PeopleModel item) {
            // The icon reflects the chosen flag and the name uses the alias when set; the avatar
            // load shows a fallback drawable if it fails.
            helper.setImageResource(R.id.iv_selected,item.isChooseToSayHi()?R.drawable.ic_say_hi_choose:R.drawable.ic_say_hi_nochoose);
            helper.setText(R.id.tv_name, TextUtils.isEmpty(item.getAlias())?item.getName():item.getAlias());
            ((RequestBuilder) Glide.with(SayHiListActivity.this.getContext()).load(item.getAvatar()).error(R.drawable.ic_settings_login))
                    .into((ImageView) helper.getView(R.id.iv_image));
        }
    }
}
