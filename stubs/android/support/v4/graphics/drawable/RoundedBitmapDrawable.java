/*
 * Stand-in for the Android support library's
 * android.support.v4.graphics.drawable.RoundedBitmapDrawable (not served on Maven Central): draws
 * a bitmap scaled to its bounds with rounded corners (a circle when circular) through a
 * BitmapShader.
 */
package android.support.v4.graphics.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class RoundedBitmapDrawable extends Drawable {

    private final Bitmap mBitmap;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final BitmapShader mShader;
    private final Matrix mMatrix = new Matrix();
    private final RectF mDstRectF = new RectF();
    private final int mBitmapWidth;
    private final int mBitmapHeight;
    private float mCornerRadius;
    private boolean mCircular;

    RoundedBitmapDrawable(Resources res, Bitmap bitmap) {
        mBitmap = bitmap;
        if (bitmap != null) {
            // With no Resources, this stub scales by the bitmap's own density, so the intrinsic
            // size equals the bitmap's pixel size. The support library scales to the default 160
            // dpi instead.
            int density = res != null ? res.getDisplayMetrics().densityDpi : bitmap.getDensity();
            mBitmapWidth = bitmap.getScaledWidth(density);
            mBitmapHeight = bitmap.getScaledHeight(density);
            mShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            mPaint.setShader(mShader);
        } else {
            mBitmapWidth = -1;
            mBitmapHeight = -1;
            mShader = null;
        }
    }

    public final Bitmap getBitmap() {
        return mBitmap;
    }

    public final Paint getPaint() {
        return mPaint;
    }

    public void setAntiAlias(boolean aa) {
        mPaint.setAntiAlias(aa);
        invalidateSelf();
    }

    public boolean hasAntiAlias() {
        return mPaint.isAntiAlias();
    }

    /** Rounds the corners with this radius (a circle overrides it). */
    public void setCornerRadius(float cornerRadius) {
        mCornerRadius = cornerRadius;
        mCircular = false;
        invalidateSelf();
    }

    public float getCornerRadius() {
        return mCornerRadius;
    }

    /** Draws the bitmap as a circle in the middle of the bounds. */
    public void setCircular(boolean circular) {
        mCircular = circular;
        if (circular) {
            updateCircularRadius();
        }
        invalidateSelf();
    }

    public boolean isCircular() {
        return mCircular;
    }

    private void updateCircularRadius() {
        Rect b = getBounds();
        mCornerRadius = Math.min(b.width(), b.height()) / 2f;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        if (mCircular) {
            updateCircularRadius();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (mBitmap == null) {
            return;
        }
        Rect bounds = getBounds();
        if (mCircular) {
            int size = Math.min(bounds.width(), bounds.height());
            float left = bounds.left + (bounds.width() - size) / 2f;
            float top = bounds.top + (bounds.height() - size) / 2f;
            mDstRectF.set(left, top, left + size, top + size);
        } else {
            mDstRectF.set(bounds);
        }
        mMatrix.reset();
        mMatrix.setScale(mDstRectF.width() / mBitmap.getWidth(), mDstRectF.height() / mBitmap.getHeight());
        mMatrix.postTranslate(mDstRectF.left, mDstRectF.top);
        mShader.setLocalMatrix(mMatrix);
        canvas.drawRoundRect(mDstRectF, mCornerRadius, mCornerRadius, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public int getAlpha() {
        return mPaint.getAlpha();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mPaint.setColorFilter(cf);
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        return mBitmapWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return mBitmapHeight;
    }

    @Override
    public int getOpacity() {
        // This stub always reports translucent. The support library reports opaque for a
        // non-circular fill drawable whose bitmap has no alpha, with full paint alpha and no
        // corner radius.
        return PixelFormat.TRANSLUCENT;
    }
}
