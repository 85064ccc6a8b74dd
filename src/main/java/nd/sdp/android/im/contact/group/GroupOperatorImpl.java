/*
 * Keeps one user's groups and members in the contact database and the time of that user's last
 * group level sync in a preferences file named after the user's uri. Groups are stored as JSON in
 * GroupRecord rows keyed by gid, and members as GroupMember rows found by gid and uri. Reads log
 * failures and return null, while writes pass database errors on. getInterestGroupList is the one
 * member that calls a service: it pages through the group recommendation service and wraps each
 * result.
 */
package nd.sdp.android.im.contact.group;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.nd.android.coresdk.common.orm.frame.DbUtils;
import com.nd.android.coresdk.common.orm.frame.exception.DbException;
import com.nd.android.coresdk.common.orm.frame.sqlite.WhereBuilder;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.restful.Status;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.contact.group.db.GroupRecord;
import nd.sdp.android.im.contact.group.model.AidGroupDB;
import nd.sdp.android.im.contact.group.model.GroupDetail;
import nd.sdp.android.im.contact.group.model.GroupNotice;
import nd.sdp.android.im.contact.group.model.GroupRequest;
import nd.sdp.android.im.contact.group.model.GroupUserConf;
import nd.sdp.android.im.contact.group.model.InterestGroupDetail;
import nd.sdp.android.im.contact.group.model.PatchGroupApproveCont;
import nd.sdp.android.im.contact.group.model.PostGroupNotice;
import nd.sdp.android.im.contact.group.model.RelatedGroup;
import nd.sdp.android.im.contact.group.model.RelatedGroupDB;
import nd.sdp.android.im.contact.group.model.ResultGetGroupMemberList;
import nd.sdp.android.im.contact.group.model.ResultGetGroupNoticeList;
import nd.sdp.android.im.contact.group.model.ResultGetInterestGroupList;
import nd.sdp.android.im.contact.group.model.ResultGroupInvite;
import nd.sdp.android.im.contact.group.model.ResultGroupMemberSyn;
import nd.sdp.android.im.contact.group.model.ResultGroupSyn;
import nd.sdp.android.im.contact.group.model.ResultGroupSynInfoRev;
import nd.sdp.android.im.contact.group.model.ResultGroupSynRev;
import nd.sdp.android.im.contact.group.model.ResultSearchGroupList;
import nd.sdp.android.im.contact.group.model.ResultUserReq;
import nd.sdp.android.im.contact.group.model.UserConfirmGroupInviteesCont;
import nd.sdp.android.im.contact.tool.ContactDbUtil;
import nd.sdp.android.im.sdk.EnvironmentConfig;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.InterestGroup;
import nd.sdp.android.im.sdk.group.enumConst.GroupJoinRequestPolicy;
import nd.sdp.android.im.sdk.group.enumConst.GroupMessageConfig;
import nd.sdp.android.im.sdk.group.enumConst.GroupMsgPolicy;
import nd.sdp.android.im.sdk.group.enumConst.GroupTag;
import nd.sdp.android.im.sdk.group.verifyStrategy.GroupJoinPolicy;
import rx.Observable;

/**
 * The group operator of one user, made by the creator the IM core component installs in
 * {@link GroupFactory}: the groups and members kept in the user's contact database (the same rows
 * {@link GroupDataSource} keeps) and the time of the last group level sync. Only the members the
 * program calls are done; the others throw {@link UnsupportedOperationException}.
 */
public class GroupOperatorImpl implements GroupOperator {

    private static final String TAG = "GroupOperatorImpl";
    /**
     * Preference key under which the last group level sync time is stored.
     */
    private static final String KEY_GROUP_LEVEL_SYN_TIME = "group_level_syn_time";

    private final Context mContext;
    private final SharedPreferences mPreferences;

    public GroupOperatorImpl(Context context, String uri) {
        mContext = context.getApplicationContext();
        // Each uri gets its own preferences file, "im_group_" followed by the uri, so one user's
        // sync time is never read for another; the application context keeps an activity from
        // being held.
        mPreferences = mContext.getSharedPreferences("im_group_" + uri, Context.MODE_PRIVATE);
    }

