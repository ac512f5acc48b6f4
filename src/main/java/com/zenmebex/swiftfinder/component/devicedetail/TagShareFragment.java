/*
 * Lists the accounts a tag is shared with, or its owners when the current user is a sharee, and
 * lets an owner add or remove shares. initView builds the screen from the locally stored object
 * profile, and a QueryObjectEvent rebuilds it the same way. queryObject asks the server for the
 * object, but because isFirstInit starts true, the first visibility or resume skips that request
 * and only later ones send it. Removing a share calls the cross-delete API; only after the server
 * reports success does it edit the local list and rebuild.
 */
package com.zenmebex.swiftfinder.component.devicedetail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_model.DataModel;
import com.zenmebex.base_model.HttpHelper;
import com.zenmebex.base_model.bean.AccountListBean;
import com.zenmebex.base_model.database.SFObjectProfile;
import com.zenmebex.base_model.event.QueryObjectEvent;
import com.zenmebex.base_model.util.ReqParamUtil;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseFragment;
import com.zenmebex.swiftfinder.base.BaseView;
import com.zenmebex.swiftfinder.component.share.SharedAdapter;
import com.zenmebex.swiftfinder.component.share.TagShareActivity;
import com.zenmebex.swiftfinder.util.EventTracker;
import com.zenmebex.swiftfinder.util.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class TagShareFragment extends BaseFragment implements BaseView {

    private static final String TAG = "TagShareFragment";

    @BindView(R.id.tv_share_title)
    TextView tvShareTitle;
    @BindView(R.id.iv_add_share)
    ImageView ivAddShare;
    @BindView(R.id.rv_shared_name)
    RecyclerView rvSharedName;
    @BindView(R.id.ll_recyclerview_holder)
    RelativeLayout llRecyclerviewHolder;
    @BindView(R.id.tv_share_object)
    TextView tvShareObject;
    @BindView(R.id.tv)
    TextView tv;
    Unbinder unbinder;
    private String mDeviceId;
    private SharedAdapter mAdapter;
    /**
     * Never null once initView has run, because missing lists from the profile are replaced with
     * empty ones.
     */
    private List<AccountListBean> ownerAccountList;
    private List<AccountListBean> sharedAccountList;
    private SFObjectProfile sfObjectProfile;
    /**
     * The first setUserVisibleHint(true) or resumeView skips the query and sets this to false;
     * every later call queries.
     */
    private boolean isFirstInit = true;

    public static TagShareFragment newInstance(String deviceId) {
        Bundle bundle = new Bundle();
        bundle.putString("device_id", deviceId);
        TagShareFragment fragment = new TagShareFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share_tag, container, false);
        // Must be read before initView, which looks up the profile by this id.
        mDeviceId = getArguments().getString("device_id");
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only a true hint triggers the query; becoming hidden does nothing.
        if (isVisibleToUser) {
            queryObject();
            isFirstInit = false;
        }
    }

    @Override
    protected void resumeView() {
        super.resumeView();
        queryObject();
        isFirstInit = false;
    }

    private void initView() {
        sfObjectProfile = DataModel.getInstance().getSfObjectHelper().getSFObjectById(mDeviceId);
        sharedAccountList = sfObjectProfile.getShared_account_list();
        ownerAccountList = sfObjectProfile.getOwner_account_list();
        if (sharedAccountList == null) {
            sharedAccountList = new ArrayList<>();
        }
        if (ownerAccountList == null) {
            ownerAccountList = new ArrayList<>();
        }
        boolean isSharee = sfObjectProfile.isSharee();
        //if isSharee is true, it means that the objectprofile is shared by a owner
        // if isSharee is false, it means that you are the owner of this object.
        if (isSharee) {
            tvShareTitle.setText(R.string.share_owner);
            ivAddShare.setVisibility(View.GONE);
            if (!ownerAccountList.isEmpty()) {
                llRecyclerviewHolder.setVisibility(View.GONE);
            }
        } else {
            ivAddShare.setVisibility(View.VISIBLE);
            // For an owner, the holder shows only while nobody is shared with, and hides once at
            // least one share exists.
            if (!sharedAccountList.isEmpty()) {
                llRecyclerviewHolder.setVisibility(View.GONE);
            } else {
                llRecyclerviewHolder.setVisibility(View.VISIBLE);
            }
        }
        // A sharee's adapter gets the owner list and an owner's adapter gets the shared list. Each
        // initView call makes a new adapter and listener, replacing the old ones.
        mAdapter = new SharedAdapter(isSharee ? ownerAccountList : sharedAccountList, isSharee);
        // A tap first asks for confirmation, naming the object and the account at that position in
        // sharedAccountList. Only the positive button passes that same position to unShare.
        mAdapter.setOnItemClickListener(position -> new AlertDialog.Builder(getActivity())
                .setTitle(R.string.reminder)
                .setMessage(getString(R.string.delete_sharee_reminder, sfObjectProfile
                        .getObjectName(), sharedAccountList.get(position).getName()))
                .setPositiveButton(R.string.okay, (dialog, which) -> unShare(position)).setNegativeButton(R.string.cancel, null)
                .show());
        rvSharedName.setLayoutManager(new LinearLayoutManager(mActivity));
        rvSharedName.setAdapter(mAdapter);

    }

    /**
     * Removes one share by position. The request carries a one-element id list, and a progress
     * dialog covers the call. For example, with shares [A, B] and position 1, B's id is sent, and
     * on success the list becomes [A] before initView redraws.
     */
    private void unShare(int position) {
        EventTracker.track("click_status", "TagShareFragment", "unshare");
        List<String> accountIds = new ArrayList<>();
        accountIds.add(sharedAccountList.get(position).getId());
        showProgressDialog();
        HttpHelper.getApiService().crossDelete(ReqParamUtil.getCrossDeleteParam(mDeviceId,
                accountIds)).compose(RxSchedulers.ioToMainTransformer()).subscribe(crossDeleteResponse -> {
            dismissProgressDialog();
            if (crossDeleteResponse.success()) {
                // Removes by index, so position must still match the list the dialog was built
                // from.
                sharedAccountList.remove(position);
                // Writes the shortened list back to the profile, because initView reloads the
                // lists from the profile before rebuilding the adapter.
                sfObjectProfile.setShared_account_list(sharedAccountList);
                initView();
            }
        }, throwable -> {
            // On failure the list is left unchanged and only a log line is written.
            dismissProgressDialog();
            Logger.e(TAG, "unShare failed " + throwable.toString());
        });
    }

    private void queryObject() {
        if (isFirstInit) {
            return;
        }
        // Results are not applied here. A successful response calls doNext, and failures, whether
        // returned by the server or thrown, are only logged.
        HttpHelper.getApiService().queryObject(ReqParamUtil.getQueryObjectParam(mDeviceId))
                .compose(RxSchedulers.ioToMainTransformer()).subscribe(response -> {
            if (response.success()) {
                response.doNext();
            } else {
                Logger.e(TAG, "query failed " + response.getErrorMsg());
            }
        }, throwable -> {
            Logger.e(TAG, "query failed " + throwable.toString());
        });
    }

    /**
     * Both listed ids lead to the same handler, which opens the share screen for this device.
     */
    @OnClick({2131297443, 2131296582})
    public void onShareClick() {
        EventTracker.track("click_status", "TagShareFragment", "addShare");
        TagShareActivity.open(getActivity(), mDeviceId);
    }

    /**
     * Rebuilds the whole screen from the stored profile. With no thread mode it runs on the
     * posting thread, and because initView touches views, the event must be posted from the main
     * thread.
     */
    @Subscribe
    public void onQueryObjectEvent(QueryObjectEvent event) {
        initView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the binding made in onCreateView; the bound view fields are null afterwards.
        unbinder.unbind();
    }

}
