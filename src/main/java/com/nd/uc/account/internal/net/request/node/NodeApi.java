package com.nd.uc.account.internal.net.request.node;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.uc.account.NdUcSdkException;
import com.nd.uc.account.internal.bean.entity.NodeInternal;
import com.nd.uc.account.internal.bean.response.org.ResponseCount;
import com.nd.uc.account.internal.bean.response.org.ResponseCountWithNodeIdList;
import com.nd.uc.account.internal.bean.response.org.ResponseIdList;
import com.nd.uc.account.internal.bean.response.org.ResponseNodeList;
import com.nd.uc.account.internal.bean.response.org.ResponseNodeListWithCount;
import com.nd.uc.account.internal.bean.response.org.ResponseUserListWithCount;
import com.nd.uc.account.internal.util.ExceptionUtil;
import com.nd.uc.account.internal.util.Logger;

import java.util.List;

/**
 * Description : 组织节点相关接口
 */
public class NodeApi {
    /**
     * TAG is the simple class name and labels every warning logged below.
     */
    private static final String TAG = NodeApi.class.getSimpleName();

    /**
     * The body never runs because Boolean.FALSE unboxes to false. Its only effect is that the
     * class refers to Hack.
     */
    public NodeApi() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取节点信息
     *
     * @param orgId 组织id
     * @param nodeId 节点id
     * @param withTag 是否带节点标签
     * @param forceNet 忽略缓存
     * @return
     * @throws NdUcSdkException
     */
    public NodeInternal getNodeInfo(long orgId, long nodeId, boolean withTag, boolean forceNet) throws NdUcSdkException {
        // Every method here follows the same pattern. It builds a fresh DAO per call, logs a
        // DaoException as a warning, then rethrows it converted to NdUcSdkException. Callers
        // therefore only ever see NdUcSdkException from these calls.
        try {
            GetNodeInfoDao getNodeInfoDao = new GetNodeInfoDao();
            return getNodeInfoDao.get(orgId, nodeId, withTag, forceNet);
        } catch (DaoException e) {
            Logger.w(TAG, e.getMessage());
            throw ExceptionUtil.daoException2NdUcSdkException(e);
        }
    }

    /**
     * 批量查询节点信息
     *
     * @param orgId
     * @param nodeIds
     * @param withExt
     * @return
     * @throws NdUcSdkException
     */
    public ResponseNodeList getNodeInfos(long orgId, List<Long> nodeIds, boolean withExt) throws NdUcSdkException {
        // The batch call takes no forceNet, so whether it uses the cache is decided inside
        // GetNodeInfosDao.
        try {
            GetNodeInfosDao getNodeInfosDao = new GetNodeInfosDao();
            return getNodeInfosDao.get(orgId, nodeIds, withExt);
        } catch (DaoException e) {
            Logger.w(TAG, e.getMessage());
            throw ExceptionUtil.daoException2NdUcSdkException(e);
        }
    }

    /**
     * 获取所有子节点的信息
     *
     * @param orgId 组织id
     * @param nodeId 节点id
     * @param offset 偏移量
     * @param limit 返回限制
     * @param withTag 返回是否带节点标签
     * @param withExt 返回是否带节点扩展属性
     * @param needCount 返回是否带总数
     * @param forceNet 忽略缓存
     * @return
     * @throws NdUcSdkException
     */
    public ResponseNodeListWithCount getChildNodes(long orgId, long nodeId, int offset, int limit
            , boolean withTag, boolean withExt, boolean needCount, boolean forceNet) throws NdUcSdkException {
        // Paging values go to the DAO unchanged. Any range checks on offset or limit happen
        // outside this method.
        try {
            GetChildNodesDao getChildNodesDao = new GetChildNodesDao();
            return getChildNodesDao.get(orgId, nodeId, offset, limit, withTag, withExt, needCount, forceNet);
        } catch (DaoException e) {
            Logger.w(TAG, e.getMessage());
            throw ExceptionUtil.daoException2NdUcSdkException(e);
        }
    }

    /**
     * 获取某个节点下的所有用户信息
     * @param orgId 组织id
     * @param nodeId 节点id
     * @param offset 偏移量
     * @param limit 返回限制
     * @param tagIds 关联标签
     * @param withExt 是否带用户属性
     * @param withTag 是否带标签信息
     * @param needCount 是否带总数
     * @param forceNet 忽略缓存
     * @return
     * @throws NdUcSdkException
     */
    public ResponseUserListWithCount getUserInfosWithinNode(long orgId, long nodeId, int offset, int limit, String tagIds, boolean withExt, boolean withTag, boolean needCount, boolean forceNet) throws NdUcSdkException {
        // The public order is withExt, withTag, but the DAO takes withTag, withExt. The arguments
        // are reordered here to match, so keep the two in step when editing either signature.
        try {
            GetUserInfosWithinNodeDao getUserInfosWithinNodeDao = new GetUserInfosWithinNodeDao();
            return getUserInfosWithinNodeDao.get(orgId, nodeId, offset, limit, tagIds, withTag, withExt, needCount, forceNet);
        } catch (DaoException e) {
            Logger.w(TAG, e.getMessage());
            throw ExceptionUtil.daoException2NdUcSdkException(e);
        }
    }

