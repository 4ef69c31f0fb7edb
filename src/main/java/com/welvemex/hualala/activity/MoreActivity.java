/*
 * Builds the settings-style "more" screen. onCreate wires each row to onClick, which dispatches by
 * view id to other screens, confirmation dialogs, a local on/off switch, a cache check or a
 * version-check request. Dialog buttons and the network reply are handled by separate listener
 * classes that are given this activity. The static showUpdateDialog and openWebView, the public
 * clearCache and the public handler are entry points those classes can reach. A QR scan started
 * from onClick comes back through onActivityResult, which routes the scanned text by its content.
 */
package com.welvemex.hualala.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvemex.hualala.app.HualalaApp;
import com.welvemex.hualala.bean.VersionUpdatesInfo;
import com.welvemex.hualala.config.AppSettings;
import com.welvemex.hualala.config.ParamKeys;
import com.welvemex.hualala.network.CityApi;
import com.welvemex.hualala.network.RequestParams;
import com.welvemex.hualala.network.ResultListener;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.ui.ConfirmDialog2;
import com.welvemex.hualala.ui.LoadingDialog;
import com.welvemex.hualala.util.ActivityHelper;
import com.welvemex.hualala.util.CacheHelper;
import com.welvemex.hualala.util.MiscUtils;
import com.welvemex.hualala.util.ServerConfig;
import com.welvemex.hualala.util.ToastUtils;

import java.io.File;

/**
 * 更多
 *
 */
