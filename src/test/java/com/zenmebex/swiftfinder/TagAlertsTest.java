package com.zenmebex.swiftfinder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenmebex.swiftfinder.component.SettingsActivity;
import com.zenmebex.swiftfinder.component.devicedetail.DoubleClickSettingActivity;
import com.zenmebex.swiftfinder.component.main.MainSafetyActivity;
import com.zenmebex.swiftfinder.component.settings.AssetsWebViewActivity;
import com.zenmebex.swiftfinder.component.ringtone.RingtoneChooseActivity;
import com.zenmebex.swiftfinder.component.ringtone.RingtoneEditActivity;
import com.zenmebex.swiftfinder.component.slientmode.AddWiFiZoneActivity;
import com.zenmebex.swiftfinder.component.slientmode.SepAlertSettingActivity;
import com.zenmebex.swiftfinder.component.slientmode.SilentModeSettingActivity;
import com.zenmebex.swiftfinder.component.slientmode.SilentTimeSettingActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A tag's alerts and sounds: separation alert, silent zones and hours, mute, ringtone, its button. */
@RunWith(AppRunner.class)
public class TagAlertsTest {

    @BeforeClass
    public static void backend() {
        AppHost.server();
    }

    /** The account's settings as the backend keeps them. */
    static JsonObject settings(Peer me) {
        return me.call("sf_object/sync", new JsonObject()).getAsJsonObject("account_settings");
    }

