/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk), which no public registry serves.
 * Holds only the members the app calls: a shared message with its title, text and thumbnail.
 */
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WXMediaMessage {

	/** The content a message carries (a web page for the app's shares). */
	public interface IMediaObject {
	}

	public String title;
	public String description;
	public byte[] thumbData;
	public IMediaObject mediaObject;

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}

	/** Keeps the thumbnail as PNG bytes, as thumbData holds it. */
	public final void setThumbImage(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		thumbData = out.toByteArray();
	}
}
