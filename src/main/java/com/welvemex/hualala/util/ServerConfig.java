/*
 * Process-wide static settings: mutable public flags and strings, a server time string that
 * CalendarUtil prefers over the device clock, and builders for request URLs. Each URL getter reads
 * a configured string through HualalaApp and passes it to buildUrl, which swaps its first seven
 * characters for AppSettings.getServerAddress(). Some getters then append query parameters.
 * Nothing here is synchronized, and the values last only as long as the process.
 */
package com.welvemex.hualala.util;

import android.text.TextUtils;

import com.welvemex.hualala.app.HualalaApp;
import com.welvemex.hualala.config.AppSettings;
import com.welvemex.hualala.config.ParamKeys;
import com.welvemex.hualala.resource.R;

public final class ServerConfig {
    public static String orderKey;

    public static String latitude;

    public static String longitude;

    public static boolean enableLog;

    public static boolean enableCrashReport;

    public static boolean checkPaymentOnResume;

    public static boolean reloadOrderOnResume;

    public static boolean excludeCurrentShop;

    public static boolean keywordFromIntent;
    
    public static boolean initialDataLoaded;

    public static boolean groupIdFromIntent;

    public static boolean cityChanged;

    public static boolean menuListMode;
    
    public static boolean enableSync;

    /**
     * Set when the menu screen (ChooseMenuActivityV2new) has been created; it then refreshes its
     * food list on changes.
     */
    public static boolean chooseMenuActive;

    /**
     * Read and cleared by the menu screen's onResume, which then opens the often-ordered list.
     */
    public static boolean openOftenOrder;

    /**
     * Whether the voucher page opened the other-shops list for a shop group.
     */
    public static boolean hasGroupId;

    public static String userAgentPrefix = " Hualala-Android";

    public static String debugEnvName = "debug";

    public static String timeout = "20000";
  
    private static String serverTime;

    /**
     * The result starts with a space: " Hualala-Android/" followed by the apk_version string.
     */
    public static String getUserAgent() {
        return userAgentPrefix + "/" + (HualalaApp.getInstance().getResources().getString(R.string.apk_version));
    }

    /**
     * Appends the shop id as i, then app_version and client_type, to the built detail URL.
     */
    public static String getShopDetailUrl(String shopId) {
        return buildUrl(HualalaApp.getInstance().getString(R.string.shop_offer_detail_url)) 
                + "?i=" + shopId
                + "&app_version=" + HualalaApp.getInstance().getResources().getString(R.string.apk_version)
                + "&client_type=" + ParamKeys.clientTypeValue;
    }
    
    /**
     * Query letters map as i to shopId, c to cityId, d to voucherId and s to oldOrderId, followed
     * by app_version and client_type.
     */
    public static String getShopVoucherUrl(String shopId, String cityId, String voucherId, String oldOrderId) {
        return buildUrl(HualalaApp.getInstance().getString(R.string.shop_voucher_detail_url)) 
                + "?i=" + shopId + "&c=" + cityId + "&d=" + voucherId + "&s=" + oldOrderId
                + "&app_version=" + HualalaApp.getInstance().getResources().getString(R.string.apk_version) 
                + "&client_type=" + ParamKeys.clientTypeValue;
    }
    
    public static String getLoginUrl() {
        return buildUrl(HualalaApp.getInstance().getString(R.string.request_login_post_url));
    }
    
    /**
     * CalendarUtil reads this value as a yyyyMMdd[HHmm] reference time.
     */
    public static void setServerTime( String time ){
        serverTime = time;
    }
    
    public static String getPayUrl() {
        return buildUrl(HualalaApp.getInstance().getString(R.string.request_pay_post_url));
    }
    
    public static String getMsgReplyUrl() {
        return buildUrl(HualalaApp.getInstance().getString(R.string.request_msgreply_url));
    }
    public static String getFoodAdsUrl() {
        return buildUrl(HualalaApp.getInstance().getString(R.string.food_ads_detail_url));
    }
    public static String getForgetStartUrl() {
        return buildUrl(HualalaApp.getInstance().getString(R.string.request_forget_start_post_url));
    }
    
    public static String getForgetEndUrl() {
        return buildUrl(HualalaApp.getInstance().getString(R.string.request_forget_end_post_url));
    }

    // 用服务器地址替换资源地址的前7个字符
    private static String buildUrl(final String format) {
        // format must have at least seven characters; "abcdefgXYZ" becomes the server address
        // followed by "XYZ".
        return AppSettings.getServerAddress() + format.substring(7);
    }

    public static String getCityByGpsUrl() {
        return buildUrl(HualalaApp.getInstance().getString(R.string.query_city_by_gps));
    }

    /**
     * Stays null until setServerTime runs. CalendarUtil then falls back to the device clock.
     */
    public static String getServerTime() {
        return serverTime;
    }

	public static boolean isTestEnvironment() {
		String env = HualalaApp.getInstance().getString(R.string.enviroment);
    	// True only when the enviroment string equals debugEnvName, which is "debug" unless it has
    	// been reassigned.
    	return !TextUtils.isEmpty(env) && debugEnvName.equals(env);
	}
}
