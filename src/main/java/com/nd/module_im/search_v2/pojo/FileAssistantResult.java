package com.nd.module_im.search_v2.pojo;

import android.widget.ImageView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

import rx.Observable;

/**
 * 文件助手
 */
public class FileAssistantResult extends TypedSearchItem {
    public FileAssistantResult() {
        super(2, MessageEntity.FILE_ASSISTANT_URI);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void setAvatar(ImageView imageView) {
        AvatarManger.instance.displayAvatar(MessageEntity.FILE_ASSISTANT, MessageEntity.FILE_ASSISTANT_URI, imageView, true);
    }

    @Override
    public Observable<CharSequence> getTitleObservable() {
        // Emits one value with no lookup, unlike the user and group items, which take their titles
        // from the contact cache.
        return Observable.just(IMGlobalVariable.getContext().getString(R.string.im_chat_file_assistant));
    }
}
