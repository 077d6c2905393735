/*
 * Every lifecycle and result callback first runs the engine's own handling through super, then
 * forwards the same arguments to the TPluginChannel singleton. The forwarded methods match
 * TInf.IActivity one for one, and the plug-in receives this activity only through onCreate. A
 * subclass that overrides a callback must call super, or the plug-in stops hearing it.
 */
package com.ta2.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The engine's activity with each Activity callback handed on to the channel plug-in.
 */
public abstract class TCocos2dxActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is handed over only here; later callbacks pass just their own arguments, so
        // the plug-in has to keep this reference.
        TPluginChannel.getInstance().onCreate(this, savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        TPluginChannel.getInstance().onStart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        TPluginChannel.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        TPluginChannel.getInstance().onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // As everywhere in this class, super runs first, so the plug-in is told only after the
        // engine has paused.
        TPluginChannel.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        TPluginChannel.getInstance().onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        TPluginChannel.getInstance().onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The plug-in is told only after super.onDestroy has returned.
        TPluginChannel.getInstance().onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        TPluginChannel.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        TPluginChannel.getInstance().onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of activities the plug-in started arrive here, with the same request code, after
        // the engine has seen them.
        TPluginChannel.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TPluginChannel.getInstance().onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        TPluginChannel.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
