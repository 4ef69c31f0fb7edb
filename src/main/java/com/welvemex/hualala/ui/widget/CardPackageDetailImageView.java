/*
 * Draws an ImageView with all four corners cut away as transparent quarter-ellipses. The corner
 * radii come from indexes 0 and 1 of ImageViewStyleable.styleable when the view is inflated from
 * XML, or from 15 scaled by screen density when it is built in code. initAttributes sets the radii
 * and two paints once, and draw uses them on every frame. draw renders the normal image into an
 * offscreen bitmap the size of the view, erases four corner wedges from it with a DST_OUT paint,
 * then copies the result to the real canvas.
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

/** 卡包详情图片组件 */
public class CardPackageDetailImageView extends ImageView {
    /**
     * Corner radius in pixels along x. 15 is the default passed to getDimensionPixelSize, or it is
     * multiplied by density when no attributes are given: at density 3, 15 becomes 45.
     */
    private int cornerWidth = 15;
    private int cornerHeight = 15;

    private Paint cornerPaint;
    private Paint bitmapPaint;

    public CardPackageDetailImageView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public CardPackageDetailImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public CardPackageDetailImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    /**
     * The density branch runs only when attrs is null. A view inflated from XML that leaves out a
     * corner attribute keeps 15 raw pixels, unscaled.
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
        // DST_OUT clears the destination wherever the path is painted, in proportion to the
        // paint's alpha. The full alpha of the white colour makes the erased corner fully
        // transparent.
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        bitmapPaint = new Paint();
        // A null xfermode gives normal source-over blending when the finished bitmap is copied to
        // the screen canvas.
        bitmapPaint.setXfermode(null);
    }

    @Override
    public void draw(Canvas canvas) {
        // The view is drawn into an offscreen bitmap first so the erased corners become
        // transparent instead of painting over what lies behind. A view with no size is drawn
        // directly, as createBitmap rejects zero dimensions.
        if (getWidth() <= 0 || getHeight() <= 0) {
            super.draw(canvas);
            return;
        }
        // ARGB_8888 keeps an alpha channel, so the erased pixels stay transparent when the bitmap
        // is copied. A new bitmap is allocated for each draw.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas drawCanvas = new Canvas(bitmap);
        super.draw(drawCanvas);

        // 左上角
        Path cornerPath = new Path();
        // Each wedge starts on one edge, runs to the view's corner and along the other edge, then
        // arcs back; close joins the arc's end to the start. Here the oval is (0,0,2w,2h), and the
        // arc goes from its top point (w,0) 90 degrees counterclockwise to its left point (0,h).
        cornerPath.moveTo(0, cornerHeight);
        cornerPath.lineTo(0, 0);
        cornerPath.lineTo(cornerWidth, 0);
        cornerPath.arcTo(new RectF(0, 0, 2 * cornerWidth, 2 * cornerHeight), -90, -90);
        cornerPath.close();
        drawCanvas.drawPath(cornerPath, cornerPaint);

        // 右上角
        cornerPath = new Path();
        cornerPath.moveTo(getWidth(), cornerHeight);
        cornerPath.lineTo(getWidth(), 0);
        cornerPath.lineTo(getWidth() - cornerWidth, 0);
        // Starts at the oval's top point (W-w,0) and sweeps 90 degrees clockwise to its right
        // point (W,h), where the path began.
        cornerPath.arcTo(new RectF(getWidth() - 2 * cornerWidth, 0, getWidth(), 0 + 2 * cornerHeight),
                         -90, 90);
        cornerPath.close();
        drawCanvas.drawPath(cornerPath, cornerPaint);

        // 左下角
        cornerPath = new Path();
        cornerPath.moveTo(0, getHeight() - cornerHeight);
        cornerPath.lineTo(0, getHeight());
        cornerPath.lineTo(cornerWidth, getHeight());
        // Starts at the oval's bottom point (w,H) and sweeps clockwise to its left point (0,H-h).
        cornerPath.arcTo(new RectF(0, getHeight() - 2 * cornerHeight, 0 + 2 * cornerWidth,
                                   getHeight()), 90, 90);
        cornerPath.close();
        drawCanvas.drawPath(cornerPath, cornerPaint);

        // 右下角
        cornerPath = new Path();
        cornerPath.moveTo(getWidth() - cornerWidth, getHeight());
        cornerPath.lineTo(getWidth(), getHeight());
        cornerPath.lineTo(getWidth(), getHeight() - cornerHeight);
        // Starts at the oval's right point (W,H-h), which is where the last lineTo ended, and
        // sweeps to its bottom point (W-w,H).
        cornerPath.arcTo(
                new RectF(
                        getWidth() - 2 * cornerWidth,
                        getHeight() - 2 * cornerHeight,
                        getWidth(),
                        getHeight()), 0, 90);
        cornerPath.close();
        drawCanvas.drawPath(cornerPath, cornerPaint);

        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        // The per-frame bitmap is released as soon as it has been copied, so a new one each frame
        // does not pile up memory.
        bitmap.recycle();
    }
}
