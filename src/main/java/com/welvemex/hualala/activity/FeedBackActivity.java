/*
 * Sends the user's feedback text and mail address to the server. onCreate gets the two edit fields
 * and their clear buttons from FeedbackHolder, hides both clear buttons and attaches a text
 * watcher to each field. The title bar's next button calls submit. submit rejects empty content,
 * shows a loading dialog and passes a request-code-1 RequestParams to CityApi.loadFallback.
 * FeedBackRequestListener handles the answer and holds this activity.
 */
package com.welvemex.hualala.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.welvemex.hualala.network.CityApi;
import com.welvemex.hualala.network.RequestParams;
import com.welvemex.hualala.order.FeedbackHolder;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.ui.LoadingDialog;
import com.welvemex.hualala.util.ToastUtils;

/**
 * 意见反馈
 * <p>
 * 反馈内容与邮箱提交为 sys_FeedBack (请求码 1)，结果交给 FeedBackRequestListener；
 * 成功后由 FeedBackFinishTask/FeedBackHandler 关闭本页。
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
	public Handler handler = new FeedBackHandler(this);

	LoadingDialog loadingDialog; // 反馈成功提示
	View clearView; // 内容清除按钮
	View mailClearView; // 邮箱清除按钮
	private FeedbackHolder views;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		initTitleBar();
		views = new FeedbackHolder(this);
		clearView = views.clearContentLayout;
		mailClearView = views.clearMailLayout;
		// Both clear buttons start hidden; nothing in this class shows them again, so that is left
		// to the watchers added below.
		clearView.setVisibility(View.GONE);
		mailClearView.setVisibility(View.GONE);
		clearView.setOnClickListener(this);
		mailClearView.setOnClickListener(this);
		// Each field gets its own watcher class, and each watcher is given this activity rather
		// than the single field it watches.
		views.feedbackContentEdit.addTextChangedListener(new FeedBackTextWatcher(this));
		views.feedbackMailEdit.addTextChangedListener(new FeedBackTextWatcher2(this));
	}

	@Override
	protected void onResume() {
		titleBar.setTitle("意见反馈");
		titleBar.setNextText("提交");
		titleBar.refresh();
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.RelativeLayoutBack:
				finish();
				break;
			case R.id.RelativeLayoutNext: // 提交
				submit();
				break;
			case R.id.FrameLayoutClearContent:
				// Clearing sets the text to an empty string, so the watcher of that field is
				// notified like any other edit.
				views.feedbackContentEdit.setText("");
				break;
			case R.id.FrameLayoutClearMail:
				views.feedbackMailEdit.setText("");
				break;
			default:
				break;
		}
	}

	/**
	 * 提交反馈
	 */
	private void submit() {
		// Both values are trimmed, so input made only of spaces counts as empty content.
		String content = views.feedbackContentEdit.getText().toString().trim();
		String mail = views.feedbackMailEdit.getText().toString().trim();
		// Only the content is required; the mail is sent as typed after trimming, even when it is
		// empty.
		if (TextUtils.isEmpty(content)) {
			ToastUtils.showToast("请填写反馈内容");
			return;
		}
		hideKeyboard();
		// The dialog goes into loadingView, inherited from BaseActivity, not into this class's
		// loadingDialog field.
		loadingView = new LoadingDialog(this, "正在提交，请稍候~~", R.anim.loading);
		loadingView.show();
		RequestParams params = new RequestParams(1);
		// The group ID and client version come from string resources, so every feedback from one
		// build carries the same two values.
		params.put("property.groupID", getResources().getString(R.string.gruop_id));
		params.put("property.content", content);
		params.put("property.email", mail);
		params.put("property.clientVersion", getResources().getString(R.string.apk_version));
		CityApi.loadFallback(params, new FeedBackRequestListener(this));
	}
}
