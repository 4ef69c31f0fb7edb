/*
 * Captures the figures shown after a payment as strings pulled from a DataSet: returned points and
 * vouchers, amounts taken from user balances, the interface and gift amounts, a description, the
 * pay method name, the order total and a paid flag. applyResult fills the value fields using key
 * names held in final fields. Most values are read as DataSet properties, one comes from a nested
 * voucher dataset and two come from the first record. Absent keys leave their fields untouched.
 * The result moves between components as a Parcelable, written and read in one fixed
 * fourteen-field order.
 */
package com.welvemex.hualala.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvemex.hualala.json.DataSet;
import com.welvemex.hualala.json.Record;

public class PaySuccessInfo implements Parcelable {
	 
	/**
	 * Value fields. Names ending in 2 hold the data, except insideMoneyBalanceAmount, which holds
	 * the value here while its key constant below carries the 2.
	 */
	private String returnPoints2, voucherValue2,returnVoucher2,
			insideUserVoucherAmount2, insideUserCashBalanceAmount2,
			payInterfaceAmount2, giftAmount2, insideCreditBalanceAmount2,
            paySuccessDescription2,orderTotal,isAlreadyPaid,payMethodName2,insidePointBalanceAmount2,insideMoneyBalanceAmount;
	
	/**
	 * Key names used for lookups. Their initialisers run in every constructor, so they need no
	 * Parcel entry and are present again after unparcelling.
	 */
	private final String returnVoucherDs = "returnVoucherDs", voucherValue = "voucherValue", returnPoints = "returnPoints",
			returnVoucher = "returnVoucher",
			insideUserVoucherAmount = "insideUserVoucherAmount",
			insideUserCashBalanceAmount = "insideUserCashBalanceAmount",
			payInterfaceAmount = "payInterfaceAmount", giftAmount = "giftAmount",
			insideCreditBalanceAmount = "insideCreditBalanceAmount",
            paySuccessDescription = "paySuccessDescription",payMethodName = "payMethodName",insidePointBalanceAmount = "insidePointBalanceAmount",
            insideMoneyBalanceAmount2 = "insideMoneyBalanceAmount";
	
	/**
	 * Leaves every value null until applyResult runs; the fields not listed here are null by
	 * default.
	 */
	public PaySuccessInfo(){
		returnPoints2 = null;
		voucherValue2 = null;
		 returnVoucher2 = null;
		 insideUserVoucherAmount2 = null;
		 insideUserCashBalanceAmount2 = null;
		 payInterfaceAmount2 = null;
		 giftAmount2 = null;
		 insideCreditBalanceAmount2 = null;
	     paySuccessDescription2 = null;
	}

	public final String getReturnPoints() {
		return returnPoints2;
	}

	/**
	 * data must be non-null, because it is dereferenced immediately. A later call overwrites only
	 * the keys present in the new data, so values from an earlier result can remain.
	 */
	public final void applyResult(DataSet data) {
		DataSet vouchdata = data.getDataSet(returnVoucherDs); 
		// getFirstRecord is reached only when the nested returnVoucherDs set exists and holds at
		// least one record. Any further voucher records are ignored, so only the first
		// voucherValue is kept.
		if(vouchdata!= null && vouchdata.getRecordCount() > 0){  
			Record vouchrecord = vouchdata.getFirstRecord();
			if(vouchrecord.hasField(voucherValue)){
				voucherValue2 =  vouchrecord.getFieldOrEmpty(voucherValue).toString();
			}
		}
	 
		if (data.hasProperty(returnPoints)) {
			returnPoints2 = data.getProperty(returnPoints);
		}
		if (data.hasProperty(returnVoucher)) {
			returnVoucher2 = data.getProperty(returnVoucher);
		}
		if (data.hasProperty(insideUserVoucherAmount)) {
			insideUserVoucherAmount2 = data.getProperty(insideUserVoucherAmount);
		}
		if (data.hasProperty(insideUserCashBalanceAmount)) {
			insideUserCashBalanceAmount2 = data.getProperty(insideUserCashBalanceAmount);
		}
		if (data.hasProperty(payInterfaceAmount)) {
			payInterfaceAmount2 = data.getProperty(payInterfaceAmount);
		}
		if (data.hasProperty(giftAmount)) {
			giftAmount2 = data.getProperty(giftAmount);
		}
        if (data.hasProperty(insideCreditBalanceAmount)) {
            insideCreditBalanceAmount2 = data.getProperty(insideCreditBalanceAmount);
        }
        if (data.hasProperty(paySuccessDescription)) {
            paySuccessDescription2 = data.getProperty(paySuccessDescription);
        }

        if (data.hasProperty(payMethodName)) {
            payMethodName2 = data.getProperty(payMethodName);
        }

        if (data.hasProperty(insidePointBalanceAmount)) {
            insidePointBalanceAmount2 = data.getProperty(insidePointBalanceAmount);
        }
        if (data.hasProperty(insideMoneyBalanceAmount2)) {
            insideMoneyBalanceAmount = data.getProperty(insideMoneyBalanceAmount2);
        }

        // orderTotal and isAlreadyPaid come from the first record of data itself, not from its
        // properties; if there is no record, both keep their previous values.
        Record records =  data.getFirstRecord();
		if(records!= null ){
			if(records.hasField("orderTotal")){
				orderTotal= records.getFieldOrEmpty("orderTotal").toString();
			}
			if(records.hasField("isAlreadyPaid")){
				isAlreadyPaid= records.getFieldOrEmpty("isAlreadyPaid").toString();
			}
		}
	}