public class MoreActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Public, and built with this activity passed to its constructor.
	 */
	public Handler handler = new MoreHandler(this);

	private TextView versionText; // 版本
	private WebView webView; // 全局WebView
	/**
	 * Starts false on each creation and is changed only by the three switch cases in onClick.
	 */
	private boolean switchOn; // 打开
	private RelativeLayout settingsRowTwo, feedbackLayout, groupUrlLayout, aboutLayout, callLayout,
			clearCacheLayout, versionLayout, onOffLayout, logoutLayout, qrCodeLayout, debugSettingLayout;
	private ImageView offImage, onImage;
	/**
	 * Recomputed on each click of the cache row, then used to choose between the confirm dialog
	 * and the "nothing to clear" toast.
	 */
	private boolean hasCache; // 是否有可清除的缓存

	/**
	 * Sent as the client screen size parameter of the version check; assigned at the end of
	 * onCreate.
	 */
	private String screenSize;
	LoadingDialog loadingDialog;// 正在加载
	LoadingDialog updateCheckDialog;
	boolean cacheCleared;

	/**
	 * 显示版本升级对话框
	 */
	static void showUpdateDialog(MoreActivity activity, int type, VersionUpdatesInfo info) {
		// Type 0 builds its message by concatenation and leaves the dialog cancelable. Type 1
		// fills a string resource and calls setNotCancelable, so one of the two buttons must be
		// pressed. Each type gets its own pair of listener classes, and any other type shows
		// nothing.
		if (type == 0) {
			String message = activity.getString(R.string.group_name) + "已经升至" + info.getVersionNo()
					+ "版本\n" + info.getUpdateContent();
			ConfirmDialog2 dialog = new ConfirmDialog2(activity);
			dialog.setTitleText("版本升级");
			dialog.setMessage(message);
			dialog.setPositiveText("立即升级");
			dialog.setNegativeText("取消");
			dialog.setPositiveListener(new UpdateBrowserListener(activity, dialog, info));
			dialog.setNegativeListener(new MoreDialogCancelListener(activity, dialog));
			dialog.show();
		} else if (type == 1) {
			// The group name, version number and update content fill the placeholders of
			// main_activity_tip2 in that order.
			String message = String.format(activity.getString(R.string.main_activity_tip2),
					activity.getString(R.string.group_name), info.getVersionNo(), info.getUpdateContent());
			ConfirmDialog2 dialog = new ConfirmDialog2(activity);
			dialog.setTitleText("版本升级");
			dialog.setMessage(message);
			dialog.setPositiveText("立即升级");
			dialog.setNegativeText("取消");
			dialog.setNotCancelable();
			dialog.setPositiveListener(new UpdateBrowserListenerTwo(activity, dialog, info));
			dialog.setNegativeListener(new MoreDialogCancelListenerTwo(activity, dialog));
			dialog.show();
		}
	}

	/**
	 * 用WebView打开地址
	 */
	static void openWebView(MoreActivity activity, String url) {
		Intent intent = new Intent();
		intent.putExtra("webViewUrl", url);
		// webViewType 1 is the same value that onActivityResult and the group-url row pass to
		// WebViewActivity.
		intent.putExtra("webViewType", 1);
		intent.setClass(activity, WebViewActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * 检测是否有文件名包含指定字符串的文件
	 */
	private static boolean hasFileContaining(String str) {
		// Matches the substring anywhere in a file name, so "AD_INFO" matches "x_AD_INFO_2". If
		// listFiles returns null, the exception is caught and false is returned.
		boolean bool = false;
		try {
			File[] files = new File(HualalaApp.getInstance().getFilesDir() + "/").listFiles();
			for (int i = 0; i < files.length; i++) {
				if (files[i].getName().indexOf(str) >= 0) {
					bool = true;
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bool;
	}

	/**
	 * 跳转至主界面
	 */
	private void navigateToMain() {
		Intent intent = new Intent();
		intent.setClass(this, MainActivity.class);
		startActivity(intent);
	}

	/**
	 * 清除缓存
	 */
	public final void clearCache() {
		// Steps run in this order: AD_INFO files in the internal files directory (matched as in
		// hasFileContaining), the bitmap cache, the stored clear settings, the app directory, the
		// saved account and password, the two QR path values, and finally crash reporting is
		// switched off. A failure while listing only skips the file loop, because every later step
		// is outside the try.
		try {
			File[] files = new File(HualalaApp.getInstance().getFilesDir() + "/").listFiles();
			for (int i = 0; i < files.length; i++) {
				if (files[i].getName().indexOf("AD_INFO") >= 0) {
					files[i].delete();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		CacheHelper.clearBitmapCache();
		AppSettings.clearClearStore();
		MiscUtils.deleteDirectory(CacheHelper.getHualalaDir());
		AppSettings.setUserAccount(null);
		AppSettings.setUserPassword(null);
		// 清除二维码图片路径
		requestHelper.removeValue("QR_CODE_PATH");
		requestHelper.removeValue("QR_CODE_PATH_SUCCESS");
		ServerConfig.enableCrashReport = false;
	}

	/**
	 * 获取二维码结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// requestCode is not checked; the only startActivityForResult here is the QR scan with
		// code 0. A cancelled scan does not return RESULT_OK, so nothing happens.
		if (resultCode == RESULT_OK) {
			Bundle bundle = intent.getExtras();
			String result = bundle.getString("result");
			if (result != null) {
				// For text containing the fixed host, the shop id is whatever follows the first
				// underscore: "a_123_x" splits into "a", "123", "x" and gives "123". With no
				// underscore, shopId stays null and is still passed on.
				if (result.indexOf("www.hualala.com") >= 0) {
					Intent intent2 = new Intent();
					String shopId = null;
					String[] array = result.split("_");
					// 防止数组越界
					if (array != null && array.length > 1) {
						shopId = array[1];
					}
					intent2.putExtra("shopId", shopId);
					intent2.setClass(this, ShopMainActivity.class);
					startActivity(intent2);
				} else if (result.startsWith("http://")) {
					Intent intent3 = new Intent();
					intent3.putExtra("webViewUrl", result);
					intent3.putExtra("webViewType", 1);
					intent3.setClass(this, WebViewActivity.class);
					startActivity(intent3);
				} else {
					final ConfirmDialog2 dialog = new ConfirmDialog2(this);
					dialog.setMessage("是否要进入" + result + "这个地址吗");
					dialog.setPositiveText("确定");
					dialog.setNegativeText("取消");
					// 确定
					final String url = result;
					dialog.setPositiveListener(new MoreDialogActionListener(this, dialog, url));
					// 取消
					dialog.setNegativeListener(new MoreDialogCancelListenerThree(this, dialog));
					dialog.show();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// The two switch images and the switch row are separate cases below, all changing
		// switchOn.
		switch (v.getId()) {
			case R.id.RelativeLayoutBack:
				navigateToMain();
				break;
			case R.id.RelativeLayoutDebugSetting:
				intent = new Intent();
				intent.setClass(this, DebugSettingActivity.class);
				startActivity(intent);
				break;
			case R.id.relativeLayoutTwoDimensionCode: // 二维码
				// Request code 0 is the scan result handled in onActivityResult.
				intent = new Intent(this, CaptureLowActivity.class);
				startActivityForResult(intent, 0);
				break;
			case R.id.RelativeLayout7: // 退出
				ConfirmDialog2 dialog = new ConfirmDialog2(this);
				dialog.setTitleText("退出登录");
				dialog.setMessage("客官~您当真要退出登录？");
				dialog.setPositiveText("当真");
				dialog.setNegativeText("不当真");
				dialog.setPositiveListener(new MoreLogoutListener(this, dialog));
				// 取消
				dialog.setNegativeListener(new MoreDialogCancelListenerFour(this, dialog));
				dialog.show();
				break;
			case R.id.RelativeLayout6: // 缓存
				try {
					// Cache counts as present if any one source is non-empty: an AD_INFO file, a
					// bitmap cache size above 0, any entry in the "hualala_clear" preferences, or
					// an existing app directory. If a check throws, hasCache keeps its previous
					// value, which is false on the first click.
					boolean isAdInfoExist = hasFileContaining("AD_INFO");
					int imageSize = CacheHelper.getBitmapCache(HualalaApp.getInstance()).getSize();
					SharedPreferences storeSettings = HualalaApp.getInstance().getSharedPreferences("hualala_clear", 0);
					String imageCacheFilePath = CacheHelper.getHualalaDir();
					File imageCacheFile = new File(imageCacheFilePath);
					if (isAdInfoExist || imageSize > 0 || storeSettings.getAll().size() > 0 || imageCacheFile.exists()) {
						hasCache = true;
					} else {
						hasCache = false;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (hasCache) {
					String message;
					// 清除缓存提示
					message = getString(R.string.more_activity_tip1);
					ConfirmDialog2 dialog2 = new ConfirmDialog2(this);
					dialog2.setTitleText("清除缓存");
					dialog2.setMessage(message);
					dialog2.setPositiveText("确定");
					dialog2.setNegativeText("取消");
					dialog2.setPositiveListener(new CacheClearListener(this, dialog2));
					dialog2.setNegativeListener(new MoreDialogCancelListenerFive(this, dialog2));
					dialog2.show();
				} else {
					ToastUtils.show("您没有可清理的缓存~");
				}
				break;
			case R.id.RelativeLayout3: // 反馈
				intent = new Intent();
				intent.setClass(this, FeedBackActivity.class);
				startActivity(intent);
				break;
			case R.id.RelativeLayoutOnOff: // 开关
				// The row flips the state. A tap on the "on" image forces off and a tap on the
				// "off" image forces on, so offImage and onImage are never both shown by these
				// cases.
				if (switchOn == true) { // 开转为关
					offImage.setVisibility(View.VISIBLE);
					onImage.setVisibility(View.GONE);
					switchOn = false;
				} else { // 关转为开
					offImage.setVisibility(View.GONE);
					onImage.setVisibility(View.VISIBLE);
					switchOn = true;
				}
				break;
			case R.id.ImageViewOn:
				offImage.setVisibility(View.VISIBLE);
				onImage.setVisibility(View.GONE);
				switchOn = false;
				break;
			case R.id.ImageViewOff:
				switchOn = true;
				offImage.setVisibility(View.GONE);
				onImage.setVisibility(View.VISIBLE);
				break;
			case R.id.RelativeLayout5: // 关于我们
				intent = new Intent();
				intent.setClass(this, AboutUsActivity.class);
				startActivity(intent);
				break;
			case R.id.RelativeLayout4: // 集团网址
				String url = "http://" + getString(R.string.group_url);
				Intent intent3 = new Intent();
				intent3.putExtra("webViewUrl", url);
				intent3.putExtra("webViewType", 1);
				intent3.setClass(this, WebViewActivity.class);
				startActivity(intent3);
				break;
			case R.id.RelativeLayoutAppvVrsion: // 新版本
				// The loading dialog is not dismissed here; the request reports back through
				// requestCallback.
				loadingView = new LoadingDialog(this, "新版本检测中，先吃两口~~", R.anim.loading);
				loadingView.show();
				CityApi cityApi = new CityApi(this);
				// Sends group id, local version, screen size and client type, plus the first page
				// of 20 results.
				RequestParams params = new RequestParams(1);
				params.put("property.groupID", this.getResources().getString(R.string.gruop_id));
				params.put("property.localVersionNo", this.getResources().getString(R.string.apk_version));
				params.put("property.clietScreenSize", screenSize);
				params.put("property.clientType", ParamKeys.clientTypeValue);
				params.put("pageNo", 1);
				params.put("pageSize", 20);
				cityApi.loadAlternate(params, requestCallback);
				break;
			case R.id.RelativeLayoutCall: // 电话
				intent = new Intent();
				intent.setClass(this, CustomerServiceActivity.class);
				startActivity(intent);
				break;
			default:
				break;

		}
	}

	/**
	 * 创建
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout must be set before any findViewById below.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more);
		initTitleBarOnly();
		// Must be assigned before clearCache runs, because clearCache removes the QR path values
		// through it.
		requestHelper = ActivityHelper.getInstance(this);
		logoutLayout = (RelativeLayout) findViewById(R.id.RelativeLayout7); // 退出按钮
		logoutLayout.setOnClickListener(this);
		// The logout row stays visible only when the login state is exactly the string "true".
		if (!AppSettings.getLoginState().equals("true")) {
			logoutLayout.setVisibility(View.GONE);
		}
		settingsRowTwo = (RelativeLayout) findViewById(R.id.RelativeLayout2);
		settingsRowTwo.setOnClickListener(this);
		feedbackLayout = (RelativeLayout) findViewById(R.id.RelativeLayout3); // 反馈
		feedbackLayout.setOnClickListener(this);
		callLayout = (RelativeLayout) findViewById(R.id.RelativeLayoutCall); // 客服电话
		callLayout.setOnClickListener(this);
		versionLayout = (RelativeLayout) findViewById(R.id.RelativeLayoutAppvVrsion); // 检查新版本
		versionLayout.setOnClickListener(this);
		groupUrlLayout = (RelativeLayout) findViewById(R.id.RelativeLayout4);
		groupUrlLayout.setOnClickListener(this);
		aboutLayout = (RelativeLayout) findViewById(R.id.RelativeLayout5);
		aboutLayout.setOnClickListener(this);
		clearCacheLayout = (RelativeLayout) findViewById(R.id.RelativeLayout6);
		clearCacheLayout.setOnClickListener(this);
		debugSettingLayout = (RelativeLayout) findViewById(R.id.RelativeLayoutDebugSetting);
		debugSettingLayout.setOnClickListener(this);
		qrCodeLayout = (RelativeLayout) findViewById(R.id.relativeLayoutTwoDimensionCode);
		qrCodeLayout.setOnClickListener(this);
		offImage = (ImageView) findViewById(R.id.ImageViewOff);
		onImage = (ImageView) findViewById(R.id.ImageViewOn);
		offImage.setOnClickListener(this);
		onImage.setOnClickListener(this);
		onOffLayout = (RelativeLayout) findViewById(R.id.RelativeLayoutOnOff);
		onOffLayout.setOnClickListener(this);
		findViewById(R.id.RelativeLayout7);
		versionText = (TextView) findViewById(R.id.TextViewAppVrsion);
		versionText.setText("当前版本 " + getString(R.string.apk_version));
		// Routes the title bar's back button into the same onClick as the rows.
		titleBar.getBackButton().setOnClickListener(this);
		// 测试环境下才显示二维码与调试设置
		if (ServerConfig.isTestEnvironment()) {
			qrCodeLayout.setVisibility(View.VISIBLE);
			debugSettingLayout.setVisibility(View.VISIBLE);
		} else {
			debugSettingLayout.setVisibility(View.GONE);
			qrCodeLayout.setVisibility(View.GONE);
		}
		// 屏幕尺寸
		screenSize = "1x2";
	}

	/**
	 * 返回方法
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Acts only on the key press. It starts MainActivity, steps any held webView back and
		// drops the reference, then returns true so the event counts as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			navigateToMain();
			if (webView != null) {
				webView.goBack();
				webView = null;
			}
			return true;
		}
		return false;
	}

	/**
	 * 恢复方法
	 */
	@Override
	protected void onResume() {
		// Resets this screen's title bar each time it comes to the foreground, before
		// super.onResume.
		titleBar.setTitle("更多");
		titleBar.setRightButtonVisible(false);
		titleBar.resetButtons();
		titleBar.refresh();
		super.onResume();
	}

	/**
	 * Field initializers run when the object is built, before onCreate, so this is set by the time
	 * the version row can be clicked.
	 */
	ResultListener requestCallback = new MoreResponseListener(this);

}
