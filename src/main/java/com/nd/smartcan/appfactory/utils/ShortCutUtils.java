package com.nd.smartcan.appfactory.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.text.TextUtils;

import com.nd.smartcan.commons.util.logger.Logger;

import java.util.List;

/**
 * Shortcuts on the home screen that open a page of the app.
 */
public final class ShortCutUtils {

    private static final String TAG = "ShortCutUtils";

    private ShortCutUtils() {
    }

    /**
     * Asks the launcher to pin a shortcut.
     *
     * @param icon     the shortcut's picture; when null, iconRes is used
     * @param iconRes  a drawable resource of the app for the picture (0 for none)
     * @param intent   what the shortcut opens
     * @param isRepeat whether a shortcut with this id may be pinned again when it is pinned already
     * @param id       the shortcut's id (one shortcut per id)
     * @return true when the launcher was asked
     */
    public static boolean installShortCut(Context context, String name, Bitmap icon, int iconRes, Intent intent,
                                          boolean isRepeat, String id) {
        // ShortcutInfo.Builder rejects an empty id or an empty label, so those are refused here.
        if (context == null || TextUtils.isEmpty(name) || intent == null || TextUtils.isEmpty(id)) {
            return false;
        }
        ShortcutManager manager = context.getSystemService(ShortcutManager.class);
        if (manager == null || !manager.isRequestPinShortcutSupported()) {
            Logger.w(TAG, "the launcher does not pin shortcuts");
            return false;
        }
        // Only this app's pinned shortcuts are checked. With isRepeat false, an existing pin gives
        // false without asking the launcher.
        if (!isRepeat && isPinned(manager, id)) {
            return false;
        }
        // ShortcutInfo rejects an intent without an action, so VIEW is set. This changes the
        // caller's intent object.
        if (intent.getAction() == null) {
            intent.setAction(Intent.ACTION_VIEW);
        }
        ShortcutInfo.Builder builder = new ShortcutInfo.Builder(context, id).setShortLabel(name).setIntent(intent);
        // A bitmap wins over iconRes. With neither, the shortcut gets no icon of its own.
        if (icon != null) {
            builder.setIcon(Icon.createWithBitmap(icon));
        } else if (iconRes != 0) {
            builder.setIcon(Icon.createWithResource(context, iconRes));
        }
        // True only means the request was sent, and the user may still decline. No callback is
        // passed, so the app is not told the outcome.
        return manager.requestPinShortcut(builder.build(), null);
    }

    private static boolean isPinned(ShortcutManager manager, String id) {
        List<ShortcutInfo> pinned = manager.getPinnedShortcuts();
        if (pinned != null) {
            for (ShortcutInfo info : pinned) {
                if (id.equals(info.getId())) {
                    return true;
                }
            }
        }
        return false;
    }
}
