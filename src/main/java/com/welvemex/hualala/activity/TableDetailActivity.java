/*
 * Shows the order at a scanned table and lets the diner add dishes, pay, or pick or join a
 * membership card. onCreate reads a UserOrder and a QRCodeMb from the intent, fills the header
 * views and queries the table's order, while onResume requests card info on every resume. Every
 * server reply goes to the one orderCallback listener. TableDetailRefreshHandler receives the
 * countdown messages that run sends from a worker thread. The static helpers act on an activity
 * passed as an argument rather than on this, reading and resetting its package-private fields. A
 * public static instance points at the live activity from onCreate until its own onDestroy.
 */
package com.welvemex.hualala.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvemex.hualala.adapter.FoodViewBuilder;
import com.welvemex.hualala.bean.CardPackageInfo;
import com.welvemex.hualala.bean.QRCodeMb;
import com.welvemex.hualala.bean.QROrderParamsDs;
import com.welvemex.hualala.bean.UserInfo;
import com.welvemex.hualala.bean.UserOrder;
import com.welvemex.hualala.network.OrderRequest;
import com.welvemex.hualala.network.PayManager;
import com.welvemex.hualala.network.RequestParams;
import com.welvemex.hualala.network.ResultListener;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.ui.ConfirmDialog;
import com.welvemex.hualala.ui.LoadingDialog;
import com.welvemex.hualala.ui.OrderWaitingDialog;
import com.welvemex.hualala.ui.TextViewNew;
import com.welvemex.hualala.ui.widget.TitleBarView;

import java.util.Timer;

/**
 * 桌位详细页
 * 
 * 
 */
public class TableDetailActivity extends BaseActivity implements View.OnClickListener, Runnable {
    /**
     * Set in onCreate and cleared in onDestroy only if it still refers to this activity, so a
     * newer instance created in between is not wiped out.
     */
    public static TableDetailActivity instance = null;
    // 用户
    private UserInfo userInfo;
    // 线
    View line1;
    // 二维码扫描获得的餐桌信息
    QROrderParamsDs orderParams;
    // 餐桌
    QRCodeMb qrCode;
    // 订单
    UserOrder userOrder;
    // 加菜模式: 是(true)否(false)
    boolean addingFood;

    TextView orderTimeText; // 下单时间
    private TextView shopNameText; // 商家名
    TextView tableNumberText; // 桌号
    TextView stateText; // 状态
    TextView orderTotalText; // 合计
    TextView failCardText; // 上一次匹配失败的会员卡
    // 卡块
    RelativeLayout cardLayout;
    LinearLayout cardLinearLayout;
    // 卡综合说明
    LinearLayout cardIntroLayout;
    // 卡积分独立显示
    LinearLayout cardIntroLayout2;
    TextView cardTitleText; // 卡说明
    TextView cardBalanceText; // 余额
    TextView cardPointText; // 积分
    RelativeLayout payOkLayout; // 上一次会员卡匹配成功块
    RelativeLayout cardOkLayout; // 加入会员块

    private ImageView tableImage; // 桌头像
    private LinearLayout addOrderInfoLayout;// 追加的菜品信息
    LinearLayout orderInfoLayout; // 菜品信息
    RelativeLayout totalPriceLayout; // 总价
    RelativeLayout orderStateLayout; // 下单状态
    private RelativeLayout discountLayout; // 折扣状态
    private ImageView orderStateImage; // 下单状态
    TextView orderStateText; // 下单状态
    private TextViewNew ticketText; // 折扣状态
    Button refreshButton; // 刷新订单状态
    /**
     * Seconds left before the refresh button is re-enabled; the click sets it to 60 and run
     * decrements it once per second.
     */
    int countdown; // 刷新倒计时
    /**
     * Keeps run looping; run clears it itself once countdown reaches zero.
     */
    private boolean refreshing; // 刷新正在进行中
    /**
     * One-shot timeout timer created by queryOrderStatus; cancelTimer stops it and nulls the
     * field.
     */
    Timer timer; // 连接服务器超时的定时器

