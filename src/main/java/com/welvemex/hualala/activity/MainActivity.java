/*
 * Runs the home screen: it sizes and wires the menu tiles, shows a looping ad gallery with
 * indicator dots, and opens search, user-center, history, web, notice, shop and ordering screens
 * from taps. Every network request here (city lookup, client record, startup data, food notes, QR
 * code, table, order and shop info) reports to the one responseCallback. Listener, handler and
 * task objects are built with this activity, and many fields and methods are package-private or
 * static, so classes in the same package can reach them. The QR flow goes from onActivityResult to
 * handleQrCode and then to navigateOrder, which needs qrCode and orderDetail already set. onPause
 * stops the ad timer and onResume starts it again, resetting to the default ad when the city flag
 * is set.
 */
package com.welvemex.hualala.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.welvemex.hualala.adapter.AdImageAdapter;
import com.welvemex.hualala.app.HualalaApp;
import com.welvemex.hualala.bean.AdInfo;
import com.welvemex.hualala.bean.CardPackageInfo;
import com.welvemex.hualala.bean.OrderInfo;
import com.welvemex.hualala.bean.OrderParamsDs;
import com.welvemex.hualala.bean.QRCodeMb;
import com.welvemex.hualala.bean.QROrderParamsDs;
import com.welvemex.hualala.bean.UserOrder;
import com.welvemex.hualala.bean.VersionUpdatesInfo;
import com.welvemex.hualala.config.AppSettings;
import com.welvemex.hualala.config.ParamKeys;
import com.welvemex.hualala.json.DataSet;
import com.welvemex.hualala.json.Record;
import com.welvemex.hualala.network.ApiResult;
import com.welvemex.hualala.network.CityApi;
import com.welvemex.hualala.network.OrderRequest;
import com.welvemex.hualala.network.RequestParams;
import com.welvemex.hualala.network.ResultListener;
import com.welvemex.hualala.network.ShopTasks;
import com.welvemex.hualala.order.HomeHolder;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.ui.ConfirmDialog2;
import com.welvemex.hualala.ui.ScanWaitingDialog;
import com.welvemex.hualala.ui.widget.GuideGallery;
import com.welvemex.hualala.ui.widget.RefreshHeaderView;
import com.welvemex.hualala.ui.widget.RefreshListener;
import com.welvemex.hualala.ui.widget.TryRefreshableView;
import com.welvemex.hualala.util.ActivityHelper;
import com.welvemex.hualala.util.ApkDownloader;
import com.welvemex.hualala.util.CacheHelper;
import com.welvemex.hualala.util.DensityUtils;
import com.welvemex.hualala.util.LocationCallback;
import com.welvemex.hualala.util.LocationHelper;
import com.welvemex.hualala.util.MiscUtils;
import com.welvemex.hualala.util.ServerConfig;
import com.welvemex.hualala.util.TimerUtils;
import com.welvemex.hualala.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

