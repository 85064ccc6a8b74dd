package com.nd.sdp.common.ui.gallery.widget.image.subscaleview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import com.alexvasilkov.gestures.views.GestureImageView;

/**
 * A zoomable image view for large images: the source file is decoded sampled down to at most
 * {@link #MAX_SIDE} pixels a side, while {@link #sWidth()} and {@link #sHeight()} keep the
 * source's own size.
 */
public class SubsamplingScaleImageView extends GestureImageView {

    /** The longest side decoded, in pixels. */
    public static final int MAX_SIDE = 2048;

    private int mSourceWidth;
    private int mSourceHeight;
    private int mOrientation = -1;
    private boolean mImageLoaded;
    private OnImageEventListener mOnImageEventListener;

    public SubsamplingScaleImageView(Context context) {
        super(context);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The rotation applied to the image in degrees; -1 takes the image as it is. */
    public void setOrientation(int orientation) {
        mOrientation = orientation;
    }

    public int getOrientation() {
        return mOrientation;
    }

    public void setOnImageEventListener(OnImageEventListener onImageEventListener) {
        mOnImageEventListener = onImageEventListener;
    }

    /**
     * Decodes the source and shows it; the listener hears onImageLoaded, or onImageLoadError when
     * the file cannot be decoded.
     */
    public void setImage(ImageSource imageSource) {
        // Cleared first, so a failed decode leaves the size at 0 and isImageLoaded false.
        recycle();
        String path = imageSource.getUri().getPath();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // The first pass reads only the dimensions; no pixels are allocated.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles the sample size until the longest side fits. 5000 px: 5000/2=2500 is still over
        // 2048, 5000/4=1250 fits, so the sample size is 4 and the bitmap is 1250 px.
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        // No width from the bounds pass means the file is not a decodable image, so it is not
        // decoded again.
        Bitmap bitmap = bounds.outWidth > 0 ? BitmapFactory.decodeFile(path, options) : null;
        if (bitmap == null) {
            if (mOnImageEventListener != null) {
                mOnImageEventListener.onImageLoadError(new IllegalArgumentException("cannot decode " + path));
            }
            return;
        }
        // Records the source dimensions, not the sampled bitmap's, so sWidth/sHeight stay in
        // source pixels.
        mSourceWidth = bounds.outWidth;
        mSourceHeight = bounds.outHeight;
        setImageDrawable(new BitmapDrawable(getResources(), bitmap));
        // Set before the listener is called, so onImageLoaded already sees isImageLoaded true.
        mImageLoaded = true;
        if (mOnImageEventListener != null) {
            mOnImageEventListener.onImageLoaded();
        }
    }

    public boolean isImageLoaded() {
        return mImageLoaded;
    }

    /** The width of the source image; 0 before one is loaded. */
    public int sWidth() {
        return mSourceWidth;
    }

    /** The height of the source image; 0 before one is loaded. */
    public int sHeight() {
        return mSourceHeight;
    }

    /** Forgets the source image. */
    public void recycle() {
        mImageLoaded = false;
        mSourceWidth = 0;
        mSourceHeight = 0;
    }

    public interface OnImageEventListener {
        void onImageLoaded();

        void onImageLoadError(Exception e);
    }

    public static class DefaultOnImageEventListener implements OnImageEventListener {
        @Override
        public void onImageLoaded() {
        }

        @Override
        public void onImageLoadError(Exception e) {
        }
    }
}
