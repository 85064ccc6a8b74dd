/*
 * Builds one fixed, nested configuration tree of maps, lists and mostly string values, and hands
 * it out through the IJsonMapCreator interface. createMap starts from a root LinkedHashMap and
 * uses a Stack of containers. Each nested map or list is pushed, attached to its parent by
 * reference, filled, then popped so the parent is back on top. Three private helpers each fill one
 * nested map that createMap has already attached, using their own one-element stacks. Every
 * LinkedHashMap keeps insertion order, so keys iterate in the order they are put. The class has no
 * fields, so each call builds a separate tree and no state is shared between calls.
 */
package com.nd.smartcan.appfactory.generate;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.businessInterface.IJsonMapCreator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * Stateless implementation: createMap returns a new tree on each call, so callers may change the
 * result without affecting later calls.
 */
public class G_app_app implements IJsonMapCreator {
    public G_app_app() {
            // Boolean.FALSE unboxes to false, so this branch never runs and nothing is printed;
            // the class literal still makes Hack a compile-time dependency of this class.
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
                }
	/**
	 * The stack holds at most four containers at once: root, language list, one language entry and
	 * its alias map. Each push is matched by a pop, so root is the only element left when the
	 * method returns.
	 */
	@Override
	public Map<String, Object> createMap() {
		Stack<Object> stack = new Stack<Object>();
		
		// 136 is only an initial capacity hint; the map grows if more keys are added and keeps
		// their insertion order either way.
		Map<String, Object> rootMap = new LinkedHashMap<String, Object>(136);
		stack.push(rootMap);
		
		Map<String, Object> map = (Map)stack.peek();
		Map<String, Object> subMap = new LinkedHashMap<String, Object>(1);
		stack.push(subMap);
		// The empty sub-map is stored in root before it is filled, so entries func_0 adds later
		// are visible through root without a second put.
		map.put("android", stack.peek());
		{
			this.func_0((Map)stack.peek());
		}
		// Pops the android map so root is on top again for the flat entries below.
		stack.pop();
		
		map = (Map)stack.peek();
		map.put("label", "示例应用");
		map.put("rn_debug_mode", "false");
		// Empty settings are stored as "" rather than null, so readers get a present key with an
		// empty value.
		map.put("uc_version", "");
		map.put("unified_url", "http://learning-portal.example");
		map.put("main_page", "");
		map.put("sdp-migrated", "");
		map.put("appid", "YOUR_APP_ID");
		map.put("version_code_start", "");
		map.put("launcher", "cmp://com.nd.pbl.startup-alert-component/startup");
		map.put("env", "8");
		map.put("dns_enable", "false");
		map.put("stage", "debug");
		map.put("env_client", "release");
		// This is the only top-level value stored as a Long rather than a String, so code reading
		// the tree must not cast every value to String.
		map.put("build_time", 1571909641552L);
		map.put("scope", "app");
		
		
		// The capacity matches the number of entries added below: eighteen language maps, from en
		// through bo.
		List<Object> list = new ArrayList<Object>(18);
		stack.push(list);
		map.put("language_list", stack.peek());
		{
			// listTemp keeps the list so each entry can be added to it; after each entry is popped
			// it is read again from the stack top.
			List listTemp = (List)stack.peek();
			
			// Every language entry has exactly three keys (display, name, alias), which is the
			// capacity given here.
			map = new LinkedHashMap<String, Object>(3);
			stack.push(map);
			listTemp.add(stack.peek());
			{
				map = (Map)stack.peek();
				map.put("display", "English");
				map.put("name", "en");
				
				Map<String, Object> mapTemp = new LinkedHashMap<String, Object>(2);
				stack.push(mapTemp);
				// The alias map holds the platform-specific code for the same language, and the
				// two codes may differ from name: for example, the zh-CN entry's ios alias is
				// zh-Hans.
				map.put("alias", stack.peek());
				{
					map = (Map)stack.peek();
					map.put("android", "en");
					map.put("ios", "en");
				}
				// Popping the alias map leaves the language entry on top; the next pop removes
				// that entry and leaves the list on top for the next add.
				stack.pop();
			}
			// The popped entry is assigned to map only to keep the variable in step; the next
			// entry replaces it.
			map = (Map)stack.pop();
			
			listTemp = (List)stack.peek();
			
			map = new LinkedHashMap<String, Object>(3);
			stack.push(map);
			listTemp.add(stack.peek());
			{
				map = (Map)stack.peek();
				map.put("display", "简体中文");
				map.put("name", "zh-CN");
				
				Map<String, Object> mapTemp = new LinkedHashMap<String, Object>(2);
				stack.push(mapTemp);
				map.put("alias", stack.peek());
				{
					map = (Map)stack.peek();
					map.put("android", "zh-CN");
					map.put("ios", "zh-Hans");
				}
				stack.pop();
			}
			map = (Map)stack.pop();
			
			listTemp = (List)stack.peek();
			
			map = new LinkedHashMap<String, Object>(3);
			stack.push(map);
			listTemp.add(stack.peek());
			{
				map = (Map)stack.peek();
				map.put("display", "繁體中文（香港）");
				map.put("name", "zh-HK");
				
				Map<String, Object> mapTemp = new LinkedHashMap<String, Object>(2);
				stack.push(mapTemp);
				map.put("alias", stack.peek());
				{
					map = (Map)stack.peek();
					map.put("android", "zh-HK");
					map.put("ios", "zh-Hant-HK");
				}
				stack.pop();
			}
			map = (Map)stack.pop();
			
			listTemp = (List)stack.peek();
			
			map = new LinkedHashMap<String, Object>(3);
			stack.push(map);
			listTemp.add(stack.peek());
			{
				map = (Map)stack.peek();
				map.put("display", "繁體中文（台湾）");
				map.put("name", "zh-TW");
				
				Map<String, Object> mapTemp = new LinkedHashMap<String, Object>(2);
				stack.push(mapTemp);
				map.put("alias", stack.peek());
				{
					map = (Map)stack.peek();
					map.put("android", "zh-TW");
					map.put("ios", "zh-Hant");
				}
				stack.pop();
			}
			map = (Map)stack.pop();
			
			listTemp = (List)stack.peek();
			
			map = new LinkedHashMap<String, Object>(3);
			stack.push(map);
			listTemp.add(stack.peek());
			{
				map = (Map)stack.peek();
				map.put("display", "Indonesia");
				map.put("name", "id");
				
				Map<String, Object> mapTemp = new LinkedHashMap<String, Object>(2);
				stack.push(mapTemp);
				map.put("alias", stack.peek());
				{
					map = (Map)stack.peek();
					// For the id entry the android alias is "in", so lookups by android code must
					// not assume it equals name.
					map.put("android", "in");
					map.put("ios", "id");
				}
				stack.pop();
			}
			map = (Map)stack.pop();
			
			listTemp = (List)stack.peek();
			
			map = new LinkedHashMap<String, Object>(3);
			stack.push(map);
			listTemp.add(stack.peek());
			{
				map = (Map)stack.peek();
				map.put("display", "ไทย");
				map.put("name", "th");
				
				Map<String, Object> mapTemp = new LinkedHashMap<String, Object>(2);
				stack.push(mapTemp);
				map.put("alias", stack.peek());
				{
					map = (Map)stack.peek();
					map.put("android", "th");
					map.put("ios", "th");
				}
				stack.pop();
			}
			map = (Map)stack.pop();
			
			listTemp = (List)stack.peek();
			
			map = new LinkedHashMap<String, Object>(3);
			stack.push(map);
			listTemp.add(stack.peek());
			{
				map = (Map)stack.peek();
				map.put("display", "عربي");
				map.put("name", "ar");
				
				Map<String, Object> mapTemp = new LinkedHashMap<String, Object>(2);
				stack.push(mapTemp);
				map.put("alias", stack.peek());
				{
					map = (Map)stack.peek();
					map.put("android", "ar");
					map.put("ios", "ar");
				}
				stack.pop();
			}
			map = (Map)stack.pop();
			
			listTemp = (List)stack.peek();
			
			map = new LinkedHashMap<String, Object>(3);
			stack.push(map);
			listTemp.add(stack.peek());
			{
				map = (Map)stack.peek();
				map.put("display", "Malay");
				map.put("name", "ms");
				
				Map<String, Object> mapTemp = new LinkedHashMap<String, Object>(2);
				stack.push(mapTemp);
				map.put("alias", stack.peek());
				{
					map = (Map)stack.peek();
					map.put("android", "ms");
					map.put("ios", "ms");
				}
				stack.pop();
			}
			map = (Map)stack.pop();
			
			listTemp = (List)stack.peek();
			
			map = new LinkedHashMap<String, Object>(3);
			stack.push(map);
			listTemp.add(stack.peek());
			{
				map = (Map)stack.peek();
				map.put("display", "русский");
				map.put("name", "ru");
				
				Map<String, Object> mapTemp = new LinkedHashMap<String, Object>(2);
				stack.push(mapTemp);
				map.put("alias", stack.peek());
				{
					map = (Map)stack.peek();
					map.put("android", "ru");
					map.put("ios", "ru");
				}
				stack.pop();
			}
			map = (Map)stack.pop();
			
			listTemp = (List)stack.peek();
			
			map = new LinkedHashMap<String, Object>(3);
			stack.push(map);
			listTemp.add(stack.peek());
			{
				map = (Map)stack.peek();
				map.put("display", "Türkçe");
				map.put("name", "tr");
				
				Map<String, Object> mapTemp = new LinkedHashMap<String, Object>(2);
				stack.push(mapTemp);
				map.put("alias", stack.peek());
				{
					map = (Map)stack.peek();
					map.put("android", "tr");
					map.put("ios", "tr");
				}
				stack.pop();
			}
			map = (Map)stack.pop();
			
			listTemp = (List)stack.peek();
			
			map = new LinkedHashMap<String, Object>(3);
			stack.push(map);
			listTemp.add(stack.peek());
			{
				map = (Map)stack.peek();
				map.put("display", "German");
				map.put("name", "de");
				
				Map<String, Object> mapTemp = new LinkedHashMap<String, Object>(2);
				stack.push(mapTemp);
				map.put("alias", stack.peek());
				{
					map = (Map)stack.peek();
					map.put("android", "de");
					map.put("ios", "de");
				}
				stack.pop();
			}
			map = (Map)stack.pop();
			
			listTemp = (List)stack.peek();
			
			map = new LinkedHashMap<String, Object>(3);
			stack.push(map);
			listTemp.add(stack.peek());
			{
				map = (Map)stack.peek();
				map.put("display", "French");
				map.put("name", "fr");
				
				Map<String, Object> mapTemp = new LinkedHashMap<String, Object>(2);
				stack.push(mapTemp);
				map.put("alias", stack.peek());
				{
					map = (Map)stack.peek();
					map.put("android", "fr");
					map.put("ios", "fr");
				}
				stack.pop();
			}
			map = (Map)stack.pop();
			
			listTemp = (List)stack.peek();
			
			map = new LinkedHashMap<String, Object>(3);
			stack.push(map);
			listTemp.add(stack.peek());
			{
				map = (Map)stack.peek();
				map.put("display", "Spanish");
				map.put("name", "es");
				
				Map<String, Object> mapTemp = new LinkedHashMap<String, Object>(2);
				stack.push(mapTemp);
				map.put("alias", stack.peek());
				{
					map = (Map)stack.peek();
					map.put("android", "es");
					map.put("ios", "es");
				}
				stack.pop();
			}
			map = (Map)stack.pop();
			
			listTemp = (List)stack.peek();
			
			map = new LinkedHashMap<String, Object>(3);
			stack.push(map);
			listTemp.add(stack.peek());
			{
				map = (Map)stack.peek();
				map.put("display", "日本語");
				map.put("name", "ja");
				
				Map<String, Object> mapTemp = new LinkedHashMap<String, Object>(2);
				stack.push(mapTemp);
				map.put("alias", stack.peek());
				{
					map = (Map)stack.peek();
					map.put("android", "ja");
					map.put("ios", "ja");
				}
				stack.pop();
			}
			map = (Map)stack.pop();
			
			listTemp = (List)stack.peek();
			
			map = new LinkedHashMap<String, Object>(3);
			stack.push(map);
			listTemp.add(stack.peek());
			{
				map = (Map)stack.peek();
				map.put("display", "Português");
				// Two entries share the display text "Português" and differ only by name (pt_PT
				// here, pt below). The list keeps both, since lists allow equal elements.
				map.put("name", "pt_PT");
				
				Map<String, Object> mapTemp = new LinkedHashMap<String, Object>(2);
				stack.push(mapTemp);
				map.put("alias", stack.peek());
				{
					map = (Map)stack.peek();
					map.put("android", "pt_PT");
					map.put("ios", "pt_PT");
				}
				stack.pop();
			}
			map = (Map)stack.pop();
			
			listTemp = (List)stack.peek();
			
			map = new LinkedHashMap<String, Object>(3);
			stack.push(map);
			listTemp.add(stack.peek());
			{
				map = (Map)stack.peek();
				map.put("display", "Português");
				map.put("name", "pt");
				
				Map<String, Object> mapTemp = new LinkedHashMap<String, Object>(2);
				stack.push(mapTemp);
				map.put("alias", stack.peek());
				{
					map = (Map)stack.peek();
					map.put("android", "pt");
					map.put("ios", "pt");
				}
				stack.pop();
			}
			map = (Map)stack.pop();
			
			listTemp = (List)stack.peek();
			
			map = new LinkedHashMap<String, Object>(3);
			stack.push(map);
			listTemp.add(stack.peek());
			{
				map = (Map)stack.peek();
				map.put("display", "English-US");
				map.put("name", "en-US");
				
				Map<String, Object> mapTemp = new LinkedHashMap<String, Object>(2);
				stack.push(mapTemp);
				map.put("alias", stack.peek());
				{
					map = (Map)stack.peek();
					map.put("android", "en-US");
					map.put("ios", "en-US");
				}
				stack.pop();
			}
			map = (Map)stack.pop();
			
			listTemp = (List)stack.peek();
			
			map = new LinkedHashMap<String, Object>(3);
			stack.push(map);
			listTemp.add(stack.peek());
			{
				map = (Map)stack.peek();
				map.put("display", "བོད་ཡིག");
				map.put("name", "bo");
				
				Map<String, Object> mapTemp = new LinkedHashMap<String, Object>(2);
				stack.push(mapTemp);
				map.put("alias", stack.peek());
				{
					map = (Map)stack.peek();
					map.put("android", "bo");
					map.put("ios", "bo");
				}
				stack.pop();
			}
			map = (Map)stack.pop();
			
		}
		// Popping the language list leaves root on top of the stack.
		list = (List)stack.pop();
		
		// map still points at the last language entry's alias map at this point. Re-reading root
		// from the stack is required, or the following puts would land in that nested map.
		map = (Map)stack.peek();
		
		
		list = new ArrayList<Object>(2);
		stack.push(list);
		// The two enabled codes are taken from the names in language_list, stored here as plain
		// strings.
		map.put("language_enable", stack.peek());
		{
			List listTemp = (List)stack.peek();
			listTemp.add("en");
			listTemp.add("zh-CN");
		}
		list = (List)stack.pop();
		
		map = (Map)stack.peek();
		
		
		list = new ArrayList<Object>(1);
		stack.push(list);
		// language_group is a list of lists; here it holds one inner list containing zh-CN.
		map.put("language_group", stack.peek());
		{
			List listTemp = (List)stack.peek();
			
			list = new ArrayList<Object>(1);
			stack.push(list);
			listTemp.add(stack.peek());
			{
				List listTemp1 = (List)stack.peek();
				listTemp1.add("zh-CN");
			}
			// Pops the inner list first, then the outer one, so root is on top again before map is
			// re-read.
			list = (List)stack.pop();
		}
		list = (List)stack.pop();
		
		
		// Re-read root because map last pointed at root only before the list work, and the stack
		// top is the source of truth after each pop.
		map = (Map)stack.peek();
		subMap = new LinkedHashMap<String, Object>(3);
		stack.push(subMap);
		// The nested map is attached before func_1 fills it, as with the android entry.
		map.put("language_default", stack.peek());
		{
			this.func_1((Map)stack.peek());
		}
		stack.pop();
		
		map = (Map)stack.peek();
		map.put("update_host", "https://update.example/");
		map.put("history_url", "https://history.example/");
		map.put("lite_app_host", "https://lite-app.example/v1");
		map.put("sub_app_manage", "https://sub-app.example/");
		map.put("pkgid", "YOUR_APP_ID");
		// Nothing is added to this list, so ScreenOrientation is present as an empty list rather
		// than missing; a zero capacity is valid for ArrayList.
		list = new ArrayList<Object>(0);
		stack.push(list);
		map.put("ScreenOrientation", stack.peek());
		{
			List listTemp = (List)stack.peek();
		}
		list = (List)stack.pop();
		
		map = (Map)stack.peek();
		subMap = new LinkedHashMap<String, Object>(3);
		stack.push(subMap);
		// LaunchImage gets a three-entry map filled by func_2 after it is attached to root.
		map.put("LaunchImage", stack.peek());
		{
			this.func_2((Map)stack.peek());
		}
		stack.pop();
		
		map = (Map)stack.peek();
		// Boolean-like flags are stored as the strings "true" and "false", not as Boolean values.
		map.put("usesCleartextTraffic", "true");
		map.put("usesArm64V8a", "false");
		// Each permission name is stored as a key with an empty string value, so only the key set
		// carries meaning. If a key were put twice, the later put would replace the value and keep
		// the first position.
		map.put("android.permission.ACCESS_NETWORK_STATE", "");
		map.put("android.permission.INTERNET", "");
		map.put("android.permission.RECORD_AUDIO", "");
		map.put("android.permission.READ_EXTERNAL_STORAGE", "");
		map.put("android.permission.WRITE_EXTERNAL_STORAGE", "");
		map.put("android.permission.MODIFY_AUDIO_SETTINGS", "");
		map.put("android.permission.READ_PHONE_STATE", "");
		map.put("android.permission.WAKE_LOCK", "");
		map.put("android.permission.ACCESS_COARSE_LOCATION", "");
		map.put("android.permission.ACCESS_FINE_LOCATION", "");
		map.put("android.permission.VIBRATE", "");
		map.put("android.permission.SYSTEM_ALERT_WINDOW", "");
		map.put("android.permission.CAMERA", "");
		map.put("android.permission.ACCESS_WIFI_STATE", "");
		map.put("android.permission.CALL_PHONE", "");
		map.put("android.permission.MEDIA_MOUNTED", "");
		map.put("com.android.launcher.permission.INSTALL_SHORTCUT", "");
		map.put("com.android.launcher.permission.UNINSTALL_SHORTCUT", "");
		map.put("com.android.launcher.permission.READ_SETTINGS", "");
		map.put("com.android.launcher.permission.WRITE_SETTINGS", "");
		map.put("com.android.launcher2.permission.READ_SETTINGS", "");
		map.put("com.android.launcher2.permission.WRITE_SETTINGS", "");
		map.put("com.android.launcher3.permission.READ_SETTINGS", "");
		map.put("com.android.launcher3.permission.WRITE_SETTINGS", "");
		map.put("android.permission.REQUEST_INSTALL_PACKAGES", "");
		map.put("com.sec.android.provider.badge.permission.READ", "");
		map.put("com.sec.android.provider.badge.permission.WRITE", "");
		map.put("com.htc.launcher.permission.READ_SETTINGS", "");
		map.put("com.htc.launcher.permission.UPDATE_SHORTCUT", "");
		map.put("com.sonyericsson.home.permission.BROADCAST_BADGE", "");
		map.put("com.sonymobile.home.permission.PROVIDER_INSERT_BADGE", "");
		map.put("com.anddoes.launcher.permission.UPDATE_COUNT", "");
		map.put("com.majeur.launcher.permission.UPDATE_BADGE", "");
		map.put("com.huawei.android.launcher.permission.CHANGE_BADGE", "");
		map.put("com.huawei.android.launcher.permission.READ_SETTINGS", "");
		map.put("com.huawei.android.launcher.permission.WRITE_SETTINGS", "");
		map.put("com.oppo.launcher.permission.READ_SETTINGS", "");
		map.put("com.oppo.launcher.permission.WRITE_SETTINGS", "");
		map.put("me.everything.badger.permission.BADGE_COUNT_READ", "");
		map.put("me.everything.badger.permission.BADGE_COUNT_WRITE", "");
		map.put("android.permission.READ_APP_BADGE", "");
		map.put("android.permission.CHANGE_NETWORK_STATE", "");
		map.put("android.permission.READ_LOGS", "");
		map.put("android.permission.OBSERVE_GRANT_REVOKE_PERMISSIONS", "");
		map.put("android.permission.ACCESS_DOWNLOAD_MANAGER", "");
		map.put("android.permission.RECEIVE_BOOT_COMPLETED", "");
		map.put("android.permission.SYSTEM_OVERLAY_WINDOW", "");
		map.put("android.permission.GET_TASKS", "");
		map.put("android.permission.WRITE_SETTINGS", "");
		map.put("org.adw.launcher.permission.READ_SETTINGS", "");
		map.put("org.adw.launcher.permission.WRITE_SETTINGS", "");
		map.put("com.htc.launcher.permission.WRITE_SETTINGS", "");
		map.put("com.qihoo360.launcher.permission.READ_SETTINGS", "");
		map.put("com.qihoo360.launcher.permission.WRITE_SETTINGS", "");
		map.put("com.lge.launcher.permission.READ_SETTINGS", "");
		map.put("com.lge.launcher.permission.WRITE_SETTINGS", "");
		map.put("net.qihoo.launcher.permission.READ_SETTINGS", "");
		map.put("net.qihoo.launcher.permission.WRITE_SETTINGS", "");
		map.put("org.adwfreak.launcher.permission.READ_SETTINGS", "");
		map.put("org.adwfreak.launcher.permission.WRITE_SETTINGS", "");
		map.put("org.adw.launcher_donut.permission.READ_SETTINGS", "");
		map.put("org.adw.launcher_donut.permission.WRITE_SETTINGS", "");
		map.put("com.huawei.launcher3.permission.READ_SETTINGS", "");
		map.put("com.huawei.launcher3.permission.WRITE_SETTINGS", "");
		map.put("com.fede.launcher.permission.READ_SETTINGS", "");
		map.put("com.fede.launcher.permission.WRITE_SETTINGS", "");
		map.put("com.sec.android.app.twlauncher.settings.READ_SETTINGS", "");
		map.put("com.sec.android.app.twlauncher.settings.WRITE_SETTINGS", "");
		map.put("com.anddoes.launcher.permission.READ_SETTINGS", "");
		map.put("com.anddoes.launcher.permission.WRITE_SETTINGS", "");
		map.put("com.tencent.qqlauncher.permission.READ_SETTINGS", "");
		map.put("com.tencent.qqlauncher.permission.WRITE_SETTINGS", "");
		map.put("com.huawei.launcher2.permission.READ_SETTINGS", "");
		map.put("com.huawei.launcher2.permission.WRITE_SETTINGS", "");
		map.put("com.android.mylauncher.permission.READ_SETTINGS", "");
		map.put("com.android.mylauncher.permission.WRITE_SETTINGS", "");
		map.put("com.ebproductions.android.launcher.permission.READ_SETTINGS", "");
		map.put("com.ebproductions.android.launcher.permission.WRITE_SETTINGS", "");
		map.put("com.miui.mihome2.permission.READ_SETTINGS", "");
		map.put("com.miui.mihome2.permission.WRITE_SETTINGS", "");
		map.put("telecom.mdesk.permission.READ_SETTINGS", "");
		map.put("telecom.mdesk.permission.WRITE_SETTINGS", "");
		map.put("dianxin.permission.ACCESS_LAUNCHER_DATA", "");
		map.put("android.permission.FOREGROUND_SERVICE", "");
		map.put("android.permission.CHANGE_WIFI_STATE", "");
		map.put("android.permission.READ_SETTINGS", "");
		map.put("android.permission.BLUETOOTH", "");
		map.put("_applicationId_.permission.NOTIFY_SERVICE", "");
		map.put("_applicationId_.permission.CORE_SERVICE", "");
		// Map keys are case-sensitive, so these upper-case names are separate entries from the
		// lower-case forms of the same permission put earlier.
		map.put("ANDROID.PERMISSION.WRITE_EXTERNAL_STORAGE", "");
		map.put("ANDROID.PERMISSION.INTERNET", "");
		map.put("android.permission.MOUNT_UNMOUNT_FILESYSTEMS", "");
		map.put("android.permission.com.android.launcher.permission.INSTALL_SHORTCUT", "");
		map.put("android.permission.SEND_SMS", "");
		map.put("android.permission.READ_SMS", "");
		map.put("android.permission.WRITE_SMS", "");
		map.put("android.permission.ACCESS_LOCATION_EXTRA_COMMANDS", "");
		map.put("android.permission.BLUETOOTH_ADMIN", "");
		map.put("android.permission.BLUETOOTH_PRIVILEGED", "");
		map.put("android.permission.FLASHLIGHT", "");
		// These lower-case variants are likewise distinct keys from their upper-case counterparts,
		// so both spellings appear in the map.
		map.put("android.permission.change_wifi_state", "");
		map.put("android.permission.modify_audio_settings", "");
		map.put("android.permission.vibrate", "");
		map.put("android.permission.wake_lock", "");
		map.put("android.permission.flashlight", "");
		map.put("android.permission.record_audio", "");
		map.put("android.permission.kill_background_processes", "");
		
		// rootMap is returned directly; the stack is discarded here, and only root remains on it.
		return rootMap;
	}

