/*
 * Builds a text message's long-click menu. The copy entry comes first, followed by the entries of
 * each IChatListLongClickMenusCreator service in the order the loader yields them. Copying reads a
 * text message's text directly. For any other message it asks the content supplier for the chat
 * text and waits for it.
 */
package com.nd.module_im.viewInterface.chat.longClick.template;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.nd.android.im.extend.interfaces.view.IChatListLongClickMenu;
import com.nd.android.im.extend.interfaces.view.IChatListLongClickMenusCreator;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.messageDisplay.ContentSupplierFactory;
import com.nd.module_im.viewInterface.chat.longClick.IMessageLongClickMenuTemplate;
import com.nd.sdp.android.serviceloader.AnnotationServiceLoader;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ITextMessage;

/**
 * The menu of a message in an ordinary chat: a text can be copied; the long-click menu creators
 * (services) add their entries.
 */
public class DefaultMessageLongClickMenuTemplate implements IMessageLongClickMenuTemplate {

    @Override
    public List<IChatListLongClickMenu> createTextMenus(ISDPMessage message) {
        List<IChatListLongClickMenu> menus = new ArrayList<>();
        menus.add(new CopyMenu());
        // The services are loaded again each time a menu is built. Creators receive the
        // application context, not the context of the view that was pressed.
        for (IChatListLongClickMenusCreator creator : AnnotationServiceLoader.load(IChatListLongClickMenusCreator.class)) {
            // A creator that returns an empty list adds nothing, and the entries keep the order
            // each creator gives them.
            menus.addAll(creator.createMenus(AppContextUtils.getContext(), message));
        }
        return menus;
    }

    /** Copies the message's text to the clipboard. */
    static class CopyMenu implements IChatListLongClickMenu {

        @Override
        public String getLabel(Context context) {
            return context.getString(R.string.im_chat_copy);
        }

        @Override
        public void onClick(Context context, ISDPMessage message) {
            // For a message that is not a text message, the chat text observable is blocked on the
            // clicking thread until its first item. first() needs the observable to emit at least
            // one item.
            CharSequence text = message instanceof ITextMessage ? ((ITextMessage) message).getText()
                    : ContentSupplierFactory.INSTANCE.getContentSupplier(message)
                    .getContentForChatObservable(context, message).toBlocking().first();
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip carries no label, only the text.
            clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
            ToastUtils.display(context, R.string.im_chat_copied);
        }
    }
}
