package com.nd.android.appbox.model;

/**
 * The package and activity an installed app is started by, read from "package" or
 * "package/activity" (view is null for the first).
 */
public class PacketLaunchInfo {

    public final String pkg;
    public final String view;

    public PacketLaunchInfo(String packetName) {
        // Null becomes "", which gives pkg "" and view null.
        String name = packetName == null ? "" : packetName.trim();
        int slash = name.indexOf('/');
        if (slash < 0) {
            pkg = name;
            view = null;
        } else {
            // Only the first slash splits: "a.b/.Main" gives view "a.b.Main", and "a/b/c" gives
            // pkg "a" and view "b/c".
            pkg = name.substring(0, slash);
            String activity = name.substring(slash + 1);
            // "package/.Activity" names the activity inside the package
            view = activity.startsWith(".") ? pkg + activity : activity;
        }
    }
}
