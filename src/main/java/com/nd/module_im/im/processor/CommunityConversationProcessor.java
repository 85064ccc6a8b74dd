/*
 * Folds conversations of department groups into one community row of the recent list. The
 * processor keeps its own cache of department groups, a loaded flag and the user uri that the
 * cache belongs to. A group observer, registered only when community is enabled, resets or reloads
 * that cache on group events and then calls _IMManager.instance.notifyConversationListChanged.
 * Once group sync is neither unstart nor syning, process matches group conversations against the
 * cache, tags them with the fold mark "commnuity" and replaces them with one row. Otherwise it
 * lets FoldHelper build the row from the pair.
 */
package com.nd.module_im.im.processor;

import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_ChatList;
import com.nd.module_im.group.util.GroupUtil;
import com.nd.module_im.im.util.FoldHelper;
import com.nd.module_im.im.viewmodel.IRecentConversation;
import com.nd.module_im.im.viewmodel.RecentConversationFactory;
import com.nd.module_im.plugin.service.IRecentConversationListProcessorService;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import nd.sdp.android.im.contact.group.GroupInnerUtil;
import nd.sdp.android.im.sdk.SynState;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupCacheManager;
import nd.sdp.android.im.sdk.group.GroupChangeObserverAdapter;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.group.enumConst.GroupTag;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

public class CommunityConversationProcessor implements IRecentConversationListProcessorService {

    /**
     * Department groups used for matching. This is null until loaded and again after resetGroups;
     * while null, isCommunityConversation matches nothing.
     */
    private List<Group> departmentGroups;

    /**
     * Uri the cache was built for. It starts null, so the first synced process call resets and
     * reloads.
     */
    private String currentUri;

    /**
     * When false, the next synced process call reloads the groups before matching.
     */
    private boolean groupListLoaded = false;

    /**
     * groupObserver is a field initializer, so it is already set when this body registers it.
     * Without community enabled, the cache is filled only by process.
     */
    public CommunityConversationProcessor() {
        if (CompPage_ChatList.isCommunityEnabled()) {
            MyGroups.INSTANCE.addGroupChangedObserver(groupObserver);
        } else if (Boolean.FALSE) {
            // 永不执行的 Hack 类引用
            System.out.println(Hack.class);
        }
    }


