package com.nd.android.socialshare.config;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;

import com.nd.android.socialshare.ShareObject;
import com.nd.android.socialshare.activity.ShareActivity;
import com.nd.android.socialshare.bean.SocialShareCustomMenu;
import com.nd.android.socialshare.bean.SocialShareMenu;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The share component ("com.nd.social.socialShare"). Its events:
 * "event_socialshare_register_menu" adds a share menu of another component (menu_id,
 * menu_title_id, menu_icon, menu_click_event_name, menu_need_input; a menu id registered again
 * replaces the earlier one); "event_socialshare_present_menu" opens the share panel for the share
 * it is given (shareTitle, shareContent, shareImgURL, shareImgDentryId, shareJumpWebURL,
 * shareJumpCmpURL, shareBizType, and customIcon: menus of this share only, shown after the
 * registered ones); "event_socialshare_present_component_menu" opens it with the app's own menus
 * only.
 */
public class ShareComponent extends ComponentBase {

    private static final String EVENT_REGISTER_MENU = "event_socialshare_register_menu";
    private static final String EVENT_PRESENT_MENU = "event_socialshare_present_menu";
    private static final String EVENT_PRESENT_COMPONENT_MENU = "event_socialshare_present_component_menu";

    /**
     * The list is shared by every instance and thread; it is read and written only under its own
     * lock.
     */
    private static final List<SocialShareMenu> SOCIAL_SHARE_MENUS = new ArrayList<>();

    @Override
    public void onInit() {
        // The fourth argument names the method below that the event calls, so keep those names and
        // these strings in step.
        AppFactory.instance().registerEvent(getContext(), EVENT_REGISTER_MENU, getId(), "registerMenu", true);
        AppFactory.instance().registerEvent(getContext(), EVENT_PRESENT_MENU, getId(), "presentMenu", true);
        AppFactory.instance().registerEvent(getContext(), EVENT_PRESENT_COMPONENT_MENU, getId(),
                "presentComponentMenu", true);
    }

    /** The share menus the other components registered. */
    public static List<SocialShareMenu> getSocialShareMenuList() {
        synchronized (SOCIAL_SHARE_MENUS) {
            // Callers get a copy, so they can iterate while another menu registers.
            return new ArrayList<>(SOCIAL_SHARE_MENUS);
        }
    }

    /** A menu as a caller describes it (the keys of event_socialshare_register_menu). */
    private static SocialShareMenu menu(Map<?, ?> param) {
        Object titleId = param.get("menu_title_id");
        Object icon = param.get("menu_icon");
        // Non-numbers become 0 and a missing flag becomes false; a non-string id or event name
        // throws ClassCastException.
        return new SocialShareMenu((String) param.get("menu_id"),
                titleId instanceof Number ? ((Number) titleId).intValue() : 0,
                icon instanceof Number ? ((Number) icon).intValue() : 0,
                (String) param.get("menu_click_event_name"), Boolean.TRUE.equals(param.get("menu_need_input")));
    }

    public MapScriptable registerMenu(Context context, MapScriptable param) {
        SocialShareMenu menu = menu(param);
        synchronized (SOCIAL_SHARE_MENUS) {
            for (int i = 0; i < SOCIAL_SHARE_MENUS.size(); i++) {
                // The same id replaces the old entry, and the new menu moves to the end of the
                // list.
                if (SOCIAL_SHARE_MENUS.get(i).getMenuId().equals(menu.getMenuId())) {
                    SOCIAL_SHARE_MENUS.remove(i);
                    break;
                }
            }
            SOCIAL_SHARE_MENUS.add(menu);
        }
        return null;
    }

    public MapScriptable presentMenu(Context context, MapScriptable param) {
        // This differs from presentComponentMenu only in the third argument.
        ShareActivity.start(starter(context), shareObject(param), true, true, customMenu(param));
        return null;
    }

    public MapScriptable presentComponentMenu(Context context, MapScriptable param) {
        ShareActivity.start(starter(context), shareObject(param), false, true, customMenu(param));
        return null;
    }

    /**
     * The share's own menus: "customIcon", JSON {"appShare":[menu...],"cmpShare":[menu...]}, each
     * menu with the keys of a registered one; none when it is missing or unreadable.
     */
    private static SocialShareCustomMenu customMenu(MapScriptable param) {
        Object json = param.get("customIcon");
        // A missing, non-string or empty value means no custom menus rather than an error.
        if (!(json instanceof String) || ((String) json).isEmpty()) {
            return null;
        }
        SocialShareCustomMenu custom = new SocialShareCustomMenu();
        try {
            Map<?, ?> icons = new ObjectMapper().readValue((String) json, Map.class);
            // appShare entries come before cmpShare entries, and both go into the one list.
            for (String list : new String[]{"appShare", "cmpShare"}) {
                if (icons.get(list) instanceof List) {
                    for (Object menu : (List<?>) icons.get(list)) {
                        // An entry that is not a JSON object throws ClassCastException and drops
                        // all custom menus.
                        custom.addCustomCmpMenu(menu((Map<?, ?>) menu));
                    }
                }
            }
        } catch (IOException | ClassCastException e) {
            // Jackson's parse errors are IOExceptions, so bad JSON also ends in no custom menus.
            Log.w("ShareComponent", "unreadable customIcon " + json, e);
            return null;
        }
        return custom;
    }

    /** The panel opens in a new task when the event comes from outside an activity. */
    private Context starter(Context context) {
        if (context instanceof Activity) {
            return context;
        }
        // A null context falls back to the component's own context.
        return new ContextWrapper(context != null ? context : getContext()) {
            @Override
            public void startActivity(Intent intent) {
                // Starting an activity from a context that is not an activity needs NEW_TASK on
                // Android.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                super.startActivity(intent);
            }
        };
    }

    private static ShareObject shareObject(MapScriptable param) {
        ShareObject shareObject = new ShareObject();
        // A key present with another type throws ClassCastException; a missing key leaves the
        // field null.
        shareObject.setTitle((String) param.get("shareTitle"));
        shareObject.setContent((String) param.get("shareContent"));
        shareObject.setImageUrl((String) param.get("shareImgURL"));
        shareObject.setImageDentryId((String) param.get("shareImgDentryId"));
        shareObject.setTargetUrl((String) param.get("shareJumpWebURL"));
        shareObject.setCmpUrl((String) param.get("shareJumpCmpURL"));
        shareObject.setShareBizType((String) param.get("shareBizType"));
        return shareObject;
    }
}
