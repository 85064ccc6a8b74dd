/*
 * Key-value data provider that turns a JSON request naming a user or group into the id of its
 * conversation. getString parses the key and branches on its "type": type 0 looks up a P2P
 * conversation through the IM manager, and any other type looks up a locally cached group. The
 * reply is a JSON string that holds "convId" when a match is found and is "{}" when none is. The
 * numeric getters and both update methods do nothing here.
 */
package com.nd.module_im.appFactoryComponent.provider;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.android.coresdk.p2PEntityGroup.P2PEntityGroupCom;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.core.utils.StringUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据提供者
 *
 */
public class ConversationIdDataProvider extends KvDataProviderBase {

    public ConversationIdDataProvider() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void upDate(Map<String, String> hashMap) {
    }

    @Override
    public void upDate(String s, String s1) {
    }

    @Override
    public List<String> getProviderFilter() {
        List<String> lst = new ArrayList<String>();
        lst.add("com.nd.im.conversation.id_provider.filter");
        return lst;
    }

    @Override
    public String getProviderName() {
        return "com.nd.im.conversation.id_provider";
    }

    /**
     * The numeric getters all return null, so only string lookups through getString give a value.
     */
    @Override
    public Float getFloat(String s) throws NumberFormatException {
        return null;
    }

    /**
     * Example: key {"id":"42","type":1} returns {"convId":"<group convid>"} when group 42 is
     * cached locally and "{}" when it is not. A null or empty key returns null.
     */
    @Override
    public String getString(String key) {
        String body = null;

        if (!TextUtils.isEmpty(key)) {
            JSONObject jnRet = new JSONObject();
            try {
                JSONObject jnReq = new JSONObject(key);
                String id = jnReq.optString("id");
                // optInt yields 0 when "type" is absent, so a request without a type is handled as
                // a P2P lookup.
                int type = jnReq.optInt("type");

                if (type == 0) {
                    IConversation conv = _IMManager.instance.getConversation(id, EntityGroupType.P2P);
                    if (conv != null) {
                        String convId = conv.getConversationId();
                        // When the conversation id contains an underscore, the convid of the P2P
                        // entity group resolved from the request id is used instead. If that
                        // lookup throws ResourceException, the method returns null rather than
                        // "{}".
                        if (convId.contains("_")) {
                            try {
                                convId = P2PEntityGroupCom.getP2PEntityGroupByUri(id).getConvid();
                            } catch (ResourceException e) {
                                ThrowableExtension.printStackTrace(e);
                                return body;
                            }
                        }
                        jnRet.put("convId", convId);
                    }
                } else {
                    // The id is read as a numeric group id, and only locally cached groups are
                    // consulted. A miss leaves the reply empty.
                    Group grp = MyGroups.INSTANCE.getLocalGroupByGid(StringUtils.getLong(id));
                    if (grp != null) {
                        jnRet.put("convId", grp.getConvid());
                    }
                }
            } catch (JSONException e1) {
                ThrowableExtension.printStackTrace(e1);
            }
            // Because this runs after the catch, malformed request JSON still yields "{}" rather
            // than null.
            body = jnRet.toString();
        }

        return body;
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
