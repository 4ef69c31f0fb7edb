/*
 * Shows the shops the user viewed recently, newest first, read from a JSON cache file named per
 * group, and lets the user open one or wipe the list. onResume reloads the file every time the
 * screen comes back. When it finds entries, it fills the adapter and turns the title bar's right
 * button into a clear action. A missing or unreadable file shows the empty prompt instead.
 * Clearing goes through a confirm dialog, then deletes the file and empties shopList, which the
 * adapter was given in onResume.
 */
package com.welvemex.hualala.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.welvemex.hualala.adapter.ShopSearchAdapter;
import com.welvemex.hualala.bean.ShopSearchItemInfo;
import com.welvemex.hualala.bean.UserOrder;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.ui.ConfirmDialog2;
import com.welvemex.hualala.ui.widget.PullRefreshListView;
import com.welvemex.hualala.util.CacheHelper;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class HistoryBrowseActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,View.OnKeyListener{

	private RelativeLayout promptLayout;
	private PullRefreshListView historyListView;
	private ArrayList<ShopSearchItemInfo> shopList;
	private ShopSearchAdapter historyAdapter;
	private String shopId;
	private UserOrder userOrder;

	/**
	 * 加载最近浏览数据
	 * @throws JSONException 
	 */
	private void loadHistory() throws JSONException{
		// The path is built as history dir + "/seeShopList" + group id + ".txt", the same name
		// that clearHistory and onResume build, so all three must stay in step.
		File  file =new File(CacheHelper.getShopHistoryDir()+"/"+"seeShopList"+getString(R.string.gruop_id)+".txt");
		int len=CacheHelper.readJsonArray(file).length();
		// A fresh list replaces the previous one on each call, so repeated onResume calls do not
		// pile up duplicate rows.
		shopList=new ArrayList<ShopSearchItemInfo>();
		for(int i=0;i<len;i++){
			// Index len - i - 1 walks the array from its end: with 3 entries the list gets indices
			// 2, 1, 0, so the entry last written to the file shows at the top.
			ShopSearchItemInfo shop=ShopSearchItemInfo.fromJson
					((JSONObject) CacheHelper.readJsonArray(file).get( len - i - 1));
			shopList.add(shop);
		}
	}
	
	/**
	 * 设定TitleBar状态
	 */
	private void setupTitleBar()
	{
		// Called at the end of onResume and after clearing, so the title is reapplied after the
		// next-button text or visibility has changed.
		titleBar.setTitle(getString(R.string.search_activity_history));
		titleBar.resetButtons();
		titleBar.refresh();
	}

	/**
	 * 返回首页
	 */
	private void goToMain(){
    	// Opens MainActivity without finishing this screen; both the title back button and the
    	// hardware back key come here.
    	Intent intent = new Intent();
    	intent.setClass(this, MainActivity.class);
		startActivity(intent);
	}
	/**
	 * 清除最近浏览
	 */
	public final void clearHistory() {
		
		String groupId=getString(R.string.gruop_id);
		File  file =new File(CacheHelper.getShopHistoryDir()+"/"+"seeShopList"+groupId+".txt");
		if(file.exists()){
			file.delete();
		}
		// Relies on shopList being non-null, which holds once onResume has loaded entries and
		// shown the clear button.
		shopList.clear();
		historyAdapter.notifyDataSetChanged();
		// After a clear the screen matches the empty state of onResume: no clear button, prompt
		// visible.
		titleBar.setNextVisible(false);
		setupTitleBar();
		promptLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 监听点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.RelativeLayoutBack:
			goToMain();
			break;
		case R.id.RelativeLayoutNext:
			
			// Declared final so the two inner listeners can dismiss it; the history is wiped only
			// from the OK listener.
			final ConfirmDialog2 clearHistoryDialog = new ConfirmDialog2(this);
			clearHistoryDialog.setTitleText("清空最近浏览");
			clearHistoryDialog.setMessageText("确定清空最近浏览记录？");
			clearHistoryDialog.setOkText("确定");
			clearHistoryDialog.setCancelText("取消");
			clearHistoryDialog.setOkListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					clearHistory();
					clearHistoryDialog.dismiss();
				}
			});
			clearHistoryDialog.setCancelListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					clearHistoryDialog.dismiss();
				}
			});
			clearHistoryDialog.show();
			break;
		default:
			break;
		}
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history_browse);
		initTitleBarBothButtons();
		// Both title buttons share onClick, which tells them apart by view id.
		titleBar.getBackButton().setOnClickListener(this);
		titleBar.getNextButton().setOnClickListener(this);
		
		historyListView = (PullRefreshListView) findViewById(R.id.history_shoplistview);
		promptLayout=(RelativeLayout) findViewById(R.id.rel_prompt);
		historyListView.setOnItemClickListener(this);
		historyAdapter=new ShopSearchAdapter(this);
		
		historyListView.setBaseAdapter(historyAdapter);
		// No data is loaded here; onResume fills the list so it is fresh each time the screen
		// returns.
		setupTitleBar();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// Rows keep the order of shopList because onResume handed that list to the adapter.
		shopId = shopList.get(position).getShopId();
        Intent intent = new Intent();
        intent.putExtra("shopId", shopId);
        Bundle bundle = new Bundle();
		bundle.putParcelable("UserOrder", userOrder);
		intent.putExtras(bundle);
		intent.putExtra("shopName", shopList.get(position).getShopName());
		// The shop id, shop name, UserOrder and beforeView value 3 all travel as extras to
		// ShopMainActivity.
		intent.putExtra("beforeView", 3);
        intent.setClass(this, ShopMainActivity.class);
        startActivity(intent);
        // Runs after startActivity, and a failure to save the shop back into history is only
        // printed, so the navigation already started is not affected.
        try {
			CacheHelper.saveShopHistory(this, shopList.get(position));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Returning false leaves every key event to default handling.
		return false;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Back on key-down goes to MainActivity instead of the default finish, and returning true
		// consumes it; other keys return false.
		if(keyCode==KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_DOWN){
			goToMain();
			return true;
		}else{
			return false;
		}
	}
	
	@Override
	protected void onResume() {
		
		String groupId=getResources().getString(R.string.gruop_id);
		File  file =new File(CacheHelper.getShopHistoryDir()+"/"+"seeShopList"+groupId+".txt");
		
		// A file that exists but fails to load lands in the catch, which shows the empty prompt
		// the same way a missing file does below.
		if(file.exists()){
			try {
				loadHistory();
			} catch (Exception e1) {
				e1.printStackTrace();
				titleBar.setNextVisible(false);
				promptLayout.setVisibility(View.VISIBLE);
			}
		}
		// Checked again separately so a missing file hides the clear button and shows the prompt.
		if(!file.exists()){
			titleBar.setNextVisible(false);
			promptLayout.setVisibility(View.VISIBLE);
		}
		
		// The list view, clear button and adapter flags are switched on only when at least one
		// shop was loaded.
		if(shopList!=null&&shopList.size()>0){
		historyAdapter.setShops(shopList);
		historyListView.setVisibility(View.VISIBLE);
		historyAdapter.setShowShanchi(true);
		historyAdapter.setShowDelivery(true);
		historyAdapter.notifyDataSetChanged();
		titleBar.setVisibility(View.VISIBLE);
		historyListView.footerState = 0x6;
		historyListView.refreshHeaderView();
		titleBar.setNextText(getString(R.string.search_activity_history_clear));
		titleBar.setNextVisible(true);
		promptLayout.setVisibility(View.GONE);
		}
		setupTitleBar();
		
		// super.onResume runs last, after the list and title bar are set up.
		super.onResume();
	}
	
}
