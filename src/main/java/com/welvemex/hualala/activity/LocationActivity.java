/*
 * Shows a Baidu map in one of two modes chosen by the intent's "type" extra. In list mode it draws
 * one marker per shop from "ShopList" and centres on the location in ServerConfig. Otherwise it
 * shows a single shop from "shopInfo" with a name-and-address popup. onCreate initialises
 * BMapManager with the API key and reads the extras, and onResume rebuilds the overlay on every
 * resume. onPause stops the manager and onDestroy destroys it. mapView, popupOverlay, popupView
 * and listMode are static, so they are shared by every instance of this activity.
 */
package com.welvemex.hualala.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.welvemex.hualala.app.HualalaApp;
import com.welvemex.hualala.bean.ShopInfo;
import com.welvemex.hualala.bean.ShopSearchItemInfo;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.ui.widget.TitleBarView;
import com.welvemex.hualala.util.LocationCallback;
import com.welvemex.hualala.util.LocationHelper;
import com.welvemex.hualala.util.NumberUtils;
import com.welvemex.hualala.util.ServerConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图
 */
public class LocationActivity extends BaseActivity implements View.OnClickListener {
	private List<ShopSearchItemInfo> shopList;
	private ShopInfo shopInfo;
	private TitleBarView titleBar4;
	private int locationType;
	private String shopId;

	private BMapManager mapManager;
	/**
	 * Static, so a later instance can overwrite it; onDestroy clears it only while it still points
	 * at this instance's view.
	 */
	protected static MapView mapView;
	private MapController mapController;
	/**
	 * Kept so the next onResume can remove the old overlay before adding a new one, which stops
	 * markers stacking after pause and resume.
	 */
	private LocationItemizedOverlay shopOverlay = null;
	private RelativeLayout popupLayout;
	protected static PopupOverlay popupOverlay;
	protected static View popupView = null;
	private TextView shopNameView, shopAddressView;
	public static boolean listMode;

	/**
	 * 返回
	 * 
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.RelativeLayoutBack:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The manager is created and initialised before setContentView inflates the layout that
		// holds the MapView.
		mapManager = new BMapManager(this);
		mapManager.init(HualalaApp.getInstance().getResources()
				.getString(R.string.baidu_api_key), null);
		setContentView(R.layout.map);
		mapView = (MapView) findViewById(R.id.bmapView);
		titleBar4 = (TitleBarView) findViewById(R.id.TitleBar);
		titleBar4.getBackButton().setOnClickListener(LocationActivity.this);
		titleBar4.getNextButton().setOnClickListener(LocationActivity.this);
		titleBar4.setNextVisible(false);
		Intent intent = getIntent();
		shopList = intent.getParcelableArrayListExtra("ShopList");
		shopInfo = intent.getParcelableExtra("shopInfo");
		locationType = intent.getIntExtra("type", 0);
		shopId = intent.getStringExtra("shopId");
		intent.getIntExtra("beforeView", 0);
		
		// Type 0x2 selects list mode; any other value, including the default 0 when the extra is
		// absent, leaves single-shop mode.
		if (locationType == 0x2) {
			listMode = true;// 列表模式
		} else {
			listMode = false;//不是列表模式
		}
	}
  
	/**
	 * Taps on the popup are ignored; the popup layout's own clicks go to onClick, whose only
	 * handled id is the back button.
	 */
	PopupClickListener popupClickListener = new PopupClickListener() {
		@Override
		public void onClickedPopup(int index) {
		}
	};

	@Override
	protected void onDestroy() {
        // Comparing against this activity's own view keeps an older instance being destroyed from
        // nulling the static fields a newer instance now uses.
        if (mapView != null && mapView == findViewById(R.id.bmapView)) {
            mapView = null;
            popupOverlay = null;
            popupView = null;
        }
        if (mapManager != null) {
            mapManager.destroy();
            mapManager = null;
        }
        super.onDestroy();
    }
   
    @Override  
    protected void onPause() {  
        if (mapManager != null){
        	mapManager.stop(); 
        }
        super.onPause();  
    }  
	
	LocationCallback locationCallback = new LocationCoordinateListener(this);
	
