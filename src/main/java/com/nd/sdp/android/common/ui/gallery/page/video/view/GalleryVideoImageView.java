/*
 * A gesture-enabled image view used as the video thumbnail; it serves its drawable through the
 * ViewAdapter methods and hides or shows itself by image alpha instead of view visibility.
 */
package com.nd.sdp.android.common.ui.gallery.page.video.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.alexvasilkov.gestures.views.GestureImageView;
import com.nd.sdp.android.common.ui.gallery.page.image.loader.ViewAdapter;

/**
 * 媒体内容的缩略图，需要设置视频第一针的情景
 */
public class GalleryVideoImageView extends GestureImageView implements ViewAdapter {
    public GalleryVideoImageView(Context context) {
        super(context);
    }

    public GalleryVideoImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GalleryVideoImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public Drawable getCurrentDrawable() {
        return this.getDrawable();
    }

    @Override
    public void setDrawable(Drawable drawable) {
        this.setImageDrawable(drawable);
    }

    /**
     * Shown means a fully opaque image on black. Hidden means alpha 0 on a transparent background,
     * so whatever lies beneath shows through while the view keeps its layout and touch handling.
     */
    public void setShown(boolean isShown) {
        if (isShown) {
            this.setImageAlpha(255);
            this.setBackgroundColor(Color.BLACK);
        } else {
            this.setImageAlpha(0);
            this.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * This overrides View.isShown, so the result depends only on image alpha. After
     * setShown(false) it returns false even while the view and all its parents are visible.
     */
    @Override
    public boolean isShown() {
        return this.getImageAlpha() == 255;
    }
}
