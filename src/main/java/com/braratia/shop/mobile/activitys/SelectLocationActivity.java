/*
 * Lets the user pick a spot on a Baidu map and confirm it together with its address. onCreate
 * wires up the map, a geocoder and a location client that reports every second. LocationReceiver
 * takes the first fix that carries a usable address, centres the map there, calls showLocation to
 * draw a draggable marker with an address bubble, and closes the blocking "locating" dialog. Map
 * taps, marker drags and geocoder replies go to separate listener objects built with this
 * activity. The OK button copies currentLatLng and address into public static fields that stay
 * readable after the activity finishes, and the MapView gets onResume, onPause and onDestroy from
 * the matching activity callbacks.
 */
package com.braratia.shop.mobile.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.braratia.shop.mobile.R;
import com.braratia.shop.mobile.dialogs.ProgressDialogFragment;
import com.braratia.shop.mobile.utils.DensityUtils;

public class SelectLocationActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	Button backButton;
	Button okButton;
	TextView titleView;
	MapView mapView;
	TextView addressView;
	BaiduMap baiduMap;
	GeoCoder geoCoder;
	InfoWindow infoWindow;
	LocationClient locationClient;
	String address;
	/**
	 * Gate for LocationReceiver: it is cleared on the first accepted fix so later periodic fixes
	 * are ignored, and set back to true when that fix had no usable address so the next one is
	 * tried.
	 */
	boolean firstLocation = true;
	LatLng currentLatLng;
	/**
	 * Result of the screen, written only by the OK button; being static, it keeps the last
	 * confirmed value across instances, and pressing back leaves the earlier value untouched.
	 */
	public static String selectedAddress;
	public static LatLng selectedLatLng;
	ProgressDialogFragment progressDialog;
	/**
	 * Built during field initialisation with a reference to this activity, then attached to
	 * geoCoder in onCreate.
	 */
	OnGetGeoCoderResultListener geoCodeListener = new SelectLocationGeoCoderListener(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_location);

		backButton = (Button) findViewById(R.id.barback);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.bartitle);
		titleView.setText("选择地址");

		okButton = (Button) findViewById(R.id.barOk);
		okButton.setVisibility(View.VISIBLE);
		okButton.setText("确定");
		okButton.setOnClickListener(this);

		mapView = (MapView) findViewById(R.id.mp_bmapView_sl);
		addressView = (TextView) findViewById(R.id.tv_selectaddress_sl);
		addressView.setText("注：可以点击地图定位或拖动红心图标进行定位！");
		baiduMap = mapView.getMap();
		geoCoder = GeoCoder.newInstance();
		baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15));

		locationClient = new LocationClient(this);
		LocationReceiver locationListener = new LocationReceiver();
		locationClient.registerLocationListener(locationListener);

		geoCoder.setOnGetGeoCodeResultListener(geoCodeListener);

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll"); // 设置坐标类型
		// With a 1000 ms scan span the client keeps delivering fixes, and LocationReceiver uses
		// firstLocation to act on only one of them.
		option.setScanSpan(1000);
		// Requesting all address data lets BDLocation.getAddrStr return a street address for the
		// receiver.
		option.setAddrType("all");
		locationClient.setLocOption(option);
		locationClient.start();

		progressDialog = ProgressDialogFragment.newInstance(null, "正在定位...",
				true);
		progressDialog
				.show(getSupportFragmentManager(), "commiting");
		// The user cannot dismiss the dialog; only LocationReceiver closes it, once a fix arrives
		// with a non-empty address.
		progressDialog.setCancelable(false);

		SelectLocationMapClickListener clickListener = new SelectLocationMapClickListener(
				this);
		baiduMap.setOnMapClickListener(clickListener);
		// 设置地图标记的拖拽事件监听
		baiduMap.setOnMarkerDragListener(new SelectLocationMarkerDragListener(
				this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (locationClient != null) {
			locationClient.stop();
		}
		mapView.onDestroy();
		geoCoder.destroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.barback:
			SelectLocationActivity.this.finish();
			break;
		case R.id.barOk:
			// If no fix has been accepted yet, both fields are null, so whoever reads the static
			// fields gets null for the coordinate and the address.
			selectedLatLng = currentLatLng;
			selectedAddress = address;
			SelectLocationActivity.this.finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Clears every overlay first, so only one marker and one info window exist at a time. The
	 * bubble text comes from the address field, so address must be updated before this is called.
	 * The -55 dp offset lifts the bubble above the marker icon.
	 */
	public void showLocation(LatLng location) {
		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.rm_xq_wodeweizhi);
		MarkerOptions options = new MarkerOptions().position(location)
				.icon(bitmap).draggable(true);
		baiduMap.clear();
		baiduMap.addOverlay(options);

		TextView addressLabel = new TextView(this);
		addressLabel.setText(address);
		addressLabel.setTextSize(DensityUtils.toTextSize(this, 8));
		addressLabel.setBackgroundResource(R.drawable.tv_select_location_bg);

		infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(addressLabel),
				location, -DensityUtils.dipToPx(this, 55), null);
		baiduMap.showInfoWindow(infoWindow);
	}

	public class LocationReceiver implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix, or one that arrives after the map view is gone, is dropped without
			// touching firstLocation.
			if (location != null && mapView != null) {
				if (firstLocation) {
					firstLocation = false;
				} else {
					return;
				}
				// The direction is fixed at 100 whatever the device heading is.
				MyLocationData locData = new MyLocationData.Builder()
						.accuracy(location.getRadius())
						.direction(100).latitude(location.getLatitude())
						.longitude(location.getLongitude()).build();
				baiduMap.setMyLocationData(locData);
				currentLatLng = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate statusUpdate = MapStatusUpdateFactory
						.newLatLng(currentLatLng);
				baiduMap.animateMapStatus(statusUpdate);
				address = location.getAddrStr();
				showLocation(currentLatLng);

				// Null, the empty string and the literal text "null" all count as no address. The
				// marker and map centre from this fix are still applied, and on success the dialog
				// reference is nulled so a later fix cannot dismiss it twice.
				if (address != null && !address.equals("")
						&& !address.equals("null")) {
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;
					}
				} else {
					// 地址为空时继续等待下一次定位结果
					firstLocation = true;
				}
			}
		}

		public void ignoreLocation(BDLocation location) {

		}
	}
}
