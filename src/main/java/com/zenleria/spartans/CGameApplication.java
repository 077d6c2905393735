/*
 * Application class that, when the process starts, sets the SDK locale to Traditional Chinese
 * (Taiwan) and turns on SDK logging. It also offers a static restart helper that schedules the
 * app's launch intent and finishes the given activity.
 */
package com.zenleria.spartans;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.util.Log;

import com.gzlq.lqsdk.api.APP;
import com.ta2.sdk.TBridge;
import com.ta2.sdk.TUrl;

import java.util.Locale;

public class CGameApplication extends APP {

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d("TSdk", "CGameApplication.onCreate");
		TUrl.setLocale(Locale.TAIWAN);//语言编码
		TBridge.getInstance().openLog();
		initSMS();
	}

	public void initSMS() {
	}

	/**
	 * Restarts the application.
	 * @param msec the number of milliseconds
	 */
	public static void restart(Activity activity, int msec) {
		if(activity == null){
			Log.e(CGameApplication.class.getSimpleName(), "activity is null!");
			return;
		}
		// The task id serves as the request code. With FLAG_CANCEL_CURRENT, an earlier pending
		// restart for the same task is cancelled and replaced.
		int pendingID = activity.getTaskId();
		PendingIntent restartIntent = PendingIntent.getActivity(activity, pendingID, activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName()),PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager mgr = (AlarmManager)activity.getSystemService(Context.ALARM_SERVICE);
		if(mgr == null){
			return;
		}
		// RTC uses wall-clock time and does not wake the device; msec 500 launches the app about
		// half a second after this call. The activity is finished only after the alarm is set.
		mgr.set(AlarmManager.RTC, System.currentTimeMillis() + msec, restartIntent);
		activity.finish();
	}

}