    static void okay(Dialog dialog) {
        ThingDetailTest.click(((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Add a Wi-Fi zone row → the zone screen: a name and the network's SSID typed, then Done. */
    static void addZone(AppHost host, Activity sep, String name, String ssid) {
        InvitePeopleTest.tap(InvitePeopleTest.text(sep, "Add a Wi-Fi zone"));
        Activity zone = host.waitFor(() -> host.top() instanceof AddWiFiZoneActivity);
        ((EditText) zone.findViewById(R.id.et_zone_name)).setText(name);
        ((EditText) zone.findViewById(R.id.et_ssid)).setText(ssid);
        ThingDetailTest.click(InvitePeopleTest.text(zone, "Done"));
    }

    @Test
    public void separationAlertOnWithTwoSilentWifiZones() {
        Peer me = AppHost.signedIn("j17-eve", "Eve");
        String keys = ThingDetailTest.tag(me, "Keys", "AA:BB:CC:DD:17:01");
        AppHost host = new AppHost();
        Activity detail = ThingDetailTest.detail(host, ThingDetailTest.devices(host), "Keys");
        ThingDetailTest.click(detail.findViewById(R.id.iv_leash));
        Activity sep = host.waitFor(() -> host.top() instanceof SepAlertSettingActivity);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("At least one Wi-Fi zone is needed. The last one cannot be deleted.", message(notice));
        okay(notice);
        assertFalse(sep.findViewById(R.id.switch_sep_alert).isEnabled());

        addZone(host, sep, " ", "HomeNet");
        assertEquals("This Wi-Fi zone could not be added.", message(ShadowDialog.getLatestDialog()));
        okay(ShadowDialog.getLatestDialog());
        ThingDetailTest.click(host.top().findViewById(R.id.tv_home));
        ThingDetailTest.click(InvitePeopleTest.text(host.top(), "Done"));
        host.waitFor(() -> host.top() == sep);
        addZone(host, sep, "Office", "WorkNet");
        host.waitFor(() -> host.top() == sep);
        host.run(Duration.ofMillis(300));
        String zones = AppHost.texts(sep);
        assertTrue(zones, zones.contains("Home | Office | Add a Wi-Fi zone"));
        assertTrue(sep.findViewById(R.id.switch_sep_alert).isEnabled());
        ThingDetailTest.click(sep.findViewById(R.id.switch_sep_alert));
        sep.onBackPressed();

        host.waitFor(() -> ThingDetailTest.stored(me, keys).get("leashed_stage").getAsInt() == 1);
        JsonArray saved = settings(me).getAsJsonArray("wifiZone");
        assertEquals(2, saved.size());
        assertEquals("HomeNet", saved.get(0).getAsJsonObject().get("ssid").getAsString());
        assertEquals("Office", saved.get(1).getAsJsonObject().get("zoneName").getAsString());
    }

    /** A time row → the hour and minute wheels turned to the time → OK. */
    static void pickTime(Activity activity, int row, int hour, int minute) {
        ThingDetailTest.click(activity.findViewById(row));
        List<NumberPicker> wheels = new ArrayList<>();
        collect(activity.findViewById(android.R.id.content), wheels);
        wheels.get(0).setValue(hour);
        wheels.get(1).setValue(minute);
        ThingDetailTest.click(InvitePeopleTest.text(activity, "OK"));
    }

    private static void collect(View view, List<NumberPicker> wheels) {
        if (view instanceof NumberPicker && view.isShown()) {
            wheels.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), wheels);
            }
        }
    }

    static int icon(Activity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void quietHoursOverMidnightShowOnTheDevicesUntilAGlobalMuteAndAfterItIsCleared() {
        Peer me = AppHost.signedIn("j17-fay", "Fay");
        AppHost host = new AppHost();
        host.launch();
        host.run(Duration.ofSeconds(2));
        Activity main = host.waitFor(() -> host.top() instanceof MainSafetyActivity);
        ThingDetailTest.click(main.findViewById(R.id.iv_settings));
        Activity settings = host.waitFor(() -> host.top() instanceof SettingsActivity);
        ThingDetailTest.click(settings.findViewById(R.id.rl_silent_mode));
        Activity silent = host.waitFor(() -> host.top() instanceof SilentModeSettingActivity);
        host.run(Duration.ofMillis(300));
        InvitePeopleTest.tap(InvitePeopleTest.text(silent, "Add a time period"));
        Activity period = host.waitFor(() -> host.top() instanceof SilentTimeSettingActivity);
        Calendar from = Calendar.getInstance();
        from.add(Calendar.HOUR_OF_DAY, -1);
        Calendar to = Calendar.getInstance();
        to.add(Calendar.HOUR_OF_DAY, -2);
        pickTime(period, R.id.rl_start_time, from.get(Calendar.HOUR_OF_DAY), from.get(Calendar.MINUTE));
        pickTime(period, R.id.rl_end_time, to.get(Calendar.HOUR_OF_DAY), to.get(Calendar.MINUTE));
        ThingDetailTest.click(InvitePeopleTest.text(period, "Done"));
        host.waitFor(() -> host.top() == silent);
        host.run(Duration.ofMillis(300));
        SimpleDateFormat clock = new SimpleDateFormat("HH:mm");
        String quiet = clock.format(from.getTime()) + " - " + clock.format(to.getTime());
        assertTrue(AppHost.texts(silent).contains(quiet));
        host.waitFor(() -> settings(me).getAsJsonArray("mutePeriods").size() == 1);
        InvitePeopleTest.tap(InvitePeopleTest.text(silent, quiet));
        ThingDetailTest.click(InvitePeopleTest.text(host.waitFor(() -> host.top() instanceof SilentTimeSettingActivity), "Done"));
        host.waitFor(() -> host.top() == silent);
        InvitePeopleTest.tap(InvitePeopleTest.text(silent, "Add a time period"));
        ThingDetailTest.click(InvitePeopleTest.text(host.waitFor(() -> host.top() instanceof SilentTimeSettingActivity), "Done"));
        host.waitFor(() -> host.top() == silent);
        host.waitFor(() -> settings(me).getAsJsonArray("mutePeriods").size() == 2);

        silent.onBackPressed();
        settings.finish();
        Activity devices = ThingDetailTest.devices(host, host.waitFor(() -> host.top() == main));
        assertEquals(R.drawable.ic_mute_in_timezone, icon(devices, R.id.iv_mute_action));

        ThingDetailTest.click(devices.findViewById(R.id.iv_mute_action));
        ThingDetailTest.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_mute_1_hour));
        assertEquals(R.drawable.ic_mute, icon(devices, R.id.iv_mute_action));
        long hour = System.currentTimeMillis() + 3600_000L;
        host.waitFor(() -> Math.abs(settings(me).get("muteUntilDate").getAsLong() - hour) < 60_000L);
        long until = settings(me).get("muteUntilDate").getAsLong();

        ThingDetailTest.click(devices.findViewById(R.id.iv_mute_action));
        Dialog clear = ShadowDialog.getLatestDialog();
        assertEquals("Muted until " + clock.format(until), ((TextView) clear.findViewById(R.id.tv_title)).getText().toString());
        ThingDetailTest.click(clear.findViewById(R.id.tv_sure));
        assertEquals(R.drawable.ic_mute_in_timezone, icon(devices, R.id.iv_mute_action));
        host.waitFor(() -> settings(me).get("muteUntilDate").getAsLong() < System.currentTimeMillis());
    }

