/*
 * Declares the group operations of the contact module, in three groups: requests whose failures
 * mostly surface as ResourceException, covering search, details, notices, membership, admin
 * changes, creation and sync; local store reads and writes prefixed db, some of which throw
 * DbException; and getters and setters for locally kept sync revisions and times. Network and
 * store methods meet through shared types. For example, getRelatedGroups returns the
 * RelatedGroupDB elements that dbDeleteAndInsertRelatedGroup takes, and getGroupFromNet returns a
 * Group that dbSaveGroup accepts. @WorkerThread marks tell Android lint to flag calls made from
 * the main thread.
 */
package nd.sdp.android.im.contact.group;

import android.support.annotation.WorkerThread;

import com.nd.android.coresdk.common.orm.frame.exception.DbException;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.List;
import java.util.Map;

import nd.sdp.android.im.contact.group.model.AidGroupDB;
import nd.sdp.android.im.contact.group.model.GroupDetail;
import nd.sdp.android.im.contact.group.model.GroupNotice;
import nd.sdp.android.im.contact.group.model.GroupRequest;
import nd.sdp.android.im.contact.group.model.GroupUserConf;
import nd.sdp.android.im.contact.group.model.PatchGroupApproveCont;
import nd.sdp.android.im.contact.group.model.PostGroupNotice;
import nd.sdp.android.im.contact.group.model.RelatedGroup;
import nd.sdp.android.im.contact.group.model.RelatedGroupDB;
import nd.sdp.android.im.contact.group.model.ResultGetGroupMemberList;
import nd.sdp.android.im.contact.group.model.ResultGetGroupNoticeList;
import nd.sdp.android.im.contact.group.model.ResultGroupInvite;
import nd.sdp.android.im.contact.group.model.ResultGroupMemberSyn;
import nd.sdp.android.im.contact.group.model.ResultGroupSyn;
import nd.sdp.android.im.contact.group.model.ResultGroupSynInfoRev;
import nd.sdp.android.im.contact.group.model.ResultGroupSynRev;
import nd.sdp.android.im.contact.group.model.ResultSearchGroupList;
import nd.sdp.android.im.contact.group.model.ResultUserReq;
import nd.sdp.android.im.contact.group.model.UserConfirmGroupInviteesCont;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.InterestGroup;
import nd.sdp.android.im.sdk.group.enumConst.GroupJoinRequestPolicy;
import nd.sdp.android.im.sdk.group.enumConst.GroupMessageConfig;
import nd.sdp.android.im.sdk.group.enumConst.GroupMsgPolicy;
import nd.sdp.android.im.sdk.group.enumConst.GroupTag;
import nd.sdp.android.im.sdk.group.verifyStrategy.GroupJoinPolicy;

import rx.Observable;

public interface GroupOperator {
    /**
     * Writes a user's group settings keyed by uid and may throw ResourceException, while the
     * matching getGroupUserConf declares no checked exception, so a read gives the caller no typed
     * failure to catch.
     */
    @WorkerThread
    void putGroupUserConf(String uid,GroupUserConf userConf) throws ResourceException;

    @WorkerThread
    GroupUserConf getGroupUserConf(String uid);

    /**
     * 根据群ID获取群
     * @param groupId
     * @return
     * @throws ResourceException
     */
    @WorkerThread
    Map<String,Object> getGroupDetail(long groupId) throws ResourceException;

    @WorkerThread
    Observable<Map<String, Object>> getGroupDetailObservable(long groupId);

    /**
     * 搜索群
     * @param id
     * @return
     * @throws ResourceException
     */
    @WorkerThread
    Group searchGroup(long id) throws ResourceException;

    /**
     * 根据关键字搜索群
     * @param query 关键字
     * @param page
     * @param pageSize
     * @return
     * @throws ResourceException
     */
    @WorkerThread
    List<Group> searchGroupByKeyword(String query, int page, int pageSize) throws ResourceException;

    /**
     * Returns a ResultSearchGroupList wrapper rather than a bare list and declares no checked
     * exception, unlike searchGroupByKeyword.
     */
    @WorkerThread
    ResultSearchGroupList userSearchGroup(int type, String query, int page, int pageSize);

    /**
     * Pages by pageIndex and pageSize, while dbGetRelatedGroups takes offset and limit; if
     * pageIndex counts from zero, page 2 of size 20 matches offset 40 and limit 20, and if it
     * counts from one it matches offset 20.
     */
    @WorkerThread
    List<RelatedGroup> dbGetAidRelatedGroups(int pageIndex, int pageSize) throws DbException;

