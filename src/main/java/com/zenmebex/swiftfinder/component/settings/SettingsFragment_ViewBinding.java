/*
 * Connects the views of a settings screen to a SettingsFragment: the constructor looks up each
 * view by id in the inflated hierarchy `source` and stores the typed ones in the fragment's
 * fields. For clickable views it also keeps the View in a private field and installs a debouncing
 * listener that calls back into the fragment. Many views share the fragment's `onClick(View)`,
 * while others go to their own no-argument handler. `unbind()` reverses everything: it nulls the
 * fragment's fields, detaches and drops every listener, and clears `target`. So the expected order
 * is one construction after the views exist and one `unbind()` before they are thrown away; a
 * second `unbind()` throws.
 */
package com.zenmebex.swiftfinder.component.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.view.SettingItemView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The bound `T` can be SettingsFragment or a subclass, so the same wiring reaches fields and
 * handlers declared on SettingsFragment for either.
 */
public class SettingsFragment_ViewBinding<T extends SettingsFragment> implements Unbinder {
    /**
     * Non-null from construction until `unbind()` finishes; `unbind()` uses a null here to detect
     * a repeated call.
     */
    protected T target;

    /**
     * Each of these private fields keeps one view that received a click listener, so `unbind()`
     * can remove it. Some of them are the only reference here to a view that has no field on the
     * fragment, such as `layoutInstructionsView`.
     */
    private View soundSwitchView;
    private View vibrateSwitchView;
    private View tvLoginView;
    private View llLogoutView;
    private View crowdFindingSwitchView;
    private View driveUnitsView;
    private View layoutSwiftFinderNetView;
    private View itemShopView;
    private View layoutInstructionsView;
    private View layoutPrivacyPolicyView;
    private View layoutShareOnFBView;
    private View layoutShareOnTWView;
    private View layoutRateUsView;
    private View layoutFeedbackView;
    private View layoutResetAllInstructionsView;
    private View llVersionView;
    private View layoutParkingSettingsView;
    private View rlSilentModeView;
    private View layoutLanguageSettingView;
    private View customPhoneRingtoneView;
    private View batteryItemView;
    private View itemBindAlexaView;
    private View itemNotificationView;
    private View itemTermsOfServiceView;
    private View itemDriveRecordsView;
    private View itemDriveSettingsView;
    private View rlAvatarView;
    private View layoutMajorCrimeView;