    /** The stored group with this gid; null when none is stored or it cannot be read. */
    @Override
    public Group dbGetGroup(long groupId) {
        try {
            // findById looks the record up by its id column, the gid; any failure, including
            // unreadable JSON, is logged and reported as null, so null does not tell a missing
            // group from an unreadable one.
            GroupRecord record = db().findById(GroupRecord.class, groupId);
            return record == null ? null : ClientResourceUtils.stringToObj(record.getJson(), Group.class);
        } catch (Exception e) {
            Log.w(TAG, "reading group " + groupId + " failed", e);
            return null;
        }
    }

    @Override
    public void dbSaveGroup(Group group) throws DbException {
        try {
            db().saveOrUpdate(new GroupRecord(group.getGid(), ClientResourceUtils.turnObjectToJsonParams(group)));
        } catch (ResourceException e) {
            // A failure to turn the group into JSON arrives as ResourceException and is rethrown
            // wrapped in DbException, so callers handle only database errors.
            throw new DbException(e);
        }
    }

    /** Members are kept by group id and uri: the stored row of the member is replaced. */
    @Override
    public void dbSaveOrUpdateGroupMember(GroupMember groupMember) throws DbException {
        DbUtils db = db();
        // The delete before the save keeps one row for each gid and uri pair whatever the row's
        // id; for example, saving member u of group 5 twice leaves one row for it.
        db.delete(GroupMember.class, WhereBuilder.b("gid", "=", groupMember.getGid()).and("uri", "=", groupMember.getUri()));
        db.saveOrUpdate(groupMember);
    }

    @Override
    public void saveGroupLevelSynTime(long time) {
        // apply updates the in-memory copy at once and writes the file in the background, so
        // getGroupLevelSynTime sees the new value straight away.
        mPreferences.edit().putLong(KEY_GROUP_LEVEL_SYN_TIME, time).apply();
    }

    @Override
    public long getGroupLevelSynTime() {
        // 0 means no group level sync has been recorded for this user.
        return mPreferences.getLong(KEY_GROUP_LEVEL_SYN_TIME, 0L);
    }

    private DbUtils db() {
        // A database helper is requested from ContactDbUtil on each access, the same way
        // GroupDataSource gets it.
        return ContactDbUtil.createDbUtil(mContext);
    }

    @Override
    public void putGroupUserConf(String uid,GroupUserConf userConf) throws ResourceException {
        throw new UnsupportedOperationException("putGroupUserConf");
    }

    @Override
    public GroupUserConf getGroupUserConf(String uid) {
        throw new UnsupportedOperationException("getGroupUserConf");
    }

    @Override
    public Map<String,Object> getGroupDetail(long groupId) throws ResourceException {
        throw new UnsupportedOperationException("getGroupDetail");
    }

    @Override
    public Observable<Map<String, Object>> getGroupDetailObservable(long groupId) {
        throw new UnsupportedOperationException("getGroupDetailObservable");
    }

    @Override
    public Group searchGroup(long id) throws ResourceException {
        throw new UnsupportedOperationException("searchGroup");
    }

    @Override
    public List<Group> searchGroupByKeyword(String query, int page, int pageSize) throws ResourceException {
        throw new UnsupportedOperationException("searchGroupByKeyword");
    }

    @Override
    public ResultSearchGroupList userSearchGroup(int type, String query, int page, int pageSize) {
        throw new UnsupportedOperationException("userSearchGroup");
    }

    @Override
    public List<RelatedGroup> dbGetAidRelatedGroups(int pageIndex, int pageSize) throws DbException {
        throw new UnsupportedOperationException("dbGetAidRelatedGroups");
    }

    @Override
    public List<RelatedGroup> dbGetRelatedGroups(int offset, int limit) throws DbException {
        throw new UnsupportedOperationException("dbGetRelatedGroups");
    }

    @Override
    public List<RelatedGroupDB> getRelatedGroups(int offset, int limit) throws ResourceException {
        throw new UnsupportedOperationException("getRelatedGroups");
    }

    @Override
    public void deleteRelatedGroup(long conversationId) throws ResourceException {
        throw new UnsupportedOperationException("deleteRelatedGroup");
    }

    @Override
    public List<Group> netGetGroupList(int page, int pageSize) throws ResourceException {
        throw new UnsupportedOperationException("netGetGroupList");
    }

