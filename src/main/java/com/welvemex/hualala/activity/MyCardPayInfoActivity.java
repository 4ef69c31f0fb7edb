/*
 * Runs the member-card online recharge page. onCreate hides the page and loadCardInfo asks the
 * server for recharge options. bindCardPackage then draws the card and one radio button per
 * option, and refreshAmounts splits the chosen amount between the app balance and a WeChat or
 * Alipay payment. The pay button sends a recharge request, and all four requests report to the one
 * shared ResultListener; the static helpers act on an activity passed in by their caller. onResume
 * triggers a payment-status check through the handler when ServerConfig.checkPaymentOnResume is
 * set.
 */
package com.welvemex.hualala.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welvemex.hualala.app.HualalaApp;
import com.welvemex.hualala.bean.CardOption;
import com.welvemex.hualala.bean.CardPackageInfo;
import com.welvemex.hualala.bean.UserInfo;
import com.welvemex.hualala.bean.UserOrder;
import com.welvemex.hualala.image.ImageLoader;
import com.welvemex.hualala.network.PayManager;
import com.welvemex.hualala.network.RequestParams;
import com.welvemex.hualala.network.ResultListener;
import com.welvemex.hualala.pay.AlipayChecker;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.ui.LoadingDialog;
import com.welvemex.hualala.ui.OrderWaitingDialog;
import com.welvemex.hualala.ui.PaymentWaitingDialog;
import com.welvemex.hualala.ui.widget.CardPackageImageView;
import com.welvemex.hualala.util.CommonUtils;
import com.welvemex.hualala.util.MiscUtils;
import com.welvemex.hualala.util.NumberUtils;
import com.welvemex.hualala.util.ServerConfig;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyCardPayInfoActivity extends BaseActivity implements
		View.OnClickListener {

	private Button payOkButton;
	private TextView weixinPayText;
	private TextView zhifubaoPayText;
	private RelativeLayout weixinLayout;
	private RelativeLayout zhifubaoLayout;
	private ImageView weixinCheck;
	private ImageView zhifubaoCheck;

	/** 第三方支付的小标题 */
	private TextView thirdPayTitle;

	/**
	 * Created empty in onCreate. queryOrderStatus sends its order number to the status check and
	 * passes the order object along with it.
	 */
	UserOrder order;

	/**
	 * Created and registered in onCreate, then created and registered again on each initPayChannel
	 * call. sendWeixinPayRequest sends through whichever instance is current.
	 */
	IWXAPI wxApi;

	PaymentWaitingDialog progressDialog;

	Button retryButton;

	/** 主滚动页面 */
	private ScrollView scrollView;

	OrderWaitingDialog errorDialog;

	/**
	 * Decides what the error dialog's retry button does in onClick: while false it reloads the
	 * card info, and once true it closes the activity.
	 */
	Boolean canFinish = false;

	private ImageView logoImage;
	private CardPackageImageView backgroundImage;
	private RelativeLayout cardLayout;
	private TextView groupNameText;
	CardPackageInfo cardPackage;
	private RelativeLayout packageLayout;

	/**
	 * 用户选择的充值金额套餐序号
	 */
	int selectedIndex;

	/**
	 * 订单总金额
	 */
	private TextView orderTotalText;

	/**
	 * 哗啦啦余额
	 */
	private TextView balanceText;

	/**
	 * 支付部分中，哗啦啦余额的支付的部分..
	 */
	private TextView balancePayText;

	private final int flagFirst = 1;
	private final int flagSecond = 2;
	private final int flagThird = 3;

	/**
	 * Recharge options shown as radio buttons. Each button's id is its index in this list, which
	 * is how a checked button maps back to an option.
	 */
	ArrayList<CardOption> cardOptions = new ArrayList<CardOption>();

	/**
	 * hualalaPay:哗啦啦余额显示的金额 bankPay：银行部分显示的金额
	 */
	private String hualalaPay = "", bankPay = "";

	// 支付方式
	String payMethod = "weixin";

	/**
	 * Shared by all instances. queryOrderStatus copies it into the order's extra note when a
	 * loading view exists and the pay method is weixin.
	 */
	public static String paymentNote = "";

	/**
	 * Receives message 10 from onResume when ServerConfig.checkPaymentOnResume is set.
	 */
	public Handler handler = new MyCardPayInfoHandler(this);

	/** 等待支付结果的计时器，消息 10 启动，查询结果返回（请求 4）时取消 */
	Timer payTimer;

	/**
	 * One listener handles the results of every request this screen sends: the option query, the
	 * recharge, the confirmation and the status check.
	 */
	ResultListener callback = new PayInfoCallback(this);

	/**
	 * Sends the recharge confirmation request, identified by the shop ID and the card package's
	 * transaction key, after replacing loadingView with a new loading dialog.
	 */
	public final void startPay() {

		loadingView = new LoadingDialog(this, "支付中....先吃两口~");
		loadingView.show();

		PayManager _pay_manager = new PayManager(MyCardPayInfoActivity.this);
		RequestParams params = new RequestParams(3);
		params.put("property.shopID", cardPackage.getShopId());
		params.put("property.hllTransKey", cardPackage.getTransKey());
		_pay_manager.cardRechargeConfirm(params, callback);
	}

	/**
	 * Fills the page from cardPackage and cardOptions: it reveals the scroll view, checks the
	 * payment channels, paints the card and builds one radio button per option. If cardOptions is
	 * empty, no button is created and refreshAmounts is never called, so the amount fields keep
	 * their layout values.
	 */
	public final void bindCardPackage() {
		// 显示页面
		scrollView.setVisibility(View.VISIBLE);
		// 初始化支付渠道
		initPayChannel();
		// 初始化卡片背景
		backgroundImage
				.setBackgroundColor(Color.parseColor(cardPackage
						.getBackgroundColor()));

		// Color.parseColor throws IllegalArgumentException for a string it cannot parse, so the
		// card's text and background colors must be in a form such as #RRGGBB.
		groupNameText.setTextColor(Color.parseColor(cardPackage.getTextColor()));
		groupNameText.setText(cardPackage.getGroupName());
		if (!TextUtils.isEmpty(cardPackage.getLogoPath())) {
			// 显示Logo
			String logoUrl = HualalaApp.getInstance().getResources()
					.getString(R.string.image_url)
					+ cardPackage.getLogoPath();

			// The logo box is 30% of the screen width with a 2:1 aspect. Multiplying before
			// dividing keeps integer precision; for example, a 1080-pixel screen gives 324 by 162.
			int logoWith = MiscUtils
					.getScreenWidth(HualalaApp.getInstance()) * 3 / 10;
			int logoHeight = logoWith / 2;
			Bitmap logoBitmap = ImageLoader.loadImage(logoUrl, logoWith,
					logoHeight, false, 0, new Handler(), logoImage,
					CommonUtils.getImageCacheDir());
			logoImage.setImageBitmap(logoBitmap);
		}

		RadioGroup group_choose = new RadioGroup(this);
		group_choose.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		RadioGroup.LayoutParams radioParams = new RadioGroup.LayoutParams(
				RadioGroup.LayoutParams.MATCH_PARENT,
				RadioGroup.LayoutParams.WRAP_CONTENT);
		radioParams.topMargin = 10;

		for (int index = 0; index < cardOptions.size(); index++) {
			RadioButton button_index = new RadioButton(this);
			button_index.setTextColor(getResources().getColor(
					R.color.dark_gray));
			button_index.setButtonDrawable(getResources().getDrawable(
					R.drawable.radio_btn2));
			// The button id equals the option index, so onCheckedChanged can use checkedId
			// directly as selectedIndex.
			button_index.setId(index);
			button_index.setPadding(0, 10, 0, 10);
			button_index.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.new_press_bg));
			button_index.setText("      " + cardOptions.get(index).getTitle());
			group_choose.addView(button_index, radioParams);
			// The first option is checked before the listener is attached, so no change event
			// fires for it. For that reason selectedIndex and the amounts are set by hand here.
			if (index == 0) {
				button_index.setChecked(true);
				selectedIndex = index;
				orderTotalText
						.setText(cardOptions.get(selectedIndex).getCashValue());
				refreshAmounts();
			}
		}
		// 加入到元素中
		packageLayout.addView(group_choose);
		// Attached only after all buttons exist, so only later user changes reach refreshAmounts
		// through PayTypeCheckListener.
		group_choose
				.setOnCheckedChangeListener(new MyCardPayInfoActivity.PayTypeCheckListener());
		balanceText.setText("哗啦啦余额 " + cardPackage.getBalance() + "元");

	}

	/**
	 * 根据用户的选择，更新支付部分的显示数字
	 */
	final void refreshAmounts() {

		DecimalFormat _format = new DecimalFormat("0.00");

		float totalInFloat = NumberUtils.toFloat(cardOptions
				.get(selectedIndex).getCashValue());
		float balanceInFloat = NumberUtils.toFloat(cardPackage.getBalance());

		// Splits the chosen amount between balance and bank. With balance 30 and option 50,
		// hualalaPay is formatted from 30 and bankPay from 20. With balance 80, hualalaPay comes
		// from 50 and bankPay is the literal "0".
		if (balanceInFloat >= totalInFloat) {
			// 余额足够支付
			hualalaPay = MiscUtils.formatDecimal(totalInFloat);
			bankPay = "0";
		} else {
			// 需要进行银行付款
			hualalaPay = MiscUtils.formatDecimal(balanceInFloat);
			bankPay = MiscUtils.formatDecimal(totalInFloat - balanceInFloat);
		}

		orderTotalText.setText(MiscUtils.formatNumberString(cardOptions
				.get(selectedIndex).getCashValue()));

		balancePayText.setText(hualalaPay);

		weixinPayText.setText(bankPay);
		zhifubaoPayText.setText(bankPay);

		// bankPay is compared with the literal "0" set above, so the third-party rows are hidden
		// only when the balance covers the full amount.
		if (bankPay.equals("0")) {
			thirdPayTitle.setVisibility(View.GONE);
			weixinLayout.setVisibility(View.GONE);
			zhifubaoLayout.setVisibility(View.GONE);
		} else {
			thirdPayTitle.setVisibility(View.VISIBLE);
			weixinLayout.setVisibility(View.VISIBLE);
			zhifubaoLayout.setVisibility(View.VISIBLE);
		}

		// This re-checks WeChat support on every option change and keeps the user's earlier pick
		// while WeChat is supported. It runs after the layouts are made visible, so it can still
		// hide the WeChat row.
		initPayChannel();
	}

	/**
	 * Keeps selectedIndex in step with the checked radio button and recomputes the split each time
	 * the choice changes.
	 */
	class PayTypeCheckListener implements RadioGroup.OnCheckedChangeListener {

		public void onCheckedChanged(RadioGroup group, int checkedId) {
			selectedIndex = checkedId;
			refreshAmounts();
		}
	}

	public void onClick(View arg0) {
		switch (arg0.getId()) {
			case R.id.RelativeLayoutBack:
				finish();
				break;

			case R.id.btn_back:
				// 加载成功之后关闭退出，加载失败则重新加载
				if (!canFinish) {
					loadCardInfo();
					errorDialog.cancel();
				} else
					finish();
				break;
			// The two rows act as a pair of exclusive choices. The chosen check mark gets the
			// checked drawable at full alpha, the other is made fully transparent, and payMethod
			// records the choice that the pay button later sends as the bank code.
			case R.id.rel_weixin:
				weixinCheck.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.checked2));
				weixinCheck.setAlpha(255);
				zhifubaoCheck.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.unchecked2));
				zhifubaoCheck.setAlpha(0);
				payMethod = "weixin";
				break;
			case R.id.rel_zhifubao:
				weixinCheck.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.unchecked2));
				weixinCheck.setAlpha(0);
				zhifubaoCheck.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.checked2));
				zhifubaoCheck.setAlpha(255);
				payMethod = "alipay";
				break;
			// Sends the recharge request with the selected option's values and the hualalaPay and
			// bankPay strings computed by refreshAmounts, so the amounts sent match those on
			// screen.
			case R.id.btn_pay_ok:
				loadingView = new LoadingDialog(this, "支付中....先吃两口~");
				loadingView.show();

				PayManager payManager = new PayManager(
						MyCardPayInfoActivity.this);
				RequestParams params = new RequestParams(2);
				params.put("property.shopID", cardPackage.getShopId());
				params.put("property.groupID", cardPackage.getGroupId());
				params.put("property.cardKey", cardPackage.getCardKey());
				params.put("property.cashValue",
						cardOptions.get(selectedIndex).getCashValue());
				params.put("property.saveMoneySetID",
						cardOptions.get(selectedIndex).getSaveMoneySetId());
				params.put("property.giveValue",
						cardOptions.get(selectedIndex).getGiveValue());
				params.put("property.givePointValue",
						cardOptions.get(selectedIndex).getGivePointValue());
				params.put("property.hualalaPay", hualalaPay);
				params.put("property.bankPay", bankPay);
				params.put("property.bankCode", payMethod);
				payManager.cardRecharge(params, callback);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycard_payinfo);

		// The CardPackageInfo extra is required, because its shop and group IDs drive the first
		// request.
		cardPackage = getIntent().getParcelableExtra("CardPackageInfo");
		order = new UserOrder();

		initTitleBarOnly();
		initTitleBarBothButtons();
		scrollView = (ScrollView) findViewById(R.id.ScrollView);
		// The page stays hidden until bindCardPackage makes it visible.
		scrollView.setVisibility(View.GONE);
		payOkButton = (Button) findViewById(R.id.btn_pay_ok);
		payOkButton.setOnClickListener(this);
		thirdPayTitle = (TextView) findViewById(R.id.tv_third_pay_title);
		weixinLayout = (RelativeLayout) findViewById(R.id.rel_weixin);
		weixinLayout.setOnClickListener(this);
		zhifubaoLayout = (RelativeLayout) findViewById(R.id.rel_zhifubao);
		zhifubaoLayout.setOnClickListener(this);
		weixinCheck = (ImageView) findViewById(R.id.iv_weixin_check);
		zhifubaoCheck = (ImageView) findViewById(R.id.iv_zhifubao_check);
		cardLayout = (RelativeLayout) findViewById(R.id.iv_card);
		cardLayout.setBackgroundResource(R.drawable.title_top_bg);
		backgroundImage = (CardPackageImageView) cardLayout
				.findViewById(R.id.iv_backgroundimage);
		logoImage = (ImageView) cardLayout.findViewById(R.id.iv_logoimage);
		groupNameText = (TextView) cardLayout.findViewById(R.id.tv_groupname);
		packageLayout = (RelativeLayout) findViewById(R.id.rel_choose_package);

		orderTotalText = (TextView) findViewById(R.id.tv_order_total);
		balanceText = (TextView) findViewById(R.id.tv_hualala_balance);
		balancePayText = (TextView) findViewById(R.id.tv_hualala_balance_pay);
		weixinPayText = (TextView) findViewById(R.id.tv_weixin_pay);
		zhifubaoPayText = (TextView) findViewById(R.id.tv_zhifubao_pay);

		// 初始化微信支付接口
		wxApi = WXAPIFactory.createWXAPI(MyCardPayInfoActivity.this,
				HualalaApp.getInstance().getResources()
						.getString(R.string.weixin_api_key), true);
		// 将该app注册到微信
		wxApi.registerApp(HualalaApp.getInstance().getResources()
				.getString(R.string.weixin_api_key));

		titleBar.setLeftVisible(false);
		titleBar.setTitle((String) null);
		titleBar.setTitle("会员在线充值特惠");
		titleBar.build();

		// Starts the option query; the rest of the page is built from its result.
		loadCardInfo();

	}

	/**
	 * Hides WeChat and selects Alipay when the key resource equals "" or the installed WeChat API
	 * level is below 0x22000001. Otherwise it keeps the current pay method. It never makes the WeChat row
	 * visible again.
	 */
	private void initPayChannel() {

		wxApi = WXAPIFactory.createWXAPI(MyCardPayInfoActivity.this,
				HualalaApp.getInstance().getResources()
						.getString(R.string.weixin_api_key), true);
		// 将该app注册到微信
		wxApi.registerApp(HualalaApp.getInstance().getResources()
				.getString(R.string.weixin_api_key));

		// 判断用户是否安装微信以及版本是否支持支付
		if (HualalaApp.getInstance().getResources()
				.getString(R.string.weixin_api_key).equals("")
				|| wxApi.getWXAppSupportAPI() < 0x22000001) {
			// 不支持微信，默认设置为支付宝
			weixinLayout.setVisibility(View.GONE);
			payMethod = "alipay";
			weixinCheck.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.unchecked2));
			weixinCheck.setAlpha(0);
			zhifubaoCheck.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.checked2));
			zhifubaoCheck.setAlpha(255);
			payMethod = "alipay";
		} else if (!payMethod.equals("alipay")) {
			payMethod = "weixin";
		}
	}

	/**
	 * Hides the page and shows a fresh loading dialog before querying the recharge options for the
	 * card's shop and group. It runs from onCreate and again from the retry button.
	 */
	private void loadCardInfo() {
		// 显示加载动画
		scrollView.setVisibility(View.GONE);
		loadingView = new LoadingDialog(MyCardPayInfoActivity.this);
		loadingView.show();

		PayManager payManager = new PayManager(MyCardPayInfoActivity.this);
		RequestParams params = new RequestParams(1);
		params.put("property.shopID", cardPackage.getShopId());
		params.put("property.groupID", cardPackage.getGroupId());
		payManager.querySaveMoneySet(params, callback);
	}

	/**
	 * 生成签名
	 * 
	 * @param params
	 *            参与签名的参数列表
	 * @return 签名后的消息的字符串
	 */
	private static String buildSign(List<NameValuePair> params) {
		StringBuilder signBuilder = new StringBuilder();

		// Joins the pairs as name=value with '&' between pairs and none after the last, keeping
		// list order. For example, appid=a and appkey=b give appid=a&appkey=b, and that string is
		// then hashed.
		for (int i = 0; i < params.size() - 1; i++) {
			signBuilder.append(params.get(i).getName());
			signBuilder.append('=');
			signBuilder.append(params.get(i).getValue());
			signBuilder.append('&');
		}
		signBuilder.append(params.get(params.size() - 1).getName());
		signBuilder.append('=');
		signBuilder.append(params.get(params.size() - 1).getValue());
		String re = sha1Hex(signBuilder.toString());

		return re;

	}

	/**
	 * 查询订单的支付结果
	 */
	static void queryOrderStatus(MyCardPayInfoActivity activity) {
		// Without a loading view, a new waiting dialog is shown. With one, a WeChat payment copies
		// paymentNote onto the order before the query. The status check always asks for page 1
		// with 20 items by the order's own number.
		if (activity.loadingView == null) {
			new PaymentWaitingDialog(activity).show();
		} else if (activity.payMethod.equals("weixin")) {
			activity.order.setExtraNote(paymentNote);
		}
		PayManager payManager = new PayManager(activity);
		RequestParams params = new RequestParams(4);
		params.put("property.myOrderNo", activity.order.getMyOrderNo());
		params.put("pageNo", 1);
		params.put("pageSize", 20);
		payManager.checkPayStatus(params, activity.callback, activity.order);
	}

	/**
	 * 跳转到支付宝支付页面
	 */
	static void startAlipay(MyCardPayInfoActivity activity, UserOrder order) {
		// Nothing starts when AlipayChecker reports unavailable. Otherwise the order and the
		// current user are passed to AlixActivity as Parcelable extras.
		if (new AlipayChecker(activity).isAvailable()) {
			Intent intent = new Intent(activity, AlixActivity.class);
			Bundle bundle = new Bundle();
			bundle.putParcelable("UserOrder", order);
			intent.putExtras(bundle);
			intent.putExtra("User", (Parcelable) UserInfo.getCurrentUser());
			activity.startActivity(intent);
		}
	}

	/**
	 * 显示加载失败的对话框，并提供重新载入按钮
	 */
	static void showErrorDialog(MyCardPayInfoActivity activity, String message) {
		// The dialog cannot be cancelled, so the user leaves it through its own btn_back. That
		// button is relabeled as a reload button and routed to this activity's onClick.
		activity.errorDialog = new OrderWaitingDialog(activity, message);
		activity.errorDialog.setCancelable(false);
		activity.errorDialog.show();
		activity.retryButton = (Button) activity.errorDialog
				.findViewById(R.id.btn_back);
		activity.retryButton.setText("重新载入");
		activity.retryButton.setVisibility(View.VISIBLE);
		activity.retryButton.setOnClickListener(activity);
	}

	/**
	 * 计算字符串的SHA1摘要
	 * 
	 * @param str
	 *            要计算摘要的字符串
	 * @return 十六进制形式的摘要，失败时返回null
	 */
	private static String sha1Hex(String str) {

		// Null or empty input returns null, and so does any exception thrown while computing the
		// digest.
		if (str == null || str.length() == 0) {
			return null;
		}

		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'a', 'b', 'c', 'd', 'e', 'f' };
		try {
			MessageDigest mdTemp = MessageDigest.getInstance("SHA1");
			// getBytes with no argument encodes with the platform default charset, so the digest
			// depends on that charset for non-ASCII text.
			mdTemp.update(str.getBytes());

			byte[] md = mdTemp.digest();
			int j = md.length;
			char buf[] = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte byte0 = md[i];
				// Each digest byte becomes two lowercase hex characters, high nibble first. The &
				// 0xf drops the sign bits that appear when a negative byte widens to int; for
				// example, byte 0xA3 gives "a3". A SHA1 digest is 20 bytes, so the result has 40
				// characters.
				buf[k++] = hexDigits[byte0 >>> 4 & 0xf];
				buf[k++] = hexDigits[byte0 & 0xf];
			}
			return new String(buf);
		} catch (Exception e) {
			return null;
		}

	}

	/**
	 * 生成并发送微信支付请求
	 */
	static void sendWeixinPayRequest(MyCardPayInfoActivity activity,
			UserOrder order) {
		// Copies the server-provided prepay fields from the order into a WeChat PayReq and puts
		// the order number in extData.
		PayReq req = new PayReq();
		req.appId = order.getAppId();
		req.partnerId = order.getPartnerId();
		req.prepayId = order.getPrepayId();
		req.nonceStr = order.getNonceStr();
		req.timeStamp = order.getTimestamp();
		req.packageValue = order.getPackageValue();
		req.extData = order.getMyOrderNo();
		// Keys are added in alphabetical order and buildSign keeps list order, so reordering these
		// adds changes the signature. The appkey is signed but not set on the request.
		List<NameValuePair> signParams = new LinkedList<NameValuePair>();
		signParams.add(new BasicNameValuePair("appid", req.appId));
		signParams.add(new BasicNameValuePair("appkey", order.getAppKey()));
		signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
		signParams.add(new BasicNameValuePair("package", req.packageValue));
		signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
		signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
		signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));
		req.sign = buildSign(signParams);
		activity.wxApi.sendReq(req);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared before the message is sent, so later resumes start no further check
		// until the flag is set again.
		if (ServerConfig.checkPaymentOnResume) {
			progressDialog = new PaymentWaitingDialog(this);
			progressDialog.show();
			ServerConfig.checkPaymentOnResume = false;
			handler.sendEmptyMessage(10);
		}
	}

}
