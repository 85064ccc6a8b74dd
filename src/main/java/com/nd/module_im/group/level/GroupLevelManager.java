package com.nd.module_im.group.level;

import android.content.Context;

import com.nd.app.factory.gdzyxxtd.R;

import java.util.Map;
import java.util.concurrent.Callable;

import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.MyGroups;

import rx.Observable;

/**
 * A group's level as its rows show it ("Lv n", the group detail's "level"); nothing for a group
 * without a level.
 */
public final class GroupLevelManager {
    private static final GroupLevelManager INSTANCE = new GroupLevelManager();

    private GroupLevelManager() {
    }

    public static GroupLevelManager getInstance() {
        return INSTANCE;
    }

    /**
     * @param iconSize the size of a level badge in dp (0: none)
     * @param textSize the size of the row's text in pixels
     * @param withName whether the level's name is shown too
     */
    public Observable<CharSequence> getGroupLevelText(final Context context, final String gid, int iconSize, int textSize,
                                                      boolean withName) {
        // Evaluated on subscription, with no error fallback. A non-numeric gid reaches the
        // subscriber's onError, unlike GroupAvatarFetcher.
        return Observable.fromCallable(new Callable<CharSequence>() {
            @Override
            public CharSequence call() throws Exception {
                Group group = MyGroups.getInstance().getLocalGroupByGid(Long.parseLong(gid));
                Map<String, Object> detail = group == null ? null : group.getGroupDetail();
                Object level = detail == null ? null : detail.get("level");
                // A missing group, detail or "level" gives "". Any other value, of any type, is
                // formatted into im_chat_group_level_text.
                return level == null ? "" : context.getString(R.string.im_chat_group_level_text, level);
            }
        });
    }
}
