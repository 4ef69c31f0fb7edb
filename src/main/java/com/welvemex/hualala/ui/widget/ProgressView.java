/*
 * Pie-style progress indicator: a disc with a darker wedge over the share that is not yet done.
 * The disc size is fixed in the constructor at two thirds of 30dp and placed at the view's
 * top-left corner. setProgress only stores the percentage that the next onDraw uses.
 */
package com.welvemex.hualala.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** 圆形饼图进度组件 */
public class ProgressView extends View {

    private Paint paint = new Paint();
    private int origin;
    private int arcSize;
    private RectF arcBounds;
    private int progress;

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        origin = 0;
        float dm = context.getResources().getDisplayMetrics().density;
        // Integer truncation happens twice. At density 2, (int)60 * 2 / 3 gives 40 px; at density
        // 0.75, (int)22.5 is 22, and 22 * 2 / 3 gives 14.
        arcSize = (int) (dm * 30) * 2 / 3;
        arcBounds = new RectF(origin, origin, origin + arcSize, origin + arcSize);
    }

    public final void setProgress(int progress) {
        this.progress = progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setAlpha(100);
        paint.setColor(0xffffffff);
        canvas.drawArc(arcBounds, 0, 360, true, paint);
        paint.setColor(0xff000000);
        // The alpha is set after setColor because setColor replaces the alpha with the colour's
        // own alpha.
        paint.setAlpha(70);
        // The sweep is negative, so the wedge runs counterclockwise from 12 o'clock over the
        // remaining share. Progress 25 gives 90 - 360 = -270, leaving the first clockwise quarter
        // uncovered. Progress 33 gives 11880 / 100 = 118, so the sweep is -242, and progress 100
        // gives 0, so no wedge is drawn.
        canvas.drawArc(arcBounds, -90, progress * 360 / 100 - 360, true, paint);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

}