    @Override
    public RelatedGroup dbGetAidRelatedGroup(long id) throws DbException {
        throw new UnsupportedOperationException("dbGetAidRelatedGroup");
    }

    @Override
    public RelatedGroup dbGetRelatedGroup(long id) throws DbException {
        throw new UnsupportedOperationException("dbGetRelatedGroup");
    }

    @Override
    public void dbDeleteRelatedGroup(long id) throws DbException {
        throw new UnsupportedOperationException("dbDeleteRelatedGroup");
    }

    @Override
    public void dbDeleteAndInsertRelatedGroup(List<RelatedGroupDB> relatedGroupDBList, boolean clear) throws DbException {
        throw new UnsupportedOperationException("dbDeleteAndInsertRelatedGroup");
    }

    @Override
    public void dbInsertRelatedGroup(RelatedGroupDB relatedGroupDB) throws DbException {
        throw new UnsupportedOperationException("dbInsertRelatedGroup");
    }

    @Override
    public void dbInsertAidRelatedGroup(AidGroupDB aidGroupDB) throws DbException {
        throw new UnsupportedOperationException("dbInsertAidRelatedGroup");
    }

    @Override
    public Group getGroupFromNet(long groupId) {
        throw new UnsupportedOperationException("getGroupFromNet");
    }

    @Override
    public GroupNotice deleteGroupNotice(long groupId, long noticeId, PostGroupNotice groupNotice) throws ResourceException {
        throw new UnsupportedOperationException("deleteGroupNotice");
    }

    @Override
    public void modifyGroupNotice(long groupId, long noticeId, PostGroupNotice groupNotice) throws ResourceException {
        throw new UnsupportedOperationException("modifyGroupNotice");
    }

    @Override
    public GroupNotice postGroupNotice(long groupId, PostGroupNotice groupNotice) throws ResourceException {
        throw new UnsupportedOperationException("postGroupNotice");
    }

    @Override
    public ResultGetGroupNoticeList getGroupNoticeList(long groupId, int startRev, int count) {
        throw new UnsupportedOperationException("getGroupNoticeList");
    }

    @Override
    public Group getListenGroupByConversationID(String conversationID) throws Exception {
        throw new UnsupportedOperationException("getListenGroupByConversationID");
    }

    @Override
    public Observable<Group> getGroupObservableFromNet(long groupId) {
        throw new UnsupportedOperationException("getGroupObservableFromNet");
    }

    @Override
    public boolean removeGroupMember(long groupId, String uid) throws ResourceException {
        throw new UnsupportedOperationException("removeGroupMember");
    }

    @Override
    public ResultGetGroupMemberList getGroupMemberList(long groupId, int page, int pageSize) throws ResourceException {
        throw new UnsupportedOperationException("getGroupMemberList");
    }

    @Override
    public ResultGroupMemberSyn getGroupMemberSyn(long groupId, long revBegin, long revEnd) throws ResourceException {
        throw new UnsupportedOperationException("getGroupMemberSyn");
    }

    @Override
    public long getGroupMemberSynRevLocal(long groupId) {
        throw new UnsupportedOperationException("getGroupMemberSynRevLocal");
    }

    @Override
    public void saveGroupMemberSynRev(long groupId, long rev) {
        throw new UnsupportedOperationException("saveGroupMemberSynRev");
    }

    @Override
    public Map<String, Object> modifyGroupDetail(long groupId, Map<String, Object> groupInfo) throws ResourceException {
        throw new UnsupportedOperationException("modifyGroupDetail");
    }

    @Override
    public void dbModGroupName(Group group) {
        throw new UnsupportedOperationException("dbModGroupName");
    }

    @Override
    public boolean addGroupAdmin(long groupId, String... uid) throws ResourceException {
        throw new UnsupportedOperationException("addGroupAdmin");
    }

    @Override
    public boolean cancelGroupAdmin(long groupId, String uid) throws ResourceException {
        throw new UnsupportedOperationException("cancelGroupAdmin");
    }

    @Override
    public boolean transferGroup(long groupId, String uid) throws ResourceException {
        throw new UnsupportedOperationException("transferGroup");
    }

