package com.nd.android.im.extend.interfaces.view;

import android.content.Context;
import android.support.annotation.NonNull;

import java.util.List;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * Adds entries to the menu a long press on a chat row opens. The creators are services
 * (@Service, listed by Provider_IChatListLongClickMenusCreator); each is asked for every message.
 */
public interface IChatListLongClickMenusCreator {

    /** The entries this creator offers for the message; empty for none. */
    @NonNull
    List<IChatListLongClickMenu> createMenus(@NonNull Context context, @NonNull ISDPMessage message);
}
