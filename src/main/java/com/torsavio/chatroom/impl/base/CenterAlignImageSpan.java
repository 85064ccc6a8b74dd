/*
 * Draws an inline image whose vertical centre sits on the centre of the line's glyphs instead of
 * on the baseline.
 */
package com.torsavio.chatroom.impl.base;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An image span drawn centred on the text line instead of on its baseline.
 */
public class CenterAlignImageSpan extends ImageSpan {

    public CenterAlignImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        // Glyph centre is y plus the mean of ascent (negative) and descent, less half the
        // drawable's height taken from bounds.bottom; e.g. y 100, ascent -30, descent 10, bottom
        // 40 gives 90 - 20 = 70.
        int transY = (y + metrics.descent + y + metrics.ascent) / 2 - drawable.getBounds().bottom / 2;
        // save and restore undo the translation so later drawing on the canvas is not shifted.
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
