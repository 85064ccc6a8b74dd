/*
 * Reads friends from the friend service and keeps each one as a JSON record in the contact
 * database, keyed by uid. getFriendListByPage pages over the stored friends, and fetches and
 * stores the full list only when none are stored. addFriend stores and announces a friend the
 * service accepts at once. Changes are announced through FriendOpManager, and url builds each
 * request address from the configured base, failing when that base is unset.
 */
package nd.sdp.android.im.sdk.friend.impl;

import android.util.Log;

import com.fasterxml.jackson.core.type.TypeReference;
import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.common.orm.frame.DbUtils;
import com.nd.android.coresdk.common.orm.frame.exception.DbException;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.restful.Status;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.contact.friend.FriendRecord;
import nd.sdp.android.im.contact.friend.model.FriendList;
import nd.sdp.android.im.contact.friend.model.FriendRequest;
import nd.sdp.android.im.contact.tool.ContactDbUtil;
import nd.sdp.android.im.sdk.EnvironmentConfig;
import nd.sdp.android.im.sdk.friend.Friend;
import nd.sdp.android.im.sdk.friend.FriendOpManager;
import nd.sdp.android.im.sdk.friend.MyFriends;
import nd.sdp.android.im.sdk.friend.enumConst.FriendOp;

/**
 * The user's friends, one for the app: kept in the contact database, read from and asked of the
 * friend service. Friend service: GET /users/{uid}/friends(/{friend}), POST /users/{uid}/friend_requests
 * (answered with "state" 1 when the two are friends at once),
 * GET /policies/{uid} ({"policy": n}).
 */
public final class MyFriendsImpl implements MyFriends {

    private static final String TAG = "MyFriendsImpl";
    private static final MyFriendsImpl INSTANCE = new MyFriendsImpl();

    /** A page of friends as the friend service lists them. */
    private static class Items {
        /**
         * Filled from the "items" field of the friend list response.
         */
        public List<Friend> items;
    }

    private MyFriendsImpl() {
    }

    public static MyFriendsImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean addFriend(FriendRequest request) throws ResourceException {
        ClientResource resource = new ClientResource(url("/users/" + IMSDKGlobalVariable.getCurrentUri() + "/friend_requests"));
        resource.addField(request);
        FriendRequest answer = ClientResourceUtils.stringToObj(resource.post(), FriendRequest.class);
        // state 1: friends at once (no confirmation needed), kept and told as a friend added
        if (answer != null && answer.state == 1) {
            Friend friend = ClientResourceUtils.stringToObj(new ClientResource(url("/users/"
                    + IMSDKGlobalVariable.getCurrentUri() + "/friends/" + request.uri)).get(), Friend.class);
            store(friend);
            FriendOpManager.getInstance().notifyFriendOp(FriendOp.add, friend);
        }
        // Returns true whenever post did not throw, whether the friend was added at once or must
        // still confirm.
        return true;
    }

    @Override
    public int getAddFriendPolicy() throws ResourceException {
        Map<String, Object> policy = ClientResourceUtils.stringToObj(
                new ClientResource(url("/policies/" + IMSDKGlobalVariable.getCurrentUri())).get(),
                new TypeReference<Map<String, Object>>() {
                });
        Object value = policy == null ? null : policy.get("policy");
        // A missing or non-numeric "policy" is reported as a ResourceException instead of a
        // default value.
        if (!(value instanceof Number)) {
            throw new ResourceException(Status.CONNECTOR_ERROR_UNKNOWN, "no add friend policy");
        }
        return ((Number) value).intValue();
    }

    @Override
    public FriendList getFriendListByPage(long tagId, int offset, int limit) throws ResourceException {
        List<Friend> all = loadFriends();
        List<Friend> page = new ArrayList<>();
        int skipped = 0;
        for (Friend friend : all) {
            // A tagId of -1 turns off the tag filter; any other value keeps only friends with
            // exactly that tag.
            if (tagId != -1L && friend.getTagId() != tagId) {
                continue;
            }
            // offset counts only friends that passed the tag filter. With matching friends A, B, C
            // and D, offset 2 skips A and B, and limit 1 then returns [C] and breaks at D.
            if (skipped++ < offset) {
                continue;
            }
            // A limit of -1 means no limit. The check runs before adding, so at most limit friends
            // are returned, and a limit of 0 gives an empty page.
            if (limit != -1 && page.size() >= limit) {
                break;
            }
            page.add(friend);
        }
        return new FriendList(page);
    }

    @Override
    public Friend getFriendLocal(String uid) {
        try {
            FriendRecord record = db().findById(FriendRecord.class, uid);
            return record == null ? null : ClientResourceUtils.stringToObj(record.getJson(), Friend.class);
        } catch (Exception e) {
            Log.w(TAG, "reading friend " + uid + " failed", e);
            return null;
        }
    }

    /** The stored friends; on first use (none stored) they are fetched, stored and announced. */
    private List<Friend> loadFriends() throws ResourceException {
        List<FriendRecord> records;
        try {
            records = db().findAll(FriendRecord.class);
        } catch (DbException e) {
            Log.w(TAG, "reading the friends failed", e);
            // A failed read is treated like an empty table, so the list is then fetched from the
            // service.
            records = new ArrayList<>();
        }
        List<Friend> friends = new ArrayList<>();
        // When any record is stored, the service is not asked and the stored records are the whole
        // answer.
        if (!records.isEmpty()) {
            for (FriendRecord record : records) {
                friends.add(ClientResourceUtils.stringToObj(record.getJson(), Friend.class));
            }
            return friends;
        }
        Items page = ClientResourceUtils.stringToObj(new ClientResource(
                url("/users/" + IMSDKGlobalVariable.getCurrentUri() + "/friends")).get(), Items.class);
        if (page != null && page.items != null) {
            friends.addAll(page.items);
        }
        // Friends are stored one by one; store logs a failure for one friend and the rest are
        // still stored.
        for (Friend friend : friends) {
            store(friend);
        }
        // inited is sent with a null friend even when the service returned no friends, and with
        // nothing stored the next call fetches again.
        FriendOpManager.getInstance().notifyFriendOp(FriendOp.inited, null);
        return friends;
    }

    private static void store(Friend friend) {
        try {
            // The record holds the uid and the friend as JSON, which getFriendLocal and
            // loadFriends parse back.
            db().saveOrUpdate(new FriendRecord(friend.getUserId(), ClientResourceUtils.turnObjectToJsonParams(friend)));
        } catch (Exception e) {
            Log.w(TAG, "storing friend " + friend.getUserId() + " failed", e);
        }
    }

    private static DbUtils db() {
        return ContactDbUtil.createDbUtil(IMSDKGlobalVariable.getContext());
    }

    private static String url(String path) throws ResourceException {
        String base = EnvironmentConfig.getFriendUrl();
        // An empty base means the address is not set; throwing here makes every request fail
        // before any network call.
        if (base.isEmpty()) {
            throw new ResourceException(Status.CONNECTOR_ERROR_UNKNOWN, "friend service address not set");
        }
        return base + path;
    }
}
