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

/**
 * 公众号搜索Bean
 */
public class PublicNumberResult extends BaseSearchResult implements View.OnClickListener {

    private final String mUri;
    private final String mName;
    private final String mConvId;
    private final String mType;
    public String getUri() {
        return mUri;
    }

    public String getName() {
        return mName;
    }

    public String getConvId() {
        return mConvId;
    }

    public String getType() {
        return mType;
    }

    private PublicNumberResult(String mUri, String mName, String mConvId, String mType, MatchTypes mMatchTypes) {
        this.mUri = mUri;
        this.mName = mName;
        this.mConvId = mConvId;
        this.mType = mType;
        this.mMatchTypes = mMatchTypes;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * This factory is the only way to create an instance, since the constructor is private. The
     * match type passed here decides where the row sorts.
     */
    public static PublicNumberResult newInstance(String uri, String name, String convId, String type, MatchTypes matchTypes) {
        return new PublicNumberResult(uri, name, convId, type, matchTypes);
    }

    @Override
    public void setAvatar(ImageView imageView) {
        AvatarManger.instance.displayAvatar(MessageEntity.PUBLIC_NUMBER, mUri, imageView, true);
        imageView.setOnClickListener(this);
    }

    @Override
    public void setSubTitle(TextView textView) {
        textView.setVisibility(View.GONE);
    }

    @Override
    public Observable<CharSequence> getMainTitleObservable(Context context) {
        // The explicit type argument makes this a CharSequence stream rather than a String one,
        // matching the declared return type.
        return Observable.<CharSequence>just(mName);
    }

    @Override
    public String getKey() {
        return mUri;
    }

    @Override
    public void onClick(View v) {
        AvatarManger.instance.clickAvatar(MessageEntity.PUBLIC_NUMBER, getKey(), v.getContext());
    }
}
