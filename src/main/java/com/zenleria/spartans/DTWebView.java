/*
 * Keeps one Activity in a static field, replaced on every setActivity call.
 */
package com.zenleria.spartans;

import android.app.Activity;

public class DTWebView {
	private static Activity activity;

	public static void setActivity(Activity activity) {
		DTWebView.activity = activity;
	}
}
