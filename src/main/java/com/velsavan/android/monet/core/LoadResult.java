package com.velsavan.android.monet.core;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.io.File;

/**
 * What a finished image load produced: the decoded bitmap or drawable shown, or the downloaded
 * source file; each is null when the load did not produce it.
 */
public class LoadResult {

    private final Bitmap mBitmap;
    private final Drawable mDrawable;
    private final File mFile;

    /**
     * Copies the builder's fields, so changing the builder later leaves a built result unchanged.
     */
    private LoadResult(Builder builder) {
        mBitmap = builder.mBitmap;
        mDrawable = builder.mDrawable;
        mFile = builder.mFile;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public Drawable getDrawable() {
        return mDrawable;
    }

    public File getFile() {
        return mFile;
    }

    /**
     * Fields left unset stay null. Each build call makes a new result from the current fields, so
     * one builder can make several.
     */
    public static class Builder {

        private Bitmap mBitmap;
        private Drawable mDrawable;
        private File mFile;

        public Builder bitmap(Bitmap bitmap) {
            mBitmap = bitmap;
            return this;
        }

        public Builder drawable(Drawable drawable) {
            mDrawable = drawable;
            return this;
        }

        public Builder file(File file) {
            mFile = file;
            return this;
        }

        public LoadResult build() {
            return new LoadResult(this);
        }
    }
}
