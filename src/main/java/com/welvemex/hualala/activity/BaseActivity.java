package com.welvemex.hualala.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.belvinia.android.StatisActivity;
import com.welvemex.hualala.app.HualalaApp;
import com.welvemex.hualala.bean.ShopInfo;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.ui.LoadingDialog;
import com.welvemex.hualala.ui.OrderWaitingDialog;
import com.welvemex.hualala.ui.ScanWaitingDialog;
import com.welvemex.hualala.ui.widget.TitleBarView;
import com.welvemex.hualala.util.ActivityHelper;

/**
 * 页面基类
 * <p>
 * Every screen built on it is kept in HualalaApp.activities from onCreate to onDestroy, so
 * other screens can close it. The title bar helpers look up R.id.TitleBar in the content view,
 * so they run after setContentView.
 */
public class BaseActivity extends StatisActivity {

	/** 标题栏 */
	protected TitleBarView titleBar;

	/** 加载中对话框 */
	protected LoadingDialog loadingView;

	/** 加载失败提示, R.id.LoadFailTip */
	protected View loadFailTip;

	/** 扫描等待对话框 */
	protected ScanWaitingDialog scanWaitingDialog;

	/** 下单等待对话框 */
	protected OrderWaitingDialog orderWaitingDialog;

	/** 存取二维码路径等设置 */
	protected ActivityHelper requestHelper;

	/** 执行首页与扫描的操作 */
	protected ActivityHelper activityHelper;

	protected Context context;

	/** 分页列表的总条数, set from each page's reply */
	protected int pageTotal;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		activityHelper = ActivityHelper.getInstance(this);
		HualalaApp.activities.add(this);
	}

	@Override
	protected void onDestroy() {
		HualalaApp.removeActivity(this);
		super.onDestroy();
	}

	/**
	 * 只带返回按钮的标题栏: the back area reports to this screen's onClick when the screen is a
	 * View.OnClickListener, otherwise it closes the screen.
	 */
	protected void initTitleBarOnly() {
		findTitleBar();
		titleBar.getBackLayout().setOnClickListener(titleBarListener());
	}

	/** 返回和右侧按钮都交给本页面的 onClick */
	protected void initTitleBarBothButtons() {
		findTitleBar();
		View.OnClickListener listener = titleBarListener();
		titleBar.getBackLayout().setOnClickListener(listener);
		titleBar.getNextLayout().setOnClickListener(listener);
	}

	protected void initTitleBar() {
		initTitleBarBothButtons();
	}

	private void findTitleBar() {
		if (titleBar == null) {
			titleBar = (TitleBarView) findViewById(R.id.TitleBar);
		}
	}

	private View.OnClickListener titleBarListener() {
		if (this instanceof View.OnClickListener) {
			return (View.OnClickListener) this;
		}
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.RelativeLayoutBack) {
					finish();
				}
			}
		};
	}

	/** 加载失败提示, hidden until a load fails */
	protected void initLoadFailTip() {
		loadFailTip = findViewById(R.id.LoadFailTip);
		View loadButton = findViewById(R.id.BntLoad);
		if (loadButton != null && this instanceof View.OnClickListener) {
			loadButton.setOnClickListener((View.OnClickListener) this);
		}
		hideLoadFailTip();
	}

	public void showLoadFailTip() {
		if (loadFailTip != null) {
			loadFailTip.setVisibility(View.VISIBLE);
		}
	}

	public void hideLoadFailTip() {
		if (loadFailTip != null) {
			loadFailTip.setVisibility(View.GONE);
		}
	}

	/** 隐藏软键盘 */
	public void hideKeyboard() {
		View focus = getCurrentFocus();
		if (focus != null) {
			InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	/** 回到首页: the tab host is brought back (tab 0, the home screen) and this screen closes. */
	public void gotoMain() {
		Intent intent = new Intent(this, ToolBarActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	/** 在地图上显示店铺位置 */
	public void openLocation(ShopInfo shopInfo, String shopId) {
		Intent intent = new Intent(this, LocationActivity.class);
		intent.putExtra("shopInfo", (Parcelable) shopInfo);
		intent.putExtra("shopId", shopId);
		intent.putExtra("type", 0x1);
		startActivity(intent);
	}

	/** 打开拨号界面, 号码由用户确认拨出 */
	public void dial(String phone) {
		if (TextUtils.isEmpty(phone)) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim()));
		startActivity(intent);
	}
}
