/*
 * Builds the request options that select how the networking layer authenticates a call. The header
 * helpers set the UCMafAuthenticationTypeKey header on a ClientResource to person, org or
 * current_user. The map helpers return option maps for DAO-based calls instead: one turns
 * authorization off, and one carries the same header as JSON under "_maf_header".
 */
package com.nd.uc.account.internal.util;

import android.support.annotation.NonNull;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.core.restful.ClientResource;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class AuthUtil {

    private static final String TAG = AuthUtil.class.getSimpleName();

    private AuthUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static void addPersonAuthHeader(ClientResource cr) {
        // Each header helper sets the same key, so adding a second one to the same resource is not
        // additive; which value wins depends on ClientResource.
        cr.addHeader("UCMafAuthenticationTypeKey", "person");
    }

    public static void addOrgAuthHeader(ClientResource cr) {
        cr.addHeader("UCMafAuthenticationTypeKey", "org");
    }

    public static void addCurrentAccountAuthHeader(ClientResource cr) {
        cr.addHeader("UCMafAuthenticationTypeKey", "current_user");
    }

    @NonNull
    public static Map<String, Object> getNoAuthOption() {
        Map<String, Object> ret = new HashMap<>();
        // The "_maf_no_authorization" flag set to true asks the request to skip authorization; a
        // new map is returned each time, so callers may add to it.
        ret.put("_maf_no_authorization", true);
        return ret;
    }

    /**
     * Wraps {UCMafAuthenticationTypeKey: authMode} as a JSONObject under "_maf_header". If the
     * JSON conversion fails, the warning is logged and null is returned, so callers must handle a
     * null map.
     */
    public static Map<String, Object> getCacheDaoAuthenticationHeader(String authMode) {
        Map<String, Object> temp = new HashMap<>();
        temp.put("UCMafAuthenticationTypeKey", authMode);
        JSONObject jsonObj;
        try {
            jsonObj = JsonUtils.map2jsonObj(temp);
        } catch (JSONException e) {
            com.nd.smartcan.commons.util.logger.Logger.w(TAG, e.getMessage());
            return null;
        }

        Map<String, Object> ret = new HashMap<>();
        ret.put("_maf_header", jsonObj);
        return ret;
    }

}
