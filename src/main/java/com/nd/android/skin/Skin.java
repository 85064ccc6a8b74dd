package com.nd.android.skin;

import android.app.Activity;
import android.content.Context;

import com.nd.android.skin.listener.ILoaderListener;
import com.nd.android.skin.log.Logger;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Entry point of the skin module.
 * <p>
 * A skin gives the resources that skinnable views read. Every context has its skin
 * ({@link #getSkin(Context)}), set up with {@link #init} over a base skin, by default the system
 * skin: the app's own resources ({@link #getSystemSkinContext()}). This build carries no skin
 * package loader (the skin manager falls back to its empty implementation when the loader is
 * absent), so the app's own resources are the only skin: {@link #wrap(Context)} gives the context
 * as it is, and {@link #changeSkin} fails.
 */
public final class Skin {

    /** State of the module: {@link #INIT} until the skin component has initialised it. */
    public enum InitStatus {
        INIT,
        INITIALIZING,
        INITIALIZED
    }

    /** Set by the skin component while it initialises the module. */
    public static volatile InitStatus sInitStatus = InitStatus.INIT;

    /**
     * Weak keys: a context's entry goes once the context is collected. WeakHashMap is not
     * thread-safe, hence every use is synchronized on it.
     */
    private static final Map<Context, Skin> sSkins = new WeakHashMap<>();
    /**
     * Never put in sSkins; getBase gives null for it, which ends every base chain.
     */
    private static final Skin sSystemSkin = new Skin();

    private Skin mBase;
    private int mFlags;
    private WeakReference<Context> mContextRef;
    private WeakReference<Activity> mActivityRef;

    private Skin() {
    }

    /**
     * @param context a context
     * @return the context whose resources follow the current skin
     */
    public static Context wrap(Context context) {
        // The app's own resources are the only skin: the context already reads them.
        return context;
    }

    /**
     * @return the skin of the app's own resources, the base of the other skins
     */
    public static Skin getSystemSkinContext() {
        return sSystemSkin;
    }

    /**
     * @param context a context
     * @return the skin attached to this context, attached on the first call
     */
    public static Skin getSkin(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context must not be null");
        }
        synchronized (sSkins) {
            Skin skin = sSkins.get(context);
            if (skin == null) {
                skin = new Skin();
                // A skin made here has no base, so its getBase is the system skin.
                skin.mContextRef = new WeakReference<>(context);
                sSkins.put(context, skin);
            }
            return skin;
        }
    }

    /**
     * Loads a skin package and applies it.
     *
     * @param context  a context
     * @param skinPath path of the skin package
     * @param listener told of the progress; may be null
     */
    public static void changeSkin(Context context, String skinPath, ILoaderListener listener) {
        if (listener != null) {
            // The listener always gets onStart then onFailed, on the caller's thread.
            listener.onStart();
        }
        Logger.w(Skin.class, "no skin package loader in this app, cannot load " + skinPath);
        if (listener != null) {
            listener.onFailed();
        }
    }

    /**
     * Sets up this skin.
     *
     * @param context  the context it serves
     * @param base     the skin it falls back to for the resources it lacks; null for the system skin
     * @param activity the activity of the context, if any
     * @param flags    options of the skin, 0 for none
     */
    public void init(Context context, Skin base, Activity activity, int flags) {
        mContextRef = new WeakReference<>(context);
        // A skin given as its own base is stored as having none, so getBase falls back to the
        // system skin instead of returning itself.
        mBase = (base == this) ? null : base;
        mActivityRef = new WeakReference<>(activity);
        mFlags = flags;
        // A null context registers nothing. Otherwise this replaces whatever skin the context had.
        if (context != null) {
            synchronized (sSkins) {
                sSkins.put(context, this);
            }
        }
    }

    /**
     * Releases this skin: it is detached from its context, which gets a new skin on its next
     * {@link #getSkin(Context)}.
     */
    public void destory() {
        Context context = mContextRef == null ? null : mContextRef.get();
        synchronized (sSkins) {
            // The skin is removed only while it is still the context's skin, so a skin set up
            // later for the same context keeps its entry.
            if (context != null && sSkins.get(context) == this) {
                sSkins.remove(context);
            }
        }
        mContextRef = null;
        mBase = null;
        mActivityRef = null;
    }

    /**
     * @return the skin this one falls back to: the system skin when none was given
     */
    public Skin getBase() {
        return this == sSystemSkin ? null : (mBase == null ? sSystemSkin : mBase);
    }
}
