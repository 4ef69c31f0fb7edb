/*
 * Builds a five-tab bottom bar whose tabs each host a child activity, then selects the tab named
 * by the launching intent. onCreate adds the tabs in a fixed order, so indices 0 to 4 are message,
 * search, nearby, user centre and more. The search tab receives the caller's shopId, query and
 * groupID extras, and the user tab receives its User and UserOrder parcelables. onNewIntent
 * repeats the selection when the activity is reused, first rebuilding the search or user tab
 * content when that tab is the target.
 */
package com.welvemex.hualala.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;

import com.welvemex.hualala.app.HualalaApp;
import com.welvemex.hualala.bean.UserInfo;
import com.welvemex.hualala.bean.UserOrder;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.ui.widget.DldTabIndicatorItem;

public class ToolBarActivity extends TabActivity {

	/** 导航栏 */
	TabHost tabHost;
	private TabHost.TabSpec msgTab;
	private DldTabIndicatorItem msgIndicator;
	private TabHost.TabSpec searchTab;
	private DldTabIndicatorItem searchIndicator;
	private TabHost.TabSpec nearTab;
	private DldTabIndicatorItem nearIndicator;
	private TabHost.TabSpec userTab;
	private DldTabIndicatorItem userIndicator;
	private TabHost.TabSpec moreTab;
	private DldTabIndicatorItem moreIndicator;
	
	/**
	 * Index of the tab to show, read from the "EsTab" extra; 0 selects the first tab added, the
	 * message tab.
	 */
	private int esTab = 0;
	