	public final String getVoucherValue() {
		return voucherValue2;
	}

	public final String getReturnVoucher() {
		return returnVoucher2;
	}

	public final String getInsideUserVoucherAmount() {
		return insideUserVoucherAmount2;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public final String getInsideUserCashBalanceAmount() {
		return insideUserCashBalanceAmount2;
	}

	public final String getPayInterfaceAmount() {
		return payInterfaceAmount2;
	}

	public final String getGiftAmount() {
		return giftAmount2;
	}

    public final String getInsideCreditBalanceAmount() {
        return insideCreditBalanceAmount2;
    }

    public final String getPaySuccessDescription() {
		return paySuccessDescription2;
	}
    
    public final String getOrderTotal() {
		return orderTotal;
	}
    
    /**
     * Returns the raw isAlreadyPaid string as received, not a boolean.
     */
    public final String getAlreadyPaid() {
		return isAlreadyPaid;
	}

	public final String getPayMethodName() {
		return payMethodName2;
	}

	public final String getInsidePointBalanceAmount() {
		return insidePointBalanceAmount2;
	}

	public final String getInsideMoneyBalanceAmount() {
		return insideMoneyBalanceAmount;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(returnPoints2);
		dest.writeString(voucherValue2);
		dest.writeString(returnVoucher2);
		dest.writeString(insideUserVoucherAmount2);
		dest.writeString(insideUserCashBalanceAmount2);
		dest.writeString(payInterfaceAmount2);
		dest.writeString(giftAmount2);
		dest.writeString(insideCreditBalanceAmount2);
		dest.writeString(paySuccessDescription2);
		dest.writeString(orderTotal);
		dest.writeString(isAlreadyPaid);
		dest.writeString(payMethodName2);
		dest.writeString(insidePointBalanceAmount2);
		dest.writeString(insideMoneyBalanceAmount);
	}

	/**
	 * Private, so the CREATOR below is the only path that rebuilds an instance from a Parcel.
	 */
	private PaySuccessInfo(Parcel in) {
		returnPoints2 = in.readString();
		voucherValue2 = in.readString();
		returnVoucher2 = in.readString();
		insideUserVoucherAmount2 = in.readString();
		insideUserCashBalanceAmount2 = in.readString();
		payInterfaceAmount2 = in.readString();
		giftAmount2 = in.readString();
		insideCreditBalanceAmount2 = in.readString();
		paySuccessDescription2 = in.readString();
		orderTotal = in.readString();
		isAlreadyPaid = in.readString();
		payMethodName2 = in.readString();
		insidePointBalanceAmount2 = in.readString();
		insideMoneyBalanceAmount = in.readString();
	}

	public static final Parcelable.Creator<PaySuccessInfo> CREATOR = new Parcelable.Creator<PaySuccessInfo>() {
		@Override
		public PaySuccessInfo createFromParcel(Parcel in) {
			return new PaySuccessInfo(in);
		}

		@Override
		public PaySuccessInfo[] newArray(int size) {
			return new PaySuccessInfo[size];
		}
	};
}
