/*
 * Receives Baidu geocoder results for SelectLocationActivity, whose map-click and marker-drag
 * listeners show a progress dialog before starting a reverse lookup. A successful reverse lookup
 * clears the map and centers it on the returned point. It then stores that point and its address
 * in the activity, passes the point to showLocation, and toasts the address. A null or failed
 * result shows a not-found toast. Either way the progress dialog opened by the requesting listener
 * is dismissed and cleared.
 */
package com.braratia.shop.mobile.activitys;

import android.widget.Toast;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

class SelectLocationGeoCoderListener implements OnGetGeoCoderResultListener {

    final SelectLocationActivity activity;

    SelectLocationGeoCoderListener(SelectLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        // 地理编码查询结果回调函数
        if (geoCodeResult == null || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
        }
        // Shows the forward-geocode location with a fixed suffix appended.
        Toast.makeText(activity, geoCodeResult.getLocation() + "LLL", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // 反地理编码查询结果回调函数
        if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            // 未找到结果
            Toast.makeText(activity, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
            // Dismisses the dialog the map-click or drag listener opened, so a failed lookup does
            // not leave the screen blocked.
            if(activity.progressDialog != null){
                activity.progressDialog.dismiss();
                activity.progressDialog = null;
            }
        }else{
            // clear removes all overlays, so only what showLocation adds afterwards is on the map.
            activity.baiduMap.clear();
            activity.baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(reverseGeoCodeResult.getLocation()));
            // Stored before showLocation is called, so the activity's fields already hold the new
            // point and address when it runs.
            activity.currentLatLng = reverseGeoCodeResult.getLocation();
            activity.address = reverseGeoCodeResult.getAddress();
            activity.showLocation(activity.currentLatLng);
            Toast.makeText(activity, reverseGeoCodeResult.getAddress(), Toast.LENGTH_LONG).show();
            // Same cleanup as the failure branch.
            if(activity.progressDialog != null){
                activity.progressDialog.dismiss();
                activity.progressDialog = null;
            }
        }
    }
}
