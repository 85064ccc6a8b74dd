/*
 * Declares the contract for organisation, node and user lookups, account binding and current-user
 * profile updates. Callers go through this interface for both the node-based calls and the
 * org-plus-node calls. Methods marked @WorkerThread must be called off the main thread, and
 * failures surface as OrgException, with DaoException or ResourceException on the methods that
 * declare them. Paged methods take a start index and a count, or a page index and a page size, and
 * several searches take an orLower flag and flags that choose whether disabled orgs, nodes or
 * users are included. The constants fix a node id meaning "no node", a page size for batch user
 * queries and a one-day expiry in seconds.
 */
package com.nd.social3.org;

import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;
import java.util.Map;

public interface IOrgManager {
    //可选参数节点id
    long OPTIONAL_NODE_ID = 0;
    //用户信息批量查询时一页请求的数量
    int MAX_MULTI_USER_INFO_LIST = 50;
    // 默认过期时间(秒)
    int DEFAULT_EXPIRE = 24 * 60 * 60;

    /**
     * 1.组织机构管理接口
     */
    /**
     * 分页获取子节点
     */
    @WorkerThread
    List<NodeInfo> getChildNodes(long nodeId, int index, int count) throws OrgException, DaoException;

    /**
     * 分页搜索子节点树
     */
    @WorkerThread
    List<NodeInfo> searchChildNodeTrees(final long nodeId, String key, boolean orLower, int index,
                                        int count) throws OrgException, DaoException;

    /**
     * 分页搜索子节点下的用户信息
     */
    @WorkerThread
    List<UserInfo> searchChildUserInfo(long nodeId, String key, boolean orLower, int index,
                                       int count) throws OrgException, DaoException;

    /**
     * 得到网络节点信息
     */
    @WorkerThread
    NodeInfo getNode(long nodeId) throws OrgException, DaoException;

    /**
     * 批量获取节点信息
     */
    @WorkerThread
    List<NodeInfo> getNodes(List<Long> nodeIds) throws OrgException, DaoException;

    /**
     * 得到网络节点下的节点数量
     */
    @WorkerThread
    long getNodeAmount(long nodeId) throws OrgException, DaoException;

    /**
     * 得到节点下的用户数量
     */
    @WorkerThread
    long getUserAmount(long nodeId) throws OrgException, DaoException;

    /**
     * 得到子节点下面的所有用户信息
     */
    @WorkerThread
    List<UserInfo> getUserInfos(long nodeId, int index, int count) throws OrgException, DaoException;

    /**
     * 获取多个组织机构的信息
     */
    List<? extends OrgInfo> getOrgInfosByOrgIds(List<Long> orgIds, boolean containsDisableOrg) throws OrgException;

    /**
     * 获取单个组织机构的信息
     */
    OrgInfo getOrgInfo(long orgId, boolean containsDisableOrg) throws OrgException;

    /**
     * 根据名字搜索当前机构下指定组织机构以下的机构列表（包含当前机构）,包含搜索机构的所有子机构
     */
    List<? extends OrgInfo> searchOrgInfosWithinInst(String keyword, boolean containsDisableOrg) throws OrgException;

    /**
     * 根据关键字搜索指定机构下的节点列表
     */
    List<? extends OrgNodeInfo> searchOrgNodeInfosWithinOrg(long orgId, long nodeId, String keyword, boolean orLower, boolean containsDisableNode) throws OrgException;

    /**
     * 根据节点Id或机构Id获得节点的基本信息
     */
    OrgNodeInfo getOrgNodeInfo(long orgId, long nodeId) throws OrgException;

    /**
     * 根据节点Id批量获得节点的基本信息
     */
    List<? extends OrgNodeInfo> getOrgNodeInfosByIds(long orgId, List<Long> nodeIds, boolean containsDisableNode) throws OrgException;


    /**
     * 分页获取下级组织机构 用于构建组织机构树
     */
    List<? extends OrgInfo> getChildOrgInfos(long orgId, int pageIndex, int pageSize, boolean containsDisableOrg, boolean containsDisableNode) throws OrgException;

    /**
     * 根据机构Id及节点Id，分页获取下级节点列表，节点Id为0时返回机构下所有直接下级节点
     * 分页获取下级组织节点 用于构建组织机构树
     */
    List<? extends OrgNodeInfo> getChildOrgNodeInfosWithinOrg(long orgId, long nodeId, int pageIndex, int pageSize, boolean containsDisableNode, boolean containsOrg) throws OrgException;

