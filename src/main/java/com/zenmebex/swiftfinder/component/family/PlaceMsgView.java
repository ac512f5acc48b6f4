/*
 * Renders one message card (avatar, title line, timestamp, and a map image or a status picture)
 * from a MsgModel whose JSON content is parsed into a MsgContentModel. showMsg chooses the avatar,
 * builds the title through formatMsgTitle, formats the time according to inDialog, then switches
 * on the message type. That switch goes to loadMap, geoLocation, loadStatus or one of the
 * permission-gated loaders, each of which writes into ivMap and tvAddress. Street addresses are
 * reverse-geocoded inside an RxJava Observable, and the single mAddressSubscription field holds
 * the latest lookup, so showMsg and showSendSos unsubscribe it before starting new work. The
 * constructor reads the two styled flags before inflating, because the layout setup depends on
 * them.
 */
package com.zenmebex.swiftfinder.component.family;

import android.content.Context;
import android.content.res.TypedArray;
import android.location.Address;
import android.location.Location;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zenmebex.base_ble.util.DateFormatter;
import com.zenmebex.base_core.util.JsonUtil;
import com.zenmebex.base_model.DataModel;
import com.zenmebex.base_model.PeoplePermissionModel;
import com.zenmebex.base_model.bean.SosModel;
import com.zenmebex.base_model.database.UserProfile;
import com.zenmebex.base_model.model.MsgContentModel;
import com.zenmebex.base_model.model.MsgModel;
import com.zenmebex.base_model.util.LocalLatLng;
import com.zenmebex.map.MapsUtils;
import com.zenmebex.map.StaticMapUtils;
import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.component.SayHiNeighbourhoodActivity;
import com.zenmebex.swiftfinder.util.RxSchedulers;
import com.zenmebex.swiftfinder.util.CommonUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import rx.Observable;
import rx.Subscription;

public class PlaceMsgView extends FrameLayout {


