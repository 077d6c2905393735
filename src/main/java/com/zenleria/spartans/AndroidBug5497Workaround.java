/*
 * Resizes an activity's content view when the soft keyboard appears or disappears in a full-screen
 * window. The constructor takes the first child of android.R.id.content and registers a
 * global-layout listener on it. On each layout pass the visible window height is compared with the
 * height seen last time, and only a change leads to a new height and requestLayout. The height
 * used while the keyboard is up also depends on AppActivity.getInputBottomY.
 */
package com.zenleria.spartans;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * android全屏模式下，界面被输入法挤压或遮挡的问题
 */
public class AndroidBug5497Workaround {

    /**
     * Visible height from the previous pass. It starts at 0, so the first layout pass always
     * counts as a change.
     */
    private int usableHeightPrevious;
    // To use this class, simply invoke assistActivity() on an Activity that already has its content view set.

    public static void assistActivity(Activity activity) {
        // The new instance stays reachable only through the layout listener it registers.
        new AndroidBug5497Workaround(activity);
    }

    private View mChildOfContent;

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        // The layout params are captured once. Later passes change this same object, and
        // requestLayout applies the new height.
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    private FrameLayout.LayoutParams frameLayoutParams;

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            // The root view's height is taken as the full height without the keyboard.
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;

            // The keyboard counts as shown when it hides more than a quarter of the root. Example:
            // root 2000 and visible 1200 give a difference of 800, which is above 500.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // keyboard probably just became visible
                if (usableHeightSansKeyboard < heightDifference + AppActivity.getInputBottomY()) {//缩减高度
                    // Example: root 2000, difference 800, input bottom 1500. Since 2000 < 2300,
                    // the height becomes 4000 - 800 - 1500 = 1700. With an input bottom of 1000,
                    // 2000 < 1800 is false and the height is left as it was.
                    frameLayoutParams.height = (int) (usableHeightSansKeyboard*2 - heightDifference - AppActivity.getInputBottomY());
                }
            } else {
                // keyboard probably just became hidden
                frameLayoutParams.height = usableHeightSansKeyboard;
            }
            mChildOfContent.requestLayout();
            // Stored even when no height was set, so the same visible height is not processed
            // again.
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // The visible frame leaves out the area covered by the keyboard and the system bars.
        return (r.bottom - r.top);
    }

}
