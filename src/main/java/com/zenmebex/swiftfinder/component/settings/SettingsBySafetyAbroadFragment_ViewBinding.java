/*
 * Wires the settings fragment's views for ButterKnife. The constructor looks up each required view
 * in the inflated root and stores five of them in the fragment's fields. It also attaches a
 * debouncing click listener to each clickable view that forwards to the matching handler. Every
 * view that gets a listener is also kept in a private field so that unbind can detach it.
 * ButterKnife.bind in the fragment's onCreateView creates this object and returns it as the
 * Unbinder that onDestroyView calls, and unbind may run only once.
 */
package com.zenmebex.swiftfinder.component.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenmebex.swiftfinder.R;
import com.zenmebex.swiftfinder.view.SettingItemView;

/**
 * T lets the same binder serve subclasses of the fragment, because all fields and handlers are
 * reached through target.
 */
public class SettingsBySafetyAbroadFragment_ViewBinding<T extends SettingsBySafetyAbroadFragment> implements Unbinder {
  /**
   * This becomes null after unbind, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * Each of the fifteen view fields holds a view that has a click listener, kept only so that
   * unbind can clear that listener.
   */
  private View viewLanguageSetting;

  private View viewPrivacyPolicy;

  private View viewRateUs;

  private View viewResetAllInstructions;

  private View viewLogout;

  private View viewVersion;

  private View viewBattery;

  private View viewTermsOfService;

  private View viewMajorCrime;

  private View viewPhoneRingtone;

  private View viewSilentMode;

  private View viewSoundSwitch;

  private View viewVibrateSwitch;

  private View viewMajorHealth;

  private View viewDriveUnits;

  @UiThread
  public SettingsBySafetyAbroadFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The version text has no click listener, so it is assigned to the fragment but not kept in a
    // private field.
    target.mTextViewVersion = Utils.findRequiredViewAsType(source, R.id.textViewVersion, "field 'mTextViewVersion'", TextView.class);
    // A view that is both a field and a click target is found once, cast for the field, and reused
    // for the listener.
    view = Utils.findRequiredView(source, R.id.ll_logout, "field 'llLogout' and method 'onClick'");
    target.llLogout = Utils.castView(view, R.id.ll_logout, "field 'llLogout'", LinearLayout.class);
    viewLogout = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier click on any such
    // listener is still pending, until the main thread runs the posted re-enable. A double tap
    // therefore does not open two screens or send two logout requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Six rows pass the view itself to onClick, which tells them apart by id.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.drive_units, "field 'itemUnits' and method 'onDriveUnitsClick'");
    target.itemUnits = Utils.castView(view, R.id.drive_units, "field 'itemUnits'", SettingItemView.class);
    viewDriveUnits = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDriveUnitsClick();
      }
    });
    // The switch toggles itself; the handler only reads isChecked() afterwards and stores that
    // value.
    view = Utils.findRequiredView(source, R.id.sound_switch, "field 'soundSwitch' and method 'onSoundClick'");
    target.soundSwitch = Utils.castView(view, R.id.sound_switch, "field 'soundSwitch'", SwitchCompat.class);
    viewSoundSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSoundClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.vibrate_switch, "field 'vibrateSwitch' and method 'onVibrateClick'");
    target.vibrateSwitch = Utils.castView(view, R.id.vibrate_switch, "field 'vibrateSwitch'", SwitchCompat.class);
    viewVibrateSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVibrateClick();
      }
    });
    // Rows needed only for clicks are looked up and given a listener, but they are not stored in
    // the fragment.
    view = Utils.findRequiredView(source, R.id.layoutPrivacyPolicy, "method 'onClick'");
    viewPrivacyPolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutRateUs, "method 'onClick'");
    viewRateUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutResetAllInstructions, "method 'onClick'");
    viewResetAllInstructions = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_version, "method 'onClick'");
    viewVersion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutLanguageSetting, "method 'onClick'");
    viewLanguageSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.battery_item, "method 'onBatteryClick'");
    viewBattery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBatteryClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_terms_of_service, "method 'onTermsOfServiceClick'");
    viewTermsOfService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTermsOfServiceClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_major_crime, "method 'onMajorCrimeClick'");
    viewMajorCrime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMajorCrimeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.custom_phone_ringtone, "method 'onCustomPhoneRingtoneClick'");
    viewPhoneRingtone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCustomPhoneRingtoneClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_silent_mode, "method 'onSilentModeClick'");
    viewSilentMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSilentModeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_major_health, "method 'pnMajorHealthClick'");
    viewMajorHealth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pnMajorHealthClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fragment's fields keeps it from holding on to views after onDestroyView.
    target.mTextViewVersion = null;
    target.llLogout = null;
    target.itemUnits = null;
    target.soundSwitch = null;
    target.vibrateSwitch = null;

    // Clearing each listener removes the reference to the fragment that each view held through its
    // listener.
    viewLogout.setOnClickListener(null);
    viewLogout = null;
    viewDriveUnits.setOnClickListener(null);
    viewDriveUnits = null;
    viewSoundSwitch.setOnClickListener(null);
    viewSoundSwitch = null;
    viewVibrateSwitch.setOnClickListener(null);
    viewVibrateSwitch = null;
    viewPrivacyPolicy.setOnClickListener(null);
    viewPrivacyPolicy = null;
    viewRateUs.setOnClickListener(null);
    viewRateUs = null;
    viewResetAllInstructions.setOnClickListener(null);
    viewResetAllInstructions = null;
    viewVersion.setOnClickListener(null);
    viewVersion = null;
    viewLanguageSetting.setOnClickListener(null);
    viewLanguageSetting = null;
    viewBattery.setOnClickListener(null);
    viewBattery = null;
    viewTermsOfService.setOnClickListener(null);
    viewTermsOfService = null;
    viewMajorCrime.setOnClickListener(null);
    viewMajorCrime = null;
    viewPhoneRingtone.setOnClickListener(null);
    viewPhoneRingtone = null;
    viewSilentMode.setOnClickListener(null);
    viewSilentMode = null;
    viewMajorHealth.setOnClickListener(null);
    viewMajorHealth = null;

    // This is cleared last so that the null check above catches any later call.
    this.target = null;
  }
}
