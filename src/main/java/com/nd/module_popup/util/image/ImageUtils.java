/*
 * Loads an image by address through Monet. An ImageView gets the image loaded into it directly,
 * with the listener attached. Any other view gets the downloaded file decoded and set as its
 * background on the main thread. A null view or an empty address does nothing, and the listener is
 * not told.
 */
package com.nd.module_popup.util.image;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.velsavan.android.monet.core.LoadListener;
import com.velsavan.android.monet.wrapper.Monet;

import java.io.File;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Loads the dialogs' images from an address: into an ImageView, or as the background of any
 * other view.
 */
public final class ImageUtils {

    /** A load listener that is also told when the load starts. */
    public interface LoadImageListener extends LoadListener {
        void onStart();
    }

    private ImageUtils() {
    }

    public static void showImage(ImageView view, String src) {
        showImage(view, src, null);
    }

    public static void showImage(final View view, String src, final LoadImageListener listener) {
        if (view == null || TextUtils.isEmpty(src)) {
            return;
        }
        // onStart runs on the caller's thread before either load path begins.
        if (listener != null) {
            listener.onStart();
        }
        if (view instanceof ImageView) {
            Monet.with(view.getContext()).load(src).listener(listener).into((ImageView) view);
            return;
        }
        // The listener is not passed on this path, so for a view that is not an ImageView it only
        // ever hears onStart.
        Monet.with(view.getContext()).load(src).download()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<File>() {
                    @Override
                    public void call(File file) {
                        // The file is decoded at its full size on the main thread and becomes the
                        // view's background.
                        view.setBackgroundDrawable(new BitmapDrawable(view.getResources(),
                                BitmapFactory.decodeFile(file.getAbsolutePath())));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // the view keeps its own background
                    }
                });
    }
}
