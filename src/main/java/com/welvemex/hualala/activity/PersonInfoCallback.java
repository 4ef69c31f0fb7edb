/*
 * Handles the reply to PersoninfoActivity's profile-update request, action 1. On code "000" it
 * copies the edited form values into the activity's user and saves it through UserInfo. It then
 * shows a success dialog and starts a one-second timer. That timer's PersonInfoDelayTask posts
 * message 2 to the activity's handler, which closes the dialog and the screen. Any other code, or
 * a request error, only hides the loading view and shows a toast.
 */
package com.welvemex.hualala.activity;

import android.text.TextUtils;

import com.welvemex.hualala.bean.UserInfo;
import com.welvemex.hualala.network.ApiResult;
import com.welvemex.hualala.network.ResultListener;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.ui.LoadingDialog;
import com.welvemex.hualala.util.ToastUtils;

final class PersonInfoCallback implements ResultListener {

    final PersoninfoActivity activity;

    PersonInfoCallback(PersoninfoActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onSuccess(int actionId, ApiResult data) {
		switch(actionId)
		{
		case 1:
	        if (activity.loadingView != null) {
	            activity.loadingView.cancel();
	        }
			// Success is recognized only by the literal code "000". Every other code counts as a
			// failure, and no user fields are changed.
			if(data.getCode().equals("000"))
			{
				activity.user.setNickName(activity.nickNameEdit.getText().toString());
				activity.user.setName(activity.nameEdit.getText().toString());
				// Dots are stripped from the displayed birthday, so "1990.01.02" is stored as
				// "19900102".
				activity.user.setBirthday(activity.birthdayView.getText().toString().replace(".", ""));
				activity.user.setGender(activity.gender);
				// The avatar is set and modifyAvatar runs only when a photo was picked or cropped.
				// resetModifyState then clears that state after it is used.
				if(activity.cropPhotoPicked||activity.photoPicked){
					activity.user.setAvatar(activity.photoImage);
					activity.modifyAvatar();
					activity.resetModifyState();
				}						
				// The email is taken from the edit box only when the activity's email field is
				// empty.
				if(TextUtils.isEmpty(activity.email)){
				    activity.user.setEmail(activity.emailEdit.getText().toString());
				}
				UserInfo.save(activity.user);
				
		        activity.loadingDialog = new LoadingDialog(activity, "修改成功", R.anim.success);
		        activity.loadingDialog.show();
		        // The timer runs PersonInfoDelayTask on its own thread after 1000 ms. The task
		        // only posts a message, which leaves the UI work to the handler.
		        java.util.Timer mTimer = new java.util.Timer();
		        mTimer.schedule(new PersonInfoDelayTask(this), 1000);
				
			}
			else
			{
                ToastUtils.show("修改用户信息失败");
			}
			break;
			
		default:
			break;
		}
	}

    @Override
    public final void onError(int actionId, ApiResult data) {
        switch (actionId) {
            case 1:
                if (activity.loadingView != null) {
                    activity.loadingView.cancel();
                }
                ToastUtils.show("哎呦～网络连接有问题哦～");
                break;

            default:
                break;
        }
    }
}
