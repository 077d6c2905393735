/*
 * Stand-in for androidx.core.view (not served by a registry reachable here): wraps the platform's
 * DisplayCutout.
 */
package androidx.core.view;

import android.view.DisplayCutout;

public class DisplayCutoutCompat {
    private final DisplayCutout cutout;

    DisplayCutoutCompat(DisplayCutout cutout) {
        this.cutout = cutout;
    }

    public int getSafeInsetTop() {
        return cutout.getSafeInsetTop();
    }

    public int getSafeInsetBottom() {
        return cutout.getSafeInsetBottom();
    }
}
