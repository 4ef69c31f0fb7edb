/*
 * Activity screen where the current user edits their avatar, nickname, name, gender, birthday and
 * email, then saves them to the server. onCreate finds the views, wires this class as click, focus
 * and radio listener, and fills the fields from the shared UserInfo through loadUserInfo; onResume
 * runs loadUserInfo again unless a new photo is waiting. A new avatar comes from the camera
 * (request 2, then crop request 3) or from the gallery (request 1). Each route writes the bitmap
 * to MyImage/TempUpLoadFile.jpg and sets photoPicked or cropPhotoPicked. The save button checks
 * fields in a fixed order, stops at the first failure, and otherwise sends everything through
 * UserApi.modifyAccountInfo to requestListener.
 */
package com.welvemex.hualala.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvemex.hualala.app.HualalaApp;
import com.welvemex.hualala.bean.UserInfo;
import com.welvemex.hualala.image.ImageLoader;
import com.welvemex.hualala.network.RequestParams;
import com.welvemex.hualala.network.ResultListener;
import com.welvemex.hualala.network.UserApi;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.ui.ConfirmDialog2;
import com.welvemex.hualala.ui.LoadingDialog;
import com.welvemex.hualala.util.CalendarUtil;
import com.welvemex.hualala.util.MiscUtils;
import com.welvemex.hualala.util.StorageUtil;
import com.welvemex.hualala.util.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * 修改个人信息
 */
