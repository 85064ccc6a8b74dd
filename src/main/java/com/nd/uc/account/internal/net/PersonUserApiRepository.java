/*
 * Serves a personal account's own requests under the person_accounts collection, on top of the
 * shared operations of the parent class. Each method builds its URL with resource(accountId,
 * path), makes one GET or POST, and funnels any exception through fail, so callers only see
 * NdUcSdkException. List endpoints are read defensively: a null response or missing items becomes
 * an empty list rather than null. Application lists are parsed by hand from the raw body, one item
 * at a time, into ApplicationItemInternal.
 */
package com.nd.uc.account.internal.net;

import com.nd.smartcan.core.restful.ClientResource;
import com.nd.uc.account.NdUcSdkException;
import com.nd.uc.account.internal.bean.entity.ApplicationItemInternal;
import com.nd.uc.account.internal.bean.entity.UserInternal;
import com.nd.uc.account.internal.bean.response.org.ResponseNodePathList;
import com.nd.uc.account.internal.bean.response.org.ResponseUserList;
import com.nd.uc.account.internal.bean.response.person.PersonInfoResponse;
import com.nd.uc.account.internal.util.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 个人账号自己的操作（{BaseUrl}/person_accounts/{account_id}），另有账号信息、所在节点、关联的组织用户、
 * 加入组织的申请与第三方账号解绑
 */
public class PersonUserApiRepository extends UserApiRepository {

    public PersonUserApiRepository() {
        super("person_accounts");
    }

    public PersonInfoResponse getCurrentUserInfo(long accountId) throws NdUcSdkException {
        try {
            // An empty path addresses the account resource itself,
            // ${BaseUrl}/person_accounts/{accountId}.
            return resource(accountId, "").get(PersonInfoResponse.class);
        } catch (Exception e) {
            throw fail(e);
        }
    }

    public ResponseNodePathList getNodePaths(long accountId) throws NdUcSdkException {
        try {
            return resource(accountId, "/node_paths").get(ResponseNodePathList.class);
        } catch (Exception e) {
            throw fail(e);
        }
    }

    public List<UserInternal> getAssociateUsers(long accountId, int offset, int limit, Map<String, Object> otherParams)
            throws NdUcSdkException {
        // The paging placeholders sit in the path string and are filled by the bindArgument calls
        // below; offset 20 and limit 10 give ?$offset=20&$limit=10.
        ClientResource cr = resource(accountId, "/users?$offset=${offset}&$limit=${limit}");
        cr.bindArgument("offset", offset);
        cr.bindArgument("limit", limit);
        try {
            ResponseUserList response = cr.get(ResponseUserList.class);
            // Callers never get null here: a missing body or item list becomes a new empty
            // ArrayList.
            return response == null || response.getItems() == null ? new ArrayList<UserInternal>() : response.getItems();
        } catch (Exception e) {
            throw fail(e);
        }
    }

    public List<ApplicationItemInternal> getApplicationItems(long accountId, int applyStatus, int offset, int limit)
            throws NdUcSdkException {
        ClientResource cr = resource(accountId, "/applications?apply_status=${apply_status}&$offset=${offset}&$limit=${limit}");
        cr.bindArgument("apply_status", applyStatus);
        cr.bindArgument("offset", offset);
        cr.bindArgument("limit", limit);
        try {
            // The raw string body is fetched so parseApplications can read just the items array.
            return parseApplications(cr.get());
        } catch (Exception e) {
            throw fail(e);
        }
    }

    public List<ApplicationItemInternal> getApplicationItems(long accountId, List<String> applyIds)
            throws NdUcSdkException {
        ClientResource cr = resource(accountId, "/applications/actions/query");
        try {
            // The whole JSON object is added as one field, for example {"apply_ids":["a","b"]}; it
            // sits inside the try because JSONObject.put can throw.
            cr.addField(new JSONObject().put("apply_ids", new JSONArray(applyIds)).toString());
            return parseApplications(cr.post());
        } catch (Exception e) {
            throw fail(e);
        }
    }

    public void unbindThirdAccount(long accountId, String openId, String appId, String sourcePlat)
            throws NdUcSdkException {
        ClientResource cr = resource(accountId, "/third_accounts/actions/unbind");
        cr.addField("open_id", openId);
        cr.addField("app_id", appId);
        cr.addField("source_plat", sourcePlat);
        send(cr, "POST");
    }

    private static List<ApplicationItemInternal> parseApplications(String body) throws Exception {
        List<ApplicationItemInternal> result = new ArrayList<>();
        JSONArray items = body == null ? null : new JSONObject(body).optJSONArray("items");
        // The items != null test in the loop condition covers both a null body and a body without
        // items, so either ends with an empty list.
        for (int i = 0; items != null && i < items.length(); i++) {
            result.add(JsonUtil.json2pojo(items.getString(i), ApplicationItemInternal.class));
        }
        return result;
    }
}
