package com.nd.module_im.search_v2.pojo;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.im.orgtree_adapter.INodeItem;
import com.nd.android.im.orgtree_adapter.IUser;
import com.nd.android.im.orgtree_adapter.OrgTreeAdapterManager;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.im.contactscache.NameValue;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_OrgTree;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.search_v2.utils.MatchTypes;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Map;

import nd.sdp.android.im.sdk.FriendCacheManager;
import nd.sdp.android.im.sdk.friend.Friend;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

import rx.Observable;
import rx.functions.Func1;

public class UserSearchResult extends BaseSearchResult implements View.OnClickListener {
    private final String mUid;
    private final String mConvId;
    private String mOrgCode;
    private String mNickname;
    private String mNodeName;
    private String mOrgName;

    public String getConvId() {
        return mConvId;
    }

    public String getUid() {
        return mUid;
    }

    public String getNickname() {
        return mNickname;
    }

    @Override
    public void setAvatar(ImageView imageView) {
        AvatarManger.instance.displayAvatar(MessageEntity.PERSON, mUid, imageView, true);
        imageView.setOnClickListener(this);
    }

    /**
     * In whole-VOrg search mode, the org name is appended whenever it is non-empty. Otherwise the
     * org code is appended only when it is non-empty and org-code display is switched on; nickname
     * "N" with code "C1" gives "N (C1)".
     */
    private CharSequence buildDisplayName(Context context, String name) {
        // 显示VOrg名称
        if (CompPage_OrgTree.isSearchUserFromWholeVOrg()) {
            return appendOrgSuffix(context, name, mOrgName, !TextUtils.isEmpty(mOrgName));
        }
        boolean orgCodeVisible = !TextUtils.isEmpty(mOrgCode) && CompPage_OrgTree.isOrgCodeVisable();
        return appendOrgSuffix(context, name, mOrgCode, orgCodeVisible);
    }

    private CharSequence appendOrgSuffix(Context context, String nickname, String orgCode, boolean isOn) {
        if (!isOn)
            return nickname;
        // Masks off the alpha byte so the colour formats as six hex digits; 0xFF757575 becomes
        // #757575.
        String color = String.format("#%06X", 0xFFFFFF & context.getResources().getColor(R.color.common_text_color_secondary));
        // In right-to-left layouts the bracketed suffix goes before the name; otherwise it follows
        // the name after a space.
        if (OrgTreeAdapterManager.getInstances().getUcOrgAdapter().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL)
            return Html.fromHtml(String.format("<font color='%s'>(%s)</font> %s",
                    color, orgCode, nickname));
        return Html.fromHtml(String.format("%s <font color='%s'>(%s)</font>",
                nickname, color, orgCode));
    }

    @Override
    public Observable<CharSequence> getMainTitleObservable(final Context context) {
        // A non-empty nickname from the builder, an append call or an earlier cache reply is used
        // directly, with no cache lookup.
        if (!TextUtils.isEmpty(mNickname)) {
            return Observable.just(buildDisplayName(context, mNickname));
        }
        return ContactCacheManagerProxy.getInstance().getDisplayNameValue(ContactCacheType.USER, mUid).map(new Func1<NameValue, CharSequence>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public CharSequence call(NameValue nameValue) {
                // The name is stored in mNickname only when the cache sets first to true, so later
                // calls skip the lookup. Other values are shown this time and fetched again on the
                // next call.
                if (nameValue.first) {
                    mNickname = nameValue.second.toString();
                }
                return buildDisplayName(context, nameValue.second.toString());
            }
        });
    }

    @Override
    public void setSubTitle(TextView textView) {
        // A null or empty node name hides the subtitle, and the other branch sets VISIBLE to undo
        // a hide left on the same view.
        if (TextUtils.isEmpty(mNodeName)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(mNodeName);
            textView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public String getKey() {
        return mUid;
    }

    @Override
    public void onClick(View v) {
        AvatarManger.instance.clickAvatar(MessageEntity.PERSON, getKey(), v.getContext());
    }

    /**
     * Creates a result with an empty nickname, org code and node name and no match type. The empty
     * nickname sends getMainTitleObservable to the contact cache.
     */
    public static UserSearchResult fromUid(long uid) {
        return new Builder(String.valueOf(uid))
                .setNickname("")
                .setOrgCode("")
                .setNodeName("")
                .build();
    }

    public static UserSearchResult fromUser(IUser user, MatchTypes matchTypes) {
        String orgCode = user.getOrgCode();
        Map<String, Object> extInfo = user.getExInfo();
        String nodeName = null;
        // Only the first node item supplies the node name, which stays null when the user has no
        // node items.
        if (user.getNodeItems() != null && !user.getNodeItems().isEmpty()) {
            INodeItem nodeItem = user.getNodeItems().get(0);
            nodeName = nodeItem.getNodeName();
        }
        // 所属机构
        String orgName = null;
        if (extInfo != null) {
            // The org_full_name entry is shown only in whole-VOrg search mode, as buildDisplayName
            // does.
            orgName = (String) extInfo.get("org_full_name");
        }

        // A friend's non-empty remark name wins. If there is no friend or no remark name, the org
        // adapter's display name for the user becomes the nickname.
        Friend friend = FriendCacheManager.getInstance().getFriend(user.getUid() + "");
        String remarkName = null;
        if (friend != null) {
            remarkName = friend.getRemarkName();
        }
        if (TextUtils.isEmpty(remarkName)) {
            remarkName = OrgTreeAdapterManager.getInstances().getUcOrgAdapter().getDisplayName(user);
        }
        return new Builder(String.valueOf(user.getUid()))
                .setNickname(remarkName)
                .setOrgCode(orgCode)
                .setNodeName(nodeName)
                .setMatchTypes(matchTypes)
                .setOrgName(orgName) // 设置所属vorg
                .build();
    }

    private UserSearchResult(Builder builder) {
        this.mUid = builder.uid;
        this.mNickname = builder.nickname;
        this.mOrgCode = builder.orgCode;
        this.mNodeName = builder.nodeName;
        this.mConvId = builder.convId;
        this.mMatchTypes = builder.matchTypes;
        this.mOrgName = builder.orgName;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Each of these setters replaces its field; a new nickname takes effect on the next
     * getMainTitleObservable call.
     */
    public void appendOrgCode(String orgCode){
        this.mOrgCode = orgCode;
    }

    public void appendNickname(String nickname){
        this.mNickname = nickname;
    }

    public void appendNodeName(String nodeName){
        this.mNodeName = nodeName;
    }

    public void appendOrgName(String orgName){
        this.mOrgName = orgName;
    }

    /**
     * Collects the fields for the private constructor; every field other than uid may be left
     * unset and then stays null.
     */
    public static final class Builder {
        private String uid;
        private String nickname;
        private String orgCode;
        private String nodeName;
        private String orgName;
        private String convId;
        private MatchTypes matchTypes;

        public Builder(String uid) {
            this.uid = uid;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public Builder setNickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public Builder setOrgCode(String orgCode) {
            this.orgCode = orgCode;
            return this;
        }

        public Builder setNodeName(String nodeName) {
            this.nodeName = nodeName;
            return this;
        }

        public Builder setConvId(String convId) {
            this.convId = convId;
            return this;
        }

        public Builder setMatchTypes(MatchTypes matchTypes) {
            this.matchTypes = matchTypes;
            return this;
        }

        public Builder setOrgName(String mOrgName) {
            this.orgName = mOrgName;
            return this;
        }

        public UserSearchResult build() {
            return new UserSearchResult(this);
        }
    }
}
