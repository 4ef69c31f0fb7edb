/*
 * Handler for payment results in AlixActivity that only acts on message what 1, which carries the
 * raw result string. It closes the progress view and acts on the resultStatus field. Statuses
 * {6001} and {4000} finish the activity held in activity.context, {9000} verifies the signature
 * before finishing, and any other status leaves the screen open. Exceptions thrown while parsing
 * or handling are printed instead of thrown.
 */
package com.welvemex.hualala.activity;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.welvemex.hualala.pay.PaymentResultParser;
import com.welvemex.hualala.resource.R;
import com.welvemex.hualala.util.ServerConfig;

final class PaymentResultHandler extends Handler {
    final AlixActivity activity;

    PaymentResultHandler(AlixActivity param) {//AlixActivity
        activity = param;
    }

    @Override
    public final void handleMessage(Message msg) {
        try {
            // msg.obj must be a String, or the cast throws into the outer catch.
            String ret = (String) msg.obj;
            switch (msg.what) {
                case 1:
                    // 关闭进度条
                    activity.dismissProgress();
                    try {
                    	 // The status is the text between "resultStatus=" and ";memo=", braces
                    	 // included: "resultStatus={9000};memo=x" yields "{9000}". If ";memo=" is
                    	 // missing, the end index is -1 and substring throws, which the inner
                    	 // catch prints.
                    	 int tempindex=ret.indexOf("resultStatus=");;
                    	 String resultStatus = ret.substring(tempindex+"resultStatus=".length(), ret.indexOf(";memo="));
                        if (resultStatus.equals("{6001}")) {
                            AlixActivity activ = (AlixActivity) activity.context;
                            activ.finish();
                        }else if (resultStatus.equals("{9000}")) {
                            // Only this status checks the signature with the order's RSA public
                            // key. A checkSign result of 1 shows an alert and keeps the activity
                            // open. Any other result sets ServerConfig.checkPaymentOnResume and finishes.
                            PaymentResultParser result = new PaymentResultParser(ret,activity.userOrder.getRsaAlipayPublic());
                            int retVal = result.checkSign();
                            if (retVal == 1) {
                            	String errInfo =activity.getResources().getString(R.string.check_sign_failed);
                            	AlertDialog.Builder builder = new AlertDialog.Builder(activity);//提示对话框
    	            			builder.setIcon(android.R.drawable.ic_dialog_alert);//对话框图标
    	            			builder.setTitle("提示");//对话框title
    	            			builder.setMessage(errInfo);//对话框提示内容
    	            			builder.setPositiveButton(R.string.Ensure, null);//对话框确定按钮
    	            			builder.show();//展示对话框
                            } else {
                                // The base Handler.handleMessage does nothing, so only setting the
                                // flag and finishing take effect in this branch.
                                super.handleMessage(msg);
                                ServerConfig.checkPaymentOnResume=true;
                                activity.finish();
                            }
                        } else {
                        	if(resultStatus.equals("{4000}")){//如果返回错误码为4000时
                        		AlixActivity activ = (AlixActivity) activity.context;
                        		activ.finish();
                        	}
                        }
                       
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
