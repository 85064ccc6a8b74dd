/*
 * Resolves publisher ids to VoteUser entries by asking UCManager one id at a time and collecting
 * each id and nickname into a map.
 */
package com.nd.sdp.android.ndvotesdk.dao.vote;

import android.util.Log;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.sdp.android.ndvotesdk.bean.vote.VoteUser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The publishers of votes, read from UC.
 */
public final class VoteUserDao {

    private static final String TAG = "VoteUserDao";

    private VoteUserDao() {
    }

    /**
     * @return the users by id; a user UC does not answer is left out
     */
    public static Map<Long, VoteUser> getUserList(List<Long> userIds) {
        Map<Long, VoteUser> users = new HashMap<>();
        for (Long uid : userIds) {
            // Null ids are skipped and an id already found is not looked up again; an id whose
            // earlier lookup failed is asked again.
            if (uid == null || users.containsKey(uid)) {
                continue;
            }
            try {
                User user = UCManager.getInstance().getUserById(uid, null);
                if (user != null) {
                    users.put(uid, new VoteUser(uid, user.getNickName()));
                }
            } catch (DaoException e) {
                // A DaoException for one id is only logged, and the loop goes on with the next id.
                Log.w(TAG, "no user " + uid + ": " + e.getMessage());
            }
        }
        return users;
    }
}