    /**
     * Takes offset before limit, the reverse of dbSearchGroup, dbGetGroupList and
     * getGroupMemberListDb; since both are int, swapped arguments still compile.
     */
    @WorkerThread
    List<RelatedGroup> dbGetRelatedGroups(int offset, int limit) throws DbException;

    /**
     * Returns RelatedGroupDB rows, the element type dbDeleteAndInsertRelatedGroup accepts, whereas
     * the db reads return RelatedGroup.
     */
    @WorkerThread
    List<RelatedGroupDB> getRelatedGroups(int offset, int limit) throws ResourceException;

    /**
     * Keyed by conversationId, while the local dbDeleteRelatedGroup takes a parameter named id.
     */
    @WorkerThread
    void deleteRelatedGroup(long conversationId) throws ResourceException;

    /**
     * 返回用户加入的群
     * @param page
     * @param pageSize
     * @return
     * @throws ResourceException
     */
    @WorkerThread
    List<Group> netGetGroupList(int page, int pageSize) throws ResourceException;

    /**
     * The Aid and plain lookups both return RelatedGroup, although their inserts take AidGroupDB
     * and RelatedGroupDB respectively.
     */
    @WorkerThread
    RelatedGroup dbGetAidRelatedGroup(long id) throws DbException;

    @WorkerThread
    RelatedGroup dbGetRelatedGroup(long id) throws DbException;

    @WorkerThread
    void dbDeleteRelatedGroup(long id) throws DbException;

    @WorkerThread
    void dbDeleteAndInsertRelatedGroup(List<RelatedGroupDB> relatedGroupDBList, boolean clear) throws DbException;

    @WorkerThread
    void dbInsertRelatedGroup(RelatedGroupDB relatedGroupDB) throws DbException;

    @WorkerThread
    void dbInsertAidRelatedGroup(AidGroupDB aidGroupDB) throws DbException;

    /**
     * 服务器获取群
     * @param groupId
     * @return
     */
    @WorkerThread
    Group getGroupFromNet(long groupId);

    /**
     * Deleting a notice takes a PostGroupNotice body and returns a GroupNotice, while
     * modifyGroupNotice returns nothing; all three notice writes take the group id first.
     */
    @WorkerThread
    GroupNotice deleteGroupNotice(long groupId, long noticeId, PostGroupNotice groupNotice) throws ResourceException;

    @WorkerThread
    void modifyGroupNotice(long groupId, long noticeId, PostGroupNotice groupNotice) throws ResourceException;

    @WorkerThread
    GroupNotice postGroupNotice(long groupId, PostGroupNotice groupNotice) throws ResourceException;

    /**
     * 获取群通知
     *
     * @param groupId
     * @param startRev
     * @param count
     */
    @WorkerThread
    ResultGetGroupNoticeList getGroupNoticeList(long groupId, int startRev, int count);

    /**
     * 根据conversationID获取监听群
     *
     * @param conversationID - 会话Id
     * @return
     * @throws java.lang.Exception
     */
    @WorkerThread
    Group getListenGroupByConversationID(String conversationID) throws Exception;

    /**
     * 通过群Id从服务器获取群
     *
     * @param groupId - 群Id
     * @return - Observable
     */
    @WorkerThread
    Observable<Group> getGroupObservableFromNet(long groupId);

    /**
     * Reports its outcome as a boolean and may also throw ResourceException, so callers handle
     * both a false result and an exception.
     */
    @WorkerThread
    boolean removeGroupMember(long groupId, String uid) throws ResourceException;

    /**
     * 获取群成员
     *
     * @param groupId 群ID
     * @param page
     * @param pageSize
     * @return 群成员列表结果
     */
    @WorkerThread
    ResultGetGroupMemberList getGroupMemberList(long groupId, int page, int pageSize) throws ResourceException;

    /**
     * Takes a revBegin to revEnd range for one group; the per-group revision kept locally is read
     * by getGroupMemberSynRevLocal and written by saveGroupMemberSynRev, neither declaring a
     * checked exception.
     */
    @WorkerThread
    ResultGroupMemberSyn getGroupMemberSyn(long groupId, long revBegin, long revEnd) throws ResourceException;

    @WorkerThread
    long getGroupMemberSynRevLocal(long groupId);

    @WorkerThread
    void saveGroupMemberSynRev(long groupId, long rev);

    /**
     * 修改群
     *
     * @param groupId 群ID
     * @param groupInfo
     * @return 修改后的群信息
     */
    @WorkerThread
    Map<String, Object> modifyGroupDetail(long groupId, Map<String, Object> groupInfo) throws ResourceException;

