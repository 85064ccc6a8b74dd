/*
 * Tests the two people search providers over an organisation loopback holding two users, Ann and
 * Bob, of org 9, both in node 21 under it, with Ann signed in. OrgUserSearchProvider searches
 * names through the organisation service; FriendSearchProvider.matchFriends matches a friend list,
 * whose entries hold only a uid, against the users' profiles. Each test gets an empty contact
 * cache and a fresh loopback, started in setUp and stopped in tearDown.
 */
package com.nd.module_im.search_v2;

import com.nd.im.contactscache.ContactCacheManager;
import com.nd.module_im.search_v2.pojo.UserSearchResult;
import com.nd.module_im.search_v2.provider.FriendSearchProvider;
import com.nd.module_im.search_v2.provider.OrgUserSearchProvider;
import com.nd.module_im.search_v2.utils.MatchTypes;
import com.nd.social3.org.OrgLoopback;
import com.nd.social3.org.Sync;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nd.sdp.android.im.sdk.friend.Friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The search page's people providers: users of the signed-in user's organisation (asked of the
 * organisation service) and friends (matched on their UC profile, read through the contact cache).
 */
@RunWith(RobolectricTestRunner.class)
public class PeopleSearchProvidersTest {
    private OrgLoopback mLoopback;
    private long mAnn;
    private long mBob;

    @Before
    public void setUp() throws Exception {
        // the uids of this test's users may have been other users' before
        ContactCacheManager.getInstance().clear();
        mLoopback = OrgLoopback.start();
        // user returns the uid the loopback assigns; the JSON is the profile the providers later
        // match, including Ann's code "T01@9" and Bob's "bob@9".
        mAnn = mLoopback.user("ann", "Ann", "{\"org_id\":9,\"real_name\":\"Ann Lee\",\"org_user_code\":\"T01@9\"}");
        mBob = mLoopback.user("bob", "Bob", "{\"org_id\":9,\"real_name\":\"Bob Stone\",\"org_user_code\":\"bob@9\"}");
        mLoopback.add(9, "children", "{\"node_id\":21,\"parent_id\":9,\"node_name\":\"Maths\"}");
        mLoopback.add(21, "users", "{\"user_id\":" + mAnn + ",\"nick_name\":\"Ann\",\"real_name\":\"Ann Lee\"}");
        mLoopback.add(21, "users", "{\"user_id\":" + mBob + ",\"nick_name\":\"Bob\",\"real_name\":\"Bob Stone\"}");
        // The searches need a completed sign-in, so anything but STATUS_DONE stops the test here.
        assertEquals(Sync.STATUS_DONE, mLoopback.signIn("ann"));
    }

    @After
    public void tearDown() {
        mLoopback.stop();
    }

    @Test
    public void organisationUsersAndFriendsAreFoundByName() throws Exception {
        // "stone" lies inside "Bob Stone", not at its start or as the whole name, which is the
        // CENTER match checked below; Ann Lee does not match.
        List<UserSearchResult> org = new OrgUserSearchProvider().search("stone", 0, 20);
        assertEquals(1, org.size());
        // Results are keyed by the uid as a string, and named by real name rather than nick name.
        assertEquals(String.valueOf(mBob), org.get(0).getKey());
        assertEquals("Bob Stone", org.get(0).getNickname());
        assertEquals(MatchTypes.CENTER, org.get(0).getMatchTypes());
        assertTrue(new OrgUserSearchProvider().search("zzz", 0, 20).isEmpty());

        // "x7" is no uid: skipped
        List<Friend> friends = Arrays.asList(friend(mAnn), friend(mBob), friend("x7"));
        // Lowercase "t01" finds Ann's code "T01@9", so friend matching ignores case, and only Ann
        // matches.
        List<UserSearchResult> byCode = new FriendSearchProvider().matchFriends("t01", friends);
        assertEquals(1, byCode.size());
        assertEquals(String.valueOf(mAnn), byCode.get(0).getKey());
        assertEquals("Ann Lee", byCode.get(0).getNickname());
        // "bob" is his whole user code and only the start of his name: the whole match counts
        assertEquals(MatchTypes.COMPLETELY, new FriendSearchProvider().matchFriends("bob", friends).get(0).getMatchTypes());
        List<String> byName = new ArrayList<>();
        // Capital "O" matches within "Bob Stone" but nothing of Ann's, so only Bob is returned.
        for (UserSearchResult result : new FriendSearchProvider().matchFriends("O", friends)) {
            byName.add(result.getNickname());
        }
        assertEquals(Arrays.asList("Bob Stone"), byName);
    }

    private static Friend friend(Object uid) {
        // Only the uid is set; names and codes have to be looked up by that uid.
        Friend friend = new Friend();
        friend.setUserId(String.valueOf(uid));
        return friend;
    }
}
