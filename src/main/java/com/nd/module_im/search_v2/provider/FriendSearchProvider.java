/*
 * Finds the current user's friends that match a keyword and turns them into sorted
 * UserSearchResult items. search loads the friend list from _IMManager and passes it to
 * matchFriends. matchFriends first collects an IUser for each friend: from the contact cache where
 * present, otherwise through one batched direct fetch of the uncached ids. Each friend is matched
 * on its own Friend data and, failing that, on its IUser. Only friends with a match and a known
 * IUser become results, each optionally carrying its organization's full name.
 */
package com.nd.module_im.search_v2.provider;

import android.support.annotation.NonNull;

import com.nd.android.im.orgtree_adapter.INode;
import com.nd.android.im.orgtree_adapter.IUser;
import com.nd.android.im.orgtree_adapter.OrgTreeAdapterManager;
import com.nd.im.contactscache.CacheValue;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_OrgTree;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.search_v2.pojo.UserSearchResult;
import com.nd.module_im.search_v2.utils.MatchTypes;
import com.nd.module_im.search_v2.utils.SearchUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.MapHelper;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.friend.Friend;

public class FriendSearchProvider implements SearchProvider<UserSearchResult> {

    public FriendSearchProvider() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public List<UserSearchResult> search(String keyword, int page, int size) throws ResourceException {
        List<Friend> friends = _IMManager.instance.getMyFriends().getFriendListByPage(-1L, 0, -1).getList();
        // A null friend list makes search return null rather than an empty list, so callers must
        // handle null.
        if (friends != null) {
            return matchFriends(keyword, friends);
        }
        return null;
    }

    @Override
    public boolean isRemote() {
        return false;
    }

    @NonNull
    public List<UserSearchResult> matchFriends(String keyword, List<Friend> friends) {
        // Lowercasing once here means SearchUtils receives the same lowercased keyword for every
        // friend.
        keyword = keyword.toLowerCase();
        List<UserSearchResult> friendResults = new ArrayList<>();
        Map<String, IUser> friendsMap = new HashMap<>();
        List<String> uidNocaches = new ArrayList<>();
        // First pass splits friend ids into those whose IUser is already cached, which are stored
        // in friendsMap under the raw user id, and those still to fetch.
        for (Friend friend : friends) {
            String mFriendId = friend.getUserId();
            IUser iUser = (IUser) ContactCacheManagerProxy.getInstance()
                    .getCache(ContactCacheType.USER).getFromCache(mFriendId);
            if (iUser != null) {
                friendsMap.put(mFriendId, iUser);
            } else {
                uidNocaches.add(mFriendId);
            }
        }
        try {
            // All uncached ids are fetched in one call. Any exception is only printed, which
            // leaves those friends without an IUser, so they are dropped later. Fetched users are
            // keyed by getUid() turned into a string.
            List<CacheValue> list = ContactCacheManagerProxy.getInstance().getContactsDirect(ContactCacheType.USER, uidNocaches.toArray(new String[]{}));
            if (list != null) {
                for (CacheValue cacheValue : list) {
                    friendsMap.put(((IUser) cacheValue.second).getUid() + "", (IUser) cacheValue.second);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        for (Friend friend : friends) {
            long uid;
            // Ids that don't parse as a long are skipped. The parsed value, turned back into a
            // string, is the key used for the friendsMap lookup below.
            try {
                uid = Long.valueOf(friend.getUserId());
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }

            // The Friend record is matched first; the IUser is consulted only when that gives
            // NO_MATCH.
            MatchTypes mType = SearchUtils.matchFriend(keyword, friend);
            IUser user = friendsMap.get(String.valueOf(uid));
            if (mType == MatchTypes.NO_MATCH) {
                mType = SearchUtils.matchUser(keyword, user);
            }

            // A friend whose IUser couldn't be found is left out even if its own data matched.
            if (mType != MatchTypes.NO_MATCH && user != null) {
                String orgName = "";
                if (user != null) {
                    try {
                        boolean vOrgAvailable = OrgTreeAdapterManager.getInstances().getUcOrgAdapter()
                                .isVOrgAvailable();
                        // The organization name is looked up only when the org adapter reports
                        // VOrg available and search covers the whole VOrg. The org id comes from
                        // the user's "org_id" extra info, defaulting to 0. Any exception leaves
                        // orgName as an empty string.
                        if (vOrgAvailable && CompPage_OrgTree.isSearchUserFromWholeVOrg()) {
                            long orgId = MapHelper.getLongValueByKey(user.getExInfo(), "org_id", 0L);
                            INode org = OrgTreeAdapterManager.getInstances().getUcOrgAdapter()
                                    .getOrganization(orgId);
                            orgName = MapHelper.getStringValueByKey(org.getExInfo(), "org_full_name", "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                UserSearchResult friendResult = UserSearchResult.fromUser(user, mType);
                friendResult.appendOrgName(orgName);

                friendResults.add(friendResult);
            }

        }
        // Ordering follows UserSearchResult's natural ordering.
        Collections.sort(friendResults);
        return friendResults;
    }
}
