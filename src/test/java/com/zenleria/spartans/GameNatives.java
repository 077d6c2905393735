/*
 * Shadows AppActivity's native calls: commitLocation and nativeSetCutoutSize each append a line to
 * calls, and getInputBottomY returns whatever a test last put in inputBottomY.
 */
package com.zenleria.spartans;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * The game's native side as the device jobs' tests see it: it records what reaches it and gives the
 * input box's bottom that a test sets.
 */
@Implements(AppActivity.class)
public class GameNatives extends ShadowActivity {
    /**
     * Static and never cleared here, so entries pile up across activities; tests read the latest
     * entries or filter by prefix.
     */
    public static final List<String> calls = new ArrayList<>();
    public static float inputBottomY;

    @Implementation
    protected static float getInputBottomY() {
        return inputBottomY;
    }

    @Implementation
    protected static void commitLocation(double lati, double longi) {
        calls.add("location " + lati + "," + longi);
    }

    @Implementation
    protected static void nativeSetCutoutSize(int header, int footer) {
        calls.add("cutout " + header + "," + footer);
    }
}
