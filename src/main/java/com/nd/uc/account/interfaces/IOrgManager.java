/*
 * Declares blocking queries over organizations, their node trees, institutions and users, and each
 * one throws NdUcSdkException when the SDK or the server fails. Most methods take a Map<String,
 * Object> of optional settings keyed by the PARAM_KEY_ constants, so a new option needs no
 * signature change. Paging methods take offset and limit, except searchUserWithinInst, which takes
 * pageIndex and pageSize. Android lint flags methods marked @WorkerThread when they are called
 * from the UI thread, so they must run off the main thread.
 */
package com.nd.uc.account.interfaces;

import android.support.annotation.StringDef;
import android.support.annotation.WorkerThread;
import android.util.Pair;

import com.nd.uc.account.NdUcSdkException;
import com.nd.uc.account.bean.Institution;
import com.nd.uc.account.bean.Node;
import com.nd.uc.account.bean.Org;
import com.nd.uc.account.bean.User;

import java.util.List;
import java.util.Map;

/**
 * 组织相关接口
 */
public interface IOrgManager {

    /**
     * Interface fields are implicitly public static final, so ROOT_ID is a compile-time constant
     * that callers' compiled code copies in. Changing it means recompiling those callers.
     */
    int ROOT_ID = 0;

    /**
     * 扩展的查询字段，用于更多的信息查询
     */
    String PARAM_KEY_DESCENDANT = "descendant";
    /**
     * Keys for the optional Map argument. The map is typed Map<String, Object>, so nothing in
     * these signatures fixes what value each key expects, and a misspelled key still compiles.
     * Always pass these constants rather than literal strings.
     */
    String PARAM_KEY_TAG_FILTER = "tag_filter";
    String PARAM_KEY_TAGS = "tags";
    String PARAM_KEY_WITH_EXT = "with_ext";
    String PARAM_KEY_WITH_TAG = "with_tag";
    /**
     * The getAncestorOrgIds documentation names this key as an example of the extension parameter,
     * which that method receives through the argument called forNet.
     */
    String PARAM_KEY_FORCE_NET = "force_net";
    String PARAM_KEY_WITH_RELATION = "with_relation";

    String TYPE_ORG_IDENTITY = "org_identity";
    String TYPE_ORG_CODE = "org_code";

    /**
     * 组织查询类型
     *
     * @link {@link IOrgManager#TYPE_ORG_CODE}或{@link IOrgManager#TYPE_ORG_IDENTITY}
     */
    @StringDef({TYPE_ORG_CODE, TYPE_ORG_IDENTITY})
    @interface TypeOrg {
    }

    /**
     * 获取目录信息
     *
     * @param orgCode 目录code
     * @return 机构信息
     */
    @WorkerThread
    Institution getInstitutionInfo(String orgCode) throws NdUcSdkException;

    /**
     * 查询组织列表
     */
    @WorkerThread
    List<Org> getOrgInfos(List<Long> orgIds, Map<String, Object> limitOrg) throws NdUcSdkException;

    List<Org> getOrgPublicInofs(@TypeOrg String type, List<String> idList) throws NdUcSdkException;

    /**
     * 获取组织信息
     */
    @WorkerThread
    Org getOrgInfo(long orgId, Map<String, Object> limitNode) throws NdUcSdkException;

    /**
     * 获取子组织列表
     */
    @WorkerThread
    List<Org> getChildOrgInfos(long instId, int offset, int limit, Map<String, Object> orgId) throws NdUcSdkException;

    /**
     * 获取组织祖组织Id
     *
     * @param orgId  组织Id
     * @param forNet 扩展参数，如{@link #PARAM_KEY_FORCE_NET}
     * @return 祖组织Id列表
     */
    @WorkerThread
    List<Long> getAncestorOrgIds(long orgId, Map<String, Object> forNet) throws NdUcSdkException;

    /**
     * 获取组织祖组织列表
     */
    @WorkerThread
    List<List<Org>> getAncestorOrgInfos(long orgId, Map<String, Object> forNet) throws NdUcSdkException;

    /**
     * 获取节点
     */
    @WorkerThread
    Node getNodeInfo(long orgId, long nodeId, Map<String, Object> forNet) throws NdUcSdkException;

    /**
     * 获取子节点列表
     */
    @WorkerThread
    List<Node> getChildNodeInfos(long instId, long orgId, int offset, int limit, Map<String, Object> selfNode) throws NdUcSdkException;

    /**
     * 获取组织/机构节点祖节点列表
     */
    @WorkerThread
    List<Node> getAncestorNodeInfosWithinOrg(long orgId, long nodeId, Map<String, Object> limitOrg) throws NdUcSdkException;

