// Stand-in for the AMap location SDK (not served by any registry): one location fix taken from the
// device's own LocationManager (last known position) and named with the platform Geocoder.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class AMapLocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private volatile boolean started;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * Delivers a single result built from the device's last known position and then stops, unlike
     * the AMap SDK, which by default keeps reporting fixes at an interval until stopLocation.
     */
    public void startLocation() {
        started = true;
        new Thread(() -> {
            AMapLocation result = locate();
            handler.post(() -> {
                if (started && listener != null) {
                    listener.onLocationChanged(result);
                }
            });
        }, "amap-location").start();
    }

    public void stopLocation() {
        started = false;
    }

    public void onDestroy() {
        started = false;
        listener = null;
    }

    private AMapLocation locate() {
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return failure(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "缺少定位权限");
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        if (manager != null) {
            for (String provider : manager.getProviders(true)) {
                @SuppressWarnings("MissingPermission")
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        }
        if (best == null) {
            return failure(AMapLocation.ERROR_CODE_FAILURE_LOCATION, "定位失败，暂无位置信息");
        }
        AMapLocation result = new AMapLocation(best);
        if (Geocoder.isPresent()) {
            try {
                List<Address> addresses = new Geocoder(context, Locale.CHINA)
                        .getFromLocation(best.getLatitude(), best.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);
                    result.setProvince(nonNull(address.getAdminArea()));
                    result.setCity(nonNull(address.getLocality()));
                    // Fills the city code with the postal code, while the AMap SDK gives the
                    // city's own code here, which is a different number.
                    result.setCityCode(nonNull(address.getPostalCode()));
                    result.setAddress(nonNull(address.getAddressLine(0)));
                }
            } catch (IOException e) {
                result.setLocationDetail(e.getMessage());
            }
        }
        return result;
    }

    private static AMapLocation failure(int code, String info) {
        AMapLocation location = new AMapLocation(LocationManager.GPS_PROVIDER);
        location.setErrorCode(code);
        location.setErrorInfo(info);
        location.setLocationDetail(info);
        return location;
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
