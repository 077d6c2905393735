/*
 * Stand-in for the Cocos2d-x engine's activity (the engine is not part of this project): it keeps
 * the running activity for getContext() and shows onCreateView()'s view inside a FrameLayout.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public abstract class Cocos2dxActivity extends Activity {
    private static Activity sContext;

    public static Context getContext() {
        return sContext;
    }

    /**
     * Abstract here, so every subclass must build its view; in Cocos2d-x this method has a
     * default.
     */
    public abstract Cocos2dxGLSurfaceView onCreateView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.addView(onCreateView());
        setContentView(frameLayout);
    }
}
