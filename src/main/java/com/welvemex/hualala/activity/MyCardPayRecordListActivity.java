/*
 * Lists a member card's transactions page by page. loadRecords requests one page of pageSize
 * records for the card's shop and card key and hands the result to the shared callback.
 * showRecords then appends newRecords to the accumulated list, refreshes the adapter and sets the
 * pull-refresh footer state. Pull actions go through PayRecordLoadMoreListener, and the BntLoad
 * button retries a load.
 */
package com.welvemex.hualala.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.welvemex.hualala.adapter.PayRecordAdapter;
import com.welvemex.hualala.bean.CardPackageInfo;
import com.welvemex.hualala.bean.CardRecord;
import com.welvemex.hualala.network.PayManager;
import com.welvemex.hualala.network.RequestParams;
import com.welvemex.hualala.network.ResultListener;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.ui.LoadingDialog;
import com.welvemex.hualala.ui.widget.PullRefreshListView;

import java.util.ArrayList;

public class MyCardPayRecordListActivity extends BaseActivity implements
		View.OnClickListener {

	private CardPackageInfo cardPackage;
	private PullRefreshListView listView;

	/**
	 * pageNo and pageSize are sent with each request, while showRecords reads totalCount and
	 * newRecords for the latest page.
	 */
	int pageNo = 1;
	int pageSize = 20;
	int totalCount;
	private RelativeLayout emptyLayout;
	private PayRecordAdapter recordAdapter;
	private final int modeDefault = 1;
	private ArrayList<CardRecord> records = new ArrayList<CardRecord>();
	ArrayList<CardRecord> newRecords;

	ResultListener callback = new PayRecordListCallback(this);

	private void loadRecords() {
		loadFailTip.setVisibility(View.GONE);
		loadingView = new LoadingDialog(MyCardPayRecordListActivity.this);
		loadingView.show();

		PayManager payManager = new PayManager(MyCardPayRecordListActivity.this);
		RequestParams params = new RequestParams(1);
		params.put("property.shopID", cardPackage.getShopId());
		params.put("property.cardKey", cardPackage.getCardKey());
		params.put("property.pageNo", pageNo);
		params.put("property.pageSize", pageSize);
		payManager.queryCardTrans(params, callback);
	}

	public final void showRecords() {
		// The empty prompt appears only when the total is zero on the first page, and the list
		// view is left untouched in that case.
		if (totalCount == 0 && pageNo == 1) {
			emptyLayout.setVisibility(View.VISIBLE);
		} else {
			if (newRecords == null)
				listView.setVisibility(View.GONE);
			if (records == null)
				records = newRecords;
			else {
				// Pages accumulate rather than replace earlier ones, so records grows by each page
				// passed in newRecords.
				records.addAll(newRecords);
			}

			recordAdapter.setRecords(records);
			recordAdapter.notifyDataSetChanged();
			listView.setVisibility(View.VISIBLE);
			listView.showHeader();

			// Compares the loaded count with the server total. With totalCount 45 and 20 records
			// loaded, footerState becomes 3; once all 45 are loaded it becomes 5. The header is
			// hidden only when the whole set is 10 records or fewer.
			if (totalCount == records.size())
			// 已全部加载完成
			{
				listView.footerState = 5;
				if (records.size() <= 10) {
					listView.hideHeader();
				}
			} else {
				listView.footerState = 3;
			}
			listView.refreshHeaderView();// 刷新头部视图
		}
	}

	/**
	 * Reloads with the current pageNo; it neither resets pageNo nor clears records.
	 */
	public final void refreshRecords() {
		loadRecords();
	}

	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.RelativeLayoutBack:
			finish();
			break;

		case R.id.BntLoad:
			loadRecords();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycard_payrecord_list);
		Intent intent = this.getIntent();
		cardPackage = intent.getParcelableExtra("CardPackageInfo");

		initLoadFailTip();
		initTitleBarOnly();
		initTitleBarBothButtons();
		listView = (PullRefreshListView) findViewById(R.id.lv_cardtrans);
		emptyLayout = (RelativeLayout) findViewById(R.id.RelativeLayoutNoTransPrompt);
		recordAdapter = new PayRecordAdapter(MyCardPayRecordListActivity.this);
		listView.setBaseAdapter(recordAdapter);
		listView.setRefreshListener(new PayRecordLoadMoreListener(this));

		titleBar.setLeftVisible(false);
		titleBar.setTitle((String) null);
		titleBar.setTitle("交易明细");
		titleBar.build();
		loadRecords();
	}
}
