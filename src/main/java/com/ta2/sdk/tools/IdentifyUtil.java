/*
 * Looks up an id by name in the host package's resources, so an unknown name gives id 0, no match
 * and a null view; a view of another type makes the casts throw ClassCastException.
 */
package com.ta2.sdk.tools;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Finds views by their id name, so that the SDK's screens work in any host package.
 */
public class IdentifyUtil {

    public static View getView(Activity activity, String name) {
        return activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    public static TextView getTextView(Activity activity, String name) {
        return (TextView) getView(activity, name);
    }

    public static Button getButton(Activity activity, String name) {
        return (Button) getView(activity, name);
    }
}
