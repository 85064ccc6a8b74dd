package com.nd.sdp.android.common.ui.gallery.page.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.nd.sdp.android.common.ui.gallery.page.image.loader.ViewAdapter;
import com.nd.sdp.common.ui.gallery.widget.image.subscaleview.SubsamplingScaleImageView;

/**
 * The image view of an original-image page: the gallery's image loader draws the preview into it,
 * and the original file is set on it as a source.
 */
public class SubsamplingImageAdapterView extends SubsamplingScaleImageView implements ViewAdapter {

    public SubsamplingImageAdapterView(Context context) {
        super(context);
    }

    public SubsamplingImageAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubsamplingImageAdapterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View getView() {
        // The adapter and the view are the same object.
        return this;
    }

    @Override
    public Drawable getCurrentDrawable() {
        return getDrawable();
    }

    @Override
    public void setDrawable(Drawable drawable) {
        // The loader's preview goes in as the view's drawable; the original file is set apart from
        // it, as a source.
        setImageDrawable(drawable);
    }
}