    /**
     * 根据机构Id及节点Id查询子节点数
     * 获取组织（节点下） 子节点数量
     */
    int getCountOfChildOrgNodesWithinOrg(long orgId, long nodeId) throws OrgException;

    /**
     * 获取节点下用户的数量
     */
    int getCountOfUsersWithinOrgNode(long orgId, long nodeId, boolean containsDisableNode) throws OrgException;

    /**
     * 获取机构下用户的数量
     */
    int getCountOfUsersWithinOrg(long orgId, boolean containsDisableNode) throws OrgException;

    /**
     * 批量获取多个机构下用户的数量
     */
    Map<Long, Integer> getCountsOfUserWithinOrg(List<Long> orgIds, boolean containsDisableNode) throws OrgException;

    /**
     * 批量获取指定机构下多个节点的用户数量
     */
    Map<Long, Integer> getCountsOfUserWithinOrgNode(long orgId, List<Long> nodeIds, boolean containsDisableNode) throws OrgException;

    /**
     * 通过关键字（支持用户姓名全拼、简拼、姓名中任意汉字、或手机号中的4位以上的连续数字进行搜索）
     * 获取符合条件的用户列表
     */
    List<? extends UserInfo> searchUserInfosWithinOrg(long orgId, long nodeId, String key, boolean orLower, boolean containsDisableUser) throws OrgException;

    /**
     * 获取节点的（用户信息、组织机构、组织节点）数量
     */
    int getCountOfOrgNodesWithinOrg(long orgId, long nodeId, boolean containsDisableOrg) throws OrgException;

    /**
     * 获取当前机构下组织的数量
     */
    int getCountOfOrgsWithinInst(long orgId, boolean containsDisableOrg) throws OrgException;

    /**
     * 根据机构Id及节点Id分页获取节点下的用户列表，节点Id为0时返回机构下所有用户
     * 分页获取下级用户信息
     */
    List<? extends UserInfo> getUserInfosWithinOrgNode(long orgId, long nodeId, int pageIndex, int pageSize, boolean containsDisableUser, boolean containsDisableOrg) throws OrgException;

    /**
     * 获得三方账号信息
     * @return ThirdAccounts
     */
    @WorkerThread
    ThirdAccounts getThirdAccounts() throws OrgException, ResourceException;

    /**
     * 向指定的手机号码发送验证码
     * @param mobile  待绑定的手机号码
     */
    @WorkerThread
    void sendSmsCode(String mobile) throws OrgException, ResourceException;

    /**
     * 邮箱绑定
     * @param type      目前只提供 0
     * @param email     待绑定的 email
     * @param smsCode   短信验证码
     */
    @WorkerThread
    void updateEmail(int type, String email, String smsCode) throws OrgException, ResourceException;

    /**
     * 解绑邮箱
     **/
    @WorkerThread
    void unbindEmail() throws OrgException, ResourceException;

    /**
     * 更新手机
     * @param oldMobile  旧手机
     * @param newMobile  新手机
     * @param smsCode    验证码
     */
    @WorkerThread
    void updateMobile(String oldMobile, String newMobile, String smsCode) throws OrgException, ResourceException;

    /**
     * 验证老手机
     * @param mobile
     */
    @WorkerThread
    void validOldMobile(String mobile) throws OrgException, ResourceException;

    /**
     * 密码修改
     * @param oldMD5Password  oldPassword 旧密码
     * @param newMD5Password  newPassword 新密码
     * @return LoginResult
     */
    @WorkerThread
    LoginResult updatePassword(String oldMD5Password, String newMD5Password) throws OrgException, ResourceException;

    /**
     * 根据当前用户uid获取账号id
     */
    @WorkerThread
    long getAccountIdByUid() throws OrgException, ResourceException;

    /**
     * 外网帐号，获取内网用户数据
     */
    @WorkerThread
    List<Long> getAccountUser(long accountId) throws OrgException, DaoException;

    /**
     * 2.用户相关接口
     */
    /**
     * 从本地缓存获取用户信息
     */
    UserInfo getUserInfoFromMemory(long organizationId) throws OrgException, DaoException;

    /**
     * 得到内网用户信息
     */
    @WorkerThread
    UserInfo getUserInfoFromNet(long userId) throws OrgException, DaoException;

    /**
     * 设置业务用户转换的用户
     */
    @WorkerThread
    void setBizUid(String bizId, long uid) throws OrgException;

