package com.nd.android.sdp.im.common.emotion.library.stragedy;

import android.content.Context;

import java.io.File;

/**
 * Where the emotion packages are: the app's own in its assets, the preset ones unpacked into its
 * files, the downloaded ones in its external files, the user's collected emotions in its files.
 * Each package is a folder holding its config file and images.
 */
public final class EmotionFolders {

    /** The folder of the app's own packages in its assets. */
    public static final String ASSETS_FOLDER = "emotion";
    /** The config file of a package, in its folder. */
    public static final String CONFIG_FILE = "config.json";

    private EmotionFolders() {
    }

    public static File preset(Context context) {
        // The folder is not created here; whoever writes into it must make it first.
        return new File(context.getFilesDir(), "emotion_preset");
    }

    public static File downloaded(Context context) {
        // Null when external storage is unavailable. Downloads then fall back to files/emotion in
        // internal storage.
        File external = context.getExternalFilesDir(ASSETS_FOLDER);
        return external != null ? external : new File(context.getFilesDir(), ASSETS_FOLDER);
    }

    public static File collection(Context context) {
        // Not created here either.
        return new File(context.getFilesDir(), "emotion_collection");
    }
}
