/*
 * Builds the chat line announcing that an operator appointed members to a group role. The
 * constructor reads the role id, group id, operator and member URIs from the message JSON and
 * captures the current user's URI. Three streams then resolve the member text, the operator name
 * and the role name independently, and getContentObservable combines their latest values into the
 * im_chat_group_member_appoint string. The role-name stream, and the operator stream when the
 * operator is someone else, emit a placeholder first, so the line can appear early and be refined
 * as real names arrive.
 */
package com.nd.module_im.group.role;

import android.content.Context;
import android.support.v4.util.Pair;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.im.contactscache.ContactCacheManager;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.im.contactscache.NameValue;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.sysMsg.BaseSysMsgItemPresenter;
import com.nd.module_im.sysMsg.BaseSysMsgPresenter;
import com.nd.sdp.im.common.executor.ImComExecutor;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.im.messageImpl.SystemMessageImpl;
import nd.sdp.android.im.sdk.group.roles.GroupRoleManager;
import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;

import org.json.JSONArray;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func3;

public class RoleAppointPresenter extends BaseSysMsgPresenter {

    private int roleId;
    private long groupId;
    private String operator;
    /**
     * URI of the logged-in user, captured once at construction and compared with the operator and
     * the members to switch to the "you" wording.
     */
    private String currentUri;
    /**
     * Member URIs in message order. A missing "members" array leaves this list empty.
     */
    private List<String> members = new ArrayList<>();

