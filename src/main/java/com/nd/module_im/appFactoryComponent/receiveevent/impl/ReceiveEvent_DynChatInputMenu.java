package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;

import com.nd.module_im.appFactoryComponent.receiveevent.AbstractReceiveEvent;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Another module adds a menu ("key", its name and page) to the chat input; the menus added are kept by key.
 */
@SuppressWarnings("unchecked")
public class ReceiveEvent_DynChatInputMenu extends AbstractReceiveEvent {

    public ReceiveEvent_DynChatInputMenu() {
        super("im_dyn_chat_input_menu", "dynChatInputMenu", false);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable data) {
        // keepMenu refuses data without a key, so no null key or value ever reaches the
        // ConcurrentHashMap, which rejects both.
        return keepMenu(MENUS, data);
    }

    /** The chat input menus added, by key. */
    public static final Map<String, MapScriptable> MENUS = new ConcurrentHashMap<>();
}