	private Handler mHandler = new ToolBarHandler(this);
	/**
	 * Last User and UserOrder read from an intent, forwarded to the user centre tab.
	 */
	private UserInfo user;
	private UserOrder userOrder;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tab);
		
		Intent intent = getIntent();

		// 加tab 导航标签初始化
		tabHost = this.getTabHost();

		// 如果是用TabActivity时必须调用此方法
		tabHost.setup(this.getLocalActivityManager());
		tabHost.setBackgroundResource(R.color.e8e4e0);

		// Each tab follows the same steps: indicator view with icon and label, spec with a fixed
		// tag, content intent, then addTab; the order of the addTab calls fixes the indices EsTab
		// refers to.
		msgIndicator = new DldTabIndicatorItem(HualalaApp.getInstance());
		msgIndicator.setIconResource(R.drawable.tab_message);
		// 设置标签的表面显示的文字
		msgIndicator.setTextResource(R.string.tool_item_tip1);
		msgTab = tabHost.newTabSpec("TAB_1");
		msgTab.setIndicator(msgIndicator);
		msgTab.setContent(new Intent(this, MainActivity.class));
		tabHost.addTab(msgTab);
		
		
		searchIndicator = new DldTabIndicatorItem(HualalaApp.getInstance());
		searchIndicator.setIconResource(R.drawable.tab_search);
		searchIndicator.setTextResource(R.string.tool_item_tip2);
		searchTab = tabHost.newTabSpec("TAB_2");
		searchTab.setIndicator(searchIndicator);
		Intent intent1 = new Intent();
		
		// Extras are copied even when absent, so the search activity always sees the same three
		// keys, possibly with null values.
		if(intent != null){
			String shopId = intent.getStringExtra("shopId");
			String query = intent.getStringExtra("query");
			String groupID = intent.getStringExtra("groupID");
			intent1.putExtra("query", query);
			intent1.putExtra("shopId", shopId);
			intent1.putExtra("groupID", groupID);
		}
		
		intent1.setClass(this, ShopSearchActivity.class);
		searchTab.setContent(intent1);
		tabHost.addTab(searchTab);

		nearIndicator = new DldTabIndicatorItem(HualalaApp.getInstance());
		nearIndicator.setIconResource(R.drawable.tab_near);
		nearIndicator.setTextResource(R.string.tool_item_tip3);
		nearTab = tabHost.newTabSpec("TAB_3");
		nearTab.setIndicator(nearIndicator);
		nearTab.setContent(new Intent(this, NearShopActivity.class));
		tabHost.addTab(nearTab);

		userIndicator = new DldTabIndicatorItem(HualalaApp.getInstance());
		userIndicator.setIconResource(R.drawable.tab_user_center);
		userIndicator.setTextResource(R.string.tool_item_tip4);
		userTab = tabHost.newTabSpec("TAB_4");
		userTab.setIndicator(userIndicator);
		Intent intent2 = new Intent();
		if(intent != null){
			user = intent.getParcelableExtra("User");
			userOrder = intent.getParcelableExtra("UserOrder");
			// The casts pick the Parcelable overload of putExtra; a missing extra yields null,
			// which is stored as null.
			intent2.putExtra("User", (Parcelable) user);
			intent2.putExtra("UserOrder", (Parcelable) userOrder);
		}
		intent2.setClass(this, UserCenterActivity.class);
		userTab.setContent(intent2);
		tabHost.addTab(userTab);

		moreIndicator = new DldTabIndicatorItem(HualalaApp.getInstance());
		moreIndicator.setIconResource(R.drawable.tab_more);
		moreIndicator.setTextResource(R.string.tool_item_tip5);
		moreTab = tabHost.newTabSpec("TAB_5");
		moreTab.setIndicator(moreIndicator);
		moreTab.setContent(new Intent(this, MoreActivity.class));
		tabHost.addTab(moreTab);
		
		// A missing EsTab extra gives 0; the underline is set first so it and the current tab
		// agree on the same index.
		if(intent != null){
			esTab = intent.getIntExtra("EsTab", 0);
		}
		highlightTab(esTab);
		tabHost.setCurrentTab(esTab);

		// Installed after setCurrentTab, so the initial selection is not reported to the listener.
		initTabListener();
	}
	
	private void initTabListener() {
		tabHost.setOnTabChangedListener(new ToolBarTabChangeListener(this));
	}

	public final void highlightTab(int index) {
		// Every tab gets the same background at alpha 90 of 255 and a hidden underline; only the
		// child at index shows its line, and an index outside the tab count leaves none visible.
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			ImageView img = (ImageView) tabHost.getTabWidget().getChildAt(i)
					.findViewById(R.id.tab_indicator_buttom_line);
			tabHost.getTabWidget()
					.getChildAt(i)
					.setBackgroundResource(
							(R.drawable.top_title_btn));
			tabHost.getTabWidget().getChildAt(i).getBackground().setAlpha(90);
			img.setVisibility(View.GONE);
			if (index == i) {
				img.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		System.gc();
		System.gc();
	}
	
	@Override
	protected void onDestroy() {
		// Hands this activity to HualalaApp.removeActivity before the superclass teardown.
		HualalaApp.removeActivity(this);
		super.onDestroy();
		Log.i(getClass().getSimpleName(), "onResume");
		
		System.gc();
		System.gc();
	}
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.i("ToolBarActivity", "onNewIntent");
		// 必须将此intent更新，
		// 否则上面通过getIntent获取的还是跳转到本页面的老的intent
		setIntent(intent);
		intent = getIntent();
		if(intent != null){

			// Only targets 1 (search) and 3 (user centre) get a content intent built from the new
			// extras; other tabs keep what onCreate gave them.
			esTab = intent.getIntExtra("EsTab", 0);		
			
			if(esTab == 1){
				// 加tab 导航标签初始化
				Intent intent1 = new Intent();
				if(intent != null){
					String query = intent.getStringExtra("query");
					String shopId = intent.getStringExtra("shopId");
					String groupID = intent.getStringExtra("groupID");
					intent1.putExtra("query", query);
					intent1.putExtra("shopId", shopId);
					intent1.putExtra("groupID", groupID);
				}
				intent1.setClass(this, ShopSearchActivity.class);
				searchTab.setContent(intent1);
				
			}
			if(esTab == 3){
				Intent intent2 = new Intent();
				if(intent != null){
					user = intent.getParcelableExtra("User");
					userOrder = intent.getParcelableExtra("UserOrder");
					intent2.putExtra("User", (Parcelable) user);
					intent2.putExtra("UserOrder", (Parcelable) userOrder);
				}	
				intent2.setClass(this, UserCenterActivity.class);
				userTab.setContent(intent2);
			}
			
		}
		// Runs whatever the target, so the underline and current tab follow the new EsTab, which
		// defaults to 0.
		highlightTab(esTab);
		tabHost.setCurrentTab(esTab);
		initTabListener();
	}
}
