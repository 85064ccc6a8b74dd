package nd.sdp.android.im.sdk.group.roles;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;

import rx.Observable;

/**
 * The roles of the current user's groups, kept in memory per group after they are first read.
 * The stored roles and the group service are reached through a {@link RoleSource}, which the IM
 * core installs with {@link #setRoleSource}; without one every group has no roles.
 */
public enum GroupRoleManager {
    INSTANCE;

    private static final String TAG = "GroupRoleManager";

    /**
     * The stored roles and the group service, as GroupRoleManager needs them.
     */
    public interface RoleSource {
        /** The stored roles of the group (empty when none are stored). */
        List<RoleInfo> loadRoles(Context context, long gid);

        /** The roles of the group as the service has them now (and stores them). */
        List<RoleInfo> fetchRoles(Context context, long gid) throws Exception;
    }

    /**
     * Guarded by its own lock. A kept empty list still counts as known, so that group is not read
     * again until clear or a fetch.
     */
    private final Map<Long, List<RoleInfo>> roles = new HashMap<>();
    /**
     * Volatile, and each call reads it once into a local, since it can be replaced at any time.
     */
    private volatile RoleSource roleSource;

    public void setRoleSource(RoleSource roleSource) {
        this.roleSource = roleSource;
        // Clearing stops roles from the old source answering for the new one.
        clear();
    }

    /** Forgets every kept role list. */
    public void clear() {
        synchronized (roles) {
            roles.clear();
        }
    }

    /**
     * The roles of the group: kept ones, else stored ones, else the service's. Never null; empty
     * when none can be had.
     */
    public List<RoleInfo> getGroupRoles(Context context, String gid) {
        // A null, non-numeric or non-positive id gives an empty list, touching neither memory nor
        // the source. Example: " 42 " is trimmed and read as 42.
        long id = parseGid(gid);
        if (id <= 0) {
            return new ArrayList<>();
        }
        synchronized (roles) {
            List<RoleInfo> kept = roles.get(id);
            if (kept != null) {
                return new ArrayList<>(kept);
            }
        }
        RoleSource source = roleSource;
        if (source == null) {
            return new ArrayList<>();
        }
        // Stored roles come first. An empty store means none are known yet, so the service is
        // asked.
        List<RoleInfo> found = source.loadRoles(context, id);
        if (found == null || found.isEmpty()) {
            try {
                found = source.fetchRoles(context, id);
            } catch (Exception e) {
                Log.w(TAG, "fetching roles of " + gid + " failed", e);
                return new ArrayList<>();
            }
        }
        // A null or empty fetch result is kept as an empty list, so that group is not fetched
        // again.
        return keep(id, found);
    }

    /** The stored role with this id, or null. */
    public RoleInfo getRoleInfoByIDFromDb(Context context, long gid, int roleId) {
        RoleSource source = roleSource;
        if (source == null) {
            return null;
        }
        // Reads the store on every call and ignores the kept roles.
        return findRole(source.loadRoles(context, gid), roleId);
    }

    /**
     * The role with this id among the group's roles; asks the service again when the kept roles
     * lack it. Null when the group has no such role.
     */
    public RoleInfo getRoleById(Context context, String gid, int roleId) {
        // When the kept roles lack the id, the service is asked once more and its answer replaces
        // what is kept. A bad gid makes fetch throw, which is answered with null.
        RoleInfo role = findRole(getGroupRoles(context, gid), roleId);
        if (role != null) {
            return role;
        }
        try {
            return findRole(fetch(context, parseGid(gid)), roleId);
        } catch (Exception e) {
            Log.w(TAG, "fetching roles of " + gid + " failed", e);
            return null;
        }
    }

    /** Fetches the group's roles from the service when subscribed, keeps and emits them. */
    public Observable<List<RoleInfo>> getGroupRolesObservable(final Context context, final String gid) {
        // Nothing runs until subscription. A missing source, a bad id or a failed fetch reaches
        // the subscriber as an error.
        return Observable.fromCallable(new Callable<List<RoleInfo>>() {
            @Override
            public List<RoleInfo> call() throws Exception {
                return fetch(context, parseGid(gid));
            }
        });
    }

    private List<RoleInfo> fetch(Context context, long gid) throws Exception {
        RoleSource source = roleSource;
        if (source == null) {
            throw new IllegalStateException("group role source not installed");
        }
        if (gid <= 0) {
            throw new IllegalArgumentException("bad group id " + gid);
        }
        return keep(gid, source.fetchRoles(context, gid));
    }

    private List<RoleInfo> keep(long gid, List<RoleInfo> found) {
        // A private copy is kept and another copy returned, so neither the source's list nor the
        // caller's can change what is kept.
        List<RoleInfo> list = found == null ? new ArrayList<RoleInfo>() : new ArrayList<>(found);
        synchronized (roles) {
            roles.put(gid, list);
        }
        return new ArrayList<>(list);
    }

    private static RoleInfo findRole(List<RoleInfo> list, int roleId) {
        if (list == null) {
            return null;
        }
        for (RoleInfo role : list) {
            // Null entries are skipped, and the first role with the id wins.
            if (role != null && role.getId() == roleId) {
                return role;
            }
        }
        return null;
    }

    private static long parseGid(String gid) {
        try {
            // Surrounding spaces are trimmed. Null or non-numeric text gives 0, which callers
            // treat as no group.
            return gid == null ? 0 : Long.parseLong(gid.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
