/*
 * Serves as the public entry point for the search requests. Each method creates a fresh
 * package-private DAO, runs its get with the caller's arguments and returns the typed result. A
 * DaoException is logged as a warning under TAG and rethrown as an NdUcSdkException through
 * ExceptionUtil, so callers see only that exception type. searchNodeWithinInst works differently:
 * its DAO returns raw JSON text, which the method splits into organizations and nodes itself.
 */
package com.nd.uc.account.internal.net.request.search;

import android.text.TextUtils;
import android.util.Pair;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.uc.account.NdUcSdkException;
import com.nd.uc.account.internal.bean.entity.NodeInternal;
import com.nd.uc.account.internal.bean.entity.OrgInternal;
import com.nd.uc.account.internal.bean.response.org.ResponseNodeList;
import com.nd.uc.account.internal.bean.response.org.ResponseOrgList;
import com.nd.uc.account.internal.bean.response.org.ResponseUserList;
import com.nd.uc.account.internal.util.ExceptionUtil;
import com.nd.uc.account.internal.util.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchApi{
    /**
     * Log tag used by every warning written in the methods below.
     */
    private static final String TAG = SearchApi.class.getSimpleName();

    public SearchApi() {
        // Never executed; only references Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     *
     *   /institutions/<id>/organizations/actions/search
     *
     * @param instId  int64
     * @throws NdUcSdkException
     */
    public ResponseOrgList searchOrgWithinInst(long instId, String name, String orgCode, boolean withExt,
                                               boolean forceNet) throws NdUcSdkException {

        try{
            // A new DAO is created for each call, so no DAO instance is shared between requests.
            return new SearchOrgWithinInstDao().get(instId, name, orgCode, withExt, forceNet);
        }catch (DaoException e){
            Logger.w(TAG, e.getMessage());
            // The message is logged before the conversion, so the log keeps the DAO's own message.
            throw ExceptionUtil.daoException2NdUcSdkException(e);
        }

    }

    /**
     *
     *  /organizations/<pid>/orgnodes/<node_id>/actions/search
     * @param orgId int64
     * @param nodeId  int64
     * @throws NdUcSdkException
     */
    public ResponseNodeList searchNodeWithinOrg(long orgId, long nodeId, String name, boolean withExt,
                                                boolean needDescendant, boolean forceNett) throws NdUcSdkException {
        try{
            // The parameter forceNett is forwarded unchanged as the DAO's forceNet argument.
            return new SearchNodeWithinOrgDao().get(orgId, nodeId, name, withExt, needDescendant, forceNett);
        }catch (DaoException e){
            Logger.w(TAG, e.getMessage());
            throw ExceptionUtil.daoException2NdUcSdkException(e);
        }

    }

    /**
     *
     *    /organizations/<pid>/orgnodes/<node_id>/users/actions/search
     * @param orgId int64
     * @param nodeId  int64
     * @throws NdUcSdkException
     */
    public ResponseUserList searchUserWithinNode(long orgId, long nodeId, String keyword, boolean withExt,
                                                 boolean needDescendant, boolean forceNett) throws NdUcSdkException {

        try{
            return new SearchUserWithinNodeDao().get(orgId, nodeId, keyword, withExt, needDescendant, forceNett);
        }catch (DaoException e) {
            Logger.w(TAG, e.getMessage());
            throw ExceptionUtil.daoException2NdUcSdkException(e);
        }
    }

     /**
     *
      *  /institutions/<id>/nodes/actions/search
      * @param instId     int64
     * @return 组织原始数据，节点原始数据
     * @throws NdUcSdkException
     */
    public Pair<List<OrgInternal>, List<NodeInternal>> searchNodeWithinInst(long instId, String keyword, String tagFilter, int offset,  int limit,
                                                                            boolean withExt, boolean forceNet) throws NdUcSdkException {
        // Stays null when the DAO returns null or empty text, so callers must handle a null Pair
        // as well as empty lists.
        Pair<List<OrgInternal>, List<NodeInternal>> output = null;
        try{
            String jsonStr = new SearchNodeWithinInstDao().get(instId, keyword, offset, limit, tagFilter, withExt, forceNet);
            if (TextUtils.isEmpty(jsonStr)) {
                return output;
            }

            // Pair.first collects organizations and Pair.second collects nodes.
            output = new Pair<>(new ArrayList<OrgInternal>(), new ArrayList<NodeInternal>());
            JSONObject jsonObject = new JSONObject(jsonStr);
            // getJSONArray throws JSONException when items is missing or is not an array, and that
            // exception is rethrown as an NdUcSdkException.
            JSONArray items = jsonObject.getJSONArray("items");

            JSONObject nodeJsonObject;
            int isOrg;
            final int STD_UC_ORG = 0;
            final int STD_UCE_ORG = 1;
            for (int i = 0; i < items.length(); i++) {
                nodeJsonObject = items.getJSONObject(i);
                // getInt throws if is_org is absent. An item whose is_org is neither 0 nor 1
                // matches no branch and is dropped.
                isOrg = nodeJsonObject.getInt("is_org");
                // is_org 0: node, 1: organization
                if (isOrg == STD_UC_ORG) {
                    // items.getString(i) gives the item as JSON text for JsonUtils.json2pojo. For
                    // example, items [{is_org:0},{is_org:1}] yield one NodeInternal in second and
                    // one OrgInternal in first.
                    NodeInternal orgNodeInfoInternal = JsonUtils.json2pojo(items.getString(i), NodeInternal.class);
                    output.second.add(orgNodeInfoInternal);
                } else if (isOrg == STD_UCE_ORG) {
                    OrgInternal orgInfoInternal = JsonUtils.json2pojo(items.getString(i), OrgInternal.class);
                    output.first.add(orgInfoInternal);
                }
            }
        }catch(DaoException | JSONException | IOException e){
            // JSON and mapping failures go through the same conversion as DAO failures, so every
            // error reaches the caller as an NdUcSdkException.
            Logger.w(TAG, e.getMessage());
            throw ExceptionUtil.daoException2NdUcSdkException(e);
        }
        return output;
    }

    /**
     *
     * @throws NdUcSdkException
     */
    public ResponseUserList searchUserWithinInst(long instId, String keyword, String orgCode, String tagFilter,
                                                 int offset, int limit, boolean withExt, boolean forceNet) throws NdUcSdkException {
        try{
            // The argument order differs from this method's own: the DAO takes offset and limit
            // before orgCode and tagFilter.
            return new SearchUserWithinInstDao().get(instId, keyword, offset, limit, orgCode, tagFilter, withExt, forceNet);
        }catch (DaoException e){
            Logger.w(TAG, e.getMessage());
            throw ExceptionUtil.daoException2NdUcSdkException(e);
        }
    }
}
