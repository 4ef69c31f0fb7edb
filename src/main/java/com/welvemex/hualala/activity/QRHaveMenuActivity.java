/*
 * Shows an already-placed QR-code order (shop, table, order time, total and the ordered dishes)
 * built from the UserOrder passed in the intent. The add-dishes and pay buttons set payMode and
 * reload the order's dishes through OrderRequest. Every request here hands its result to
 * requestCallback rather than returning it, and the package-visible navigation helpers take the
 * user to the next screen. Three timers run alongside: a ten-minute refreshTimer that each resume
 * restarts, an optional 30-second poll timer, and a 3-second one-shot dismiss task. onDestroy
 * cancels the refresh and poll timers.
 */
package com.welvemex.hualala.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.welvemex.hualala.ui.TipDialog;
import com.welvemex.hualala.ui.widget.TitleBarView;
import com.welvemex.hualala.util.TimerUtils;
import com.welvemex.hualala.util.ToastUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class QRHaveMenuActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the timer from startRefreshTimer; onResume cancels and replaces it, and onDestroy
     * cancels it.
     */
    private Timer refreshTimer;
    /**
     * True between onResume and onPause.
     */
    boolean resumed;
    /**
     * Set by startPollTimer and put back to null by cancelPollTimer, so null means no poll is
     * pending.
     */
    Timer pollTimer;
    UserOrder order;
    UserInfo user;
    /**
     * Records which button started the latest reload: 0 for add dishes, 1 for pay. onClick sets it
     * before calling reloadOrderFoods, and the reload request is the same for both.
     */
    int payMode = 0;

    private ArrayList<QrUserFood> foods;
    private TextView shopNameView;
    private ImageView tableImageView;
    private TextView tableNumberView;
    private TextView orderTimeView;
    private TextView stateView;
    private LinearLayout addOrderInfoLayout;
    private LinearLayout orderInfoLayout;
    private Button addFoodButton;
    private Button payButton;
    private TextView totalView;
    String pendingText;
    private TipDialog tipDialog;

    public Handler handler = new QRHaveMenuHandler(this);

    /**
     * One listener instance receives the results of all three requests sent from here:
     * commitOrder, getQrOrderFoods and getOrderList.
     */
    ResultListener requestCallback = new QRHaveMenuCallback(this);

    /**
     * Stops polling and schedules the 3-second dismiss task before showing the dialog. The dialog
     * can't be closed by back or an outside touch; its btn_back is made visible and routed to
     * onClick, which finishes the activity.
     */
    void showMessageDialog(String message) {
        cancelPollTimer();
        scheduleDismissDialog();
        TipDialog dialog = new TipDialog(this, message);
        dialog.setCancelable(false);
        dialog.show();
        Button backButton = (Button) dialog.findViewById(R.id.btn_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
    }

    /**
     * Sends the given data with the current order through OrderRequest.commitOrder; the outcome
     * arrives at requestCallback, not as a return value.
     */
    void submitOrder(String data) {
        new OrderRequest(this);
        OrderRequest.commitOrder(new RequestParams(2), requestCallback, data, this.order);
    }

    /**
     * Timer.schedule with only a delay runs the task once, 30 seconds later; each call creates a
     * new Timer and overwrites the field.
     */
    void startPollTimer() {
        TimerTask pollTask = new QRHaveMenuRefreshTask(this);
        pollTimer = new Timer();
        pollTimer.schedule(pollTask, 30000);
    }

    /**
     * Exceptions from cancel are swallowed and the field is nulled in finally, so a second call,
     * or a call with no dialog, does nothing.
     */
    void dismissLoading() {
        if (loadingView != null) {
            try {
                loadingView.cancel();
            } catch (Exception e) {
            } finally {
                loadingView = null;
            }
        }
    }

    /**
     * Passes the order under the "UserOrder" key, the same key onCreate reads, and finishes this
     * screen so back doesn't return to it.
     */
    void goToChooseMenu() {
        Intent intent = new Intent(this, ChooseMenuActivityV2new.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("UserOrder", this.order);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    /**
     * Same hand-off as goToChooseMenu, but to OrderDetailActivity.
     */
    void goToOrderDetail() {
        Intent intent = new Intent(this, OrderDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("UserOrder", this.order);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    void openMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * Shows a loading dialog the user can't cancel; it stays until dismissLoading runs. Requests
     * the first page of up to 20 dishes, keyed by both orderKey and shopOrderKey.
     */
    private void reloadOrderFoods() {
        loadingView = new LoadingDialog(this);
        loadingView.setCancelable(false);
        loadingView.show();

        new OrderRequest(this);

        RequestParams params = new RequestParams(3);
        params.put("property.orderKey", this.order.getOrderKey());
        params.put("property.shopOrderkey", order.getShopOrderKey());
        params.put("pageNo", 1);
        params.put("pageSize", 20);
        OrderRequest.getQrOrderFoods(params, requestCallback, this.order);
    }

    /**
     * Sets the shared order's type to "1" before the request, so every later reader of this.order
     * sees the change. The tip dialog can't be cancelled and is left for other code to close.
     */
    void queryOrderList() {
        tipDialog = new TipDialog(this);
        tipDialog.setCancelable(false);
        tipDialog.show();
        new OrderRequest(this);
        RequestParams params = new RequestParams(1);
        params.put("pageNo", 1);
        params.put("pageSize", 20);
        this.order.setOrderType("1");
        OrderRequest.getOrderList(params, requestCallback, this.order);
    }

    /**
     * Runs QRHaveMenuDismissTask once, 3000 ms later, through TimerUtils.
     */
    final void scheduleDismissDialog() {
        TimerTask taskPage = new QRHaveMenuDismissTask(this);
        TimerUtils.scheduleOnce(taskPage, 3000);
    }

    final void cancelPollTimer() {
        if (pollTimer != null) {
            try {
                pollTimer.cancel();
            } catch (Exception e) {
            } finally {
                pollTimer = null;
            }
        }
    }

    /**
     * Unlike the other navigation helpers this doesn't finish the activity, so back returns here.
     */
    void openPayInfo() {
        Intent intent = new Intent();
        intent.setClass(this, OrderPayInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("UserOrder", this.order);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Runs QRHaveMenuAutoCancelTask once. Because onResume cancels and restarts this timer, the
     * ten minutes count from the latest resume, not from onCreate.
     */
    private void startRefreshTimer() {
    	TimerTask taskPage = new QRHaveMenuAutoCancelTask(this);
        // 10分钟后执行此任务
        refreshTimer = new Timer();
        refreshTimer.schedule(taskPage, 600000);
    }

    /**
     * Redraws the whole screen from this.order and may be called again after the order changes;
     * orderInfoLayout is emptied first so dish rows aren't added twice.
     */
    public final void refreshOrderInfo() {
        shopNameView.setText(order.getShopName());
        tableNumberView.setText(order.getTableName() + "号台");


        // 获取到总价
        totalView.setText(order.getFoodAmount());

        // 修改下单时间
        String orderTime = order.getFormattedTime();
        // Expects getFormattedTime to give digits shaped YYYYMMDDhhmm, which become
        // "下单时间：YYYY.MM.DD  hh:mm". Everything from index 10 on is appended unchanged, and a
        // string shorter than 10 characters makes substring throw.
        orderTimeView.setText("下单时间：" + orderTime.substring(0, 4) + "." + orderTime.substring(4, 6)
                + "." + orderTime.substring(6, 8) + "  " + orderTime.substring(8, 10) + ":"
                + orderTime.substring(10));

        this.titleBar.setCartVisible(false);
        this.titleBar.setNextVisible(true);
        this.titleBar.setTitle("点单详情");
        this.titleBar.setNextText("还要加菜");
        this.titleBar.refresh();

        orderInfoLayout.removeAllViews();
        orderInfoLayout.setVisibility(View.VISIBLE);
        FoodViewBuilder fbuilder = new FoodViewBuilder(this);
        fbuilder.addQrFoodItems(order.getQrFoods(), orderInfoLayout);

        // A flag of "0" greys out and disables the button. Nothing here enables it again, so once
        // disabled it stays that way on later calls.
        if (order.getAllowCommitOrder().equals("0")) {
        	this.addFoodButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.order_btn_bg_grey));
        	this.addFoodButton.setClickable(false);
        	this.addFoodButton.setEnabled(false);
        	this.titleBar.setCartVisible(false);
        	this.titleBar.refresh();
        }
        if (order.getAllowCommitPay().equals("0")) {
        	this.payButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.order_btn_bg_grey));
        	this.payButton.setClickable(false);
        	this.payButton.setEnabled(false);
        }
        // With both flags "0" the user can neither add dishes nor pay, so a long toast says the
        // order is locked.
        if (order.getAllowCommitOrder().equals("0") && order.getAllowCommitPay().equals("0")) {
        	 ToastUtils.showLong("当前订单被锁定，请联系服务人员");
        }

        // In pay mode "1" the add-dishes button is hidden and the pay button is relabelled,
        // leaving payment as the only action.
        if (order.getQrCodeDs().getPayMode().equals("1")) {
        	addFoodButton.setVisibility(View.GONE);
            payButton.setText("去付款");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.RelativeLayoutBack: {
                finish();
                break;
            }
            // The title bar's next button ("还要加菜") reloads without touching payMode, so it reuses
            // the value left by the last button click.
            case R.id.RelativeLayoutNext: {
                reloadOrderFoods();
                break;
            }
            case R.id.btn_back: {
                finish();
                break;
            }
            case R.id.btn_addFood: {
                payMode = 0;
                reloadOrderFoods();
                break;
            }
            case R.id.btn_pay: {
                payMode = 1;
                reloadOrderFoods();
                break;
            }
        }
    }

    /**
     * Reads the order from the "UserOrder" extra and the current user, binds the views, draws the
     * order and starts the ten-minute timer. initTitleBarBothButtons runs before titleBar is
     * looked up.
     */
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        this.setContentView(R.layout.activity_qrmenu_have);

        Intent intent = getIntent();
        this.order = (UserOrder) intent.getParcelableExtra("UserOrder");
        this.user = UserInfo.getCurrentUser();


        if (this.order != null) {
            this.foods = this.order.getQrFoods();
        }
        this.initTitleBarBothButtons();
        this.titleBar = ( TitleBarView) this.findViewById(R.id.TitleBar);

        orderTimeView = (TextView) this.findViewById(R.id.tv_ordertime);
        shopNameView = (TextView) this.findViewById(R.id.tv_shopname);
        tableNumberView = (TextView) this.findViewById(R.id.tv_tablenumber);
        stateView = (TextView) this.findViewById(R.id.tv_state);
        totalView = (TextView) this.findViewById(R.id.tv_ordertotal);
        tableImageView = (ImageView) this.findViewById(R.id.iv_table);
        addOrderInfoLayout = (LinearLayout) this.findViewById(R.id.addOrderInfoLinearLayout);
        orderInfoLayout = (LinearLayout) this.findViewById(R.id.OrderInfoLinearLayout);

        addFoodButton = (Button)this.findViewById(R.id.btn_addFood);
        addFoodButton.setOnClickListener(this);

        payButton = (Button)this.findViewById(R.id.btn_pay);
        payButton.setOnClickListener(this);
        // 显示订单信息
        refreshOrderInfo();

        startRefreshTimer();

    }

    @Override
    protected void onPause() {
        super.onPause();

        resumed = false;
    }

    /**
     * Restarts the timer only when one exists, which after onCreate is true on every resume,
     * including the first.
     */
    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        if (refreshTimer != null) {
            refreshTimer.cancel();
            startRefreshTimer();

        }
    }

    /**
     * Cancelling both timers before super.onDestroy keeps their pending tasks from running after
     * the activity is gone.
     */
    @Override
    protected void onDestroy() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        cancelPollTimer();
        super.onDestroy();
    }

}