    /**
     * 获取组织节点祖节点列表
     *
     * @param orgId      组织ID
     * @param ancestorId 祖组织ID
     * @param limitOrg   扩展参数
     */
    @WorkerThread
    List<Long> getAncestorNodeIdsWithinOrg(long orgId, long ancestorId, Map<String, Object> limitOrg) throws NdUcSdkException;

    /**
     * 批量获取节点
     *
     * @param nodeIdList 节点ID列表
     */
    @WorkerThread
    List<Node> getNodeInfos(long orgId, List<Long> nodeIdList, Map<String, Object> limitOrg) throws NdUcSdkException;

    /**
     * 查询指定级别下的节点数
     */
    @WorkerThread
    int getCountOfNodesWithinOrg(long orgId, long instId, Map<String, Object> limitOrg) throws NdUcSdkException;

    /**
     * 查询目录下的节点数
     */
    int getCountOfNodesWithinInst(long orgId, Map<String, Object> limitOrg) throws NdUcSdkException;

    /**
     * 查询节点下的人数
     */
    @WorkerThread
    int getCountOfUserWithinNode(long orgId, long nodeId, Map<String, Object> limitOrg) throws NdUcSdkException;

    /**
     * 查询节点下人数列表
     */
    @WorkerThread
    Map<Long, Integer> getCountsOfUserWithinNode(long orgId, List<Long> nodeIdList, Map<String, Object> limitOrg) throws NdUcSdkException;


    /**
     * 批量查询组织下的所有人数
     */
    @WorkerThread
    Map<Long, Integer> getCountsOfUserWithinOrg(List<Long> orgList, Map<String, Object> limitOrg) throws NdUcSdkException;

    /**
     * 查询组织下的人数
     */
    @WorkerThread
    int getCountOfUsersWithinOrg(long orgId, Map<String, Object> limitOrg) throws NdUcSdkException;

    /**
     * 获取用户信息
     */
    @WorkerThread
    User getUserInfo(long userId, Map<String, Object> limitOrg) throws NdUcSdkException;

    List<User> getUserInfos(List<Long> userId) throws NdUcSdkException;

    /**
     * 获取节点下的用户信息
     */
    @WorkerThread
    List<User> getUserInfosWithinNode(long orgId, long nodeId, int offset, int limit, Map<String, Object> limitOrg) throws NdUcSdkException;

    /**
     * Returns two result lists at once in an android.util.Pair: first holds the matching
     * organizations and second holds the matching nodes. offset and limit page the search, and
     * searchContext is the search input.
     */
    Pair<List<Org>, List<Node>> searchNodeWithinInst(String searchContext, int offset, int limit, Map<String, Object> limitOrg) throws NdUcSdkException;

    /**
     * 搜索组织节点下的用户信息
     *
     * @param orgId         组织id
     * @param instId
     * @param searchContext 搜索的内容，姓名或拼音简写
     * @return 用户信息列表
     */
    List<User> searchUserWithinNode(long orgId, long instId, String searchContext, Map<String, Object> limitOrg) throws NdUcSdkException;

    /**
     * 搜索目录下的用户信息
     *
     * @param keyword   搜索的内容，姓名或拼音简写
     * @param pageIndex 分页索引
     * @param pageSize  分页大小
     * @return 用户信息列表
     */
    List<User> searchUserWithinInst(String keyword, int pageIndex, int pageSize, Map<String, Object> limitOrg) throws NdUcSdkException;

    /**
     * 搜索组织节点
     *
     * @param orgId    组织ID
     * @param instId   组织节点Id
     * @param instInfo 搜索的内容
     * @return 节点列表
     */
    List<Node> searchNodeWithinOrg(long orgId, long instId, String instInfo, Map<String, Object> limitOrg) throws NdUcSdkException;

    /**
     * 查询目录的子组织列表
     *
     * @param userCodeOrOrgCode 组织的userCode或组织的org_code
     * @param instId            instId
     * @param limitOrg          扩展信息
     * @return 组织信息列表
     */
    List<Org> searchOrgWithinInst(String userCodeOrOrgCode, String instId, Map<String, Object> limitOrg) throws NdUcSdkException;

    /**
     * 根据目录查询组织列表
     *
     * @return 组织列表
     */
    List<Org> getOrgInfosByInstitution() throws NdUcSdkException;

    /**
     * 查询目录的子组织列表
     */
    @WorkerThread
    List<Org> getChildOrgPublicInfos(long instId, int offset, int limit, Map<String, Object> param) throws NdUcSdkException;
}
