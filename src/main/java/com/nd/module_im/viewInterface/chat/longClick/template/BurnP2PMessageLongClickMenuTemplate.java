package com.nd.module_im.viewInterface.chat.longClick.template;

import com.nd.android.im.extend.interfaces.view.IChatListLongClickMenu;
import com.nd.module_im.viewInterface.chat.longClick.IMessageLongClickMenuTemplate;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * The menu of a burn-after-reading message: its text is not to be kept, so it cannot be copied.
 */
public class BurnP2PMessageLongClickMenuTemplate implements IMessageLongClickMenuTemplate {

    @Override
    public List<IChatListLongClickMenu> createTextMenus(ISDPMessage message) {
        // Returns no entries, so showLongClickMenus shows no menu at all, not even the creators'
        // entries.
        return new ArrayList<>();
    }
}
