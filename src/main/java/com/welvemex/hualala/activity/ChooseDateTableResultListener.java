/*
 * Handles network callbacks for ChooseDateTableActivity by switching on the task id and writing
 * each result straight into the activity's fields. Task 5 delivers shop info and builds the time
 * slots, task 3 applies promotion data, and task 4 may replace the order. Tasks 1 and 2 carry a
 * flag and may open ChooseMenuActivityV2new with the order, then finish this screen. Both
 * callbacks dismiss the single activity.loadingView, whichever request ends.
 */
package com.welvemex.hualala.activity;

import android.content.Intent;
import android.os.Bundle;

import com.welvemex.hualala.bean.OrderInfo;
import com.welvemex.hualala.bean.TimeRule;
import com.welvemex.hualala.bean.UserOrder;
import com.welvemex.hualala.json.DataSet;
import com.welvemex.hualala.json.Record;
import com.welvemex.hualala.network.ApiResult;
import com.welvemex.hualala.network.ResultListener;
import com.welvemex.hualala.util.NumberUtils;
import com.welvemex.hualala.util.ToastUtils;

import java.util.ArrayList;
import java.util.Map;

final class ChooseDateTableResultListener implements ResultListener {
	ChooseDateTableResultListener(ChooseDateTableActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onError(int taskId, ApiResult result) {
		// Errors only cancel the loading view and leave the field set, unlike the success paths
		// below, which also null it.
		if (activity.loadingView != null)
			activity.loadingView.cancel();

		switch (taskId) {
		case 5:
			ToastUtils.show(result.getErrorMessage());
			break;
		case 1:
			// Task 1 shows the detail text in place of the generic error message when the server
			// sent one.
			if (result.getDetail() != null)
				ToastUtils.show(result.getDetail());
			else
				ToastUtils.show(result.getErrorMessage());
			break;
		case 2:
			ToastUtils.show(result.getErrorMessage());
			break;
		case 3:
			ToastUtils.show(result.getErrorMessage());
			break;
		case 4:
			// Task 4 is the only one that shows the activity's load-failure tip as well as the
			// toast.
			activity.showLoadFailTip();
			ToastUtils.show(result.getErrorMessage());
			break;
		default:
			break;
		}
	}

	@Override
	public final void onSuccess(int taskId, ApiResult result) {
		switch (taskId) {
		case 5:
			if (activity.loadingView != null) {
				// The finally block clears the field even if cancel throws, so later callbacks
				// skip the cancel.
				try {
					activity.loadingView.cancel();
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					activity.loadingView = null;
				}
			}
			OrderInfo orderInfo = (OrderInfo) result.getObject();
			
			activity.shopInfo = orderInfo.getShopInfo();
			// The shop id and info go onto the order before the time rules for activity.shopId are
			// loaded; the slots are then built and the order view redrawn.
			activity.order.setShopId(activity.shopId);
			activity.order.setShopInfo(activity.shopInfo);
			activity.timeRules = TimeRule.loadRuleList(activity.shopId);
			activity.buildTimeSlots();
			activity.refreshOrderView();
			
			break;
		case 3:
			if (activity.loadingView != null) {
				try {
					activity.loadingView.cancel();
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					activity.loadingView = null;
				}
			}
			//刷新优惠说明
			DataSet customPromInfo = null;
			ArrayList<Record> recordList = null;
			// Promotion rules are applied only when the data holds both the
			// shop_CustomPromotionInfo set and a record list; otherwise nothing changes.
			if(result.getData() != null) {
				customPromInfo = result.getData().getDataSet("shop_CustomPromotionInfo");
				recordList = (ArrayList<Record>)result.getData().getRecords();
				if(customPromInfo != null && recordList != null) {
					ChooseDateTableActivity.applyTimeRules(activity, customPromInfo, recordList);
					ChooseDateTableActivity.applyDiscountTags(activity);
					// Column 2 of the slot under the time wheel's current item holds its discount
					// text, which is shown as a toast only when it is non-empty.
					String msg = activity.timeSlots[activity.timeWheel
							.getCurrentItem()][2];
					if (msg != null && !msg.equals("")) {
						ToastUtils.show(activity.timeSlots[activity.timeWheel
								.getCurrentItem()][2]);
					}
				}
			}
			break;
		case 4:
			if (activity.loadingView != null) {
				try {
					activity.loadingView.cancel();
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					activity.loadingView = null;
				}
			}
			// A null object keeps the current order, but the order view is still refreshed.
			if (result.getObject() != null) {
				activity.order = (UserOrder) result.getObject();
				activity.order.setShopId(activity.shopId);
				activity.order.setShopInfo(activity.shopInfo);
			}

			activity.refreshOrderView();
			break;
		case 1:
			Map<String, String> ps = result.getData().getProperties();
			// -1 stands for a missing or unparsable flag; parse exceptions are swallowed so that
			// the record path is still tried.
			int currentStatus = -1;
			if (ps != null && ps.get("flag") != null) {
				try {
					currentStatus = NumberUtils.parseInt(ps.get("flag"));
				} catch (Exception e) {
				}
			}
			// Flag 0 shows the comfirmCode property and stays on this screen. Any other flag with
			// a first record stores minAmount and orderKey on the order and opens the menu screen.
			if (currentStatus == 0) {
				ToastUtils.show(ps.get("comfirmCode"));
			} else if (result.getData().getRecords() != null) {
				Record record = result.getData().getFirstRecord();
				if (record != null) {
					// 提交成功，跳转到点菜页面
					activity.order.setMinAmount(NumberUtils.toDouble(record
							.findField("minAmount").toString()));
					activity.order.setOrderKey(record.findField("orderKey")
							.toString());
					Intent it = new Intent();
					it.setClass(activity, ChooseMenuActivityV2new.class);
					Bundle b = new Bundle();
					b.putParcelable("UserOrder", activity.order);
					it.putExtras(b);
					activity.startActivity(it);
					activity.finish();
				}
			}
			if (activity.loadingView != null) {
				try {
					activity.loadingView.cancel();
				} catch (Exception e) {
					e.printStackTrace();
				}finally{
					activity.loadingView = null;
				}
			}
			break;
		case 2:
			Map<String, String> properties = result.getData().getProperties();
			int flag = -1;
			if (properties != null && properties.get("flag") != null) {
				flag = NumberUtils.parseInt(properties.get("flag"));
			}
			// A flag of 1, or no flag at all (-1), goes straight to the menu with the current
			// order. 0 shows confirmCode, and any other value, for example 2, clears the order key
			// and submits the order again.
			if (flag == 1 || flag == -1) {
				Intent it = new Intent();
				it.setClass(activity, ChooseMenuActivityV2new.class);
				Bundle b = new Bundle();
				b.putParcelable("UserOrder", activity.order);
				it.putExtras(b);
				activity.startActivity(it);
				activity.finish();

				if (activity.loadingView != null) {
					try {
						activity.loadingView.cancel();
					} catch (Exception e) {
						e.printStackTrace();
					}finally{
						activity.loadingView = null;
					}
				}
			} else if (flag == 0) {
				if (activity.loadingView != null) {
					try {
						activity.loadingView.cancel();
					} catch (Exception e) {
						e.printStackTrace();
					}finally{
						activity.loadingView = null;
					}
				}
				ToastUtils.show(properties.get("confirmCode"));
			} else {
				if (activity.loadingView != null) {
					try {
						activity.loadingView.cancel();
					} catch (Exception e) {
						e.printStackTrace();
					}finally{
						activity.loadingView = null;
					}
				}
				activity.order.setOrderKey(null);
				activity.submitOrder();
			}
			break;
		}
	}

	/**
	 * The screen whose fields these callbacks read and overwrite.
	 */
	final ChooseDateTableActivity activity;
}
