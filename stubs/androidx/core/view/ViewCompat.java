/*
 * Stand-in for androidx.core.view (not served by a registry reachable here): hands a view's
 * platform insets to an OnApplyWindowInsetsListener as WindowInsetsCompat.
 */
package androidx.core.view;

import android.view.View;
import android.view.WindowInsets;

public class ViewCompat {

    public static void setOnApplyWindowInsetsListener(View view, final OnApplyWindowInsetsListener listener) {
        view.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                // A null listener throws here once insets arrive; androidx removes the listener
                // instead.
                return listener.onApplyWindowInsets(v, new WindowInsetsCompat(insets)).toWindowInsets();
            }
        });
    }
}
