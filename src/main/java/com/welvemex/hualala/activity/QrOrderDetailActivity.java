/*
 * Shows the receipt of a paid QR order: shop, table, payment time, voucher number, total, order
 * number and the dish list. onCreate only reads the order and user from the intent and binds the
 * views. Each onResume calls loadOrderDetail, which requests the order detail and hands the result
 * to requestCallback. showOrderInfo then fills the views from order and foods, so both must be set
 * before it runs. The BntLoad button on the load-fail tip repeats the request.
 */
package com.welvemex.hualala.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvemex.hualala.adapter.FoodViewBuilder;
import com.welvemex.hualala.bean.QrUserFood;
import com.welvemex.hualala.bean.UserInfo;
import com.welvemex.hualala.bean.UserOrder;
import com.welvemex.hualala.network.OrderRequest;
import com.welvemex.hualala.network.RequestParams;
import com.welvemex.hualala.network.ResultListener;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.ui.LoadingDialog;

import java.util.ArrayList;

public class QrOrderDetailActivity extends BaseActivity implements View.OnClickListener {

    UserOrder order;
    /**
     * Read by showOrderInfo but not filled in this file; it must be set before showOrderInfo is
     * called.
     */
    ArrayList<QrUserFood> foods;
    private UserInfo user;

    private TextView shopNameView;
    private TextView tableNameView;
    private TextView orderTimeView;
    private TextView proveView;
    private TextView totalPriceView;
    private TextView orderNumberView;
    private LinearLayout orderInfoLayout;
    private FrameLayout mainButtonLayout;

    ResultListener requestCallback = new QrOrderDetailCallback(this);

    /**
     * Dismisses any earlier loading dialog before replacing the field, so repeated calls (each
     * resume, each retry) leave only one on screen. Then hides the load-fail tip and asks for the
     * first page of 20 entries for this order key.
     */
    private void loadOrderDetail() {
        if (loadingView != null) {
            loadingView.dismiss();
        }
        loadingView = new LoadingDialog(this);
        loadingView.show();
        this.hideLoadFailTip();

        new OrderRequest(this);

        RequestParams params = new RequestParams(1);
        params.put("property.orderKey", this.order.getOrderKey());
        params.put("pageNo", 1);
        params.put("pageSize", 20);
        OrderRequest.getOrderDetail(params,requestCallback, order);
    }

    public final void showOrderInfo() {
        shopNameView.setText(order.getShopName());
        // An empty table name hides the view with GONE, so the layout closes the gap.
        if (!order.getTableName().equals("")) {
            tableNameView.setText(order.getTableName() + "号台");
        } else {
            tableNameView.setVisibility(View.GONE);
        }
        String orderTime = order.getFormattedTime();
        // Digits shaped YYYYMMDDhhmm become "付款时间：YYYY.MM.DD    hh:mm"; the string needs at least
        // 10 characters or substring throws.
        orderTimeView.setText("付款时间：" + orderTime.substring(0, 4) + "." + orderTime.substring(4, 6)
                + "." + orderTime.substring(6, 8) + "    " + orderTime.substring(8, 10) + ":"
                + orderTime.substring(10));

        if (!order.getShopOrderKey().equals("")) {
            proveView.setText("凭证号：" + order.getShopOrderKey());
        } else {
            // INVISIBLE, unlike the table name's GONE, keeps the voucher line's space in the
            // layout.
            proveView.setVisibility(View.INVISIBLE);
        }

        totalPriceView.setText(order.getOrderTotal());

        orderNumberView.setText(order.getOrderId());

        orderInfoLayout.removeAllViews();
        orderInfoLayout.setVisibility(View.VISIBLE);

        FoodViewBuilder fbuilder = new FoodViewBuilder(this);
        fbuilder.addQrFoodItems(foods, orderInfoLayout);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
		case R.id.FrameLayoutMainBtn: {
			gotoMain();
			break;
		}
		// Retry button of the load-fail tip; as the last case it falls out of the switch without a
		// break.
		case R.id.BntLoad: {
			this.loadOrderDetail();
		}

		}
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置内容视图
        this.setContentView(R.layout.activity_qr_order_detail);
        Intent intent = this.getIntent();
        this.order = (UserOrder) intent.getParcelableExtra("UserOrder");
        // The caller may pass a user under "User"; when it doesn't, the current user is used.
        this.user = (UserInfo) intent.getParcelableExtra("User");
        if (this.user == null) {
            this.user = UserInfo.getCurrentUser();
        }

        this.shopNameView = (TextView) this.findViewById(R.id.tv_shopname);
        this.tableNameView = (TextView) this.findViewById(R.id.tv_tablename);
        this.orderTimeView = (TextView) this.findViewById(R.id.tv_ordertime);
        this.proveView = (TextView) this.findViewById(R.id.tv_orderprove);
        this.totalPriceView = (TextView) this.findViewById(R.id.tv_totalprice);
        this.orderNumberView = (TextView) this.findViewById(R.id.tv_ordernumber);
        this.mainButtonLayout = (FrameLayout) this.findViewById(R.id.FrameLayoutMainBtn);
        this.orderInfoLayout = (LinearLayout) this.findViewById(R.id.linorderinfo);

        this.mainButtonLayout.setOnClickListener(this);
        // Alpha runs from 0 to 255, so 90 leaves the button background about 35% opaque.
        this.mainButtonLayout.getBackground().setAlpha(90);
        this.initLoadFailTip();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reloading on every resume refreshes the receipt when the user comes back from another
     * screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        this.loadOrderDetail();
    }
}
