package com.nd.android.sdp.im.common.emotion.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;

import com.nd.android.sdp.im.common.emotion.library.bean.Emotion;
import com.nd.android.sdp.im.common.emotion.library.bean.Group;
import com.nd.android.sdp.im.common.emotion.library.getter.assets.AssetsEmotionGetter;
import com.nd.android.sdp.im.common.emotion.library.stragedy.EmotionFolders;
import com.nd.android.sdp.im.common.emotion.library.stragedy.IAssetsStragedyFactory;
import com.nd.android.sdp.im.common.emotion.library.stragedy.configs.AssetConfigFileStragedy;
import com.nd.android.sdp.im.common.emotion.library.stragedy.configs.AssetsConfigsStragedy;
import com.nd.android.sdp.im.common.emotion.library.stragedy.configs.IConfigFileStragedy;
import com.nd.android.sdp.im.common.emotion.library.stragedy.configs.IConfigsStragedy;
import com.nd.android.sdp.im.common.emotion.library.stragedy.files.AssetsFileStragedy;
import com.nd.android.sdp.im.common.emotion.library.stragedy.files.IFileStragedy;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The emotions (small images named by a code such as "[smile]") that texts may hold, and the
 * decoding of texts into spans that show them. Each emotion is an image in the app's assets; the
 * emotion packages register theirs with {@link #addEmotion}.
 */
public final class EmotionManager {

    private static final String TAG = "EmotionManager";

    private static final EmotionManager INSTANCE = new EmotionManager();

    private static final IAssetsStragedyFactory ASSETS_STRAGEDY_FACTORY = new IAssetsStragedyFactory() {
        @Override
        public IConfigsStragedy getAssetsConfigs() {
            return new AssetsConfigsStragedy();
        }

        @Override
        public IFileStragedy getFileStragedy() {
            return new AssetsFileStragedy();
        }

        @Override
        public IConfigFileStragedy getConfigFileStragedy(Context context, String dirName) {
            return new AssetConfigFileStragedy(context, dirName);
        }
    };

    /** Emotion code -> asset path of its image. */
    private final Map<String, String> emotions = new LinkedHashMap<>();
    /** Asset path -> loaded image. */
    private final Map<String, Bitmap> images = new HashMap<>();
    /**
     * Volatile: decode may run on other threads than initData.
     */
    private volatile Context context;

    private EmotionManager() {
    }

    public static EmotionManager getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the application context the emotion images are read with, and registers the emotions
     * of the app's own packages (its assets) once per context: chat rows call this on each render.
     */
    public void initData(Context context) {
        // The application context is kept, so no activity is held. A context without one is kept
        // as given, and null changes nothing.
        Context appContext = context == null || context.getApplicationContext() == null ? context : context.getApplicationContext();
        // The same context again registers nothing. A new one registers the asset emotions again,
        // replacing same codes.
        if (appContext != null && appContext != this.context) {
            this.context = appContext;
            for (Group group : new AssetsEmotionGetter().getEmotionGroups(this.context)) {
                // A null group is skipped.
                for (Emotion emotion : group == null ? Collections.<Emotion>emptyList() : group.getEmotions().values()) {
                    addEmotion(emotion.getId(), EmotionFolders.ASSETS_FOLDER + "/" + group.getDirName() + "/" + emotion.getFile());
                }
            }
        }
    }

    /** @return the application context the emotion module reads with; null before initData */
    public Context getContext() {
        return context;
    }

    /** @return where the system emotion packages are read: the app's assets */
    public IAssetsStragedyFactory getAssetsStragedyFactory() {
        return ASSETS_STRAGEDY_FACTORY;
    }

    /** Registers (or replaces) an emotion: its code in texts and the asset path of its image. */
    public void addEmotion(String code, String assetPath) {
        // An empty code would match at every index, so it is not registered.
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(assetPath)) {
            return;
        }
        synchronized (emotions) {
            emotions.put(code, assetPath);
        }
    }

    /**
     * The text with every registered emotion code shown as its image, width x height pixels.
     * The characters stay as they are; codes whose image cannot be read stay plain text.
     */
    public CharSequence decode(CharSequence text, int width, int height) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        SpannableString result = new SpannableString(text);
        Map<String, String> codes;
        // Copied under the lock, then matched without holding it.
        synchronized (emotions) {
            if (emotions.isEmpty()) {
                return result;
            }
            codes = new LinkedHashMap<>(emotions);
        }
        String plain = text.toString();
        int index = 0;
        // At each index the longest registered code that starts there wins. Example: with ":)" and
        // ":))" registered, ":))" becomes one span, not ":)" and a plain ")".
        while (index < plain.length()) {
            String found = null;
            for (String code : codes.keySet()) {
                if (plain.startsWith(code, index) && (found == null || code.length() > found.length())) {
                    found = code;
                }
            }
            if (found == null) {
                index++;
                continue;
            }
            Drawable drawable = getDrawable(codes.get(found), width, height);
            if (drawable != null) {
                // The span covers exactly the code's characters. The text itself is unchanged.
                result.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), index, index + found.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Skips past the code even when its image failed, so its inner characters are not
            // matched again.
            index += found.length();
        }
        return result;
    }

    private Drawable getDrawable(String assetPath, int width, int height) {
        // The volatile field is read once, so one context is used throughout.
        Context ctx = context;
        if (ctx == null) {
            return null;
        }
        Bitmap bitmap;
        // Each asset is decoded once and shared. A failure is not cached, so it is tried again
        // next time.
        synchronized (images) {
            bitmap = images.get(assetPath);
            if (bitmap == null) {
                InputStream in = null;
                try {
                    in = ctx.getAssets().open(assetPath);
                    // decodeStream gives null for data that is no image.
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    Log.w(TAG, "emotion image not found: " + assetPath);
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException ignored) {
                            // nothing to do
                        }
                    }
                }
                if (bitmap == null) {
                    return null;
                }
                images.put(assetPath, bitmap);
            }
        }
        // A new drawable per span, sharing the cached bitmap.
        BitmapDrawable drawable = new BitmapDrawable(ctx.getResources(), bitmap);
        // A size of 0 or less takes the image's own, e.g. width 0 on a 64 px bitmap gives 64.
        drawable.setBounds(0, 0, width > 0 ? width : bitmap.getWidth(), height > 0 ? height : bitmap.getHeight());
        return drawable;
    }
}
