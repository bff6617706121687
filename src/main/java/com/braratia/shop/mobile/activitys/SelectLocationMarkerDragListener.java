/*
 * Starts a reverse geocode when the user drops the location marker, using the marker's final
 * position. Like the map-click listener, it first shows a non-cancelable progress dialog stored in
 * the activity, which SelectLocationGeoCoderListener dismisses when the result arrives. Drag start
 * and intermediate drag events do nothing, so only the drop point triggers a lookup.
 */
package com.braratia.shop.mobile.activitys;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.braratia.shop.mobile.dialogs.ProgressDialogFragment;

class SelectLocationMarkerDragListener implements BaiduMap.OnMarkerDragListener {

    final SelectLocationActivity activity;

    SelectLocationMarkerDragListener(SelectLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMarkerDrag(Marker marker) {

    }

    @Override
    public void onMarkerDragEnd(Marker marker) {
        // Stored in the activity field so the geocoder listener can dismiss it once the lookup
        // returns.
        activity.progressDialog = ProgressDialogFragment.newInstance(null, "正在定位...", true);
        activity.progressDialog.show( activity.getSupportFragmentManager(), "commiting");
        activity.progressDialog.setCancelable(false);

        // Read at drag end, so the lookup uses the point where the marker was dropped.
        LatLng latLng = marker.getPosition();
        activity.geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
    }

    @Override
    public void onMarkerDragStart(Marker marker) {

    }
}