    public RoleAppointPresenter(Context context, SystemMessageImpl message, BaseSysMsgItemPresenter.View view) {
        super(context, message, view);
        // optInt and optLong fall back to 0 when a key is absent, so a message without these
        // fields still constructs, with group id and role id 0.
        roleId = json.optInt("role_id");
        groupId = json.optLong("gid");
        operator = json.optString("operator");

        JSONArray array = json.optJSONArray("members");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                members.add(array.optString(i));
            }
        }

        currentUri = IMGlobalVariable.getCurrentUri();
    }

    /**
     * Copies the first size entries, or the whole list if it is shorter. For example, a six-item
     * list with size 4 gives four strings, and an empty list gives an empty array.
     */
    private String[] subArray(List<String> list, int size) {
        int smallSize = Math.min(size, list.size());
        String[] strings = new String[smallSize];
        for (int i = 0; i < smallSize; i++) {
            strings[i] = list.get(i);
        }

        return strings;
    }

    /**
     * Looks the role name up in the local database first, and queries getRoleById only when the
     * stored name is null or empty. The work runs on the network scheduler and is observed on the
     * main thread.
     */
    private Observable<String> getRoleName() {
        Observable<String> nameObservable = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                RoleInfo info = GroupRoleManager.INSTANCE.getRoleInfoByIDFromDb(context, groupId, roleId);
                if (info != null && info.getName() != null && !info.getName().isEmpty()) {
                    subscriber.onNext(info.getName());
                } else {
                    info = GroupRoleManager.INSTANCE.getRoleById(context, String.valueOf(groupId), roleId);
                    subscriber.onNext(info.getName());
                }

                subscriber.onCompleted();
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(ImComExecutor.getInstance().getNetScheduler());

        // Prepending an empty string lets combineLatest produce a line before the role lookup
        // finishes; the real name then replaces it.
        return Observable.merge(Observable.just(""), nameObservable);

    }

    /**
     * When the current user is the operator, the localised "you" text is emitted alone. Otherwise
     * the raw operator URI is emitted first and the contact cache display name follows through the
     * merge.
     */
    private Observable<String> getOperatorName() {
        return Observable.just(operator).flatMap(new Func1<String, Observable<String>>() {
            @Override
            public Observable<String> call(String s) {
                if (s.equals(currentUri)) {
                    return Observable.just(context.getString(R.string.im_chat_group_member_appoint_you));
                } else {
                    return Observable.merge(Observable.just(operator), ContactCacheManager.getInstance()
                            .getDisplayNameValue(ContactCacheType.USER, operator)
                            .map(new Func1<NameValue, String>() {
                                @Override
                                public String call(NameValue pair) {
                                    return pair.second.toString();
                                }
                            }));
                }
            }
        });
    }

    /**
     * Flattens each list from buildMemberList into one comma-separated string with no spaces, so
     * [a, b, c] becomes "a,b,c".
     */
    private Observable<String> joinMembers() {
        return buildMemberList(members)
                .map(new Func1<List<String>, String>() {
                    @Override
                    public String call(List<String> list) {
                        StringBuilder builder = new StringBuilder();
                        for (int i = 0; i < list.size(); i++) {
                            builder.append(list.get(i));
                            if (i < list.size() - 1) {
                                builder.append(",");
                            }
                        }

                        return builder.toString();
                    }
                });
    }

    private Observable<List<String>> buildMemberList(final List<String> members) {
        return Observable.just(members).flatMap(new Func1<List<String>, Observable<List<String>>>() {
            @Override
            public Observable<List<String>> call(List<String> list) {
                Observable<List<String>> observable;
                // There are three cases: the current user is appointed along with others, the
                // current user is the only appointee, or the current user is not appointed. In the
                // first case the "you" text is placed in front of the other names.
                if (members.contains(currentUri)) {
                    //如果是当前登录者被授权
                    final List<String> others = new ArrayList<>(members);
                    others.remove(currentUri);

                    if (others.size() > 0) {
                        //你和其他人被授权
                        observable = ContactCacheManagerProxy.getInstance().getDisplayNames(ContactCacheType.USER, subArray(others, 4))
                                .map(new Func1<List<Pair<String, NameValue>>, List<String>>() {
                                    @Override
                                    public List<String> call(List<Pair<String, NameValue>> pairs) {
                                        List<String> list = new ArrayList<>();
                                        list.add(context.getString(R.string.im_chat_group_member_appoint_you));
                                        for (int i = 0; i < pairs.size(); i++) {
                                            list.add(pairs.get(i).second.second.toString());
                                        }

                                        if (others.size() > 5) {
                                            list.add(context.getString(R.string.im_chat_group_member_appoint_more));
                                        }

                                        return list;
                                    }
                                });
                    } else {
                        // The current user is the sole appointee, so no lookup is needed and the
                        // one-item list is emitted at once.
                        List<String> result = new ArrayList<>();
                        result.add(context.getString(R.string.im_chat_group_member_appoint_you));
                        observable = Observable.just(result);
                    }
                } else {
                    //授权他人
                    observable = ContactCacheManagerProxy.getInstance().getDisplayNames(ContactCacheType.USER, subArray(members, 5))
                            .map(new Func1<List<Pair<String, NameValue>>, List<String>>() {
                                @Override
                                public List<String> call(List<Pair<String, NameValue>> pairs) {
                                    List<String> list = new ArrayList<>();
                                    for (int i = 0; i < pairs.size(); i++) {
                                        list.add(pairs.get(i).second.second.toString());
                                    }

                                    if (members.size() > 5) {
                                        list.add(context.getString(R.string.im_chat_group_member_appoint_more));
                                    }

                                    return list;
                                }
                            });
                }


                return observable;
            }
        });
    }

    @Override
    public Observable<Pair<Boolean, CharSequence>> getContentObservable() {
        // combineLatest waits until each of the three sources has emitted once, then rebuilds the
        // text on every later emission. The format arguments are operator, members and role name,
        // in that order.
        return Observable.combineLatest(joinMembers(), getOperatorName(), getRoleName(), new Func3<String, String, String, Pair<Boolean, CharSequence>>() {
            @Override
            public Pair<Boolean, CharSequence> call(String member, String operator, String roleName) {
                return new Pair<Boolean, CharSequence>(true, context.getString(R.string.im_chat_group_member_appoint, operator, member, roleName));
            }
        });
    }
}
