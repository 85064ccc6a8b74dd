/*
 * Picks group conversations whose group name, either sequencer value, or chatter URI contains the
 * keyword. Comparison uses SearchEngine.normalize upper-casing. A conversation is considered only
 * if its chatter URI parses as a long, it is an IConversation_GRP and its entity is not an agent
 * kind. Each group found in the contact cache is also stored in the static groupCache under its
 * id. Every hit is reported as MatchTypes.START, whichever field matched.
 */
package com.nd.module_im.search_v2.matcher;

import android.support.v4.util.LongSparseArray;

import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.search_v2.pojo.GroupSearchResult;
import com.nd.module_im.search_v2.utils.MatchTypes;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IConversation_GRP;

/**
 * 从当前会话列表中获取路符合条件的群组会话
 *
 */
public class GroupMatcher implements Matcher2<GroupSearchResult> {

    //按群ID缓存查到的群信息
    private static volatile LongSparseArray<Group> groupCache = new LongSparseArray<>();

    @Override
    public List<GroupSearchResult> match(List<IConversation> conversations, String keyword, boolean exactMatch) {
        List<GroupSearchResult> rst = new ArrayList<GroupSearchResult>();
        if (conversations != null && conversations.size() > 0) {
            for (IConversation conv : conversations) {
                long groupId = 0;
                try {
                    // A non-numeric URI skips the conversation before any type check.
                    groupId = Long.valueOf(conv.getChatterURI());
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }
                //群
                if (!SearchEngine.isAgent(conv.getChatterEntity()) && conv instanceof IConversation_GRP) {
                    Group group = null;

                    try {
                        group = (Group) ContactCacheManagerProxy.getInstance().getContact(ContactCacheType.GROUP, conv.getChatterURI());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if(group != null) {
                        // The map is shared by all instances through the static field, and each
                        // lookup overwrites any earlier entry for the same group id.
                        if (groupCache == null) {
                            groupCache = new LongSparseArray<Group>();
                        }
                        groupCache.put(groupId, group);
                        // Groups missing from the contact cache are never matched, not even by
                        // their URI.
                        if (matchGroup(keyword, group, conv)) {
                            GroupSearchResult searchResult = GroupSearchResult.newInstance(
                                    conv.getChatterURI()
                                    , conv.getConversationId()
                                    , group.getGroupName(), MatchTypes.START);
                            rst.add(searchResult);
                        }
                    }
                }
            }
        }
        return rst;
    }

    /**
     * 判断群名称、群号或会话对象ID是否包含关键字
     * @param key 关键字
     * @param group 群
     */
    private boolean matchGroup(String key, Group group, IConversation conversation) {
        String fullSequencer;
        String sequencer;
        String name;
        boolean find = false;
        // The keyword is upper-cased while null or empty values pass through unchanged. An empty
        // keyword is contained in every non-null string, so every cached group matches.
        String keyUp = SearchEngine.normalize(key);
        if (group != null) {
            name = SearchEngine.normalize(group.getGroupName());
            fullSequencer = SearchEngine.normalize(group.getSequencer());
            // The two sequencer fields are assigned to each other's names, but since all fields
            // are OR-ed together the result does not depend on which is which.
            sequencer = SearchEngine.normalize(group.getFullSequencer());
            find = find || name != null && name.contains(keyUp);
            find = find || fullSequencer != null && fullSequencer.contains(keyUp);
            find = find || sequencer != null && sequencer.contains(keyUp);
        }

        if (!find && conversation != null) {
            // The URI fallback is a plain substring test: keyword "23" matches a group whose URI
            // is "51234".
            find = conversation.getChatterURI().contains(keyUp);
        }

        return find;
    }

}
