/*
 * Binds a list of people shown as caring for the user. A type 0 header shows the count given at
 * construction. Each type 1 row shows the alias or name, an optional relationship line, the avatar
 * and a send-safety button. That button's visibility follows the person's PeacefulGreeting reply
 * state. Tapping a row opens UpdatePermissionActivity. Tapping the send button calls the listener
 * set through setOnSendSafteyListener, which must be set before any tap because it is invoked
 * without a null check.
 */
package com.zenmebex.swiftfinder.component.safety;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenmebex.base_model.model.PeacefulGreetingModel;
import com.zenmebex.base_model.model.PeopleModel;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.component.family.UpdatePermissionActivity;
import com.zenmebex.swiftfinder.util.CommonUtils;

import java.util.List;

public class GuardianAdapter extends BaseMultiItemQuickAdapter<GuardianItemModel, BaseViewHolder> {

    private Context mContext;
    /**
     * Fixed at construction; the header keeps this number even if the list data later changes.
     */
    private int mCount;
    private OnSendSafteyListener mSendSafteyListener;

    public GuardianAdapter(@Nullable List<GuardianItemModel> data, Context context, int count) {
        super(data);
        mContext = context;
        mCount = count;
        addItemType(0, R.layout.item_carefor_me_header);
        addItemType(1, R.layout.item_safety_guardian);
    }

    @Override
    protected void convert(BaseViewHolder helper, GuardianItemModel item) {
        switch (item.getItemType()) {
            case 0:
                helper.setText(R.id.tv_header, mContext.getString(R.string.carefor_me, mCount));
                break;
            case 1:
                // The alias is preferred whenever it is non-empty; otherwise the person's name is
                // shown.
                helper.setText(R.id.tv_name, TextUtils.isEmpty(item.getPeople().getAlias()) ?
                        item.getPeople().getName() : item.getPeople().getAlias());
                // A classify value of 7 hides the relationship line. Any other value shows it,
                // built from the classify text (with "me2" as the fallback) and its reverse
                // relationship.
                if (item.getPeople().getClassify() == 7) {
                    helper.setGone(R.id.tv_relationship, false);
                } else {
                    helper.setGone(R.id.tv_relationship, true);
                    helper.setText(R.id.tv_relationship, mContext.getString(R.string.i_care_relationship, CommonUtils.getStringOrEmpty(mContext, item.getPeople().getClassify(), mContext.getString(R.string.me2)), CommonUtils.getReverseRelationshipText(mContext, item.getPeople().getClassify())));
                }
                // The same icon serves as both placeholder and error image, so a missing avatar
                // looks like a loading one.
                Glide.with(mContext).load(item.getPeople().getAvatar()).placeholder(R.drawable.ic_settings_login).error(R.drawable.ic_settings_login).into((ImageView) helper.getView(R.id.iv_image));
                helper.getView(R.id.rl_people).setOnClickListener(view -> UpdatePermissionActivity.open(mContext, item.getPeople(), true));
                // The send button stays hidden while the reply status is 2 and the auto-remind interval has not passed
                if (item.getPeople().getPeacefulGreeting() != null) {
                    TextView sendsafety = helper.getView(R.id.tv_send_safety);
                    PeacefulGreetingModel pgm = item.getPeople().getPeacefulGreeting();
                    // Example: status 2, reply at T, auto-remind interval 3,600,000 ms. Before
                    // T+1h the button is gone; from T+1h on it is visible with the status icon.
                    if (pgm.getReplyStatus() == 2) {
                        if ((System.currentTimeMillis() - pgm.getReplyTimeTs()) >= pgm.getAutoRemindSayHiTs()) {
                            helper.setGone(R.id.tv_send_safety, true);
                            sendsafety.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, CommonUtils.getReplyStatusSmallIcon(item.getPeople().getPeacefulGreeting().getReplyStatus())), null, null, null);
                        } else {
                            helper.setGone(R.id.tv_send_safety, false);
                        }
                    } else {
                        // Any reply status other than 2 shows the button immediately, with the
                        // small icon for that status.
                        helper.setGone(R.id.tv_send_safety, true);
                        sendsafety.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, CommonUtils.getReplyStatusSmallIcon(item.getPeople().getPeacefulGreeting().getReplyStatus())), null, null, null);
                    }
                } else {
                    // With no greeting at all, the send button is hidden.
                    helper.setGone(R.id.tv_send_safety, false);
                }
                // The click handler is attached even when the button is gone, so it is ready if a
                // later bind makes it visible.
                helper.getView(R.id.tv_send_safety).setOnClickListener(view -> mSendSafteyListener.onSendSafetyListener(item.getPeople()));
                break;
            default:
                break;
        }
    }


    /**
     * Holds a single listener; each call replaces the previous one.
     */
    public void setOnSendSafteyListener(OnSendSafteyListener listener) {
        this.mSendSafteyListener = listener;
    }

    public interface OnSendSafteyListener {
        void onSendSafetyListener(PeopleModel people);
    }
}
