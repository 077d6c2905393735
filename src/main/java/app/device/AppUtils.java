/*
 * Holds the application context and a Handler in static fields and derives app, device and game
 * values from them. init must run first, because every other method reads the stored context and
 * throws NullPointerException while it is null.
 */
package app.device;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.provider.Settings;
import android.widget.Toast;

import com.gzlq.lqsdk.R;

import java.io.File;

public class AppUtils {
    public static Context context;
    public static Handler mHandler;

    /**
     * Calling init again replaces the context but keeps the first Handler, which stays bound to
     * the looper of the thread that first called init.
     */
    public static void init(Context context) {
        AppUtils.context = context;
        if (AppUtils.context == null) {
            new RuntimeException("请初始化LQAPP");
        }

        if (mHandler == null) {
            mHandler = new Handler();
        }
    }


    /**
     * Returns the versionCode as text, or "0" when the package lookup fails.
     */
    public static String getAppVersion() {
        int code = 0;
        try {
            code = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return String.valueOf(code);
    }


    public static Context getAppContext() {
        return context.getApplicationContext();
    }

    public static String getGameCode() {
        return getString(R.string.lq_game_code);
    }

    public static String getLanguage() {
        return getString(R.string.lq_language);
    }

    public static String getPackageName() {
        return context.getPackageName();
    }

    /**
     * Appends the fixed suffix ANDROID to the game code, so a code of abc gives abcANDROID.
     */
    public static String getGameKey() {
        return AppUtils.context.getString(R.string.lq_game_code) + "ANDROID";
    }

    public static String getString(int id) {
        return context.getString(id);
    }

    public static void showToast(String msg) {
        Toast.makeText(AppUtils.getAppContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns an empty string if the settings lookup throws.
     */
    public static String getAndroidId() {
        String androidId = "";
        try {
            androidId = Settings.Secure.getString(AppUtils.getAppContext()
                            .getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return androidId;

    }

    /**
     * Builds <files dir>/.system/lpsdk/<game code>. DbHelper keeps its database file here below
     * Android 10, so each game code gets its own directory.
     */
    public static String getSdkDirectory() {
        return context.getFilesDir().getAbsolutePath() + File.separator + ".system" + File.separator + "lpsdk" + File.separator + getGameCode();
    }

    public static String getPlatformName() {
        return "android";
    }

}
