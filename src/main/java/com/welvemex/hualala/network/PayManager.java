/*
 * Entry point for the card and payment requests. Each public method creates a new task for one
 * service, passing itself as the owning manager along with the caller's params and listener, and
 * starts it with executeTask. The methods return nothing, so an outcome can reach the caller only
 * through the listener given to the task. Because every call builds its own task, two calls never
 * share task state.
 */
package com.welvemex.hualala.network;

import android.content.Context;

import com.welvemex.hualala.bean.UserOrder;

public final class PayManager extends RequestBase {


	public PayManager(Context context) {
		super(context);
	}

    public final void getCardPackageInfo(RequestParams params,
                                         ResultListener listener) {
        // The records of the reply become a list of CardPackageInfo on the result.
        new GetCardPackageTask(this, params, listener)
                .executeTask("");
    }

    public final void checkPayStatus(RequestParams params,
                                     ResultListener listener, UserOrder order) {
        // The order is handed to the task, which fills it in place from the status reply.
        new CheckPayStatusTask(this, params, listener, order).executeTask("");
    }

    public final void getCardInfo(RequestParams params, ResultListener listener) {
        // The reply becomes a single CardPackageInfo set as the result's object.
        new GetCardInfoTask(this, params, listener).executeTask("");
    }

    public final void queryCardTrans(RequestParams params,
                                     ResultListener listener) {
        // Each transaction record becomes a CardTransInfo in the result's list.
        new QueryCardTransTask(this, params, listener).executeTask("");
    }

    public final void querySaveMoneySet(RequestParams params,
                                        ResultListener listener) {
        // The reply is passed on unparsed.
        new QuerySaveMoneySetTask(this, params, listener).executeTask("");
    }

    public final void cardRecharge(RequestParams params, ResultListener listener) {
        new CardRechargeTask(this, params, listener).executeTask("");
    }

    public final void cardRechargeConfirm(RequestParams params,
                                          ResultListener listener) {
        new CardRechargeConfirmTask(this, params, listener).executeTask("");
    }
    /**
     * 申请会员
     *
     * @param params
     * @param listener
     */
    public final void registerVip(RequestParams params, ResultListener listener) {
        // RegisterVipTask posts the parameters as pay_crmRegisteVip and does not parse the reply.
        new RegisterVipTask(this, params, listener).executeTask("");
    }

}