    void dbModGroupName(Group group);

    /**
     * 添加群管理员
     *
     * @param groupId 群ID
     * @return 成功前返回true
     */
    @WorkerThread
    boolean addGroupAdmin(long groupId, String... uid) throws ResourceException;

    /**
     * 取消群管理员
     *
     * @param groupId 群ID
     * @return 成功前返回true
     */
    @WorkerThread
    boolean cancelGroupAdmin(long groupId, String uid) throws ResourceException;

    /**
     * 移交群主
     *
     * @param groupId 群ID
     * @return 成功返回true
     */
    @WorkerThread
    boolean transferGroup(long groupId, String uid) throws ResourceException;

    /**
     * Pages join requests by conversationId and declares no checked exception, unlike
     * approveGroup, which takes a groupId and throws ResourceException.
     */
    @WorkerThread
    List<GroupRequest> getGroupJoinRequestListByPage(long conversationId,int pageIndex, int pageSize);

    /**
     * 批准成员加入群
     * @param groupId
     * @param oper
     * @throws ResourceException
     */
    @WorkerThread
    void approveGroup(String userId,long groupId,PatchGroupApproveCont oper) throws ResourceException;
    /**
     * 成员退出群
     *
     * @param groupId 群ID
     */
    @WorkerThread
    void userQuitGroup(long groupId, String uid) throws ResourceException;

    /**
     * 用户请求加入群
     *
     * @param groupId 群ID
     * @param inviteMsg 请求消息
     */
    @WorkerThread
    ResultUserReq userJoinGroupReq(long groupId, String inviteMsg) throws ResourceException;

    void userConfirmGroupInvitees(long groupId,UserConfirmGroupInviteesCont cont) throws ResourceException;

    /**
     * Returns member details as a raw String-to-Object map and declares no checked exception.
     */
    Map<String,Object> getGroupMemberDetail(long groupId, String uid);
    /**
     * 群成员被邀请加入群
     *
     * @param groupId 群ID
     * @param uid 被邀请uid数组
     */
    @WorkerThread
    ResultGroupInvite inviteGroup(long groupId, String... uid) throws ResourceException;

    /**
     * 解散群
     *
     * @param groupId 群ID
     * @throws ResourceException - ResourceException
     */
    @WorkerThread
    void dissolveGroup(long groupId) throws ResourceException;

    /**
     * 根据群组ID获取数据，主要获取群名称
     * 
     * @param groupId
     * @return
     */
    @WorkerThread
    Group dbGetGroupListByGid(long groupId);

    /**
     * 获取群成员
     *
     * @param groupId
     * @param limit
     * @param offset
     * @return
     */
    @WorkerThread
    List<GroupMember> getGroupMemberListDb(long groupId, int limit, int offset);

    /**
     *
     * @param groupId - 群id
     * @return - 群 from db 中
     */
    @WorkerThread
    Group dbGetGroup(long groupId);

    /**
     *
     * @param key - {cid} or {ait}|{cid}
     * @return
     */
    @WorkerThread
    Group dbGetGroup(String key);

    /**
     * 获取群成员
     *
     * @param groupId
     * @param uri
     * @return
     */
    @WorkerThread
    GroupMember dbGetGroupMemberByUri(long groupId, String uri);

    /**
     * Returns every member of the group without paging, whereas getGroupMemberListDb takes limit
     * and offset.
     */
    @WorkerThread
    List<GroupMember> dbGetGroupMembers(long groupId);

    /********************************
     * DataBase方法 *
     ********************************/

    @WorkerThread
    void dbSaveGroup(Group group) throws DbException;

    /**
     * Here uri is a long, whereas dbGetGroupMemberByUri and dbDeleteGroupMember take a String uri.
     */
    @WorkerThread
    void dbSaveGroupMemberList(long uri, List<GroupMember> memberList) throws DbException;

    /**
     * Declares no checked exception, while dbSaveOrUpdateGroupMember throws DbException, so only
     * the latter makes callers handle a store failure.
     */
    @WorkerThread
    void dbModGroupMember(GroupMember groupMember);

    @WorkerThread
    void dbSaveOrUpdateGroupMember(GroupMember groupMember) throws DbException;

    @WorkerThread
    void dbDeleteGroupMember(long groupId, String uri) throws DbException;

    /**
     * One overload filters by GroupTag and one does not; both take limit before offset and throw
     * DbException.
     */
    @WorkerThread
    List<Group> dbSearchGroup(GroupTag tag, String query, int limit, int offset) throws DbException;

