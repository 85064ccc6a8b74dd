package com.velsavan.android.monet.wrapper;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Entry of the Monet image loader: {@link #with(Context)} starts a load, {@link #get(Context)}
 * gives the loader of the application (its source cache, clearing of views).
 */
public final class Monet {

    /** The folder of the application's cache that keeps downloaded sources. */
    static final String SOURCE_DIR = "monet_source";

    private static volatile Monet sInstance;

    private final Context mContext;
    private final MonetDisk mDisk;

    private Monet(Context context) {
        mContext = context;
        // Downloaded sources live inside the context's cache folder.
        mDisk = new MonetDisk(new File(context.getCacheDir(), SOURCE_DIR));
    }

    /** Starts a load whose requests live as long as the given context. */
    public static Loader with(Context context) {
        // The Loader keeps the given context, not the application one, so Glide ties its requests
        // to it.
        return new Loader(context, get(context));
    }

    public static Monet get(Context context) {
        // Double-checked locking on a volatile field: only the first call builds the loader, and
        // the contexts of later calls are not used.
        if (sInstance == null) {
            synchronized (Monet.class) {
                if (sInstance == null) {
                    // The application context keeps the shared loader from holding an activity;
                    // the given context is kept only when there is none.
                    Context app = context.getApplicationContext();
                    sInstance = new Monet(app != null ? app : context);
                }
            }
        }
        return sInstance;
    }

    /** The downloaded sources kept on disk. */
    public MonetDisk disk() {
        return mDisk;
    }

    /** Cancels the view's load and frees what it showed. */
    public void clear(ImageView view) {
        if (view != null) {
            Glide.clear(view);
        }
    }

    Context getContext() {
        return mContext;
    }
}
