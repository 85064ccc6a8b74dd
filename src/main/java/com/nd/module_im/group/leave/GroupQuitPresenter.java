/*
 * Builds the chat line shown when a user quits a group, using the "info" object of the inherited
 * message JSON. The group name fills the im_chat_group_quited string, falling back to the group
 * id, and the text is emitted at once as a single pair whose flag is always true.
 */
package com.nd.module_im.group.leave;

import android.content.Context;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.sysMsg.BaseSysMsgItemPresenter;
import com.nd.module_im.sysMsg.BaseSysMsgPresenter;

import nd.sdp.android.im.core.im.messageImpl.SystemMessageImpl;

import org.json.JSONObject;

import rx.Observable;

/**
 * 用户退出群
 */
public class GroupQuitPresenter extends BaseSysMsgPresenter {
    public GroupQuitPresenter(Context context, SystemMessageImpl message, BaseSysMsgItemPresenter.View view) {
        super(context, message, view);
    }

    @Override
    public Observable<Pair<Boolean, CharSequence>> getContentObservable() {
        return buildQuitMessage(context, json);
    }

    /**
     * Returns null rather than an observable when "info" is missing or has no gid, so
     * getContentObservable hands null to its caller in those cases.
     */
    private Observable<Pair<Boolean, CharSequence>> buildQuitMessage(Context context, JSONObject json) {
        final JSONObject info = json.optJSONObject("info");
        if (info == null) {
            return null;
        }
        String gid = info.optString("gid");
        if (TextUtils.isEmpty(gid)) {
            return null;
        }
        String gname = info.optString("gname");
        if (TextUtils.isEmpty(gname)) {
            gname = gid;
        }

        String content = context.getString(R.string.im_chat_group_quited, gname);
        return Observable.just(Pair.create(true, (CharSequence) content));
    }
}
