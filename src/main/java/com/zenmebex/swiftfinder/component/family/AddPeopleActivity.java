/*
 * Screen for creating a care invite. The user picks a relationship from a flow-laid list, sets six
 * permission switches and taps Next to request an invite code from the server. initData reads the
 * preselected value from the intent, marks one row selected and binds the adapter. refreshList
 * moves the selection when a row is tapped. reqGetInviteCode packs the switch states into one
 * permission int, sends it with relationshipType, and then opens either the profile editor or the
 * invite code screen. Choosing the "no" radio button opens NoPhoneActivity.
 */
package com.zenmebex.swiftfinder.component.family;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenmebex.base_core.widget.TitleBar;
import com.zenmebex.base_core.log.Logger;
import com.zenmebex.base_model.DataModel;
import com.zenmebex.base_model.HttpHelper;
import com.zenmebex.base_model.PeoplePermissionModel;
import com.zenmebex.base_model.util.PeopleReqParamUtil;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.base.BaseActivity;
import com.zenmebex.swiftfinder.component.EditProfileActivity;
import com.zenmebex.swiftfinder.component.drive.flowlayout.SpacesItemDecoration;
import com.zenmebex.swiftfinder.component.family.model.NoPhoneActivity;
import com.zenmebex.swiftfinder.component.family.model.RelationshipModel;
import com.zenmebex.swiftfinder.setting.AppConfigManager2;
import com.zenmebex.swiftfinder.util.EventTracker;
import com.zenmebex.swiftfinder.util.RxSchedulers;
import com.xiaofeng.flowlayoutmanager.Alignment;
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager;

import java.util.List;

public class AddPeopleActivity extends BaseActivity {
  private static final String TAG = "AddPeopleActivity";
  /**
   * Starts as the intent value, which initList treats as a list position. After a tap it holds the
   * selected model's key. Whichever value it holds is what reqGetInviteCode sends.
   */
  private int relationshipType;
  @BindView(R.id.recyclerview)
  RecyclerView recyclerview;
  private List<RelationshipModel> relationships;
  private RelationshipAdapter mAdapter;
  @BindView(R.id.rg_have_phone)
  RadioGroup rb;
  @BindView(R.id.switch_sos)
  SwitchCompat switchSos;
  @BindView(R.id.switch_send_when_lost)
  SwitchCompat switchSendWhenLost;
  @BindView(R.id.switch_send_when_shoot)
  SwitchCompat switchSendWhenShoot;
  @BindView(R.id.switch_notification)
  SwitchCompat switchNotification;
  @BindView(R.id.switch_current_location)
  SwitchCompat switchCurrentLocation;
  @BindView(R.id.switch_safety_zone_outside_current_location)
  SwitchCompat switchSafetyZoneOutsideCurrentLocation;

  /**
   * The caller's id is stored under "relationship_type", the key initData reads back.
   */
  public static void open(Context context, int monitoredSubjectId) {
    Intent intent = new Intent(context, AddPeopleActivity.class);
    intent.putExtra("relationship_type", monitoredSubjectId);
    context.startActivity(intent);
  }

  @Override
  protected void initTitle() {
    AddPeopleActivity activity = this;
    new TitleBar.TitleBarBuilder(this)
        .setTitle(getString(R.string.add_a_people))
        .setLeftIcon("&#xe911;")
        .setRightText(getString(R.string.next))
        .setRightClickListener((v) -> {
          EventTracker.logEvent("click_status", TAG, "createCareforInviteCode");
          activity.reqGetInviteCode();
        })
        .build();
  }

  @Override
  protected void initView() {

  }

