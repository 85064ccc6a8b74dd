package com.nd.module_im.group.helper;

import android.content.Context;

import com.nd.app.factory.gdzyxxtd.R;

import java.util.List;
import java.util.concurrent.Callable;

import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.MyGroups;

import rx.Observable;

/**
 * What a group's row shows after its name: the member count, " (n)", read through MyGroups when
 * subscribed; a group whose members cannot be read shows nothing after its name.
 */
public final class GroupAvatarFetcher {
    private static final GroupAvatarFetcher INSTANCE = new GroupAvatarFetcher();

    private GroupAvatarFetcher() {
    }

    public static GroupAvatarFetcher getInstance() {
        return INSTANCE;
    }

    /**
     * @param iconSize  the size of a badge icon in dp
     * @param textSize  the size of the row's text in pixels
     * @param showLevel whether the group's level is shown too
     */
    public Observable<CharSequence> fetchAvatar(final Context context, final String gid, int iconSize, int textSize,
                                                boolean showLevel) {
        // Nothing is read until subscription. The read runs on whatever scheduler the subscriber
        // picks.
        return Observable.fromCallable(new Callable<CharSequence>() {
            @Override
            public CharSequence call() throws Exception {
                // A gid that is not a number throws NumberFormatException here, which
                // onErrorReturn turns into "".
                List<GroupMember> members = MyGroups.getInstance().getGroupMembers(Long.parseLong(gid));
                // A group of 12 members gives the postfix string formatted with 12.
                return context.getString(R.string.im_chat_group_member_postfix, members.size());
            }
        }).onErrorReturn(new rx.functions.Func1<Throwable, CharSequence>() {
            @Override
            public CharSequence call(Throwable throwable) {
                // Every failure becomes an empty postfix, so subscribers never see onError from
                // this.
                return "";
            }
        });
    }
}
