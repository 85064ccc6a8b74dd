/*
 * Key-value data provider that publishes friend-list changes and answers friend lookups. The
 * constructor subscribes to the friend operation stream. For each operation it first notifies a
 * summary event, keyed by the provider name, that carries an action code and the uid. It then
 * notifies a per-user entry keyed by the user id. That entry holds a JSON object with uid and
 * remark name for add and modify, and null for delete. getString serves the same JSON built from
 * the friend cache. The numeric getters and both update methods do nothing.
 */
package com.nd.module_im.appFactoryComponent.provider;

import android.support.v4.util.Pair;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.sdk.FriendCacheManager;
import nd.sdp.android.im.sdk.friend.Friend;
import nd.sdp.android.im.sdk.friend.FriendOpManager;
import nd.sdp.android.im.sdk.friend.enumConst.FriendOp;

import org.json.JSONObject;

import rx.Subscriber;

/**
 * 好友Provider
 *
 */
public class FriendInfoDataProvider extends KvDataProviderBase {

    /**
     * Codes put in the summary event's "action" field: add is 0, delete is 1, modify is 2. Any
     * other operation is sent as -1.
     */
    private final int actionAdd = 0;
    private final int actionDelete = 1;
    private final int actionModify = 2;

    public FriendInfoDataProvider() {
        // Each provider instance subscribes once, here. Every emitted pair reaches onNext, which
        // passes it to onFriendOp.
        FriendOpManager.getInstance().getFriendOpKeepAction().subscribe(new Subscriber<Pair<FriendOp, Friend>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Errors are only printed. Under RxJava's contract, no further operations arrive
                // on this subscriber after onError.
                ThrowableExtension.printStackTrace(e);
            }

            @Override
            public void onNext(Pair<FriendOp, Friend> p) {
                onFriendOp(p);
            }

            private void onFriendOp(Pair<FriendOp, Friend> p) {
                final Friend f = p.second;
                // An operation without a friend object is dropped, and no notification of either
                // kind is sent.
                if (f == null) {
                    return;
                }
                // 传递一个独立的可预期的事件
                notifyFriendChange(p.first, f);
                // 全部传递完了后才传递具体的数据
                String json;
                // An operation other than add, modify or delete gets only the summary event and no
                // per-user entry.
                switch (p.first) {
                    case add:
                    case modify:
                        json = friendToJson(f);
                        notifyChange(f.getUserId(), json);
                        break;
                    case delete:
                        // For a delete, null is sent as the value under the user's id instead of
                        // friend JSON.
                        notifyChange(f.getUserId(), null);
                        break;
                }
            }
        });
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Example: FriendOp.delete maps to 1. Any operation outside the three known ones, including
     * null, maps to -1.
     */
    private int actionOf(FriendOp op) {
        return op == FriendOp.add
                ? actionAdd :
                op == FriendOp.delete
                        ? actionDelete :
                        op == FriendOp.modify
                                ? actionModify :
                                -1;
    }

    /**
     * The value looks like {"action":0,"uid":"..."}. If a put throws, the partly filled object is
     * still sent.
     */
    private void notifyFriendChange(FriendOp op, Friend f) {
        JSONObject info = new JSONObject();
        try {
            info.put("action", actionOf(op));
            info.put("uid", f.getUserId());
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        notifyChange(providerName, info.toString());
    }

    @Override
    public void upDate(Map<String, String> hashMap) {
    }

    @Override
    public void upDate(String s, String s1) {
    }

    /**
     * This field is declared below the constructor, but it is a constant with a literal
     * initializer, so the subscriber already sees its value when events arrive.
     */
    private final String providerName = "com.nd.social.im.GetFriendInfo";

    @Override
    public List<String> getProviderFilter() {
        List<String> lst = new ArrayList<String>();
        lst.add(providerName);
        return lst;
    }

    @Override
    public String getProviderName() {
        return providerName;
    }

    @Override
    public Float getFloat(String s) throws NumberFormatException {
        return null;
    }

    /**
     * Returns null for a null friend or when building the JSON throws. Otherwise it returns an
     * object with only "uid" and "remarkname".
     */
    private String friendToJson(Friend f) {
        String json = null;
        if (f != null) {
            try {
                JSONObject info = new JSONObject();
                info.put("uid", f.getUserId());
                info.put("remarkname", f.getRemarkName());

                json = info.toString();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return json;
    }

    @Override
    public String getString(String userId) {
        // Reads only the friend cache. If the cache returns null for this user id, friendToJson
        // returns null.
        return friendToJson(FriendCacheManager.getInstance().getFriend(userId));
    }

    @Override
    public Integer getInt(String s) throws NumberFormatException {
        return null;
    }

    @Override
    public Long getLong(String s) throws NumberFormatException {
        return null;
    }
}
