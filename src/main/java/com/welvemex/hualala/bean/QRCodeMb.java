/*
 * Bundles four parts into one Parcelable: shop info, QR code data, order parameters and QR order
 * parameters. Each part is written as a nested Parcelable and read back, in the same order, with
 * its own class loader. A part that was null is written as null and stays null after reading.
 */
package com.welvemex.hualala.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class QRCodeMb implements Parcelable {

	private ShopInfo shopInfo;
	private QRCodeDs qrCodeDs;
	private OrderParamsDs orderParams;
	private QROrderParamsDs qrOrderParams;

	/**
	 * Leaves all four parts null; only the QR code data and the QR order parameters have setters
	 * here.
	 */
	public QRCodeMb() { 
	}

	/**
	 * Reads must follow writeToParcel's order (shop info, QR code data, order parameters, QR order
	 * parameters); if the two orders differ, the casts below fail.
	 */
	public QRCodeMb(Parcel in) {
		
		/* shopInfo */
		Parcelable shopInfoParcel = in.readParcelable(ShopInfo.class.getClassLoader());
		if (shopInfoParcel != null)
			this.shopInfo = (ShopInfo) shopInfoParcel;
		/* qrCodeDs */
		Parcelable qrCodeDsParcel = in.readParcelable(QRCodeDs.class.getClassLoader());
		if (qrCodeDsParcel != null)
			this.qrCodeDs = (QRCodeDs) qrCodeDsParcel;
		/* orderParams */
		Parcelable orderParamsParcel = in.readParcelable(OrderParamsDs.class.getClassLoader());
		if (orderParamsParcel != null)
			this.orderParams = (OrderParamsDs) orderParamsParcel;
		/* qrOrderParams */
		Parcelable qrOrderParamsParcel = in.readParcelable(QROrderParamsDs.class.getClassLoader());
		if (qrOrderParamsParcel != null)
			this.qrOrderParams = (QROrderParamsDs) qrOrderParamsParcel;

	}
	
	public final QRCodeDs getQrCodeDs() {
		return this.qrCodeDs;
	}

	public final void setQrCodeDs(QRCodeDs qrCodeDs) {
		this.qrCodeDs = qrCodeDs;
	}
 
	public final void setQrOrderParams(QROrderParamsDs qrOrderParams) {
		this.qrOrderParams = qrOrderParams;
	}
	
	public final QROrderParamsDs getQrOrderParams() {
		return qrOrderParams;
	}
 
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		/* shopInfo */
		out.writeParcelable(shopInfo, flags);
		/* qrCodeDs */
		out.writeParcelable(qrCodeDs, flags);
		/* orderParams */
		out.writeParcelable(orderParams, flags);
		/* qrOrderParams */
		out.writeParcelable(qrOrderParams, flags);

	}

	public final static Parcelable.Creator<QRCodeMb> CREATOR = new QRCodeMbCreator();
}
