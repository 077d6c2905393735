/*
 * Single shared listener that gets one device location and passes its latitude and longitude to
 * AppActivity.commitLocation. AppActivity drives it: onCreate picks the best enabled low-power
 * provider and submits its last known fix, onResume requests updates until a fix has been
 * committed, and onPause removes them. After the first committed location, updates are removed and
 * the static flag stops later onResume calls from asking again.
 */
package com.zenleria.spartans;

import android.app.Activity;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.List;

public class LocationHelper implements LocationListener {
    private static LocationHelper mIns = new LocationHelper();

    public static LocationHelper getInstance() {
        return mIns;
    }

    private Context context;

    /**
     * Null when no provider is enabled; onResume then requests nothing.
     */
    private String bestProvider;
    private LocationManager locationManager;

    //标志位（手机端曾经获取过定位)
    private static boolean havelocation = false;

    public void onCreate(Activity activity) {
        this.context = activity;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        //1.设置最佳刷新地理位置条件
        Criteria criteria = new Criteria();
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        //2.获取设备位置提供者
        bestProvider = locationManager.getBestProvider(criteria, true);
        //3.提供者可用时先提交最后已知位置
        List<String> providers = locationManager.getProviders(true);
        // Also guards against a null bestProvider, since the enabled list never contains null.
        if (providers.contains(bestProvider)) {
            Location lastlocation = locationManager.getLastKnownLocation(bestProvider);
            if (lastlocation != null) {
                commitLocation(lastlocation);
            }
        }
    }

    public void onResume() {
        //还没获取到定位信息时才请求位置更新
        if(havelocation == false){
            if (bestProvider != null) {
                //最短间隔3000毫秒，最小距离8米
                locationManager.requestLocationUpdates(bestProvider, 3000, 8, this);
            }
        }
    }

    public void onPause() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    //该方法每隔  mintime  毫秒触发一次，  mindistance   距离触发一次
    @Override
    public void onLocationChanged(Location location) {
        // Each non-null fix is committed, and committing removes further updates.
        if (location != null) {
            //location回调定位信息
            commitLocation(location);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {
        // Called only while this listener is registered for updates.
        Location location = locationManager.getLastKnownLocation(provider);
        if (location != null) {
            commitLocation(location);
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    //回调定位方法
    public void commitLocation(Location location) {
        if (location != null) {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            AppActivity.commitLocation(latitude, longitude);
            // When onCreate commits before any registration, this removal does nothing.
            if (locationManager != null) {
                //使用完关掉，否则耗电
                locationManager.removeUpdates(this);
            }
            //证明获取到了定位
            havelocation = true;
        }
    }
}
