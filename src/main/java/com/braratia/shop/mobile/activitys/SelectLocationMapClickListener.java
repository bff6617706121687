/*
 * Turns a tap on the Baidu map into a reverse geocode request. It first shows a non-cancelable
 * progress dialog and stores it in the activity, where SelectLocationGeoCoderListener dismisses it
 * when the result arrives. Taps on map points of interest get no handling here.
 */
package com.braratia.shop.mobile.activitys;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.braratia.shop.mobile.dialogs.ProgressDialogFragment;

class SelectLocationMapClickListener implements BaiduMap.OnMapClickListener {

    final SelectLocationActivity activity;

    SelectLocationMapClickListener(SelectLocationActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onMapClick(LatLng latLng) {
        // Assigned to the activity field so the geocoder listener can find and dismiss this
        // dialog.
        activity.progressDialog = ProgressDialogFragment.newInstance(null, "正在定位...", true);
        activity.progressDialog.show( activity.getSupportFragmentManager(), "commiting");
        // Non-cancelable, so the user waits for the lookup to finish.
        activity.progressDialog.setCancelable(false);

        // resolve the tapped point to an address
        activity.geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        return false;
    }


}
