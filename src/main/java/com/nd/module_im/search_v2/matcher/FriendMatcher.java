/*
 * Selects one-to-one person conversations that match a keyword and returns them sorted as
 * UserSearchResult objects. An empty keyword lists every person conversation as a complete match.
 * Otherwise the friend cache is tried first and the user cache only if that fails. A match is kept
 * only when a user record exists. When exactMatch is set, each result also gets the user's first
 * department, org code and, if enabled, the full organization name.
 */
package com.nd.module_im.search_v2.matcher;

import android.text.TextUtils;

import com.nd.android.im.orgtree_adapter.INodeItem;
import com.nd.android.im.orgtree_adapter.IOrgTreeAdapter;
import com.nd.android.im.orgtree_adapter.IUser;
import com.nd.android.im.orgtree_adapter.OrgTreeAdapterManager;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_OrgTree;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.search_v2.pojo.UserSearchResult;
import com.nd.module_im.search_v2.utils.MatchTypes;
import com.nd.module_im.search_v2.utils.SearchUtils;
import com.nd.smartcan.commons.util.language.MapHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import nd.sdp.android.im.sdk.friend.Friend;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * 用于从当前会话列表中获取符合条件的联系人(好友)的会话。
 *
 */
public class FriendMatcher implements Matcher2<UserSearchResult> {

    @Override
    public List<UserSearchResult> match(List<IConversation> conversations, final String keyword, boolean exactMatch) {
        List<UserSearchResult> rst = new ArrayList<>();
        if (conversations != null && conversations.size() > 0) {
            for (IConversation conv : conversations) {
                MessageEntity type = conv.getChatterEntity();
                // Only PERSON conversations continue; the three agent kinds are rejected as well.
                if (SearchEngine.isAgent(type) || type != MessageEntity.PERSON) {
                    continue;
                }
                // With an empty keyword no cache is read, so these results carry only the URI and
                // the COMPLETELY match type, with no conversation id or nickname.
                if(TextUtils.isEmpty(keyword)) {
                    rst.add(new UserSearchResult.Builder(conv.getChatterURI()).setMatchTypes(MatchTypes.COMPLETELY).build());
                } else {
                    //查询本地是否有好友信息
                    Friend friend = null;
                    try {
                        // A lookup failure leaves friend null and passes null on to
                        // SearchUtils.matchFriend.
                        friend = (Friend) ContactCacheManagerProxy.getInstance().getCache(ContactCacheType.FRIEND).getFromCache(conv.getChatterURI());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    IUser user = null;
                    try {
                        // Fetched unconditionally, because the user record is needed both as a
                        // fallback match and for building the result.
                        user = (IUser) ContactCacheManagerProxy.getInstance().getCache(ContactCacheType.USER).getFromCache(conv.getChatterURI());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //先查询friend表里面的信息再查询user表的信息
                    MatchTypes matchtype;
                    // A friend match takes precedence; the user record is matched only when the
                    // friend record gives NO_MATCH.
                    matchtype = SearchUtils.matchFriend(keyword, friend);
                    if (matchtype == MatchTypes.NO_MATCH) {
                        matchtype = SearchUtils.matchUser(keyword, user);
                    }
                    final IOrgTreeAdapter orgAdapter = OrgTreeAdapterManager.getInstances().getUcOrgAdapter();
                    // Even a successful friend match is discarded when no user record could be
                    // read.
                    if (matchtype != MatchTypes.NO_MATCH && user != null) {
                        String displayName = orgAdapter.getDisplayName(user);
                        // With exactMatch, buildResult already sets org code and first node name,
                        // and the append calls below add the same values again.
                        UserSearchResult builder = buildResult(conv, user, exactMatch, matchtype);
                        builder.appendNickname(displayName);
                        if (exactMatch) {
                            final String depName;
                            // A null or empty node list gives a null department name.
                            if (user.getNodeItems() != null && !user.getNodeItems().isEmpty()) {
                                final INodeItem nodeItem = (INodeItem) user.getNodeItems().get(0);
                                //只取第一个部门
                                depName = nodeItem.getNodeName();
                            } else {
                                depName = null;
                            }

                            final String orgCode = user.getOrgCode();
                            builder.appendNodeName(depName);
                            builder.appendOrgCode(orgCode);
                            try {
                                // The organization name is looked up only when a virtual
                                // organization is available and the org-tree page enables
                                // whole-VOrg search. A missing "org_id" defaults to 0L and a
                                // missing "org_full_name" defaults to "". Any exception leaves the
                                // name unappended while the result is still added.
                                if (orgAdapter.isVOrgAvailable() && CompPage_OrgTree.isSearchUserFromWholeVOrg()) {
                                    final String orgName = MapHelper.getStringValueByKey(orgAdapter.getOrganization(MapHelper.getLongValueByKey(user.getExInfo(), "org_id", 0L)).getExInfo(), "org_full_name", "");
                                    builder.appendOrgName(orgName);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Every result is sorted after the loop, so insertion order here does not
                        // decide the returned order.
                        rst.add(builder);
                    }
                }
            }
            //对列表排序
            Collections.sort(rst);

        }
        return rst;
    }

    /**
     * Builds the base result with conversation id and match type and a null nickname. The org code
     * and first node name are filled only when exactMatch is set and the user is non-null.
     */
    private static UserSearchResult buildResult(IConversation conversation, IUser user, boolean exactMatch, MatchTypes matchTypes) {
        final String conversationId = conversation.getConversationId();
        String orgCode = null;
        String orgName = null;
        if (exactMatch && user != null) {
            orgCode = user.getOrgCode();
            //只取第一个部门
            if (user.getNodeItems() != null && !user.getNodeItems().isEmpty()) {
                final INodeItem nodeItem = (INodeItem) user.getNodeItems().get(0);
                orgName = nodeItem.getNodeName();
            }
        }
        return new UserSearchResult.Builder(conversation.getChatterURI())
                .setConvId(conversationId)
                .setNickname(null)
                .setOrgCode(orgCode)
                .setNodeName(orgName)
                .setMatchTypes(matchTypes)
                .build();
    }
}