    private GroupChangeObserverAdapter groupObserver = new GroupChangeObserverAdapter() {
        {
            // 永不执行的 Hack 类引用
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onGroupListInit() {
            // The list read from GroupCacheManager counts as complete, so process does not reload
            // it until a reset.
            loadDepartmentGroups();
            groupListLoaded = true;
            _IMManager.instance.notifyConversationListChanged();
        }

        @Override
        public void onGroupInitFailed(Throwable tr) {
            // Falls back to GroupUtil's info; its isLoaded value decides whether process tries
            // loading again.
            loadDepartGroupsInfo();
            _IMManager.instance.notifyConversationListChanged();
        }

        @Override
        public void onAddGroup(Group group) {
            // Only department groups matter, and only when a cache exists. Resetting makes the
            // next process call reload a list that includes the new group.
            if (group != null && group.getTag() == GroupTag.DEPARTMENT.getValue()) {
                if (departmentGroups != null) {
                    resetGroups();
                    _IMManager.instance.notifyConversationListChanged();
                }
            }
        }

        @Override
        public void onRemoveGroup(long gid) {
            // Resets only if the removed gid belongs to a cached department group, so removing any
            // other group causes no reload or notification.
            if (departmentGroups == null || departmentGroups.isEmpty()) {
                return;
            }
            for (Group grp : departmentGroups) {
                if (grp.getGid() == gid) {
                    resetGroups();
                    _IMManager.instance.notifyConversationListChanged();
                    break;
                }
            }
        }
    };

    private void resetGroups() {
        departmentGroups = null;
        groupListLoaded = false;
    }

    /**
     * On an exception the previous departmentGroups stay in place, yet both callers still set
     * groupListLoaded to true afterwards.
     */
    private void loadDepartmentGroups() {
        try {
            departmentGroups = GroupCacheManager.getInstance().getGroupByTag(GroupTag.DEPARTMENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * groupListLoaded takes result.isLoaded, so an incomplete result is loaded again on the next
     * process call. The groups are copied into a CopyOnWriteArrayList.
     */
    private void loadDepartGroupsInfo() {
        try {
            GroupUtil.DepartGroupsInfo result = GroupUtil.getDepartGroupsInfo(true);
            groupListLoaded = result.isLoaded;
            departmentGroups = new CopyOnWriteArrayList<>(result.groups);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void process(Pair<List<IConversation>, List<IRecentConversation>> p) {
        if (GroupInnerUtil.INSTANCE.getSynState() != SynState.unstart
                && GroupInnerUtil.INSTANCE.getSynState() != SynState.syning) {
            List<IRecentConversation> recentConversations = p.second;
            List<IRecentConversation> r = new ArrayList<>();
            // Switching user drops the cache, so another user's department groups are not matched.
            if (!IMGlobalVariable.getCurrentUri().equals(currentUri)) {
                resetGroups();
                currentUri = IMGlobalVariable.getCurrentUri();
            }
            if (!groupListLoaded) {
                // When isLoadSuccess is true, the group cache is used. Otherwise GroupUtil's info
                // is used and the flag follows its isLoaded.
                if (GroupInnerUtil.INSTANCE.isLoadSuccess()) {
                    loadDepartmentGroups();
                    groupListLoaded = true;
                } else {
                    loadDepartGroupsInfo();
                }
            }
            List<String> convIds = new ArrayList<>();
            IConversation lastCommunityConv = null;
            for (IRecentConversation ircv : recentConversations) {
                IConversation c = ircv.getConversation();
                if (c != null && isCommunityConversation(c)) {
                    // Only a strictly later last-message time replaces the pick, so ties keep the
                    // earlier row.
                    if (lastCommunityConv == null) {
                        lastCommunityConv = c;
                    } else if (c.getLastMsgTime() > lastCommunityConv.getLastMsgTime()) {
                        lastCommunityConv = c;
                    }
                    convIds.add(c.getConversationId());
                    r.add(ircv);
                    // This mark is the same string the other branch passes to
                    // FoldHelper.getFoldRecvConv.
                    c.setFold("commnuity");
                }
            }
            recentConversations.removeAll(r);
            // This row is added even when nothing matched; lastCommunityConv is then null and
            // convIds is empty.
            recentConversations.add(RecentConversationFactory.getInstance().createCommunityGroup(lastCommunityConv, convIds));
        } else {
            final FoldHelper.FoldInfo result = FoldHelper.getFoldRecvConv("commnuity", p);
            // A null result leaves p.second unchanged.
            if (result != null) {
                p.second.removeAll(result.recentConversations);
                p.second.add(RecentConversationFactory.getInstance().createCommunityGroup(result.lastConversation, result.convIds));
            }
        }
    }

    private boolean isCommunityConversation(IConversation c) {
        boolean result = false;
        // Only group-type conversations can match. For example, a conversation with id "c1"
        // matches when some cached department group has convid "c1". Groups with an empty convid
        // are logged and skipped.
        if (c.getEntityGroupTypeValue() == EntityGroupType.GROUP.getValue()) {
            if (departmentGroups != null) {
                for (Group group : departmentGroups) {
                    if (TextUtils.isEmpty(group.getConvid())) {
                        Logger.w("CommunityConversationProcessorService", "group convId is empty group id is " + group.getGid() + " " + group.getGroupName());
                    } else if (group.getConvid().equals(c.getConversationId())) {
                        result = true;
                        break;
                    }
                }
            }
        }
        return result;
    }

}