    private String spotOrderFeature = "spot_order";
    /**
     * Read by showMemberDialog and passed as the "CardPackageInfo" extra to the card screens
     * opened from onClick.
     */
    CardPackageInfo cardPackageInfo; // 上一次匹配成功的会员卡块
    String orderNote;
    String msgId; // 结账消息号
    ImageView cardTagView; // 会员卡标签

    /**
     * Single listener for every request this screen sends: the table query, checkout, order posts
     * and card info.
     */
    ResultListener orderCallback = new TableDetailResultListener(this);
    Button addFoodButton; // 加菜
    Button payButton; // 买单
    Button backButton; // 返回

    /**
     * Receives message 1 on each countdown tick and message 2 when the countdown ends, both sent
     * from run.
     */
    public Handler handler = new TableDetailRefreshHandler(this);

    /**
     * Stops the pending timeout, if any. The finally block nulls the field even when cancel
     * throws, and it still runs after the early return in catch, so a second call does nothing.
     */
    static void cancelTimer(TableDetailActivity activity) {
        if (activity.timer != null) {
            try {
                activity.timer.cancel();
            } catch (Exception e) {
                return;
            } finally {
                activity.timer = null;
            }
        }
    }

    /**
     * Leaves add-dish mode; the returned value is always false.
     */
    static boolean resetAddingFood(TableDetailActivity activity) {
        activity.addingFood = false;
        return false;
    }

    /**
     * Cancels the loading dialog if present. finally nulls loadingView even when cancel throws, so
     * no reference to the old dialog remains.
     */
    static void dismissLoading(TableDetailActivity activity) {
        if (activity.loadingView != null) {
            try {
                activity.loadingView.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                activity.loadingView = null;
            }
        }
    }

    /**
     * Posts userOrder with RequestParams(5) and the caller's message string; the reply arrives at
     * orderCallback.
     */
    static void submitOrder(TableDetailActivity activity, String s) {
        new OrderRequest(activity);
        OrderRequest.postOrder(new RequestParams(5), activity.orderCallback, s, activity.userOrder);
    }

    /**
     * Shows a non-cancelable waiting dialog and makes its back button visible. The button is wired
     * to this activity's onClick, where btn_back finishes the activity.
     */
    static void showBackDialog(TableDetailActivity activity, String message) {
        OrderWaitingDialog dialog = new OrderWaitingDialog(activity, message);
        dialog.setCancelable(false);
        dialog.show();
        activity.backButton = (Button) dialog.findViewById(R.id.btn_back);
        activity.backButton.setVisibility(View.VISIBLE);
        activity.backButton.setOnClickListener(activity);
    }

    /**
     * Works like submitOrder but uses RequestParams(3) and takes the message ID from the scanned
     * code's order params, so qrCode.getQrOrderParams() must be non-null.
     */
    static void submitQrOrder(TableDetailActivity activity) {
        new OrderRequest(activity);
        OrderRequest.postOrder(new RequestParams(3), activity.orderCallback, activity.qrCode.getQrOrderParams().getMsgId(), activity.userOrder);
    }

