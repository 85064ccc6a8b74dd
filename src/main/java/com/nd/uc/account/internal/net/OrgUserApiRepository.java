/*
 * Wraps two calls on an organization user's own password under the users collection, reusing the
 * parent class's URL building, error conversion and salted MD5 hashing. One asks whether the
 * password is still the initial one; the other replaces it and returns a login response.
 */
package com.nd.uc.account.internal.net;

import com.nd.smartcan.core.restful.ClientResource;
import com.nd.uc.account.NdUcSdkException;
import com.nd.uc.account.internal.bean.response.auth.LoginResponse;
import com.nd.uc.account.internal.util.SecurityUtil;

import org.json.JSONObject;

/**
 * 组织用户自己的操作（{BaseUrl}/users/{user_id}），另有初始密码的查询与重置
 */
public class OrgUserApiRepository extends UserApiRepository {

    public OrgUserApiRepository() {
        // Fixes the collection segment, so resource(id, path) yields ${BaseUrl}/users/{id}{path}.
        super("users");
    }

    /**
     * 密码是否仍为管理员给的初始密码
     */
    public boolean isInitialPassword(long userId) throws NdUcSdkException {
        try {
            String body = resource(userId, "/password/actions/is_initial").get();
            return body != null && new JSONObject(body).optBoolean("is_initial_password", false);
        } catch (Exception e) {
            throw fail(e);
        }
    }

    public LoginResponse resetInitialPassword(long userId, String newPassword) throws NdUcSdkException {
        ClientResource cr = resource(userId, "/password/actions/reset_initial");
        cr.addField("new_password", SecurityUtil.md5EncryptWithSalt(newPassword));
        try {
            return cr.post(LoginResponse.class);
        } catch (Exception e) {
            throw fail(e);
        }
    }
}
