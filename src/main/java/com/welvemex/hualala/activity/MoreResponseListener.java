/*
 * Handles the version-check reply (request code 1) for the More screen. Both outcomes close the
 * loading view: a success chooses an update dialog or an up-to-date message from the first list
 * entry, and an error shows a network toast.
 */
package com.welvemex.hualala.activity;

import com.welvemex.hualala.bean.VersionUpdatesInfo;
import com.welvemex.hualala.network.ApiResult;
import com.welvemex.hualala.network.ResultListener;
import com.welvemex.hualala.util.ToastUtils;

import java.util.ArrayList;

final class MoreResponseListener implements ResultListener {
	final MoreActivity activity;

	MoreResponseListener(MoreActivity activity) {
		this.activity = activity;
	}

	public final void onSuccess(int reqCode, ApiResult apiResult) {
		VersionUpdatesInfo info;
		switch (reqCode) {
		case 1:
			if (activity.loadingView != null) {
				activity.loadingView.cancel();
			}
			ArrayList<VersionUpdatesInfo> updatesList = apiResult.getList();

			if (updatesList != null && updatesList.size() > 0) {
				info = updatesList.get(0);

				// Type 0 with force flag 1 shows dialog mode 0, and type 0 otherwise reports the
				// latest version. Type 1 shows dialog mode 1, while other types and a null or
				// empty list show nothing.
				if (info.getType() == 0) {
					if (info.getForceFlag() == 1) {
						MoreActivity.showUpdateDialog(activity, 0, info);
					} else {
						ToastUtils.showMessage("您已经是最新版本");
					}

				} else if (info.getType() == 1) {

					MoreActivity.showUpdateDialog(activity, 1, info);
				}

			}
			break;
		default:
			break;
		}
	}

	public final void onError(int reqCode, ApiResult apiResult) {
		switch (reqCode) {
		case 1:
			if (activity.loadingView != null) {
				activity.loadingView.cancel();
			}
			ToastUtils.showMessage("哎呦～网络连接有问题哦～");
			break;

		default:
			break;
		}
	}
}