    /**
     * Passes the current userOrder as a parcelable under "UserOrder" to OrderPayInfoActivity.
     */
    static void openOrderPayInfo(TableDetailActivity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, OrderPayInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("UserOrder", activity.userOrder);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Runs on every return to this screen, so card info is requested again after any started
     * screen, such as card registration, closes. The shop and group IDs come from userOrder, which
     * onCreate must already have set.
     */
    @Override
    protected void onResume() {
        super.onResume();
        PayManager m = new PayManager(TableDetailActivity.this);
        RequestParams p = new RequestParams(1);
        p.put("property.shopID", userOrder.getShopId());
        p.put("property.groupID", userOrder.getShopInfo().getGroupId());
        m.getCardInfo(p, orderCallback);
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * 初始化
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_table_detail);
        instance = this;

        // 获取上一个页面传递过来的参数
        Intent i = getIntent();
        // Both extras are required: the shop name, table name and qrCode.getQrCodeDs() are read
        // below without null checks.
        userOrder = (UserOrder)i.getParcelableExtra("UserOrder");
        qrCode = (QRCodeMb)i.getParcelableExtra("QRCodeMb");

        // 获取用户
        userInfo = UserInfo.getInstance();

        initTitleBarBothButtons();

        line1 = this.findViewById(R.id.line1);
        titleBar = (TitleBarView)findViewById(R.id.TitleBar);
        orderTimeText = (TextView)findViewById(R.id.tv_ordertime);
        shopNameText = (TextView)findViewById(R.id.tv_shopname);
        tableNumberText = (TextView)findViewById(R.id.tv_tablenumber);
        stateText = (TextView)findViewById(R.id.tv_state);
        orderTotalText = (TextView)findViewById(R.id.tv_ordertotal);

        tableImage = (ImageView)findViewById(R.id.iv_table);
        addOrderInfoLayout = (LinearLayout)findViewById(R.id.addOrderInfoLinearLayout);
        orderInfoLayout = (LinearLayout)findViewById(R.id.OrderInfoLinearLayout);

        addFoodButton = (Button)findViewById(R.id.btn_addFood);
        addFoodButton.setOnClickListener(this);

        payButton = (Button)findViewById(R.id.btn_pay);
        payButton.setOnClickListener(this);

        failCardText = (TextView)findViewById(R.id.tv_failcard);

        cardTitleText = (TextView)findViewById(R.id.tv_card_title);
        cardBalanceText = (TextView)findViewById(R.id.tv_card_balance);
        cardPointText = (TextView)findViewById(R.id.tv_card_point);
        cardTagView = (ImageView)findViewById(R.id.iv_card_tag);

        payOkLayout = (RelativeLayout)findViewById(R.id.btn_pay_ok);
        payOkLayout.setOnClickListener(this);
        cardOkLayout = (RelativeLayout)findViewById(R.id.btn_card_ok);
        cardOkLayout.setOnClickListener(this);

        cardLayout = (RelativeLayout)findViewById(R.id.rel_card);
        cardLayout.setOnClickListener(this);
        cardLinearLayout = (LinearLayout)findViewById(R.id.lin_card);
        cardIntroLayout = (LinearLayout)findViewById(R.id.lin_card_introduce);
        cardIntroLayout2 = (LinearLayout)findViewById(R.id.lin_card_introduce2);

        discountLayout = (RelativeLayout)findViewById(R.id.rel_hui);
        ticketText = (TextViewNew)findViewById(R.id.TextTicket);

        totalPriceLayout = (RelativeLayout)findViewById(R.id.rel_totalprice);

        orderStateLayout = (RelativeLayout)findViewById(R.id.rel_order_state);
        orderStateImage = (ImageView)findViewById(R.id.iv_order_state);
        orderStateText = (TextView)findViewById(R.id.tv_order_state);
        refreshButton = (Button)findViewById(R.id.btn_refresh_orderstate);
        refreshButton.setOnClickListener(this);

        // 界面设置
        shopNameText.setText(userOrder.getShopName());
        tableNumberText.setText(userOrder.getTableName() + "号台");

        // A non-null, non-empty promotion text shows the discount row with that text; null or an
        // empty string hides the row.
        if (qrCode.getQrCodeDs().getPromotionDesc() != null && !qrCode.getQrCodeDs().getPromotionDesc().equals("")) {
            discountLayout.setVisibility(View.VISIBLE);
            ticketText.setContent(qrCode.getQrCodeDs().getPromotionDesc());
        } else {
            discountLayout.setVisibility(View.GONE);
        }

        titleBar.setTitle("桌台详情");
        titleBar.setRightButtonVisible(false);

        titleBar.refresh();

        // Starts the first table-order query, which does nothing unless the pay mode is "0".
        queryOrderStatus();
    }