    @Override
    public List<GroupRequest> getGroupJoinRequestListByPage(long conversationId,int pageIndex, int pageSize) {
        throw new UnsupportedOperationException("getGroupJoinRequestListByPage");
    }

    @Override
    public void approveGroup(String userId,long groupId,PatchGroupApproveCont oper) throws ResourceException {
        throw new UnsupportedOperationException("approveGroup");
    }

    @Override
    public void userQuitGroup(long groupId, String uid) throws ResourceException {
        throw new UnsupportedOperationException("userQuitGroup");
    }

    @Override
    public ResultUserReq userJoinGroupReq(long groupId, String inviteMsg) throws ResourceException {
        throw new UnsupportedOperationException("userJoinGroupReq");
    }

    @Override
    public void userConfirmGroupInvitees(long groupId,UserConfirmGroupInviteesCont cont) throws ResourceException {
        throw new UnsupportedOperationException("userConfirmGroupInvitees");
    }

    @Override
    public Map<String,Object> getGroupMemberDetail(long groupId, String uid) {
        throw new UnsupportedOperationException("getGroupMemberDetail");
    }

    @Override
    public ResultGroupInvite inviteGroup(long groupId, String... uid) throws ResourceException {
        throw new UnsupportedOperationException("inviteGroup");
    }

    @Override
    public void dissolveGroup(long groupId) throws ResourceException {
        throw new UnsupportedOperationException("dissolveGroup");
    }

    /**
     * A stored group is read by gid through dbGetGroup(long).
     */
    @Override
    public Group dbGetGroupListByGid(long groupId) {
        throw new UnsupportedOperationException("dbGetGroupListByGid");
    }

    @Override
    public List<GroupMember> getGroupMemberListDb(long groupId, int limit, int offset) {
        throw new UnsupportedOperationException("getGroupMemberListDb");
    }

    /**
     * This overload by key is separate from dbGetGroup(long), which reads the stored GroupRecord.
     */
    @Override
    public Group dbGetGroup(String key) {
        throw new UnsupportedOperationException("dbGetGroup");
    }

    @Override
    public GroupMember dbGetGroupMemberByUri(long groupId, String uri) {
        throw new UnsupportedOperationException("dbGetGroupMemberByUri");
    }

    @Override
    public List<GroupMember> dbGetGroupMembers(long groupId) {
        // The stored members of a group are the GroupMember rows that
        // GroupDataSource.loadGroupMembers reads by gid.
        throw new UnsupportedOperationException("dbGetGroupMembers");
    }

    @Override
    public void dbSaveGroupMemberList(long uri, List<GroupMember> memberList) throws DbException {
        // A member can be stored one at a time through dbSaveOrUpdateGroupMember, which replaces
        // the row for its gid and uri.
        throw new UnsupportedOperationException("dbSaveGroupMemberList");
    }

    @Override
    public void dbModGroupMember(GroupMember groupMember) {
        throw new UnsupportedOperationException("dbModGroupMember");
    }

    @Override
    public void dbDeleteGroupMember(long groupId, String uri) throws DbException {
        throw new UnsupportedOperationException("dbDeleteGroupMember");
    }

    @Override
    public List<Group> dbSearchGroup(GroupTag tag, String query, int limit, int offset) throws DbException {
        throw new UnsupportedOperationException("dbSearchGroup");
    }

    @Override
    public List<Group> dbSearchGroup(String query, int limit, int offset) throws DbException {
        throw new UnsupportedOperationException("dbSearchGroup");
    }

    @Override
    public List<Group> getGroupByTagDb(GroupTag tag) throws Exception {
        throw new UnsupportedOperationException("getGroupByTagDb");
    }

    @Override
    public List<Group> dbGetGroupList(int limit, int offset) {
        throw new UnsupportedOperationException("dbGetGroupList");
    }

    @Override
    public List<Group> getAllGroupDb() throws Exception {
        throw new UnsupportedOperationException("getAllGroupDb");
    }

    @Override
    public void dbUpdateGroupOrSave(List<Group> groupList) throws DbException {
        throw new UnsupportedOperationException("dbUpdateGroupOrSave");
    }

    @Override
    public ResultGroupSynRev getGroupSynRev(String queryStr) throws ResourceException {
        throw new UnsupportedOperationException("getGroupSynRev");
    }

