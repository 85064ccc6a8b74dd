package com.nd.module_im.im.presenter;

/**
 * The presenter of a chat with a user or a group, and the view it talks to.
 */
public interface ICommonChatFragmentPresenter extends IChatFragmentPresenter {

    /**
     * Adds nothing to the chat presenter's view; its own type for this kind of chat.
     */
    interface IView extends IChatFragmentPresenter.IView {
    }
}
