package com.nd.sdp.android.inviting.provider;

import android.text.TextUtils;

import com.nd.sdp.android.inviting.InvitingConstants;
import com.nd.sdp.android.inviting.util.SPHelper;
import com.nd.sdp.android.inviting.util.UserUtil;
import com.nd.sdp.android.invitsdk.InviteSdkManager;
import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The badge of the invitation page: the number of rewards the user got since the rewards list was
 * last opened. Badge holders read it as {"badge_id","badge_type":"1" (a number),"badge_message"}.
 */
public class NewRewardProvider extends KvDataProviderBase {

    private static final String BADGE_TYPE_NUMBER = "1";

    /**
     * volatile: refresh() writes it on an io thread and getString() reads it on the caller's
     * thread.
     */
    private volatile String mCount = "0";

    @Override
    public String getProviderName() {
        return InvitingConstants.PROVIDER_NAME;
    }

    @Override
    public List<String> getProviderFilter() {
        return Collections.emptyList();
    }

    /**
     * The key is the badge holder's {"badge_id":...}; the answer carries the same id.
     */
    @Override
    public String getString(String key) {
        JSONObject badge = new JSONObject();
        try {
            String badgeId = key;
            // A plain key is used as the badge id itself. A JSON key without badge_id falls back
            // to the whole key.
            if (!TextUtils.isEmpty(key) && key.startsWith("{")) {
                badgeId = new JSONObject(key).optString("badge_id", key);
            }
            badge.put("badge_id", badgeId);
            badge.put("badge_type", BADGE_TYPE_NUMBER);
            badge.put("badge_message", mCount);
        } catch (JSONException e) {
            // Reached when a key starting with "{" is not valid JSON; the holder then gets no
            // badge.
            return null;
        }
        return badge.toString();
    }

    @Override
    public void upDate(Map<String, String> values) {
        for (Map.Entry<String, String> entry : values.entrySet()) {
            upDate(entry.getKey(), entry.getValue());
        }
    }

    /** Sets the count shown (the rewards list sets "0" once it was seen). */
    @Override
    public void upDate(String key, String value) {
        // A null or empty value shows "0", so the badge never carries a blank message.
        mCount = TextUtils.isEmpty(value) ? "0" : value;
        notifyChange(key, mCount);
    }

    /** Asks the invitation service for the rewards since the list was last seen, off the main thread. */
    public void refresh() {
        final long uid = UserUtil.getCurrentUserId();
        // No signed-in user (id 0): nothing is asked, and the badge keeps its count.
        if (uid == 0) {
            return;
        }
        Observable.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                // Counts from the last time stored for this user, so opening the list resets what
                // is counted.
                return InviteSdkManager.INSTANCE.getUnReadCount(SPHelper.getInstance().getLastSearchTime(uid));
            }
        })
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer count) {
                        upDate("", String.valueOf(count));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // the badge keeps its count when the service cannot be reached
                    }
                });
    }
}
