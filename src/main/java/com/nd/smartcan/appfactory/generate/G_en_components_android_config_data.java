/*
 * Builds a nested configuration map with a single top-level key naming a component. That key's
 * value holds a "properties" map containing an empty ScreenOrientation list, a LaunchImage map,
 * two flags and a long set of permission names. createMap creates the outer two levels and hands
 * the inner one to fillCapabilities, which fills it in place. Both methods use a local Stack to
 * track the current container: push a new container, store it in the parent under a key, fill it,
 * then pop back to the parent. Every leaf value is a String, including the flags.
 */
package com.nd.smartcan.appfactory.generate;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.businessInterface.IJsonMapCreator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Stack;

public class G_en_components_android_config_data implements IJsonMapCreator {

    public G_en_components_android_config_data() {
        // Never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Map<String, Object> createMap() {
        Stack<Object> stack = new Stack<>();
        // Capacity 1 matches the single key this map receives.
        Map<String, Object> map = new LinkedHashMap<>(1);
        stack.push(map);
        Map<String, Object> map1 = (Map<String, Object>) stack.peek();
        // The new map is stored in the parent by reference, so anything fillCapabilities adds to
        // it later shows up in the returned map.
        stack.push(new LinkedHashMap<>(1));
        map1.put("com.nd.sdp.component.android-capabilities", stack.peek());
        fillCapabilities((Map<String, Object>) stack.peek());
        // Popping leaves the outer map on top, so map1 ends up as the same object as map, and the
        // caller gets a map whose only key is the component name.
        stack.pop();
        map1 = (Map<String, Object>) stack.peek();
        return map1;
    }

