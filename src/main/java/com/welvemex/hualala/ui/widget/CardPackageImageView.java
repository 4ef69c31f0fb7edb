/*
 * Renders an ImageView with only its top two corners rounded, using the same offscreen method as
 * CardPackageDetailImageView; the bottom corners stay square. initAttributes takes the radii from
 * indexes 0 and 1 of ImageViewStyleable.styleable, or scales the default 15 by density for views
 * built in code. Each draw paints the image into a bitmap the size of the view, erases the two top
 * wedges with a DST_OUT paint and copies the bitmap to the canvas.
 */
package com.welvemex.hualala.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.welvemex.hualala.resource.ImageViewStyleable;

/** 卡包图片组件 */
public class CardPackageImageView extends ImageView {
    private int cornerWidth = 15;
    private int cornerHeight = 15;

    private Paint cornerPaint;
    private Paint bitmapPaint;

    public CardPackageImageView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public CardPackageImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public CardPackageImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    /**
     * When attrs is present, a missing corner attribute falls back to 15 raw pixels without
     * density scaling. Only the code-built path multiplies by density, for example 15 to 30 at
     * density 2.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        if(attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, ImageViewStyleable.styleable);
            cornerWidth = a.getDimensionPixelSize(0, cornerWidth);
            cornerHeight = a.getDimensionPixelSize(1, cornerHeight);
            a.recycle();
        }
        else {
            float density = context.getResources().getDisplayMetrics().density;
            cornerWidth *= density;
            cornerHeight *= density;
        }

        cornerPaint = new Paint();
        cornerPaint.setColor(0xffffffff);
        cornerPaint.setAntiAlias(true);
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        bitmapPaint = new Paint();
        bitmapPaint.setXfermode(null);
    }

    @Override
    public void draw(Canvas canvas) {
        // A view with no size is drawn directly, because Bitmap.createBitmap rejects a zero width
        // or height.
        if (getWidth() <= 0 || getHeight() <= 0) {
            super.draw(canvas);
            return;
        }
        // The offscreen bitmap needs alpha, so the erased corners end up transparent instead of
        // being painted over what lies behind.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas drawCanvas = new Canvas(bitmap);
        super.draw(drawCanvas);

        // 左上角
        Path cornerPath = new Path();
        cornerPath.moveTo(0, cornerHeight);
        cornerPath.lineTo(0, 0);
        cornerPath.lineTo(cornerWidth, 0);
        // The arc runs 90 degrees counterclockwise from the top point of the oval (0,0,2w,2h) to
        // its left point (0,h), closing the top-left wedge.
        cornerPath.arcTo(new RectF(0, 0, 2 * cornerWidth, 2 * cornerHeight), -90, -90);
        cornerPath.close();
        drawCanvas.drawPath(cornerPath, cornerPaint);

        // 右上角
        cornerPath = new Path();
        cornerPath.moveTo(getWidth(), cornerHeight);
        cornerPath.lineTo(getWidth(), 0);
        cornerPath.lineTo(getWidth() - cornerWidth, 0);
        // The arc sweeps clockwise from the oval's top point (W-w,0) to its right point (W,h),
        // closing the top-right wedge.
        cornerPath.arcTo(new RectF(getWidth() - 2 * cornerWidth, 0, getWidth(), 0 + 2 * cornerHeight),
                -90, 90);
        cornerPath.close();
        drawCanvas.drawPath(cornerPath, cornerPaint);

        // A null xfermode in bitmapPaint means the copy blends normally. The bitmap is recycled
        // immediately afterwards, since a new one is made on every draw.
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        bitmap.recycle();
    }
}
