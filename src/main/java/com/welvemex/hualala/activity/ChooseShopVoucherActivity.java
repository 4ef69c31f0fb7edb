/*
 * Shows the shop discount choices for an order and returns the one the user picks. onCreate reads
 * the current selection and discount values from the intent, builds a list of ShopVoucherItem
 * entries in a fixed order and gives it to ShopVoucherAdapter2 along with the previous selection.
 * Choosing happens inside the adapter and ChooseShopVoucherListener; pressing the title bar's back
 * area returns the adapter's current selection as the activity result.
 */
package com.welvemex.hualala.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.welvemex.hualala.adapter.ShopVoucherAdapter2;
import com.welvemex.hualala.bean.ChooseShopVoucherInfo;
import com.welvemex.hualala.model.ShopVoucherItem;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.ui.widget.PullRefreshListView;
import com.welvemex.hualala.ui.widget.TitleBarView;

import java.util.ArrayList;

/**
 * 选择商家优惠
 * 
 */
public class ChooseShopVoucherActivity extends BaseActivity implements
		View.OnClickListener {
	private ShopVoucherAdapter2 voucherAdapter;
	private PullRefreshListView voucherListView;
	private ArrayList<ChooseShopVoucherInfo> shopVouchers;
	private String selectedItemId;
	private String defaultPreferential;
	private String songPreferential;
	private String selectedPromotionType;
	private String cardDiscountAmount;
	private ArrayList<ShopVoucherItem> voucherItems;
	/**
	 * Discount index passed in and returned; 0 when the caller sends none.
	 */
	private int itemId;

	@Override
	public void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		setContentView(R.layout.choose_shop_voucher);
		Intent intent = getIntent();
		shopVouchers = intent
				.getParcelableArrayListExtra("shopVoucherList");
		selectedItemId = intent.getStringExtra("selectedItemID");
		itemId = intent.getIntExtra("itemId", 0);
		defaultPreferential = intent.getStringExtra("strPreferentialdeFault");
		songPreferential = intent.getStringExtra("strPreferentialSong");
		selectedPromotionType = intent.getStringExtra("selectedPromotionType");
		cardDiscountAmount = intent.getStringExtra("cardDiscountAmount");

		titleBar = (TitleBarView) findViewById(R.id.TitleBar);
		titleBar.getBackLayout().setOnClickListener(this);

		voucherListView = (PullRefreshListView) findViewById(R.id.all_shop_voucher);
		voucherListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		voucherListView.setItemsCanFocus(true);
		voucherListView.setItemChecked(1, true);

		voucherAdapter = new ShopVoucherAdapter2(this);
		voucherAdapter.setSelectedVoucherId(selectedItemId);
		voucherAdapter.setSelectedDiscount(itemId);
		voucherAdapter.setSelectedType(selectedPromotionType);
		voucherAdapter.setOnChooseListener(new ChooseShopVoucherListener(
				this));
		voucherListView.setBaseAdapter(voucherAdapter);
		// Items are added in order: default offer, member offer, one per shop voucher, then "no
		// offer", which is always last. The first argument is a type code ("0" default, "3"
		// member, "1" voucher, "2" none), so a default offer, no member discount and two vouchers
		// give 0, 1, 1, 2.
		voucherItems = new ArrayList<ShopVoucherItem>();
		
		// 有默认优惠时，插入默认优惠项
		if (!TextUtils.isEmpty(defaultPreferential)) {
			voucherItems.add(new ShopVoucherItem("0",
					"默认优惠", defaultPreferential, songPreferential));
		}
		// The caller must send cardDiscountAmount; an empty value or the exact text "省0" leaves
		// out the member item.
		if (!cardDiscountAmount.equals("")&&!cardDiscountAmount.equals("省0")) {
			voucherItems.add(new ShopVoucherItem("3",
					"会员优惠", cardDiscountAmount, ""));
		}
		if (shopVouchers != null) {			
			for (ChooseShopVoucherInfo shopVoucherInfo : shopVouchers) {
				voucherItems.add(new ShopVoucherItem("1",
						shopVoucherInfo, songPreferential));
			}
		}
		// 添加不使用优惠项
		voucherItems
				.add(new ShopVoucherItem("2", "不使用优惠", "",
						""));
		voucherAdapter.setVouchers(voucherItems);
		voucherAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.RelativeLayoutBack:
			Intent resultIntent = new Intent();
			resultIntent.setClass(this, OrderPayInfoActivity.class);
			// The value from getShopId on the selected item is returned as selectedPromotionType
			// and compared with "1", the code given to voucher items in onCreate.
			String strSelectedShopVoucherID = voucherAdapter
					.getSelectedVoucher().getShopId();
			resultIntent.putExtra("selectedPromotionType",
					strSelectedShopVoucherID);
			Log.i("ChooseShopVoucher", "selectedPromotionType" + strSelectedShopVoucherID);
			resultIntent.putExtra("selectedItemID",
					voucherAdapter.getSelectedVoucherId());
			resultIntent.putExtra("itemId",
					voucherAdapter.getSelectedDiscount());
			// Only voucher items are built from a ChooseShopVoucherInfo, so only then is that info
			// attached to the result.
			if (voucherAdapter.getSelectedVoucher().getShopId().equals("1")) {
				ChooseShopVoucherInfo ss = voucherAdapter.getSelectedVoucher().getVoucherInfo();
				resultIntent.putExtra("seletedChooseShopVoucherInfo", ss);
			}

			setResult(RESULT_OK, resultIntent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		titleBar.setTitleText("选择商家优惠方式");
		titleBar.setRightButtonVisible(false);
		titleBar.refreshLayout();
		super.onResume();
	}
}
