/*
 * Shows the current user's circle as one scrolling list: a row for the user, the people the user
 * cares for, and the people who care for the user, with configurable placeholder entries in each
 * section that the user can dismiss. reqPeopleList fetches both lists from the network, stores
 * them in PeopleHelper and posts a PeopleRefreshEvent. refreshPeoplesFromServer then copies
 * PeopleHelper's lists into the two fields, filters the placeholders and hands getPeoples'
 * flattened, typed rows to PeopleAdapter. Dismissed placeholder types are kept in preferences, so
 * they stay hidden on later launches. Views must be bound before initData runs, because
 * initAdapter uses recyclerview.
 */
package com.zenmebex.swiftfinder.component.family.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_core.preference.PreferenceHelper;
import com.zenmebex.base_model.DataModel;
import com.zenmebex.base_model.HttpHelper;
import com.zenmebex.base_model.PeopleHelper;
import com.zenmebex.base_model.database.UserProfile;
import com.zenmebex.base_model.event.LocationChangedEvent;
import com.zenmebex.base_model.model.PeacefulGreetingModel;
import com.zenmebex.base_model.model.PeopleModel;
import com.zenmebex.base_model.util.PeopleReqParamUtil;
import com.zenmebex.base_model.util.ReqParamUtil;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseFragment;
import com.zenmebex.swiftfinder.base.BaseView;
import com.zenmebex.swiftfinder.event.PeopleRefreshEvent;
import com.zenmebex.swiftfinder.component.family.AcceptInviteActivity;
import com.zenmebex.swiftfinder.component.family.AddPeopleActivity;
import com.zenmebex.swiftfinder.component.family.MeDetailActivity;
import com.zenmebex.swiftfinder.component.family.adapter.PeopleAdapter;
import com.zenmebex.swiftfinder.component.family.event.AcceptInviteEvent;
import com.zenmebex.swiftfinder.component.family.event.RefreshPeopleList;
import com.zenmebex.swiftfinder.component.family.model.DefaultPeopleModel;
import com.zenmebex.swiftfinder.component.family.model.PeopleMultiItemModel;
import com.zenmebex.swiftfinder.location.LocationReporter;
import com.zenmebex.swiftfinder.setting.AppConfigManager2;
import com.zenmebex.swiftfinder.util.CommonUtils;
import com.zenmebex.swiftfinder.util.EventTracker;
import com.zenmebex.swiftfinder.util.RxSchedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PeopleFragment extends BaseFragment implements BaseView {

    @BindView(R.id.tv_add_people_placeholder)
    TextView tvAddPeoplePlaceholder;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rl_bg_people)
    RelativeLayout rlBgPeople;

    private PeopleAdapter mAdapter;

    /**
     * Placeholders still shown in the care-for section, recomputed by getDefaultPeoples whenever
     * the people lists or the dismissed types change.
     */
    private List<DefaultPeopleModel> defaultPeoples;
    /**
     * Rows given to the adapter when it is created; later rebuilds pass a fresh list through
     * setNewData instead of updating this field.
     */
    private List<PeopleMultiItemModel> peoples;
    /**
     * The same list instance is kept for the fragment's life and is cleared and refilled on each
     * refresh, so every builder method reads the current PeopleHelper copy.
     */
    private List<PeopleModel> peopleICareFor = new ArrayList<>();
    private ArrayList<PeopleModel> peopleCareForMe = new ArrayList<>();
    private List<DefaultPeopleModel> defaultCaresForMe;

    /**
     * Preference flag written by onCloseClick and read by initView, so a closed banner stays
     * closed across launches.
     */
    private static final String CLOSE_TITLE = "close_title";
    Unbinder unbinder;
    private static final String TAG = "PeopleFragment";
    /**
     * Preference list of placeholder types dismissed in the care-for section; getDefaultPeoples
     * reads it and refreshDefaultPeopleList extends it.
     */
    private static final String DELETE_PEOPLE_I_CARE_FOR_KEY = "delete_people_i_care_for_key";
    /**
     * Same as above for the cares-for-me section, read by getDefaultCaresForMe.
     */
    private static final String DELETE_PEOPLE_CARE_FOR_ME_KEY = "delete_people_care_for_me_key";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_people, container, false);
        unbinder = ButterKnife.bind(this, view);
        // initData builds the adapter on the bound recyclerview, so it must run after
        // ButterKnife.bind and before the first fetch in initSwipeRefreshLayout.
        initView();
        initData();
        initSwipeRefreshLayout();
        return view;
    }

    private void initView() {
        if (PreferenceHelper.getInstance(getContext()).getBoolean(CLOSE_TITLE, false)) {
            rlBgPeople.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.iv_close)
    public void onCloseClick() {
        EventTracker.logEvent("click_status", "PeopleFragment", "deletePeopleFunctionTip");
        PreferenceHelper.getInstance(getContext()).putBoolean(CLOSE_TITLE, true);
        rlBgPeople.setVisibility(View.GONE);
    }

    @OnClick(R.id.tv_accept_invite)
    public void acceptInvite() {
        AcceptInviteActivity.open(getContext());
    }

    private void initSwipeRefreshLayout() {
        // Posted to the view's queue so the first fetch starts once the layout is attached; the
        // spinner is switched on by hand because no pull gesture started it.
        swipeRefreshLayout.post(() -> {
            setRefreshState(true);
            reqPeopleList();
        });
        // A pull gesture already shows the spinner, so only the fetch is needed; the response
        // callbacks turn it off.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            reqPeopleList();
        });
    }

    private void initData() {
        // Seeds the lists from the cached PeopleHelper copy so rows appear before the network
        // answers.
        peopleICareFor.addAll(PeopleHelper.getInstance().getPeopleICareForList());
        peopleCareForMe.addAll(PeopleHelper.getInstance().getPeopleCareForMeList());
        defaultPeoples = getDefaultPeoples(getContext(), peopleICareFor);
        defaultCaresForMe = getDefaultCaresForMe(getContext(), peopleCareForMe);
        peoples = getPeoples(defaultPeoples, peopleICareFor, peopleCareForMe, defaultCaresForMe);
        initAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds from PeopleHelper's stored lists without a request, so the screen shows
        // whatever the cache holds when the user returns.
        refreshPeoplesFromServer();
    }

    // Default entries are hidden once deleted by the user or once a real person of that type exists.
    private List<DefaultPeopleModel> getDefaultPeoples(Context context, List<PeopleModel> peopleICareFor) {
        List<DefaultPeopleModel> defaultPeopleModels = AppConfigManager2.getInstance().getDefaultPeople();
        // Collects the classify values already covered by a real person; a default whose type
        // matches any of them is treated as replaced.
        Set<Integer> addedTypeCollections = new HashSet<>();
        for (PeopleModel peopleICareforModel : peopleICareFor) {
            for (DefaultPeopleModel defaultPeopleModel : defaultPeopleModels) {
                if (defaultPeopleModel.getDefaultType() == peopleICareforModel.getClassify()) {
                    addedTypeCollections.add(defaultPeopleModel.getDefaultType());
                }
            }
        }
        List<Integer> deletedTypes = PreferenceHelper.getInstance(context).getList(DELETE_PEOPLE_I_CARE_FOR_KEY, Integer.class);
        // Joins dismissed and covered types, e.g. defaults of types 1, 2 and 3, one person with
        // classify 2 and stored [3] give [3, 2], leaving only type 1 shown.
        deletedTypes.addAll(addedTypeCollections);
        List<DefaultPeopleModel> needShowDefaultPeopleModels = new ArrayList<>();
        for (DefaultPeopleModel defaultPeopleModel : defaultPeopleModels) {
            if (!deletedTypes.contains(defaultPeopleModel.getDefaultType())) {
                needShowDefaultPeopleModels.add(defaultPeopleModel);
            }
        }
        return needShowDefaultPeopleModels;
    }

    private List<DefaultPeopleModel> getDefaultCaresForMe(Context context, List<PeopleModel> peopleCaresForMe) {
        List<DefaultPeopleModel> defaultPeopleModels = AppConfigManager2.getInstance().getDefaultPeopleCaresForMe();
        // Unlike the care-for section, a single real person hides every placeholder here, whatever
        // its type.
        if (peopleCaresForMe.size() > 0) {
            return new ArrayList<>();
        }
        List<Integer> deletedTypes = PreferenceHelper.getInstance(context).getList(DELETE_PEOPLE_CARE_FOR_ME_KEY, Integer.class);
        List<DefaultPeopleModel> needShowDefaultPeopleModels = new ArrayList<>();
        for (DefaultPeopleModel defaultPeopleModel : defaultPeopleModels) {
            if (!deletedTypes.contains(defaultPeopleModel.getDefaultType())) {
                needShowDefaultPeopleModels.add(defaultPeopleModel);
            }
        }
        return needShowDefaultPeopleModels;
    }

    private List<PeopleMultiItemModel> getPeoples(List<DefaultPeopleModel> defaultPeopleModels, List<PeopleModel> peopleICareFor,
                                                  List<PeopleModel> peopleCareForMe, List<DefaultPeopleModel> defaultCaresForMe) {
        List<PeopleMultiItemModel> list = new ArrayList<>();
        // Rows are appended in display order: a type 0 row, the user (6), people cared for (1),
        // their placeholders (2), a type 3 row, people caring for the user (4), their placeholders
        // (5).
        list.add(new PeopleMultiItemModel(0));
        PeopleMultiItemModel meItemModel = new PeopleMultiItemModel(6);
        PeopleModel me = new PeopleModel();
        UserProfile user = DataModel.getInstance().getUserHelper().getUserInfo();
        // Falls back to the account user name when no alias is set, and to the icon URL when no
        // avatar is set.
        me.setName(TextUtils.isEmpty(user.getAlias()) ? user.getUserName() : user.getAlias());
        me.setAvatar(TextUtils.isEmpty(user.getAvatar()) ? user.getUserIconUrl() : user.getAvatar());
        meItemModel.setPeople(me);
        list.add(meItemModel);

        if (peopleICareFor != null && peopleICareFor.size() > 0) {
            for (PeopleModel peopleICareforModel : peopleICareFor) {
                PeopleMultiItemModel peopleModel = new PeopleMultiItemModel(1);
                peopleModel.setPeople(peopleICareforModel);
                list.add(peopleModel);
            }
        }

        for (DefaultPeopleModel defaultPeopleModel : defaultPeopleModels) {
            // Entries flagged delete or replace in the config are skipped even when they passed
            // the type filter.
            if (defaultPeopleModel.isDelete() || defaultPeopleModel.isReplace()) {
                continue;
            }
            PeopleMultiItemModel peopleModel1 = new PeopleMultiItemModel(2);
            peopleModel1.setDefaultPeople(defaultPeopleModel);
            list.add(peopleModel1);
        }

        // Always present, so the second section appears even when both of its parts are empty.
        list.add(new PeopleMultiItemModel(3));

        if (peopleCareForMe != null && peopleCareForMe.size() > 0) {
            for (PeopleModel peopleCarerforModel : peopleCareForMe) {
                PeopleMultiItemModel peopleModel = new PeopleMultiItemModel(4);
                peopleModel.setPeople(peopleCarerforModel);
                list.add(peopleModel);
            }
        }

        for (DefaultPeopleModel defaultPeopleModel : defaultCaresForMe) {
            if (defaultPeopleModel.isDelete() || defaultPeopleModel.isReplace()) {
                continue;
            }
            PeopleMultiItemModel peopleModel1 = new PeopleMultiItemModel(5);
            peopleModel1.setDefaultPeople(defaultPeopleModel);
            list.add(peopleModel1);
        }

        // Example: two people cared for, one placeholder, nobody caring for the user and two of
        // its placeholders give 0, 6, 1, 1, 2, 3, 5, 5, eight rows.
        return list;
    }

    private void initAdapter() {
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new PeopleAdapter(peoples, getContext());
        mAdapter.bindToRecyclerView(recyclerview);
        // Child clicks inside rows are handled here by view id; the same id can appear in several
        // row types, so the view type at the position selects the action.
        recyclerview.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter _adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.rl_me:
                        EventTracker.logEvent("click_status", TAG, "showMeDetail");
                        MeDetailActivity.open(getContext());
                        break;
                    case R.id.tv_add://default
                        // A view type of 0 opens AddPeopleActivity; any other type opens the
                        // accept-invite screen.
                        if (_adapter.getItemViewType(position) == 0) {
                            EventTracker.logEvent("click_status", TAG, "addCareForPeople");
                            AddPeopleActivity.open(getContext(), 0);
                        } else {
                            AcceptInviteActivity.open(getContext());
                        }
                        break;
                    case R.id.iv_close:
                        // The row's view type is passed on so refreshDefaultPeopleList knows which
                        // section's preference list to extend.
                        refreshDefaultPeopleList(((PeopleMultiItemModel)_adapter.getData().get(position)).getDefaultPeople(), _adapter.getItemViewType(position));
                        break;
                }
            }
        });

        mAdapter.setOnDeleteListener(model -> {
            // Only type 1 rows are people the user cares for; every other row reaching this
            // listener is deleted as a guardian.
            if (model.getItemType() == 1) {
                EventTracker.logEvent("click_status", "PeopleFragment", "delCareforPeople");
                reqDeleteCareFor(model.getPeople());
            } else {
                EventTracker.logEvent("click_status", "PeopleFragment", "delGuardian");
                reqDeleteGuardian(model.getPeople());
            }
        });

        mAdapter.setOnSendSafteyListener(model -> {

            // The message combines the person's classify name, relationship text and alias.
            String dialogMsg = getString(R.string.send_confirm_dialog_msg, CommonUtils.getClassifyName(getContext() , model.getClassify(),
                    getContext().getString(R.string.your1)),
                    CommonUtils.getRelationshipText(getContext() , model.getClassify()), model.getAlias());

            // When the cached SOS model has status 1, an extra note is appended before the dialog
            // is shown.
            if (PeopleHelper.getInstance().getSosModel() != null && PeopleHelper.getInstance().getSosModel().getSos_status() == 1) {
                dialogMsg += getString(R.string.abroad_sos_people_list_cancel);
            }

            new AlertDialog.Builder(getContext())
                    .setMessage(dialogMsg)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.okay, (dialog, which) -> sendSafetyBySelf(model))
                    .show();

        });
    }

    private void refreshDefaultPeopleList(DefaultPeopleModel defaultPeople, int type) {
        if (type == 2) {
            EventTracker.logEvent("click_status", "PeopleFragment", "deleteAddCareforEntrance");
            List<Integer> defaultPeopleTypes = PreferenceHelper.getInstance(getContext()).getList(DELETE_PEOPLE_I_CARE_FOR_KEY, Integer.class);
            // The HashSet drops duplicates, e.g. stored [1, 3] plus type 3 is written back as two
            // entries, not three.
            Set<Integer> defaultPeopleTypeCollection = new HashSet<>(defaultPeopleTypes);
            defaultPeopleTypeCollection.add(defaultPeople.getDefaultType());
            ArrayList<Integer> newDefaultPeopleTypes = new ArrayList<>(defaultPeopleTypeCollection);
            PreferenceHelper.getInstance(getContext()).putList(DELETE_PEOPLE_I_CARE_FOR_KEY, newDefaultPeopleTypes);
            defaultPeoples = getDefaultPeoples(getContext(), peopleICareFor);

        } else if (type == 5) {
            EventTracker.logEvent("click_status", "PeopleFragment", "deleteAcceptInviteEntrance");
            List<Integer> defaultPeopleTypes = PreferenceHelper.getInstance(getContext()).getList(DELETE_PEOPLE_CARE_FOR_ME_KEY, Integer.class);
            Set<Integer> defaultPeopleTypeCollection = new HashSet<>(defaultPeopleTypes);
            defaultPeopleTypeCollection.add(defaultPeople.getDefaultType());
            ArrayList<Integer> newDefaultPeopleTypes = new ArrayList<>(defaultPeopleTypeCollection);
            PreferenceHelper.getInstance(getContext()).putList(DELETE_PEOPLE_CARE_FOR_ME_KEY, newDefaultPeopleTypes);
            defaultCaresForMe = getDefaultCaresForMe(getContext(), peopleCareForMe);
        }
        // The whole list is rebuilt, so the other section keeps its previous placeholder list
        // unchanged.
        List<PeopleMultiItemModel> list = getPeoples(defaultPeoples, peopleICareFor, peopleCareForMe, defaultCaresForMe);
        mAdapter.setNewData(list);
    }

    private void refreshPeoplesFromServer() {
        // Clearing first keeps repeated refreshes from doubling the rows.
        peopleICareFor.clear();
        peopleCareForMe.clear();
        peopleICareFor.addAll(PeopleHelper.getInstance().getPeopleICareForList());
        peopleCareForMe.addAll(PeopleHelper.getInstance().getPeopleCareForMeList());
        defaultPeoples = getDefaultPeoples(getContext(), peopleICareFor);
        defaultCaresForMe = getDefaultCaresForMe(getContext(), peopleCareForMe);
        List<PeopleMultiItemModel> list = getPeoples(defaultPeoples, peopleICareFor, peopleCareForMe, defaultCaresForMe);
        mAdapter.setNewData(list);
    }


    private void reqPeopleList() {
        addSubscription(HttpHelper.getApiService().getListPeoples(PeopleReqParamUtil.getListPeoples())
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(response -> {
                    // The spinner is stopped before the result is checked, so it stops for failed
                    // responses as well.
                    setRefreshState(false);
                    if (response.success()) {
                        PeopleHelper.getInstance().savePeoples(response.getCareforList(), response.getGuardianList());
                        // The rebuild happens in onPeopleListRefreshedEvent, which reacts to this
                        // event, rather than here.
                        EventBus.getDefault().post(new PeopleRefreshEvent());
                    } else {
                        Logger.log(TAG, "get people failed " + response.getErrorMsg());
                    }
                    // Runs for every response that reaches this callback, successful or not, but
                    // not when the request throws.
                    LocationReporter.getInstance().startLocating(getContext());
                }, e -> {
                    e.printStackTrace();
                    setRefreshState(false);
                    Logger.log(TAG, "get people exception " + e.toString());
                }));
    }

    private void reqDeleteCareFor(PeopleModel model) {
        showProgressDialog();
        addSubscription(HttpHelper.getApiService().delCaredfor(PeopleReqParamUtil.delCaredfor(model.getId()))
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(response -> {
                    dismissProgressDialog();
                    if (response.success()) {
                        // The delete response carries both updated lists, so the cache is
                        // refreshed without a second fetch.
                        PeopleHelper.getInstance().savePeoples(response.getCareforList(), response.getGuardianList());
                        refreshPeoplesFromServer();
                    } else {
                        Logger.log(TAG, "delete care for people failed " + response.getErrorMsg());
                    }
                }, e -> {
                    dismissProgressDialog();
                    e.printStackTrace();
                    Logger.log(TAG, "delete care for people exception " + e.toString());
                }));
    }

    private void reqDeleteGuardian(PeopleModel model) {
        showProgressDialog();
        addSubscription(HttpHelper.getApiService().delGuardian(PeopleReqParamUtil.delGuardian(model.getId()))
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(response -> {
                    dismissProgressDialog();
                    if (response.success()) {
                        // Same flow as reqDeleteCareFor: save both returned lists, then rebuild
                        // from the cache.
                        PeopleHelper.getInstance().savePeoples(response.getCareforList(), response.getGuardianList());
                        refreshPeoplesFromServer();
                    } else {
                        Logger.log(TAG, "delete guardian failed " + response.getErrorMsg());
                    }
                }, e -> {
                    dismissProgressDialog();
                    e.printStackTrace();
                    Logger.log(TAG, "delete guardian exception " + e.toString());
                }));
    }

    private void setRefreshState(boolean refreshing) {
        // Returns silently after unbind has set the bound views to null, since response callbacks
        // can still call this.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(refreshing);
        }
    }

    private void sendSafetyBySelf(PeopleModel peopleModel) {
        showProgressDialog();
        // The greeting object held by the person is filled in place with this person as guardian
        // and the owner as the cared-for side before it is sent.
        PeacefulGreetingModel model = peopleModel.getPeacefulGreeting();
        model.setGuardianId(peopleModel.getId());
        model.setCareForId(
                DataModel.getInstance().getUserHelper().getOwnerUserId());
        model.setSecurityIncident(null);
        addSubscription(HttpHelper.getApiService().sayHiByGuardian(ReqParamUtil.getPeacefulGreetingParam(4, model))
                .compose(RxSchedulers.ioToMainTransformer())
                .subscribe(response -> {
                    dismissProgressDialog();
                    if (response.success()) {
                        // On success the list is fetched again and the cached SOS model is
                        // cleared, so later confirmation dialogs no longer show the SOS note.
                        reqPeopleList();
                        PeopleHelper.getInstance().setSosModel(null);
                        showToast(getString(R.string.send_success));
                    } else {
                        showToast(getString(R.string.send_failed));
                        Logger.log(TAG, "send safety by self " + response.getErrorMsg());
                    }
                }, e -> {
                    showToast(getString(R.string.send_failed));
                    dismissProgressDialog();
                    e.printStackTrace();
                }));
    }

    @Subscribe
    public void refreshListEvent(AcceptInviteEvent event) {
        reqPeopleList();
    }

    @Subscribe
    public void refreshPeopleList(RefreshPeopleList event) {
        reqPeopleList();
    }

    @Subscribe
    public void onPeopleListRefreshedEvent(PeopleRefreshEvent event) {
        // Rebuilds from the freshly saved cache and stops the spinner, whichever screen started
        // the fetch.
        refreshPeoplesFromServer();
        setRefreshState(false);
    }

    @Subscribe
    public void onLocationChangedEvent(LocationChangedEvent event) {
        // Only redraws the existing rows; the data list is not rebuilt.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this call the bound view fields are null, which setRefreshState checks for.
        unbinder.unbind();
    }
}
