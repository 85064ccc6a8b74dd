/*
 * Draws a progress ring around a play icon. The ring is painted on the layout's own canvas, and
 * the icon is a child ImageView centred vertically at a left margin. init reads colours, icon
 * margin and ring width from styled attributes once. setProgress stores a percentage and
 * invalidates. onDraw then paints a full ring and, over it, a progress arc from the top. Above
 * zero progress the full ring uses the background colour with the blue icon; otherwise it uses the
 * unavailable colour with the grey icon.
 */
package com.nd.hy.android.refactor.elearning.template.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.imapp.fix.Hack;



/**
 * 圆形扫描进度条
 *
 */

public class RingPlayProgressBar extends RelativeLayout {
    private RectF rectF;
    private Paint mPaint;
    private int mMargin;
    private int mFgColor;
    private int mBgColor;
    private int mUnableColor;
    /**
     * Percentage set by setProgress; 0 or less also selects the unavailable look in onDraw.
     */
    private int mPercent;
    private int mWidth;

    private ImageView imageView;
    /**
     * Constructors chain one-, two- and three-argument forms down to the three-argument one, which
     * calls init with a default style resource of 0.
     */
    public RingPlayProgressBar(Context context) {
        this(context,null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public RingPlayProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RingPlayProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs,defStyleAttr,0);
    }
    /**
     * Needs API 21 because the four-argument super constructor exists only from that level.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public RingPlayProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context,attrs,defStyleAttr,defStyleRes);
    }

    private void init(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes){
        TypedArray t = context.obtainStyledAttributes(attrs,R.styleable.VtNewRingPlayProgressBar,defStyleAttr,defStyleRes);
        // 属性下标依次为：前景色、背景色、不可用色、图标左边距、圆环宽度
        mFgColor = t.getColor(0,getResources().getColor(R.color.ele_vtnew_gray_bbb));
        mBgColor = t.getColor(1,getResources().getColor(R.color.ele_vtnew_color14));
        mUnableColor = t.getColor(2,getResources().getColor(R.color.ele_vtnew_color9));
        // Fallbacks are raw pixels, not dp: a 34 px icon margin and a 2 px ring when the attribute
        // is absent.
        mMargin = t.getDimensionPixelSize(3,34);
        mWidth = t.getDimensionPixelSize(4,2);
        // Every read from t must come before this line; the array is handed back here.
        t.recycle();
        imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.ele_vtnew_ic_play_gray);
        RelativeLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_VERTICAL,TRUE);
        params.leftMargin = mMargin;
        addView(imageView,params);
        // A layout draws itself only when told to, so the ring shows without a background too.
        setWillNotDraw(false);
    }
    public void setProgress(int percent){
        mPercent = percent;
        invalidate();
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Created on the first draw and reused, so the stroke width is fixed to mWidth at that
        // point.
        if (mPaint == null){
            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setFilterBitmap(true);
            mPaint.setStrokeWidth(mWidth);
        }

        // Inset by the ring width on each side so the stroke stays inside the view; computed once
        // from the size at the first draw and reused afterwards.
        if (rectF == null){
            rectF = new RectF(mWidth,mWidth,getWidth() - mWidth,getHeight() - mWidth);
        }

        if (mPercent > 0){
            imageView.setImageResource(R.drawable.ele_vtnew_ic_play_blue);
            mPaint.setColor(mBgColor);
            canvas.drawArc(rectF,-90,360,false,mPaint);
        }else {
            imageView.setImageResource(R.drawable.ele_vtnew_ic_play_gray);
            mPaint.setColor(mUnableColor);
            canvas.drawArc(rectF,-90,360,false,mPaint);
        }

        mPaint.setColor(mFgColor);
        // Sweeps clockwise from -90 degrees, the top; integer maths gives 25 -> 90 degrees and 33
        // -> 11880/100 = 118 degrees.
        canvas.drawArc(rectF,-90,mPercent*360/100,false,mPaint);

    }
}