    /**
     * Acts only in pay mode "0". It shows a non-cancelable loading dialog, asks for page 1 of up
     * to 20 orders for this shop and table, and arms a one-shot TableDetailTimeoutTask. Each call
     * creates a new LoadingDialog and Timer and overwrites both fields, so a refresh while a query
     * is pending replaces the references to the earlier ones.
     */
    private void queryOrderStatus() {
        if (qrCode.getQrCodeDs().getPayMode().equals("0")) {
            loadingView = new LoadingDialog(TableDetailActivity.this);
            loadingView.show();
            loadingView.setCancelable(false);
            new OrderRequest(TableDetailActivity.this);
            RequestParams params = new RequestParams(2);
            params.put("property.shopID", qrCode.getQrCodeDs().getShopId());
            // The table name sent to the server is the scanned code's type key value.
            params.put("property.tableName", qrCode.getQrCodeDs().getTypeKeyValue());
            params.put("pageNo", 1);
            params.put("pageSize", 20);
            OrderRequest.queryTableOrder(params, orderCallback);

            // 一次性的定时器：连接服务器超时
            TableDetailTimeoutTask task = new TableDetailTimeoutTask(this);
            timer = new Timer();
            // Fires once after 30000 ms, i.e. 30 seconds, unless cancelTimer runs first.
            timer.schedule(task, 30000);
        }
    }

    /**
     * Shows a non-cancelable waiting dialog and sends a checkout with RequestParams(4). The extra
     * note is set to "1" on userOrder itself, so the change stays on the order that later screens
     * receive.
     */
    final void submitCheckout() {
        orderWaitingDialog = new OrderWaitingDialog(TableDetailActivity.this);
        orderWaitingDialog.setCancelable(false);
        orderWaitingDialog.show();
        new OrderRequest(TableDetailActivity.this);
        RequestParams params = new RequestParams(4);
        params.put("pageNo", 1);
        params.put("pageSize", 20);
        userOrder.setExtraNote("1");
        OrderRequest.checkoutOrder(params, orderCallback, userOrder);
    }

    /**
     * Builds the member prompt from cardPackageInfo's privilege list. Semicolons become the
     * enumeration comma and the last character is dropped, so "a;b;" becomes "a、b". An empty
     * privilege string would make substring throw, and cardPackageInfo must already be set.
     */
    private void showMemberDialog() {
        ConfirmDialog d = new ConfirmDialog(TableDetailActivity.this);
        String temp = cardPackageInfo.getPrivileges().replace(";", "、");
        d.setMessage("客官~成为会员可享：\n" + temp.substring(0, temp.length() - 1));
        d.setCancelable(false);
        // 确认注册
        d.setPositiveText("好的，成为会员");
        // 取消注册
        d.setNegativeText("不，以后再说");

        d.setPositiveListener(new TableDetailVipCardClickListener(TableDetailActivity.this, d));

        // 选择
        d.setNegativeListener(new TableDetailOrderClickListener(TableDetailActivity.this, d));
        d.show();
    }