    /**
     * 获取某个节点下的结构数/部门数
     *
     * @param orgId 组织id
     * @param nodeId 节点id
     * @param containDescendant 是否包括子孙结构数/部门数
     * @param forceNet 忽略缓存
     * @return
     * @throws NdUcSdkException
     */
    public ResponseCount getCountOfNodesWithinOrg(long orgId, long nodeId, boolean containDescendant, boolean forceNet) throws NdUcSdkException {
        // containDescendant decides whether counts from descendants are included as well as direct
        // ones.
        try {
            GetCountOfNodeWithinOrgDao getCountOfNodeWithinOrgDao = new GetCountOfNodeWithinOrgDao();
            return getCountOfNodeWithinOrgDao.get(orgId, nodeId, containDescendant, forceNet);
        } catch (DaoException e) {
            Logger.w(TAG, e.getMessage());
            throw ExceptionUtil.daoException2NdUcSdkException(e);
        }
    }

    /**
     * 获取某个节点的祖先节点
     *
     * @param orgId 组织id
     * @param nodeId 节点id
     * @param forceNet 忽略缓存
     * @return
     * @throws NdUcSdkException
     */
    public ResponseIdList getAncestorNodeIdsWithinOrg(long orgId, long nodeId, boolean forceNet) throws NdUcSdkException {
        // This returns only ids. getAncestorOrgNodeInfosWithinOrg returns full node records for
        // the same path.
        try {
            GetAncestorNodeIdsWithinOrgDao getAncestorNodeIdsWithinOrgDao = new GetAncestorNodeIdsWithinOrgDao();
            return getAncestorNodeIdsWithinOrgDao.get(orgId, nodeId, forceNet);
        } catch (DaoException e) {
            Logger.w(TAG, e.getMessage());
            throw ExceptionUtil.daoException2NdUcSdkException(e);
        }
    }

    /**
     * 获取某个节点的祖先信息
     *
     * @param orgId 组织id
     * @param nodeId 节点id
     * @param withExt 是否带扩展属性
     * @param forceNet 忽略缓存
     * @return
     * @throws NdUcSdkException
     */
    public ResponseNodeList getAncestorOrgNodeInfosWithinOrg(long orgId, long nodeId, boolean withExt, boolean forceNet) throws NdUcSdkException {
        try {
            GetAncestorNodeInfosWithinOrgDao getAncestorNodeInfosWithinOrgDao = new GetAncestorNodeInfosWithinOrgDao();
            return getAncestorNodeInfosWithinOrgDao.get(orgId, nodeId, withExt, forceNet);
        } catch (DaoException e) {
            Logger.w(TAG, e.getMessage());
            throw ExceptionUtil.daoException2NdUcSdkException(e);
        }
    }

    /**
     * 查询某个节点的用户数
     *
     * @param orgId 组织id
     * @param nodeId 节点id
     * @param containDescendant 是否包括孙子辈用户数
     * @param forceNet 忽略缓存
     * @return
     * @throws NdUcSdkException
     */
    public ResponseCount GetCountOfUsersWithinNode(long orgId, long nodeId, boolean containDescendant, boolean forceNet) throws NdUcSdkException {
        // The method name starts with an uppercase letter, unlike the others. Callers reference it
        // by that exact name.
        try {
            GetCountOfUsersWithinNodeDao getCountOfUsersWithinNodeDao = new GetCountOfUsersWithinNodeDao();
            return getCountOfUsersWithinNodeDao.get(orgId, nodeId, containDescendant, forceNet);
        } catch (DaoException e) {
            Logger.w(TAG, e.getMessage());
            throw ExceptionUtil.daoException2NdUcSdkException(e);
        }
    }

    /**
     * 获取节点的用户数
     *
     * @param orgId 组织id
     * @param nodeIds 节点id
     * @param needDescendant 是否包括子孙节点
     * @return
     */
    public ResponseCountWithNodeIdList getCountsOfUserWithinNode(long orgId, List<Long> nodeIds, boolean needDescendant) throws NdUcSdkException {
        // This is a batch count over several node ids and takes no forceNet, unlike the
        // single-node count above.
        try {
            GetCountsOfUserWithinNodeDao getCountsOfUserWithinNodeDao = new GetCountsOfUserWithinNodeDao();
            return getCountsOfUserWithinNodeDao.get(orgId, nodeIds, needDescendant);
        } catch (DaoException e) {
            Logger.w(TAG, e.getMessage());
            throw ExceptionUtil.daoException2NdUcSdkException(e);
        }
    }
}
