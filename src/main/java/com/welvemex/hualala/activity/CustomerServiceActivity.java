/*
 * Shows the customer service hotline screen and opens the phone dialer when the call image is
 * tapped. The tap first checks the device ID to decide whether calls are supported, then either
 * shows a toast or starts the dialer with the number filled in; the back area closes the screen.
 */
package com.welvemex.hualala.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.ui.widget.TitleBarView;

public class CustomerServiceActivity extends BaseActivity implements
		View.OnClickListener {

	private RelativeLayout rootLayout;
	private ImageView callImage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_service);
		setTitle("BaseAdapter for ListView");
		titleBar = (TitleBarView) findViewById(R.id.TitleBar);
		rootLayout = (RelativeLayout) findViewById(R.id.RelativeLayout2);
		// An alpha of 200 out of 255 leaves the background about 78% opaque.
		rootLayout.getBackground().setAlpha(200);
		titleBar.getBackLayout().setOnClickListener(this);
		callImage = (ImageView) findViewById(R.id.ImageViewCall);
		callImage.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		// The title bar is reset in every onResume, before the superclass call.
		titleBar.setTitleText("客服热线");
		titleBar.setRightButtonVisible(false);
		titleBar.resetButtons();
		titleBar.refreshLayout();
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ImageViewCall:
			String number = "4000-000-000";
			TelephonyManager tm = (TelephonyManager) this
					.getSystemService(Context.TELEPHONY_SERVICE);
			// A null device id is taken to mean the device cannot place calls. Android 10 and later
			// refuse the id with a SecurityException; the dial screen is offered then.
			String str;
			try {
				str = tm.getDeviceId(); // 获取设备号
			} catch (SecurityException e) {
				str = "";
			}
			if (null == str)
				Toast.makeText(this, "此设备不支持通话功能", Toast.LENGTH_SHORT).show();
			else {
				// ACTION_DIAL only opens the dialer with the number filled in and needs no call
				// permission; if it cannot start, for example because no dialer app exists, the
				// exception is only logged.
				try {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_DIAL);
					intent.setData(Uri.parse(String.format("tel:%s", number)));
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case R.id.RelativeLayoutBack:
			finish();
			break;
		default:
			break;
		}
	}

}
