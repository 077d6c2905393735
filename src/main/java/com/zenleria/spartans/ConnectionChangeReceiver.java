/*
 * On each broadcast it asks ConnectivityManager for the active network and shows a short toast
 * when there is none or it is not connected; otherwise it only logs the network's type name.
 */
package com.zenleria.spartans;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

/**
 * Tells the player when the network is lost.
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// A null NetworkInfo means there is no active network at all.
		if (networkInfo == null || !networkInfo.isConnected()) {
			Toast.makeText(context, "网络连接已断开", Toast.LENGTH_SHORT).show();
		} else {
			Log.d("TSdk", "network connected: " + networkInfo.getTypeName());
		}
	}
}