	/**
	 * Fills the map attached under android with a single versionMinSdk entry, stored as a string.
	 * The local stack holds only the argument, so peek returns that same map.
	 */
	private void func_0(Map<String, Object> map) {
		Stack<Object> stack = new Stack<Object>();
		stack.push(map);
		
		map = (Map)stack.peek();
		map.put("versionMinSdk", "16");
	}

	/**
	 * Fills language_default with three string entries: default is en, while chs and zh both map
	 * to zh-CN. Callers can therefore use either key for the same language.
	 */
	private void func_1(Map<String, Object> map) {
		Stack<Object> stack = new Stack<Object>();
		stack.push(map);
		
		map = (Map)stack.peek();
		map.put("default", "en");
		map.put("chs", "zh-CN");
		map.put("zh", "zh-CN");
	}

	/**
	 * Fills LaunchImage with a default image URL and two density-keyed entries that are empty
	 * strings. The map is the one createMap attached under LaunchImage, so the writes show up in
	 * the returned tree.
	 */
	private void func_2(Map<String, Object> map) {
		Stack<Object> stack = new Stack<Object>();
		stack.push(map);
		
		map = (Map)stack.peek();
		map.put("default", "http://storage.example/v0.1/static/cs_app_native_storage/1566201043501.9.png");
		map.put("xxxhdpi", "");
		map.put("xxhdpi-2016x1080", "");
	}
}