    /**
     * Message type codes compared against MsgModel.getMessageType(). A type with no constant here,
     * for example 20, matches no case in showMsg or formatMsgTitle. It gets the content person's
     * avatar and an empty title, and leaves tvAddress and ivMap as they were.
     */
    public static final int GUARDIAN_SAY_HI = 15;
    public static final int CARE_FOR_REPLAY = 16;
    public static final int CARE_FOR_SAY_HI = 17;
    public static final int SAY_HI_REPEAT = 18;
    public static final int THE_LAST_SAY_HI = 19;
    public static final int REMIND_ME_SEND_HI = 22;
    public static final int PLACE_IN = 1;
    public static final int PLACE_OUT = 2;
    public static final int PLACE_SAFETY_IN = 3;
    public static final int PLACE_SAFETY_OUT = 4;
    public static final int TIMEOUT_SAY_HI = 21;
    public static final int TIMEOUT_GURADIAN_SAY_HI = 23;
    public static final int SOS_SEND = 24;
    public static final int SOS_RECEIVER = 25;
    public static final int SOS_RECEIVER_CANCEL = 26;
    public static final int SHOOTING_ME = 27;
    public static final int SHOOTING_GUARDIAN_NEARBY = 28;
    public static final int SHOOTING_GUARDIAN_FAR_AWAY = 29;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.iv_map)
    ImageView ivMap;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.rl_people_info)
    RelativeLayout rlPeopleInfo;
    /**
     * Context captured in initView; used for every string lookup, the geocoder and the static map
     * URL builders.
     */
    private Context mContext;
    /**
     * When true the close icon shows, times use DateFormatter.formatDialogTime, and map taps open
     * SayHiNeighbourhoodActivity; when false the list time format is used and no tap handler is
     * installed by the loaders.
     */
    private boolean inDialog;
    /**
     * Read only once in initView, so it affects the layout set up at inflation time and nothing
     * later.
     */
    private boolean showTimeInCenter;
    private OnMapClickListener mMapClickListener;

    private OnCloseClickListener mListener;

    /**
     * Holds the most recent reverse-geocoding subscription; getAddress and geoCareforLocation
     * overwrite it, and the two public entry points unsubscribe it so a slow lookup for an old
     * message cannot write into tvAddress after a new one is shown.
     */
    private Subscription mAddressSubscription;

    public PlaceMsgView(Context context) {
        this(context, null);
    }

    public PlaceMsgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlaceMsgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Indexes 0 and 1 are positions in the R.styleable.PlaceMsgView array rather than named
        // index constants; both flags default to false when the attribute set is absent, as in the
        // one-argument constructor.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PlaceMsgView);
        inDialog = ta.getBoolean(0, false);
        showTimeInCenter = ta.getBoolean(1, false);
        // Returns the TypedArray for reuse; the flags were already copied into fields, so nothing
        // reads ta afterwards.
        ta.recycle();
        // Must come after the flags are read, because initView uses inDialog and showTimeInCenter
        // to configure the inflated views.
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // With attachToRoot true, inflate returns this FrameLayout itself, so ButterKnife binds
        // the @BindView fields and the @OnClick handlers against the children just added.
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_place_msg, this, true);
        ButterKnife.bind(this, inflate);
        ivClose.setVisibility(inDialog ? VISIBLE : GONE);
        // Centres the time across the parent and hides the address. showMsg sets tvAddress
        // visibility per message type afterwards, so this GONE holds only until such a call.
        if (showTimeInCenter) {
            tvAddress.setVisibility(GONE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            tvTime.setLayoutParams(params);
        }
    }

    /**
     * Updates inDialog as well as the icon, so later showMsg calls also switch time formatting and
     * map-tap wiring; a message already on screen keeps its earlier formatting.
     */
    public void setCloseIconShow(boolean inDialog) {
        this.inDialog = inDialog;
        ivClose.setVisibility(inDialog ? VISIBLE : GONE);
    }

    /**
     * A null message or content that JsonUtil cannot parse returns before any view is touched, so
     * the card keeps showing whatever it showed before.
     */
    public void showMsg(MsgModel mMsg) {
        if (mMsg == null) {
            return;
        }
        MsgContentModel msgContent = JsonUtil.fromJson(mMsg.getMessageContent(), MsgContentModel.class);
        if (msgContent == null) {
            return;
        }
        // Cancels the previous address lookup before this message starts its own.
        if (mAddressSubscription != null) {
            mAddressSubscription.unsubscribe();
        }
        // The timeout type uses a fixed drawable; SOS_SEND and SHOOTING_ME show the signed-in
        // user's own profile picture; every other type shows the person inside the message
        // content.
        if (mMsg.getMessageType() == TIMEOUT_SAY_HI) {
            Glide.with(this)
                    .load(R.drawable.ic_timeout_avatar)
                    .placeholder(R.drawable.ic_settings_login)
                    .into(ivAvatar);
        } else if (mMsg.getMessageType() == SOS_SEND || mMsg.getMessageType() == SHOOTING_ME) {
            UserProfile userInfo = DataModel.getInstance().getUserHelper().getUserInfo();
            // Prefers the profile avatar and falls back to the icon URL only when the avatar
            // string is null or empty.
            Glide.with(this)
                    .load(TextUtils.isEmpty(userInfo.getAvatar()) ? userInfo.getUserIconUrl() : userInfo.getAvatar())
                    .placeholder(R.drawable.ic_settings_login)
                    .into(ivAvatar);
        } else {
            Glide.with(this)
                    .load(msgContent.getPeople().getAvatar())
                    .placeholder(R.drawable.ic_settings_login)
                    .into(ivAvatar);
        }
        // For SOS_SEND the title is chosen here from whether the SOS carries a location, so
        // formatMsgTitle's own SOS_SEND branch is never reached from showMsg.
        if (mMsg.getMessageType() == SOS_SEND) {
            if (msgContent.getSos() == null || msgContent.getSos().getLocation() == null) {
                tvState.setText(mContext.getString(R.string.abroad_sos_msg_send_no_locaiton));
            } else {
                tvState.setText(mContext.getString(R.string.abroad_sos_msg_send_locaiton));
            }
        } else {
            tvState.setText(formatMsgTitle(msgContent, mMsg));
        }

        // The same creation time is rendered in the dialog or the list format depending on
        // inDialog.
        tvTime.setText(inDialog ? DateFormatter.formatDialogTime(mMsg.getCreateTime()) : DateFormatter.formatListTime(mMsg
                .getCreateTime()));
        // Decides per type whether the address line shows and what fills ivMap: a static map, a
        // reverse-geocoded address, or a local status drawable from loadStatus.
        switch (mMsg.getMessageType()) {
            // Arrival messages show only the map; leaving messages also geocode the person's
            // location into tvAddress.
            case PLACE_IN:
            case PLACE_SAFETY_IN:
                tvAddress.setVisibility(GONE);
                loadMap(msgContent);
                break;
            case PLACE_OUT:
            case PLACE_SAFETY_OUT:
                tvAddress.setVisibility(VISIBLE);
                geoLocation(msgContent);
                loadMap(msgContent);

                break;
            case GUARDIAN_SAY_HI:
                tvAddress.setVisibility(GONE);
                loadStatus(GUARDIAN_SAY_HI);
                break;
            case CARE_FOR_REPLAY:
                tvAddress.setVisibility(GONE);
                loadStatus(CARE_FOR_REPLAY);
                break;
            // CARE_FOR_SAY_HI passes CARE_FOR_REPLAY, which loadStatus maps to the same
            // bg_msg_replied drawable as its own case would.
            case CARE_FOR_SAY_HI:
                tvAddress.setVisibility(GONE);
                loadStatus(CARE_FOR_REPLAY);
                break;
            // loadStatus has no SAY_HI_REPEAT case, so the repeat reuses GUARDIAN_SAY_HI to get
            // the bg_msg_send picture.
            case SAY_HI_REPEAT:
                tvAddress.setVisibility(GONE);
                loadStatus(GUARDIAN_SAY_HI);
                break;
            case REMIND_ME_SEND_HI:
                tvAddress.setVisibility(GONE);
                loadStatus(REMIND_ME_SEND_HI);
                break;
            case THE_LAST_SAY_HI:
                tvAddress.setVisibility(GONE);
                loadStatus(THE_LAST_SAY_HI);
                break;
            // Uses the cared-for location from the content, not the person's own location, and
            // only when the person's permission allows sending location.
            case TIMEOUT_SAY_HI:
                tvAddress.setVisibility(VISIBLE);
                loadCareforSayMapIfHavePermission(msgContent, mMsg);
                break;
            // Same permission gate as the timeout case above, but maps and geocodes the person's
            // own location through geoLocation and loadMap.
            case TIMEOUT_GURADIAN_SAY_HI:
                tvAddress.setVisibility(VISIBLE);
                loadSayMapIfHavePermission(msgContent, mMsg);
                break;
            // Own SOS: with a location the address and SOS map are shown; without one the card
            // falls back to the SOS status picture.
            case SOS_SEND: {
                if (msgContent.getSos() != null && msgContent.getSos().getLocation() != null) {
                    tvAddress.setVisibility(VISIBLE);
                    loadSos(msgContent.getSos());
                } else {
                    tvAddress.setVisibility(GONE);
                    loadStatus(SOS_SEND);
                }
                break;
            }
            // Received SOS: the SOS data sits under the person rather than at the top level, and
            // all three levels must be non-null before a map is drawn.
            case SOS_RECEIVER:
                if (msgContent.getPeople() != null && msgContent.getPeople().getSos() != null && msgContent.getPeople()
                        .getSos().getLocation() != null) {
                    tvAddress.setVisibility(VISIBLE);
                    loadSos(msgContent.getPeople().getSos());
                    // An empty provider name is enough here; the Location only carries coordinates
                    // and the SOS start time to the neighbourhood screen.
                    Location sosLocation = new Location("");
                    sosLocation.setLatitude(msgContent.getPeople().getSos().getLocation().getLa());
                    sosLocation.setLongitude(msgContent.getPeople().getSos().getLocation().getLo());
                    sosLocation.setTime(msgContent.getPeople().getSos().getSos_start_time_ms());
                    if (inDialog) {
                        // setOnClickListener replaces the listener ButterKnife attached for
                        // @OnClick on iv_map, so on this view onMapClick no longer forwards taps
                        // to mMapClickListener.
                        ivMap.setOnClickListener((View v) -> SayHiNeighbourhoodActivity.open(PlaceMsgView.this.getContext(), msgContent.getPeople(), sosLocation, false));
                    }
                } else {
                    tvAddress.setVisibility(GONE);
                    loadStatus(SOS_RECEIVER);
                }
                break;
            case SOS_RECEIVER_CANCEL:
                tvAddress.setVisibility(GONE);
                loadStatus(SOS_RECEIVER_CANCEL);
                break;
            // The user's own incident: no permission check; isMyself and nearby are both true.
            case SHOOTING_ME:
                tvAddress.setVisibility(GONE);
                loadShootingMap(msgContent, true, true);
                break;
            // Guardian incident types share one permission-gated loader and differ only in the
            // nearby flag passed to the map URL and the tap target.
            case SHOOTING_GUARDIAN_NEARBY:
                tvAddress.setVisibility(GONE);
                loadShootingMapIfHavePermission(msgContent, mMsg, true);
                break;
            case SHOOTING_GUARDIAN_FAR_AWAY:
                tvAddress.setVisibility(GONE);
                loadShootingMapIfHavePermission(msgContent, mMsg, false);
                break;
        }
    }

    /**
     * Shows the local user's SOS before it exists as a MsgModel. sos must be non-null because its
     * start time fills the time line, while location may be null and selects the no-location text
     * and status picture.
     */
    public void showSendSos(Location location, SosModel sos) {
        if (mAddressSubscription != null) {
            mAddressSubscription.unsubscribe();
        }
        UserProfile userInfo = DataModel.getInstance().getUserHelper().getUserInfo();
        Glide.with(this)
                .load(TextUtils.isEmpty(userInfo.getAvatar()) ? userInfo.getUserIconUrl() : userInfo.getAvatar())
                .placeholder(R.drawable.ic_settings_login)
                .into(ivAvatar);
        if (location == null) {
            tvState.setText(mContext.getString(R.string.abroad_sos_msg_send_no_locaiton));
        } else {
            tvState.setText(mContext.getString(R.string.abroad_sos_msg_send_locaiton));
        }
        tvTime.setText(inDialog ? DateFormatter.formatDialogTime(sos.getSos_start_time_ms()) : DateFormatter.formatListTime(sos.getSos_start_time_ms()));
        if (location == null) {
            tvAddress.setVisibility(GONE);
            loadStatus(SOS_SEND);
        } else {
            tvAddress.setVisibility(VISIBLE);
            // Geocodes and maps the passed Location directly instead of going through loadSos;
            // unlike showMsg, no map-tap listener is installed here.
            getAddress(location.getLatitude(), location.getLongitude());
            Glide.with(this)
                    .load(StaticMapUtils.getSosMapUrl(mContext, location.getLatitude(), location.getLongitude()))
                    .placeholder(R.drawable.map_placeholder)
                    .into(ivMap);
        }
    }


    /**
     * Builds the localized title for every type except SOS_SEND as used by showMsg. The permission
     * is parsed before the switch, so msgContent.getPeople() must be non-null for every type that
     * reaches this method, SHOOTING_ME included.
     */
    private String formatMsgTitle(MsgContentModel msgContent, MsgModel mMsg) {
        PeoplePermissionModel.PermissionModel permission = PeoplePermissionModel.getPermission(msgContent.getPeople().getPermission());
        String title = "";
        // Most cases pass the same leading arguments: text from getStringOrEmpty on the person's
        // classify with R.string.your2 or your1 as the passed fallback, a relationship text, and
        // the alias. Guardian-side types use getReverseRelationshipText, while care-for, place,
        // SOS and shooting types use getRelationshipText.
        switch (mMsg.getMessageType()) {
            case GUARDIAN_SAY_HI:
                title = mContext.getString(R.string.guardian_send_hi,
                        CommonUtils.getStringOrEmpty(mContext, msgContent.getPeople().getClassify(), mContext.getString(R.string.your2)),
                        CommonUtils.getReverseRelationshipText(mContext, msgContent.getPeople().getClassify()),
                        msgContent.getPeople().getAlias(), CommonUtils.getSecurityIncidentText(mContext, msgContent.getPeople()));
                break;
            case CARE_FOR_REPLAY:
                title = mContext.getString(R.string.carefor_reply,
                        CommonUtils.getStringOrEmpty(mContext, msgContent.getPeople().getClassify(), mContext.getString(R.string.your2)),
                        CommonUtils.getRelationshipText(mContext, msgContent.getPeople().getClassify()),
                        msgContent.getPeople().getAlias());
                break;
            case CARE_FOR_SAY_HI:
                // A result of -1 means no security incident applies, which selects the plain
                // carefor_send_hi string; any other value is turned into text for the
                // carefor_send_hi2 variant.
                int shootingType = CommonUtils.getSecurityIncidentType(mContext, msgContent.getPeople());
                if (shootingType != -1) {
                    title = mContext.getString(R.string.carefor_send_hi2,
                            CommonUtils.getStringOrEmpty(mContext, msgContent.getPeople().getClassify(), mContext.getString(R.string.your2)),
                            CommonUtils.getRelationshipText(mContext, msgContent.getPeople().getClassify()),
                            msgContent.getPeople().getAlias(), CommonUtils.getShootingTypeText(mContext, shootingType));
                } else {
                    title = mContext.getString(R.string.carefor_send_hi,
                            CommonUtils.getStringOrEmpty(mContext, msgContent.getPeople().getClassify(), mContext.getString(R.string.your2)),
                            CommonUtils.getRelationshipText(mContext, msgContent.getPeople().getClassify()),
                            msgContent.getPeople().getAlias());
                }

                break;
            case SAY_HI_REPEAT:
                title = mContext.getString(R.string.guardian_repeat_send,
                        CommonUtils.getStringOrEmpty(mContext, msgContent.getPeople().getClassify(), mContext.getString(R.string.your2)),
                        CommonUtils.getReverseRelationshipText(mContext, msgContent.getPeople().getClassify()),
                        msgContent.getPeople().getAlias(), CommonUtils.getSecurityIncidentText(mContext, msgContent.getPeople()));
                break;
            case THE_LAST_SAY_HI:
                // Both variants take seven arguments, repeating the prefix, relationship and alias
                // with your1 as the second fallback; the permission only picks which string
                // resource is used.
                if (permission.isSendLocationWhenLost()) {
                    title = mContext.getString(R.string.guardian_last_send,
                            CommonUtils.getStringOrEmpty(mContext, msgContent.getPeople().getClassify(), mContext.getString(R.string.your2)),
                            CommonUtils.getReverseRelationshipText(mContext, msgContent.getPeople().getClassify()),
                            msgContent.getPeople().getAlias(), CommonUtils.getStringOrEmpty(mContext, msgContent.getPeople().getClassify(), mContext.getString(R.string.your1)),
                            CommonUtils.getReverseRelationshipText(mContext, msgContent.getPeople().getClassify()),
                            msgContent.getPeople().getAlias(), CommonUtils.getSecurityIncidentText(mContext, msgContent.getPeople()));
                } else {
                    title = mContext.getString(R.string.guardian_last_send_no_permission,
                            CommonUtils.getStringOrEmpty(mContext, msgContent.getPeople().getClassify(), mContext.getString(R.string.your2)),
                            CommonUtils.getReverseRelationshipText(mContext, msgContent.getPeople().getClassify()),
                            msgContent.getPeople().getAlias(), CommonUtils.getStringOrEmpty(mContext, msgContent.getPeople().getClassify(), mContext.getString(R.string.your1)),
                            CommonUtils.getReverseRelationshipText(mContext, msgContent.getPeople().getClassify()),
                            msgContent.getPeople().getAlias(), CommonUtils.getSecurityIncidentText(mContext, msgContent.getPeople()));
                }

                break;
            case REMIND_ME_SEND_HI:
                title = mContext.getString(R.string.auto_remind_carefor,
                        CommonUtils.getStringOrEmpty(mContext, msgContent.getPeople().getClassify(), mContext.getString(R.string.your2)),
                        CommonUtils.getReverseRelationshipText(mContext, msgContent.getPeople().getClassify()),
                        msgContent.getPeople().getAlias());
                break;
            case TIMEOUT_SAY_HI:
                if (permission.isSendLocationWhenLost()) {
                    title = mContext.getString(R.string.carefor_timeout_reply,
                            CommonUtils.getStringOrEmpty(mContext, msgContent.getPeople().getClassify(), mContext.getString(R.string.your1)),
                            CommonUtils.getReverseRelationshipText(mContext, msgContent.getPeople().getClassify()),
                            msgContent.getPeople().getAlias(), CommonUtils.getSecurityIncidentText(mContext, msgContent.getPeople()));
                } else {
                    title = mContext.getString(R.string.carefor_timeout_reply_no_permission,
                            CommonUtils.getStringOrEmpty(mContext, msgContent.getPeople().getClassify(), mContext.getString(R.string.your1)),
                            CommonUtils.getReverseRelationshipText(mContext, msgContent.getPeople().getClassify()),
                            msgContent.getPeople().getAlias(), CommonUtils.getSecurityIncidentText(mContext, msgContent.getPeople()));
                }
                break;
            case TIMEOUT_GURADIAN_SAY_HI:
                title = mContext.getString(R.string.guardian_timeout_reply,
                        CommonUtils.getStringOrEmpty(mContext, msgContent.getPeople().getClassify(), mContext.getString(R.string.your2)),
                        CommonUtils.getRelationshipText(mContext, msgContent.getPeople().getClassify()),
                        msgContent.getPeople().getAlias());
                break;
            // Arrival and departure share one string resource each with the safety variants; the
            // last argument is "" for ordinary places and the green_zone2 text for safety places.
            case PLACE_IN:
                title = mContext.getString(R.string.arrive_place,
                        CommonUtils.getStringOrEmpty(mContext, msgContent.getPeople().getClassify(), mContext.getString(R.string.your2)),
                        CommonUtils.getRelationshipText(mContext, msgContent.getPeople().getClassify()),
                        msgContent.getPeople().getAlias(), msgContent.getPlaceName(), "");
                break;
            case PLACE_OUT:
                title = mContext.getString(R.string.leave_place,
                        CommonUtils.getStringOrEmpty(mContext, msgContent.getPeople().getClassify(), mContext.getString(R.string.your2)),
                        CommonUtils.getRelationshipText(mContext, msgContent.getPeople().getClassify()),
                        msgContent.getPeople().getAlias(), msgContent.getPlaceName(), "");
                break;
            case PLACE_SAFETY_IN:
                title = mContext.getString(R.string.arrive_place,
                        CommonUtils.getStringOrEmpty(mContext, msgContent.getPeople().getClassify(), mContext.getString(R.string.your2)),
                        CommonUtils.getRelationshipText(mContext, msgContent.getPeople().getClassify()),
                        msgContent.getPeople().getAlias(), msgContent.getPlaceName(), mContext.getString(R.string.green_zone2));
                break;
            case PLACE_SAFETY_OUT:
                title = mContext.getString(R.string.leave_place,
                        CommonUtils.getStringOrEmpty(mContext, msgContent.getPeople().getClassify(), mContext.getString(R.string.your2)),
                        CommonUtils.getRelationshipText(mContext, msgContent.getPeople().getClassify()),
                        msgContent.getPeople().getAlias(), msgContent.getPlaceName(), mContext.getString(R.string.green_zone2));
                break;
            // Same location check as in showMsg; reached only if this method is called for
            // SOS_SEND from elsewhere.
            case SOS_SEND:
                if (msgContent.getSos() != null && msgContent.getSos().getLocation() != null) {
                    title = mContext.getString(R.string.abroad_sos_msg_send_locaiton);
                } else {
                    title = mContext.getString(R.string.abroad_sos_msg_send_no_locaiton);
                }
                break;
            case SOS_RECEIVER:
                title = mContext.getString(R.string.abroad_sos_msg_receiver_title,
                        CommonUtils.getStringOrEmpty(mContext, msgContent.getPeople().getClassify(), mContext.getString(R.string.your2)),
                        CommonUtils.getRelationshipText(mContext, msgContent.getPeople().getClassify()),
                        msgContent.getPeople().getAlias());
                break;
            case SOS_RECEIVER_CANCEL:
                title = mContext.getString(R.string.abroad_sos_msg_receiver_cancel_title,
                        CommonUtils.getStringOrEmpty(mContext, msgContent.getPeople().getClassify(), mContext.getString(R.string.your2)),
                        CommonUtils.getRelationshipText(mContext, msgContent.getPeople().getClassify()),
                        msgContent.getPeople().getAlias());
                break;
            // Uses only the incident type, so getIncidentInfo() must be non-null for all three
            // shooting types.
            case SHOOTING_ME:
                title = mContext.getString(R.string.shooting_msg_me_title, CommonUtils.getShootingTypeText(mContext, msgContent.getIncidentInfo().getType()));
                break;
            case SHOOTING_GUARDIAN_NEARBY:
                title = mContext.getString(R.string.shooting_msg_other_nearby_title,
                        CommonUtils.getStringOrEmpty(mContext, msgContent.getPeople().getClassify(), mContext.getString(R.string.your2)),
                        CommonUtils.getRelationshipText(mContext, msgContent.getPeople().getClassify()),
                        msgContent.getPeople().getAlias(), CommonUtils.getShootingTypeText(mContext, msgContent.getIncidentInfo().getType()));
                break;
            case SHOOTING_GUARDIAN_FAR_AWAY:
                title = mContext.getString(R.string.shooting_msg_other_far_away_title,
                        CommonUtils.getStringOrEmpty(mContext, msgContent.getPeople().getClassify(), mContext.getString(R.string.your2)),
                        CommonUtils.getRelationshipText(mContext, msgContent.getPeople().getClassify()),
                        msgContent.getPeople().getAlias(), CommonUtils.getShootingTypeText(mContext, msgContent.getIncidentInfo().getType()));
                break;
        }
        // Empty string when the type matched no case.
        return title;
    }

    /**
     * Geocodes the person's own location; with no location nothing is started and tvAddress keeps
     * its current text.
     */
    private void geoLocation(MsgContentModel entity) {
        if (entity.getPeople().getLocation() != null) {
            getAddress(entity.getPeople().getLocation().getLa(), entity.getPeople().getLocation().getLo());
        }
    }

    /**
     * Builds a one-line address from the first geocoder result. Example: thoroughfare "Main St",
     * locality "Springfield", admin area null gives "Main St, Springfield". An empty or null
     * result list gives R.string.unknow. An error is only printed, leaving tvAddress unchanged.
     */
    private void getAddress(double la, double lo) {
        // The geocoding call runs when the Observable is subscribed; the chain is composed with
        // RxSchedulers.ioToMainTransformer before its result is written to tvAddress.
        mAddressSubscription = Observable.create((Observable.OnSubscribe<String>) emitter -> {
            LocalLatLng localLatLng = new LocalLatLng(la, lo);
            List<Address> addressList = MapsUtils.geocodeAddresses(mContext, localLatLng);
            String address;
            if (addressList == null || addressList.size() == 0) {
                address = mContext.getString(R.string.unknow);
            } else {
                String featureName = addressList.get(0).getFeatureName();
                String locality = addressList.get(0).getLocality();
                String adminArea = addressList.get(0).getAdminArea();
                String thoroughfare = addressList.get(0).getThoroughfare();
                // A missing thoroughfare, or one holding the literal text "null" in any case, is
                // replaced by the feature name as the first part.
                if (TextUtils.isEmpty(thoroughfare) || "null".equalsIgnoreCase(thoroughfare)) {
                    address = joinAddressParts(featureName, locality, adminArea);
                } else {
                    address = joinAddressParts(thoroughfare, locality, adminArea);
                }
            }
            emitter.onNext(address);
        }).compose(RxSchedulers.ioToMainTransformer())
                .subscribe((String address) ->
                        tvAddress.setText(address), Throwable::printStackTrace);
    }

    /**
     * Joins the non-empty parts with ", ", putting the separator only between kept parts. Example:
     * ("", "Springfield", "Ohio") gives "Springfield, Ohio"; all parts empty or null gives "".
     */
    private static String joinAddressParts(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (TextUtils.isEmpty(part)) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(part);
        }
        return sb.toString();
    }

    /**
     * Same address building as getAddress, but for the cared-for location. Its coordinates are
     * read from entity inside the lambda, that is, when the Observable is subscribed.
     */
    private void geoCareforLocation(MsgContentModel entity) {
        if (entity.getCared_for_location() != null) {
            mAddressSubscription = Observable.create((Observable.OnSubscribe<String>) emitter -> {
                LocalLatLng localLatLng = new LocalLatLng(entity.getCared_for_location().getLa(), entity.getCared_for_location().getLo());
                List<Address> addressList = MapsUtils.geocodeAddresses(mContext, localLatLng);
                String address;
                if (addressList == null || addressList.size() == 0) {
                    address = mContext.getString(R.string.unknow);
                } else {
                    String featureName = addressList.get(0).getFeatureName();
                    String locality = addressList.get(0).getLocality();
                    String adminArea = addressList.get(0).getAdminArea();
                    String thoroughfare = addressList.get(0).getThoroughfare();
                    if (TextUtils.isEmpty(thoroughfare) || "null".equalsIgnoreCase(thoroughfare)) {
                        address = joinAddressParts(featureName, locality, adminArea);
                    } else {
                        address = joinAddressParts(thoroughfare, locality, adminArea);
                    }
                }
                emitter.onNext(address);
            }).compose(RxSchedulers.ioToMainTransformer())
                    .subscribe((String address) ->
                            tvAddress.setText(address), Throwable::printStackTrace);
        }
    }


    /**
     * Loads the static map for the person's location; without a location ivMap is left as it was.
     * In a dialog a tap opens the neighbourhood screen with the last flag false.
     */
    private void loadMap(MsgContentModel entity) {
        if (entity.getPeople().getLocation() != null) {
            Glide.with(this)
                    .load(StaticMapUtils.getStaticMapUrl(mContext, entity.getPeople().getLocation().getLa(), entity.getPeople().getLocation().getLo()))
                    .placeholder(R.drawable.map_placeholder)
                    .into(ivMap);
            Location sosLocation = new Location("");
            sosLocation.setLatitude(entity.getPeople().getLocation().getLa());
            sosLocation.setLongitude(entity.getPeople().getLocation().getLo());
            sosLocation.setTime(entity.getPeople().getLocation().getTimestamp());
            if (inDialog) {
                ivMap.setOnClickListener((View v) -> SayHiNeighbourhoodActivity.open(PlaceMsgView.this.getContext(), entity.getPeople(), sosLocation, false));
            }
        }
    }

    /**
     * Like loadMap, but with the cared-for location, its timestamp and the flag true passed to
     * SayHiNeighbourhoodActivity.open.
     */
    private void loadCareforMap(MsgContentModel entity) {
        if (entity.getCared_for_location() != null) {
            Glide.with(this)
                    .load(StaticMapUtils.getStaticMapUrl(mContext, entity.getCared_for_location().getLa(), entity.getCared_for_location().getLo()))
                    .placeholder(R.drawable.map_placeholder)
                    .into(ivMap);
            Location sosLocation = new Location("");
            sosLocation.setLatitude(entity.getCared_for_location().getLa());
            sosLocation.setLongitude(entity.getCared_for_location().getLo());
            sosLocation.setTime(entity.getCared_for_location().getTimestamp());
            if (inDialog) {
                ivMap.setOnClickListener((View v) -> SayHiNeighbourhoodActivity.open(PlaceMsgView.this.getContext(), entity.getPeople(), sosLocation, true));
            }
        }
    }

    /**
     * Without the send-location-when-lost permission no map or address is loaded; loadStatus then
     * shows bg_msg_timeout for TIMEOUT_SAY_HI.
     */
    private void loadCareforSayMapIfHavePermission(MsgContentModel msgContent, MsgModel msg) {
        PeoplePermissionModel.PermissionModel permission = PeoplePermissionModel.getPermission(msgContent.getPeople().getPermission());
        if (permission.isSendLocationWhenLost()) {
            geoCareforLocation(msgContent);
            loadCareforMap(msgContent);
        } else {
            loadStatus(msg.getMessageType());
        }
    }

    /**
     * Same permission rule applied to the person's own location; without permission
     * TIMEOUT_GURADIAN_SAY_HI also gets bg_msg_timeout.
     */
    private void loadSayMapIfHavePermission(MsgContentModel msgContent, MsgModel msg) {
        PeoplePermissionModel.PermissionModel permission = PeoplePermissionModel.getPermission(msgContent.getPeople().getPermission());
        if (permission.isSendLocationWhenLost()) {
            geoLocation(msgContent);
            loadMap(msgContent);
        } else {
            loadStatus(msg.getMessageType());
        }
    }

    /**
     * Expects sos.getLocation() to be non-null; both callers in showMsg check this first. It uses
     * the SOS map URL and installs no tap listener.
     */
    private void loadSos(SosModel sos) {
        getAddress(sos.getLocation().getLa(), sos.getLocation().getLo());
        Glide.with(this)
                .load(StaticMapUtils.getSosMapUrl(mContext, sos.getLocation().getLa(), sos.getLocation().getLo()))
                .placeholder(R.drawable.map_placeholder)
                .into(ivMap);
    }

    /**
     * Returns before touching ivMap when the person has no location. The incident info and nearby
     * flag go to both the map URL and the openByShooting tap target.
     */
    private void loadShootingMap(MsgContentModel msgContent, boolean isMyself, boolean nearby) {
        if (msgContent.getPeople().getLocation() == null) {
            return;
        }
        Glide.with(this)
                .load(StaticMapUtils.getShootingMapUrl(mContext, msgContent.getPeople().getLocation().getLa(), msgContent.getPeople().getLocation().getLo(), msgContent.getIncidentInfo(), nearby))
                .placeholder(R.drawable.map_placeholder)
                .into(ivMap);
        Location sosLocation = new Location("");
        sosLocation.setLatitude(msgContent.getPeople().getLocation().getLa());
        sosLocation.setLongitude(msgContent.getPeople().getLocation().getLo());
        sosLocation.setTime(msgContent.getPeople().getLocation().getTimestamp());
        if (inDialog) {
            ivMap.setOnClickListener((View v) -> SayHiNeighbourhoodActivity.openByShooting(PlaceMsgView.this.getContext(), msgContent.getPeople(), sosLocation, isMyself, msgContent.getIncidentInfo(), nearby));
        }
    }

    /**
     * One permission, send-location-when-incident-nearby, gates both the nearby and the far-away
     * type; without it both get the bg_msg_shooting_no_permission picture.
     */
    private void loadShootingMapIfHavePermission(MsgContentModel msgContent, MsgModel msg, boolean nearby) {
        PeoplePermissionModel.PermissionModel permission = PeoplePermissionModel.getPermission(msgContent.getPeople().getPermission());
        if (permission.isSendLocationWhenIncidentNearby()) {
            loadShootingMap(msgContent, false, nearby);
        } else {
            loadStatus(msg.getMessageType());
        }
    }

    /**
     * Puts a local drawable into ivMap in place of a map. Types without a case here (the place
     * types, SAY_HI_REPEAT and SHOOTING_ME) leave ivMap unchanged, which is why showMsg maps some
     * types onto others before calling.
     */
    private void loadStatus(int status) {
        switch (status) {
            case GUARDIAN_SAY_HI:
                ivMap.setImageResource(R.drawable.bg_msg_send);
                break;
            case CARE_FOR_REPLAY:
                ivMap.setImageResource(R.drawable.bg_msg_replied);
                break;
            case CARE_FOR_SAY_HI:
                ivMap.setImageResource(R.drawable.bg_msg_replied);
                break;
            case REMIND_ME_SEND_HI:
                ivMap.setImageResource(R.drawable.bg_msg_send);
                break;
            case TIMEOUT_GURADIAN_SAY_HI:
                ivMap.setImageResource(R.drawable.bg_msg_timeout);
                break;
            case THE_LAST_SAY_HI:
                ivMap.setImageResource(R.drawable.bg_msg_send);
                break;
            case TIMEOUT_SAY_HI:
                ivMap.setImageResource(R.drawable.bg_msg_timeout);
                break;
            case SOS_SEND:
                ivMap.setImageResource(R.drawable.bg_msg_sos_send);
                break;
            case SOS_RECEIVER:
                ivMap.setImageResource(R.drawable.bg_msg_sos_send);
                break;
            case SOS_RECEIVER_CANCEL:
                ivMap.setImageResource(R.drawable.bg_msg_sos_receiver_cancel);
                break;
            case SHOOTING_GUARDIAN_NEARBY:
                ivMap.setImageResource(R.drawable.bg_msg_shooting_no_permission);
                break;
            case SHOOTING_GUARDIAN_FAR_AWAY:
                ivMap.setImageResource(R.drawable.bg_msg_shooting_no_permission);
                break;
            default:
                break;
        }
    }

    /**
     * Bound by ButterKnife to iv_map; it forwards the tap only when a listener has been
     * registered.
     */
    @OnClick(R.id.iv_map)
    public void onMapClick() {
        if (mMapClickListener != null) {
            mMapClickListener.onMapClick();
        }
    }

    /**
     * Registers the map tap listener despite its name; passing null turns forwarding off.
     */
    public void onMapClickListener(OnMapClickListener listener) {
        this.mMapClickListener = listener;
    }


    public void setOncloseListener(OnCloseClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Calls mListener without a check, so setOncloseListener is expected before the close icon,
     * visible only when inDialog, can be tapped.
     */
    @OnClick(R.id.iv_close)
    public void onCloseClick() {
        mListener.onCloseClick();
    }


    /**
     * Implemented by the host of the view to dismiss it when iv_close is tapped.
     */
    public interface OnCloseClickListener {
        void onCloseClick();
    }

    /**
     * Implemented by the host to react to taps on the map image that reach onMapClick.
     */
    public interface OnMapClickListener {
        void onMapClick();
    }
}
