package com.nd.module_im.group.views;

import android.content.Context;

import com.nd.module_im.group.bean.GroupBean;
import com.nd.module_im.search_v2.callback.ConversationFilter;
import com.nd.module_im.search_v2.contract.SearchPresenter;
import com.nd.module_im.search_v2.pojo.SearchItem;
import com.nd.module_im.search_v2.presenter.ConversationSearchPresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

/**
 * The group picker's page of the groups chatted in lately (the user's group conversations, pinned
 * ones first, then the newest first); the page tells the picker the groups it shows.
 */
public class SelGroupsRecentGroupsView extends SelGroupsListView {

    /** Told the groups the page shows (none: the picker turns to all groups). */
    public interface OnGroupRecentDataCallback {
        void onGroupDataCallback(List<GroupBean> data);
    }

    private OnGroupRecentDataCallback mCallback;

    public SelGroupsRecentGroupsView(Context context, int role, String per) {
        super(context, role);
    }

    public void setOnGroupRecentDataCallback(OnGroupRecentDataCallback callback) {
        mCallback = callback;
    }

    /** The group conversations found, pinned ones first, then the latest first (waits for them). */
    @Override
    protected List<Group> loadGroups() throws Exception {
        final List<SearchItem> found = new ArrayList<>();
        final Throwable[] failure = new Throwable[1];
        final CountDownLatch done = new CountDownLatch(1);
        new ConversationSearchPresenter(new SearchPresenter.SearchResultListener() {
            @Override
            public void onResults(List<SearchItem> items) {
                found.addAll(items);
                done.countDown();
            }

            @Override
            public void onError(Throwable e) {
                failure[0] = e;
                done.countDown();
            }
        }).search(new ConversationFilter() {
            @Override
            public boolean isFilter(IConversation conversation) {
                return conversation.getEntityGroupTypeValue() == EntityGroupType.GROUP.getValue();
            }
        });
        done.await();
        if (failure[0] != null) {
            throw new Exception(failure[0]);
        }
        List<Group> groups = new ArrayList<>();
        for (SearchItem item : found) {
            Group group = null;
            try {
                group = MyGroups.getInstance().getLocalGroupByGid(Long.parseLong(item.getTargetId()));
            } catch (NumberFormatException e) {
                // not a group's id
            }
            if (group != null) {
                groups.add(group);
            }
        }
        return groups;
    }

    @Override
    protected void onGroupsShown(List<GroupBean> beans) {
        if (mCallback != null) {
            mCallback.onGroupDataCallback(beans);
        }
    }
}
