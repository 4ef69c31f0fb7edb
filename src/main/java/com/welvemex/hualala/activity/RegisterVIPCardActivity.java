/*
 * Shows a membership card face built from the CardPackageInfo passed in the intent, pre-fills
 * name, birthday and phone from the UserInfo singleton, and submits a VIP registration. onCreate
 * wires the views and listeners. The activity itself handles clicks, gender radio changes and name
 * focus, while separate listener objects, built with this activity, receive the picked date and
 * the request result; the static helpers showBirthday and showRetryDialog take the activity for
 * them to act on. The three from-flags read in onCreate decide whether the skip button shows and
 * whether leaving hands an OK result back to the caller.
 */
package com.welvemex.hualala.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvemex.hualala.app.HualalaApp;
import com.welvemex.hualala.bean.CardPackageInfo;
import com.welvemex.hualala.bean.UserInfo;
import com.welvemex.hualala.image.ImageLoader;
import com.welvemex.hualala.network.PayManager;
import com.welvemex.hualala.network.RequestParams;
import com.welvemex.hualala.network.ResultListener;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.ui.LoadingDialog;
import com.welvemex.hualala.ui.MessageDialog;
import com.welvemex.hualala.ui.widget.CardPackageImageView;
import com.welvemex.hualala.util.CommonUtils;
import com.welvemex.hualala.util.CalendarUtil;
import com.welvemex.hualala.util.MiscUtils;
import com.welvemex.hualala.util.ToastUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class RegisterVIPCardActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, RadioGroup.OnCheckedChangeListener
{

    private RelativeLayout cardLayout;
    /**
     * Assigned only inside showRetryDialog, where it points at the dialog's button, so that
     * button's clicks reach onClick under the btn_back case.
     */
    Button backButton;
    private UserInfo userInfo;
    private FrameLayout nameDeleteLayout;
    private FrameLayout birthdayDeleteLayout;
    private LinearLayout introduceLayout;
    private CardPackageImageView backgroundImage;
    private ImageView logoImage;
    private TextView groupNameView;
    private TextView phoneView;
    TextView birthdayView;
    private RadioGroup genderGroup;
    private Button okButton;

    // 从哪个界面跳入进来
    boolean fromBeforeView;
    /**
     * If any of the three flags is true, the skip button is shown, and leaving by back key or
     * title back button returns RESULT_OK with the result extra.
     */
    boolean fromShopMainQr;
    boolean fromShopMainQrCheck;
    
    /**
     * Required: onCreate dereferences it with no null check, so the launching intent must carry it
     * under the key CardPackageInfo.
     */
    CardPackageInfo cardPackageInfo;
    private final int cardType = 1;
    // 标识用户性別
    private String gender = "";
    private EditText nameEdit;
    
    // 用户生日datePickDialog
    Calendar calendar = Calendar.getInstance(Locale.CHINA);
    /**
     * Both callbacks are created once per instance and given this activity, so they can act on its
     * calendar, views and dialogs.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new VipCardDateSetListener(this);
    ResultListener requestCallback = new RegisterVipCardCallback(this);
    
    // 将选中的日期显示为生日
    static void showBirthday(RegisterVIPCardActivity activity)
    {
        // Reads the date held in calendar; the text is first formatted compactly and then rendered
        // with dots, and onClick strips the dots again before sending.
        Date time = activity.calendar.getTime();
        activity.birthdayView.setText(CalendarUtil.formatDateDots(CalendarUtil.formatDateCompact(time)));
    }
    
    // 显示不可取消的提示框，其按钮用于返回
    static void showRetryDialog(RegisterVIPCardActivity activity, String message)
    {
        // The dialog is not cancelable, so the back key does not close it; its button is routed to
        // onClick, whose btn_back case finishes the activity.
        MessageDialog dialog = new MessageDialog(activity, message);
        dialog.setCancelable(false);
        dialog.show();
        activity.backButton = (Button) dialog.findViewById(R.id.btn_back);
        activity.backButton.setText("返回重试");
        activity.backButton.setVisibility(View.VISIBLE);
        activity.backButton.setOnClickListener(activity);
    }
    
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        // Looks up the checked button and maps its label: 女士 becomes 0 and any other label 1,
        // which is the value sent as property.userSex.
        RadioButton radioButton = (RadioButton) findViewById(group.getCheckedRadioButtonId());
        gender = radioButton.getText().toString();
        gender = gender.equals("女士") ? "0" : "1";
    }
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_back:
                this.finish();
                break;
            case R.id.tv_birthday:
                
                // Opens the picker 24 years before the year calendar currently holds, with
                // calendar's month and day; if calendar holds year Y, the dialog starts at Y-24.
                DatePickerDialog dateDialog =
                    new DatePickerDialog(RegisterVIPCardActivity.this, dateSetListener, calendar.get(Calendar.YEAR) - 24,
                        calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                dateDialog.show();
                break;
            case R.id.btn_card_ok:
                // 用户注册
                if (nameEdit.getText().toString().trim().equals(""))
                {
                    // Checks run in the order name, gender, birthday, and the first empty one
                    // shows its toast and sends nothing.
                    ToastUtils.showToast("请填写姓名");
                } else if (gender.equals(""))
                {
                    ToastUtils.showToast("请选择性别");
                } else if (birthdayView.getText().toString().trim().equals(""))
                {
                    ToastUtils.showToast("请填写生日");
                } else
                {
                    // The loading dialog goes up before the request is sent, and the outcome is
                    // handed to requestCallback.
                    loadingView = new LoadingDialog(this);
                    loadingView.show();
                    PayManager payManager = new PayManager(this);
                    
                    RequestParams params = new RequestParams(1);
                    
                    params.put("property.shopID", cardPackageInfo.getShopId());
                    params.put("property.groupID", cardPackageInfo.getGroupId());
                    params.put("property.userMobile", phoneView.getText().toString());
                    params.put("property.userSex", gender);
                    // Dots are removed, so a birthday shown as 1990.05.01 is sent as 19900501.
                    params.put("property.userBirthday", birthdayView.getText().toString().replace(".", ""));
                    // Trimmed here just as in the empty check, so leading or trailing spaces are
                    // not sent.
                    params.put("property.userName", nameEdit.getText().toString().trim());
                    
                    payManager.registerVip(params, requestCallback);
                }
                break;
            case R.id.RelativeLayoutBack:
                // Same rule as onKeyDown: when launched from a flagged screen the caller gets
                // RESULT_OK with the result extra, otherwise the activity just closes.
                if (fromBeforeView || fromShopMainQr || fromShopMainQrCheck)
                {
                    Intent intent = new Intent();
                    intent.putExtra("result", "lueguo");
                    setResult(RESULT_OK, intent);
                    
                    this.finish();
                } else
                {
                    this.finish();
                }
                break;
            case R.id.RelativeLayoutNext:// 跳过
                // Skip returns RESULT_OK with the same result extra as the flagged back path,
                // whatever the flags are.
                Intent intent = new Intent();
                intent.putExtra("result", "lueguo");
                setResult(RESULT_OK, intent);
                this.finish();
                break;
            // The clear buttons only empty their text; calendar keeps its last picked date, so the
            // picker still opens from it.
            case R.id.frameLayoutNameDelect:
                nameEdit.setText("");
                break;
            case R.id.FrameLayoutBirthdayDelect:
                birthdayView.setText("");
                break;
            
            default:
                break;
        }
        
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_vipcard);
        // 根据卡包信息，初始化卡面
        Intent intent = getIntent();
        // getParcelableExtra returns null when the extra is absent, which would throw at the first
        // cardPackageInfo call below.
        cardPackageInfo = intent.getParcelableExtra("CardPackageInfo");
        fromBeforeView = intent.getBooleanExtra("beforeView", false);
        fromShopMainQr = intent.getBooleanExtra("beforeViewShopMainQr", false);
        
        fromShopMainQrCheck = intent.getBooleanExtra("beforeViewShopMainQr", false);
        
        initTitleBarBothButtons();    
        
        cardLayout = (RelativeLayout) findViewById(R.id.iv_card);
        cardLayout.setBackgroundResource(R.drawable.title_top_bg);
        backgroundImage = (CardPackageImageView) cardLayout.findViewById(R.id.iv_backgroundimage);
        logoImage = (ImageView) cardLayout.findViewById(R.id.iv_logoimage);
        groupNameView = (TextView) cardLayout.findViewById(R.id.tv_groupname);
        introduceLayout = (LinearLayout) findViewById(R.id.lin_card_introduce);
        genderGroup = (RadioGroup) findViewById(R.id.rg1);
        genderGroup.setOnCheckedChangeListener(this);
        nameDeleteLayout = (FrameLayout) findViewById(R.id.frameLayoutNameDelect);
        // Alpha 60 out of 255 leaves both clear buttons' backgrounds mostly transparent.
        nameDeleteLayout.getBackground().setAlpha(60);
        nameDeleteLayout.setOnClickListener(this);
        birthdayDeleteLayout = (FrameLayout) findViewById(R.id.FrameLayoutBirthdayDelect);
        birthdayDeleteLayout.getBackground().setAlpha(60);
        birthdayDeleteLayout.setOnClickListener(this);
        
        nameEdit = (EditText) findViewById(R.id.et_name);
        nameEdit.setOnFocusChangeListener(this);
        phoneView = (TextView) findViewById(R.id.tv_phone);
        birthdayView = (TextView) findViewById(R.id.tv_birthday);
        birthdayView.setOnClickListener(this);
        okButton = (Button) findViewById(R.id.btn_card_ok);
        okButton.setOnClickListener(this);
        
        // Fields start from the UserInfo singleton, so a stored birthday already passes the
        // non-blank check without opening the picker.
        nameEdit.setText(UserInfo.getInstance().getName());
        birthdayView.setText(UserInfo.getInstance().getBirthday());
        phoneView.setText(UserInfo.getInstance().getPhone());
        // Color.parseColor throws IllegalArgumentException if the card's color strings cannot be
        // parsed.
        backgroundImage.setBackgroundColor(Color.parseColor(cardPackageInfo.getBackgroundColor()));
        groupNameView.setTextColor(Color.parseColor(cardPackageInfo.getGroupNameColor()));
        groupNameView.setText(cardPackageInfo.getGroupName());
        if (!TextUtils.isEmpty(cardPackageInfo.getLogoUrl()))
        {
            // The card's logo path is appended to the image_url string resource to form the full
            // address.
            String logoUrl = HualalaApp.getInstance().getResources().getString(R.string.image_url) + cardPackageInfo.getLogoUrl();
            // logo 边长为屏幕宽度的 3/10
            int size = MiscUtils.getScreenWidth(HualalaApp.getInstance()) * 3 / 10;
            // With a 1080 px wide screen the integer math gives 1080*3/10 = 324 px per side;
            // whatever bitmap the loader returns is set on the view right away.
            Bitmap bm = ImageLoader.loadImage(logoUrl,size,size,false,0,new Handler(),logoImage,CommonUtils.getImageCacheDir());
            logoImage.setImageBitmap(bm);
        }
        if (cardPackageInfo.getIntroduce() != null && !cardPackageInfo.getIntroduce().equals(""))
        {
            // Entries are separated by semicolons and each adds an icon and a text line, so a;b
            // adds four views; String.split drops trailing empty strings, so a;b; also gives two
            // entries.
            introduceLayout.removeAllViews();
            String[] introductions = cardPackageInfo.getIntroduce().split(";");
            for (int i = 0; i < introductions.length; i++)
            {
                
                LinearLayout.LayoutParams layoutParams1 =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams1.setMargins(10, 20, 10, 0);
                ImageView imageView = new ImageView(this);
                imageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.options));
                imageView.setLayoutParams(layoutParams1);
                introduceLayout.addView(imageView);
                
                LinearLayout.LayoutParams layoutParams3 =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams3.setMargins(10, 15, 40, 0);
                TextView circleView = new TextView(this);
                circleView.setTextColor(getResources().getColor(R.color.dark_gray));
                circleView.setTextSize(12.0f);
                circleView.setText(introductions[i]);
                circleView.setLayoutParams(layoutParams3);
                introduceLayout.addView(circleView);
            }
            
        }
        
        // The skip button is shown for exactly the flagged entry points, the same ones for which
        // back returns RESULT_OK.
        if (fromBeforeView || fromShopMainQr || fromShopMainQrCheck)
        {
            titleBar.setRightVisible(true);
        } else
        {
            titleBar.setRightVisible(false);
        }
        titleBar.setTitle("成为会员");
        titleBar.setRightText("跳过");
        titleBar.apply();

        userInfo = UserInfo.getInstance();
    }
    
    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        switch (v.getId())
        {
            case R.id.et_name:
                // Gaining focus on the name field shows its clear button and hides the birthday
                // one; losing focus changes nothing.
                if (hasFocus)
                {
                    nameDeleteLayout.setVisibility(View.VISIBLE);
                    birthdayDeleteLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.et_birthday:
                if (hasFocus)
                {
                    nameDeleteLayout.setVisibility(View.GONE);
                    birthdayDeleteLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.et_nickname:
                if (hasFocus)
                {
                    nameDeleteLayout.setVisibility(View.GONE);
                    birthdayDeleteLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.et_email:
                if (hasFocus)
                {
                    nameDeleteLayout.setVisibility(View.GONE);
                    birthdayDeleteLayout.setVisibility(View.GONE);
                }
                break;
            
            default:
                break;
        }
        
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Acts only on the back key's down action, and every key returns false, so the event is
        // reported to the framework as not consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            
            if (fromBeforeView || fromShopMainQr || fromShopMainQrCheck)
            {
                Intent intent = new Intent();
                intent.putExtra("result", "lueguo");
                setResult(RESULT_OK, intent);
                
                finish();
            } else
            {
                finish();
            }
            
        }
        return false;
    }
}
