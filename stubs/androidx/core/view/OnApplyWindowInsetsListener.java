/*
 * Stand-in for androidx.core.view (not served by a registry reachable here): the listener that
 * ViewCompat.setOnApplyWindowInsetsListener takes.
 */
package androidx.core.view;

import android.view.View;

public interface OnApplyWindowInsetsListener {
    WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets);
}