public class PersoninfoActivity extends BaseActivity implements
		View.OnClickListener, View.OnFocusChangeListener, RadioGroup.OnCheckedChangeListener {
	/**
	 * takePhoto asks the camera to write userImage.jpg into this folder. onActivityResult builds
	 * the same MyImage path on its own, so both places must change together.
	 */
	private static final String IMAGE_DIR = Environment.getExternalStorageDirectory() + "/MyImage";
	
	private RelativeLayout changePasswordLayout;
	private RelativeLayout headLayout;
	private FrameLayout takePhotoLayout;
	private ImageView headImage;
	
	private TextView phoneView;
	private TextView emailStatusView;
	
	FrameLayout nickNameDeleteLayout;
	FrameLayout nameDeleteLayout;
	private FrameLayout birthdayDeleteLayout;
	FrameLayout emailDeleteLayout;
	
	EditText nickNameEdit;
	EditText nameEdit;
	TextView birthdayView;
	EditText emailEdit;
	
	private TextView emailTestingView;
	private TextView phoneTestingView;
	
	private RadioGroup genderGroup;

	/**
	 * Holds "1" (male), "0" (female) or "-1" (none chosen), as set by loadUserInfo and
	 * onCheckedChanged. Save sends it as record.userSex.
	 */
	String gender;
	private String birthday;
	private String phone;
	/**
	 * Stored email loaded by loadUserInfo. When it is empty the user has no registered email, so
	 * save sends the edited address as record.regEmail.
	 */
	String email;
	private String nickName;
	private String userName;
	
	private String phoneVerified;
	private String emailVerified;
	
	/**
	 * Written only by the email check in the save branch of onClick.
	 */
	private boolean emailValid = true;
	  
	/**
	 * Save reads getEmail and getUserId from this object, so it must be set before the save button
	 * can be used.
	 */
	UserInfo user;
	
	
	/**
	 * Encoded contents of TempUpLoadFile.jpg, set only during save when a photo is pending.
	 * modifyAvatar copies it into UserInfo.
	 */
	String photoImage;
	
	/**
     * 用户是否上传了图片
     */
    boolean photoPicked;

    /**
     * 用户是否选择照片裁剪
     */
    boolean cropPhotoPicked;
    
    LoadingDialog loadingDialog;
    /**
     * Starts at the current time; onCreate moves it 24 years back. The date picker is seeded from it.
     */
    Calendar calendar = Calendar.getInstance(Locale.CHINA);
	/**
	 * Passed to each DatePickerDialog opened from the birthday view.
	 */
	DatePickerDialog.OnDateSetListener dateSetListener = new BirthdayDateSetListener(this);
	
	/**
	 * Receives the outcome of the modifyAccountInfo request sent by save.
	 */
	ResultListener requestListener = new PersonInfoCallback(this);
	public Handler handler = new PersonInfoHandler(this);

	/* --- 用日历中选定的日期刷新生日显示 --- */
	void updateBirthdayText() {
		// CalendarUtil first turns the date into its compact form and then adds dots. Save strips
		// the dots and needs exactly 8 characters to remain.
		Date date = calendar.getTime();
		birthdayView.setText(CalendarUtil.formatDateDots(CalendarUtil.formatDateCompact(date)));
	}
    
	/**
	 * Copies the shared UserInfo into the views and into the phone, email, birthday and gender
	 * fields. Empty stored values leave the current view text as it is.
	 */
	private void loadUserInfo() {
		
		UserInfo userInfo = UserInfo.getInstance();
    	String headPic = userInfo.getPhotoImage();
    	
    	if ( !TextUtils.isEmpty(headPic) ) {
    		
    		String url_keyString = "http://img.photos.example/" + headPic;
    		String savePath =   	    		
    				StorageUtil.getRootPath() + "/HUALALA" + HualalaApp.getInstance().getResources().getString(R.string.gruop_id) + "/";

    		Handler handler = new Handler();
    		// The loader gets a 79x79 size, a placeholder drawable, a new main-thread Handler and
    		// the target view. Whatever bitmap it returns is shown at once.
    		Bitmap map = ImageLoader.loadImage( url_keyString , 79, 79, false, R.drawable.user_image, handler, headImage, savePath);
    		
   			headImage.setImageBitmap(map);
    	} else {
    		headImage.setImageResource(R.drawable.user_image);
    	}
 
		phoneVerified = userInfo.getPhoneVerified();
		// "1" marks a verified value. The badges are only made visible here; only the email badge
		// is hidden, and only when there is no email.
		if (!TextUtils.isEmpty(phoneVerified) && phoneVerified.equals("1")) {
			phoneTestingView.setVisibility(View.VISIBLE);
		}

		emailVerified = userInfo.getEmailVerified();
		if (!TextUtils.isEmpty(emailVerified) && emailVerified.equals("1")) {
			emailTestingView.setVisibility(View.VISIBLE);
		}

		email = userInfo.getEmail();
		// A registered email is shown read-only, and the edit field and its clear button are
		// hidden. Otherwise the edit field is shown and the save step must collect an address.
		if (!TextUtils.isEmpty(email)) {
			emailStatusView.setText(email);
			emailStatusView.setVisibility(View.VISIBLE);
			emailEdit.setVisibility(View.GONE);
			emailDeleteLayout.setVisibility(View.GONE);
		} else {
			emailStatusView.setVisibility(View.GONE);
			emailEdit.setVisibility(View.VISIBLE);
			emailTestingView.setVisibility(View.GONE);
		}
		
		phone = userInfo.getPhone();
		if (!TextUtils.isEmpty(phone)) {
			phoneView.setText(phone);
		}

		nickName = userInfo.getNickName();
		if (!TextUtils.isEmpty(nickName)) {
			nickNameEdit.setText(nickName);
		}

		userName = userInfo.getUserName();
		if (!TextUtils.isEmpty(userName)) {
			nameEdit.setText(userName);
		}
		
		birthday = userInfo.getBirthday();
		if (!TextUtils.isEmpty(birthday)) {
			birthdayView.setText(CalendarUtil.formatDateDots(birthday));
		}
		
		gender = userInfo.getUserSex();
		// Any other value, such as "-1", leaves both buttons unchecked.
		if (gender != null && gender.equals("1")) {
			RadioButton maleButton = (RadioButton) findViewById(R.id.rb1);
			maleButton.setChecked(true);
		} else if (gender != null && gender.equals("0")) {
			RadioButton femaleButton = (RadioButton) findViewById(R.id.rb2);
			femaleButton.setChecked(true);
		}
	}
	
	private void showPhotoChooser() {
		
		// The first button means take a photo and the second means choose one. Both listeners
		// receive the activity and the dialog.
		ConfirmDialog2 dialog = new ConfirmDialog2(this);
		dialog.setTitleText("选择个人资料照片");
		dialog.hideMessage();
		dialog.hideDivider();
		dialog.setOkText("拍照");
		dialog.setCancelText("选择照片");

		dialog.setOkListener(new FirstOptionClickListener(this, dialog));
		dialog.setCancelListener(new SecondOptionClickListener(this, dialog));
		dialog.show();
	}
	
	/* --- 保存成功后把新头像记到当前用户 --- */
	final void modifyAvatar() {
		UserInfo.getInstance().setAvatar(photoImage);
	}

	/* --- 头像已发出，下次保存不再重发 --- */
	final void resetModifyState() {
		// Clearing both flags stops the next save from re-sending the photo, and lets onResume
		// reload from UserInfo again.
		photoPicked = false;
		cropPhotoPicked = false;
	}

	final void close() {
		
		/*--- 点击后退按钮隐藏输入法 ---*/
		hideKeyboard();
		// The keyboard is hidden before finish so it does not stay on screen after the activity
		// closes.
		finish();
	}

	
	/*--- 使用相机拍照上传图片 ---*/
	public final void takePhoto() {
		
		/* --- 判断存储卡是否可以用，可用进行存储 --- */
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

			/* --- 用来作为缓存的目录 --- */
			File PHOTO_DIR = new File(IMAGE_DIR);
			// The folder must exist before the camera is asked to write into it.
			try {
				if (!PHOTO_DIR.exists()) {
					PHOTO_DIR.mkdirs();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			/* --- 打开手机中的相机 --- */
			Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// EXTRA_OUTPUT makes the camera write the full image to the file. Request code 2 sends
			// the result to the crop step in onActivityResult.
			intent1.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
					IMAGE_DIR, "userImage.jpg")));
			startActivityForResult(intent1, 2);
		} else {
			ToastUtils.showToast("请插入SD卡");
		}

	}
	
	/**
     * 选择本地照片作
     */
	public final void pickPhoto() {
		/* --- 判断存储卡是否可以用，可用进行存储 --- */
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

			/* --- 用来作为缓存的目录 --- */
			File PHOTO_DIR = new File(IMAGE_DIR);
			try {
				if (!PHOTO_DIR.exists()) {
					PHOTO_DIR.mkdirs();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			/* --- 打开本地相册 --- */
			try {
				// The crop extras ask the picker for a 1:1 crop scaled to 80x80, returned as a
				// bitmap in the "data" extra. Request code 1 routes the result.
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
				intent.setType("image/*");
				intent.putExtra("crop", "true");
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("outputX", 80);
				intent.putExtra("outputY", 80);
				intent.putExtra("return-data", true);
				startActivityForResult(intent, 1);
			} catch (Exception e) {
				// If the picker cannot be started, a toast is shown instead of crashing.
				ToastUtils.showToast("错误");
			}

		} else {
			ToastUtils.showToast("请插入SD卡");
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, so both photo flags keep their earlier values.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 1 :
					/*--- 选择本地图片后不裁剪时 ---*/
					Bundle extras = data.getExtras();
					if (extras != null ) {
						// The returned bitmap is saved as JPEG at quality 100 to the shared temp
						// file that save later encodes.
						Bitmap thePic = (Bitmap) extras.get("data");
						FileOutputStream fileOutputStream = null;
						try {
							String path = Environment.getExternalStorageDirectory()
									.getPath() + File.separator + "MyImage/TempUpLoadFile.jpg";
							Log.d("UploadImgPath", path);
							fileOutputStream = new FileOutputStream(path);
						} catch (FileNotFoundException ex) {
							ex.printStackTrace();
						}
						if (fileOutputStream != null && thePic != null) {
							thePic.compress(Bitmap.CompressFormat.JPEG, 100,
									fileOutputStream);
						} else {
							ToastUtils.showToast("获取失败，请重新选择图片");
						}
						
						// The stream is closed before the flag is set, so the file is complete
						// when save reads it. photoPicked becomes true only if the stream opened
						// and a bitmap came back.
						MiscUtils.closeQuietly(fileOutputStream);
						if (fileOutputStream != null && thePic != null) {
							photoPicked = true;
						}
						headImage.setImageBitmap(thePic);
					} else {
						
						ToastUtils.showToast("获取失败，请重新选择图片");
					}
					break;
				case 2 :
					/* --- 使用相机拍照后，启动裁剪程序 --- */
					String fileName = Environment.getExternalStorageDirectory()
							+ "/MyImage/userImage.jpg";
					Uri uri2 = Uri.fromFile(new File(fileName));
					Intent intent2 = new Intent("com.android.camera.action.CROP");
					intent2.setDataAndType(uri2, "image/*");
					intent2.putExtra("crop", "true");
					intent2.putExtra("aspectX", 1);
					intent2.putExtra("aspectY", 1);
					intent2.putExtra("outputX", 64);
					intent2.putExtra("outputY", 64);
					intent2.putExtra("return-data", true);
					startActivityForResult(intent2, 3);
					break;
				case 3 :
					/* --- 裁剪后显示图片 --- */
					Bundle extras2 = data.getExtras();
					if (extras2 != null) {
						// Works like request 1 but sets cropPhotoPicked, and shows no toast when
						// the bitmap or file is missing.
						Bitmap thePic = (Bitmap) extras2.getParcelable("data");
						FileOutputStream fileOutputStream = null;
						try {
							String path = Environment.getExternalStorageDirectory()
									.getPath() + File.separator + "MyImage/TempUpLoadFile.jpg";
							Log.d("UploadImgPath", path);
							fileOutputStream = new FileOutputStream(path);
						} catch (FileNotFoundException ex) {
							ex.printStackTrace();
						}
						if (fileOutputStream != null && thePic != null) {
							thePic.compress(Bitmap.CompressFormat.JPEG, 100,
									fileOutputStream);
						}
						MiscUtils.closeQuietly(fileOutputStream);
						if (fileOutputStream != null && thePic != null) {
							cropPhotoPicked = true;
						}
						headImage.setImageBitmap(thePic);
					}
					break;
			}
		}
	}
	

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		// Maps the checked button's label to a code. A label equal to the tip5 string gives "0";
		// any other checked button gives "1".
		RadioButton rb = (RadioButton) findViewById(group
				.getCheckedRadioButtonId());
		gender = rb.getText().toString();
		if (gender.equals(getString(R.string.order_confirmation_user_activity_tip5))) {
			gender = "0";
		} else {
			gender = "1";
		}
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.RelativeLayoutBack:
			/* --- 点击后退 --- */
				close();
			break;
		case R.id.RelativeLayoutChangePassword:
			Intent intent = new Intent();
			// ChangePasswordActivity receives the user as the Parcelable "User" extra, falling
			// back to the shared UserInfo.
			if (user != null)
				intent.putExtra("User", (Parcelable) user);
			else
				intent.putExtra("User", (Parcelable) UserInfo.getInstance());
			intent.setClass(PersoninfoActivity.this, ChangePasswordActivity.class);
			startActivity(intent);
			break;
		case R.id.FrameLayoutNickNameDelect:
			// Each clear button empties its field and hides itself.
			nickNameEdit.setText("");
			nickNameDeleteLayout.setVisibility(View.GONE);
			break;
		case R.id.FrameLayoutNameDelect:
			nameEdit.setText("");
			nameDeleteLayout.setVisibility(View.GONE);
			break;
		case R.id.FrameLayoutBirthdayDelect:
			birthdayView.setText("");
			birthdayDeleteLayout.setVisibility(View.GONE);
			break;
		case R.id.FrameLayoutEmailDelect:
			emailEdit.setText("");
			emailDeleteLayout.setVisibility(View.GONE);
			break;
		case R.id.FrameLayoutTakePhoto:
			showPhotoChooser();
			break;
		case R.id.RelativeLayoutHeadStroke:
			showPhotoChooser();
			break;
		case R.id.et_birthday:
			// The picker opens at the date held in calendar.
			new DatePickerDialog(this, dateSetListener, calendar
					.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH)).show();
			break;
		case R.id.RelativeLayoutNext:
			// Checks run in order: nickname, name, gender, birthday, email. Once flag turns false
			// the later checks are skipped, so only the first problem is shown as a toast.
			boolean flag = true;
			int len = nickNameEdit.getText().length();
			if (len == 0) {
				ToastUtils.showToast(getString(R.string.personinfo_activity_tip1));
				flag = false;
			} else if (len > 20 || len < 2) {
				ToastUtils.showToast(getString(R.string.personinfo_activity_tip4));
				flag = false; 
			}
			if (flag) {
				len = nameEdit.getText().length();
				if (len == 0) {
					ToastUtils.showToast(getString(R.string.order_confirmation_user_activity_tip1));
					flag = false;
				} else if (len > 20 || len <= 0) {
					ToastUtils.showToast(getString(R.string.order_confirmation_user_activity_tip2));
					flag = false;
				}
			}
			if (flag) {
				// "-1" marks a user with no gender chosen; onCreate likewise checks neither radio
				// button for it. The check and the upload read the gender field, which loadUserInfo
				// sets from user and onCheckedChanged from the chosen button.
				if ("-1".equals(gender)) {
					ToastUtils.showToast(getString(R.string.order_confirmation_user_activity_tip8));
					flag = false;
				} 
			}
			if (flag) {
				// Dots are removed and exactly 8 characters must remain. For example, "1990.01.05"
				// becomes "19900105" (8) and passes, while "1990.1.5" becomes 6 characters and
				// fails.
				len = birthdayView.getText().toString().replace(".", "").length();
				if (len == 0) {
					ToastUtils.showToast(getString(R.string.order_confirmation_user_activity_tip9));
					flag = false;
				} else if (len != 8) {
					ToastUtils.showToast(getString(R.string.order_confirmation_user_activity_tip10));
					flag = false;
				}
			}
			if (flag) {
				if (user.getEmail().equals("")) {
					len = emailEdit.getText().length();
					String emailAdd = emailEdit.getText().toString();
					if (len == 0) {
						ToastUtils
								.showToast(getString(R.string.order_confirmation_user_activity_tip11));
						flag = false;
					} else if (emailAdd != null && !emailAdd.equals("")) {
						Pattern pattern = Pattern
								.compile("^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");
						Matcher matcher = pattern.matcher(emailAdd);
						emailValid = matcher.matches();
						if (!emailValid) {
							ToastUtils
									.showToast(getString(R.string.order_confirmation_user_activity_tip12));
							flag = false;
						}
					}
				}
			}
			if (flag) {
				
				// The loading dialog is shown before the request starts.
				loadingView = new LoadingDialog(PersoninfoActivity.this, "信息保存中，客官请稍候...",
						R.anim.loading);
				loadingView.show();
				
                UserApi userApi = new UserApi(this);
    			RequestParams params = new RequestParams(1);
    			
    			// The photo is sent only after a pick or crop succeeded. It is read from the same
    			// temp file that onActivityResult wrote.
    			if (cropPhotoPicked || photoPicked) {
    				String path = Environment
    						.getExternalStorageDirectory().getPath()
    						+ File.separator
    						+ "MyImage/TempUpLoadFile.jpg";
    				Log.d("UploadImgPath", path);
    				photoImage = MiscUtils.encodeFile(path);
    				params.put("record.photoImage", photoImage);
    			}
    			// Uses the email field from loadUserInfo, not user, to decide whether to send the
    			// new address.
    			if (TextUtils.isEmpty(email)) {
    				params.put("record.regEmail", emailEdit.getText()
    						.toString());
    			}
    			// The birthday is sent without dots, as the 8 characters checked above.
    			params.put("record.birthday", birthdayView.getText()
    					.toString().replace(".", ""));
    			params.put("record.userID", user.getUserId());
    			params.put("record.userSex", gender);
    			params.put("record.userName", nameEdit.getText()
    					.toString());
    			params.put("record.nickName", nickNameEdit.getText()
    					.toString());
    			// Fixed paging values go with every save.
    			params.put("pageNo", 1);
    			params.put("pageSize", 20);
    			userApi.modifyAccountInfo(params, requestListener);
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_info);
		// Moves the picker's starting date 24 years back from today.
		calendar.add(Calendar.YEAR, -24);
		// This value is replaced further down by UserInfo.getInstance(), so later code uses the
		// shared instance.
		user = (UserInfo) getIntent()
				.getParcelableExtra("User");
		initTitleBarBothButtons();
		
		nickNameDeleteLayout = (FrameLayout)findViewById(R.id.FrameLayoutNickNameDelect);
		// The clear buttons' backgrounds get alpha 60 out of 255.
		nickNameDeleteLayout.getBackground().setAlpha(60);
		nickNameDeleteLayout.setOnClickListener(this);
		
		nameDeleteLayout = (FrameLayout)findViewById(R.id.FrameLayoutNameDelect);
		nameDeleteLayout.getBackground().setAlpha(60);
		nameDeleteLayout.setOnClickListener(this);
		
		birthdayDeleteLayout = (FrameLayout)findViewById(R.id.FrameLayoutBirthdayDelect);
		birthdayDeleteLayout.getBackground().setAlpha(60);
		birthdayDeleteLayout.setOnClickListener(this);
		
		emailDeleteLayout = (FrameLayout)findViewById(R.id.FrameLayoutEmailDelect);
		emailDeleteLayout.getBackground().setAlpha(60);
		emailDeleteLayout.setOnClickListener(this);
		
		nickNameEdit = (EditText) findViewById(R.id.et_nickname);
		// Each edit field has its own watcher for its clear button, plus this class as focus
		// listener.
		nickNameEdit.addTextChangedListener(new FirstFieldClearWatcher(this));
		nickNameEdit.setOnFocusChangeListener(this);
		
		nameEdit = (EditText) findViewById(R.id.et_name);
		nameEdit.addTextChangedListener(new SecondFieldClearWatcher(this));
		nameEdit.setOnFocusChangeListener(this);
		
		birthdayView = (TextView)findViewById(R.id.et_birthday);
		birthdayView.setOnClickListener(this);
		birthdayView.setOnFocusChangeListener(this);
		
		emailEdit = (EditText) findViewById(R.id.et_email);
		emailEdit.addTextChangedListener(new ThirdFieldClearWatcher(this));
		emailEdit.setOnFocusChangeListener(this);
		
		genderGroup = (RadioGroup) findViewById(R.id.rg1);
		genderGroup.setOnCheckedChangeListener(this);
		user = UserInfo.getInstance();
		if (user.getNickName() != null) {
			nickNameEdit.setText(user.getNickName());
		}
		if (user.getUserName() != null) {
			nameEdit.setText(user.getUserName());
		}
		// "-1" leaves both buttons unchecked. Otherwise the value is parsed as an int: 1 checks
		// rb1 and any other number checks rb2. Checking a button also runs onCheckedChanged, and
		// loadUserInfo later sets gender again from UserInfo.
		if (!user.getUserSex().equals("-1")) {
			if (Integer.parseInt(user.getUserSex()) == 1) {
				((RadioButton) findViewById(R.id.rb1)).setChecked(true);
			} else {
				((RadioButton) findViewById(R.id.rb2)).setChecked(true);
			}
		}
		phoneView = (TextView) findViewById(R.id.TextPhone);
		phoneTestingView = (TextView) findViewById(R.id.TextPhoneTesting);
		emailStatusView = (TextView) findViewById(R.id.TextEmail);
		emailTestingView = (TextView) findViewById(R.id.TextMailTesting);
		changePasswordLayout = (RelativeLayout) findViewById(R.id.RelativeLayoutChangePassword);
		changePasswordLayout.setOnClickListener(this);
		headLayout = (RelativeLayout) findViewById(R.id.RelativeLayoutHeadStroke);
		headLayout.setOnClickListener(this);
		takePhotoLayout = (FrameLayout) findViewById(R.id.FrameLayoutTakePhoto);
		takePhotoLayout.setOnClickListener(this);
		headImage = (ImageView) findViewById(R.id.header);
		
		// Called last because it touches views that are looked up above.
		loadUserInfo();
	}


	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.et_name:
			if (hasFocus) {
				nickNameDeleteLayout.setVisibility(View.GONE);
				nameDeleteLayout.setVisibility(View.VISIBLE);
				birthdayDeleteLayout.setVisibility(View.GONE);
				emailDeleteLayout.setVisibility(View.GONE);
			}
			break;
		case R.id.et_nickname:
			if (hasFocus) {
				nickNameDeleteLayout.setVisibility(View.VISIBLE);
				nameDeleteLayout.setVisibility(View.GONE);
				birthdayDeleteLayout.setVisibility(View.GONE);
				emailDeleteLayout.setVisibility(View.GONE);
			}
			break;
		case R.id.et_birthday:
			if (hasFocus) {
				nickNameDeleteLayout.setVisibility(View.GONE);
				nameDeleteLayout.setVisibility(View.GONE);
				birthdayDeleteLayout.setVisibility(View.VISIBLE);
				emailDeleteLayout.setVisibility(View.GONE);
			}
			break;
		case R.id.et_email:
			if (hasFocus) {
				nickNameDeleteLayout.setVisibility(View.GONE);
				nameDeleteLayout.setVisibility(View.GONE);
				birthdayDeleteLayout.setVisibility(View.GONE);
				emailDeleteLayout.setVisibility(View.VISIBLE);
			}
			break;
		}
 
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back press closes the screen. The method returns false for every key, back included.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			close();
		}
		return false;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		// The title and save button are set on every resume.
		titleBar.setTitle("编辑个人信息");
		titleBar.setRightButtonText("保存");
		titleBar.showRightButton();
		// A pending photo skips the reload, so the picked image stays in headImage and is not
		// replaced by the stored avatar. Returning from the picker runs onActivityResult before
		// onResume.
		if (cropPhotoPicked || photoPicked) {
			/* --- 选择本地照片 --- */
		} else {
			loadUserInfo();
		}
		// All clear buttons start hidden on each resume until a field gains focus.
		nickNameDeleteLayout.setVisibility(View.GONE);
		nameDeleteLayout.setVisibility(View.GONE);
		birthdayDeleteLayout.setVisibility(View.GONE);
		emailDeleteLayout.setVisibility(View.GONE);
	}
	 
}
