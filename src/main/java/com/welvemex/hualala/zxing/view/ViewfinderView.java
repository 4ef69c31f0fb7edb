package com.welvemex.hualala.zxing.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.welvemex.hualala.camera.CameraManager;
import com.welvemex.hualala.resource.R;
import com.google.zxing.ResultPoint;

import java.util.Collection;
import java.util.HashSet;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder rectangle and partial
 * transparency outside it, as well as the laser scanner animation and result points.
 */
public final class ViewfinderView extends View {

	private static final int[] scannerAlpha = {0, 64, 128, 192, 255, 192, 128, 64};
	private final Paint paint;
	private Bitmap resultBitmap;
	private final int maskColor;
	private final int resultColor;
	private final int frameColor;
	private final int laserColor;
	private final int resultPointColor;
	private int scanLineY;
	private int frameBottom;
	private Collection<ResultPoint> possiblePoints;
	private Collection<ResultPoint> lastPossiblePoints;
	private int cornerLength;
	boolean initialized = false;
	private int pointCount;
	

	// This constructor is used when the class is built from an XML resource.
	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// 屏幕密度
		float density = context.getResources().getDisplayMetrics().density;
		// Corner marks are 15 dp long in pixels, e.g. 30 px at density 2.0.
		cornerLength = (int) (15 * density);
		paint = new Paint();
		Resources resources = getResources();
		maskColor = resources.getColor(R.color.viewfinder_mask);
		resultColor = resources.getColor(R.color.result_view);
		frameColor = resources.getColor(R.color.viewfinder_frame);
		laserColor = resources.getColor(R.color.viewfinder_laser);
		resultPointColor = resources.getColor(R.color.possible_result_points);
		
		pointCount = 0;
		possiblePoints = new HashSet<ResultPoint>(5);
	}

	public synchronized void addPossibleResultPoint(ResultPoint point) {
		possiblePoints.add(point);
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		Rect frame = CameraManager.get().getFramingRect();
		if (frame == null) {
			return;
		}
		
		// The scan line position carries over between frames, so it is seeded from the first frame
		// rect that is not null and never reset after that.
		if (!initialized) {
		  // Only set this once
		  initialized = true;
		  scanLineY = frame.top;
		  frameBottom = frame.bottom;
		}
		
		int width = canvas.getWidth();
		int height = canvas.getHeight();
		
		// Draw the exterior (i.e. outside the framing rect) darkened
		//画扫描框外部的覆盖层
		paint.setColor(resultBitmap != null ? resultColor : maskColor);
		//扫描框上部
		canvas.drawRect(0, 0, width, frame.top, paint);
		//扫描框左边部分
		canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
		//扫描框右边部分
		canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
		//扫描框下方部分
		canvas.drawRect(0, frame.bottom + 1, width, height, paint);

		// No redraw is scheduled in this branch, so showing a result bitmap stops the animation.
		if (resultBitmap != null) {
			// Draw the opaque result bitmap over the scanning rectangle
			paint.setAlpha(255);
			canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
		} else {

			//画扫描框四个角的边框
		    paint.setColor(getResources().getColor(R.color.ff6600));
			//左上角边框
		    canvas.drawRect(frame.left, frame.top, frame.left + cornerLength, frame.top + 8, paint);
		    canvas.drawRect(frame.left, frame.top, frame.left + 8, frame.top + cornerLength, paint);
		    //右上角边框
		    canvas.drawRect(frame.right - cornerLength, frame.top, frame.right, frame.top + 8, paint);
		    canvas.drawRect(frame.right - 8, frame.top, frame.right, frame.top + cornerLength, paint);
		    //左下角边框
		    canvas.drawRect(frame.left, frame.bottom - 8, frame.left + cornerLength, frame.bottom, paint);
		    canvas.drawRect(frame.left, frame.bottom - cornerLength, frame.left + 8, frame.bottom, paint);
		    //右下角边框
		    canvas.drawRect(frame.right - cornerLength, frame.bottom - 8, frame.right, frame.bottom, paint);
		    canvas.drawRect(frame.right - 8, frame.bottom - cornerLength, frame.right, frame.bottom, paint);
			
			
			// Move the scan line down, wrapping back to the top of the frame
			scanLineY += 5;
			// The line moves 5 px per frame and wraps at the bottom. A 300 px tall frame takes 60
			// steps, about 6 s at the 100 ms repaint interval.
			if(scanLineY >= frame.bottom){
				scanLineY = frame.top;
			}

			//扫描线
			canvas.drawRect(frame.left + 5, (scanLineY) -2, frame.right - 5, (scanLineY) + 2, paint);
			paint.setColor(frameColor);
			//画边
			canvas.drawRect(frame.left, frame.top, frame.right + 1, frame.top + 2, paint);
			canvas.drawRect(frame.left, frame.top + 2, frame.left + 2, frame.bottom - 1, paint);
			canvas.drawRect(frame.right - 1, frame.top, frame.right + 1, frame.bottom - 1, paint);
			canvas.drawRect(frame.left, frame.bottom - 1, frame.right + 1, frame.bottom + 1,	paint);
			

			// Points gathered since the last draw are shown large. They are then kept for one more
			// frame and shown small at half alpha. Replacing the set means points added after this
			// point go into the next frame, not the set being drawn.
			Collection<ResultPoint> currentPossible = possiblePoints;
			Collection<ResultPoint> currentLast = lastPossiblePoints;
			synchronized (this) {
			if (currentPossible.isEmpty()) {
				lastPossiblePoints = null;
			} else {
				possiblePoints = new HashSet<ResultPoint>(5);
				lastPossiblePoints = currentPossible;
				paint.setAlpha(255);
				paint.setColor(resultPointColor);
				for (ResultPoint point : currentPossible) {
					// Point coordinates are relative to the frame's top-left corner.
					canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 6.0f, paint);
				}
			}
			}
			if (currentLast != null) {
				paint.setColor(resultPointColor);
				paint.setAlpha(127);
				for (ResultPoint point : currentLast) {
					canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 3.0f, paint);
				}
			}
			
			// Request another update at the animation interval, but only repaint the laser line,
			// not the entire viewfinder mask.
			postInvalidateDelayed(100L, frame.left, frame.top, frame.right, frame.bottom);
		}
	}

}
