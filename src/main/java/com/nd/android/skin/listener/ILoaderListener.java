package com.nd.android.skin.listener;

/**
 * Progress of loading a skin package.
 */
public interface ILoaderListener {

    /** The loading has begun. */
    void onStart();

    /** The skin package was loaded and applied. */
    void onSuccess();

    /** The skin package could not be loaded. */
    void onFailed();
}
