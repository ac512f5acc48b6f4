/*
 * Binds three kinds of rows in a people list: the user's own entry (type 0), another person (type
 * 1) and an add button (type 2), each with a layout registered in the constructor. convert
 * switches on the item's type and fills in the name, the selection highlight, the avatar and a
 * status badge. For person rows the badge comes from a chain of checks in priority order: SOS,
 * relieved area, greeting reply and nearby incident. Clicks are not handled here.
 * addOnClickListener registers rl_people, rl_me and fl_add, so the owner's child-click listener
 * receives those taps.
 */
package com.zenmebex.swiftfinder.component.safety;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenmebex.base_model.PeopleHelper;
import com.zenmebex.base_model.bean.SosModel;
import com.zenmebex.base_model.model.PeopleModel;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.util.AvatarLoader;
import com.zenmebex.swiftfinder.util.CommonUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class SafetyPeopleAdapter extends BaseMultiItemQuickAdapter<MultiItemModel, BaseViewHolder> {
    private Context mContext;

    public SafetyPeopleAdapter(@Nullable List<MultiItemModel> data, Context context) {
        super(data);
        this.mContext = context;
        // These type numbers are the same values that convert switches on from
        // MultiItemModel.getItemType.
        addItemType(0, R.layout.item_me_safety);
        addItemType(1, R.layout.item_people_safety);
        addItemType(2, R.layout.item_add_people);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemModel item) {
        switch (item.getItemType()) {
            case 1:
                PeopleModel people = item.getPeople();
                helper.addOnClickListener(R.id.rl_people);
                // The alias wins unless it is null or empty. For example, alias "" with name "Ann"
                // shows "Ann".
                helper.setText(R.id.tv_name, TextUtils.isEmpty(people.getAlias()) ? people.getName() : people.getAlias());
                // Colour and background are set in both branches because rows are recycled;
                // setting only the selected state would leave a reused row highlighted.
                if (item.getPeople().isSelect()) {
                    helper.setTextColor(R.id.tv_name, ContextCompat.getColor(mContext, R.color.color_new));
                    RelativeLayout reRool = helper.getView(R.id.rl_people);
                    reRool.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shap_item_checked));
                } else {
                    helper.setTextColor(R.id.tv_name, ContextCompat.getColor(mContext, R.color.text_color1));
                    RelativeLayout reRool = helper.getView(R.id.rl_people);
                    reRool.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_common_4));
                }

                // Classify 7 hides the relationship line. Any other value shows it, formatted with
                // i_care_relationship from two CommonUtils lookups on classify.
                if (people.getClassify() == 7) {
                    helper.setGone(R.id.tv_relationship, false);
                } else {
                    helper.setGone(R.id.tv_relationship, true);
                    helper.setText(R.id.tv_relationship, mContext.getString(R.string.i_care_relationship,
                            CommonUtils.getStringOrEmpty(mContext, people.getClassify(), mContext.getString(R.string.me2)),
                            CommonUtils.getRelationshipText(mContext, people.getClassify())));
                }
                AvatarLoader.load(mContext, (CircleImageView) helper.getView(R.id.iv_image), item.getPeople());
                // An active SOS (sos_status 1) takes priority over every other badge. Each later
                // else-if runs only when all earlier ones fail, so a person who is outside every
                // relieved area and also has reply status 3 shows the relieved-area label.
                if (people.getSos() != null && people.getSos().getSos_status() == 1) {
                    helper.setVisible(R.id.iv_em_tag, true);
                    helper.setVisible(R.id.tv_safety_status, true);
                    helper.setText(R.id.tv_safety_status, "SOS");
                } else {
                    // When relieved areas exist, a null or empty list of areas the person is in
                    // shows a fixed status label. Being inside at least one area hides the badge,
                    // and the greeting and incident checks are skipped.
                    if (people.getHasRelievedArea()) {
                        if (people.getInRelievedAreaIdList() == null || people.getInRelievedAreaIdList().size() == 0) {
                            helper.setGone(R.id.iv_em_tag, true);
                            helper.setGone(R.id.tv_safety_status, true);
                            helper.setText(R.id.tv_safety_status, "安心区域外");
                        } else {
                            helper.setGone(R.id.iv_em_tag, false);
                            helper.setGone(R.id.tv_safety_status, false);
                        }
                    } else if (people.getPeacefulGreeting() != null && people.getPeacefulGreeting().getReplyStatus() == 3) {
                        helper.setGone(R.id.iv_em_tag, true);
                        helper.setGone(R.id.tv_safety_status, true);
                        helper.setText(R.id.tv_safety_status, "平安问候预期");
                    } else if (CommonUtils.findNearbyShooting(mContext, people.getLocation()) != null) {
                        helper.setGone(R.id.iv_em_tag, true);
                        helper.setGone(R.id.tv_safety_status, true);
                        helper.setText(R.id.tv_safety_status, "附近突发事件");
                    } else {
                        helper.setGone(R.id.iv_em_tag, false);
                        helper.setGone(R.id.tv_safety_status, false);
                    }
                }
                break;
            case 0:
                // The own row reads its selection from the item's PeopleModel but takes its SOS
                // badge from the shared PeopleHelper model.
                if (item.getPeople().isSelect()) {
                    helper.setTextColor(R.id.tv_name, ContextCompat.getColor(mContext, R.color.color_new));
                    RelativeLayout reRool = helper.getView(R.id.rl_me);
                    reRool.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shap_item_checked));
                } else {
                    helper.setTextColor(R.id.tv_name, ContextCompat.getColor(mContext, R.color.text_color1));
                    RelativeLayout reRool = helper.getView(R.id.rl_me);
                    reRool.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_common_4));
                }


                SosModel sosModel = PeopleHelper.getInstance().getSosModel();
                if (sosModel != null && sosModel.getSos_status() == 1) {
                    helper.setGone(R.id.iv_em_tag, true);
                    helper.setGone(R.id.tv_safety_status, true);
                    helper.setText(R.id.tv_safety_status, "SOS");
                } else {
                    helper.setGone(R.id.iv_em_tag, false);
                    helper.setGone(R.id.tv_safety_status, false);
                }

                // For this row the name always comes from the people_me string, whatever the
                // item's PeopleModel holds.
                helper.setText(R.id.tv_name, R.string.people_me).addOnClickListener(R.id.rl_me);
                AvatarLoader.load(mContext, (CircleImageView) helper.getView(R.id.iv_image), item.getPeople());
                break;
            case 2:
                // The add row only forwards taps on fl_add to the child-click listener.
                helper.addOnClickListener(R.id.fl_add);
                break;
            default:
        }
    }
}
