/*
 * Shows a map centred on one decode location, with a marker whose info window shows the address.
 * onCreate reads the coordinates and address from the intent, falling back to GlobInfo's latitude
 * and longitude. init then sets up the map once, and the lifecycle overrides forward each activity
 * event to the MapView.
 */
package com.selvara.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.S2i.s2i.R;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.selvara.main.S2iClientManager;
import com.selvara.util.GlobInfo;

public class S2iIMapActivity extends AbsBaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_s2i_basicmap);

        //获取地图控件引用
        mapView = (MapView) findViewById(R.id.map);
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，实现地图生命周期管理
        mapView.onCreate(savedInstanceState);
        setCustomTitle("解码地址");
        enableBackBtn();

        String lat_lanStr = getIntent().getStringExtra("lat_lan");
        address = getIntent().getStringExtra("location_address");

        // "lng,lat"
        if (!TextUtils.isEmpty(lat_lanStr)) {
            // The extra must hold two comma-separated numbers; a missing part or a non-number
            // throws and stops onCreate.
            lng = Double.parseDouble(lat_lanStr.split(",")[0]);
            lat = Double.parseDouble(lat_lanStr.split(",")[1]);
        }

        init();

        S2iClientManager.addActivity(this);
    }

    /**
     * 初始化AMap对象
     */
    private void init() {
        // The null check keeps init from adding the camera move and marker twice if it runs again.
        if (aMap == null) {
            aMap = mapView.getMap();
            UiSettings settings = aMap.getUiSettings();
            settings.setZoomGesturesEnabled(true);
            settings.setScrollGesturesEnabled(true);
            LatLng latLng = new LatLng(lat, lng);
            // Zoom level 15, with 30 degrees of tilt and of bearing around the target.
            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng,15,30,30));
            aMap.animateCamera(cameraUpdate);
            // Clearing first leaves this as the only marker on the map.
            aMap.clear();
            Marker marker = aMap.addMarker(new MarkerOptions().position(latLng).title("解码地址").snippet(address));
            marker.showInfoWindow();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume()，实现地图生命周期管理
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause()，实现地图生命周期管理
        mapView.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mapView.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，实现地图生命周期管理
        mapView.onSaveInstanceState(outState);
    }

    private AMap aMap;
    private MapView mapView;
    /**
     * Field initializers run before onCreate, so these defaults stay in place when the lat_lan
     * extra is empty or missing.
     */
    private double lat = GlobInfo.getLatitude();
    private double lng = GlobInfo.getLongitude();
    private String address;
}
