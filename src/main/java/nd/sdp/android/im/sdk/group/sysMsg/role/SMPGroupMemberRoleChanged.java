/*
 * Handles the GRP_MB_ROLE_CHANGED system message. needStore keeps the message only when the
 * current user is listed in "members". procSelfBusiness reads gid, role_id and the member uids,
 * fires the H5 role event, then updates each known local member's role and, for the current user,
 * the stored group's role, telling group observers through onAddGroup. After clearing
 * SessionProvider it fetches the group's roles asynchronously and, on the main thread, tells
 * member observers about the changed role.
 */
package nd.sdp.android.im.sdk.group.sysMsg.role;

import android.content.Context;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.message.body.impl.systemMessageBody.BaseSysMsgProcessor;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.List;

import nd.sdp.android.im.contact.group.GroupFactory;
import nd.sdp.android.im.contact.group.GroupOperator;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.fileTransmit.SessionProvider;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.IGroupChangedObserver;
import nd.sdp.android.im.sdk.group.IGroupMemberChangedObserver;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.group.roles.GroupRoleManager;
import nd.sdp.android.im.sdk.group.roles.RoleEventHelper;
import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;
import nd.sdp.android.im.sdk.group.sysMsg.SysMsgJsonHelper;

import org.json.JSONArray;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 更改群成员角色
 */
public class SMPGroupMemberRoleChanged extends BaseSysMsgProcessor {
    /**
     * Command name of the system message this processor handles.
     */
    public static final String Command = "GRP_MB_ROLE_CHANGED";
    /**
     * Set in procSelfBusiness; the subscriber below reads the method parameters, not these fields.
     */
    private long gid;
    private int roleId;

    @Override
    public boolean needStore() {
        // optJSONArray returns null when "members" is missing, and the message is then not stored.
        JSONArray members = mMessageObject.optJSONArray("members");
        boolean containsMe = false;
        for (int i = 0; members != null && i < members.length(); i++) {
            // This compare is exact and case-sensitive, while the loop in
            // onGroupMemberRoleChangedNew matches the current user ignoring case.
            if (members.optString(i).equals(IMSDKGlobalVariable.getCurrentUri())) {
                containsMe = true;
                break;
            }
        }
        return containsMe;
    }

    @Override
    public void procSelfBusiness() {
        // optLong and optInt give 0 for missing keys, which the check below rejects.
        gid = mMessageObject.optLong("gid");
        roleId = mMessageObject.optInt("role_id");
        List<String> uids = SysMsgJsonHelper.getUidsFromJson(mMessageObject);
        // A negative gid passes here and fires the H5 event, but the next method's gid <= 0 guard
        // then stops the update.
        if (gid != 0 && uids != null && uids.size() > 0 && roleId > 0) {
            //触发H5的监听事件
            RoleEventHelper.triggerGroupRoleH5Event(mMessageObject);

            onGroupMemberRoleChangedNew(IMSDKGlobalVariable.getContext(), gid, uids, roleId);
        }
    }

    /**
     * 通过增量的方式更新群成员变动
     *
     * @param context
     *             上下文
     * @param gid
     *             群id
     * @param roleId 角色id
     * @param uids 成员列表
     */
    public void onGroupMemberRoleChangedNew(final Context context, final long gid, final List<String> uids, final int roleId) {
        if (gid <= 0 || context == null || roleId <= 0 || uids == null || uids.size() <= 0) {
            return;
        }

        try {
            GroupOperator opGroup = GroupFactory.getGroupOperator(context, IMSDKGlobalVariable.getCurrentUri());

            for (String uid : uids) {
                // If any call in this try block throws, the error is printed and the method
                // returns before the role fetch, so member observers get no callback.
                GroupMember mem = _IMManager.instance.getMyGroups().getLocalGroupByGid(gid).getGroupMemberByUid(uid);
                if (null != mem) {
                    mem.setRoleId(roleId);
                    // Only members already in the local group are updated; unknown uids are
                    // skipped.
                    opGroup.dbSaveOrUpdateGroupMember(mem);
                }
                if (uid.equalsIgnoreCase(IMSDKGlobalVariable.getCurrentUri())) {
                    Group group = opGroup.dbGetGroup(gid);
                    if (group != null) {
                        group.setRoleID(roleId);
                        opGroup.dbSaveGroup(group);
                        //通知群组监听者群状态变更
                        for (IGroupChangedObserver observer : MyGroups.getInstance().groupChangedListeners) {
                            // Each group observer gets onAddGroup with the group carrying its new
                            // role id.
                            observer.onAddGroup(group);
                        }
                    }
                }
            }
            // Cleared once, after every uid has been handled.
            SessionProvider.instance.clear();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // gid is passed as a string, and results are delivered on the Android main thread.
        GroupRoleManager.INSTANCE.getGroupRolesObservable(context, "" + gid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<RoleInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        Logger.e(getClass().toString(), "msg:"+e.getMessage()+"cause:"+e.getCause());
                    }

                    @Override
                    public void onNext(List<RoleInfo> roleInfos) {
                        if (roleInfos == null || roleInfos.isEmpty()) {
                            return;
                        }

                        for (RoleInfo roleInfo : roleInfos) {
                            // Compared with the roleId parameter; each matching role notifies
                            // every member observer with the full uid list, and no match means no
                            // notification.
                            if (roleInfo.getId() == roleId) {
                                //通知群成员监听者成员角色变更
                                for (IGroupMemberChangedObserver observer : MyGroups.getInstance().groupMemberChangedListeners) {
                                    observer.onGroupMemberRoleChange(gid, uids, roleInfo);
                                }
                            }
                        }
                    }
                });
    }
}
