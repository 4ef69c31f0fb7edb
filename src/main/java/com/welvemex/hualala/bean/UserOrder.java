/*
 * Holds the state of one shop food order as mostly raw strings copied from server responses:
 * totals, balances, vouchers, gift and share data, payment parameters, diner details and the
 * ordered foods. loadOrderFields, loadGiftFields and loadVouchers fill it by copying only the keys
 * that are present. Repeated calls therefore merge into the existing values rather than reset
 * them. The object is passed between Android components through writeToParcel and the Parcel
 * constructor, which must write and read the same fields in the same order; it can also go through
 * Java serialization. Several getters replace a null field with a default and store it, so calling
 * them changes what is later parcelled.
 */
package com.welvemex.hualala.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.welvemex.hualala.json.Record;
import com.welvemex.hualala.util.NumberUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * The two copy paths keep different field sets. Java serialization keeps every non-transient
 * field, including success, payDetails and addressId. The parcel path writes none of those three,
 * and neither path keeps createStatus.
 */
public class UserOrder implements Parcelable, Serializable {
    /**
     * Android looks up this static CREATOR to rebuild orders from a Parcel. createFromParcel hands
     * the whole parcel to the package-private constructor, which reads fields in writeToParcel's
     * order. newArray only sizes an array of nulls.
     */
    public static final Parcelable.Creator<com.welvemex.hualala.bean.UserOrder> CREATOR = new Parcelable.Creator<com.welvemex.hualala.bean.UserOrder>() {
        public com.welvemex.hualala.bean.UserOrder createFromParcel(Parcel parcel) {
            return new com.welvemex.hualala.bean.UserOrder(parcel);
        }

        public com.welvemex.hualala.bean.UserOrder[] newArray(int i) {
            return new com.welvemex.hualala.bean.UserOrder[i];
        }
    };
    /**
     * Public and filled from the "shopOrderFlowNo" key. Callers may also assign it directly,
     * bypassing any loader.
     */
    public String shopOrderFlowNo;
    /**
     * 预付金额
     */
    public String preAmount;
    /**
     * 订单状态名称
     */
    public String orderStatusName;
    /**
     * 支付组件
     */
    public String payComponent;
    /**
     * appId through prepayId are public, and loadOrderFields fills them from lowercase keys:
     * "appid", "appkey", "noncestr", "timestamp", "packageValue", "partnerid" and "prepayid". They
     * are parcelled as one consecutive run.
     */
    public String appId;
    public String appKey;
    public String nonceStr;
    public String timestamp;
    public String packageValue;
    public String partnerId;
    public String prepayId;
    /**
     * Filled from the "address" key and kept apart from takeoutAddress, which has its own key and
     * setter.
     */
    private String address;
    /**
     * 外送地址的标识，取餐/送餐方式下随选中的地址设置
     */
    private String addressId;
    /**
     * Filled from the response key "amount" and returned by getAmount. The suffix only separates
     * it from the many other *Amount fields.
     */
    private String amount_t;
    private String allowCommitOrder;
    private String allowCommitPay;
    private String billingAmount;
    private String cannotAddFoodRemark;
    private String cannotCheckoutRemark;
    private String cardDiscountAmount;
    private String cardId;
    private String cardPointAsMoney;
    private String cashBalanceAble;
    private String cashBalanceThr;
    private String cashBalanceTotal;
    private String cashBalanceTotalNew;
    private String creditAmount;
    private String creditBalanceAble;
    private String creditIsExpired;
    private String currentReturnVoucher;
    private String extraAmount;
    private String extraFee;
    private String extraInfo2;
    private String extraInfo3;
    private String extraInfo4;
    private String extraInfo5;
    private String extraNote;
    private String extraPayInfo;
    private String fallbackAmount;
    /**
     * Both constructors start this as an empty list, so it is non-null unless setFoods passes
     * null. writeToParcel writes a null list as an empty array.
     */
    private ArrayList<UserFood> foods;
    /**
     * Set only through setPayDetails, and no getter is shown. It is not written to the parcel, so
     * a Parcelable copy loses it.
     */
    private ArrayList<Map<String, String>> payDetails;
    private String foodAmount;

    /**
     * 免费金额
     */
    private String freeAmount;
    private String formattedTime;
    private String giftAmount;
    /**
     * 商家用券是否返券，"2"为用券不返券
     */
    private String giftRebateFlag;
    private String giftMaxTotal;

    /**
     * 最大赠送金额合计
     */
    private String giftMaxValueTotal;
    private String giftPayItems;
    private String giftPayItems0;
    private String giftPayItems2;
    private String giftPayItems3;
    private String giftValueTotal;
    private String giftValueTotal0;
    private String giftValueTotal2;
    private String giftValueTotal3;
    private String groupId;
    private String insideUserVoucherAmount;
    private String invoiceTitle;
    private String isAlreadyPaid;
    /**
     * transient keeps it out of Java serialization, and writeToParcel skips it as well. A copied
     * order returns null from getCreateStatus until loadOrderFields sees the key again.
     */
    private transient String createStatus;
    private String isPointCanPay;
    private String justEatMinute;
    private String justEatOrderTimeFlag;
    private String justEatRemark;
    /**
     * Stored as a double and parcelled with writeDouble at the same position as in the reader. It
     * stays 0.0 until a "minAmount" key or setMinAmount changes it.
     */
    private double minAmount;
    private String memo;
    private String moneyBalance;
    private String moneyBalanceAble;
    private String msgId;
    private String myOrderNo;
    private String notifyUrl;
    private String orderCheckPassword;
    private String orderDate;
    private String orderFlag;
    private String orderId;
    private String orderKey;
    private String orderMode;
    private String orderRemark;
    private String orderStatus;
    private String orderTime;
    private String orderTotal;
    private String orderType;
    private String originalTotal;
    private String paidAmount;
    private String partner;
    private String payInterfaceAmount;
    private String payMethod;
    private String payMethodName;
    private String payVoucherRate;
    private String person;
    private String pointBalance;
    private String pointBalanceAble;
    private String pointExchangeRate;
    /**
     * Kept in a separate list from foods and parcelled as its own array after the foods array, so
     * the reader must take the two arrays in that order.
     */
    private ArrayList<QrUserFood> qrFoods;
    private String promotionRules;
    private String promotionTotalAmount;
    private String rebate;
    private String repaymentDays;
    private String returnPoints;
    private String returnRebate;
    private String returnRebateRate;
    private String returnVoucher;
    /**
     * Comes from the same "returnVoucher" key as returnVoucher, but it is stored without the
     * toString call, so both fields normally hold equal text.
     */
    private String returnVoucherRaw;
    private String rsaAlipayPublic;
    private String rsaPrivate;
    private String preferentialFlg;
    private String presentInfo;
    private String productDescription;
    private String productName;
    private QRCodeDs qrCodeDs;
    /**
     * Filled from the response key "scantTotal", as is scanTotalText; both fields get the same
     * value.
     */
    private String scanTotal;
    private String scanTotalText;
    private String seller;
    private String serviceAmount;
    /**
     * 选中得赠送券id
     */
    private String selectedGiftItemId;
    /**
     * 选中赠品id
     */
    private String selectedItemId;
    private String shareContent;
    private String shareImg;
    private String shareTitle;
    private String shareUrl;
    private ShopInfo shopInfo;
    private String shopId;
    private String shopName;
    private String shopOrderKey;
    private String shopPromotionInfo;
    /**
     * 店铺退款金额
     */
    private String shopRefundAmount;
    private String supportJustEat;
    /**
     * The only int field. It is parsed from "isSuccess" and is not written to the parcel, so an
     * order rebuilt from a Parcel reports 0 from getSuccess.
     */
    private int success;
    private String tableName;
    private String takeoutAddress;
    private String takeoutPackagingAmount;
    private String tel;
    private String useVoucherRate;
    private String userMobile;
    private String userName;
    private String userSex;
    private String validUntilDate;
    private String voucherBalance;
    private String voucherBalanceAble;
    private String voucherNum;
    private String voucherType;
    private String voucherValue;

