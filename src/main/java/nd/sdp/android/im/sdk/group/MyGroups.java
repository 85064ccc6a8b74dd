package nd.sdp.android.im.sdk.group;

import android.util.Log;

import com.nd.smartcan.core.restful.ResourceException;

import nd.sdp.android.im.sdk.group.enumConst.GroupSearchType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The current user's groups: keeps them and their member lists in memory, answers lookups, and
 * tells the registered observers about changes.
 * <p>
 * The stored copy and the group service are reached through a {@link DataSource}, which the IM
 * core installs with {@link #setDataSource}. Without one there are no stored groups, and requests
 * to the server fail.
 */
public enum MyGroups {
    INSTANCE;

    private static final String TAG = "MyGroups";

    /**
     * The local store and the group service, as MyGroups needs them.
     */
    public interface DataSource {
        /** Every stored group of the current user. */
        List<Group> loadAllGroups() throws Exception;

        /** The stored members of the group, fetched from the service first when none are stored. */
        List<GroupMember> loadGroupMembers(long gid) throws ResourceException;

        /** The members of the group as the service has them now (and stores them). */
        List<GroupMember> fetchGroupMembers(long gid) throws ResourceException;

        /** Asks the service to invite these users into the group. */
        void inviteMembers(long gid, String[] uids) throws ResourceException;

        /** Asks the service to dismiss the group; true when it did. */
        boolean dismissGroup(long gid) throws ResourceException;

        /** Asks the service to take the current user out of the group; true when it did. */
        boolean quitGroup(long gid) throws ResourceException;

        /** Finds which kind of conversation the group uses and creates it. */
        void checkGroupConvType(Group group);
    }

    /** Observers of group changes; iterate freely, the list is copied on change. */
    public final List<IGroupChangedObserver> groupChangedListeners = new CopyOnWriteArrayList<>();

    /** Observers of member changes; iterate freely, the list is copied on change. */
    public final List<IGroupMemberChangedObserver> groupMemberChangedListeners = new CopyOnWriteArrayList<>();

    /**
     * The lock on groups guards both maps and loaded. The insertion order is the order groups were
     * read in, and searchGroup returns matches in that order.
     */
    private final Map<Long, Group> groups = new LinkedHashMap<>();
    private final Map<Long, List<GroupMember>> members = new LinkedHashMap<>();
    /**
     * Volatile, and each user reads it once into a local, since it can be replaced at any time.
     */
    private volatile DataSource dataSource;
    /**
     * Stays false until a load of every group succeeds, so lookups load the groups on first use.
     */
    private boolean loaded;

    public static MyGroups getInstance() {
        return INSTANCE;
    }

    /** Installs the store and service; the groups are read again on next use. */
    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
        // Clearing stops the next lookup from answering with the old source's groups; it loads
        // from the new one instead.
        clear();
    }

    /** Forgets every group and member list (e.g. when the user signs out). */
    public void clear() {
        synchronized (groups) {
            groups.clear();
            members.clear();
            loaded = false;
        }
    }

    // ---- observers ----

    public void addGroupChangedObserver(IGroupChangedObserver observer) {
        // Null and already-added observers are ignored, so an observer added twice is still told
        // once per change.
        if (observer != null && !groupChangedListeners.contains(observer)) {
            groupChangedListeners.add(observer);
        }
    }

    public void removeGroupChangedObserver(IGroupChangedObserver observer) {
        groupChangedListeners.remove(observer);
    }

    public void addGroupMemberChangedObserver(IGroupMemberChangedObserver observer) {
        if (observer != null && !groupMemberChangedListeners.contains(observer)) {
            groupMemberChangedListeners.add(observer);
        }
    }

    public void removeGroupMemberChangedObserver(IGroupMemberChangedObserver observer) {
        groupMemberChangedListeners.remove(observer);
    }

    // ---- groups ----

    /** Reads every stored group and keeps them; the list returned is a new one. */
    public List<Group> getAllGroupDb() throws Exception {
        // Loaded outside the lock, so slow storage does not block lookups. With no source, the
        // groups become an empty list.
        DataSource source = dataSource;
        List<Group> stored = source == null ? new ArrayList<Group>() : source.loadAllGroups();
        synchronized (groups) {
            // The groups are replaced, not merged, so a group no longer stored is dropped. Null
            // entries are skipped, and for a repeated gid the last entry wins.
            groups.clear();
            if (stored != null) {
                for (Group group : stored) {
                    if (group != null) {
                        groups.put(group.getGid(), group);
                    }
                }
            }
            // Set even when nothing was stored, so an empty result is not read again on every
            // lookup. If loadAllGroups throws, this line is not reached and loaded stays as it
            // was.
            loaded = true;
        }
        // A copy, so callers may change the returned list without touching the kept map.
        return copyGroups();
    }

    /**
     * The stored groups whose name, its pinyin or group number holds the keyword (letter case ignored; the
     * keyword may come escaped for a LIKE query, "\%" and "\_"), from offset, at most count.
     */
    public List<Group> searchGroup(GroupSearchType type, String keyword, int offset, int count) {
        // Only the escaped wildcards are unescaped, so they match literally; other backslashes
        // stay. Example: "50\%" becomes "50%". A null keyword becomes "", which matches every
        // group having any non-null text.
        String key = keyword == null ? "" : keyword.replace("\\%", "%").replace("\\_", "_").toUpperCase(Locale.ROOT);
        List<Group> found = new ArrayList<>();
        ensureLoaded();
        int skipped = 0;
        // Walks a copy, so other threads may change the map during the search.
        for (Group group : copyGroups()) {
            // A count of 0 or less returns an empty list.
            if (found.size() >= count) {
                break;
            }
            // skipped++ runs only when a group matches, so offset counts matches. With offset 2,
            // the first two matching groups are passed over.
            if ((holds(group.getGroupName(), key) || holds(group.getGroupNumber(), key) || holds(group.getSequencer(), key)
                    || holds(group.getFullSequencer(), key)) && skipped++ >= offset) {
                found.add(group);
            }
        }
        return found;
    }

    private static boolean holds(String text, String key) {
        // Locale.ROOT keeps upper-casing the same whatever the device language.
        return text != null && text.toUpperCase(Locale.ROOT).contains(key);
    }

    /** The group with this id among the user's groups, or null. */
    public Group getLocalGroupByGid(long gid) {
        // The first lookup may read every stored group before it answers.
        ensureLoaded();
        synchronized (groups) {
            return groups.get(gid);
        }
    }

    /** The group whose conversation has this id, or null. */
    public Group getGroupByConversationId(String conversationId) {
        // Checked before loading, so a null id never causes a read.
        if (conversationId == null) {
            return null;
        }
        ensureLoaded();
        synchronized (groups) {
            for (Group group : groups.values()) {
                // The first group with this conversation id wins.
                if (conversationId.equals(group.getConvid())) {
                    return group;
                }
            }
        }
        return null;
    }

    /**
     * Asks the service to dismiss the group. When it did, the group and its members are
     * forgotten and observers are told the group is removed.
     */
    public boolean dismissGroup(long gid) throws ResourceException {
        DataSource source = requireDataSource();
        // On false nothing local changes. A thrown ResourceException also leaves the group kept.
        if (!source.dismissGroup(gid)) {
            return false;
        }
        forget(gid);
        return true;
    }

    /**
     * Asks the service to take the current user out of the group. When it did, the group and its
     * members are forgotten and observers are told the group is removed.
     */
    public boolean quitGroup(long gid) throws ResourceException {
        if (!requireDataSource().quitGroup(gid)) {
            return false;
        }
        forget(gid);
        return true;
    }

    /** Drops the group and its members and tells the observers it is removed. */
    private void forget(long gid) {
        synchronized (groups) {
            groups.remove(gid);
            members.remove(gid);
        }
        // Observers are called after the lock is released, so a slow observer does not hold up
        // lookups on other threads.
        for (IGroupChangedObserver observer : groupChangedListeners) {
            observer.onRemoveGroup(gid);
        }
    }

    /** For a group without a local conversation: lets the core find and create the right one. */
    public void checkGroupConvType(Group group) {
        DataSource source = dataSource;
        if (group != null && source != null) {
            source.checkGroupConvType(group);
        }
    }

    // ---- members ----

    /** The group's members: those kept in memory, else the stored ones. */
    public List<GroupMember> getGroupMembers(long gid) throws ResourceException {
        // An empty kept list still counts as kept and is not loaded again. Only updateGroupMember
        // replaces it.
        synchronized (groups) {
            List<GroupMember> kept = members.get(gid);
            if (kept != null) {
                return new ArrayList<>(kept);
            }
        }
        // Loaded outside the lock. Two threads missing at once may both load, and the later put
        // wins.
        DataSource source = dataSource;
        List<GroupMember> stored = source == null ? null : source.loadGroupMembers(gid);
        List<GroupMember> list = stored == null ? new ArrayList<GroupMember>() : new ArrayList<>(stored);
        synchronized (groups) {
            members.put(gid, list);
        }
        // Another copy, so the caller cannot change the kept list.
        return new ArrayList<>(list);
    }

    /**
     * Fetches the group's members from the service, keeps them, and tells observers. A failed
     * request is logged and changes nothing.
     */
    public void updateGroupMember(long gid) {
        DataSource source = dataSource;
        if (source == null) {
            Log.w(TAG, "updateGroupMember: no data source");
            return;
        }
        List<GroupMember> fetched;
        try {
            fetched = source.fetchGroupMembers(gid);
        } catch (ResourceException e) {
            Log.w(TAG, "updateGroupMember " + gid + " failed", e);
            return;
        }
        List<GroupMember> list = fetched == null ? new ArrayList<GroupMember>() : new ArrayList<>(fetched);
        synchronized (groups) {
            members.put(gid, list);
        }
        // One unmodifiable copy is shared by every observer, so none can change what the next
        // observer sees or what is kept.
        List<GroupMember> copy = Collections.unmodifiableList(new ArrayList<>(list));
        for (IGroupMemberChangedObserver observer : groupMemberChangedListeners) {
            observer.onGroupMemberInit(gid, copy);
        }
    }

    /** Asks the service to invite these users into the group. */
    public void inviteMembers(long gid, String... uids) throws ResourceException {
        // Returns before requiring a source, so an empty invite never throws, even without one.
        if (uids == null || uids.length == 0) {
            return;
        }
        requireDataSource().inviteMembers(gid, uids);
    }

    // ---- helpers ----

    private DataSource requireDataSource() {
        DataSource source = dataSource;
        if (source == null) {
            // Requests that must reach the service throw here, while reads treat a missing source
            // as no data.
            throw new IllegalStateException("group data source not installed");
        }
        return source;
    }

    private void ensureLoaded() {
        boolean need;
        synchronized (groups) {
            // Decided under the lock but loaded outside it, so two threads may both load. A failed
            // load is logged and leaves loaded false, so the next lookup tries again.
            need = !loaded && dataSource != null;
        }
        if (need) {
            try {
                getAllGroupDb();
            } catch (Exception e) {
                Log.w(TAG, "loading groups failed", e);
            }
        }
    }

    private List<Group> copyGroups() {
        synchronized (groups) {
            return new ArrayList<>(groups.values());
        }
    }
}
