package com.nd.module_im.im.bean;

/**
 * The kinds of chatter whose chat settings page binds the pin and no-disturb switches; each is
 * looked up in the chat page's properties as the kind of chat it names.
 */
public enum ChatterType {
    agent(ChatType.agent);

    /**
     * The kind of chat this chatter is looked up as in the chat page's properties.
     */
    private final ChatType chatType;

    ChatterType(ChatType chatType) {
        this.chatType = chatType;
    }

    public ChatType getChatType() {
        return chatType;
    }
}
