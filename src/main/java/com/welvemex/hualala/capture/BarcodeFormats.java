/*
 * Builds three fixed groups of ZXing formats once, in the static block: the one-dimensional
 * product and industrial codes, QR Code alone, and Data Matrix alone.
 */
package com.welvemex.hualala.capture;

import com.google.zxing.BarcodeFormat;

import java.util.Vector;

/**
 * The barcode formats the decode thread asks for when no list is given.
 */
final class BarcodeFormats {

	/**
	 * The capacity of 9 matches the nine adds below, and the groups are never combined here, so a
	 * caller that wants several of them must join them itself.
	 */
	static final Vector<BarcodeFormat> oneDFormats;
	static final Vector<BarcodeFormat> qrFormats;
	static final Vector<BarcodeFormat> dataMatrixFormats;

	static {
		oneDFormats = new Vector<BarcodeFormat>(9);
		oneDFormats.add(BarcodeFormat.UPC_A);
		oneDFormats.add(BarcodeFormat.UPC_E);
		oneDFormats.add(BarcodeFormat.EAN_13);
		oneDFormats.add(BarcodeFormat.EAN_8);
		oneDFormats.add(BarcodeFormat.CODE_39);
		oneDFormats.add(BarcodeFormat.CODE_93);
		oneDFormats.add(BarcodeFormat.CODE_128);
		oneDFormats.add(BarcodeFormat.ITF);
		oneDFormats.add(BarcodeFormat.CODABAR);
		qrFormats = new Vector<BarcodeFormat>(1);
		qrFormats.add(BarcodeFormat.QR_CODE);
		dataMatrixFormats = new Vector<BarcodeFormat>(1);
		dataMatrixFormats.add(BarcodeFormat.DATA_MATRIX);
	}

	private BarcodeFormats() {
	}
}