    @Override
    public ResultGroupSyn getGroupSyn(String queryStr, long revBegin, long revEnd) throws ResourceException {
        throw new UnsupportedOperationException("getGroupSyn");
    }

    @Override
    public ResultGroupSynInfoRev getGroupSynInfoRev(String condition) throws ResourceException {
        throw new UnsupportedOperationException("getGroupSynInfoRev");
    }

    @Override
    public void dbDeleteGroupMemberList(final long groupId, List<Long> groupMemberList) {
        throw new UnsupportedOperationException("dbDeleteGroupMemberList");
    }

    @Override
    public void dbModGroupMessageConf(long groupId, GroupMessageConfig messageConfig) {
        throw new UnsupportedOperationException("dbModGroupMessageConf");
    }

    @Override
    public boolean netModGroupMessageConfig(long groupId, final String uid, final GroupMessageConfig messageConfig) {
        throw new UnsupportedOperationException("netModGroupMessageConfig");
    }

    @Override
    public void dbDeleteGroup(long conversationId) throws DbException {
        throw new UnsupportedOperationException("dbDeleteGroup");
    }

    @Override
    public boolean modGroupMemberInfo(long groupId, String uid, Map<String, Object> modifyMap) throws ResourceException {
        throw new UnsupportedOperationException("modGroupMemberInfo");
    }

    @Override
    public void saveGroupSynRev(long rev) {
        // Only the group level sync time is kept in this user's preferences.
        throw new UnsupportedOperationException("saveGroupSynRev");
    }

    @Override
    public long getGroupSynRevLocal() {
        throw new UnsupportedOperationException("getGroupSynRevLocal");
    }

    @Override
    public ResultUserReq userJoinInterestGroupReq(long gId, long rId) throws ResourceException {
        throw new UnsupportedOperationException("userJoinInterestGroupReq");
    }

    @Override
    public GroupDetail createGroup(String groupName, String description, GroupJoinRequestPolicy permission, List<String> memberIds, int tag, GroupMsgPolicy msgPolicy, String photoId) throws Exception {
        throw new UnsupportedOperationException("createGroup");
    }

    @Override
    public List<InterestGroup> getInterestGroupList(long pageIndex, long pageSize) throws ResourceException {
        String base = EnvironmentConfig.getGroupRecommendUrl();
        // An empty address fails the call with a ResourceException before any request is made, as
        // GroupDataSource.url does for the group service.
        if (base.isEmpty()) {
            throw new ResourceException(Status.CONNECTOR_ERROR_UNKNOWN, "group recommendation service address not set");
        }
        // pageIndex counts pages from 0 and the offset is pageIndex times pageSize, so page 2 with
        // size 20 asks for offset 40 and limit 20; both are long, so the product does not overflow
        // int.
        ClientResource resource = new ClientResource(base + "/groups?$offset=" + pageIndex * pageSize + "&$limit=" + pageSize);
        ResultGetInterestGroupList result = ClientResourceUtils.stringToObj(resource.get(), ResultGetInterestGroupList.class);
        List<InterestGroup> groups = new ArrayList<>();
        // A null result or a missing list gives an empty list, never null.
        if (result != null && result.getList() != null) {
            for (InterestGroupDetail detail : result.getList()) {
                // Each detail becomes an InterestGroup, in the order the service listed them.
                groups.add(new InterestGroup(detail));
            }
        }
        return groups;
    }

    @Override
    public GroupDetail createGroup(String groupName, String description, List<String> friendIds, int tag, GroupMsgPolicy msgPolicy, GroupJoinPolicy joinPolicy, String photoId) throws Exception {
        throw new UnsupportedOperationException("createGroup");
    }

    @Override
    public long getGroupSynTime() {
        // The time kept in preferences is the group level sync time, read by getGroupLevelSynTime.
        throw new UnsupportedOperationException("getGroupSynTime");
    }

    @Override
    public void saveGroupSynTime(long groupSynTime) {
        throw new UnsupportedOperationException("saveGroupSynTime");
    }

    @Override
    public List<Group> getHotGroupList(long pageIndex, long pageSize) throws ResourceException {
        // Of all the members here, only getInterestGroupList reads from the recommendation
        // service.
        throw new UnsupportedOperationException("getHotGroupList");
    }
}