  @Override
  protected void initData() {
    // Without the extra, the default of 0 selects the first relationship.
    relationshipType = getIntent().getIntExtra("relationship_type", 0);
    // The select flags set below are written onto the models this call returns.
    relationships = AppConfigManager2.getInstance().getRelationships();
    initList(relationshipType);
    FlowLayoutManager manager = new FlowLayoutManager();
    manager.setAutoMeasureEnabled(true);
    manager.setAlignment(Alignment.LEFT);
    recyclerview.setLayoutManager(manager);
    recyclerview.addItemDecoration(new SpacesItemDecoration(16));
    mAdapter = new RelationshipAdapter(R.layout.item_relationship, relationships);
    mAdapter.bindToRecyclerView(recyclerview);
    // Child clicks come from the addOnClickListener call on tv_relationship in convert, and
    // position is the tapped row's adapter position.
    recyclerview.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemChildClickListener() {
      @Override
      public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        refreshList(position);
      }
    });
    AddPeopleActivity activity = this;
    rb.setOnCheckedChangeListener((group, checkedId) -> {
      // Only the "no" choice acts here; other checked ids are ignored.
      if (checkedId == R.id.rb_no) {
        EventTracker.logEvent("click_status", TAG, "noSmartphoneButtonTapped");
        NoPhoneActivity.open(activity);
      }
    });
  }

  /**
   * Marks one row selected when relationshipType is between 0 and size - 1. For example, 2 with
   * five items selects item 2 and clears the rest. A value outside that range leaves nothing
   * selected.
   */
  private void initList(int relationshipType) {
    for (int index = 0; index < relationships.size(); index++) {
      if (index == relationshipType) {
        relationships.get(index).setSelect(true);
      } else {
        relationships.get(index).setSelect(false);
      }
    }
  }

  private void refreshList(int selectPosition) {
    for (int index = 0; index < relationships.size(); index++) {
      if (index == selectPosition) {
        relationships.get(index).setSelect(true);
      } else {
        relationships.get(index).setSelect(false);
      }
    }
    // The model's key, not the tapped position, becomes the value sent to the server.
    relationshipType = relationships.get(selectPosition).getKey();
    // Passing the same list back redraws every row, so both the old and new selection update.
    mAdapter.setNewData(relationships);
    EventTracker.logEventWithValue("click_status", TAG, "selectCareforRelationship", relationshipType + "");
  }

  private void reqGetInviteCode() {
    // Avatar and alias are read before the request so the callback can decide where to go.
    final String avatar = DataModel.getInstance().getUserHelper().getUserInfo().getAvatar();
    final String nick = DataModel.getInstance().getUserHelper().getUserInfo().getAlias();
    // The loading indicator is hidden in both the success and the error callbacks.
    showLoading();
    PeoplePermissionModel.PermissionModel model = new PeoplePermissionModel.PermissionModel();
    model.setSendLocationWhenSOS(switchSos.isChecked());
    model.setSendLocationWhenLost(switchSendWhenLost.isChecked());
    model.setSendLocationWhenIncidentNearby(switchSendWhenShoot.isChecked());
    model.setViewCurrentLocation(switchCurrentLocation.isChecked());
    model.setArriveOrLeaveNotification(switchNotification.isChecked());
    model.setSafetyZoneOutsideCurrentLocation(switchSafetyZoneOutsideCurrentLocation.isChecked());
    // PeoplePermissionModel.setPermission turns the six flags into the single int the request
    // takes.
    int permission = PeoplePermissionModel.setPermission(model);
    AddPeopleActivity activity = this;
    HttpHelper.getApiService().createCareInviteCode(PeopleReqParamUtil.createCareInviteCode(relationshipType, permission)).compose(
        RxSchedulers.ioToMainTransformer()).subscribe(response -> {
      activity.hideLoading();
      boolean success = response.success();
      if (success) {
        if (TextUtils.isEmpty(avatar) || TextUtils.isEmpty(nick)) {
          // profile incomplete: ask the user to fill it in first
          EditProfileActivity.open(activity, relationshipType, response.getVerification_code());
        } else {
          // Only this branch finishes the activity. The edit profile path leaves this screen on
          // the back stack.
          GetInviteCodeActivity.open(activity, relationshipType, response.getVerification_code());
          activity.finish();
        }
      } else {
        // A failed response writes only a log entry, with the loading indicator already hidden.
        Logger.error(TAG, "get invite code failed " + response.getErrorMsg());
      }
    }, throwable -> {
      activity.hideLoading();
      throwable.printStackTrace();
      Logger.error(TAG, "get invite code exception " + throwable.toString());
    });
  }

  @Override
  protected int getContentView() {
    return R.layout.activity_add_people;
  }

  /**
   * Selected rows get the sub-category background and white text, and other rows the category
   * background and bg_color15 text. It also registers the child click that drives refreshList.
   */
  private class RelationshipAdapter extends BaseQuickAdapter<RelationshipModel, BaseViewHolder> {

    RelationshipAdapter(int layoutResId, @Nullable List<RelationshipModel> data) {
      super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RelationshipModel item) {
      helper.setText(R.id.tv_relationship, item.getName())
          .setBackgroundRes(R.id.tv_relationship, item.isSelect() ? R.drawable.bg_drive_sub_category : R.drawable.bg_drive_category)
          .setTextColor(R.id.tv_relationship, item.isSelect() ? getResources().getColor(R.color.white) : getResources().getColor(R.color.bg_color15))
          .addOnClickListener(R.id.tv_relationship);
    }
  }

}