    /**
     * Starts both food lists empty so that getFoods and getQrFoods return a usable list before any
     * loading or setter call.
     */
    public UserOrder() {
        this.foods = new ArrayList();
        this.qrFoods = new ArrayList();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or moving a
     * field on one side only shifts every later read onto the wrong value and can break the
     * trailing Parcelable reads.
     */
    UserOrder(Parcel parcel) {
        // Both lists are set empty first, so an empty or missing array in the parcel still leaves
        // a non-null list.
        this.foods = new ArrayList();
        this.qrFoods = new ArrayList();
        // The first read matches the first write (shopId). The sequence continues to
        // giftRebateFlag before the nested Parcelables.
        this.shopId = parcel.readString();
        this.groupId = parcel.readString();
        this.userName = parcel.readString();
        this.userSex = parcel.readString();
        this.userMobile = parcel.readString();
        this.orderFlag = parcel.readString();
        this.orderKey = parcel.readString();
        this.shopOrderKey = parcel.readString();
        // minAmount sits between two strings in the stream, so it must stay a readDouble here
        // while writeDouble stays in the matching spot.
        this.minAmount = parcel.readDouble();
        this.orderTime = parcel.readString();
        this.orderDate = parcel.readString();
        this.formattedTime = parcel.readString();
        this.person = parcel.readString();
        this.orderTotal = parcel.readString();
        this.orderId = parcel.readString();
        this.orderCheckPassword = parcel.readString();
        this.orderStatus = parcel.readString();
        this.scanTotal = parcel.readString();
        this.currentReturnVoucher = parcel.readString();
        this.scanTotalText = parcel.readString();
        this.rebate = parcel.readString();
        this.voucherBalanceAble = parcel.readString();
        this.voucherBalance = parcel.readString();
        this.payVoucherRate = parcel.readString();
        this.cashBalanceAble = parcel.readString();
        this.cashBalanceTotal = parcel.readString();
        this.shopName = parcel.readString();
        this.shopPromotionInfo = parcel.readString();
        this.cashBalanceThr = parcel.readString();
        this.orderRemark = parcel.readString();
        this.myOrderNo = parcel.readString();
        this.partner = parcel.readString();
        this.seller = parcel.readString();
        this.rsaPrivate = parcel.readString();
        this.rsaAlipayPublic = parcel.readString();
        this.productName = parcel.readString();
        this.productDescription = parcel.readString();
        this.amount_t = parcel.readString();
        this.insideUserVoucherAmount = parcel.readString();
        this.shopRefundAmount = parcel.readString();
        this.address = parcel.readString();
        this.tel = parcel.readString();
        this.giftMaxValueTotal = parcel.readString();
        this.selectedItemId = parcel.readString();
        this.preferentialFlg = parcel.readString();
        this.freeAmount = parcel.readString();
        this.presentInfo = parcel.readString();
        this.foodAmount = parcel.readString();
        this.giftMaxTotal = parcel.readString();
        this.selectedGiftItemId = parcel.readString();
        this.voucherNum = parcel.readString();
        this.voucherType = parcel.readString();
        this.voucherValue = parcel.readString();
        this.promotionRules = parcel.readString();
        this.returnVoucher = parcel.readString();
        this.useVoucherRate = parcel.readString();
        this.creditAmount = parcel.readString();
        this.creditBalanceAble = parcel.readString();
        this.creditIsExpired = parcel.readString();
        this.repaymentDays = parcel.readString();
        this.validUntilDate = parcel.readString();
        this.cashBalanceTotalNew = parcel.readString();
        this.supportJustEat = parcel.readString();
        this.justEatOrderTimeFlag = parcel.readString();
        this.justEatRemark = parcel.readString();
        this.justEatMinute = parcel.readString();
        // orderType is written twice, here and again after orderMode, so it is also read twice to
        // keep the stream aligned; the second read is the value kept.
        this.orderType = parcel.readString();
        this.takeoutAddress = parcel.readString();
        this.invoiceTitle = parcel.readString();
        this.serviceAmount = parcel.readString();
        this.takeoutPackagingAmount = parcel.readString();
        this.orderMode = parcel.readString();
        // The second copy of orderType. Removing either read without its matching write shifts
        // every field after it.
        this.orderType = parcel.readString();
        this.payMethod = parcel.readString();
        this.notifyUrl = parcel.readString();
        this.payMethodName = parcel.readString();
        this.cardDiscountAmount = parcel.readString();
        this.moneyBalance = parcel.readString();
        this.pointBalance = parcel.readString();
        this.moneyBalanceAble = parcel.readString();
        this.pointBalanceAble = parcel.readString();
        this.pointExchangeRate = parcel.readString();
        this.cardId = parcel.readString();
        this.isPointCanPay = parcel.readString();
        this.appId = parcel.readString();
        this.appKey = parcel.readString();
        this.nonceStr = parcel.readString();
        this.timestamp = parcel.readString();
        this.packageValue = parcel.readString();
        this.partnerId = parcel.readString();
        this.prepayId = parcel.readString();
        this.tableName = parcel.readString();
        this.memo = parcel.readString();
        this.allowCommitPay = parcel.readString();
        this.allowCommitOrder = parcel.readString();
        this.extraNote = parcel.readString();
        this.originalTotal = parcel.readString();
        this.fallbackAmount = parcel.readString();
        this.msgId = parcel.readString();
        this.isAlreadyPaid = parcel.readString();
        this.giftAmount = parcel.readString();
        this.payInterfaceAmount = parcel.readString();
        this.paidAmount = parcel.readString();
        this.promotionTotalAmount = parcel.readString();
        this.extraPayInfo = parcel.readString();
        this.returnVoucherRaw = parcel.readString();
        this.returnRebate = parcel.readString();
        this.returnPoints = parcel.readString();
        this.extraAmount = parcel.readString();
        this.extraFee = parcel.readString();
        this.returnRebateRate = parcel.readString();
        this.billingAmount = parcel.readString();
        this.cannotAddFoodRemark = parcel.readString();
        this.cannotCheckoutRemark = parcel.readString();
        this.cardPointAsMoney = parcel.readString();
        this.extraInfo2 = parcel.readString();
        this.extraInfo3 = parcel.readString();
        this.extraInfo4 = parcel.readString();
        this.extraInfo5 = parcel.readString();
        this.shareTitle = parcel.readString();
        this.shareContent = parcel.readString();
        this.shareImg = parcel.readString();
        this.shareUrl = parcel.readString();
        this.giftPayItems = parcel.readString();
        this.giftPayItems0 = parcel.readString();
        this.giftPayItems2 = parcel.readString();
        this.giftPayItems3 = parcel.readString();
        this.giftValueTotal = parcel.readString();
        this.giftValueTotal0 = parcel.readString();
        this.giftValueTotal2 = parcel.readString();
        this.giftValueTotal3 = parcel.readString();
        this.payComponent = parcel.readString();
        this.shopOrderFlowNo = parcel.readString();
        this.preAmount = parcel.readString();
        this.orderStatusName = parcel.readString();
        this.giftRebateFlag = parcel.readString();
        // A null shopInfo written by writeParcelable comes back as null here, and the field then
        // stays null.
        Parcelable shopInfo = parcel.readParcelable(ShopInfo.class.getClassLoader());
        if (shopInfo != null) {
            this.shopInfo = (ShopInfo) shopInfo;
        }
        // Uses QRCodeDs's own class loader so that Android can instantiate the nested Parcelable
        // by class name.
        Parcelable qrCodeDs = parcel.readParcelable(com.welvemex.hualala.bean.QRCodeDs.class.getClassLoader());
        if (qrCodeDs != null) {
            this.qrCodeDs = (QRCodeDs) qrCodeDs;
        }
        // The list is replaced only when the array has elements; otherwise the empty list from the
        // start of the constructor stays. Each element is cast to UserFood because writeToParcel
        // only puts UserFood items in this array.
        Parcelable[] foodArray = parcel.readParcelableArray(UserFood.class.getClassLoader());
        if (foodArray != null && foodArray.length > 0) {
            this.foods = new ArrayList();
            for (Parcelable item : foodArray) {
                this.foods.add((UserFood) item);
            }
        }
        // Same pattern as foods. The second array in the stream always belongs to qrFoods, and an
        // empty array keeps the empty list.
        Parcelable[] qrFoodArray = parcel.readParcelableArray(QrUserFood.class.getClassLoader());
        if (qrFoodArray != null && qrFoodArray.length > 0) {
            this.qrFoods = new ArrayList();
            for (Parcelable item : qrFoodArray) {
                this.qrFoods.add((QrUserFood) item);
            }
        }
    }

    /**
     * Copies up to three voucher values from a Record, touching only the keys it reports present;
     * absent keys keep the current value. A null record changes nothing.
     */
    public final void loadVouchers(Record jSONObj) {

        if (jSONObj == null) return;
        if (jSONObj.hasField("voucherNum"))
            this.voucherNum = jSONObj.getFieldOrEmpty("voucherNum").toString();
        if (jSONObj.hasField("voucherType"))
            this.voucherType = jSONObj.getFieldOrEmpty("voucherType").toString();
        if (jSONObj.hasField("voucherValue"))
            this.voucherValue = jSONObj.getFieldOrEmpty("voucherValue").toString();
    }

    /**
     * Copies gift limits and selections from a response map. The keys "selectedItemID" and
     * "selectedGiftItemID" end in capital ID while the fields end in Id. Only present keys
     * overwrite, and a null map is ignored.
     */
    public final void loadGiftFields(Map<String, String> response) {
        if (response == null) return;
        if (response.containsKey("giftMaxValueTotal")) {
            this.giftMaxValueTotal = response.get("giftMaxValueTotal").toString();
        }
        if (response.containsKey("selectedItemID")) {
            this.selectedItemId = response.get("selectedItemID").toString();
        }
        if (response.containsKey("giftMaxTotal")) {
            this.giftMaxTotal = response.get("giftMaxTotal").toString();
        }
        if (response.containsKey("selectedGiftItemID")) {
            this.selectedGiftItemId = response.get("selectedGiftItemID").toString();
        }
    }

    /**
     * 装载订单相关字段
     */
    public final void loadOrderFields(Map<String, String> response) {
        // A null map returns at once with nothing changed. Otherwise each key that is present
        // overwrites its field, and absent keys leave earlier values in place. This lets several
        // responses be merged into one order.
        if (response == null) return;

        if (response.containsKey("orderStatusName")) {
            this.orderStatusName = response.get("orderStatusName");
        }
        if (response.containsKey("PreAmount")) {
            this.preAmount = response.get("PreAmount");
        }
        if (response.containsKey("payComponent")) {
            this.payComponent = response.get("payComponent");
        }
        if (response.containsKey("shopOrderFlowNo")) {
            this.shopOrderFlowNo = response.get("shopOrderFlowNo");
        }

        // The plain, 0, 2 and 3 variants of giftPayItems and giftValueTotal are copied one-to-one
        // with no checks between them.
        if (response.containsKey("giftPayItems")) {
            this.giftPayItems = response.get("giftPayItems");
        }
        if (response.containsKey("giftPayItems0")) {
            this.giftPayItems0 = response.get("giftPayItems0");
        }
        if (response.containsKey("giftPayItems2")) {
            this.giftPayItems2 = response.get("giftPayItems2");
        }
        if (response.containsKey("giftPayItems3")) {
            this.giftPayItems3 = response.get("giftPayItems3");
        }
        if (response.containsKey("giftValueTotal")) {
            this.giftValueTotal = response.get("giftValueTotal");
        }
        if (response.containsKey("giftValueTotal0")) {
            this.giftValueTotal0 = response.get("giftValueTotal0");
        }
        if (response.containsKey("giftValueTotal2")) {
            this.giftValueTotal2 = response.get("giftValueTotal2");
        }
        if (response.containsKey("giftValueTotal3")) {
            this.giftValueTotal3 = response.get("giftValueTotal3");
        }


        //分享专用
        if (response.containsKey("shareTitle")) {
            this.shareTitle = response.get("shareTitle");
        }
        if (response.containsKey("shareContent")) {
            this.shareContent = response.get("shareContent");
        }
        if (response.containsKey("shareImg")) {
            this.shareImg = response.get("shareImg");
        }
        if (response.containsKey("shareUrl")) {
            this.shareUrl = response.get("shareUrl");
        }

        if (response.containsKey("cardPointAsMoney")) {
            this.cardPointAsMoney = response.get("cardPointAsMoney");
        }

        if (response.containsKey("cannotAddFoodRemark")) {
            this.cannotAddFoodRemark = response.get("cannotAddFoodRemark");
        }
        if (response.containsKey("cannotCheckoutRemark")) {
            this.cannotCheckoutRemark = response.get("cannotCheckoutRemark");
        }

        if (response.containsKey("billingAmount")) {
            this.billingAmount = response.get("billingAmount");
        }
        if (response.containsKey("returnRebateRate")) {
            this.returnRebateRate = response.get("returnRebateRate");
        }

        if (response.containsKey("paidAmount")) {
            this.paidAmount = response.get("paidAmount");
        }

        if (response.containsKey("promotionTotalAmount")) {
            this.promotionTotalAmount = response.get("promotionTotalAmount");
        }
        if (response.containsKey("cashBalanceAble")) {
            this.cashBalanceAble = response.get("cashBalanceAble");
        }
        if (response.containsKey("cashBalanceThr")) {
            this.cashBalanceThr = response.get("cashBalanceThr");
        }

        if (response.containsKey("voucherBalanceAble")) {
            this.voucherBalanceAble = response.get("voucherBalanceAble");
        }

        // Stored as text. hasValidPerson later decides whether it holds a positive count.
        if (response.containsKey("person")) {
            this.setPerson(response.get("person"));
        }

        // originalTotal keeps the server's orderTotal. setOrderTotal can later change orderTotal
        // alone, leaving originalTotal as the loaded figure.
        if (response.containsKey("orderTotal")) {
            this.setOrderTotal(response.get("orderTotal"));
            this.originalTotal = response.get("orderTotal");
        }
        // setFormattedTime parses any value containing "." and throws if it lacks the expected
        // date and time segments. Such an exception stops the rest of this load.
        if (response.containsKey("orderTime")) {
            this.setFormattedTime(response.get("orderTime"));
        }
        // Keeps the first 8 characters of orderTime. For example, "20150304 12:30" gives
        // "20150304", while a value shorter than 8 characters after trimming leaves orderTime
        // unchanged.
        if(response.containsKey("orderTime") && response.get("orderTime").trim().length()>= 8){
            this.setOrderTime(response.get("orderTime").substring(0, 8));
        }
        // Runs after the orderTime step, so when both keys are present dateValue wins.
        if (response.containsKey("dateValue")) {
            this.setOrderTime(response.get("dateValue"));
        }
        if (response.containsKey("orderRemark")) {
            this.setOrderRemark(response.get("orderRemark"));
        }
        if (response.containsKey("payVoucherRate")) {
            this.payVoucherRate = response.get("payVoucherRate");
        }
        if (response.containsKey("cashBalanceTotal")) {
            this.cashBalanceTotal = response.get("cashBalanceTotal");
        }
        // The key is "groupID" with a capital ID; "groupId" is not read.
        if (response.containsKey("groupID")) {
            this.groupId = response.get("groupID");
        }
        if (response.containsKey("shopID")) {
            this.setShopId(response.get("shopID"));
        }
        if (response.containsKey("voucherBalance")) {
            this.voucherBalance = response.get("voucherBalance");
        }
        if (response.containsKey("shopName")) {
            this.setShopName(response.get("shopName"));
        }

        if (response.containsKey("userSex")) {
            this.setUserSex(response.get("userSex"));
        }
        if (response.containsKey("userMobile")) {
            this.setUserMobile(response.get("userMobile"));
        }
        if (response.containsKey("userName")) {
            this.setUserName(response.get("userName"));
        }

        if (response.containsKey("orderKey")) {
            this.setOrderKey(response.get("orderKey"));
        }
        if (response.containsKey("shopOrderKey")) {
            this.shopOrderKey = response.get("shopOrderKey");
        }

        if (response.containsKey("rsaAlipayPublic")) {
            this.rsaAlipayPublic = response.get("rsaAlipayPublic");
        }
        if (response.containsKey("productDescription")) {
            this.productDescription = response.get("productDescription");
        }
        if (response.containsKey("seller")) {
            this.seller = response.get("seller");
        }
        // The response key "amount" lands in amount_t, which getAmount returns.
        if (response.containsKey("amount")) {
            this.amount_t = response.get("amount");
        }
        if (response.containsKey("rsaPrivate")) {
            this.rsaPrivate = response.get("rsaPrivate");
        }
        if (response.containsKey("partner")) {
            this.partner = response.get("partner");
        }
        if (response.containsKey("productName")) {
            this.productName = response.get("productName");
        }
        if (response.containsKey("notifyURL")) {
            this.notifyUrl = response.get("notifyURL");
        }

        if (response.containsKey("myOrderNo")) {
            this.setMyOrderNo(response.get("myOrderNo"));
        }
        // isSuccess is parsed to an int through NumberUtils.toInt.
        if (response.containsKey("isSuccess")) {
            this.success = NumberUtils.toInt(response.get("isSuccess").toString());
        }
        if (response.containsKey("orderCheckPWD")) {
            this.orderCheckPassword = response.get("orderCheckPWD").toString();
        }
        if (response.containsKey("orderStatus")) {
            this.setOrderStatus(response.get("orderStatus").toString());
        }
        if (response.containsKey("orderID")) {
            this.orderId = response.get("orderID").toString();
        }
        // The key really is "scantTotal". It feeds scanTotal here and scanTotalText in the next
        // step.
        if (response.containsKey("scantTotal")) {
            this.scanTotal = response.get("scantTotal").toString();
        }
        if (response.containsKey("scantTotal")) {
            this.scanTotalText = response.get("scantTotal").toString();
        }
        if (response.containsKey("currentReturnVoucher")) {
            this.currentReturnVoucher = response.get("currentReturnVoucher").toString();
        }
        if (response.containsKey("rebate")) {
            this.rebate = response.get("rebate").toString();
        }
        if (response.containsKey("shopPromotionInfo")) {
            this.setShopPromotionInfo(response.get("shopPromotionInfo").toString());
        }
        if (response.containsKey("insideUserVoucherAmount")) {
            this.insideUserVoucherAmount = response.get("insideUserVoucherAmount").toString();
        }
        // Empty or non-numeric text counts as no minimum (0), so the rest of the load still runs.
        if (response.containsKey("minAmount")) {
            this.setMinAmount(NumberUtils.toDouble(response.get("minAmount").toString()));
        }

        if (response.containsKey("shopRefundAmount")) {
            this.shopRefundAmount = response.get("shopRefundAmount").toString();
        }
        if (response.containsKey("address")) {
            this.address = response.get("address").toString();
        }
        if (response.containsKey("tel")) {
            this.tel = response.get("tel").toString();
        }
        if (response.containsKey("preferentialFlg")) {
            this.preferentialFlg = response.get("preferentialFlg").toString();
        }
        if (response.containsKey("freeAmount")) {
            this.freeAmount = response.get("freeAmount").toString();
        }
        if (response.containsKey("presentInfo")) {
            this.presentInfo = response.get("presentInfo").toString();
        }
        if (response.containsKey("foodAmount")) {
            this.foodAmount = response.get("foodAmount").toString();
        }

        if (response.containsKey("promotionRules")) {
            this.setPromotionRules(response.get("promotionRules").toString());
        }
        // Holds the toString copy of "returnVoucher". The raw copy is stored near the end of this
        // method.
        if (response.containsKey("returnVoucher")) {
            this.returnVoucher = response.get("returnVoucher").toString();
        }
        if (response.containsKey("useVoucherRate")) {
            this.useVoucherRate = response.get("useVoucherRate").toString();
        }

        if (response.containsKey("creditAmount")) {
            this.creditAmount = response.get("creditAmount").toString();
        }
        if (response.containsKey("creditBalanceAble")) {
            this.creditBalanceAble = response.get("creditBalanceAble").toString();
        }
        if (response.containsKey("creditIsExpired")) {
            this.creditIsExpired = response.get("creditIsExpired").toString();
        }
        if (response.containsKey("repaymentDays")) {
            this.repaymentDays = response.get("repaymentDays").toString();
        }
        if (response.containsKey("validUntilDate")) {
            this.validUntilDate = response.get("validUntilDate").toString();
        }
        if (response.containsKey("cashBalanceTotalNew")) {
            this.cashBalanceTotalNew = response.get("cashBalanceTotalNew").toString();
        }

        if (response.containsKey("supportJustEat")) {
            this.supportJustEat = response.get("supportJustEat").toString();
        }
        if (response.containsKey("justEatOrderTimeFlag")) {
            this.justEatOrderTimeFlag = response.get("justEatOrderTimeFlag").toString();
        }
        if (response.containsKey("justEatRemark")) {
            this.justEatRemark = response.get("justEatRemark").toString();
        }
        if (response.containsKey("justEatMinute")) {
            this.justEatMinute = response.get("justEatMinute").toString();
        }
        // When both "orderType" and "orderSubtype" arrive, orderSubtype wins because it is applied
        // second.
        if (response.containsKey("orderType")) {
            this.setOrderType(response.get("orderType").toString());
        }
        if (response.containsKey("orderSubtype")) {
            this.setOrderType(response.get("orderSubtype").toString());
        }
        if (response.containsKey("takeoutAddress")) {
            this.setTakeoutAddress(response.get("takeoutAddress").toString());
        }
        if (response.containsKey("invoiceTitle")) {
            this.setInvoiceTitle(response.get("invoiceTitle").toString());
        }
        if (response.containsKey("serviceAmount")) {
            this.serviceAmount = response.get("serviceAmount").toString();
        }
        if (response.containsKey("takeoutPackagingAmount")) {
            this.takeoutPackagingAmount = response.get("takeoutPackagingAmount").toString();
        }

        if (response.containsKey("payMethod")) {
            this.payMethod = response.get("payMethod").toString();
        }
        if (response.containsKey("payMethodName")) {
            this.payMethodName = response.get("payMethodName").toString();
        }
        if (response.containsKey("cardDiscountAmount")) {
            this.cardDiscountAmount = response.get("cardDiscountAmount").toString();
        }
        if (response.containsKey("moneyBalanceAble")) {
            this.moneyBalanceAble = response.get("moneyBalanceAble").toString();
        }
        if (response.containsKey("pointBalanceAble")) {
            this.pointBalanceAble = response.get("pointBalanceAble").toString();
        }
        if (response.containsKey("moneyBalance")) {
            this.moneyBalance = response.get("moneyBalance").toString();
        }
        if (response.containsKey("pointBalance")) {
            this.pointBalance = response.get("pointBalance").toString();
        }
        if (response.containsKey("pointExchangeRate")) {
            this.pointExchangeRate = response.get("pointExchangeRate").toString();
        }
        // The key "cardID" with a capital ID fills cardId.
        if (response.containsKey("cardID")) {
            this.cardId = response.get("cardID").toString();
        }
        if (response.containsKey("isPointCanPay")) {
            this.isPointCanPay = response.get("isPointCanPay").toString();
        }
        // Platform payment parameters arrive under lowercase keys while the fields use camel case.
        // For example, "noncestr" fills nonceStr.
        if (response.containsKey("appid")) {
            this.appId = response.get("appid").toString();
        }
        if (response.containsKey("appkey")) {
            this.appKey = response.get("appkey").toString();
        }
        if (response.containsKey("noncestr")) {
            this.nonceStr = response.get("noncestr").toString();
        }
        if (response.containsKey("timestamp")) {
            this.timestamp = response.get("timestamp").toString();
        }
        if (response.containsKey("packageValue")) {
            this.packageValue = response.get("packageValue").toString();
        }
        if (response.containsKey("partnerid")) {
            this.partnerId = response.get("partnerid").toString();
        }
        if (response.containsKey("prepayid")) {
            this.prepayId = response.get("prepayid").toString();
        }
        // An empty "tableName" is skipped so that an earlier non-empty name survives a later
        // response that sends "".
        if (response.containsKey("tableName") && !response.get("tableName").equals("")) {
            this.setTableName(response.get("tableName").toString());
        }
        // The key "msgID" with a capital ID fills msgId.
        if (response.containsKey("msgID")) {
            this.msgId = response.get("msgID").toString();
        }
        if (response.containsKey("allowCommitPay")) {
            this.allowCommitPay = response.get("allowCommitPay").toString();
        }
        if (response.containsKey("isAlreadyPaid")) {
            this.isAlreadyPaid = response.get("isAlreadyPaid").toString();
        }
        // 桌台订单的生成状态（扫码点菜），不随订单传递
        if (response.containsKey("createStatus")) {
            this.createStatus = response.get("createStatus").toString();
        }

        if (response.containsKey("allowCommitOrder")) {
            this.allowCommitOrder = response.get("allowCommitOrder").toString();
        }
        if (response.containsKey("giftAmount")) {
            this.giftAmount = response.get("giftAmount").toString();
        }
        if (response.containsKey("giftRebateFlag")) {
            this.giftRebateFlag = response.get("giftRebateFlag").toString();
        }
        if (response.containsKey("payInterfaceAmount")) {
            this.payInterfaceAmount = response.get("payInterfaceAmount").toString();
        }

        // Stores the same "returnVoucher" value as returnVoucher but without calling toString.
        if (response.containsKey("returnVoucher")) {
            this.returnVoucherRaw = response.get("returnVoucher");
        }
        if (response.containsKey("returnRebate")) {
            this.returnRebate = response.get("returnRebate");
        }
        if (response.containsKey("returnPoints")) {
            this.returnPoints = response.get("returnPoints");
        }
    }

    /**
     * Needs non-empty text that parses to more than zero. "3" gives true, while "0" and "" give
     * false; the empty check runs first and short-circuits.
     */
    public final boolean hasValidPerson() {
        return !TextUtils.isEmpty(person) && NumberUtils.toInt(person) > 0;
    }

    public final String getUserMobile() {
        return userMobile;
    }

    public final void setFallbackAmount(String str) {
        this.fallbackAmount = str;
    }

    public final String getScanTotal() {
        return scanTotal;
    }


    public final void setMemo(String str) {
        this.memo = str;
    }

    /**
     * Returns the live list, not a copy, so adding or removing foods through it changes this order
     * and what is parcelled next.
     */
    public final java.util.ArrayList<UserFood> getFoods() {
        return foods;
    }

    public final void setPayDetails(ArrayList<Map<String, String>> details) {
        this.payDetails = details;
    }

    public final void setExtraPayInfo(String str) {
        this.extraPayInfo = str;
    }

    /**
     * Returns the live list; changes to it are written by the next writeToParcel.
     */
    public final java.util.ArrayList<QrUserFood> getQrFoods() {
        return qrFoods;
    }

    public final void setExtraAmount(String str) {
        this.extraAmount = str;
    }

    public final String getVoucherBalance() {
        return voucherBalance;
    }

    public final void setExtraFee(String str) {
        this.extraFee = str;
    }

    public final String getCashBalanceTotal() {
        return cashBalanceTotal;
    }

    /**
     * Replaces a null remark with "" and stores it. After the first call the field is never null,
     * and "" is what gets parcelled.
     */
    public final String getOrderRemark() {
        if (orderRemark == null) {
            orderRemark = "";
        }
        return orderRemark;
    }

    public final String getMyOrderNo() {
        return myOrderNo;
    }

    public final String getPartner() {
        return partner;
    }

    public final String getSeller() {
        return seller;
    }

    public final String getRsaPrivate() {
        return rsaPrivate;
    }

    public final String getRsaAlipayPublic() {
        return rsaAlipayPublic;
    }

    public final String getProductName() {
        return productName;
    }

    public final String getProductDescription() {
        return productDescription;
    }

    /**
     * Returns the value loaded from the "amount" key.
     */
    public final String getAmount() {
        return amount_t;
    }

    public final String getNotifyUrl() {
        return notifyUrl;
    }

    /**
     * Returns 0 for orders rebuilt from a Parcel, because success is not parcelled.
     */
    public final int getSuccess() {
        return success;
    }

    public final String getShopName() {
        return shopName;
    }

    public final String getOrderStatus() {
        return orderStatus;
    }

    public final String getOrderId() {
        return orderId;
    }

    public final String getShopPromotionInfo() {
        return shopPromotionInfo;
    }

    public final String getShopRefundAmount() {
        return shopRefundAmount;
    }

    public final String getAddress() {
        return address;
    }

    public final String getTel() {
        return tel;
    }

    public final String getSelectedItemId() {
        return selectedItemId;
    }

    public final String getPreferentialFlg() {
        return preferentialFlg;
    }

    /**
     * Also called by loadOrderFields with the parsed "minAmount" value.
     */
    public final void setMinAmount(double minAmount) {
        this.minAmount = minAmount;
    }

    public final void setQrCodeDs(QRCodeDs qrCodeDs) {
        this.qrCodeDs = qrCodeDs;
    }

    public final void setShopInfo(ShopInfo shopInfo) {
        this.shopInfo = shopInfo;
    }

    /**
     * 含"."的下单时间（日期 + 空格分隔的第三段为时:分）转为yyyyMMddHHmm，否则原样保存
     */
    public final void setFormattedTime(String str) {
        // Only text containing a dot is reformatted. For example, "2015.3.4 Wed 12:30" splits on
        // spaces into three parts and becomes "201503041230". Text without a dot is stored
        // unchanged. A dotted value with fewer than three space-separated parts or with
        // non-numeric pieces throws. A null str throws at contains.
        if (str.contains(".")) {
            String[] parts = str.split(" ");
            // Splitting on any non-digit accepts "2015.3.4" and "2015-03-04" alike, and yields
            // year, month and day at indexes 0 to 2.
            String[] dateParts = parts[0].split("\\D");
            int year = Integer.parseInt(dateParts[0]);
            int month = Integer.parseInt(dateParts[1]);
            int day = Integer.parseInt(dateParts[2]);
            // Takes the third space-separated part as the time, so a second part such as a weekday
            // is skipped. A time with seconds, such as "12:30:05", only uses hour and minute.
            String[] timeParts = parts[2].split(":");
            int hour = Integer.parseInt(timeParts[0]);
            int minute = Integer.parseInt(timeParts[1]);
            // The zero-padded format turns year 2015, month 3, day 4, hour 9, minute 5 into
            // "201503040905", a fixed 12-digit string.
            this.formattedTime = String.format("%04d%02d%02d%02d%02d", Integer.valueOf(year), Integer.valueOf(month),
                    Integer.valueOf(day), Integer.valueOf(hour), Integer.valueOf(minute));
        } else {
            this.formattedTime = str;
        }
    }

    /**
     * Replaces the list reference. Passing null is allowed here and is written as an empty array
     * by writeToParcel.
     */
    public final void setFoods(java.util.ArrayList<UserFood> foods) {
        this.foods = foods;
    }

    public final String getIsPointCanPay() {
        return isPointCanPay;
    }

    public final String getAppId() {
        return appId;
    }

    public final String getAppKey() {
        return appKey;
    }

    public final String getNonceStr() {
        return nonceStr;
    }

    public final String getTimestamp() {
        return timestamp;
    }

    public final String getPackageValue() {
        return packageValue;
    }

    public final String getPartnerId() {
        return partnerId;
    }

    public final String getPrepayId() {
        return prepayId;
    }

    /**
     * Defaults a null table name to "" and stores it, so later parcels carry "" instead of null.
     */
    public final String getTableName() {
        if (tableName == null) {
            tableName = "";
        }
        return tableName;
    }

    public final QRCodeDs getQrCodeDs() {
        return qrCodeDs;
    }

    public final String getAllowCommitPay() {
        return allowCommitPay;
    }

    public final String getAllowCommitOrder() {
        return allowCommitOrder;
    }

    /**
     * Stores "" when extraNote is null, making the field non-null from then on.
     */
    public final String getExtraNote() {
        if (extraNote == null) {
            extraNote = "";
        }
        return extraNote;
    }

    /**
     * Defaults to "0" rather than "", so callers can parse the result as a number. The default is
     * stored and later parcelled.
     */
    public final String getFallbackAmount() {
        if (fallbackAmount == null) {
            fallbackAmount = "0";
        }
        return fallbackAmount;
    }

    public final String getMsgId() {
        return msgId;
    }

    public final String getIsAlreadyPaid() {
        return isAlreadyPaid;
    }

    public final void setIsAlreadyPaid(String str) {
        this.isAlreadyPaid = str;
    }

    /**
     * Only set by loadOrderFields and never carried across a Parcel or serialization, so a copied
     * order returns null here.
     */
    public final String getCreateStatus() {
        return createStatus;
    }

    public final String getPaidAmount() {
        return paidAmount;
    }

    public final String getPromotionTotalAmount() {
        return promotionTotalAmount;
    }

    /**
     * Stores "" for a null memo before returning, like the other defaulting getters.
     */
    public final String getMemo() {
        if (memo == null) {
            memo = "";
        }
        return memo;
    }


    public final String getReturnRebate() {
        return returnRebate;
    }

    public final String getPayComponent() {
        return payComponent;
    }

    public final String getPreAmount() {
        return preAmount;
    }

    public final String getOrderStatusName() {
        return orderStatusName;
    }

    /**
     * 商家默认优惠金额，由 rebate 装载
     */
    public final String getDefaultDiscountAmount() {
        // rebate is loaded from the "rebate" key; this getter only gives it a second name.
        return rebate;
    }

    /**
     * 每满100元返点券的张数（payVoucherRate）
     */
    public final String getRebateRate() {
        // Returns the same field as payVoucherRate; no calculation happens here.
        return payVoucherRate;
    }

    /**
     * 本单可用的余额（cashBalanceAble）
     */
    public final String getBalance() {
        // Returns cashBalanceAble as loaded, not cashBalanceTotal.
        return cashBalanceAble;
    }

    public final String getGiftRebateFlag() {
        return giftRebateFlag;
    }

    public final String getFreeAmount() {
        return freeAmount;
    }

    public final String getPresentInfo() {
        return presentInfo;
    }

    public final String getFoodAmount() {
        return foodAmount;
    }

    public final String getVoucherNum() {
        return voucherNum;
    }

    public final String getVoucherType() {
        return voucherType;
    }

    public final String getVoucherValue() {
        return voucherValue;
    }

    public final String getPromotionRules() {
        return promotionRules;
    }

    public final String getReturnVoucher() {
        return returnVoucher;
    }

    public final String getUseVoucherRate() {
        return useVoucherRate;
    }

    public final String getCreditBalanceAble() {
        return creditBalanceAble;
    }

    public final String getCreditAmount() {
        return creditAmount;
    }

    public final String getCreditIsExpired() {
        return creditIsExpired;
    }

    public final String getRepaymentDays() {
        return repaymentDays;
    }

    public final String getValidUntilDate() {
        return validUntilDate;
    }

    public final String getCashBalanceTotalNew() {
        return cashBalanceTotalNew;
    }

    public final String getOrderMode() {
        return orderMode;
    }

    public final String getOrderType() {
        return orderType;
    }

    public final String getTakeoutAddress() {
        return takeoutAddress;
    }

    public final String getInvoiceTitle() {
        return invoiceTitle;
    }

    public final String getServiceAmount() {
        return serviceAmount;
    }

    public final String getTakeoutPackagingAmount() {
        return takeoutPackagingAmount;
    }

    public final String getPayMethod() {
        return payMethod;
    }

    public final String getCardDiscountAmount() {
        return cardDiscountAmount;
    }

    public final String getCardId() {
        return cardId;
    }

    public final String getMoneyBalance() {
        return moneyBalance;
    }

    public final String getPointBalance() {
        return pointBalance;
    }

    public final String getFormattedTime() {
        return formattedTime;
    }

    /**
     * Replaces the QR food list reference. A null list is parcelled as an empty array and comes
     * back as an empty list.
     */
    public final void setQrFoods(java.util.ArrayList<QrUserFood> qrFoods) {
        this.qrFoods = qrFoods;
    }

    public final void setExtraInfo5(String str) {
        this.extraInfo5 = str;
    }

    public final String getGroupId() {
        return groupId;
    }

    public final void setExtraInfo4(String str) {
        this.extraInfo4 = str;
    }

    public final String getGiftValueTotal() {
        return giftValueTotal;
    }

    public final void setExtraInfo2(String str) {
        this.extraInfo2 = str;
    }

    /**
     * Returns 0 because the parcel carries no file descriptors, only strings, a double and nested
     * Parcelables.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Unlike the other extraInfo getters, this one stores "" when the field is null.
     */
    public final String getExtraInfo5() {
        if (extraInfo5 == null) {
            extraInfo5 = "";
        }
        return extraInfo5;
    }

    public final void setExtraInfo3(String str) {
        this.extraInfo3 = str;
    }

    public final String getShareTitle() {
        return shareTitle;
    }

    /**
     * Changes only orderTotal. originalTotal keeps whatever loadOrderFields last copied from the
     * response.
     */
    public final void setOrderTotal(String str) {
        this.orderTotal = str;
    }

    public final String getShareContent() {
        return shareContent;
    }

    public final void setPerson(String str) {
        this.person = str;
    }

    public final String getShareImg() {
        return shareImg;
    }

    public final void setShopId(String str) {
        this.shopId = str;
    }

    /**
     * Stores "" for a null share URL, so callers can use the result without a null check.
     */
    public final String getShareUrl() {
        if (shareUrl == null) {
            shareUrl = "";
        }
        return shareUrl;
    }

    /**
     * Also called by loadOrderFields, first with the 8-character prefix of orderTime and then
     * possibly with dateValue.
     */
    public final void setOrderTime(String str) {
        this.orderTime = str;
    }

    public final String getExtraInfo4() {
        return extraInfo4;
    }

    public final void setOrderDate(String str) {
        this.orderDate = str;
    }

    public final String getExtraInfo2() {
        return extraInfo2;
    }

    public final void setOrderKey(String str) {
        this.orderKey = str;
    }

    public final void setOrderId(String str) {
        this.orderId = str;
    }

    public final void setPaidAmount(String str) {
        this.paidAmount = str;
    }

    public final String getExtraInfo3() {
        return extraInfo3;
    }

    public final void setUserName(String str) {
        this.userName = str;
    }

    public final String getCardPointAsMoney() {
        return cardPointAsMoney;
    }

    public final void setUserSex(String str) {
        this.userSex = str;
    }

    public final String getReturnRebateRate() {
        return returnRebateRate;
    }

    public final void setUserMobile(String str) {
        this.userMobile = str;
    }

    public final String getOrderTotal() {
        return orderTotal;
    }

    /**
     * 订单备注
     *
     */
    public final void setOrderRemark(String str) {
        this.orderRemark = str;
    }

    public final String getPerson() {
        return person;
    }

    public final void setMyOrderNo(String str) {
        this.myOrderNo = str;
    }

    public final String getShopId() {
        return shopId;
    }

    public final void setShopName(String str) {
        this.shopName = str;
    }

    public final String getOrderTime() {
        return orderTime;
    }

    public final void setOrderStatus(String str) {
        this.orderStatus = str;
    }

    public final String getOrderDate() {
        return orderDate;
    }

    public final void setShopPromotionInfo(String str) {
        this.shopPromotionInfo = str;
    }

    public final double getMinAmount() {
        return minAmount;
    }

    public final void setPromotionRules(String str) {
        this.promotionRules = str;
    }

    /**
     * Defaults a null key to "" and stores it, so the parcel then carries "" instead of null.
     */
    public final String getOrderKey() {
        if (orderKey == null) {
            orderKey = "";
        }
        return orderKey;
    }

    public final void setOrderMode(String str) {
        this.orderMode = str;
    }

    /**
     * Same defaulting as getOrderKey: null becomes a stored "".
     */
    public final String getShopOrderKey() {
        if (shopOrderKey == null) {
            shopOrderKey = "";
        }
        return shopOrderKey;
    }

    public final void setOrderType(String str) {
        this.orderType = str;
    }

    public final ShopInfo getShopInfo() {
        return shopInfo;
    }

    /**
     * The only way to set addressId; the value is lost on a Parcel round trip because
     * writeToParcel does not write it.
     */
    public final void setAddressId(String str) {
        this.addressId = str;
    }

    public final void setTakeoutAddress(String str) {
        this.takeoutAddress = str;
    }

    /**
     * Writes every parcelled field in the fixed order that the Parcel constructor reads. The
     * nested shopInfo and qrCodeDs follow, then the food array and the QR food array. Any change
     * here needs the same change at the same position in the constructor.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Index for the QR food copy loop further down; it starts at 0.
        int i2 = 0;
        parcel.writeString(this.shopId);
        parcel.writeString(this.groupId);
        parcel.writeString(this.userName);
        parcel.writeString(this.userSex);
        parcel.writeString(this.userMobile);
        parcel.writeString(this.orderFlag);
        parcel.writeString(this.orderKey);
        parcel.writeString(this.shopOrderKey);
        parcel.writeDouble(this.minAmount);
        parcel.writeString(this.orderTime);
        parcel.writeString(this.orderDate);
        parcel.writeString(this.formattedTime);
        parcel.writeString(this.person);
        parcel.writeString(this.orderTotal);
        parcel.writeString(this.orderId);
        parcel.writeString(this.orderCheckPassword);
        parcel.writeString(this.orderStatus);
        parcel.writeString(this.scanTotal);
        parcel.writeString(this.currentReturnVoucher);
        parcel.writeString(this.scanTotalText);
        parcel.writeString(this.rebate);
        parcel.writeString(this.voucherBalanceAble);
        parcel.writeString(this.voucherBalance);
        parcel.writeString(this.payVoucherRate);
        parcel.writeString(this.cashBalanceAble);
        parcel.writeString(this.cashBalanceTotal);
        parcel.writeString(this.shopName);
        parcel.writeString(this.shopPromotionInfo);
        parcel.writeString(this.cashBalanceThr);
        parcel.writeString(this.orderRemark);
        parcel.writeString(this.myOrderNo);
        parcel.writeString(this.partner);
        parcel.writeString(this.seller);
        parcel.writeString(this.rsaPrivate);
        parcel.writeString(this.rsaAlipayPublic);
        parcel.writeString(this.productName);
        parcel.writeString(this.productDescription);
        parcel.writeString(this.amount_t);
        parcel.writeString(this.insideUserVoucherAmount);
        parcel.writeString(this.shopRefundAmount);
        parcel.writeString(this.address);
        parcel.writeString(this.tel);
        parcel.writeString(this.giftMaxValueTotal);
        parcel.writeString(this.selectedItemId);
        parcel.writeString(this.preferentialFlg);
        parcel.writeString(this.freeAmount);
        parcel.writeString(this.presentInfo);
        parcel.writeString(this.foodAmount);
        parcel.writeString(this.giftMaxTotal);
        parcel.writeString(this.selectedGiftItemId);
        parcel.writeString(this.voucherNum);
        parcel.writeString(this.voucherType);
        parcel.writeString(this.voucherValue);
        parcel.writeString(this.promotionRules);
        parcel.writeString(this.returnVoucher);
        parcel.writeString(this.useVoucherRate);
        parcel.writeString(this.creditAmount);
        parcel.writeString(this.creditBalanceAble);
        parcel.writeString(this.creditIsExpired);
        parcel.writeString(this.repaymentDays);
        parcel.writeString(this.validUntilDate);
        parcel.writeString(this.cashBalanceTotalNew);
        parcel.writeString(this.supportJustEat);
        parcel.writeString(this.justEatOrderTimeFlag);
        parcel.writeString(this.justEatRemark);
        parcel.writeString(this.justEatMinute);
        parcel.writeString(this.orderType);
        parcel.writeString(this.takeoutAddress);
        parcel.writeString(this.invoiceTitle);
        parcel.writeString(this.serviceAmount);
        parcel.writeString(this.takeoutPackagingAmount);
        parcel.writeString(this.orderMode);
        // Second write of orderType, matching the constructor's second read.
        parcel.writeString(this.orderType);
        parcel.writeString(this.payMethod);
        parcel.writeString(this.notifyUrl);
        parcel.writeString(this.payMethodName);
        parcel.writeString(this.cardDiscountAmount);
        parcel.writeString(this.moneyBalance);
        parcel.writeString(this.pointBalance);
        parcel.writeString(this.moneyBalanceAble);
        parcel.writeString(this.pointBalanceAble);
        parcel.writeString(this.pointExchangeRate);
        parcel.writeString(this.cardId);
        parcel.writeString(this.isPointCanPay);
        parcel.writeString(this.appId);
        parcel.writeString(this.appKey);
        parcel.writeString(this.nonceStr);
        parcel.writeString(this.timestamp);
        parcel.writeString(this.packageValue);
        parcel.writeString(this.partnerId);
        parcel.writeString(this.prepayId);
        parcel.writeString(this.tableName);
        parcel.writeString(this.memo);
        parcel.writeString(this.allowCommitPay);
        parcel.writeString(this.allowCommitOrder);
        parcel.writeString(this.extraNote);
        parcel.writeString(this.originalTotal);
        parcel.writeString(this.fallbackAmount);
        parcel.writeString(this.msgId);
        parcel.writeString(this.isAlreadyPaid);
        parcel.writeString(this.giftAmount);
        parcel.writeString(this.payInterfaceAmount);
        parcel.writeString(this.paidAmount);
        parcel.writeString(this.promotionTotalAmount);
        parcel.writeString(this.extraPayInfo);
        parcel.writeString(this.returnVoucherRaw);
        parcel.writeString(this.returnRebate);
        parcel.writeString(this.returnPoints);
        parcel.writeString(this.extraAmount);
        parcel.writeString(this.extraFee);
        parcel.writeString(this.returnRebateRate);
        parcel.writeString(this.billingAmount);
        parcel.writeString(this.cannotAddFoodRemark);
        parcel.writeString(this.cannotCheckoutRemark);
        parcel.writeString(this.cardPointAsMoney);
        parcel.writeString(this.extraInfo2);
        parcel.writeString(this.extraInfo3);
        parcel.writeString(this.extraInfo4);
        parcel.writeString(this.extraInfo5);
        parcel.writeString(this.shareTitle);
        parcel.writeString(this.shareContent);
        parcel.writeString(this.shareImg);
        parcel.writeString(this.shareUrl);
        parcel.writeString(this.giftPayItems);
        parcel.writeString(this.giftPayItems0);
        parcel.writeString(this.giftPayItems2);
        parcel.writeString(this.giftPayItems3);
        parcel.writeString(this.giftValueTotal);
        parcel.writeString(this.giftValueTotal0);
        parcel.writeString(this.giftValueTotal2);
        parcel.writeString(this.giftValueTotal3);
        parcel.writeString(this.payComponent);
        parcel.writeString(this.shopOrderFlowNo);
        parcel.writeString(this.preAmount);
        parcel.writeString(this.orderStatusName);
        parcel.writeString(this.giftRebateFlag);
        // The flags argument is passed on to the nested objects. A null shopInfo or qrCodeDs is
        // written as null and read back as null.
        parcel.writeParcelable(this.shopInfo, i);
        parcel.writeParcelable(this.qrCodeDs, i);
        // A null list becomes a zero-length array, so the reader always finds an array here. For
        // example, three foods give a UserFood array of length 3, filled in list order.
        Parcelable[] foodArray = this.foods == null ? new UserFood[0] : new UserFood[this.foods.size()];
        for (int i3 = 0; i3 < foodArray.length; i3++) {
            foodArray[i3] = (UserFood) this.foods.get(i3);
        }
        parcel.writeParcelableArray(foodArray, i);
        // Same conversion as foods, copied with a while loop over i2. A null qrFoods list gives an
        // empty array.
        Parcelable[] qrFoodArray = this.qrFoods == null ? new QrUserFood[0] : new QrUserFood[this.qrFoods.size()];
        while (i2 < qrFoodArray.length) {
            qrFoodArray[i2] = (QrUserFood) this.qrFoods.get(i2);
            i2++;
        }
        parcel.writeParcelableArray(qrFoodArray, i);
    }

    public final String getUserName() {
        return userName;
    }

    public final void setInvoiceTitle(String str) {
        this.invoiceTitle = str;
    }

    public final String getCannotCheckoutRemark() {
        return cannotCheckoutRemark;
    }

    /**
     * Sets the name directly, including "", unlike loadOrderFields, which skips an empty
     * "tableName".
     */
    public final void setTableName(String str) {
        this.tableName = str;
    }

    public final String getUserSex() {
        return userSex;
    }

    /**
     * A null set here is turned into "" by the next getExtraNote call.
     */
    public final void setExtraNote(String str) {
        this.extraNote = str;
    }
}
