/*
 * Starts the platform server, replays what was logged before it ran, then streams later log output
 * to stdout while AppActivity is built and resumed.
 */
package com.zenleria.spartans;

import android.util.Log;

import com.ta2.platform.PlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game under Robolectric, its host here: the platform stand-in server, then
 * CGameApplication and AppActivity from the manifest, taken to resumed, with the app's log on
 * stdout. Not a test (the plain test run leaves it out): run it with `mvn -q test -Dtest=GameLauncher`.
 * The activity is never destroyed, as AppActivity.onDestroy ends the process.
 */
@RunWith(RobolectricTestRunner.class)
public class GameLauncher {

    @Test
    public void launch() throws Exception {
        PlatformServer.start();
        // CGameApplication has been created by now: print what it logged, then log straight to stdout
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // item.type is an Android log priority from VERBOSE (2) to ASSERT (7), so subtracting
            // 2 indexes its letter in the string.
            System.out.println("VDIWEA".charAt(item.type - 2) + "/" + item.tag + ": " + item.msg);
        }
        // Set only after the replay, so the earlier lines are not printed twice.
        ShadowLog.stream = System.out;
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        Log.i("GameLauncher", "AppActivity resumed: " + activity.getLocalClassName());
    }
}