/**
 * The activity itself is the click, touch, gallery item, gallery selection and pull-refresh
 * listener, so onCreate registers this same instance on the tiles, the city and user buttons, the
 * ad gallery and the refreshable view.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, RefreshListener {

    /**
     * Sent as the screen-size value by uploadClientRecord and loadInitialData, so it must be
     * assigned before either request is built.
     */
    private String screenResolution;

    private RelativeLayout dineInLayout;

    private RelativeLayout billLayout;

    private RelativeLayout reserveLayout;

    private RelativeLayout profileLayout;

    private FrameLayout userBtnLayout;

    /**
     * onPause hides this progress layout when it was found.
     */
    RelativeLayout progressBarLayout;

    private InputMethodManager inputMethodManager;

    private Animation zoomAnimation;

    /**
     * View holder for the home layout; onCreate sizes its mainMenuHolder tiles and wires their
     * clicks, and the recent tile also plays the zoom animation.
     */
    private HomeHolder binding;

    @Override
    @SuppressWarnings("deprecation")
    public void onClick(View v) {
        // Upper-block tiles go through the inherited activityHelper with a callback object, while
        // the lower menu tiles and the user button call handleMenuItem directly; an id not listed
        // here does nothing.
        switch (v.getId()) {
            case R.id.FrameLayoutCityBtn:
                Intent intent = new Intent();
                intent.setClass(MainActivity.this, ChangeCityActivity.class);
                startActivity(intent);
                break;
            case R.id.FrameLayoutUserBtn:
                handleMenuItem(3);
                break;
            case R.id.rel_dianneidiancai:
                activityHelper.execute(new MainCaptureCallback(this));
                break;
            case R.id.rel_dianneimaidan:
                activityHelper.execute(new MainRefreshCallback(this));
                break;
            case R.id.rel_yudingshanchi:
                activityHelper.execute(new MainShowTabOneCallback(this));
                break;
            case R.id.rel_wode:
                activityHelper.execute(new MainShowTabFourCallback(this));
                break;
            case R.id.rel_common_order:
                handleMenuItem(1);
                break;
            case R.id.rel_zuijin:
                // The history screen is started at once, and the zoom animation with its end
                // listener then plays on the recent tile.
                handleMenuItem(7);
                // The one shared animation object gets a new end listener on each tap, replacing
                // the one set before.
                zoomAnimation.setAnimationListener(new MainAnimationEndListener(this));
                binding.mainMenuHolder.recentLayout.startAnimation(zoomAnimation);
                break;
            case R.id.rel_user_center:
                handleMenuItem(3);
                break;
            case R.id.rel_take_out:
                handleMenuItem(4);
                break;
            case R.id.rel_gengduo:
                handleMenuItem(8);
                break;
        }
    }

    /** 菜单项的回调和动画结束都经此打开对应页面 */
    static void switchTab(MainActivity activity, int which) {
        // Static, so code that holds only an activity reference can reach the private
        // handleMenuItem.
        activity.handleMenuItem(which);
    }

    @SuppressWarnings("deprecation")
    private void handleMenuItem(int which) {
        // Values 1, 3, 4, 7 and 8 start screens, values 2, 5 and 6 only show a coming-soon toast,
        // and any other value does nothing.
        switch (which) {
            case 1:
                Intent commomOrder = new Intent();
                // The extra is one comma-separated string of two feature names; case 4 passes a
                // different pair under the same key.
                commomOrder.putExtra("orderSreverFeature", "commonreserve_order,justeat_order");
                commomOrder.setClass(MainActivity.this, ShopSearchActivity.class);
                startActivity(commomOrder);
                break;
            case 2:
                ToastUtils.show("积分兑换即将开通\n敬请期待，哇咔咔~~");
                break;
            case 3:
                Intent userCenter = new Intent();
                userCenter.setClass(MainActivity.this, UserCenterActivity.class);
                startActivity(userCenter);
                break;
            case 4:
                // 外卖 自取
                Intent taskout = new Intent();
                taskout.putExtra("orderSreverFeature", "takeout_order,takeaway_order");
                taskout.setClass(MainActivity.this, ShopSearchActivity.class);
                startActivity(taskout);
                break;
            case 5:
                ToastUtils.show("购买代金券即将开通\n敬请期待，哇咔咔~~");
                break;
            case 6:
                //有奖活动
                ToastUtils.show("有奖活动即将开通\n敬请期待，哇咔咔~~");
                break;
            case 7:
                Intent browser = new Intent();
                browser.setClass(MainActivity.this, HistoryBrowseActivity.class);
                startActivity(browser);
                break;
            case 8:
                // 更多
                Intent more = new Intent();
                more.setClass(this, MoreActivity.class);
                startActivity(more);
                break;
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The content view has to be set before HomeHolder and every findViewById below, which
        // look up views in this layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        requestHelper = ActivityHelper.getInstance(this);
        binding = new HomeHolder(this);
        dotContainer = (LinearLayout)findViewById(R.id.lin_ad_dian);
        gallery = (GuideGallery)findViewById(R.id.ImageGallery);
        gallery.setActivity(this);
        gallery.setOnTouchListener(this);
        gallery.setOnItemClickListener(this);
        gallery.setOnItemSelectedListener(this);
        // When the group id resource is anything other than "0", the search bar gets a left
        // padding of 50 divided by the screen density and cast to int; at density 2.0 that is 25
        // px.
        if (!"0".equals(getResources().getString(R.string.gruop_id))) {
            binding.searchLayout.setPadding((int)(50 / HualalaApp.getInstance().getResources()
                    .getDisplayMetrics().density), 0, 0, 0);
        }
        citySearchButton = (Button)findViewById(R.id.BtnCitySearch);
        cityBtnLayout = (FrameLayout)findViewById(R.id.FrameLayoutCityBtn);
        cityBtnLayout.setOnClickListener(this);
        // Drawable alpha runs from 0 to 255, so 90 leaves the city button background about 35
        // percent opaque.
        cityBtnLayout.getBackground().setAlpha(90);
        galleryLine = findViewById(R.id.ImageGalleryLine);
        // The null checks keep a list or adapter that already exists instead of replacing it.
        if (adList == null) {
            adList = new ArrayList();
        }
        if (adGalleryAdapter == null) {
            adGalleryAdapter = new AdImageAdapter(this, adList);
            gallery.setAdapter(adGalleryAdapter);

            // On a new instance the list is still empty at this point, so the selection step is
            // skipped and showDefaultAd fills the gallery later.
            int adCount = adList.size();
            if (adCount > 0) {
                gallery.setSelection(adGalleryAdapter.getCount() / adCount + 1);
            }
        }

        progressBarLayout = (RelativeLayout)findViewById(R.id.RelativeLayoutProgressBar);
        refreshView = (TryRefreshableView)findViewById(R.id.TryRefresh);
        refreshView.setRefreshListener(this);
        refreshView.setHeaderView(new RefreshHeaderView(this));
        // Full-width tiles get the screen width minus two 5-dip margins, and half-width tiles get
        // half the screen minus the same. If the screen is 1080 px and dip2px gives 15 for 5,
        // width is 1050 and otherWidth 510, so the common-order, user-center and recent tiles are
        // 340 high, take-out is 680 and the more tile is 170.
        int width = MiscUtils.getScreenWidth(HualalaApp.getInstance()) - DensityUtils.dip2px(HualalaApp.getInstance(), 5)
                * 2;
        int otherWidth = (MiscUtils.getScreenWidth(HualalaApp.getInstance()) / 2 - DensityUtils.dip2px(
                HualalaApp.getInstance(), 5) * 2);
        ViewGroup.LayoutParams rel_dianneidiancaiParam = binding.mainMenuHolder.commonOrderLayout.getLayoutParams();
        ViewGroup.LayoutParams rel_shanchiParam = binding.mainMenuHolder.userCenterLayout.getLayoutParams();
        ViewGroup.LayoutParams rel_weimaidanParam = binding.mainMenuHolder.takeOutLayout.getLayoutParams();
        ViewGroup.LayoutParams rel_wodeParam = binding.mainMenuHolder.recentLayout.getLayoutParams();
        ViewGroup.LayoutParams rel_gengduoParam = binding.mainMenuHolder.moreLayout.getLayoutParams();
        // The layout params are changed in place before the first layout pass, so the views use
        // these sizes when they are first measured.
        rel_dianneidiancaiParam.width = width;
        rel_dianneidiancaiParam.height = otherWidth * 2 / 3;
        rel_weimaidanParam.width = otherWidth;
        rel_weimaidanParam.height = otherWidth * 4 / 3;
        rel_shanchiParam.width = otherWidth;
        rel_shanchiParam.height = otherWidth * 2 / 3;
        rel_wodeParam.width = otherWidth;
        rel_wodeParam.height = otherWidth * 2 / 3;
        rel_gengduoParam.width = width;
        rel_gengduoParam.height = otherWidth / 3;
        binding.mainMenuHolder.commonOrderLayout.setOnClickListener(this);
        binding.mainMenuHolder.userCenterLayout.setOnClickListener(this);
        binding.mainMenuHolder.takeOutLayout.setOnClickListener(this);
        binding.mainMenuHolder.recentLayout.setOnClickListener(this);
        binding.mainMenuHolder.moreLayout.setOnClickListener(this);
        
        // Loaded once and reused for every tap on the recent tile.
        zoomAnimation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.main_btn_zoom);
        dineInLayout = (RelativeLayout)findViewById(R.id.rel_dianneidiancai);
        billLayout = (RelativeLayout)findViewById(R.id.rel_dianneimaidan);
        reserveLayout = (RelativeLayout)findViewById(R.id.rel_yudingshanchi);
        profileLayout = (RelativeLayout)findViewById(R.id.rel_wode);
        userBtnLayout = (FrameLayout)findViewById(R.id.FrameLayoutUserBtn);
        dineInLayout.setOnClickListener(this);
        billLayout.setOnClickListener(this);
        reserveLayout.setOnClickListener(this);
        profileLayout.setOnClickListener(this);
        userBtnLayout.setOnClickListener(this);
        // The helper is not kept. locationCallback already exists here because field initializers
        // run before onCreate.
        new LocationHelper(this, locationCallback);
        // Has to come before loadInitialData, which puts this value into its request.
        screenResolution = "1x2";
        // showDefaultAd uses citySearchButton, gallery, adList and adGalleryAdapter, all assigned
        // above, so this call must stay after them.
        showDefaultAd();
        loadInitialData();
        int apiLevel = Build.VERSION.SDK_INT;
    }

    String longitude;

    String latitude;

    String cityId;

    String locatedCity;

    public int pageIndex = 0;

    public boolean scrollEnabled = true;

    CardPackageInfo cardPackage;

    /**
     * Only defers to the base class; the ad timer is stopped in onPause instead.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * navigateOrder and submitQrOrder dereference this and its nested objects without null checks,
     * so it must be assigned before either runs.
     */
    QRCodeMb qrCode;

    /**
     * The menu branches of navigateOrder read the foods, the time rules and the first order-params
     * entry from this object.
     */
    OrderInfo orderDetail;

    QROrderParamsDs qrOrderParams;

    /**
     * Each screen-starting branch of navigateOrder builds a new one. openSpotOrder creates one
     * only when this is null and otherwise reuses it with its earlier fields.
     */
    UserOrder userOrder;

    /**
     * Built when the activity is constructed, together with uiHandler and responseCallback, so all
     * three exist before onCreate uses them.
     */
    LocationCallback locationCallback = new MainLocationListener(this);

    public Handler uiHandler = new MainHandler(this);

    TryRefreshableView refreshView;

    ApkDownloader cardPackageHelper;

    /** 请求超时计时器 */
    Timer timeoutTimer;

    // /////////////////////////广告相关////////////////////////////////////

    GuideGallery gallery;

    /** 默认广告 */
    AdImageAdapter adGalleryAdapter;

    /** 首页广告条 */
    Timer autoScrollTimer;

    /** 广告列表 */
    List<AdInfo> adList;

    /** 首页广告点 */
    LinearLayout dotContainer;

    /** 用户触屏 */
    boolean userTouching;

    /** 当前城市 */
    Button citySearchButton;

    /** 更换城市按钮 */
    private FrameLayout cityBtnLayout;

    /** 适配器触屏 */
    boolean galleryTouched;

    String keyword = "";

    /** 广告分割线 */
    private View galleryLine;

    /**
     * Every request sent from this class reports its result to this single listener.
     */
    ResultListener responseCallback = new MainResponseListener(this);

    /**
     * Written only for one-line notice ads (type 40), so it holds the label of the last notice
     * that was tapped.
     */
    private String adLabel;

    /**
     * 默认广告页更新或服务器没有数据
     */
    final void showDefaultAd() {
        // The city name is read from settings twice; a null name leaves the button text unchanged.
        if (AppSettings.getCurrentCityName() != null) {
            citySearchButton.setText(AppSettings.getCurrentCityName().toString());
        }
        // Any loaded ads are dropped and replaced by one default ad, so the count below is always
        // 1.
        adList.clear();
        AdInfo ad = new AdInfo();
        ad.loadDefault();
        adList.add(ad);
        int adCount = adList.size();// 广告数量
        if (adCount > 0) {
            // With one ad, the selection goes to the adapter count plus one and then one step
            // further. If the adapter reported 100 items, the selection becomes 101 and then 102.
            gallery.setSelection((adGalleryAdapter.getCount() / adCount) + 1);
            int item = gallery.getSelectedItemPosition() + 1;// 跳到第二条广告
            gallery.setSelection(item);
            adGalleryAdapter.setAds(adList);
            adGalleryAdapter.notifyDataSetChanged();
        }
    }

    /** 读取缓存的广告并生成广告点 */
    @SuppressWarnings("unchecked")
    void loadCachedAds() {
        // Cached ads are stored per city, under AD_INFO followed by the current city id.
        DataSet cache = CacheHelper.loadResult("AD_INFO" + AppSettings.getCurrentCityId());
        if (cache != null) {
            // A missing cache falls back to the default ad, but a cache whose records are null
            // leaves the list and the gallery as they were.
            ArrayList<Record> items = (ArrayList) cache.getRecords();
            if (items != null) {
                adList.clear();
                int itemCount = items.size();
                for (int i = 0; i < itemCount; i++) {
                    AdInfo ad = new AdInfo();
                    ad.parse(items.get(i));
                    // Only records whose position field is 20 go into the gallery; all other
                    // records are parsed and dropped.
                    if (ad.getAdPosition() == 20) {
                        adList.add(ad);
                    }
                }
                int adCount = adList.size();
                if (adCount > 0) {
                    // For example, with an adapter count of 300 and 3 ads, the selection starts at
                    // 300 / 3 + 1 = 101.
                    gallery.setSelection(adGalleryAdapter.getCount() / adCount + 1);
                }
                adGalleryAdapter.setAds(adList);
                adGalleryAdapter.notifyDataSetChanged();
                // One dot is added per ad and the first is marked selected; onItemSelected later
                // treats the number of dots as the number of ads.
                for (int i = 0; i < adList.size(); i++) {
                    ImageView dot = new ImageView(this);
                    LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(-2, -2);
                    dotParams.setMargins(0, 0, 8, 0);
                    dot.setLayoutParams(dotParams);
                    if (i == 0) {
                        dot.setImageResource(R.drawable.dian_selected);
                    } else {
                        dot.setImageResource(R.drawable.dian_noselected);
                    }
                    dotContainer.addView(dot);
                }
                // If no record had position 20, no dots were added and the default ad is shown
                // instead.
                if (adCount == 0) {
                    showDefaultAd();
                }
            }
        } else {
            showDefaultAd();
        }
    }

    private void startAutoScroll() {
        // The null check stops repeated ACTION_UP or onResume calls from stacking timers. Each
        // place in this class that cancels the timer also sets it to null, so a new one can be
        // created.
        if (autoScrollTimer == null) {
            autoScrollTimer = new Timer();
            Log.d("action_up", "action+new time");
            // java.util.Timer runs its tasks on the timer's own background thread, not on the UI
            // thread.
            autoScrollTimer.schedule(new MainNetworkCheckTask(this), 2000, 2000);// 每2秒切换一条广告
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // adType stays 0 unless the tap comes from the ad gallery while at least one ad exists,
        // and with 0 the second switch starts nothing.
        String curAd = null;
        int adType = 0;
        switch (parent.getId()) {
            case R.id.ImageGallery:
                // A tap stops auto-scrolling; it restarts on the next ACTION_UP in onTouch or in
                // onResume.
                if (autoScrollTimer != null) {
                    autoScrollTimer.cancel();
                    autoScrollTimer = null;
                    Log.d("timer", "action1111");
                }
                userTouching = true;
                galleryTouched = true;
                int adCount = adList.size();// 广告数量
                if (adCount > 0) {
                    // The looping gallery position is mapped to an ad index: with 3 ads, position
                    // 301 becomes ad 1.
                    position = position % adCount;
                    adType = adList.get(position).getAdType();
                    if (adType == 40) {// 一句话公告
                        // Notice ads pass their text and label. Every other type passes its target
                        // string, which the second switch sends as a shop id, a group id or a web
                        // view address.
                        curAd = adList.get(position).getNoticeContent();
                        adLabel = adList.get(position).getLabel();
                    } else {
                        curAd = adList.get(position).getTarget();
                    }
                }
                break;
            default:
                break;
        }
        switch (adType) {
            case 10: {// 门店
                Intent intent = new Intent();
                intent.putExtra("shopId", curAd);
                intent.setClass(MainActivity.this, ShopMainActivity.class);
                startActivity(intent);
            }
                break;
            case 20:// 集团
                // This global flag is set before the group screen opens and is not
                // cleared here.
                ServerConfig.excludeCurrentShop = true;
                Intent intent = new Intent();
                intent.putExtra("groupID", curAd);
                intent.setClass(MainActivity.this, OtherShopActivity.class);
                startActivity(intent);
                break;
            case 50: {// URL
                Intent webIntent = new Intent();
                webIntent.putExtra("webViewUrl", curAd);
                webIntent.putExtra("webViewType", 0);
                webIntent.setClass(MainActivity.this, WebViewActivity.class);
                startActivity(webIntent);
            }
                break;
            case 40:
                Intent intent2 = new Intent();
                // The label comes from the adLabel field set in the first switch, not from the
                // tapped ad directly.
                intent2.putExtra("aDLable", adLabel);
                intent2.putExtra("context", curAd);
                intent2.setClass(MainActivity.this, NoticeActivity.class);
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only plain down and up are handled; a move or a cancel leaves the timer as it is, so a
        // cancel keeps scrolling stopped.
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            userTouching = true;
            galleryTouched = true;

            if (autoScrollTimer != null) {
                autoScrollTimer.cancel();
                autoScrollTimer = null;
            }
            // galleryTouched is true only while notifyDataSetChanged runs and is cleared right
            // after it.
            adGalleryAdapter.notifyDataSetChanged();
            galleryTouched = false;
        } else if (action == MotionEvent.ACTION_UP) {
            Log.d("action_up", "ACTION_UP");
            userTouching = false;
            startAutoScroll();
        }
        // Returning false leaves the event to the gallery, so flings and item clicks still reach
        // it.
        return false;
    }

    int retryCount = 0;

    /** ListView刷新 */
    @Override
    public final void onRefresh() {
        // The new Handler is bound to the calling thread's looper and runs the refresh runnable
        // 2000 ms later.
        new Handler().postDelayed(new MainRefreshRunnable(this), 2000);
    }

    /**
     * Replaces the separator view found in onCreate with the view given.
     */
    public void setLayout(View view) {
        galleryLine = view;
    }

    public final View getGalleryLine() {
        return galleryLine;
    }

    final void uploadClientRecord() {
        // When no update time is stored for the current city, "0" is sent in its place.
        String lastUpdateTime = AppSettings.getLastUpdateTime(AppSettings.getCurrentCityId());
        if (lastUpdateTime == null) {
            lastUpdateTime = "0";
        }
        // The request goes through the static loadDefault call; the CityApi built here is not
        // kept.
        new CityApi(this);
        RequestParams params1 = new RequestParams(1);
        params1.put("record.ClientScreenResolution", screenResolution);
        params1.put("record.lastUpdateTime", lastUpdateTime);
        params1.put("record.groupID", getResources().getString(R.string.gruop_id));
        params1.put("record.clientType", ParamKeys.clientTypeValue);
        params1.put("record.appVersionNo", getResources().getString(R.string.apk_version));
        params1.put("record.cityID", AppSettings.getCurrentCityId());
        params1.put("pageNo", 1);
        params1.put("pageSize", 20);
        CityApi.loadDefault(params1, responseCallback);
    }

    /** 定位到坐标后按坐标查所在城市 */
    static void reloadByLocation(MainActivity activity) {
        // requestNearbyShops reads the longitude and latitude fields, so they must hold
        // coordinates before this is called.
        activity.requestNearbyShops();
    }

    void requestNearbyShops() {
        CityApi cityApi = new CityApi(this);
        RequestParams params = new RequestParams(5);
        params.put("property.longitude", longitude);
        params.put("property.latitude", latitude);
        params.put("pageNo", 1);
        params.put("pageSize", 20);
        cityApi.loadGpsCity(params, responseCallback);
    }

    void requestIpLocation() {
        CityApi cityApi = new CityApi(this);
        RequestParams params = new RequestParams(3);
        params.put("record.ip", "");
        params.put("record.groupID", getResources().getString(R.string.gruop_id));
        params.put("pageNo", 1);
        params.put("pageSize", 20);
        cityApi.searchCity(params, responseCallback);
    }

    /**
     * Exits through the application object and needs no activity instance.
     */
    static void exitApplication() {
        HualalaApp.exitApp();
    }

    final void navigateOrder() {
        // There are three outcomes. Menu flag "1" opens the menu screen with the order's foods.
        // Otherwise pay mode "1" opens direct pay when the direct-pay flag is "1", or else the
        // menu screen with a table name. Any other pay mode starts no screen and asks the server
        // about the table instead.
        if (qrCode.getQrCodeDs().getMenuFlag().equals("1")) {// 堂食
            Intent spotOrder = new Intent(MainActivity.this, ChooseMenuActivityV2new.class);
            userOrder = new UserOrder();
            userOrder.setQrCodeDs(qrCode.getQrCodeDs());
            userOrder.setFoods(orderDetail.getFoods());
            // Only the first order-params entry is used, cast to OrderParamsDs, so that list must
            // not be empty.
            userOrder.setShopPromotionInfo(((OrderParamsDs) orderDetail.getOrderParams().get(0)).getShopPromotionInfo());
            userOrder.setShopId(qrCode.getQrCodeDs().getShopId());
            userOrder.setShopName(qrCode.getQrCodeDs().getShopName());
            userOrder.setExtraFee(qrCode.getQrCodeDs().getPayMode());
            userOrder.setFallbackAmount("3");
            spotOrder.putParcelableArrayListExtra("timeRuleList", orderDetail.getTimeRuleList());
            Bundle bundle = new Bundle();
            bundle.putParcelable("UserOrder", userOrder);
            spotOrder.putExtras(bundle);
            spotOrder.putExtra("orderSreverFeature", "spot_order");
            startActivity(spotOrder);
            // Every branch that starts a screen ends by scheduling the delayed reset task.
            scheduleDelayedReset();
        } else if (qrCode.getQrCodeDs().getPayMode().equals("1")) {
            if (qrCode.getQrCodeDs().getDirectPayFlag().equals("1")) {
                // Direct pay gets no foods, promotion or time rules, only the shop fields and the
                // QR data.
                Intent intent = new Intent(MainActivity.this, DirectPay.class);
                userOrder = new UserOrder();
                userOrder.setQrCodeDs(qrCode.getQrCodeDs());
                userOrder.setShopId(qrCode.getQrCodeDs().getShopId());
                userOrder.setShopName(qrCode.getQrCodeDs().getShopName());
                userOrder.setExtraFee(qrCode.getQrCodeDs().getPayMode());
                userOrder.setFallbackAmount("3");
                Bundle bundle = new Bundle();
                bundle.putParcelable("UserOrder", userOrder);
                intent.putExtras(bundle);
                startActivity(intent);
                scheduleDelayedReset();
            } else {
                Intent spotOrder = new Intent(MainActivity.this, ChooseMenuActivityV2new.class);
                userOrder = new UserOrder();
                userOrder.setQrCodeDs(qrCode.getQrCodeDs());
                userOrder.setFoods(orderDetail.getFoods());
                userOrder.setShopPromotionInfo(((OrderParamsDs) orderDetail.getOrderParams().get(0)).getShopPromotionInfo());
                userOrder.setShopId(qrCode.getQrCodeDs().getShopId());
                userOrder.setShopName(qrCode.getQrCodeDs().getShopName());
                // Unlike the menu-flag branch, this one also stores the table name, taken from the
                // QR type key value.
                userOrder.setTableName(qrCode.getQrCodeDs().getTypeKeyValue());
                userOrder.setExtraFee(qrCode.getQrCodeDs().getPayMode());
                userOrder.setFallbackAmount("3");
                spotOrder.putParcelableArrayListExtra("timeRuleList", orderDetail.getTimeRuleList());
                Bundle bundle = new Bundle();
                bundle.putParcelable("UserOrder", userOrder);
                spotOrder.putExtras(bundle);
                spotOrder.putExtra("orderSreverFeature", "spot_order");
                startActivity(spotOrder);
                scheduleDelayedReset();
            }
        } else {
            // This branch starts no screen; its result arrives later at responseCallback.
            new OrderRequest(this);
            RequestParams params2 = new RequestParams(13);
            params2.put("property.shopID", qrCode.getQrCodeDs().getShopId());
            params2.put("property.tableName", qrCode.getQrCodeDs().getTypeKeyValue());
            params2.put("pageNo", 1);
            params2.put("pageSize", 20);
            OrderRequest.queryTable(params2, responseCallback);
        }
    }

    void submitQrOrder() {
        new OrderRequest(this);
        // Needs both the QR order-params message id and userOrder, so both must be set before this
        // call.
        OrderRequest.submitOrder(new RequestParams(14), responseCallback,
                qrCode.getQrOrderParams().getMsgId(), userOrder);
    }

    final void scheduleDelayedReset() {
        final TimerTask mTimerTask = new MainCancelTimerTask(this);
        // Each call creates a new Timer with its own thread, runs once after 2000 ms and ends it.
        long delayTime = 2000;
        TimerUtils.scheduleOnce(mTimerTask, delayTime);
    }

    void startTimeoutTimer() {
        // A one-shot task fires after 30 seconds. The field is replaced on every call.
        MainMessageTask timeoutTask = new MainMessageTask(this);
        timeoutTimer = new Timer();
        timeoutTimer.schedule(timeoutTask, 30000L);
    }

    void cancelTimeoutTimer() {
        if (timeoutTimer != null) {
            try {
                // If cancel throws, the finally block still runs before the early return, so the
                // field is cleared in every case.
                timeoutTimer.cancel();
            } catch (Exception e) {
                return;
            } finally {
                timeoutTimer = null;
            }
        }
    }

    private void showUpdateDialog(int type, VersionUpdatesInfo info) {
        // Type 0 is an update dialog with two buttons and type 1 has a single button; any other
        // type shows nothing.
        if (type == 0) {
            // The tip resource gets three arguments in this order: group name, version name and
            // update content.
            String sb = String.format(
                    getString(R.string.main_activity_tip2),
                    getString(R.string.group_name), info.getVersionName(), info.getUpdateContent());
            ConfirmDialog2 dialog = new ConfirmDialog2(MainActivity.this);
            dialog.setTitleText("版本升级");
            dialog.setMessageText(sb);
            dialog.setPositiveText("立即升级");
            dialog.setNegativeText("取消");
            // A key listener is installed on the dialog only outside the test environment; in the
            // test environment none is set.
            if (!ServerConfig.isTestEnvironment()) {
                dialog.setOnKeyListener(new MainBackKeyListener(this));
            }
            dialog.setPositiveListener(new MainUpdateDownloadListener(this, dialog, info));
            dialog.setNegativeListener(new MainDialogCancelListener2(this, dialog));
            dialog.show();
        } else if (type == 1) {
            String sb = String.format(
                    getString(R.string.main_activity_tip2),
                    getString(R.string.group_name), info.getVersionName(), info.getUpdateContent());
            ConfirmDialog2 dialog = new ConfirmDialog2(MainActivity.this);
            dialog.setTitleText("版本升级");
            dialog.setMessageText(sb);
            dialog.setPositiveText("立即升级");
            dialog.setNegativeText("取消");
            // 拦截返回键
            if (!ServerConfig.isTestEnvironment()) {
                dialog.setOnKeyListener(new MainBackKeyListenerTwo(this));
            }
            dialog.useSingleButton();
            dialog.setPositiveListener(new MainUpdateConfirmListener(this, dialog, info));
            dialog.setNegativeListener(new MainDialogCancelListener(this, dialog));
            dialog.show();
        }
    }

    void checkVersion(ApiResult result) {
        // Only the first entry is read, cast to VersionUpdatesInfo; a null or empty list does
        // nothing.
        ArrayList list = result.getList();
        if (list != null && list.size() > 0) {
            VersionUpdatesInfo info = (VersionUpdatesInfo) list.get(0);
            // Type 0 prompts only when its prompt flag is 1, type 1 always prompts, and other
            // types are ignored.
            if (info.getUpdateType() == 0) {
                if (info.getPromptFlag() == 1) {
                    showUpdateDialog(0, info);
                }
            } else if (info.getUpdateType() == 1) {
                showUpdateDialog(1, info);
            }
        }
    }

    void showSwitchCityDialog() {
        ConfirmDialog2 dialog = new ConfirmDialog2(this);
        dialog.setTitleText("切换城市");
        // locatedCity is joined in as it is, so it must be set before this dialog is built.
        dialog.setMessageText("客官～定位您在" + locatedCity + ",是否切换？");
        dialog.setPositiveText("切换");
        dialog.setNegativeText("取消");
        dialog.setPositiveListener(new MainResumeConfirmListener(this, dialog));
        dialog.setNegativeListener(new MainDialogCloseListener(this, dialog));
        dialog.show();
    }

    public final void fetchShopDetail(String shopId) {
        ShopTasks shopTasks = new ShopTasks(MainActivity.this);
        RequestParams params = new RequestParams(12);
        params.put("property.shopID", shopId);
        params.put("pageNo", 1);
        params.put("pageSize", 20);
        // The shop id goes into the request and is also passed as a separate argument to
        // queryShopInfo.
        shopTasks.queryShopInfo(params, responseCallback, shopId);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. Any other result code is ignored, and on OK the data intent
        // must carry extras.
        if (resultCode == -1) {
            Bundle bundle = data.getExtras();
            // Request codes 10 and 11 take the same path: the result string goes to handleQrCode,
            // and a JSONException is only printed.
            if (requestCode == 10) {
                String qrResult = bundle.getString("result");
                try {
                    handleQrCode(qrResult);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (requestCode == 11) {
                String qrResult = bundle.getString("result");
                try {
                    handleQrCode(qrResult);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (requestCode == 20) {
                String result = bundle.getString("result");
                // Only this literal result continues to navigateOrder, and result must be non-null
                // here.
                if (result.equals("lueguo")) {
                    navigateOrder();
                }
            }
        }
    }

    @SuppressWarnings("deprecation")
    private void handleQrCode(String qrResult) throws JSONException {
        // A null scan is rejected with a toast before the prefix check would dereference it.
        if (qrResult == null) {
            Toast.makeText(MainActivity.this, "请扫描有效的示例二维码", Toast.LENGTH_SHORT).show();
            return;
        }

        // Only strings that start with one of the three http prefixes are accepted; anything else
        // gets a toast and no request is sent.
        if (!(qrResult.startsWith("http://m.orderapp.example")
                || qrResult.startsWith("http://dohko.m.orderapp.example") || qrResult
                    .startsWith("http://mu.m.orderapp.example"))) {
            Toast.makeText(MainActivity.this, "不正确的二维码地址", Toast.LENGTH_SHORT).show();
            return;
        }

        // The waiting dialog is an inherited field and is set to non-cancelable before the request
        // goes out.
        scanWaitingDialog = new ScanWaitingDialog(MainActivity.this);
        scanWaitingDialog.setCancelable(false);
        scanWaitingDialog.show();
        new OrderRequest(MainActivity.this);
        RequestParams params3 = new RequestParams(9);
        params3.put("property.QRContent", qrResult);
        params3.put("pageNo", 1);
        params3.put("pageSize", 20);
        OrderRequest.queryQrCode(params3, responseCallback);
    }

    public final void loadInitialData() {
        // Runs only while the flag is false. This method does not set it, so each call sends both
        // requests again until the flag is set.
        if (!ServerConfig.initialDataLoaded) {
            new CityApi(this);
            RequestParams params = new RequestParams(2);
            params.put("property.groupID", getResources().getString(R.string.gruop_id));
            params.put("property.localVersionNo",
                    getResources().getString(R.string.apk_version));
            params.put("property.clietScreenSize", screenResolution);
            params.put("property.clientType", ParamKeys.clientTypeValue);
            params.put("pageNo", 1);
            params.put("pageSize", 20);
            CityApi.loadAlternate(params, responseCallback);
            // 加载菜品备注数据
            new OrderRequest(MainActivity.this);
            RequestParams params0 = new RequestParams(15);
            params0.put("record.paramName", "order_food_notes");
            params0.put("pageNo", 1);
            params0.put("pageSize", 20);
            // userOrder is passed as it stands; on a new instance called from onCreate it has not
            // been assigned yet.
            OrderRequest.loadFoodNotes(params0, responseCallback, userOrder);
        }
    }

    /**
     * 打开线上点单
     */
    @SuppressWarnings("deprecation")
    public final void openSpotOrder() {
        Intent spotOrder = new Intent();
        spotOrder.putExtra("orderSreverFeature", "spot_order");
        // An existing order object is reused with whatever it already holds; only its fallback
        // amount is overwritten with "4".
        if (userOrder == null) {
            userOrder = new UserOrder();
        }
        userOrder.setFallbackAmount("4");
        Bundle bundle = new Bundle();
        bundle.putParcelable("UserOrder", userOrder);
        spotOrder.putExtras(bundle);
        spotOrder.setClass(MainActivity.this, ShopSearchActivity.class);
        startActivity(spotOrder);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position argument is replaced by the gallery's own selection and then mapped onto
        // the dots: with 3 dots, position 101 selects dot 2.
        position = gallery.getSelectedItemPosition();
        // The number of dots is used as the number of ads, so when there are no dots nothing is
        // updated.
        int adCount = dotContainer.getChildCount();
        if (adCount > 0) {
            int dotPos = position % adCount;
            for (int i = 0; i < adCount; i++) {
                ImageView image = (ImageView)dotContainer.getChildAt(i);
                if (i == dotPos) {
                    image.setImageResource(R.drawable.dian_selected);
                } else {
                    image.setImageResource(R.drawable.dian_noselected);
                }
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the down event of the back key opens the exit dialog, and the method returns false
        // for every key, back included.
        if ((keyCode == android.view.KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // Any exception thrown while building or showing the dialog is printed and swallowed.
            try {
                StringBuilder sb = new StringBuilder().append("客官～您当真要退出");
                ConfirmDialog2 dialog = new ConfirmDialog2(MainActivity.this);
                dialog.setTitleText("退出");
                dialog.setMessageText(sb.append(getString(R.string.group_name)).append("?").toString());
                dialog.setPositiveText("当真");
                dialog.setNegativeText("不当真");
                dialog.setPositiveListener(new MainLogoutConfirmListener(this, dialog));
                dialog.setNegativeListener(new MainDialogDismissListener(this, dialog));
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    protected void onPause() {

        // The ad timer is stopped while the screen is hidden, and onResume creates a new one.
        if (autoScrollTimer != null) {
            autoScrollTimer.cancel();
            autoScrollTimer = null;
        }
        // The input method manager is fetched once and then cached in the field.
        if (inputMethodManager == null) {
            inputMethodManager = ((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE));
        }
        // The keyboard is hidden only when some view has focus, because the window token comes
        // from that view.
        if (getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        if (progressBarLayout != null) {
            progressBarLayout.setVisibility(View.GONE);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {

        super.onResume();
        // When the city flag is set, the button text, the ads and the client record are refreshed.
        // This method reads the flag but does not clear it.
        if(ServerConfig.cityChanged){
        citySearchButton.setText(AppSettings.getCurrentCityName().toString());
        adList.clear();
        int adCount = adList.size();// 广告数量
        if (adCount > 0) {
            gallery.setSelection((adGalleryAdapter.getCount() / adCount) + 1);
        }
        showDefaultAd();
        adGalleryAdapter.setAds(adList);
        adGalleryAdapter.notifyDataSetChanged();
        // Sends the client record for the new city, using that city's stored update time.
        uploadClientRecord();//更新首页时刷新数据
        }
        // The touch flags are reset before auto-scroll restarts, whether or not the city changed.
        userTouching = false;
        galleryTouched = false;
        startAutoScroll();
    }
}