    /**
     * 设置业务组织机构的指定成员
     */
    @WorkerThread
    void setBizSelected(String bizId, long orgId, long userUid) throws OrgException;

    /**
     * 获取当前登录用户信息
     */
    @Deprecated
    @WorkerThread
    ValidInfo validUser() throws OrgException, DaoException;

    /**
     * 从缓存取用户数据 提供强制不取缓存的选项
     */
    UserInfo getUserInfoFromMemory(long orgId, boolean forced) throws OrgException, DaoException;

    /**
     * 获取用户信息
     */
    @WorkerThread
    UserInfo getUserInfo(long userId) throws OrgException, DaoException;

    /**
     * 批量获取用户信息
     */
    @WorkerThread
    List<UserInfo> getUserInfos(List<Long> userIds) throws OrgException, DaoException;

    /**
     * 5.组织架构的管理接口
     */
    /**
     * 获取组织信息
     */
    InstitutionInfo getInstitutionInfo() throws OrgException, DaoException;

    @Deprecated
    List<List<NodeInfo>> getUserParentNodes(long userId) throws OrgException, DaoException;

    /**
     * 获取用户上级节点
     */
    @WorkerThread
    List<NodePath> getParentNodePaths(long userId) throws OrgException, DaoException;

    /**
     * 获取节点的上级节点Id
     */
    @WorkerThread
    List<Long> getParentNodes(long nodeId) throws OrgException, DaoException;

    /**
     * 获取某个节点（组织机构）的上級組織机构的ID
     */
    List<Long> getAncestorOrgIds(long orgId) throws OrgException;

    /**
     * 获取指定机构下某个节点的上级节点Id
     */
    List<Long> getAncestorNodeIdsWithinOrg(long orgId, long nodeId) throws OrgException;

    /**
     * 获取某个节点（组织机构）的上級組織机构信息
     */
    List<List<OrgInfo>> getAncestorOrgInfos(long orgId, boolean containsDisableOrg) throws OrgException;

    /**
     * 获取指定机构下某个节点的上级节点信息
     */
    List<? extends OrgNodeInfo> getAncestorOrgNodeInfosWithinOrg(long orgId, long nodeId, boolean containsDisableNode) throws OrgException;
    /**
     * 获取两个用户所在节点的交集
     */
    @Deprecated
    @WorkerThread
    List<List<NodeInfo>> getIntersections(long userId1, long userId2, @Nullable String filter) throws OrgException, DaoException;


    /**
     * 7、获取当前选中的组织类型对应的节点
     */
    @WorkerThread
    NodeInfo getSelectedOrgTypeNode() throws OrgException, DaoException;

    /**
     * 6.用户属性管理接口
     */
    /**
     * 更新当前用户昵称
     * @param nickName
     * @return UserInfo
     */
    @WorkerThread
    UserInfo updateCurrentNickName(String nickName) throws DaoException, OrgException;

    /**
     * 更新当前用户签名
     * @param signature 签名内容
     * @return UserInfo
     */
    @WorkerThread
    UserInfo updateCurrentSignature(String signature) throws DaoException, OrgException;

    /**
     * 更新当前用户扩展信息
     * @param extInfo 扩展信息
     * @return UserInfo
     */
    @WorkerThread
    UserInfo updateCurrentUserExtInfo(Map<String, Object> extInfo) throws DaoException, OrgException;


    /**
     * 3.节点转换关系映射
     */
    /**
     * 根据nodeId得到节点的AS节点信息
     */
    @Deprecated
    @WorkerThread
    Map<String, Object> getNodeExtraInfo(long nodeId) throws OrgException, DaoException;

    /**
     * 获取子节点的用户数量
     */
    @Deprecated
    @WorkerThread
    Map<Long, Integer> getChildNodesUserAmount(long nodeId, int startIndex, int endIndex) throws OrgException, DaoException;

    /**
     * 得到子节点数量
     */
    @WorkerThread
    long getChildNodeCount(long nodeId) throws OrgException, DaoException;

    /**
     * 获取节点下的用户信息数量
     */
    @WorkerThread
    long getUserInfoCount(final long nodeId) throws OrgException, DaoException;

    /**
     * 根据usrId，获取用户信息
     */
    @Deprecated
    @WorkerThread
    UserInfo getUserInfo(long orgId, long userId) throws OrgException, DaoException;

    /**
     * 获取业务对应的用户uid
     */
    long getBizUid(String bizUid) throws OrgException;
}
