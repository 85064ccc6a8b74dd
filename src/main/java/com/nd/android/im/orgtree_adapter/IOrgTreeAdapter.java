package com.nd.android.im.orgtree_adapter;

/**
 * An organisation tree's names of its users, as the IM screens show and search them.
 */
public interface IOrgTreeAdapter {

    /** The name the user is shown by. */
    String getDisplayName(IUser user);

    /** The full pinyin of the user's nick name. */
    String getNickNameFull(IUser user);

    /** The pinyin initials of the user's nick name. */
    String getNickNameShort(IUser user);

    /** Whether the user has a virtual organisation besides this one. */
    boolean isVOrgAvailable();
}
