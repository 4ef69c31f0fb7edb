/*
 * Shows one membership card's detail page. onCreate reads the CardPackageInfo and beforeView
 * extras and binds views. Each onResume hides the scroll view and calls loadCardDetail, which
 * sends the card's shop id, card key and group id to PayManager.getCardInfo with requestCallback.
 * bindCardData, which is public, fills the card face, points, balance, pay row, introduction list
 * and phone row from cardPackageInfo and shows the content. Rows open sub-screens with the same
 * CardPackageInfo or dial the card's phone.
 */
package com.welvemex.hualala.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welvemex.hualala.app.HualalaApp;
import com.welvemex.hualala.bean.CardPackageInfo;
import com.welvemex.hualala.image.ImageLoader;
import com.welvemex.hualala.network.PayManager;
import com.welvemex.hualala.network.RequestParams;
import com.welvemex.hualala.network.ResultListener;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.ui.LoadingDialog;
import com.welvemex.hualala.ui.widget.CardPackageDetailImageView;
import com.welvemex.hualala.util.CommonUtils;
import com.welvemex.hualala.util.MiscUtils;
import com.welvemex.hualala.util.ToastUtils;

/**
 * 我的卡包-卡详情
 */
public class MyCardPackageDetailActivity extends BaseActivity implements View.OnClickListener {
	private final int requestType = 1; // 消费卡详细请求

	/**
	 * Set from the intent in onCreate and read by every bind and navigation step; package-private,
	 * so same-package classes can reach it.
	 */
	CardPackageInfo cardPackageInfo; // 持有数据

	/**
	 * Read once from the "beforeView" extra, false if absent. Back then either starts MainActivity
	 * and finishes, or just finishes.
	 */
	private boolean beforeView; // 返回时是否跳转主界面

	private RelativeLayout payLayout, cashVoucherLayout, dealLayout, introduceLayout, telLayout; // 包裹
	private CardPackageDetailImageView cardBackground; // 卡背景
	private ImageView logoImage; // Logo
	private TextView groupNameText, cardNumberText, cardTypeText,
			balanceText, pointText, cashVoucherText, cardPointAsMoneyText,
			pointIntroduceText;
	private Button payButton; // 支付按钮
	private LinearLayout introduceContainer; // 简介
	ScrollView scrollView; // 滚动视图

	/**
	 * 请求方法
	 */
	private void loadCardDetail() {
		// Any open loading dialog is dismissed before a new one is made. This call runs on every
		// resume and on retry, so dialogs do not stack.
		loadFailTip.setVisibility(View.GONE);
		if (loadingView != null) {
			loadingView.dismiss();
		}
		loadingView = new LoadingDialog(this);
		loadingView.show();
		PayManager api = new PayManager(this);
		RequestParams params = new RequestParams(1);
		// These three values identify the card to the server.
		params.put("property.shopID", cardPackageInfo.getShopId());
		params.put("property.cardKey", cardPackageInfo.getCardKey());
		params.put("property.groupID", cardPackageInfo.getGroupId());
		api.getCardInfo(params, requestCallback);
	}

