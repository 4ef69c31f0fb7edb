/*
 * Shows either the account balance with its credit (overdraft) status or the points total,
 * depending on the "view" intent extra, above a paged list of transactions. onCreate reads the
 * extras and sets up the pull-to-refresh list and its load-more listener. It then calls
 * loadBalance, which asks one of two UserApi endpoints for page pageNo of pageSize rows and hands
 * requestCallback as the receiver. refreshView draws the headline and, in balance mode, a colored
 * HTML credit prompt. It reads balanceInfo and integralBalance, so both must hold values before it
 * runs.
 */
package com.welvemex.hualala.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvemex.hualala.adapter.BalanceAdapter;
import com.welvemex.hualala.bean.UserCenterBalanceItemInfo;
import com.welvemex.hualala.network.ResultListener;
import com.welvemex.hualala.network.RequestParams;
import com.welvemex.hualala.network.UserApi;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.ui.LoadingDialog;
import com.welvemex.hualala.ui.widget.PullRefreshListView;
import com.welvemex.hualala.util.MiscUtils;
import com.welvemex.hualala.util.NumberUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * <p>
 * <b>账户金额</b>（账户余额  我的积分）
 * </p>
 */
public class UserCenterBalanceActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView balanceTextView;// 账户余额视图
	private TextView pointsPromptView;// 积分提示
	private TextView balancePromptView;// 账户余额提示
	PullRefreshListView balanceListView;// 交易明细列表

	private RelativeLayout creditAmountLayout; // credit amount layout 显示
	private TextView creditAmountText; // credit amount 显示

	/**
	 * "balanceView" selects balance mode and any other value selects points mode; it must be
	 * non-null because onCreate, loadBalance and refreshView all call equals on it.
	 */
	String viewType;// 余额或积分
	/**
	 * Raw string from the "userIntegralBalance" extra; refreshView shows it as the balance or as
	 * the points count.
	 */
	private String integralBalance;
	BalanceAdapter balanceAdapter;// 交易明细适配器
	/**
	 * Supplies the credit amount, expiry flag, repayment days and due date that refreshView reads;
	 * it is package-visible and must be set before refreshView is called.
	 */
	UserCenterBalanceItemInfo balanceInfo;// 个人信息
	/**
	 * Paging starts at page 1 and asks for 15 rows per request.
	 */
	int pageNo = 1;// 初始化页面
	int pageSize = 15;// 每页显示的消息数
	int count;// 当前页面的数据数目
	ArrayList<UserCenterBalanceItemInfo> items = new ArrayList<UserCenterBalanceItemInfo>();// 当前页的数据
	ArrayList<UserCenterBalanceItemInfo> balanceItems;// 交易明细数据

	/**
	 * Created during field initialization with this activity, so it already exists when onCreate
	 * calls loadBalance.
	 */
	ResultListener requestCallback = new BalanceResponseListener(this);// 返回数据的接口

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.RelativeLayoutBack:
			finish();
			break;

		// Re-sends the request for the current pageNo; loadBalance hides the load-fail tip first.
		case R.id.BntLoad:// 加载
			loadBalance();
			break;
		default:
			break;
		}
	}

	/**
	 * 加载余额明细或积分明细
	 * 
	 */
	final void loadBalance() {
		// Each call builds a new dialog and stores it in the inherited loadingView field.
		loadingView = new LoadingDialog(this);
		loadingView.show();
		hideLoadFailTip();

		// Both branches tag the adapter with viewType and send identical parameters; only the
		// endpoint differs: loadCashDetail for balance, searchPoints for points.
		if (this.viewType.equals("balanceView")) {
			balanceAdapter.setType(viewType);
			UserApi userApi = new UserApi(this);
			RequestParams requestParams = new RequestParams(1);
			requestParams.put("record.orderStatus", " ");
			requestParams.put("pageNo", pageNo);
			requestParams.put("pageSize", pageSize);
			userApi.loadCashDetail(requestParams, requestCallback);
		} else {
			balanceAdapter.setType(viewType);
			UserApi userApi = new UserApi(this);
			RequestParams requestParams = new RequestParams(1);
			requestParams.put("record.orderStatus", " ");
			requestParams.put("pageNo", pageNo);
			requestParams.put("pageSize", pageSize);
			userApi.searchPoints(requestParams, requestCallback);
		}
	}

	/**
	 * 刷新界面数据
	 */
	public final void refreshView() {
		if (this.viewType.equals("balanceView")) {
			creditAmountLayout.setVisibility(View.GONE);
			balanceTextView.setText(getString(R.string.user_balance_activity_tip1));
			// Used only for overdraft amounts, so 12.5 becomes "12.50" before
			// MiscUtils.formatNumberString.
			DecimalFormat decimalFormat = new DecimalFormat("0.00");
			String presentBalance = integralBalance; // 当前余额
			String creditAmount = balanceInfo.getCreditAmount(); // 透支额度
			String isExpired = balanceInfo.getCreditIsExpired(); // 是否过期

			// Both amounts are formatted first, and the branches below parse the formatted strings
			// back to floats.
			String currentBlance = MiscUtils
					.formatNumberString(presentBalance);
			String fixedBalance = MiscUtils
					.formatNumberString(creditAmount);

			balanceTextView.setText(getString(R.string.user_balance_activity_tip1)
					+ currentBlance
					+getString(R.string.pay_activity_tip5));
			// Branch choice with a credit amount of 50: a balance of 100 shows the available
			// credit and repayment days. A balance of -30 with isExpired "true" shows "overdrawn
			// 30.00" with the due date. A balance of -30 with "false" shows the repay prompt. A
			// balance of -50, or an expiry flag that is neither "true" nor "false", falls to the
			// last branch, which shows the full credit amount as overdrawn.
			if (NumberUtils.parseFloatValue(currentBlance) >= 0) { // 当前余额不小于0
																	// 显示透支额度，可用额度
				String prompt = "<font color='"
						+ getResources().getColor(R.color.f000000)
						+ "'>可用额度" + fixedBalance
						+ "元</font>"
						+ "<font color='"
						+ getResources().getColor(R.color.f000000)
						+ "'>(透支"
						+ balanceInfo.getRepaymentDays() + "天内需还款" + ")</font>";
				creditAmountText.setText(Html.fromHtml(prompt));
			} else if (NumberUtils.parseFloatValue(currentBlance) < 0
					&& Math.abs(NumberUtils.parseFloatValue(currentBlance)) != NumberUtils
							.parseFloatValue(fixedBalance)
					&& "true".equals(isExpired)) { //当前余额小于0 透支额度未使用完 过期
				String prompt = "<font color='"
						+ getResources().getColor(R.color.price_red_color)
						+ "'>已透支"
						+ MiscUtils
								.formatNumberString(decimalFormat
										.format(Math.abs(NumberUtils.parseFloatValue(currentBlance))))
						+ "元</font>"
						+ "<font color='"
						+ getResources().getColor(R.color.f000000)
						+ "'>(还款截止日"
						+ balanceInfo.getValidUntilDate() + ")" + "</font>";
				creditAmountText.setText(Html.fromHtml(prompt));
			} else if (NumberUtils.parseFloatValue(currentBlance) < 0
					&& Math.abs(NumberUtils.parseFloatValue(currentBlance)) != NumberUtils
							.parseFloatValue(fixedBalance)
					&& "false".equals(isExpired)) { //当前余额小于0 透支额度未使用完 未过期
				String prompt = "<font color='"
						+ getResources().getColor(R.color.price_red_color)
						+ "'>已透支"
						+ MiscUtils
								.formatNumberString(decimalFormat
										.format(Math.abs(NumberUtils.parseFloatValue(currentBlance))))
						+ "元</font>"
						+ "<font color='"
						+ getResources().getColor(R.color.price_red_color)
						+ "'>(登录shop.example还款)" + "</font>";
				creditAmountText.setText(Html.fromHtml(prompt));
			} else{
				//当前余额小于0 透支额度用完
				String prompt = "<font color='"
						+ getResources().getColor(R.color.price_red_color)
						+ "'>已透支"
						+ fixedBalance
						+ "元</font>"
						+ "<font color='"
						+ getResources().getColor(R.color.price_red_color)
						+ "'>(登录shop.example还款)" + "</font>";
				creditAmountText.setText(Html.fromHtml(prompt));
				
			}
			// A string comparison, so only an exact "0" from formatNumberString hides the list and
			// shows the empty-balance prompt.
			if (currentBlance.equals("0")) {
				this.pointsPromptView.setVisibility(View.GONE);
				this.balancePromptView.setVisibility(View.VISIBLE);
				this.balanceListView.setVisibility(View.GONE);
			}
		} else {
			balanceTextView.setText(getString(R.string.user_balance_activity_tip2));

			String points = integralBalance;
			balanceTextView.setText(getString(R.string.user_balance_activity_tip2) 
					+ points
					+ getString(R.string.user_balance_activity_tip3));
			// Compares the raw extra, not a formatted value, so "0" hides the list but a value
			// such as "0.0" does not.
			if (points.equals("0") ) {
				this.balancePromptView.setVisibility(View.GONE);
				this.pointsPromptView.setVisibility(View.VISIBLE);
				this.balanceListView.setVisibility(View.GONE);
			}
		}
	}
	

	@Override
	protected void onPause() {
		// Both prompts are hidden on pause; refreshView may show one again.
		this.balancePromptView.setVisibility(View.GONE);
		this.pointsPromptView.setVisibility(View.GONE);
		super.onPause();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_balance);

		// Must run before titleBar is used at the end of onCreate.
		initTitleBar();
		balanceTextView = (TextView) findViewById(R.id.userBalanceTextView);
		balancePromptView = (TextView) findViewById(R.id.TextViewUserBalancePrompt);
		pointsPromptView = (TextView) findViewById(R.id.TextViewUserPointsPrompt);
		balanceListView = (PullRefreshListView) findViewById(R.id.userBalanceListView);
		
		// credit amount layout
		creditAmountLayout = (RelativeLayout) findViewById(R.id.relativeLayoutUserCreditAmount);
		// credit amount 显示 
		creditAmountText = (TextView) findViewById(R.id.userCreditAmountNum);

		balanceAdapter = new BalanceAdapter(this);
		balanceListView.setBaseAdapter(balanceAdapter);
		
		balanceListView
		.setRefreshListener(new BalanceLoadMoreListener(this));
		
		// Set up before loadBalance runs, because loadBalance calls hideLoadFailTip.
		initLoadFailTip();

		Intent intent = this.getIntent();
		viewType = intent.getStringExtra("view");
		integralBalance = intent.getStringExtra("userIntegralBalance");
		intent.getParcelableExtra("User");
		// loadBalance needs viewType and balanceAdapter, and both are assigned above.
		loadBalance();

		if (this.viewType.equals("balanceView")) {
			titleBar.setTitle("账户余额");
		} else {
			titleBar.setTitle("我的积分");
		}
		titleBar.setLeftButtonVisible(true);
		titleBar.setRightButtonVisible(false);
		titleBar.refresh();

	}

	/**
	 * A back key press finishes the activity; the method returns false for every key, back
	 * included.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();

		}

		return false;
	}

}
