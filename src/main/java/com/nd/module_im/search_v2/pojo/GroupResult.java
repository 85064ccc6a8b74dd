package com.nd.module_im.search_v2.pojo;

import android.widget.ImageView;

import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

import rx.Observable;

public class GroupResult extends TypedSearchItem {
    public GroupResult(String targetId) {
        // Type 1 tells groups apart from users (0) and the file assistant (2) through getType().
        super(1, targetId);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void setAvatar(ImageView imageView) {
        AvatarManger.instance.displayAvatar(EntityGroupType.GROUP, targetId, imageView, true);
    }

    @Override
    public Observable<CharSequence> getTitleObservable() {
        return ContactCacheManagerProxy.getInstance().getDisplayName(ContactCacheType.GROUP, targetId);
    }
}