	/**
	 * 跳转至主界面
	 */
	private void goToMainActivity() {
		// finish() removes this page from the back stack once the main screen is started.
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * 初始化组件状态
	 */
	public final void bindCardData() {
		// Shows the scroll view that onResume hid before the request. The color strings must be in
		// a form Color.parseColor accepts, such as "#RRGGBB", or it throws
		// IllegalArgumentException.
		scrollView.setVisibility(View.VISIBLE);
		// 背景
		cardBackground.setBackgroundColor(Color.parseColor(cardPackageInfo.getBackgroundColor()));
		// logo
		logoImage = (ImageView) findViewById(R.id.iv_logoimage);
		groupNameText.setTextColor(Color.parseColor(cardPackageInfo.getTextColor()));
		cardNumberText.setTextColor(Color.parseColor(cardPackageInfo.getTextColor()));
		cardTypeText.setTextColor(Color.parseColor(cardPackageInfo.getTextColor()));
		// 设置组名
		groupNameText.setText(cardPackageInfo.getGroupName());
		// Read from assets on every bind; createFromAsset throws if the font file is missing.
		Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/OCRAEXT.TTF");
		cardNumberText.setTypeface(typeFace);
		// 设置卡号
		cardNumberText.setText(cardPackageInfo.getCardNumber());
		// 设置卡类型
		cardTypeText.setText(cardPackageInfo.getCardType());
		if (!TextUtils.isEmpty(cardPackageInfo.getLogoImage())) { // 有Logo图则加载
			// The URL is the image_url resource followed by the logo path.
			String imageUrl = HualalaApp.getInstance().getResources().getString(R.string.image_url)
					+ cardPackageInfo.getLogoImage();
			// The logo is a square 40% of the screen width: 1080 px gives 1080*4/10 = 432.
			// Multiplying first keeps the integer division from becoming 4/10 = 0.
			int width = MiscUtils.getScreenWidth(HualalaApp.getInstance()) * 4 / 10;
			int height = width;
			Handler handler = new Handler();
			// The returned bitmap is set on the view at once; the handler and the target view are
			// also passed to the loader.
			Bitmap bitmap = ImageLoader.loadImage(imageUrl, width, height, false,
					0, handler, logoImage, CommonUtils.getImageCacheDir());
			logoImage.setAdjustViewBounds(true);
			logoImage.setMaxWidth(width);
			logoImage.setImageBitmap(bitmap);
		}
		// "0" puts the raw point count into cardPointAsMoneyText and leaves pointText as it is.
		// Any other value shows the amount with "元", and pointText gives the remaining points.
		if (cardPackageInfo.getPointAsMoney().equals("0")) {
			// 设置积分抵现
			cardPointAsMoneyText.setText(cardPackageInfo.getPoint());
		} else {
			cardPointAsMoneyText.setText(cardPackageInfo.getPointAsMoney() + "元");
			pointText.setText("剩余积分" + cardPackageInfo.getPoint() + ",可抵扣消费金额");
		}
		// 积分说明
		pointIntroduceText.setText(cardPackageInfo.getPointIntroduce());
		// 设置卡余额
		balanceText.setText(cardPackageInfo.getBalance() + "元");
		// 是否支付
		if (cardPackageInfo.getCanPay().equals("true")) {
			payLayout.setVisibility(View.VISIBLE);
		} else {
			payLayout.setVisibility(View.GONE);
		}
		// 描述
		if (cardPackageInfo.getCardIntroduce() != null && !cardPackageInfo.getCardIntroduce().equals("")) {
			introduceContainer.removeAllViews();
			String[] cardIntroduceArray = cardPackageInfo.getCardIntroduce().split(";");
			for (int i = 0; i < cardIntroduceArray.length; i++) {
				LinearLayout.LayoutParams layoutParamsMargin = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				layoutParamsMargin.setMargins(10, 20, 10, 0);
				ImageView icon = new ImageView(this);
				icon.setBackgroundDrawable(getResources().getDrawable(R.drawable.options));
				icon.setLayoutParams(layoutParamsMargin);
				introduceContainer.addView(icon);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(10, 15, 40, 0);
				TextView textView = new TextView(this);
				textView.setTextColor(getResources().getColor(R.color.dark_gray));
				textView.setTextSize(12);
				textView.setText(cardIntroduceArray[i]);
				textView.setLayoutParams(layoutParams);
				introduceContainer.addView(textView);
			}
		}
		// 是否有电话
		if (cardPackageInfo.getTel() != null && !cardPackageInfo.getTel().equals("")) {
			telLayout.setVisibility(View.VISIBLE);
		} else {
			telLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.RelativeLayoutBack: // 返回
				if (beforeView) {
					goToMainActivity();
				} else {
					finish();
				}
				break;
			case R.id.rel_card_deal: // 交易订单
				// Each sub-screen gets the card under the "CardPackageInfo" key, which
				// MyCardIntroduceActivity reads back.
				Intent intent = new Intent();
				intent.setClass(this, MyCardPayRecordListActivity.class);
				intent.putExtra("CardPackageInfo", cardPackageInfo);
				startActivity(intent);
				break;
			case R.id.rel_card_introduce: // 介绍
				Intent intent2 = new Intent();
				intent2.setClass(this, MyCardIntroduceActivity.class);
				intent2.putExtra("CardPackageInfo", cardPackageInfo);
				startActivity(intent2);
				break;
			case R.id.rel_card_tel: // 电话
				if (cardPackageInfo.getTel() != null && !cardPackageInfo.getTel().equals("")) {
					dial(cardPackageInfo.getTel());
				} else {
					ToastUtils.show("暂无客服电话");
				}
				break;
			case R.id.tv_card_pay: // 充值
				Intent intent3 = new Intent();
				intent3.setClass(this, MyCardPayInfoActivity.class);
				intent3.putExtra("CardPackageInfo", cardPackageInfo);
				startActivity(intent3);
				break;
			// Retry button from the load-fail tip; it reruns the same request.
			case R.id.BntLoad: // 点击加载
				loadCardDetail();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_card_detail);
		Intent getIntent = getIntent();
		cardPackageInfo = getIntent.getParcelableExtra("CardPackageInfo");
		beforeView = getIntent.getBooleanExtra("beforeView", false);
		// loadFailTip must be set up here, before onResume's first loadCardDetail hides it.
		initLoadFailTip();
		initTitleBarOnly();
		initTitleBarBothButtons();
		payLayout = (RelativeLayout) findViewById(R.id.rel_card_pay);
		introduceContainer = (LinearLayout) findViewById(R.id.lin_card_introduce);
		pointIntroduceText = (TextView) findViewById(R.id.tv_card_point_introduce);
		scrollView = (ScrollView) findViewById(R.id.ScrollView);
		cardBackground = (CardPackageDetailImageView) findViewById(R.id.iv_card_bg);
		logoImage = (ImageView) findViewById(R.id.iv_logoimage);
		groupNameText = (TextView) findViewById(R.id.tv_groupname);
		cardNumberText = (TextView) findViewById(R.id.tv_card_number);
		cardTypeText = (TextView) findViewById(R.id.tv_card_type);
		balanceText = (TextView) findViewById(R.id.tv_card_balance);
		cashVoucherText = (TextView) findViewById(R.id.tv_card_cashvoucher);
		cardPointAsMoneyText = (TextView) findViewById(R.id.tv_card_cardPointAsMoney);
		pointText = (TextView) findViewById(R.id.tv_card_point);
		cashVoucherLayout = (RelativeLayout) findViewById(R.id.rel_card_cashvoucher);
		cashVoucherLayout.setOnClickListener(this);
		dealLayout = (RelativeLayout) findViewById(R.id.rel_card_deal);
		dealLayout.setOnClickListener(this);
		introduceLayout = (RelativeLayout) findViewById(R.id.rel_card_introduce);
		introduceLayout.setOnClickListener(this);
		telLayout = (RelativeLayout) findViewById(R.id.rel_card_tel);
		telLayout.setOnClickListener(this);
		payButton = (Button) findViewById(R.id.tv_card_pay);
		payButton.setOnClickListener(this);
		titleBar.setRightButtonVisible(false);
		titleBar.setTitle((String) null);
		titleBar.setTitle("我的会员卡");
		titleBar.refresh();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles the back key the same way as the back row.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (beforeView) {
				goToMainActivity();
			} else {
				finish();
			}
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Content stays hidden until fresh data is bound. The card is fetched again on every
		// resume, including returns from the pay or record screens.
		scrollView.setVisibility(View.GONE);
		loadCardDetail();
	}

	/**
	 * Built with the object, so it exists before the first onResume calls loadCardDetail.
	 */
	ResultListener requestCallback = new MyCardPackageDetailCallback(this);

}
