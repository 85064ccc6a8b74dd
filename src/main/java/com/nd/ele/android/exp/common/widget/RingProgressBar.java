package com.nd.ele.android.exp.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring filled to a share (the score's share of the full score), in a colour; or a timer's ring.
 */
public class RingProgressBar extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mFgColor = 0xFF3A7BD5;
    private float mPerCent;

    public RingProgressBar(Context context) {
        this(context, null);
    }

    public RingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    public void setFgColor(int fgColor) {
        mFgColor = fgColor;
        invalidate();
    }

    /** The share filled, 0 to 100. */
    public void setPerCent(float perCent) {
        // Clamped to 0..100. For example, 120 becomes 100 and -5 becomes 0.
        mPerCent = Math.max(0, Math.min(100, perCent));
        invalidate();
    }

    /** Filled to progress of max (a timer's elapsed time). */
    public void setProgress(long progress, long max) {
        // A max of 0 or less leaves the ring empty. A progress of 30 of 120 fills 25.
        setPerCent(max <= 0 ? 0 : 100f * progress / max);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is a sixteenth of the width, but at least 4 px. A 160 px view gets 10 px.
        float stroke = Math.max(4, getWidth() / 16f);
        mPaint.setStrokeWidth(stroke);
        // Inset by the stroke width so the stroke, which is centred on the arc, stays inside the
        // view. A view that is not square draws an oval.
        RectF bounds = new RectF(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        mPaint.setColor(0xFFE0E0E0);
        // The grey track is a full circle under the coloured share.
        canvas.drawArc(bounds, 0, 360, false, mPaint);
        mPaint.setColor(mFgColor);
        // Starts at -90°, which is the top, and runs clockwise. A share of 25 sweeps 90°.
        canvas.drawArc(bounds, -90, 360 * mPerCent / 100f, false, mPaint);
    }
}
