package com.zenmebex.swiftfinder;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenmebex.bus_ble.event.FakeCallShowEvent;
import com.zenmebex.swiftfinder.component.camouflage.FakeCallEditActivity;
import com.zenmebex.swiftfinder.component.camouflage.FakeCallPhoneActivity;
import com.zenmebex.swiftfinder.component.camouflage.FakeCallShowActivity;
import com.zenmebex.swiftfinder.component.camouflage.FakeCallWeChatActivity;
import com.zenmebex.swiftfinder.component.camouflage.UpdateFakeCallPeopleActivity;
import com.zenmebex.swiftfinder.component.main.MainSafetyActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A fake incoming call, set up from the floating menu of the main screen. */
@RunWith(AppRunner.class)
public class FakeCallTest {

    @BeforeClass
    public static void backend() {
        AppHost.server();
    }

    static Activity tap(AppHost host, View view) {
        view.performClick();
        AppHost.idle();
        return host.run(Duration.ofMillis(500));
    }

    static Activity tapFakeCallMenu(AppHost host) {
        return tap(host, ((ViewGroup) host.top().findViewById(R.id.menu_view)).getChildAt(2));
    }

    /** Taps the lower part of the wheel (one step on) until it shows the value. */
    static void pick(AppHost host, NumberPicker picker, int value) {
        for (int i = 0; i < 10 && picker.getValue() != value; i++) {
            long t = SystemClock.uptimeMillis();
            float x = picker.getWidth() / 2f;
            float y = picker.getHeight() - 4;
            picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
            host.run(Duration.ofMillis(300));
        }
        assertEquals(value, picker.getValue());
    }

    static Activity addCaller(AppHost host, String name) {
        Activity add = tap(host, host.top().findViewById(R.id.ll_add));
        ((EditText) add.findViewById(R.id.et_name)).setText(name);
        return tap(host, add.findViewById(R.id.titlebar_right_label));
    }

    static boolean vibrating() {
        return shadowOf((Vibrator) AppHost.app().getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
    }

    @Test
    public void callerWeChatStyleVibrationAndCountdownGiveAFakeIncomingCall() {
        Peer me = AppHost.signedIn("fc-me", "Mia");
        AppHost host = new AppHost();
        SosTest.main(host);
        Activity edit = tapFakeCallMenu(host);
        assertEquals(FakeCallEditActivity.class, edit.getClass());
        addCaller(host, "Boss");
        assertEquals(edit, addCaller(host, "Mom"));
        RecyclerView callers = edit.findViewById(R.id.rv_people);
        View boss = callers.getLayoutManager().findViewByPosition(1);
        assertTrue(AppHost.texts(edit), AppHost.texts(edit).contains("Mom | Delete | Boss | Delete | Unknown"));
        tap(host, boss.findViewById(R.id.rl_people));
        tap(host, edit.findViewById(R.id.ll_wechat));
        tap(host, edit.findViewById(R.id.rb_vibrator));
        pick(host, edit.findViewById(R.id.pv_second), 3);
        assertTrue(tap(host, edit.findViewById(R.id.btn_camouflage)) instanceof MainSafetyActivity);
        assertEquals("Done", ShadowToast.getTextOfLatestToast());

        JsonObject saved = me.call("sf_fakecall/query", new JsonObject()).getAsJsonObject("fakecall");
        assertEquals(1, saved.get("call_method").getAsInt());
        assertEquals(1, saved.get("ring_way").getAsInt());
        assertEquals(3000, saved.get("count_down").getAsInt());
        List<String> selected = new ArrayList<>();
        for (com.google.gson.JsonElement caller : saved.getAsJsonArray("contact_list")) {
            selected.add(caller.getAsJsonObject().get("name").getAsString() + caller.getAsJsonObject().get("selected").getAsInt());
        }
        assertEquals(List.of("Mom0", "Boss1", "Unknown0"), selected);

        Activity show = tapFakeCallMenu(host);
        assertEquals(FakeCallShowActivity.class, show.getClass());
        assertTrue(AppHost.texts(show), AppHost.texts(show).contains("00:0"));
        assertTrue(AppHost.texts(show), AppHost.texts(show).contains("Boss | Phone | WeChat | Vibrate"));
        Activity call = host.run(Duration.ofSeconds(4));
        assertEquals(FakeCallWeChatActivity.class, call.getClass());
        assertTrue(AppHost.texts(call), AppHost.texts(call).contains("Boss"));
        assertTrue(vibrating());
    }

    @Test
    public void tagButtonRingsThePhoneStyleCallKeptOnTheBackendUntilDeclined() {
        Peer me = AppHost.signedIn("fc-tag", "Mia");
        JsonObject caller = new JsonObject();
        caller.addProperty("name", "Office");
        caller.addProperty("selected", 1);
        JsonArray callers = new JsonArray();
        callers.add(caller);
        JsonObject fakecall = new JsonObject();
        fakecall.addProperty("call_method", 0);
        fakecall.addProperty("ring_way", 0);
        fakecall.addProperty("count_down", 60000);
        fakecall.add("contact_list", callers);
        JsonObject update = new JsonObject();
        update.add("fakecall", fakecall);
        me.call("sf_fakecall/update", update);
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        AppHost host = new AppHost();
        SosTest.main(host);

        EventBus.getDefault().post(new FakeCallShowEvent());
        Activity call = host.run(Duration.ofSeconds(2));
        assertEquals(FakeCallPhoneActivity.class, call.getClass());
        assertTrue(AppHost.texts(call), AppHost.texts(call).contains("Office"));
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        assertFalse(vibrating());
        assertTrue(tap(host, call.findViewById(R.id.tv_refuse)) instanceof MainSafetyActivity);
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        assertEquals(FakeCallEditActivity.class, tapFakeCallMenu(host).getClass());
    }

    @Test
    public void aCallerNeedsANameToBeSaved() {
        AppHost.signedIn("fc-noname", "Mia");
        AppHost host = new AppHost();
        SosTest.main(host);
        tapFakeCallMenu(host);
        Activity add = tap(host, host.top().findViewById(R.id.ll_add));
        View save = add.findViewById(R.id.titlebar_right_label);
        assertFalse(save.isEnabled());
        long t = SystemClock.uptimeMillis();
        save.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        save.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(UpdateFakeCallPeopleActivity.class, host.run(Duration.ofMillis(500)).getClass());
        ((EditText) add.findViewById(R.id.et_name)).setText("Tom");
        assertTrue(save.isEnabled());
    }
}
