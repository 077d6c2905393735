/*
 * Launches AppActivity on its own and checks what launch wires up: the application class and the
 * shared context, SDK event logging, keep-screen-on, the game's GL view, the channel's activity
 * and config, and the connectivity receiver.
 */
package com.zenleria.spartans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.ta2.sdk.TPluginChannel;

import app.device.AppUtils;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Uses its own runner rather than GameHarness, so no platform server is started before the launch.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launchSetsUpTheGame() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

        assertTrue(RuntimeEnvironment.getApplication() instanceof CGameApplication);
        assertSame(RuntimeEnvironment.getApplication(), AppUtils.context);
        // A reported event goes to the TSdk log as event: followed by its name.
        TPluginChannel.reportEvent("launch");
        assertTrue(ShadowLog.getLogsForTag("TSdk").stream().anyMatch(l -> l.msg.equals("event:launch")));
        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The GL view sits one level down, inside the content view's first child.
        assertTrue(((ViewGroup) content.getChildAt(0)).getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        assertSame(activity, TPluginChannel.getInstance().getActivity());
        // The game id and sign key come from the config the channel holds after launch.
        assertEquals("1001", TPluginChannel.getInstance().getConf().getGameId());
        assertEquals("spartans-sign-key", TPluginChannel.getInstance().getConf().getSignKey());
        // The connectivity receiver is registered on the application, so it is found through the
        // application's shadow.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)));
    }
}
