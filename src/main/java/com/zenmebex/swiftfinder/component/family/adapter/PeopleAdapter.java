/*
 * Binds a mixed list of family entries to rows, choosing the layout from each item's integer type:
 * the headers (0 and 3), the user's own row (6), people the user cares for (1), people who care
 * for the user (4), and suggestion placeholders (2 and 5). One switch in convert fills each row
 * from the item's PeopleModel or DefaultPeopleModel, and reads shared state from the PeopleHelper
 * and LocationHelper singletons. Header add buttons and close icons are registered as child clicks
 * for the host's listener. Row taps open activities directly, while delete and send-safety taps go
 * to the callbacks set through the two setters. Type 1 rows also start an address lookup whose
 * result is applied only if the row's tag still holds the same model.
 */
package com.zenmebex.swiftfinder.component.family.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenmebex.base_ble.util.TimeUtil;
import com.zenmebex.base_core.util.JsonUtil;
import com.zenmebex.base_model.PeopleHelper;
import com.zenmebex.base_model.model.PeacefulGreetingModel;
import com.zenmebex.base_model.model.PeopleModel;
import com.zenmebex.base_model.model.PhoneModel;
import com.zenmebex.base_model.util.LocalLatLng;
import com.zenmebex.map.LocationHelper;
import com.zenmebex.map.MapUtil;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.component.family.AcceptInviteActivity;
import com.zenmebex.swiftfinder.component.family.AddPeopleActivity;
import com.zenmebex.swiftfinder.component.family.PeopleDetailActivity;
import com.zenmebex.swiftfinder.component.family.UpdatePermissionActivity;
import com.zenmebex.swiftfinder.component.family.model.DefaultPeopleModel;
import com.zenmebex.swiftfinder.component.family.model.PeopleMultiItemModel;
import com.zenmebex.swiftfinder.component.vip.ActiveVipActivity;
import com.zenmebex.swiftfinder.util.AvatarLoader;
import com.zenmebex.swiftfinder.util.FamilyUtil;
import com.zenmebex.swiftfinder.util.RxSchedulers;
import com.zenmebex.swiftfinder.util.TrackUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import rx.Observable;

public class PeopleAdapter extends BaseMultiItemQuickAdapter<PeopleMultiItemModel, BaseViewHolder> {

    /**
     * Receives delete taps from type 1 and type 4 rows; it is called without a null check, so it
     * must be set before those rows can be tapped.
     */
    private OnDeleteListener mListener;
    /**
     * Receives send-safety taps from type 4 rows; like the delete callback, it must be set before
     * a tap.
     */
    private OnSendSafteyListener mSendSafteyListener;
    /**
     * Used for every resource lookup, image load, dialog and activity launch in convert.
     */
    private Context mContext;

    /**
     * Types 0 and 3 share the header layout, and types 2 and 5 share the close layout, so convert
     * tells them apart only by the text and click targets it sets.
     */
    public PeopleAdapter(@Nullable List<PeopleMultiItemModel> data, Context context) {
        super(data);
        this.mContext = context;
        addItemType(0, R.layout.item_family_header);
        addItemType(6, R.layout.item_me);
        addItemType(1, R.layout.item_people);
        addItemType(2, R.layout.item_family_with_close);
        addItemType(3, R.layout.item_family_header);
        addItemType(4, R.layout.item_guardian);
        addItemType(5, R.layout.item_family_with_close);
    }

