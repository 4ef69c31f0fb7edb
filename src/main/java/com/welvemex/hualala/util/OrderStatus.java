/*
 * Order states with their code strings; waitpay's "10,15" joins the precreated and
 * createdwithuserinfo codes.
 */
package com.welvemex.hualala.util;

public enum OrderStatus {

    canceled("0"), unsubscribe("30"), precreated("10"), createdwithuserinfo("15"), waitpay("10,15"), payeduncosumed("20"), consumed("40");

    private final String code;

    OrderStatus(final String value) {
        this.code = value;
    }

    public final String getCode() {
        return this.code;
    }
}
