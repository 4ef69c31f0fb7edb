/*
 * Lists the user's membership cards. onCreate sets up the title bar and list, then calls
 * loadCardPackages, which asks PayManager.getCardPackageInfo for page 1 of 20 through
 * requestCallback. bindAdapter, which is public, wraps the package-private cardPackages in a new
 * CardPackageAdapter and ends the pull-refresh state. Tapping a row opens
 * MyCardPackageDetailActivity with that card under the "CardPackageInfo" key.
 */
package com.welvemex.hualala.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.welvemex.hualala.adapter.CardPackageAdapter;
import com.welvemex.hualala.bean.CardPackageInfo;
import com.welvemex.hualala.network.PayManager;
import com.welvemex.hualala.network.RequestParams;
import com.welvemex.hualala.network.ResultListener;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.ui.LoadingDialog;
import com.welvemex.hualala.ui.widget.PullRefreshListView;

import java.util.ArrayList;

/**
 * 我的卡包-卡列表
 */
public class MyCardPackageListActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private final int listType = 1; // 列表类型

	private PullRefreshListView cardListView; // 列表
	ArrayList<CardPackageInfo> cardPackages = new ArrayList<CardPackageInfo>(); // 卡包记录
	private CardPackageAdapter cardAdapter; // 卡包适配器

	/**
	 * 请求方法
	 */
	private void loadCardPackages() {
		// Only the first page of 20 is requested; a new loading dialog is made on each call.
		loadFailTip.setVisibility(View.GONE);
		loadingView = new LoadingDialog(this);
		loadingView.show();
		PayManager api = new PayManager(this);
		RequestParams params = new RequestParams(1);
		params.put("pageNo", 1);
		params.put("pageSize", 20);
		api.getCardPackageInfo(params, requestCallback);
	}

	/**
	 * 绑定适配器
	 */
	public final void bindAdapter() {
		// A new adapter is made over the same list instance, so cardPackages has to be filled
		// before this is called.
		cardAdapter = new CardPackageAdapter(this, cardPackages);
		cardListView.setBaseAdapter(cardAdapter);
		cardListView.onRefreshComplete();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.RelativeLayoutBack: // 返回
				finish();
				break;
			case R.id.BntLoad: // 加载
				loadCardPackages();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycardpackagelist);
		initLoadFailTip();
		initTitleBarOnly();
		initTitleBarBothButtons();
		cardListView = (PullRefreshListView) findViewById(R.id.lv_cardpackage);
		cardListView.setOnItemClickListener(this);
		titleBar.setRightButtonVisible(false);
		titleBar.setTitle((String) null);
		titleBar.setTitle("我的会员卡");
		titleBar.refresh();
		loadCardPackages();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		Intent intent = new Intent();
		intent.setClass(this, MyCardPackageDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("CardPackageInfo", cardPackages.get(pos));
		intent.putExtras(bundle);
		startActivity(intent);
	}

	ResultListener requestCallback = new MyCardPackageListCallback(this);
}
