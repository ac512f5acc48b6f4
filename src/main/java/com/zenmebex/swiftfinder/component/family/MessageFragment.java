/*
 * Shows the user's messages in a pull-to-refresh list with a header row for each day, paged by the
 * creation time of the oldest message loaded. reqMsg loads a first page when the view is created
 * and on each pull, and reqLoadMore appends pages when the adapter asks. Both pass the response
 * through getFormatMsgModel, which sorts, adds day headers, moves the paging cursor and collects
 * ids, and then setData updates the adapter. Tapping a message parses its JSON content and opens
 * SayHiNeighbourhoodActivity at a location chosen by message type. When the view is destroyed, the
 * collected ids are sent to be marked read and the returned unread count is posted on EventBus.
 */
package com.zenmebex.swiftfinder.component.family;

import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.zenmebex.base_ble.util.DateFormatter;
import com.zenmebex.base_core.util.JsonUtil;
import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_model.HttpHelper;
import com.zenmebex.base_model.PeoplePermissionModel;
import com.zenmebex.base_model.bean.SFLocationBean;
import com.zenmebex.base_model.event.UnReadMsgCountEvent;
import com.zenmebex.base_model.model.MsgContentModel;
import com.zenmebex.base_model.model.MsgModel;
import com.zenmebex.base_model.util.PeopleReqParamUtil;
import com.zenmebex.base_model.util.PlaceReqParamUtil;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseFragment;
import com.zenmebex.swiftfinder.component.SayHiNeighbourhoodActivity;
import com.zenmebex.swiftfinder.component.family.adapter.MessageAdapter;
import com.zenmebex.swiftfinder.component.family.model.MessageMultiItemModel;
import com.zenmebex.swiftfinder.util.RxSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class MessageFragment extends BaseFragment {
    private static final String TAG = "MessageFragment";
    @BindView(R.id.rv_msg)
    RecyclerView    rvMsg;
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout    swipeRefreshLayout;
    Unbinder     unbinder;
    private MessageAdapter mAdapter;
    /**
     * Ids of every message formatted since the fragment was created; a refresh adds to it without
     * clearing it, and markMsgRead sends the whole set.
     */
    private Set<String> msgIds = new HashSet<>();
    /**
     * Creation time of the oldest message on the last page formatted, used by reqLoadMore as its
     * paging cursor; an empty page sets it to 0.
     */
    private long  mLastMsgTime;
    /**
     * Day headers already shown in the list. It is cleared when a first page arrives.
     */
    private List<String> mDayTitles = new ArrayList<>();

    public static MessageFragment newInstance() {
        return new MessageFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_msg, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        initAdapter();
        // reqMsg always replaces the list, so both a pull and the initial load request with time
        // 0.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            reqMsg(0);
        });
        // The spinner is switched on here by hand because the refresh listener only runs on a user
        // pull; reqMsg's callbacks switch it off.
        swipeRefreshLayout.setRefreshing(true);
        reqMsg(0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // This can run after unbind because it touches no views; the result is reported only
        // through the log or EventBus.
        markMsgRead();
    }

    private void markMsgRead() {
        HttpHelper.getApiService().markMsgRead(PeopleReqParamUtil.getMsgParam(msgIds))
                .compose(RxSchedulers.ioToMainTransformer()).subscribe(response -> {
            if (!response.success()) {
                Logger.error(TAG, "mark msg read failed " + response.getErrorMsg());
            } else {
                EventBus.getDefault().post(new UnReadMsgCountEvent(response.getUnReadMsgNum()));
            }
        }, Throwable::printStackTrace);
    }

    /**
     * A refresh replaces the adapter data, even with null or an empty list, while a load-more page
     * appends only when it has items.
     */
    private void setData(boolean isRefresh, List<MessageMultiItemModel> data) {
        int size = data == null ? 0 : data.size();
        if (isRefresh) {
            mAdapter.setNewData(data);
        } else {
            if (size > 0) {
                mAdapter.addData(data);
            }
        }

        // An empty page ends paging; passing isRefresh as loadMoreEnd's flag hides the end footer
        // after an empty refresh but shows it after an empty later page.
        if (size == 0 ) {
            mAdapter.loadMoreEnd(isRefresh);
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    private void initAdapter() {
        rvMsg.setLayoutManager(new LinearLayoutManager(getContext()));

        mAdapter = new MessageAdapter(new ArrayList<>());
        mAdapter.bindToRecyclerView(rvMsg);
        // Load-more calls reqLoadMore when the list is scrolled to its end; reqMsg turns it off
        // while a refresh is in flight.
        mAdapter.setOnLoadMoreListener(this::reqLoadMore, rvMsg);
        rvMsg.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes adapter data, which includes header rows; those are built
                // without setPlacesModel, and onMsgClick returns on a null model.
                MessageMultiItemModel messageMultiItemModel = (MessageMultiItemModel) adapter.getData().get(position);
                onMsgClick(messageMultiItemModel.getPlacesModel());
            }
        });
    }

    private void onMsgClick(MsgModel placesModel) {
        if (placesModel == null) {
            return;
        }
        // If the message content parses to null, the tap does nothing.
        MsgContentModel contentModel = (MsgContentModel) JsonUtil.fromJson(placesModel.getMessageContent(), MsgContentModel.class);
        if (contentModel == null) {
            return;
        }
        // open the location page for the message type, subject to the person's permissions
        switch (placesModel.getMessageType()) {
            // Types 21 and 23 both need the person's lost-location permission; 21 opens at the
            // cared-for location with the reward text, 23 at the person's own location without it.
            case 21:
                if (PeoplePermissionModel.getPermission(contentModel.getPeople().getPermission()).isSendLocationWhenLost()) {
                    openSayHiNhActivity(contentModel, contentModel.getCared_for_location(), true);
                }
                break;
            case 23:
                if (PeoplePermissionModel.getPermission(contentModel.getPeople().getPermission()).isSendLocationWhenLost()) {
                    openSayHiNhActivity(contentModel, contentModel.getPeople().getLocation(), false);
                }
                break;
            // Type 25 skips the permission check and opens at the SOS location once people, sos
            // and its location are all present.
            case 25://SOS求助
                if (contentModel.getPeople() != null && contentModel.getPeople().getSos() != null
                        && contentModel.getPeople().getSos().getLocation() != null) {
                    openSayHiNhActivity(contentModel, contentModel.getPeople().getSos().getLocation(), false);
                }
                break;
            // Type 27 opens with no permission check and shows both the reward text and the
            // incident info.
            case 27:
                openShootingActivity(contentModel, contentModel.getPeople().getLocation(), true, true);
                break;
            case 28:
                // Types 28 and 29 need the incident-nearby permission and differ only in whether
                // the incident info is shown.
                if (PeoplePermissionModel.getPermission(contentModel.getPeople().getPermission())
                        .isSendLocationWhenIncidentNearby()) {
                    openShootingActivity(contentModel, contentModel.getPeople().getLocation(), false, true);
                }
                break;
            case 29:
                if (PeoplePermissionModel.getPermission(contentModel.getPeople().getPermission())
                        .isSendLocationWhenIncidentNearby()) {
                    openShootingActivity(contentModel, contentModel.getPeople().getLocation(), false, false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Nothing opens when location is null; otherwise its fields are copied into an android
     * Location with an empty provider name, passed as the person's last position.
     */
    private void openSayHiNhActivity(MsgContentModel contentModel, SFLocationBean location, boolean isShowRewardTv) {
        if (location != null) {
            Location lastLocation = new Location("");
            lastLocation.setLatitude(location.getLa());
            lastLocation.setLongitude(location.getLo());
            lastLocation.setTime(location.getTimestamp());
            SayHiNeighbourhoodActivity.open(getContext(), contentModel.getPeople(),
                    lastLocation, isShowRewardTv);
        }
    }

    /**
     * Same conversion as openSayHiNhActivity, but goes through openByShooting, which also gets the
     * message's incident info and whether to show it.
     */
    private void openShootingActivity(MsgContentModel contentModel, SFLocationBean location, boolean isShowRewardTv,
                                      boolean showIncidentInfo) {
        if (location != null) {
            Location lastLocation = new Location("");
            lastLocation.setLatitude(location.getLa());
            lastLocation.setLongitude(location.getLo());
            lastLocation.setTime(location.getTimestamp());
            SayHiNeighbourhoodActivity.openByShooting(getContext(), contentModel.getPeople(),
                    lastLocation, isShowRewardTv, contentModel.getIncidentInfo(), showIncidentInfo);
        }
    }

    /**
     * Turns one response page into adapter rows (type 0 for a day header, type 1 for a message),
     * and as side effects moves mLastMsgTime and adds to msgIds.
     */
    private List<MessageMultiItemModel> getFormatMsgModel(List<MsgModel> placesModels) {
        // This is mDayTitles itself, not a copy, so days recorded here stay known to the next
        // load-more page.
        List<String> titles = mDayTitles;
        Set<MsgModel> msgSet ;
        if (placesModels == null || placesModels.size() <= 0) {
            msgSet = new HashSet<>();
        } else {
            // The HashSet drops entries equal under MsgModel's equals and loses the server's
            // order, which is why the list is sorted again below.
            msgSet = new HashSet<>(placesModels);
        }
        List<MsgModel> finalMsgList = new ArrayList<>(msgSet);
        Collections.sort(finalMsgList, new MsgComparator());
        if (finalMsgList.size() == 0) {
            mLastMsgTime = 0;
        } else {
            // After the newest-first sort the last entry is the oldest; for times 300, 100 and 200
            // the order becomes 300, 200, 100 and the cursor becomes 100.
            mLastMsgTime = finalMsgList.get(finalMsgList.size() - 1).getCreateTime();
        }
        List<MessageMultiItemModel> data = new ArrayList<>();
        for (MsgModel pm : finalMsgList) {
            msgIds.add(pm.getMessageId());
            // A header is added only for a day not yet in titles, so when a load-more page starts
            // on the last day already shown, its messages continue under the existing header.
            String monthDay = DateFormatter.format(pm.getCreateTime(), getString(R.string.date_formate_month_day));
            //一天只添加一次
            if (!titles.contains(monthDay)) {
                // day header item
                MessageMultiItemModel title = new MessageMultiItemModel(0);
                title.setDay(monthDay);
                titles.add(monthDay);
                data.add(title);
            }
            // message item
            MessageMultiItemModel message = new MessageMultiItemModel(1);
            message.setPlacesModel(pm);
            data.add(message);
        }
        return data;
    }


    private void reqMsg(long time) {
        // Load-more stays off while the first page is requested, so an older page cannot be
        // appended to a list that is about to be replaced; every callback switches it back on.
        mAdapter.setEnableLoadMore(false);
        HttpHelper.getApiService().getMsg(PlaceReqParamUtil.getMsgParam(time)).compose(RxSchedulers.ioToMainTransformer()).subscribe(response -> {
            if (response.success()) {
                // Clearing first lets the replaced list get its headers again; without it, any day
                // shown before the refresh would have no header.
                mDayTitles.clear();
                setData(true, getFormatMsgModel(response.getMsgList()));
                mAdapter.setEnableLoadMore(true);
                // unbind sets swipeRefreshLayout to null, so a response that arrives after
                // onDestroyView must skip it.
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            } else {
                mAdapter.setEnableLoadMore(true);
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                Logger.error(TAG, "get message failed " + response.getErrorMsg());
            }
        }, throwable -> {
            mAdapter.setEnableLoadMore(true);
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
            throwable.printStackTrace();
        });
    }

    private void reqLoadMore() {
        // Requests messages from mLastMsgTime, the oldest creation time shown so far.
        HttpHelper.getApiService().getMsg(PlaceReqParamUtil.getMsgParam(mLastMsgTime)).compose(RxSchedulers.ioToMainTransformer()).subscribe(response -> {
            if (response.success()) {
                setData(false, getFormatMsgModel(response.getMsgList()));
                mAdapter.setEnableLoadMore(true);
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            } else {
                // Marking the load as failed, not ended, leaves paging open for another attempt.
                mAdapter.loadMoreFail();
                Logger.error(TAG, "get message failed " + response.getErrorMsg());
            }
        }, throwable -> {
            mAdapter.loadMoreFail();
            throwable.printStackTrace();
        });
    }


    /**
     * Sorts by createTime, newest first: compare returns 1 when rhs is newer, which places rhs
     * before lhs; equal times return 0.
     */
    private static class MsgComparator implements Comparator<MsgModel> {

        @Override
        public int compare(MsgModel lhs, MsgModel rhs) {
            if (rhs.getCreateTime() - lhs.getCreateTime() > 0) {
                return 1;
            } else if (rhs.getCreateTime() - lhs.getCreateTime() < 0) {
                return -1;
            } else {
                return 0;
            }
        }
    }
    
}