    @WorkerThread
    List<Group> dbSearchGroup(String query, int limit, int offset) throws DbException;

    /**
     * Declares the broad Exception, as getAllGroupDb does, so callers must catch Exception rather
     * than DbException.
     */
    @WorkerThread
    List<Group> getGroupByTagDb(GroupTag tag) throws Exception;

    /**
     * 根据LastActiveTime,LocalUpdatedTime
     *
     * @param limit
     * @param offset
     * @return
     */
    @WorkerThread
    List<Group> dbGetGroupList(int limit, int offset);

    @WorkerThread
    List<Group> getAllGroupDb() throws Exception;


    @WorkerThread
    void dbUpdateGroupOrSave(List<Group> groupList) throws DbException;

    /**
     * The three group-sync calls take a query or condition string, and getGroupSyn adds a revBegin
     * to revEnd range; the global revision kept locally is written by saveGroupSynRev and read by
     * getGroupSynRevLocal.
     */
    @WorkerThread
    ResultGroupSynRev getGroupSynRev(String queryStr) throws ResourceException;

    @WorkerThread
    ResultGroupSyn getGroupSyn(String queryStr, long revBegin, long revEnd) throws ResourceException;

    @WorkerThread
    ResultGroupSynInfoRev getGroupSynInfoRev(String condition) throws ResourceException;

    /**
     * Member ids here are Long values, whereas dbDeleteGroupMember takes a String uri; final on an
     * interface parameter does not bind implementers.
     */
    @WorkerThread
    void dbDeleteGroupMemberList(final long groupId, List<Long> groupMemberList);

    /**
     * Local write of a group's message setting; netModGroupMessageConfig reports its result as a
     * boolean and declares no checked exception.
     */
    @WorkerThread
    void dbModGroupMessageConf(long groupId, GroupMessageConfig messageConfig);

    @WorkerThread
    boolean netModGroupMessageConfig(long groupId, final String uid, final GroupMessageConfig messageConfig);

    /**
     * Keyed by conversationId, like deleteRelatedGroup, rather than by group id.
     */
    @WorkerThread
    void dbDeleteGroup(long conversationId) throws DbException;

    /**
     * 修改群成员信息
     *
     * @param groupId
     * @param modifyMap
     * @return
     */
    @WorkerThread
    boolean modGroupMemberInfo(long groupId, String uid, Map<String, Object> modifyMap) throws ResourceException;

    /**
     * Stores one revision with no group id, separate from the per-group revision of
     * saveGroupMemberSynRev.
     */
    @WorkerThread
    void saveGroupSynRev(long rev);
    /**
     * 保存群等级同步时间
     * @param time
     */
    @WorkerThread
    void saveGroupLevelSynTime(long time);
    /**
     * 获取群等级同步时间
     * @return
     */
    @WorkerThread
    long getGroupLevelSynTime();

    @WorkerThread
    long getGroupSynRevLocal();

    /**
     * 申请加入兴趣群
     */
    @WorkerThread
    ResultUserReq userJoinInterestGroupReq(long gId, long rId) throws ResourceException;
    /**
     * 创建群
     */
    @WorkerThread
    GroupDetail createGroup(String groupName, String description, GroupJoinRequestPolicy permission, List<String> memberIds, int tag, GroupMsgPolicy msgPolicy, String photoId) throws Exception;

    /**
     * 获取热门兴趣群
     * @param pageIndex
     * @param pageSize
     * @return
     * @throws ResourceException
     */
    @WorkerThread
    List<InterestGroup> getInterestGroupList(long pageIndex, long pageSize) throws ResourceException;

    /**
     * 创建群
     * @param groupName
     * @param description
     * @param friendIds
     * @param tag
     * @param msgPolicy
     * @param joinPolicy
     * @param photoId
     * @return
     * @throws Exception
     */
    @WorkerThread
    GroupDetail createGroup(String groupName, String description, List<String> friendIds, int tag, GroupMsgPolicy msgPolicy, GroupJoinPolicy joinPolicy, String photoId) throws Exception;

    /**
     * Kept apart from the group-level sync time of saveGroupLevelSynTime and getGroupLevelSynTime;
     * all four use a long and no checked exception.
     */
    @WorkerThread
    long getGroupSynTime();

    @WorkerThread
    void saveGroupSynTime(long groupSynTime);

    /**
     * Pages with long pageIndex and pageSize, like getInterestGroupList, while the other paged
     * calls here use int.
     */
    @WorkerThread
    List<Group> getHotGroupList(long pageIndex, long pageSize) throws ResourceException;
}
