/*
 * Draws a rounded pill in place of the spanned characters, with its own text on it. The
 * constructor turns the dp and sp sizes into pixels once, getSize reserves room for the badge plus
 * a gap after it, and draw centres the badge in the line and the text in the badge.
 */
package com.torsavio.chatroom.impl.im.widget.adapterView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import utils.DisplayUtil;

/**
 * A badge drawn in place of its text: the text (e.g. "Lv3") on a rounded background, heightDp
 * high, in textSizeSp.
 */
public class IconTextSpan extends ReplacementSpan {

    private final int mBackgroundColor;
    private final int mTextColor;
    private final String mText;
    private final float mHeight;
    private final float mTextSize;
    private final float mPadding;

    public IconTextSpan(Context context, int backgroundColorRes, int textColorRes, String text, int heightDp, int textSizeSp) {
        mBackgroundColor = context.getResources().getColor(backgroundColorRes);
        mTextColor = context.getResources().getColor(textColorRes);
        mText = text;
        mHeight = DisplayUtil.dip2px(context, heightDp);
        // The sp size becomes pixels through scaledDensity, so the badge text follows the user's
        // font scale.
        mTextSize = textSizeSp * context.getResources().getDisplayMetrics().scaledDensity;
        mPadding = DisplayUtil.dip2px(context, 4);
    }

    private float badgeWidth() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(mTextSize);
        return paint.measureText(mText) + 2 * mPadding;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The badge width plus one more mPadding, so the following text starts a gap after the
        // badge; fm is left unchanged.
        return (int) (badgeWidth() + mPadding);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Paint background = new Paint(Paint.ANTI_ALIAS_FLAG);
        background.setColor(mBackgroundColor);
        // Centres the badge vertically in the line: for top 0, bottom 60 and mHeight 40, badgeTop
        // is 10.
        float badgeTop = top + (bottom - top - mHeight) / 2;
        RectF rect = new RectF(x, badgeTop, x + badgeWidth(), badgeTop + mHeight);
        canvas.drawRoundRect(rect, mHeight / 2, mHeight / 2, background);
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(mTextColor);
        textPaint.setTextSize(mTextSize);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // ascent is negative, so with ascent -30 and descent 8 the baseline sits 11 px below the
        // rect's centre, which centres the glyphs.
        float baseline = rect.centerY() - (metrics.ascent + metrics.descent) / 2;
        canvas.drawText(mText, x + mPadding, baseline, textPaint);
    }
}
