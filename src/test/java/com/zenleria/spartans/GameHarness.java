/*
 * Gives each test a freshly launched AppActivity with the platform server started, plus waitFor,
 * which tests use to wait for answers that arrive asynchronously.
 */
package com.zenleria.spartans;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ta2.platform.PlatformServer;

import app.storage.AccountStore;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Launches the game as Robolectric starts it, with the platform stand-in server running.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHarness {
    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;

    @Before
    public void launch() throws Exception {
        PlatformServer.start();
        // the store keeps the context of the application it was first used with
        AccountStore.instance = null;
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
    }

    /** Runs the main looper, where the HTTP answers arrive, until done or five seconds have passed. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each pass, so it stops as soon as done holds; after 250
        // passes of 20 ms it returns without failing, leaving the caller to assert.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