    /**
     * Removes the old rows first so repeated calls don't stack duplicates, then FoodViewBuilder
     * refills the layout from userOrder's QR foods.
     */
    public final void refreshOrderItems() {
        orderInfoLayout.removeAllViews();
        orderInfoLayout.setVisibility(View.VISIBLE);
        FoodViewBuilder builder = new FoodViewBuilder(TableDetailActivity.this);
        builder.addQrFoodItems(userOrder.getQrFoods(), orderInfoLayout);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 点击“买单”
            case R.id.btn_pay:
                // 未通过判卡，提示需要注册会员
                if (cardOkLayout.getVisibility() == View.VISIBLE) {
                    showMemberDialog();
                    return;
                }
                // In pay mode "0", an order with no QR foods goes straight to DirectPay and one
                // with foods is checked out first; any other pay mode always goes straight to
                // DirectPay.
                if (qrCode.getQrCodeDs().getPayMode().equals("0")) {
                    // 真实餐单的买单多一个追加过程
                    if (userOrder.getQrFoods() == null) {
                        Intent payIntent = new Intent(TableDetailActivity.this, DirectPay.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("UserOrder", userOrder);
                        payIntent.putExtras(bundle);
                        startActivity(payIntent);
                    } else {
                        submitCheckout();
                    }
                } else {
                    Intent payIntent = new Intent(TableDetailActivity.this, DirectPay.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("UserOrder", userOrder);
                    payIntent.putExtras(bundle);
                    startActivity(payIntent);
                }
                break;

            // 点击“返回”
            case R.id.btn_back:
                finish();
                break;

            // 点击已选定的会员卡
            case R.id.btn_pay_ok:
                Intent intent1 = new Intent();
                intent1.setClass(TableDetailActivity.this, MyCardPayInfoActivity.class);
                intent1.putExtra("CardPackageInfo", cardPackageInfo);
                startActivity(intent1);
                break;

            // 点击“加菜”按钮
            case R.id.btn_addFood:
                // Set before the member check, so it stays true even when the member dialog
                // interrupts the flow; resetAddingFood clears it.
                addingFood = true;
                // 未通过判卡，提示需要注册会员
                if (cardOkLayout.getVisibility() == View.VISIBLE) {
                    showMemberDialog();
                    return;
                }
                // Records the path taken: "1" for pay mode "0" with QR foods, "2" for pay mode "0"
                // without them, and "3" for any other pay mode.
                if (qrCode.getQrCodeDs().getPayMode().equals("0")) {
                    if (userOrder.getQrFoods() != null) {
                        userOrder.setFallbackAmount("1");
                    } else {
                        userOrder.setFallbackAmount("2");
                    }
                } else {
                    userOrder.setFallbackAmount("3");
                }
                Intent chooseFood = new Intent(TableDetailActivity.this, ChooseMenuActivityV2new.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("UserOrder", userOrder);
                chooseFood.putExtras(bundle);
                chooseFood.putExtra("orderSreverFeature", spotOrderFeature);
                startActivity(chooseFood);
                break;
            // 轮询模式：60秒内无效
            case R.id.btn_refresh_orderstate:
                // Greys and disables the button, then starts run on a new thread for the 60-second
                // countdown and queries again right away. The button stays unclickable until run
                // re-enables it, so it can't start overlapping countdowns through clicks.
                refreshButton.setBackgroundResource(R.drawable.order_btn_bg_grey);
                refreshButton.setClickable(false);
                countdown = 60;
                refreshing = true;
                new Thread(this).start();
                queryOrderStatus();
                break;

            case R.id.btn_card_ok:
                Intent intent = new Intent();
                intent.setClass(TableDetailActivity.this, RegisterVIPCardActivity.class);
                intent.putExtra("CardPackageInfo", cardPackageInfo);
                startActivity(intent);
                break;

            case R.id.rel_card:
                Intent intentsda = new Intent();
                intentsda.setClass(TableDetailActivity.this, MyCardPackageDetailActivity.class);
                intentsda.putExtra("CardPackageInfo", cardPackageInfo);
                startActivity(intentsda);
                break;

            case R.id.RelativeLayoutBack:
               finish();
    			break;
            default:
                break;
        }
    }

    /**
     * Ticks about once per second while refreshing. Each tick with countdown above zero sends
     * message 1 and decrements; at zero it clears refreshing and sends message 2. Starting from
     * 60, that gives 60 messages of type 1, then one of type 2 about 61 seconds after the click.
     * setClickable here runs on the worker thread.
     */
    @Override
    public void run() {
        while (refreshing) {
            if (countdown > 0) {
                if (refreshButton != null) {
                    refreshButton.setClickable(false);
                    handler.sendEmptyMessage(1);
                    countdown--;
                }
            } else {
                if (refreshButton != null) {
                    refreshing = false;
                    refreshButton.setClickable(true);
                    handler.sendEmptyMessage(2);
                }
            }

            try {
                // One sleep per pass sets the one-second tick; an interrupt is only logged and the
                // loop carries on.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
