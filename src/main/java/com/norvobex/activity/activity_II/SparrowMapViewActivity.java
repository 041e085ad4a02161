/*
 * Marks one location on an AMap 2D map. initData reads the "type" extra: "doctor" or "hospital"
 * decides which Serializable class the "data" extra is cast to. The title is that object's
 * hospital name, and its longitude and latitude are converted with Double.valueOf. The camera is
 * moved onto the point, the map is cleared and a single red marker is added there. The activity
 * lifecycle callbacks are forwarded to the MapView.
 */
package com.norvobex.activity.activity_II;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.Doctors;
import com.norvobex.bean.Hospitals;

/**
 * 在地图上标出医院位置
 */
public class SparrowMapViewActivity extends TitleActivity implements View.OnClickListener {

    private MapView mMapView;
    private AMap aMap;

    private Doctors doctors;//医生信息
    private Hospitals hospitals;//医院信息
    private Double longitude;
    private Double latitude;


    @Override
    protected void findViewId() {
        addView(View.inflate(getApplicationContext(), R.layout.sparrow_map, null));
        mMapView = (MapView) findViewById(R.id.map);

        // The MapView's onCreate has to run before initView asks it for the AMap object.
        mMapView.onCreate(savedInstanceState);// 必须调用，创建地图
        SiXinApplication.getIns().addActivity(this);
    }

    @Override
    protected void initView() {
        // Fetches the map controller once and keeps it for the camera and marker calls.
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Any other type leaves both coordinates null, and unboxing them into LatLng then throws,
        // so callers must pass one of the two types.
        if ("doctor".equals(intent.getStringExtra("type"))) {

            doctors = (Doctors) intent.getSerializableExtra("data");
            tvTitle.setText(doctors.hospitalName);
            longitude = Double.valueOf(doctors.longitude);
            latitude = Double.valueOf(doctors.latitude);
        } else if ("hospital".equals(intent.getStringExtra("type"))) {
            hospitals = (Hospitals) intent.getSerializableExtra("data");
            tvTitle.setText(hospitals.hospitalName);
            longitude = Double.valueOf(hospitals.longitude);
            latitude = Double.valueOf(hospitals.latitude);

        }
        // LatLng takes latitude first, then longitude.
        LatLng hospitalLat = new LatLng(latitude, longitude);//注意经度和纬度别弄反了
        // CameraPosition takes target, zoom, tilt and bearing in that order: zoom 18 with a
        // 30-degree tilt and a 30-degree bearing.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(new CameraPosition(hospitalLat, 18, 30, 30));
        changeCamera(cameraUpdate);
        // Clearing first ensures the red marker is the only one on the map.
        aMap.clear();
        aMap.addMarker(new MarkerOptions().position(hospitalLat).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
    }

    @Override
    protected void setListener() {
        rvLeft.setOnClickListener(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图
        mMapView.onDestroy();
    }


    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，重新绘制加载地图
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause ()，暂停地图的绘制
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，保存地图当前的状态
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * 改变镜头
     *
     * @param update
     */
    private void changeCamera(CameraUpdate update) {
        aMap.moveCamera(update);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rv_title_left://返回键监听
                finish();
                break;
        }
    }
}
