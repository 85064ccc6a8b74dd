/*
 * Checks the MyGroups singleton against FakeSource, an in-memory store and service built in this
 * class. setUp installs a fresh fake holding two groups and registers the observers, which log
 * their callbacks into events. The tests then check that groups are read once and found by id or
 * conversation, and that dismissal only removes a group on success. They also cover members read
 * from the store and then replaced from the service, invites, and pinyin sort keys. tearDown
 * unregisters the observers, installs a GroupDataSource and clears the singleton, so no group or
 * observer carries into the next test.
 */
package nd.sdp.android.im.sdk.group;

import nd.sdp.android.im.contact.group.GroupDataSource;
import org.robolectric.RuntimeEnvironment;
import com.nd.smartcan.core.restful.ResourceException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyGroupsTest {

    /**
     * Replaced in every setUp, so the counters and lists each test reads start empty.
     */
    private FakeSource source;
    /**
     * Shared log of both observers in call order, holding entries such as "removed 1" or "members
     * 1:2". Tests compare it whole or by size.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Overrides only removal, so other group changes leave events untouched.
     */
    private final GroupChangeObserverAdapter groupObserver = new GroupChangeObserverAdapter() {
        @Override
        public void onRemoveGroup(long gid) {
            events.add("removed " + gid);
        }
    };

    /**
     * Logs the group id and the number of members handed over, for example "members 1:2" after a
     * fetch of two.
     */
    private final GroupMemberChangedObserverAdapter memberObserver = new GroupMemberChangedObserverAdapter() {
        @Override
        public void onGroupMemberInit(long groupId, List<GroupMember> members) {
            events.add("members " + groupId + ":" + members.size());
        }
    };

    @Before
    public void setUp() {
        source = new FakeSource();
        source.groups.add(group(1L, "c1", "Alpha"));
        source.groups.add(group(2L, "c2", "Beta"));
        // Must come before any lookup: the first test shows groups are pulled from the installed
        // source only once, on first use.
        MyGroups.getInstance().setDataSource(source);
        MyGroups.getInstance().addGroupChangedObserver(groupObserver);
        // The same observer is added twice. The dismissal test still expects a single "removed 1"
        // entry, and one remove call later silences it fully.
        MyGroups.getInstance().addGroupChangedObserver(groupObserver);
        MyGroups.getInstance().addGroupMemberChangedObserver(memberObserver);
    }

    @After
    public void tearDown() {
        MyGroups.getInstance().removeGroupChangedObserver(groupObserver);
        MyGroups.getInstance().removeGroupMemberChangedObserver(memberObserver);
        // back to the store the IM component hands over at the app's start
        MyGroups.getInstance().setDataSource(new GroupDataSource(RuntimeEnvironment.getApplication()));
        // Empties what the singleton has kept, so the next test's first lookup reads its own fake
        // again.
        MyGroups.getInstance().clear();
    }

    @Test
    public void groupsAreReadOnceFromTheStoreAndLookedUpByIdAndConversation() {
        assertEquals("Alpha", MyGroups.getInstance().getLocalGroupByGid(1L).getGroupName());
        assertEquals(2L, MyGroups.getInstance().getGroupByConversationId("c2").getGid());
        assertNull(MyGroups.getInstance().getLocalGroupByGid(3L));
        assertNull(MyGroups.getInstance().getGroupByConversationId("nope"));
        // Four lookups, hits and misses, by id and by conversation, cost one load in total.
        assertEquals(1, source.loads);
        // groups are the same group when their ids are equal
        assertEquals(group(1L, "other", "Other"), MyGroups.getInstance().getLocalGroupByGid(1L));
    }

    @Test
    public void dismissingRemovesTheGroupAndTellsObserversOnce() throws Exception {
        // A refused dismissal must leave the group in place and notify nobody.
        source.dismissResult = false;
        assertFalse(MyGroups.getInstance().dismissGroup(1L));
        assertTrue(events.isEmpty());
        assertEquals("Alpha", MyGroups.getInstance().getLocalGroupByGid(1L).getGroupName());

        source.dismissResult = true;
        assertTrue(MyGroups.getInstance().dismissGroup(1L));
        assertEquals(Arrays.asList("removed 1"), events);
        assertNull(MyGroups.getInstance().getLocalGroupByGid(1L));

        // A single removal is enough even after the double registration in setUp: dismissing group
        // 2 adds nothing, so the count stays 1.
        MyGroups.getInstance().removeGroupChangedObserver(groupObserver);
        MyGroups.getInstance().dismissGroup(2L);
        assertEquals(1, events.size());
    }

    @Test
    public void membersComeFromTheStoreUntilUpdatedFromTheService() throws Exception {
        // loadGroupMembers ignores the gid and returns this very list, so this member appears as
        // belonging to group 1.
        source.stored.add(new GroupMember(1L, "100", 3));
        Group group = MyGroups.getInstance().getLocalGroupByGid(1L);
        assertEquals(1, group.getMembersAllFromDb().size());
        assertEquals(3, group.getGroupMemberByUid("100").getRoleId());
        assertNull(group.getGroupMemberByUid("200"));

        // The service now reports uid 100 with role 1 and a new uid 200 with role 5.
        source.fetched = Arrays.asList(new GroupMember(1L, "100", 1), new GroupMember(1L, "200", 5));
        // Fetches from the service and notifies onGroupMemberInit with the two fetched members.
        // The Group object taken earlier then answers from them: uid 200 has role 5.
        MyGroups.getInstance().updateGroupMember(1L);
        assertEquals(Arrays.asList("members 1:2"), events);
        assertEquals(5, group.getGroupMemberByUid("200").getRoleId());

        // a failed request changes nothing and tells nobody
        source.fetchFails = true;
        // fetchFails makes the fake throw ResourceException. The earlier two members stay and no
        // event is added.
        MyGroups.getInstance().updateGroupMember(1L);
        assertEquals(1, events.size());
        assertEquals(2, group.getMembersAllFromDb().size());
    }

    @Test
    public void invitesGoToTheService() throws Exception {
        // The varargs uids reach the source together with the group's own gid, 2, and in their
        // given order.
        MyGroups.getInstance().getLocalGroupByGid(2L).inviteMembers("7", "8");
        assertEquals(2L, source.invitedGid);
        assertEquals(Arrays.asList("7", "8"), source.invited);
    }

    @Test
    public void sortKeysArePinyinOfTheName() {
        // The initials of the pinyin give "xz", and the full pinyin gives "xiaozu".
        Group group = group(5L, "c5", "小组");
        assertEquals("xz", group.getSequencer());
        assertEquals("xiaozu", group.getFullSequencer());
        // Renaming recomputes the key, and a Latin name comes back lowercased: "Book" gives
        // "book".
        group.setGroupName("Book");
        assertEquals("book", group.getFullSequencer());
    }

    /**
     * Sets only gid, conversation id and name. Equality is by id, as the first test shows.
     */
    private static Group group(long gid, String convid, String name) {
        Group group = new Group();
        group.setGid(gid);
        group.setConvid(convid);
        group.setGroupName(name);
        return group;
    }

    /**
     * Records what MyGroups asks of it and returns whatever the test put in its public fields.
     * quitGroup always answers false and checkGroupConvType does nothing.
     */
    private static final class FakeSource implements MyGroups.DataSource {
        final List<Group> groups = new ArrayList<>();
        final List<GroupMember> stored = new ArrayList<>();
        List<GroupMember> fetched = new ArrayList<>();
        boolean fetchFails;
        boolean dismissResult = true;
        int loads;
        long invitedGid;
        List<String> invited;

        @Override
        public List<Group> loadAllGroups() {
            loads++;
            // Hands out a copy, so whatever MyGroups does with the list leaves groups as the test
            // set it.
            return new ArrayList<>(groups);
        }

        @Override
        public List<GroupMember> loadGroupMembers(long gid) {
            return stored;
        }

        @Override
        public boolean quitGroup(long gid) {
            return false;
        }

        @Override
        public List<GroupMember> fetchGroupMembers(long gid) throws ResourceException {
            if (fetchFails) {
                // Stands for a failed service call with status 500.
                throw new ResourceException(500);
            }
            return fetched;
        }

        @Override
        public void inviteMembers(long gid, String[] uids) {
            invitedGid = gid;
            invited = Arrays.asList(uids);
        }

        @Override
        public boolean dismissGroup(long gid) {
            return dismissResult;
        }

        @Override
        public void checkGroupConvType(Group group) {
        }
    }
}
