package com.nd.module_im.search_v2.pojo;

import android.widget.ImageView;

import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

import rx.Observable;

public class UserResult extends TypedSearchItem {
    public UserResult(String targetId) {
        // Type 0 marks users; groups use 1 and the file assistant uses 2.
        super(0, targetId);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void setAvatar(ImageView imageView) {
        AvatarManger.instance.displayAvatar(MessageEntity.PERSON, targetId, imageView, true);
    }

    @Override
    public Observable<CharSequence> getTitleObservable() {
        return ContactCacheManagerProxy.getInstance().getDisplayName(ContactCacheType.USER, targetId);
    }
}