    /**
     * Every lookup is "required": if an id is missing from `source`, or a view has the wrong
     * class, the library's lookup fails with an exception carrying the quoted description. The
     * fragment is never left half-bound without an error.
     */
    @UiThread
    public SettingsFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // For views that only need a field and no click handling, the lookup and the cast to the
        // declared type happen in a single call.
        target.mTextViewVersion = Utils.findRequiredViewAsType(source, R.id.textViewVersion, "field 'mTextViewVersion'", TextView.class);
        // One scratch variable is reused for each clickable view; its value is copied into that
        // view's own private field before the next lookup overwrites it.
        View view;
        // The description names both the field and the handler, so a failure points at both uses
        // of this id.
        view = Utils.findRequiredView(source, R.id.sound_switch, "field 'soundSwitch' and method 'onClick'");
        // Casting the already-found view gives a field and a listener on one object; a second
        // lookup would not be needed or any different.
        target.soundSwitch = Utils.castView(view, R.id.sound_switch, "field 'soundSwitch'", SwitchCompat.class);
        // Kept so `unbind()` can later detach the listener installed just below.
        soundSwitchView = view;
        // The library's debouncing listener drops a click that arrives before its re-enable step
        // has run on the main thread. A quick double tap therefore reaches the fragment once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The fragment gets the tapped view itself, so the shared `onClick(View)` can
                // branch on its id. Tapping this switch passes a view whose id is
                // `R.id.sound_switch`.
                target.onClick(v);
            }
        });
        // Same pattern as the sound switch: field, saved reference and shared `onClick(View)`.
        view = Utils.findRequiredView(source, R.id.vibrate_switch, "field 'vibrateSwitch' and method 'onClick'");
        target.vibrateSwitch = Utils.castView(view, R.id.vibrate_switch, "field 'vibrateSwitch'", SwitchCompat.class);
        vibrateSwitchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // A label updated by the fragment but not clickable, so nothing is saved for cleanup.
        target.tvSwiftFinder = Utils.findRequiredViewAsType(source, R.id.tv_swiftfinder, "field 'tvSwiftFinder'", TextView.class);
        // The login text is both a field and a route into the shared click handler.
        view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onClick'");
        target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
        tvLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // A CircleImageView from an external library, cast directly; taps near the avatar are
        // handled through `rl_avatar` further down.
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", CircleImageView.class);
        view = Utils.findRequiredView(source, R.id.ll_logout, "field 'llLogout' and method 'onClick'");
        target.llLogout = Utils.castView(view, R.id.ll_logout, "field 'llLogout'", LinearLayout.class);
        llLogoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Unlike the shared handler, `onCrowdFindingSwitchClick()` takes no argument, because only
        // this switch calls it.
        view = Utils.findRequiredView(source, R.id.crowd_finding_switch, "field 'crowdFindingSwitch' and method 'onCrowdFindingSwitchClick'");
        target.crowdFindingSwitch = Utils.castView(view, R.id.crowd_finding_switch, "field 'crowdFindingSwitch'", SwitchCompat.class);
        crowdFindingSwitchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCrowdFindingSwitchClick();
            }
        });
        // This id is exposed to the fragment as `itemUnits`; the field name and the id
        // deliberately differ, and the description string keeps the field's name.
        view = Utils.findRequiredView(source, R.id.drive_units, "field 'itemUnits' and method 'onDriveUnitsClick'");
        target.itemUnits = Utils.castView(view, R.id.drive_units, "field 'itemUnits'", SettingItemView.class);
        driveUnitsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDriveUnitsClick();
            }
        });
        // These three are plain typed fields with no handlers; they are cleared in `unbind()` like
        // the rest.
        target.llDrive = Utils.findRequiredViewAsType(source, R.id.ll_drive, "field 'llDrive'", LinearLayout.class);
        target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tvEmail'", TextView.class);
        target.ivWechat = Utils.findRequiredViewAsType(source, R.id.iv_wechat, "field 'ivWechat'", ImageView.class);
        // Bound to the fragment's `homeLinkItem` field even though the id is
        // `layoutSwiftFinderNet`; clicks still reach `onClick(View)`, which sees this id.
        view = Utils.findRequiredView(source, R.id.layoutSwiftFinderNet, "field 'homeLinkItem' and method 'onClick'");
        target.homeLinkItem = Utils.castView(view, R.id.layoutSwiftFinderNet, "field 'homeLinkItem'", SettingItemView.class);
        layoutSwiftFinderNetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvShop = Utils.findRequiredViewAsType(source, R.id.tv_shop, "field 'tvShop'", TextView.class);
        // Bound as a plain View with no cast, because the field is declared as View.
        target.shopView = Utils.findRequiredView(source, R.id.shop_view, "field 'shopView'");
        // The shop entry has both a field and its own handler, `onShopClick()`.
        view = Utils.findRequiredView(source, R.id.item_shop, "field 'shopItem' and method 'onShopClick'");
        target.shopItem = Utils.castView(view, R.id.item_shop, "field 'shopItem'", SettingItemView.class);
        itemShopView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShopClick();
            }
        });
        target.llCrimeReport = Utils.findRequiredViewAsType(source, R.id.ll_crime_report, "field 'llCrimeReport'", LinearLayout.class);
        // The description names only a method: the fragment has no field for this row, and the
        // saved reference below is the only handle the binding keeps.
        view = Utils.findRequiredView(source, R.id.layoutInstructions, "method 'onClick'");
        layoutInstructionsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The rows from here through the language setting all follow the same method-only pattern
        // and funnel into `onClick(View)`. The fragment must handle each of their ids there or the
        // tap does nothing useful.
        view = Utils.findRequiredView(source, R.id.layoutPrivacyPolicy, "method 'onClick'");
        layoutPrivacyPolicyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layoutShareOnFB, "method 'onClick'");
        layoutShareOnFBView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layoutShareOnTW, "method 'onClick'");
        layoutShareOnTWView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layoutRateUs, "method 'onClick'");
        layoutRateUsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layoutFeedback, "method 'onClick'");
        layoutFeedbackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layoutResetAllInstructions, "method 'onClick'");
        layoutResetAllInstructionsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The version row is clickable separately from `mTextViewVersion`, which is the text
        // inside it and is bound without a listener.
        view = Utils.findRequiredView(source, R.id.ll_version, "method 'onClick'");
        llVersionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layoutParkingSettings, "method 'onClick'");
        layoutParkingSettingsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_silent_mode, "method 'onClick'");
        rlSilentModeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.layoutLanguageSetting, "method 'onClick'");
        layoutLanguageSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // From here to the end, each row calls its own dedicated no-argument handler instead of
        // the shared one, so adding such a row means a new handler on the fragment.
        view = Utils.findRequiredView(source, R.id.custom_phone_ringtone, "method 'onCustomPhoneRingtoneClick'");
        customPhoneRingtoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCustomPhoneRingtoneClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.battery_item, "method 'onBatteryClick'");
        batteryItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBatteryClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.item_bind_alexa, "method 'onBindAlexaClick'");
        itemBindAlexaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBindAlexaClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.item_notification, "method 'onNotificationClick'");
        itemNotificationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNotificationClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.item_terms_of_service, "method 'onTermsOfServiceClick'");
        itemTermsOfServiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTermsOfServiceClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.item_drive_records, "method 'onDriveRecordClick'");
        itemDriveRecordsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDriveRecordClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.item_drive_settings, "method 'onDriveSettingClick'");
        itemDriveSettingsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDriveSettingClick();
            }
        });
        // The avatar container, not the inner image, takes the click; `ivAvatar` above only
        // displays it.
        view = Utils.findRequiredView(source, R.id.rl_avatar, "method 'onAvatarClick'");
        rlAvatarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAvatarClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_major_crime, "method 'onMajorCrimeClick'");
        layoutMajorCrimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMajorCrimeClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local so every field below is reached without re-reading `this.target`.
        T target = this.target;
        // Calling twice is an error, not a no-op: after the first call `target` is null, so a
        // second call throws here before touching the already-nulled view fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fragment's fields lets the old view hierarchy be collected even if the
        // fragment lives on. Fragment code that reads these fields after unbinding sees null.
        target.mTextViewVersion = null;
        target.soundSwitch = null;
        target.vibrateSwitch = null;
        target.tvSwiftFinder = null;
        target.tvLogin = null;
        target.ivAvatar = null;
        target.llLogout = null;
        target.crowdFindingSwitch = null;
        target.itemUnits = null;
        target.llDrive = null;
        target.tvEmail = null;
        target.ivWechat = null;
        target.homeLinkItem = null;
        target.tvShop = null;
        target.shopView = null;
        target.shopItem = null;
        target.llCrimeReport = null;

        // Each listener closes over `target`, so it is removed before the reference is dropped.
        // Otherwise a later tap on a still-attached view could call into an unbound fragment.
        soundSwitchView.setOnClickListener(null);
        soundSwitchView = null;
        vibrateSwitchView.setOnClickListener(null);
        vibrateSwitchView = null;
        tvLoginView.setOnClickListener(null);
        tvLoginView = null;
        llLogoutView.setOnClickListener(null);
        llLogoutView = null;
        crowdFindingSwitchView.setOnClickListener(null);
        crowdFindingSwitchView = null;
        driveUnitsView.setOnClickListener(null);
        driveUnitsView = null;
        layoutSwiftFinderNetView.setOnClickListener(null);
        layoutSwiftFinderNetView = null;
        itemShopView.setOnClickListener(null);
        itemShopView = null;
        // These views never had fragment fields, so clearing the listener and the private
        // reference is all the cleanup they need.
        layoutInstructionsView.setOnClickListener(null);
        layoutInstructionsView = null;
        layoutPrivacyPolicyView.setOnClickListener(null);
        layoutPrivacyPolicyView = null;
        layoutShareOnFBView.setOnClickListener(null);
        layoutShareOnFBView = null;
        layoutShareOnTWView.setOnClickListener(null);
        layoutShareOnTWView = null;
        layoutRateUsView.setOnClickListener(null);
        layoutRateUsView = null;
        layoutFeedbackView.setOnClickListener(null);
        layoutFeedbackView = null;
        layoutResetAllInstructionsView.setOnClickListener(null);
        layoutResetAllInstructionsView = null;
        llVersionView.setOnClickListener(null);
        llVersionView = null;
        layoutParkingSettingsView.setOnClickListener(null);
        layoutParkingSettingsView = null;
        rlSilentModeView.setOnClickListener(null);
        rlSilentModeView = null;
        layoutLanguageSettingView.setOnClickListener(null);
        layoutLanguageSettingView = null;
        customPhoneRingtoneView.setOnClickListener(null);
        customPhoneRingtoneView = null;
        batteryItemView.setOnClickListener(null);
        batteryItemView = null;
        itemBindAlexaView.setOnClickListener(null);
        itemBindAlexaView = null;
        itemNotificationView.setOnClickListener(null);
        itemNotificationView = null;
        itemTermsOfServiceView.setOnClickListener(null);
        itemTermsOfServiceView = null;
        itemDriveRecordsView.setOnClickListener(null);
        itemDriveRecordsView = null;
        itemDriveSettingsView.setOnClickListener(null);
        itemDriveSettingsView = null;
        rlAvatarView.setOnClickListener(null);
        rlAvatarView = null;
        layoutMajorCrimeView.setOnClickListener(null);
        layoutMajorCrimeView = null;

        // Cleared last, after all fields and listeners are gone, so a finished `unbind()` is what
        // makes the guard at the top throw on the next call.
        this.target = null;
    }
}