    @Test
    public void aRingtoneChosenOrMadeForTheTagIsWrittenToItAndKept() {
        Peer me = AppHost.signedIn("j17-gus", "Gus");
        String keys = ThingDetailTest.tag(me, "Keys", "AA:BB:CC:DD:17:21");
        AppHost host = new AppHost();
        Activity devices = ThingDetailTest.devices(host);
        TagRadio tag = new TagRadio("AA:BB:CC:DD:17:21");
        tag.advertise(-50);
        tag.accept();
        Activity detail = ThingDetailTest.detail(host, devices, "Keys");
        ((ViewPager) detail.findViewById(R.id.vp_container)).setCurrentItem(2);
        host.run(Duration.ofMillis(300));
        assertTrue(detail.findViewById(R.id.siv_ringtone).isShown());
        ThingDetailTest.click(detail.findViewById(R.id.siv_ringtone));
        Activity choose = host.waitFor(() -> host.top() instanceof RingtoneChooseActivity);
        host.run(Duration.ofMillis(500));
        assertTrue(AppHost.texts(choose).contains("Classic | Chime | Alarm | Create ringtone"));
        View chime = InvitePeopleTest.text(choose, "Chime");
        InvitePeopleTest.tap(chime);
        host.run(Duration.ofMillis(300));
        assertTrue(((View) chime.getParent()).findViewById(R.id.iv_check).isShown());
        assertArrayEquals(new byte[]{(byte) 0x97, 0x53, 0x1F}, tag.ringtone.getValue());
        host.waitFor(() -> ThingDetailTest.stored(me, keys).get("extended_attr").getAsString().contains("\"selectedRingtoneId\":2"));

        InvitePeopleTest.tap(InvitePeopleTest.text(choose, "Create ringtone"));
        Activity edit = host.waitFor(() -> host.top() instanceof RingtoneEditActivity);
        for (int key : new int[]{R.id.one, R.id.three, R.id.five, R.id.oneUp}) {
            ThingDetailTest.click(edit.findViewById(key));
        }
        ThingDetailTest.click(InvitePeopleTest.text(edit, "Save"));
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.et_ringtone_name)).setText("Morning");
        ThingDetailTest.click(name.findViewById(R.id.tv_save));
        host.waitFor(() -> host.top() == choose);
        assertEquals("The ringtone was added.", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(new byte[]{0x13, 0x58, (byte) 0xFF}, tag.ringtone.getValue());
        host.run(Duration.ofMillis(500));
        assertTrue(AppHost.texts(choose).contains("Alarm | Morning | Create ringtone"));
        assertTrue(me.call("ringtone/query", new JsonObject()).get("ringtone").getAsString().contains("Morning"));
    }

    @Test
    public void theTagButtonRingsThePhoneUntilItsDoubleClickIsSetToSomethingElse() {
        Peer me = AppHost.signedIn("j17-hal", "Hal");
        String keys = ThingDetailTest.tag(me, "Keys", "AA:BB:CC:DD:17:31");
        AppHost host = new AppHost();
        Activity detail = ThingDetailTest.detail(host, ThingDetailTest.devices(host), "Keys");
        TagRadio tag = new TagRadio("AA:BB:CC:DD:17:31");
        tag.advertise(-50);
        tag.accept();
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        AudioManager audio = (AudioManager) AppHost.app().getSystemService(Context.AUDIO_SERVICE);
        tag.press(1);
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_ALARM), audio.getStreamVolume(AudioManager.STREAM_ALARM));
        tag.press(0);
        host.waitFor(() -> players.get(0).getState() == ShadowMediaPlayer.State.END);
        host.home();
        tag.press(1);
        Dialog ringing = ShadowDialog.getLatestDialog();
        assertEquals("Keys", ((TextView) ringing.findViewById(R.id.tv_object_name)).getText().toString());
        ThingDetailTest.click(ringing.findViewById(R.id.tv_stop));
        assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());
        assertFalse(ringing.isShowing());

        ((ViewPager) detail.findViewById(R.id.vp_container)).setCurrentItem(2);
        host.run(Duration.ofMillis(300));
        assertEquals("Ring my phone", ((TextView) detail.findViewById(R.id.tv_double_click_state)).getText().toString());
        ThingDetailTest.click(detail.findViewById(R.id.siv_google_assistant));
        host.waitFor(() -> host.top() instanceof AssetsWebViewActivity).finish();
        host.waitFor(() -> host.top() == detail);
        ThingDetailTest.click(detail.findViewById(R.id.rl_double_click));
        Activity modes = host.waitFor(() -> host.top() instanceof DoubleClickSettingActivity);
        host.run(Duration.ofMillis(300));
        InvitePeopleTest.tap(InvitePeopleTest.text(modes, "Take a selfie"));
        modes.onBackPressed();
        host.waitFor(() -> host.top() == detail);
        assertEquals("Take a selfie", ((TextView) detail.findViewById(R.id.tv_double_click_state)).getText().toString());
        host.waitFor(() -> ThingDetailTest.stored(me, keys).get("extended_attr").getAsString().contains("\"doubleClickAction\":1"));
        tag.press(1);
        host.run(Duration.ofMillis(1500));
        assertEquals(2, players.size());
    }
}
