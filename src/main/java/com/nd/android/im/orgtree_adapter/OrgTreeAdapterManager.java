package com.nd.android.im.orgtree_adapter;

import android.text.TextUtils;

import com.nd.android.smartcan.vorg.VORGManager;

/**
 * The organisation trees the IM screens use: the UC organisation's. Its users are shown by their
 * real name, else their organisation code; the UC organisation keeps no nick names apart, so the
 * real name's pinyin stands for them. A virtual organisation is there when the app names one
 * (VORGManager).
 */
public final class OrgTreeAdapterManager {

    private static final OrgTreeAdapterManager INSTANCE = new OrgTreeAdapterManager();

    private final IOrgTreeAdapter mUcOrgAdapter = new IOrgTreeAdapter() {
        @Override
        public String getDisplayName(IUser user) {
            return TextUtils.isEmpty(user.getRealName()) ? user.getOrgCode() : user.getRealName();
        }

        @Override
        public String getNickNameFull(IUser user) {
            return user.getRealNameFull();
        }

        @Override
        public String getNickNameShort(IUser user) {
            return user.getRealNameShort();
        }

        @Override
        public boolean isVOrgAvailable() {
            return !TextUtils.isEmpty(VORGManager.getInstance().getVORGName());
        }
    };

    private OrgTreeAdapterManager() {
    }

    public static OrgTreeAdapterManager getInstances() {
        return INSTANCE;
    }

    public IOrgTreeAdapter getUcOrgAdapter() {
        return mUcOrgAdapter;
    }
}
