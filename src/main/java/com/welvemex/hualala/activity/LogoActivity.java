/*
 * Splash screen that stretches the logo to the full screen and, one second after each resume,
 * schedules a Timer task that depends on whether AppSettings marks the newcomer guide as passed.
 * navigateNext and openGuide start ToolBarActivity or FreshManActivity and finish this screen.
 * onPause cancels the timer and drops pending handler messages, so nothing scheduled fires while
 * the screen is away.
 */
package com.welvemex.hualala.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvemex.hualala.config.AppSettings;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.util.MiscUtils;

import java.util.Timer;

public class LogoActivity extends BaseActivity{
	private TextView logoTextView;
	private ImageView logoImage;
	private final int initialValue = 0x1;
	private Timer timer;
    public Handler handler = new LogoHandler(this);

    /**
     * 进入首页(标签页)并关闭启动页
     */
    static void navigateNext(LogoActivity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, ToolBarActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
    
    /** 首次启动: 进入新手引导页并关闭启动页 */
    static void openGuide(LogoActivity activity) {
        activity.startActivity(new Intent(activity, FreshManActivity.class));
        activity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logo);
        
        logoTextView = (TextView) findViewById(R.id.TextViewLogo);
        logoImage = (ImageView) findViewById(R.id.logogb);
        
        // The image's layout size is set to the full screen width and height before the logo
        // background is applied.
        logoImage.getLayoutParams().width = MiscUtils.getScreenWidth(this);
        logoImage.getLayoutParams().height = MiscUtils.getScreenHeight(this);
        logoImage.setBackgroundResource(R.drawable.logo);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Each resume creates a new Timer whose task runs on the Timer's own thread after 1000 ms.
        if(AppSettings.isFreshmanPassed())
        {	
        	 timer = new Timer();
        	 timer.schedule(new LogoDelayTask(this), 1000);
        }
        else
        {
        	timer = new Timer();
        	timer.schedule(new LogoFallbackTask(this), 1000);
        }
    }    

    @Override
    public void onPause() {
        super.onPause();
        // The timer is cancelled and nulled because onResume creates a new one each time.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Passing null removes every pending callback and message from the handler.
        handler.removeCallbacksAndMessages(null);
    }
}
