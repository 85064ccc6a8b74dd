/*
 * Serves the user's groups and their members from the contact database, going to the group service
 * only when nothing is stored and writing what it fetches back. Groups are kept as GroupRecord
 * rows holding each group as JSON, and members as GroupMember rows tied to their group by a gid
 * column. Dismissing or quitting a group calls the service first and drops the stored rows only if
 * that call succeeds. Every request address is built by url(), which fails before any network call
 * when the group service address is not set.
 */
package nd.sdp.android.im.contact.group;

import android.content.Context;
import android.util.Log;

import com.fasterxml.jackson.core.type.TypeReference;
import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.common.orm.frame.DbUtils;
import com.nd.android.coresdk.common.orm.frame.exception.DbException;
import com.nd.android.coresdk.common.orm.frame.sqlite.Selector;
import com.nd.android.coresdk.common.orm.frame.sqlite.WhereBuilder;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.restful.Status;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import nd.sdp.android.im.contact.group.db.GroupRecord;
import nd.sdp.android.im.contact.tool.ContactDbUtil;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.MyGroups;

/**
 * The IM core's groups behind {@link MyGroups}: the user's groups and their members kept in the
 * contact database, read from and changed on the group service.
 * Group service: GET /users/{uid}/groups, GET /groups/{gid}, GET /groups/{gid}/members,
 * POST /groups/{gid}/invitation, DELETE /groups/{gid}, DELETE /groups/{gid}/members/{uid}.
 */
public class GroupDataSource implements MyGroups.DataSource {

    private static final String TAG = "GroupDataSource";

    /** A page of items as the group service lists them. */
    private static class Items<T> {
        /**
         * Null when the response has no items field; list() turns that into an empty list.
         */
        public List<T> items;
    }

    private final Context mContext;

    public GroupDataSource(Context context) {
        // Keeping the application context rather than the one passed in means this source does not
        // hold on to an activity.
        mContext = context.getApplicationContext();
    }

    /** The stored groups; on first use (none stored) the user's groups are fetched and stored. */
    @Override
    public List<Group> loadAllGroups() throws Exception {
        List<GroupRecord> records = db().findAll(GroupRecord.class);
        // Any stored row at all means the service is not asked; only an empty table triggers the
        // fetch.
        if (records.isEmpty()) {
            // The anonymous TypeReference keeps the element type at run time, so Jackson builds
            // Group objects rather than maps.
            List<Group> fetched = this.<Group>list(url("/users/" + IMSDKGlobalVariable.getCurrentUri() + "/groups"),
                    new TypeReference<Items<Group>>() {
                    });
            for (Group group : fetched) {
                // Each group is stored on its own; saveGroup logs a group that fails to store, the
                // rest are still stored, and every fetched group is returned.
                saveGroup(group);
            }
            return fetched;
        }
        List<Group> groups = new ArrayList<>();
        for (GroupRecord record : records) {
            // Each group is rebuilt from the JSON that saveGroup wrote.
            groups.add(ClientResourceUtils.stringToObj(record.getJson(), Group.class));
        }
        return groups;
    }

    @Override
    public List<GroupMember> loadGroupMembers(long gid) throws ResourceException {
        try {
            // A database error is logged and treated like an empty cache, so the members are then
            // fetched from the service.
            List<GroupMember> stored = db().findAll(Selector.from(GroupMember.class).where("gid", "=", gid));
            if (!stored.isEmpty()) {
                return stored;
            }
        } catch (DbException e) {
            Log.w(TAG, "reading the members of " + gid + " failed", e);
        }
        return fetchGroupMembers(gid);
    }

