/*
 * Forwards each possible result point reported during decoding to the ViewfinderView it was built
 * with, which collects the point for drawing.
 */
package com.welvemex.hualala.zxing.view;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

public final class ViewfinderPointCallback implements ResultPointCallback {
	private final ViewfinderView view;

	public ViewfinderPointCallback(ViewfinderView view) {
		this.view = view;
	}

	@Override
	public void foundPossibleResultPoint(ResultPoint point) {
		view.addPossibleResultPoint(point);
	}

}