    /**
     * Runs on every bind of a recycled holder, so each branch sets both the shown and the hidden
     * state of every optional icon; skipping either side would leave the previous row's state in
     * place.
     */
    @Override
    protected void convert(BaseViewHolder helper, PeopleMultiItemModel item) {
        switch (item.getItemType()) {
            case 6:
                // rl_me is a child click, so the host handles taps on the user's own row.
                helper.setText(R.id.tv_name, R.string.people_me)
                        .addOnClickListener(R.id.rl_me);
                helper.setTextColor(R.id.tv_name, ContextCompat.getColor(mContext, R.color.text_color1));
                AvatarLoader.loadAvatar(mContext, (CircleImageView) helper.getView(R.id.iv_image), item.getPeople());
                // The safety badge appears only above level 2: level 3 shows a tinted badge, and
                // level 2 or below removes it. setGone(id, true) makes the view visible, and false
                // removes it from the layout.
                if (item.getPeople().getSafetyLevel() > 2) {
                    helper.setGone(R.id.iv_safety, true);
                    helper.getView(R.id.iv_safety).setBackgroundTintList(FamilyUtil.getSafetyTint(mContext, item.getPeople().getSafetyLevel()));
                } else {
                    helper.setGone(R.id.iv_safety, false);
                }
                // The SOS badge on the user's own row depends on the globally stored SOS model,
                // not on this item, and shows only when its status is 1.
                if (PeopleHelper.getInstance().getSosModel() != null && PeopleHelper.getInstance().getSosModel().getSos_status() == 1) {
                    helper.setGone(R.id.iv_sos, true);
                } else {
                    helper.setGone(R.id.iv_sos, false);
                }
                // Uses the device's current location from LocationHelper rather than the person's
                // stored location, which type 1 rows use.
                if (FamilyUtil.getShootLocation(mContext, LocationHelper.getInstance().getLocation()) != null) {
                    helper.setGone(R.id.iv_shoot_status, true);
                } else {
                    helper.setGone(R.id.iv_shoot_status, false);
                }


                break;
            case 1:
                PeopleModel model = item.getPeople();
                // A non-empty alias takes precedence over the name; an alias of "" falls back to
                // the name.
                helper.setText(R.id.tv_name, TextUtils.isEmpty(model.getAlias()) ? model.getName() : model.getAlias());
                // classify 7 has no relationship label
                if (model.getClassify() == 7) {
                    helper.setGone(R.id.tv_relationship, false);
                } else {
                    helper.setGone(R.id.tv_relationship, true);
                    // The label fills the i_care_relationship string with an owner word, built
                    // from the classify value and the "me2" string, and the relation name.
                    helper.setText(R.id.tv_relationship, mContext.getString(R.string.i_care_relationship,
                            FamilyUtil.getRelationOwner(mContext, model.getClassify(), mContext.getString(R.string.me2))
                            , FamilyUtil.getRelationName(mContext,model.getClassify())));
                }

                //get the shoot status
                if (FamilyUtil.getShootLocation(mContext, item.getPeople().getLocation()) != null) {
                    helper.setGone(R.id.iv_shoot_status, true);
                } else {
                    helper.setGone(R.id.iv_shoot_status, false);
                }
                //sos / greeting
                if (model.getSos() != null && model.getSos().getSos_status() == 1) {
                    helper.setGone(R.id.iv_greeting_status, true);
                    helper.setBackgroundRes(R.id.iv_greeting_status, R.drawable.ic_sos_round);
                } else if (model.getPeacefulGreeting() != null) {
                    // Reply status 0 means no icon; any other status picks its icon through
                    // FamilyUtil.getGreetingStatusIcon.
                    if (model.getPeacefulGreeting().getReplyStatus() != 0) {
                        helper.setGone(R.id.iv_greeting_status, true);
                        helper.setBackgroundRes(R.id.iv_greeting_status, FamilyUtil.getGreetingStatusIcon(model.getPeacefulGreeting().getReplyStatus()));
                        // hide the greeting icon if it has been waiting for more than 1 hour
                        if (model.getPeacefulGreeting().getReplyStatus() == 2 &&
                                System.currentTimeMillis() - model.getPeacefulGreeting().getReplyTimeTs()
                                        > 3600000L) {
                            // 3600000 ms is one hour: a status-2 reply stamped 90 minutes ago
                            // gives 5400000 > 3600000, so the icon shown just above is removed
                            // again.
                            helper.setGone(R.id.iv_greeting_status, false);
                        }
                    } else {
                        helper.setGone(R.id.iv_greeting_status, false);
                    }
                } else {
                    helper.setGone(R.id.iv_greeting_status, false);
                }

                //safety zone
                if (model.getHasRelievedArea()) {
                    helper.setGone(R.id.iv_safety_zone_status, true);
                    if (model.getInRelievedAreaIdList() != null && model.getInRelievedAreaIdList().size() > 0) {
                        helper.setBackgroundRes(R.id.iv_safety_zone_status, R.drawable.ic_green_zone_green);
                    } else {
                        helper.setBackgroundRes(R.id.iv_safety_zone_status, R.drawable.ic_green_zone);
                    }
                } else {
                    helper.setGone(R.id.iv_safety_zone_status, false);
                }

                // The same drawable covers both loading and failure, so a null or broken avatar
                // URL still shows an image.
                Glide.with(mContext)
                        .load(model.getAvatar())
                        .placeholder(R.drawable.ic_settings_login)
                        .error(R.drawable.ic_settings_login)
                        .into((ImageView) helper.getView(R.id.iv_image));

                // Passes the whole multi-item model, not just the person, so the host can remove
                // that exact list entry.
                helper.getView(R.id.item_delete_txt).setOnClickListener((view) -> this.mListener.onDeleteListener(item));

                // When PeopleHelper refuses the detail view, a dialog names the person and offers
                // VIP activation for that person's id instead of opening the detail.
                helper.getView(R.id.rl_people).setOnClickListener((view) -> {
                    if (PeopleHelper.getInstance().canShowDetail(model)) {
                        TrackUtil.track("click_status",TAG,"showCareforDetail");
                        PeopleDetailActivity.open(mContext, model);
                    } else {
                        new AlertDialog.Builder(mContext)
                                .setMessage(mContext.getString(R.string.vip_dialog_not_vip,
                                        FamilyUtil.getRelationOwner(mContext,  model.getClassify(), mContext.getString(R.string.your2))
                                        ,FamilyUtil.getRelationName(mContext,model.getClassify()), TextUtils.isEmpty(model.getAlias()) ? model.getName() : model.getAlias()))
                                .setNegativeButton(R.string.ok, null)
                                .setPositiveButton(R.string.help_people_active_vip, (dialogInterface, i) -> {
                                    ActiveVipActivity.open(mContext, model.getId());
                                }).show();
                    }
                });

                // setVisible(false) makes the overlay invisible but keeps its space, unlike the
                // setGone calls elsewhere.
                if (PeopleHelper.getInstance().canShowDetail(item.getPeople())) {
                    helper.setVisible(R.id.rl_not_vip, false);
                } else {
                    helper.setVisible(R.id.rl_not_vip, true);
                }

                if (item.getPeople().getSafetyLevel() > 2) {
                    helper.setGone(R.id.iv_safety, true);
                    helper.getView(R.id.iv_safety).setBackgroundTintList(FamilyUtil.getSafetyTint(mContext, model.getSafetyLevel()));
                } else {
                    helper.setGone(R.id.iv_safety, false);
                }

                // Tags the time view with the model bound now; the async callback below compares
                // against this tag because the holder may be reused for another person before the
                // address arrives.
                helper.getView(R.id.tv_time).setTag(model);
                // The local time is shown only when the parsed phone JSON exists, its timezone
                // differs from the device's, and a location is known; otherwise the time view is
                // removed.
                PhoneModel phone = JsonUtil.fromJson(model.getPhone(), PhoneModel.class);
                if (phone != null && FamilyUtil.getLocalTimezone() != phone.getTimezone() && model.getLocation() != null) {
                    // Formatted once at bind time, so the shown clock only moves forward when the
                    // row is bound again.
                    String time = TimeUtil.format(phone.getTimezone(), System.currentTimeMillis());
                    helper.setGone(R.id.tv_time, true);
                    helper.setText(R.id.tv_time, time);
                    // The Observable emits one address for the person's stored coordinates; errors
                    // are only printed, leaving the plain time text.
                    Observable.create(subscriber -> {
                        LocalLatLng latLng = new LocalLatLng(model.getLocation().getLa(), model.getLocation().getLo());
                        subscriber.onNext(MapUtil.getAddress(mContext, latLng));
                    }).compose(RxSchedulers.applySchedulers())
                            .subscribe(obj -> {
                                // Identity check against the tag: the result is dropped if the row
                                // now shows a different model.
                                if (helper.getView(R.id.tv_time).getTag() == model) {
                                    helper.setText(R.id.tv_time, time + " (" + obj + ")");
                                }
                            }, Throwable::printStackTrace);
                } else {
                    helper.setGone(R.id.tv_time, false);
                }
                break;
            // Header for the cared-for section; tv_add is a child click, so the host handles
            // adding.
            case 0:
                helper.setText(R.id.tv_title, R.string.people_i_care_for)
                        .setText(R.id.tv_add, "+ " + mContext.getString(R.string.add_a_people))
                        .addOnClickListener(R.id.tv_add);
                break;

            case 2:
                // The placeholder's default type is passed to AddPeopleActivity so the add screen
                // opens for that kind of person.
                DefaultPeopleModel defaultModel = item.getDefaultPeople();
                helper.setText(R.id.tv_place_name, defaultModel.getDefaultName())
                        .setImageResource(R.id.iv_place_image, defaultModel.getDefaultImage())
                        .addOnClickListener(R.id.iv_close);
                helper.itemView.setOnClickListener((view) -> {
                    TrackUtil.track("click_status",TAG,"addCareForPeople");
                    AddPeopleActivity.open(mContext, item.getDefaultPeople().getDefaultType());
                });

                break;
            case 3:
                helper.setText(R.id.tv_title, R.string.people_who_cares_for_me)
                        .setText(R.id.tv_add, "+ " + mContext.getString(R.string.accept_an_invite))
                        .addOnClickListener(R.id.tv_add);
                break;
            // Rows for people who care for the user use the reverse relation name, and a tap opens
            // the permission screen instead of the detail view.
            case 4:
                helper.setText(R.id.tv_name, TextUtils.isEmpty(item.getPeople().getAlias()) ? item.getPeople().getName() : item.getPeople().getAlias());

                // classify 7 has no relationship label
                if (item.getPeople().getClassify() == 7) {
                    helper.setGone(R.id.tv_relationship, false);
                } else {
                    helper.setGone(R.id.tv_relationship, true);
                    helper.setText(R.id.tv_relationship,
                            mContext.getString(R.string.i_care_relationship
                                    , FamilyUtil.getRelationOwner(mContext, item.getPeople().getClassify(), mContext.getString(R.string.me2))
                                    , FamilyUtil.getReverseRelationName(mContext, item.getPeople().getClassify())));
                }

                Glide.with(mContext)
                        .load(item.getPeople().getAvatar())
                        .placeholder(R.drawable.ic_settings_login)
                        .error(R.drawable.ic_settings_login)
                        .into((ImageView) helper.getView(R.id.iv_image));
                helper.getView(R.id.item_delete_txt).setOnClickListener((view) -> this.mListener.onDeleteListener(item));
                helper.getView(R.id.rl_people).setOnClickListener((view) -> {
                    UpdatePermissionActivity.open(mContext, item.getPeople());
                });

                // The send-safety button shows when the reply status is anything but 2, or when
                // status 2 has aged past the auto-remind interval. For example, with a 3600000 ms
                // interval and a reply 30 minutes ago, 1800000 < 3600000 keeps it hidden; the same
                // row an hour later shows it again.
                if (item.getPeople().getPeacefulGreeting() != null) {
                    TextView textView = helper.getView(R.id.tv_send_safety);
                    PeacefulGreetingModel peacefulGreetingModel = item.getPeople().getPeacefulGreeting();
                    if (peacefulGreetingModel.getReplyStatus() != 2) {
                        helper.setGone(R.id.tv_send_safety, true);
                        textView.setCompoundDrawablesWithIntrinsicBounds(
                                ContextCompat.getDrawable(mContext, FamilyUtil.getSendSafetyIcon(item.getPeople().getPeacefulGreeting().getReplyStatus()))
                                , null, null, null);
                    } else if (System.currentTimeMillis() - peacefulGreetingModel.getReplyTimeTs() >= peacefulGreetingModel.getAutoRemindSayHiTs()) {
                        helper.setGone(R.id.tv_send_safety, true);
                        textView.setCompoundDrawablesWithIntrinsicBounds(
                                ContextCompat.getDrawable(mContext, FamilyUtil.getSendSafetyIcon(item.getPeople().getPeacefulGreeting().getReplyStatus()))
                                , null, null, null);
                    } else {
                        helper.setGone(R.id.tv_send_safety, false);
                    }
                } else {
                    helper.setGone(R.id.tv_send_safety, false);

                }
                // The listener is attached even when the button is removed from the layout, so it
                // only fires once the button is visible.
                helper.getView(R.id.tv_send_safety).setOnClickListener((view) -> {
                    mSendSafteyListener.onSendSafetyListener(item.getPeople());
                });
                break;
            // Invite placeholder; the whole row opens the accept-invite screen and the close icon
            // goes to the host as a child click.
            case 5:
                helper.setText(R.id.tv_place_name, item.getDefaultPeople().getDefaultName())
                        .setImageResource(R.id.iv_place_image, item.getDefaultPeople().getDefaultImage())
                        .addOnClickListener(R.id.iv_close);
                helper.itemView.setOnClickListener((view) -> {
                    AcceptInviteActivity.open(mContext);
                });
                break;
            default:
                break;
        }
    }

    /**
     * Must be called before any type 1 or type 4 row can be tapped to delete.
     */
    public void setOnDeleteListener(OnDeleteListener listener) {
        mListener = listener;
    }

    /**
     * Must be called before any type 4 send-safety button can be tapped.
     */
    public void setOnSendSafteyListener(OnSendSafteyListener listener) {
        mSendSafteyListener = listener;
    }

    public interface OnDeleteListener {
        void onDeleteListener(PeopleMultiItemModel model);
    }

    public interface OnSendSafteyListener {
        void onSendSafetyListener(PeopleModel people);
    }

}
