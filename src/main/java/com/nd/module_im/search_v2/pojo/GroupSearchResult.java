package com.nd.module_im.search_v2.pojo;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.search_v2.utils.MatchTypes;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

import rx.Observable;

public class GroupSearchResult extends BaseSearchResult implements View.OnClickListener {

    private final String mGid;      // 群id
    private final String mConvId;   // 会话id
    private final String mName;     // 群名称

    public String getConvId() {
        return mConvId;
    }

    public String getGid() {
        return mGid;
    }

    public String getName() {
        return mName;
    }

    /**
     * Builds a result from a group id alone, with an empty conversation id and name and a complete
     * match. It sorts by that match weight, and its title emits an empty string.
     */
    public static GroupSearchResult fromGid(String gid) {
        return GroupSearchResult.newInstance(gid, "", "", MatchTypes.COMPLETELY);
    }

    public static GroupSearchResult newInstance(String gid, String convId, String name, MatchTypes matchTypes) {
        return new GroupSearchResult(gid, convId, name, matchTypes);
    }

    private GroupSearchResult(String gid, String convId, String name, MatchTypes matchTypes) {
        this.mGid = gid;
        this.mConvId = convId;
        this.mName = name;
        this.mMatchTypes = matchTypes;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void setAvatar(ImageView imageView) {
        AvatarManger.instance.displayAvatar(EntityGroupType.GROUP, mGid, imageView, true);
        imageView.setOnClickListener(this);
    }

    @Override
    public void setSubTitle(TextView textView) {
        textView.setVisibility(View.GONE);
    }

    @Override
    public Observable<CharSequence> getMainTitleObservable(Context context) {
        return Observable.just(mName);
    }

    @Override
    public String getKey() {
        return mGid;
    }

    @Override
    public void onClick(View v) {
        // Uses getKey(), the group id, so the tap opens the same group whose avatar was drawn.
        AvatarManger.instance.clickAvatar(EntityGroupType.GROUP, getKey(), v.getContext());
    }
}