    @Override
    public List<GroupMember> fetchGroupMembers(long gid) throws ResourceException {
        // If the request fails, the ResourceException propagates before the delete, so the stored
        // members stay as they were.
        List<GroupMember> members = this.<GroupMember>list(url("/groups/" + gid + "/members"),
                new TypeReference<Items<GroupMember>>() {
                });
        try {
            DbUtils db = db();
            // Deleting this group's old rows before saving means members no longer listed are not
            // kept; a database failure is logged and the fetched list is still returned.
            db.delete(GroupMember.class, WhereBuilder.b("gid", "=", gid));
            db.saveOrUpdateAll(members);
        } catch (DbException e) {
            Log.w(TAG, "storing the members of " + gid + " failed", e);
        }
        return members;
    }

    @Override
    public void inviteMembers(long gid, String[] uids) throws ResourceException {
        ClientResource resource = new ClientResource(url("/groups/" + gid + "/invitation"));
        // The uids are sent under a single members key, as a list.
        resource.addField(Collections.singletonMap("members", Arrays.asList(uids)));
        resource.post();
    }

    @Override
    public boolean dismissGroup(long gid) throws ResourceException {
        // The service call comes first: if it throws, forget is skipped and the stored group
        // stays, so true means the delete went through.
        new ClientResource(url("/groups/" + gid)).delete();
        forget(gid);
        return true;
    }

    /** Drops the stored group and its members. */
    private void forget(long gid) {
        try {
            // Both deletes share one try, so if deleting the group row fails the member rows are
            // left as well.
            db().delete(GroupRecord.class, WhereBuilder.b("gid", "=", gid));
            db().delete(GroupMember.class, WhereBuilder.b("gid", "=", gid));
        } catch (DbException e) {
            Log.w(TAG, "forgetting group " + gid + " failed", e);
        }
    }

    @Override
    public boolean quitGroup(long gid) throws ResourceException {
        // Quitting removes the current user from the group's members; the stored group is then
        // dropped just as when dismissing.
        new ClientResource(url("/groups/" + gid + "/members/" + IMSDKGlobalVariable.getCurrentUri())).delete();
        forget(gid);
        return true;
    }

    /**
     * Reads the group from the service to learn its conversation and stores it; a failed request
     * is logged and changes nothing.
     */
    @Override
    public void checkGroupConvType(Group group) {
        try {
            Group detail = new ClientResource(url("/groups/" + group.getGid())).get(Group.class);
            // Only a non-null convid is copied into the caller's Group, which is then stored;
            // otherwise the object and the stored row are left unchanged.
            if (detail != null && detail.getConvid() != null) {
                group.setConvid(detail.getConvid());
                saveGroup(group);
            }
        } catch (Exception e) {
            // Catching Exception also covers url() failing when the service address is not set.
            Log.w(TAG, "checkGroupConvType " + group.getGid() + " failed", e);
        }
    }

    private void saveGroup(Group group) {
        try {
            // The same gid-keyed JSON rows are what GroupOperatorImpl.dbGetGroup reads; any
            // failure, including turning the group into JSON, is logged and swallowed, so callers
            // cannot tell whether it was stored.
            db().saveOrUpdate(new GroupRecord(group.getGid(), ClientResourceUtils.turnObjectToJsonParams(group)));
        } catch (Exception e) {
            Log.w(TAG, "storing group " + group.getGid() + " failed", e);
        }
    }

    private <T> List<T> list(String url, TypeReference<Items<T>> type) throws ResourceException {
        Items<T> page = ClientResourceUtils.stringToObj(new ClientResource(url).get(), type);
        // A missing body or items field gives an empty list rather than null.
        return page == null || page.items == null ? new ArrayList<T>() : page.items;
    }

    private DbUtils db() {
        // Each database access asks ContactDbUtil for the helper of this context instead of
        // keeping one.
        return ContactDbUtil.createDbUtil(mContext);
    }

    private static String url(String path) throws ResourceException {
        String base = GroupFactory.getBaseUrl();
        // GroupFactory.getBaseUrl strips trailing slashes and returns "" when unset, so the paths
        // here start with a slash and an unset address fails the call before any request is made.
        if (base.isEmpty()) {
            throw new ResourceException(Status.CONNECTOR_ERROR_UNKNOWN, "group service address not set");
        }
        return base + path;
    }
}
