/*
 * Builds the chat line shown when a group role is removed, naming the operator and the group. The
 * group id and name come from the message JSON. The operator's display name is then fetched
 * through the contact cache proxy and mapped into the im_chat_group_member_removed_self_role
 * string.
 */
package com.nd.module_im.group.leave;

import android.content.Context;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.im.contactscache.NameValue;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.sysMsg.BaseSysMsgItemPresenter;
import com.nd.module_im.sysMsg.BaseSysMsgPresenter;

import nd.sdp.android.im.core.im.messageImpl.SystemMessageImpl;

import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;

/**
 * 用户被移除
 */
public class RoleRemovedPresenter extends BaseSysMsgPresenter {
    public RoleRemovedPresenter(Context context, SystemMessageImpl message, BaseSysMsgItemPresenter.View view) {
        super(context, message, view);
    }

    @Override
    public Observable<Pair<Boolean, CharSequence>> getContentObservable() {
        return buildRoleRemovedMessage(context, json);
    }

    private Observable<Pair<Boolean, CharSequence>> buildRoleRemovedMessage(final Context context, JSONObject json) {
        // A top-level gid takes precedence and the one inside "info" is only a fallback. "info"
        // itself is still required, so a message with a top-level gid but no "info" yields null.
        String gid = json.optString("gid");
        JSONObject info = json.optJSONObject("info");
        if (info == null) {
            return null;
        }
        if (TextUtils.isEmpty(gid)) {
            gid = info.optString("gid");
        }

        if (TextUtils.isEmpty(gid)) {
            return null;
        }

        String gname = info.optString("gname");
        if (TextUtils.isEmpty(gname)) {
            gname = gid;
        }

        final String groupName = gname;
        // optString gives an empty string when "operator" is absent, and that empty URI is still
        // passed to the contact cache lookup below.
        final String uri = json.optString("operator");

        // The cache type is chosen from the operator URI itself, and each NameValue the lookup
        // emits becomes one content pair.
        return ContactCacheManagerProxy.getInstance()
                .getDisplayNameValue(CommonUtils.getContactCacheTypeFromUri(uri), uri)
                .map(new Func1<NameValue, Pair<Boolean, CharSequence>>() {
                    @Override
                    public Pair<Boolean, CharSequence> call(NameValue nameValue) {
                        String name = nameValue.second.toString();
                        String content = context.getString(R.string.im_chat_group_member_removed_self_role, name, groupName);
                        // The flag is taken from the lookup's NameValue instead of being fixed to
                        // true, unlike the quit message.
                        return Pair.create(nameValue.first, content);
                    }

                });
    }
}
