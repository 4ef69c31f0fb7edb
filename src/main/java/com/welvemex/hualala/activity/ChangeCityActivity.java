/*
 * Shows a list of cities from the server and lets the user pick one as the current city. onCreate
 * wires up the list, the title bar back button and the load-failure tip, then calls loadCities.
 * loadCities shows a loading dialog and sends a city search whose result goes to the
 * ChangeCityCallback held in callback. Tapping a row stores that city's id and name in
 * AppSettings, raises ServerConfig.cityChanged and closes the screen.
 */
package com.welvemex.hualala.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welvemex.hualala.adapter.CityAdapter;
import com.welvemex.hualala.app.HualalaApp;
import com.welvemex.hualala.bean.CityInfo;
import com.welvemex.hualala.config.AppSettings;
import com.welvemex.hualala.network.CityApi;
import com.welvemex.hualala.network.RequestParams;
import com.welvemex.hualala.network.ResultListener;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.ui.LoadingDialog;
import com.welvemex.hualala.ui.widget.TitleBarView;
import com.welvemex.hualala.util.ServerConfig;

import java.util.ArrayList;

/**
 * 切换城市
 * 
 */
public class ChangeCityActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	CityAdapter cityAdapter;
	ArrayList<CityInfo> cities;
	ListView cityListView;

	/**
	 * One callback is created per activity and reused by every loadCities call, including retries
	 * from the load button.
	 */
	ResultListener callback = new ChangeCityCallback(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.RelativeLayoutBack:
			finish();
			break;
		case R.id.BntLoad:
			loadCities();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.change_city);
		cityListView = (ListView) findViewById(R.id.CityList);
		cityListView.setOnItemClickListener(this);
		cityListView.setSelector(R.drawable.list_selector);

		titleBar = (TitleBarView) findViewById(R.id.TitleBar);
		titleBar.getBackLayout().setOnClickListener(this);

		// This runs before loadCities, which sets the visibility of loadFailTip.
		initLoadFailTip();

		titleBar.setTitle(HualalaApp.getInstance().getString(R.string.change_city_activity_tip1));
		titleBar.setNextButtonVisible(false);
		titleBar.refresh();

		loadCities();
	}

	private void loadCities() {
		loadFailTip.setVisibility(View.GONE);
		// Each load creates a new dialog and replaces the reference to any earlier one.
		loadingView = new LoadingDialog(this);
		loadingView.show();
		CityApi cityApi = new CityApi(this);
		// The search asks for page 1 with 20 rows, sends an empty ip and takes the group id from
		// resources.
		RequestParams params = new RequestParams(1);
		params.put("record.ip", "");
		params.put("record.groupID", getResources().getString(R.string.gruop_id));
		params.put("pageNo", 1);
		params.put("pageSize", 20);
		cityApi.searchCity(params, callback);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int k, long id) {
		// k is the tapped row position, used directly as an index into cities, so cities must hold
		// the rows the adapter shows.
		AppSettings.setCurrentCityId(cities.get(k).getCityId());
		AppSettings.setCurrentCityName(cities.get(k).getCityName());
		// Only picking a city sets ServerConfig.cityChanged here. Leaving with the back button
		// does not set it.
		ServerConfig.cityChanged = true;
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Always returns false after the superclass call, so the key is reported as not handled
		// here.
		super.onKeyDown(keyCode, event);
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