    /**
     * Works by mutating its argument: it adds a "properties" key to it and returns nothing. map1
     * is later reused to point at whichever container is being filled, which does not change the
     * caller's reference.
     */
    private void fillCapabilities(Map<String, Object> map1) {
        Stack<Object> stack = new Stack<>();
        Map<String, Object> map = null;
        stack.push(map1);
        map = (Map<String, Object>) stack.peek();
        // Capacity 111 matches the 111 keys put below: ScreenOrientation, LaunchImage, the two
        // flags and 107 permission names.
        stack.push(new LinkedHashMap<>(111));
        map.put("properties", stack.peek());
        map1 = (Map<String, Object>) stack.peek();
        // Nothing is ever added to this list, so ScreenOrientation stays an empty list rather than
        // being absent or null.
        stack.push(new ArrayList<>(0));
        map1.put("ScreenOrientation", stack.peek());
        final ArrayList<Object> array = (ArrayList<Object>) stack.peek();
        stack.pop();
        map1 = (Map<String, Object>) stack.peek();
        // From here until the pop below, map1 points at LaunchImage, so the next three puts go
        // into it and not into properties.
        stack.push(new LinkedHashMap<>(3));
        map1.put("LaunchImage", stack.peek());
        map1 = (Map<String, Object>) stack.peek();

        map1.put("default", "http://storage.example/v0.1/static/cs_app_native_storage/1566201043501.9.png");
        // The sized variants are present with empty strings, so a lookup of one of them returns ""
        // instead of null; only "default" holds a full address.
        map1.put("xxxhdpi", "");
        map1.put("xxhdpi-2016x1080", "");

        // This pop must come before the remaining puts, or the flags and permissions would land
        // inside LaunchImage.
        stack.pop();
        map1 = (Map<String, Object>) stack.peek();
        // The flags are the strings "true" and "false", not Boolean values, so a reader has to
        // compare or parse them as text.
        map1.put("usesCleartextTraffic", "true");
        map1.put("usesArm64V8a", "false");
        // Each permission name maps to the empty string, so only the presence of the key tells
        // these entries apart.
        map1.put("android.permission.ACCESS_NETWORK_STATE", "");
        map1.put("android.permission.INTERNET", "");
        map1.put("android.permission.RECORD_AUDIO", "");
        map1.put("android.permission.READ_EXTERNAL_STORAGE", "");
        map1.put("android.permission.WRITE_EXTERNAL_STORAGE", "");
        map1.put("android.permission.MODIFY_AUDIO_SETTINGS", "");
        map1.put("android.permission.READ_PHONE_STATE", "");
        map1.put("android.permission.WAKE_LOCK", "");
        map1.put("android.permission.ACCESS_COARSE_LOCATION", "");
        map1.put("android.permission.ACCESS_FINE_LOCATION", "");
        map1.put("android.permission.VIBRATE", "");
        map1.put("android.permission.SYSTEM_ALERT_WINDOW", "");
        map1.put("android.permission.CAMERA", "");
        map1.put("android.permission.ACCESS_WIFI_STATE", "");
        map1.put("android.permission.CALL_PHONE", "");
        map1.put("android.permission.MEDIA_MOUNTED", "");
        map1.put("com.android.launcher.permission.INSTALL_SHORTCUT", "");
        map1.put("com.android.launcher.permission.UNINSTALL_SHORTCUT", "");
        map1.put("com.android.launcher.permission.READ_SETTINGS", "");
        map1.put("com.android.launcher.permission.WRITE_SETTINGS", "");
        map1.put("com.android.launcher2.permission.READ_SETTINGS", "");
        map1.put("com.android.launcher2.permission.WRITE_SETTINGS", "");
        map1.put("com.android.launcher3.permission.READ_SETTINGS", "");
        map1.put("com.android.launcher3.permission.WRITE_SETTINGS", "");
        map1.put("android.permission.REQUEST_INSTALL_PACKAGES", "");
        map1.put("com.sec.android.provider.badge.permission.READ", "");
        map1.put("com.sec.android.provider.badge.permission.WRITE", "");
        map1.put("com.htc.launcher.permission.READ_SETTINGS", "");
        map1.put("com.htc.launcher.permission.UPDATE_SHORTCUT", "");
        map1.put("com.sonyericsson.home.permission.BROADCAST_BADGE", "");
        map1.put("com.sonymobile.home.permission.PROVIDER_INSERT_BADGE", "");
        map1.put("com.anddoes.launcher.permission.UPDATE_COUNT", "");
        map1.put("com.majeur.launcher.permission.UPDATE_BADGE", "");
        map1.put("com.huawei.android.launcher.permission.CHANGE_BADGE", "");
        map1.put("com.huawei.android.launcher.permission.READ_SETTINGS", "");
        map1.put("com.huawei.android.launcher.permission.WRITE_SETTINGS", "");
        map1.put("com.oppo.launcher.permission.READ_SETTINGS", "");
        map1.put("com.oppo.launcher.permission.WRITE_SETTINGS", "");
        map1.put("me.everything.badger.permission.BADGE_COUNT_READ", "");
        map1.put("me.everything.badger.permission.BADGE_COUNT_WRITE", "");
        map1.put("android.permission.READ_APP_BADGE", "");
        map1.put("android.permission.CHANGE_NETWORK_STATE", "");
        map1.put("android.permission.READ_LOGS", "");
        map1.put("android.permission.OBSERVE_GRANT_REVOKE_PERMISSIONS", "");
        map1.put("android.permission.ACCESS_DOWNLOAD_MANAGER", "");
        map1.put("android.permission.RECEIVE_BOOT_COMPLETED", "");
        map1.put("android.permission.SYSTEM_OVERLAY_WINDOW", "");
        map1.put("android.permission.GET_TASKS", "");
        map1.put("android.permission.WRITE_SETTINGS", "");
        map1.put("org.adw.launcher.permission.READ_SETTINGS", "");
        map1.put("org.adw.launcher.permission.WRITE_SETTINGS", "");
        map1.put("com.htc.launcher.permission.WRITE_SETTINGS", "");
        map1.put("com.qihoo360.launcher.permission.READ_SETTINGS", "");
        map1.put("com.qihoo360.launcher.permission.WRITE_SETTINGS", "");
        map1.put("com.lge.launcher.permission.READ_SETTINGS", "");
        map1.put("com.lge.launcher.permission.WRITE_SETTINGS", "");
        map1.put("net.qihoo.launcher.permission.READ_SETTINGS", "");
        map1.put("net.qihoo.launcher.permission.WRITE_SETTINGS", "");
        map1.put("org.adwfreak.launcher.permission.READ_SETTINGS", "");
        map1.put("org.adwfreak.launcher.permission.WRITE_SETTINGS", "");
        map1.put("org.adw.launcher_donut.permission.READ_SETTINGS", "");
        map1.put("org.adw.launcher_donut.permission.WRITE_SETTINGS", "");
        map1.put("com.huawei.launcher3.permission.READ_SETTINGS", "");
        map1.put("com.huawei.launcher3.permission.WRITE_SETTINGS", "");
        map1.put("com.fede.launcher.permission.READ_SETTINGS", "");
        map1.put("com.fede.launcher.permission.WRITE_SETTINGS", "");
        map1.put("com.sec.android.app.twlauncher.settings.READ_SETTINGS", "");
        map1.put("com.sec.android.app.twlauncher.settings.WRITE_SETTINGS", "");
        map1.put("com.anddoes.launcher.permission.READ_SETTINGS", "");
        map1.put("com.anddoes.launcher.permission.WRITE_SETTINGS", "");
        map1.put("com.tencent.qqlauncher.permission.READ_SETTINGS", "");
        map1.put("com.tencent.qqlauncher.permission.WRITE_SETTINGS", "");
        map1.put("com.huawei.launcher2.permission.READ_SETTINGS", "");
        map1.put("com.huawei.launcher2.permission.WRITE_SETTINGS", "");
        map1.put("com.android.mylauncher.permission.READ_SETTINGS", "");
        map1.put("com.android.mylauncher.permission.WRITE_SETTINGS", "");
        map1.put("com.ebproductions.android.launcher.permission.READ_SETTINGS", "");
        map1.put("com.ebproductions.android.launcher.permission.WRITE_SETTINGS", "");
        map1.put("com.miui.mihome2.permission.READ_SETTINGS", "");
        map1.put("com.miui.mihome2.permission.WRITE_SETTINGS", "");
        map1.put("telecom.mdesk.permission.READ_SETTINGS", "");
        map1.put("telecom.mdesk.permission.WRITE_SETTINGS", "");
        map1.put("dianxin.permission.ACCESS_LAUNCHER_DATA", "");
        map1.put("android.permission.FOREGROUND_SERVICE", "");
        map1.put("android.permission.CHANGE_WIFI_STATE", "");
        map1.put("android.permission.READ_SETTINGS", "");
        map1.put("android.permission.BLUETOOTH", "");
        // The text _applicationId_ is stored exactly as written; nothing in this class replaces
        // it.
        map1.put("_applicationId_.permission.NOTIFY_SERVICE", "");
        map1.put("_applicationId_.permission.CORE_SERVICE", "");
        // Map keys are case-sensitive, so these upper-case names and the lower-case ones further
        // down are separate entries alongside their differently cased forms.
        map1.put("ANDROID.PERMISSION.WRITE_EXTERNAL_STORAGE", "");
        map1.put("ANDROID.PERMISSION.INTERNET", "");
        map1.put("android.permission.MOUNT_UNMOUNT_FILESYSTEMS", "");
        map1.put("android.permission.com.android.launcher.permission.INSTALL_SHORTCUT", "");
        map1.put("android.permission.SEND_SMS", "");
        map1.put("android.permission.READ_SMS", "");
        map1.put("android.permission.WRITE_SMS", "");
        map1.put("android.permission.ACCESS_LOCATION_EXTRA_COMMANDS", "");
        map1.put("android.permission.BLUETOOTH_ADMIN", "");
        map1.put("android.permission.BLUETOOTH_PRIVILEGED", "");
        map1.put("android.permission.FLASHLIGHT", "");
        map1.put("android.permission.change_wifi_state", "");
        map1.put("android.permission.modify_audio_settings", "");
        map1.put("android.permission.vibrate", "");
        map1.put("android.permission.wake_lock", "");
        map1.put("android.permission.flashlight", "");
        map1.put("android.permission.record_audio", "");
        map1.put("android.permission.kill_background_processes", "");
        // Popping properties leaves only the argument on the stack; the result reaches the caller
        // through the argument map that was changed above.
        stack.pop();
        map = (Map<String, Object>) stack.peek();
    }
}
