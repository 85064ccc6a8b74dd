package com.nd.module_im.search_v2.pojo;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.search_v2.utils.MatchTypes;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

import rx.Observable;

public class MessageSearchResult extends BaseSearchResult {

    private final MessageEntity mMessageEntity; // 原始的msg entity
    private final String mAid;                  // 目标aid
    private final String mConvId;               // 会话id
    private final String mName;                 // 会话名称

    public static MessageSearchResult newInstance(MessageEntity messageEntity, String aid, String convId, String name, MatchTypes matchTypes) {
        return new MessageSearchResult(messageEntity, aid, convId, name, matchTypes);
    }

    private MessageSearchResult(MessageEntity messageEntity, String aid, String convId, String name, MatchTypes matchTypes) {
        this.mMessageEntity = messageEntity;
        this.mAid = aid;
        this.mConvId = convId;
        this.mName = name;
        this.mMatchTypes = matchTypes;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public MessageEntity getMessageEntity() {
        return mMessageEntity;
    }

    public String getName() {
        return mName;
    }

    public String getAid() {
        return mAid;
    }

    public String getConvId() {
        return mConvId;
    }

    @Override
    public void setAvatar(ImageView imageView) {
        // The stored message entity tells AvatarManger which kind of avatar to draw for the aid,
        // so one class can serve different conversation kinds.
        AvatarManger.instance.displayAvatar(mMessageEntity, mAid, imageView, true);
    }

    @Override
    public Observable<CharSequence> getMainTitleObservable(Context context) {
        return Observable.just(mName);
    }

    @Override
    public void setSubTitle(TextView textView) {
        // Message rows show only the name line; the subtitle view is always hidden.
        textView.setVisibility(View.GONE);
    }

    @Override
    public String getKey() {
        return mAid;
    }
}
