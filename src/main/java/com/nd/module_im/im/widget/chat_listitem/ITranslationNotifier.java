package com.nd.module_im.im.widget.chat_listitem;

/**
 * Told when a message's translation changed, so the row of that message is shown again.
 */
public interface ITranslationNotifier {

    void onItemUpdate(long msgId);
}
