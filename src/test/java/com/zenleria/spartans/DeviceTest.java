/*
 * Tests AppActivity's device jobs with GameNatives in place of its native methods: restart
 * scheduling, memory and locale queries, brightness, resizing the game view around the keyboard,
 * location updates, cutout insets, translation and network loss. GameNatives records in its calls
 * list what the activity hands to the native side, and returns the input box bottom that a test
 * sets. Each test drives the Android side through Robolectric's shadows and reads the outcome from
 * calls, the shadows or the logs, on the activity the harness launched.
 */
package com.zenleria.spartans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Insets;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowToast;

/**
 * Installs GameNatives as the shadow of AppActivity, so the native entry points it implements run
 * as plain Java here.
 */
@Config(shadows = GameNatives.class)
public class DeviceTest extends GameHarness {

    @Test
    public void restartSetsAnAlarmForTheLaunchAndFinishes() {
        // Brackets the call with the clock so the trigger time can be checked as 1500 ms after
        // some moment during the call.
        long before = ShadowSystem.currentTimeMillis();
        AppActivity.restartApplication(1500);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, alarm.getType());
        assertTrue(alarm.getTriggerAtMs() >= before + 1500 && alarm.getTriggerAtMs() <= ShadowSystem.currentTimeMillis() + 1500);
        // The alarm's pending intent relaunches AppActivity, and the running activity is finished.
        assertEquals(AppActivity.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // With no activity set, restart logs an error under CGameApplication and schedules
        // nothing.
        AppActivity.setActivity(null);
        AppActivity.restartApplication(1500);
        assertNull(shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
        assertEquals("activity is null!", ShadowLog.getLogsForTag("CGameApplication").get(0).msg);
    }

    @Test
    @Config(qualifiers = "zh-rTW")
    public void deviceAndAppInfo() throws Exception {
        try (BufferedReader meminfo = new BufferedReader(new FileReader("/proc/meminfo"))) {
            // Total memory is the first line of /proc/meminfo with every non-digit removed, read
            // as an integer.
            assertEquals(Integer.parseInt(meminfo.readLine().replaceAll("\\D", "")), AppActivity.getDeviceTotalMemory());
        }
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = 512L * 1024 * 1024;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // Available memory comes back as an int: 512 MiB gives 536870912 bytes, while 3 GiB
        // exceeds the int range and comes back as Integer.MAX_VALUE.
        assertEquals(536870912, AppActivity.GetRemainMemory());
        memory.availMem = 3L * 1024 * 1024 * 1024;
        assertEquals(Integer.MAX_VALUE, AppActivity.GetRemainMemory());
        assertEquals(1, AppActivity.getVerCode());
        assertEquals("1", AppActivity.getAppVersionCode());
        // The zh-rTW qualifier sets the locale, giving language zh, country TW and zh_TW joined
        // with an underscore.
        assertEquals("zh", AppActivity.getLocalLanguage());
        assertEquals("TW", AppActivity.getLocalCountry());
        assertEquals("zh_TW", AppActivity.getLocal());

        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        assertEquals("356938035643809", AppActivity.getIMEI());
    }

    @Test
    public void brightnessFollowsTheSystemOrScalesTheValue() {
        int[] values = {-1, 0, -5, 128, 255};
        // -1 leaves brightness to the system; other values are clamped to 1..255 and divided by
        // 255, so 0 and -5 both give 1/255 and 255 gives 1.
        float[] expected = {WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, 1 / 255f, 1 / 255f, 128 / 255f, 1f};
        for (int i = 0; i < values.length; i++) {
            activity.changeAppBrightness(values[i]);
            assertEquals(expected[i], activity.getWindow().getAttributes().screenBrightness, 0.0001f);
        }
    }

    @Test
    public void theKeyboardShrinksTheGameViewAndHidingItRestoresIt() {
        View child = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // The game view starts at the full 470 pixel height of the display.
        assertEquals(470, child.getLayoutParams().height);
        // the keyboard covers 170 of 470 pixels; the input box ends above it: nothing to do
        GameNatives.inputBottomY = 0;
        // Shrinking the display to 300 makes the visible area 170 shorter, as an open keyboard
        // would; the layout listener reacts only when dispatchOnGlobalLayout is called.
        ShadowDisplayManager.changeDisplay(0, "w320dp-h300dp");
        child.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(470, child.getLayoutParams().height);
        // back, then again with the input box at 400, below the keyboard's top
        ShadowDisplayManager.changeDisplay(0, "w320dp-h470dp");
        child.getViewTreeObserver().dispatchOnGlobalLayout();
        GameNatives.inputBottomY = 400;
        ShadowDisplayManager.changeDisplay(0, "w320dp-h300dp");
        child.getViewTreeObserver().dispatchOnGlobalLayout();
        // With the input box bottom at 400, below the keyboard top at 300, the height becomes
        // 2*470-170-400 = 940-570 = 370.
        assertEquals(2 * 470 - 170 - 400, child.getLayoutParams().height);
        // the keyboard hides
        ShadowDisplayManager.changeDisplay(0, "w320dp-h470dp");
        child.getViewTreeObserver().dispatchOnGlobalLayout();
        // Once the visible height is back to 470, the view gets its full height again.
        assertEquals(470, child.getLayoutParams().height);
    }

    @Test
    public void locationReachesTheGameOnceAndUpdatesStopAfterAFix() {
        ShadowLocationManager locations = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
        // One GPS request is registered on resume and removed on pause.
        assertEquals(1, locations.getLocationRequests(LocationManager.GPS_PROVIDER).size());
        controller.pause();
        assertEquals(0, locations.getLocationRequests(LocationManager.GPS_PROVIDER).size());
        controller.resume();
        assertEquals(1, locations.getLocationRequests(LocationManager.GPS_PROVIDER).size());

        locations.simulateLocation(location(37.97, 23.72));
        shadowOf(Looper.getMainLooper()).idle();
        // The first location is passed to the game once and the request is removed, so later
        // resumes register none and further updates never reach the game.
        assertEquals(List.of("location 37.97,23.72"), locationCalls());
        assertEquals(0, locations.getLocationRequests(LocationManager.GPS_PROVIDER).size());
        controller.pause().resume();
        assertEquals(0, locations.getLocationRequests(LocationManager.GPS_PROVIDER).size());
        locations.simulateLocation(location(38.0, 23.0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("location 37.97,23.72"), locationCalls());

        // the next launch commits the last known location at once
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, location(37.08, 22.43));
        // A new launch reads the last known GPS location during create and commits it without
        // waiting for an update.
        Robolectric.buildActivity(AppActivity.class).create();
        // calls is static, so the earlier location is still listed ahead of the new one.
        assertEquals(List.of("location 37.97,23.72", "location 37.08,22.43"), locationCalls());
    }

    private static Location location(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Stamps the location with the current time so that it counts as recent when the activity
        // reads it.
        location.setTime(System.currentTimeMillis());
        return location;
    }

    private static List<String> locationCalls() {
        return GameNatives.calls.stream().filter(c -> c.startsWith("location")).toList();
    }

    @Test
    public void theCutoutsSafeInsetsReachTheGame() {
        // Right after launch the game has received zero insets, before any cutout is reported.
        assertEquals("cutout 0,0", GameNatives.calls.get(GameNatives.calls.size() - 1));
        // the device reports a cutout to the window, which hands the insets on
        View decor = activity.getWindow().getDecorView();
        // The cutout has 80 at the top and 40 at the bottom; requestApplyInsets delivers it once
        // the looper runs, and the game receives top and bottom as header and footer.
        decor.getViewRootImpl().getInsetsController().getState().setDisplayCutout(new DisplayCutout(Insets.of(0, 80, 0, 40), null, null, null, null));
        decor.requestApplyInsets();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("cutout 80,40", GameNatives.calls.get(GameNatives.calls.size() - 1));
        assertTrue(ShadowLog.getLogsForTag("mir").stream().anyMatch(l -> l.msg.equals("onApplyWindowInsets cutoutCompat.getSafeInsetBottom():40")));
    }

    @Test
    public void translateAsksTheServiceAndFallsBackToTheText() {
        // The service's answer is used when it gives one; for the unknown source language xx the
        // original text comes back unchanged.
        assertEquals("Hello", AppActivity.translate("你好", "zh-TW", "en"));
        assertEquals("Spartans", AppActivity.translate("Spartans", "en", "zh-TW"));
        assertEquals("你好", AppActivity.translate("你好", "xx", "en"));
    }

    @Test
    public void losingTheNetworkTellsThePlayer() {
        // With the default active network, the broadcast only logs that the network is connected
        // and shows no toast.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowLog.getLogsForTag("TSdk").stream().anyMatch(l -> l.msg.startsWith("network connected")));

        // Without an active network, the next broadcast shows the disconnection toast.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("网络连接已断开", ShadowToast.getTextOfLatestToast());
    }
}
