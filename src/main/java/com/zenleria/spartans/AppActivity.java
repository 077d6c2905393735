/*
 * Main game activity built on TCocos2dxActivity. It forwards lifecycle events to native code and
 * offers public static helpers for memory, version, locale, screen cutout size, restart and
 * translation. A static reference set early in onCreate backs most of those helpers, so they need
 * onCreate to have run. onCreate also registers a connectivity receiver, which onDestroy
 * unregisters, and installs an insets listener, the keyboard resize workaround and the location
 * helper. It then reports the top and bottom cutout insets to native code. Several static entry
 * points have empty bodies.
 */
package com.zenleria.spartans;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.core.view.DisplayCutoutCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.ta2.sdk.TCocos2dxActivity;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class AppActivity extends TCocos2dxActivity implements OnApplyWindowInsetsListener {
	/**
	 * Set in onCreate through setActivity; getActivity returns null before that.
	 */
	private static AppActivity activity;
	private ConnectionChangeReceiver myReceiver;//广播接受者
	public static native void nativeOnSMSSend(int result, String msg);//验证码结果的返回

	public static native void nativeOnSMSVerify(int result, String msg);//验证的结果

	private static native void nativeOnStartGame();
	private static native void nativeOnStopGame();
	private static native void nativeOnResumeGame();
	private static native void nativeOnPauseGame();
	private static native void nativeOnDestroyGame();
	/**
	 * Receives the top and bottom safe insets in pixels, as returned by getCutoutHeaderAndFooter.
	 */
	private static native void nativeSetCutoutSize(int header, int footer);//设置刘海屏的高度

	public static AppActivity getActivity() {
		return activity;
	}

	public static native void beforeInit();

	public static void setActivity(AppActivity acty) {
		activity = acty;
	}

	public static native void notifyClipboardString(String value);
	public static native void commitLocation(double latitude, double longitude);

	/**
	 * msec is the delay before the app is launched again; CGameApplication.restart returns early
	 * when no activity has been set.
	 */
	public static void restartApplication(int msec) {
		CGameApplication.restart(AppActivity.getActivity(), msec);
	}

	/**
	 * Application onStart.
	 *
	 *
	 */
	@Override
	protected void onStart() {
		Log.d("TSdk", "AppActivity.onStart");
		super.onStart();
		nativeOnStartGame();
	}

	/**
	 * Application onDestroy.
	 *
	 */
	@Override
	protected void onDestroy() {
		Log.d("TSdk", "AppActivity.onDestroy");
		// Unregisters the receiver that onCreate registered. After native teardown, System.exit
		// ends the whole process, so nothing after this call runs.
		unregisterReceiver(myReceiver);
		super.onDestroy();
		nativeOnDestroyGame();
		System.exit(0);
	}

	/**
	 * Application onResume.
	 *
	 */
	@Override
	protected void onResume() {
		Log.d("TSdk", "AppActivity.onResume");
		super.onResume();
		nativeOnResumeGame();
		// LocationHelper's updates are requested here and removed in onPause, so they follow the
		// foreground state.
		LocationHelper.getInstance().onResume();
	}

	/**
	 * Application onPause.
	 *
	 */
	@Override
	protected void onPause() {
		Log.d("TSdk", "AppActivity.onPause");
		super.onPause();
		nativeOnPauseGame();
		LocationHelper.getInstance().onPause();
	}

	/**
	 * Application onStop.
	 *
	 */
	@Override
	protected void onStop() {
		Log.d("TSdk", "AppActivity.onStop");
		super.onStop();
		nativeOnStopGame();
	}

	/**
	 * Reads the first line of /proc/meminfo, e.g. "MemTotal:  3809036 kB". The text between ':'
	 * and the first 'k' is trimmed and parsed, giving 3809036, a count in kB.
	 */
	public static int getDeviceTotalMemory() {
		BufferedReader br = null;
		String memInfoStr = null;
		try {
			br = new BufferedReader(new FileReader("/proc/meminfo"), 8);
			memInfoStr = br.readLine();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		int begin = memInfoStr.indexOf(':');
		int end = memInfoStr.indexOf('k');

		memInfoStr = memInfoStr.substring(begin + 1, end);
		return Integer.parseInt(memInfoStr.trim());

	}

	public static int getVerCode() {
		int verCode = 0;
		try {
			// Falls back to 0 when the package lookup throws NameNotFoundException.
			verCode = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return verCode;
	}

	public static String getIMEI(){
		return Cocos2dxGLSurfaceView.getIMEI();
	}

	public static int GetRemainMemory() {
		// Assumes getContext returns an AppActivity; any other context makes the cast throw
		// ClassCastException.
		AppActivity act = (AppActivity) AppActivity.getContext();
		return act.getRemainMemory();
	}

	public int getRemainMemory() {
		// Asks ActivityManager for the memory currently available to the system, in bytes.
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mInfo = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mInfo);
		// availMem is a long count of bytes. Values above 2147483647 do not fit in an int, so they
		// are capped there rather than wrapped.
		return (int) Math.min(mInfo.availMem, Integer.MAX_VALUE);
	}

	/**
	 * 设置屏幕亮度
	 *
	 * @param brightness 亮度值  0--255  -1为跟随系统
	 */
	@SuppressWarnings("unused")
	public void changeAppBrightness(int brightness) {
		Window window = this.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// -1 hands brightness back to the system. Any value at or below 0 is raised to 1 before
		// scaling, so 0 gives 1/255 ≈ 0.0039 and 128 gives about 0.502.
		if (brightness == -1) {
			lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
		} else {
			lp.screenBrightness = (brightness <= 0 ? 1 : brightness) / 255f;
		}
		window.setAttributes(lp);
	}

	/**
	 * These reporting entry points have empty bodies and do nothing, and the size query always
	 * returns 0.
	 */
	public static int  buglyGetUserDataSize(){
		return 0;
	};

	public static void  buglyRemoveUserData(String key){

	};

	public static void  buglySetSDKExtraData(String key, String value)
	{

	};

	public static void  buglySetUserId(String userId)
	{

	};

	public static void  buglySetUserSceneTag(int sceneTag)
	{

	};

	public static void  bulyPutUserData(String key,String value){

	};

	public static void setBuglyUserId(int type, String userId, String extra) {

	}

	public static void reportLuaError(String err) {
		final Throwable throwable =  new Throwable(err);
	}

	public static void getVerificationCode(String zoneCode, String phoneNum) {
		Log.v(CGameApplication.class.getSimpleName(),
				String.format("java getVerificationCode:(%s,%s)", zoneCode,
						phoneNum));

	}

	/**
	 * Empty body: the submitted code is not checked here.
	 */
	public static void submitVerificationCode(String zoneCode, String phoneNum,String code) {

	}

	/**
	 * Same lookup as getVerCode but through the static activity, returning the code as a string,
	 * or "" on NameNotFoundException.
	 */
	public static String getAppVersionCode() {
		final Activity activity = getActivity();
		final String pkName = activity.getPackageName();
		final PackageManager pm = activity.getPackageManager();
		String versionCode = "";
		try {
			versionCode = String.valueOf(pm.getPackageInfo(pkName, 0).versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	public static String getLocalLanguage() {
		return AppActivity.getActivity().getResources().getConfiguration().locale.getLanguage();
	}

	public static String getLocal() {
		// Locale.getDefault is static, so this returns the process default locale rather than the
		// locale of the resource configuration used by its two neighbours.
		return AppActivity.getActivity().getResources().getConfiguration().locale.getDefault().toString();
	}

	public static String getLocalCountry() {
		return AppActivity.getActivity().getResources().getConfiguration().locale.getCountry();
	}

	public static native float getInputBottomY();

	/**
	 * Backs the static translate method at the end of the class.
	 */
	public Translate translate = new Translate();

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// Requests an RGB565 surface: 5, 6 and 5 bits of red, green and blue, no alpha, a 16-bit
		// depth buffer and no stencil.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 0);

		return glSurfaceView;
	}

	/**
	 * Returns {top, bottom} safe insets in pixels from the static activity's window. It returns
	 * {0, 0} when there is no window, on API levels below 28, when root insets are not yet
	 * available, or when the display has no cutout.
	 */
	public int[] getCutoutHeaderAndFooter(){
		int[] result = new int[]{0,0};
		Window window = activity.getWindow();
		if (window == null) {
			Log.d("mir","window == null");
			return result;
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			WindowInsets windowInsets = window.getDecorView().getRootWindowInsets();
			if (windowInsets == null) {
				Log.d("mir","windowInsets == null");
				return result;
			}

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
				DisplayCutout displayCutout = windowInsets.getDisplayCutout();
				if (displayCutout == null) {
					Log.d("mir","displayCutout == null");
					return result;
				}
				Log.d("mir","displayCutout.getSafeInsetTop:"+displayCutout.getSafeInsetTop());

				Log.d("mir","displayCutout.getSafeInsetBottom"+displayCutout.getSafeInsetBottom());
				return new int[]{displayCutout.getSafeInsetTop(),displayCutout.getSafeInsetBottom()};
			}
		}

		return result;
	}

	@Override
	public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
		DisplayCutoutCompat cutoutCompat = insets.getDisplayCutout();

		int[] cutoutsize = getCutoutHeaderAndFooter();
		AppActivity.nativeSetCutoutSize(cutoutsize[0],cutoutsize[1]);
		Log.d("mir","onApplyWindowInsets cutoutsize[0]:"+cutoutsize[0]);
		Log.d("mir","onApplyWindowInsets cutoutsize[1]:"+cutoutsize[1]);

		if (cutoutCompat != null) {
			 Log.d("mir","onApplyWindowInsets cutoutCompat.getSafeInsetTop():"+cutoutCompat.getSafeInsetTop());
			 Log.d("mir","onApplyWindowInsets cutoutCompat.getSafeInsetBottom():"+cutoutCompat.getSafeInsetBottom());
		} else {
			//如果返回值为null就是不符合
			 Log.d("mir","onApplyWindowInsets cutoutCompat is null");
		}
		return insets;
	}

	@Override
	public void  onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Set first, so the static helpers called later in onCreate already find this activity.
		setActivity(this);
		//强制常亮设置
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		//初始化广播
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		myReceiver = new ConnectionChangeReceiver();
		registerReceiver(myReceiver, filter);

		// Each time the decor view gets insets, the cutout size is sent to native code again. This
		// covers the case where the onCreate query below finds no insets yet.
		ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView(), this);
		beforeInit();
		DTWebView.setActivity(this);
		AndroidBug5497Workaround.assistActivity(this);

		LocationHelper.getInstance().onCreate(this);

		// getRootWindowInsets returns null before the decor view is attached, so this call can
		// yield {0, 0}; the insets listener reports the real values later.
		int[] cutoutsize = getCutoutHeaderAndFooter();
		AppActivity.nativeSetCutoutSize(cutoutsize[0],cutoutsize[1]);
		Log.d("mir","cutoutsize[0]:"+cutoutsize[0]);
		Log.d("mir","cutoutsize[1]:"+cutoutsize[1]);

		Log.d("mir","Build.VERSION.SDK_INT:"+Build.VERSION.SDK_INT);
		Log.d("mir","Build.VERSION_CODES.M:"+Build.VERSION_CODES.M);
		Log.d("mir","Build.VERSION_CODES.P:"+Build.VERSION_CODES.P);

		//这段代码优化三星和google pixel
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			Log.d("mir",Build.BRAND);
			Log.d("mir",Build.MODEL);

			// On API 23 and above, for exactly these two brand and model pairs, hides the
			// navigation bar and the status bar through the window's systemUiVisibility.
			if ((Build.BRAND.equalsIgnoreCase("samsung") && Build.MODEL.equalsIgnoreCase("SM-G9600"))
				|| (Build.BRAND.equalsIgnoreCase("google") && Build.MODEL.equalsIgnoreCase("Pixel 3"))) {
				Window window = getWindow();
				WindowManager.LayoutParams layoutParams = window.getAttributes();
				layoutParams.systemUiVisibility  = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN;
				window.setAttributes(layoutParams);
			}
		}
	}

	public static String translate(String str,String fromLang,String toLang){
		// The arguments are reordered: the text comes last in the instance call.
		return getActivity().translate.translate(fromLang, toLang, str);
	}

}