	@Override  
    protected void onResume() {  
		 // mapView must already be set by onCreate; the controller is fetched again on each
		 // resume.
		 mapController = mapView.getController();  
        if (mapManager != null){
        	 mapManager.start();
        }
       // A new LocationHelper is built on every resume with the same callback object created when
       // the activity was constructed.
       new LocationHelper(LocationActivity.this, locationCallback);
       if (shopOverlay != null) {
           mapView.getOverlays().remove(shopOverlay);
       }
       
		 // List mode also needs a non-null shopList; if it is missing, a shopInfo extra falls
		 // through to the single-shop branch.
		 if (listMode && shopList != null) {// 组合店地图模式
			 List<ShopSearchItemInfo> shops = shopList;

			 listMode = true;
			 shopList = shops;

			 final int shopSize = shops.size();

			 // Bounds set to the intrinsic size make the marker draw at its natural pixel size.
			 Drawable locationDraw = getResources().getDrawable(R.drawable.gps_btn);
			 locationDraw.setBounds(0, 0, locationDraw.getIntrinsicWidth(), locationDraw
					 .getIntrinsicHeight());

			 final List<OverlayItem> items = new ArrayList<OverlayItem>();
			 shopOverlay = new LocationItemizedOverlay(locationDraw, mapView, this, items);


			 // Degrees times 1e6, truncated to int, give the integer form GeoPoint takes; for
			 // example, 39.915 becomes 39915000.
			 int latN = (int) (NumberUtils.parseDouble(ServerConfig.latitude) * 1e6);
			 int lngN = (int) (NumberUtils.parseDouble(ServerConfig.longitude) * 1e6);
			 GeoPoint mGeoPoint = new GeoPoint(latN, lngN);
			 mapView.getController().animateTo(mGeoPoint);

			 for (int index = 0; index < shopSize; index++)
			 {
				 int lat = (int) (NumberUtils.parseDouble(shops.get(index).getBaiduLatitude()) * 1e6);
				 int lng = (int) (NumberUtils.parseDouble(shops.get(index).getBaiduLongitude()) * 1e6);
				 GeoPoint point = new GeoPoint(lat, lng);
				 // The list passed to the overlay's constructor gets an item labelled from 1
				 // (index 0 gives "1"), while an unlabelled item carrying the marker icon is added
				 // to the overlay itself.
				 items.add(new OverlayItem(point, index + 1 + "", index + 1 + ""));

				 OverlayItem overlayItem = new OverlayItem(point, "", "");
				 overlayItem.setMarker(locationDraw);
				 shopOverlay.addItem(overlayItem);
			 }

			 mapView.setBuiltInZoomControls(true);
			 // Zoom 13 is used for the wider multi-shop view, against 18 for a single shop.
			 mapController.setZoom(13);
			 mapView.getOverlays().add(shopOverlay);
			 mapView.refresh();
		 } else if (shopInfo != null) {// 单个餐厅地图模式
			 listMode = false;
			 Drawable icongd = getResources().getDrawable(R.drawable.gps_ina);
			 icongd.setBounds(0, 0, icongd.getIntrinsicWidth(), icongd.getIntrinsicHeight());
			 mapView.setBuiltInZoomControls(true); // 设置启用内置缩放控件
			 mapController.setZoom(18); // 设置地图zoom级别
			 final List<OverlayItem> items = new ArrayList<OverlayItem>();
			 shopOverlay = new LocationItemizedOverlay(icongd, mapView, this, items);
			 int latitude = (int) (NumberUtils.parseDouble(shopInfo.getMapLatitudeValueBaiDu()) * 1e6);
			 int longitude = (int) (NumberUtils.parseDouble(shopInfo.getMapLongitudeValueBaiDu()) * 1e6);
			 GeoPoint p = new GeoPoint(latitude, longitude);

			 OverlayItem overlayItem = new OverlayItem(p, "", "");
			 overlayItem.setMarker(icongd);
			 shopOverlay.addItem(overlayItem);
			 mapView.getOverlays().add(shopOverlay);

			 // The overlay's items are copied into the list after the single marker has been
			 // added.
			 items.addAll(shopOverlay.getAllItem());
			 mapView.getController().setCenter(p);

			 popupOverlay = new PopupOverlay(mapView, popupClickListener);
			 popupView = super.getLayoutInflater().inflate(R.layout.popview, null);

			 popupLayout = (RelativeLayout) popupView.findViewById(R.id.rl_map_popwindows);
			 popupLayout.setOnClickListener(this);
			 shopNameView = (TextView) popupView.findViewById(R.id.TextShopName);
			 shopAddressView = (TextView) popupView.findViewById(R.id.TextShopAdress);
			 shopNameView.setText(shopInfo.getShopName());
			 // Spaces are stripped from the address before it is shown in the popup.
			 shopAddressView.setText(shopInfo.getAddress().replace(" ", ""));
			 // The popup is anchored at the shop's point with a vertical offset of 0.
			 popupOverlay.showPopup(popupView, p, 0);
			 mapView.refresh();
		 }

		 // Type 0x1 expects the shopInfo extra, because the title is read from its shop name.
		 if (locationType == 0x1) {
			 titleBar4.setNextText("查找路线");
			 titleBar4.setTitle(shopInfo.getShopName());
		 } else if (locationType == 0x2) {
			 titleBar4.setTitle("附近餐厅");
			 titleBar4.setNextText("列表模式");
		 }
		 titleBar4.refresh();
		 
        super.onResume();
    }  
}
