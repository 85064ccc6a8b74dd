/*
 * Builds the chat line for a change to a group member's role, keyed on the "gid" and "members"
 * fields of the message JSON. With exactly one member, it looks up that member's display name in
 * the contact cache. It then formats the self wording if that member is the current user, or the
 * named wording otherwise. With any other member count it emits a single null instead of text, and
 * a missing or empty gid makes getContentObservable return null.
 */
package com.nd.module_im.group.role;

import android.content.Context;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.im.contactscache.NameValue;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.sysMsg.BaseSysMsgItemPresenter;
import com.nd.module_im.sysMsg.BaseSysMsgPresenter;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.im.messageImpl.SystemMessageImpl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;

public class RoleChangedPresenter extends BaseSysMsgPresenter {
    public RoleChangedPresenter(Context context, SystemMessageImpl message, BaseSysMsgItemPresenter.View view) {
        super(context, message, view);
    }

    @Override
    public Observable<Pair<Boolean, CharSequence>> getContentObservable() {
        return buildRoleChangedMessage(context, json);
    }

    private Observable<Pair<Boolean, CharSequence>> buildRoleChangedMessage(final Context context, JSONObject json) {
        if (!TextUtils.isEmpty(json.optString("gid"))) {
            // parseMembers returns an empty list rather than null, so the contains and size checks
            // below always have a list to inspect. Zero members falls into the branch that emits
            // null.
            final ArrayList<String> members = parseMembers(json);
            final boolean isSelf = members.contains(IMGlobalVariable.getCurrentUri());
            if (members.size() == 1) {
                //消息中只有一个人，取名字
                return ContactCacheManagerProxy.getInstance()
                        .getDisplayNames(ContactCacheType.USER, members.toArray(new String[members.size()]))
                        .map(new Func1<List<Pair<String, NameValue>>, List<NameValue>>() {
                            // Drops the URI half of each lookup pair and keeps only the NameValue
                            // entries, in lookup order.
                            @Override
                            public List<NameValue> call(List<Pair<String, NameValue>> nameValuePairs) {
                                List<NameValue> values = new ArrayList<>();
                                for (Pair<String, NameValue> pair : nameValuePairs) {
                                    values.add(pair.second);
                                }
                                return values;
                            }
                        }).map(new Func1<List<NameValue>, Pair<Boolean, CharSequence>>() {
                            @Override
                            public Pair<Boolean, CharSequence> call(List<NameValue> nameValuePairs) {
                                CharSequence name = joinNames(nameValuePairs);
                                // The self wording takes no name argument, so the joined name is
                                // used only when someone else's role changed.
                                String content = isSelf ? context.getString(R.string.im_chat_role_changed_self) :
                                        context.getString(R.string.im_chat_role_changed, name);
                                return Pair.create(true, (CharSequence) content);
                            }
                        });
            } else {
                //消息中有多个人，则不在这里边取名字
                return Observable.just(null);
            }
        }

        return null;
    }

    /**
     * Reads "members" strictly with getJSONArray, so a missing or non-array value throws
     * JSONException, which is printed and yields an empty list. Each element becomes text through
     * String.valueOf, so numeric ids come through in their decimal form.
     */
    private ArrayList<String> parseMembers(JSONObject json) {
        ArrayList<String> list = new ArrayList<>();
        try {
            JSONArray jsonArray = json.getJSONArray("members");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    list.add(String.valueOf(jsonArray.get(i)));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Joins the display-name halves with commas and no spaces. An empty list gives an empty
     * builder, and a single entry gives just that name.
     */
    public CharSequence joinNames(List<NameValue> values) {
        StringBuilder builder = new StringBuilder();
        int size = values.size();
        for (int i = 0; i < size; i++) {
            builder.append(values.get(i).second);
            if (i != size - 1) {
                builder.append(",");
            }
        }

        return builder;
    }
}
