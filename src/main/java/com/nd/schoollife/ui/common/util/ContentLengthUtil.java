package com.nd.schoollife.ui.common.util;

import android.content.Context;
import android.text.SpannableString;
import android.util.Log;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.schoollife.AppSession;
import com.nd.schoollife.bussiness.bean.PostInfoBean;
import com.nd.schoollife.bussiness.bean.ThreadInfoBean;
import com.nd.schoollife.bussiness.service.ForumContentService;
import com.nd.smartcan.accountclient.core.User;

import java.util.ArrayList;
import java.util.Locale;

import utils.ContentUtils;

/**
 * The forum's content checks.
 */
public final class ContentLengthUtil {

    private ContentLengthUtil() {
    }

    /** @return whether the file is a GIF (by its name) */
    public static boolean isGif(String path) {
        // A null path is no GIF, and the name's case is ignored, so "A.GIF" counts too.
        return path != null && path.toLowerCase().endsWith(".gif");
    }

    /**
     * A post of the user went out: the user's posts kept for offline (all and subscribed) no longer
     * hold it, so they are dropped and read again.
     */
    public static void onPostSendSuccess(Context context) {
        // The id is read once, so both caches are cleared for the same user.
        long uid = AppSession.getCurrentUserId();
        ForumContentService service = new ForumContentService();
        service.clearAllPostCache(uid);
        service.clearSubscribedPostCache(uid);
    }

    /**
     * The length of the content as the forum limits it: each character counts 1, or with
     * asciiAsHalf a Latin letter, digit or sign counts half.
     *
     * @return [0] the length, [1] how many characters fit within max
     */
    public static float[] getContentLength(String content, boolean asciiAsHalf, int max) {
        float length = 0;
        int fit = 0;
        // Null content counts as empty and gives {0, 0}.
        for (int i = 0; content != null && i < content.length(); i++) {
            // Only chars below 128 can count half. For example, "ab" plus one CJK char gives 0.5 +
            // 0.5 + 1 = 2. A char outside the BMP is two chars here, so it counts 2.
            length += asciiAsHalf && content.charAt(i) < 128 ? 0.5f : 1f;
            // The length only grows, so fit stops at the last char still within max. "abc" with
            // max 1 gives lengths 0.5, 1 and 1.5, and fit 2.
            if (length <= max) {
                fit = i + 1;
            }
        }
        return new float[]{length, fit};
    }

    /** {@link #getContentLength} in whole characters (a half rounds up). */
    public static int[] countLength(String content, boolean asciiAsHalf, int max) {
        float[] length = getContentLength(content, asciiAsHalf, max);
        // A half rounds up, so 1.5 becomes 2. The fit count is already whole, so its cast loses
        // nothing.
        return new int[]{(int) Math.ceil(length[0]), (int) length[1]};
    }

    /** The length of the content as the comment box counts it (a Latin character counts half). */
    public static int getLength(String content) {
        // Integer.MAX_VALUE lets every char fit, since only the length [0] is wanted.
        return countLength(content, true, Integer.MAX_VALUE)[0];
    }

    /** Notes a user that could not be read (null). */
    public static void checkUser(User user) {
        if (user == null) {
            Log.w("ContentLengthUtil", "the user could not be read");
        }
    }

    /**
     * The content as a list row shows it: its @-mentions as "@name", cut after maxLength characters
     * (with "..."), its emotion codes as pictures of emotionWidth x emotionHeight. The text size
     * and the line count are the row's own (its view sets them).
     */
    public static CharSequence formatContentWithLimit(Context context, String content, int maxLength, float textSize,
                                                      int maxLines, int emotionWidth, int emotionHeight) {
        String text = content == null ? "" : ContentUtils.getOnlyAtContent(content);
        // The cut counts chars after the mentions are rewritten and before emotion codes become
        // pictures. The "..." comes on top of maxLength.
        if (text.length() > maxLength) {
            text = text.substring(0, maxLength) + "...";
        }
        return EmotionManager.getInstance().decode(text, emotionWidth, emotionHeight);
    }

    /**
     * Content as a post's page shows it: its @-mentions as "@name", its emotion codes as pictures
     * of emotionWidth x emotionHeight.
     */
    public static CharSequence formatContent(Context context, String content, int emotionWidth, int emotionHeight) {
        return buildSpannable(context, content, emotionWidth, emotionHeight);
    }

    /** A post's article as its page shows it, whole ({@link #formatContent}). */
    public static CharSequence limitContent(Context context, String content, int emotionWidth, int emotionHeight) {
        return formatContent(context, content, emotionWidth, emotionHeight);
    }

    /** A comment as its row shows it ({@link #formatContent}). */
    public static CharSequence parseContent(Context context, String content, int emotionWidth, int emotionHeight) {
        return formatContent(context, content, emotionWidth, emotionHeight);
    }

    /** {@link #formatContent} as a text that more marks can be set on. */
    public static SpannableString buildSpannable(Context context, String content, int emotionWidth, int emotionHeight) {
        String text = content == null ? "" : ContentUtils.getOnlyAtContent(content);
        // Null content gives an empty text.
        return new SpannableString(EmotionManager.getInstance().decode(text, emotionWidth, emotionHeight));
    }

    /** Whether the app speaks English (counts are then written before their word). */
    public static boolean isEnglishLanguage(Context context) {
        // Only the language is compared, so every English region counts.
        return "en".equals(context.getResources().getConfiguration().locale.getLanguage());
    }

    /** A reply just sent shows first under its post, and the post counts one reply more. */
    public static void addThread(PostInfoBean post, ThreadInfoBean thread) {
        ArrayList<ThreadInfoBean> threads = post.getThreadPost();
        if (threads == null) {
            threads = new ArrayList<ThreadInfoBean>();
            post.setThreadPost(threads);
        }
        threads.add(0, thread);
        if (post.getCounter() != null) {
            post.getCounter().setComment(post.getCounter().getComment() + 1);
        }
    }

    /** A file size in bytes as "12 KB", "1.5 MB". */
    public static String formatSize(long size) {
        if (size < 1024 * 1024) {
            // Below 1 MiB the size is in whole KB, rounded, at least 1. For example, 0 bytes gives
            // "1 KB", 1536 gives "2 KB" and 1048575 gives "1024 KB".
            return Math.max(1, Math.round(size / 1024f)) + " KB";
        }
        // Locale.US keeps "." as the decimal sign in every locale, so 1572864 gives "1.5 MB".
        return String.format(Locale.US, "%.1f MB", size / (1024f * 1024f));
    }
}
