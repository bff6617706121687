/*
 * Wraps a Baidu LocationClient to fill the application-wide DZMRShopApplication.locationInfo.
 * startLocation creates the client on first use, registers this object as its listener, sets
 * options and requests a fix; the SDK then calls onReceiveLocation. A non-null result copies the
 * address fields into the shared LocationInfo and the city into the application instance, then
 * stops the client, so one successful fix ends a session.
 */
package com.braratia.shop.mobile.utils;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.braratia.shop.mobile.DZMRShopApplication;
import com.braratia.shop.mobile.upload.LocationInfo;

public class LocationListener implements BDLocationListener {
    private Context context;
    private LocationClient client;

    public LocationListener(Context context) {
        this.context = context;
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        if (bdLocation != null) {
            // The shared LocationInfo is created on the first fix and reused afterwards, so later
            // fixes overwrite its fields.
            if(DZMRShopApplication.locationInfo==null){
                DZMRShopApplication.locationInfo=new LocationInfo();
            }
            DZMRShopApplication.locationInfo.setAddress(bdLocation.getAddrStr());
            DZMRShopApplication.locationInfo.setCity(bdLocation.getCity());
            DZMRShopApplication.instance.cityName=bdLocation.getCity();
            DZMRShopApplication.locationInfo.setDistrict(bdLocation.getDistrict());
            DZMRShopApplication.locationInfo.setLatitude(bdLocation.getLatitude());
            DZMRShopApplication.locationInfo.setLongitude(bdLocation.getLongitude());
            DZMRShopApplication.locationInfo.setProvince(bdLocation.getProvince());
            DZMRShopApplication.locationInfo.setStreet(bdLocation.getStreet());
            DZMRShopApplication.locationInfo.setStreetNumber(bdLocation.getStreetNumber());
            stopLocation();
        } else {
            // A null result restarts the client if it has stopped, so locating goes on until a fix
            // arrives.
            if (!client.isStarted()) {
                client.start();
            }
        }
    }

    public void startLocation() {
        // The client is created and registered only once, so repeated startLocation calls reuse
        // the same client and listener.
        if (client == null) {
            client = new LocationClient(context);
            client.registerLocationListener(this);
        }
        if (!client.isStarted()) {
            client.start();
        }
        //设置百度定位api要求的相关参数
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setAddrType("all");
        option.setCoorType("");
        option.setScanSpan(1200);
        client.setLocOption(option);
        client.requestLocation();
    }

    public boolean isLocating() {
        return client != null && client.isStarted();
    }

    public void stopLocation() {
        if (client != null && client.isStarted()) {
            client.stop();
        }
    }

}
