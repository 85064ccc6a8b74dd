package nd.sdp.android.im.sdk.group;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.github.stuxuhai.jpinyin.PinyinException;
import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;
import com.nd.smartcan.core.restful.ResourceException;

import java.io.Serializable;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import nd.sdp.android.im.sdk.group.enumConst.GroupMsgPolicy;

/**
 * One of the current user's groups. Two groups are the same group when their gids are equal.
 * Members and server requests go through MyGroups.
 */
public class Group implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * This is the group's identity: equals and hashCode use only gid, so change it only while the
     * group is in no hash set or map.
     */
    protected long gid;
    protected String groupNumber;
    /** Id of the group's conversation. */
    protected String convid;
    protected String groupName;
    /** Kind of group, a GroupTag value. */
    protected int tag;
    /** A GroupMsgPolicy value. */
    protected int msgPolicy;
    /** Id of the current user's role in the group. */
    protected int roleID;
    /** 0 when the group uses the default role system (owner, admins, members). */
    protected int defaultRoleSystem;
    /** Pinyin initials of the name. */
    protected String sequencer;
    /** Full pinyin of the name. */
    protected String fullSequencer;
    /** Every value of the group as the group service describes it. */
    protected Map<String, Object> groupDetail;

    public Group() {
    }

    public long getGid() {
        return gid;
    }

    /** The recommendation the group was offered to the user under; 0 for a group not recommended. */
    public long getRid() {
        return 0;
    }

    public void setGid(long gid) {
        this.gid = gid;
    }

    public String getGroupNumber() {
        return groupNumber;
    }

    public void setGroupNumber(String groupNumber) {
        this.groupNumber = groupNumber;
    }

    public String getConvid() {
        return convid;
    }

    public void setConvid(String convid) {
        this.convid = convid;
    }

    public String getGroupName() {
        return groupName;
    }

    /** A new name also gives new sort keys. */
    public void setGroupName(String groupName) {
        // Clearing the keys makes the getters rebuild them from the new name; keys set earlier
        // through the setters are dropped too.
        this.groupName = groupName;
        this.sequencer = null;
        this.fullSequencer = null;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public GroupMsgPolicy getMsgPolicy() {
        return GroupMsgPolicy.getType(msgPolicy);
    }

    public void setMsgPolicy(GroupMsgPolicy msgPolicy) {
        // Null stores Normal's value.
        this.msgPolicy = msgPolicy == null ? GroupMsgPolicy.Normal.getValue() : msgPolicy.getValue();
    }

    public int getRoleID() {
        return roleID;
    }

    public void setRoleID(int roleID) {
        this.roleID = roleID;
    }

    public int getDefaultRoleSystem() {
        return defaultRoleSystem;
    }

    public void setDefaultRoleSystem(int defaultRoleSystem) {
        this.defaultRoleSystem = defaultRoleSystem;
    }

    public Map<String, Object> getGroupDetail() {
        return groupDetail;
    }

    public void setGroupDetail(Map<String, Object> groupDetail) {
        this.groupDetail = groupDetail;
    }

    /** Pinyin initials of the name, lower case (e.g. "xzq" for 小组群); made from the name when not set. */
    public String getSequencer() {
        // Built once and kept. A null or empty name gives "", which is also kept until the name
        // changes.
        if (sequencer == null) {
            sequencer = toPinyin(groupName, true);
        }
        return sequencer;
    }

    public void setSequencer(String sequencer) {
        this.sequencer = sequencer;
    }

    /** Full pinyin of the name, lower case without spaces; made from the name when not set. */
    public String getFullSequencer() {
        if (fullSequencer == null) {
            fullSequencer = toPinyin(groupName, false);
        }
        return fullSequencer;
    }

    public void setFullSequencer(String fullSequencer) {
        this.fullSequencer = fullSequencer;
    }

    /** Every member of the group, read from the local store (which may ask the server). */
    @JsonIgnore
    public List<GroupMember> getMembersAllFromDb() throws ResourceException {
        // The @JsonIgnore above keeps JSON serialisation from reading members or calling the
        // server.
        return MyGroups.getInstance().getGroupMembers(gid);
    }

    /** The member with this uri, or null when the member list cannot be read or lacks it. */
    public GroupMember getGroupMemberByUid(String uid) {
        if (uid == null) {
            return null;
        }
        List<GroupMember> members;
        try {
            members = getMembersAllFromDb();
        } catch (ResourceException e) {
            return null;
        }
        for (GroupMember member : members) {
            if (uid.equals(member.getUri())) {
                return member;
            }
        }
        return null;
    }

    /** Invites these users into the group. */
    public void inviteMembers(String... uids) throws ResourceException {
        MyGroups.getInstance().inviteMembers(gid, uids);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The instanceof check makes a subclass instance equal to a plain Group with the same gid.
        return o instanceof Group && ((Group) o).gid == gid;
    }

    @Override
    public int hashCode() {
        // The usual long hash: the high 32 bits are folded into the low 32.
        return (int) (gid ^ (gid >>> 32));
    }

    @Override
    public String toString() {
        return "Group[gid=" + gid + ",convid=" + convid + ",name=" + groupName + ",tag=" + tag + "]";
    }

    public static String toPinyin(String name, boolean initialsOnly) {
        // A null or empty name gives "" without calling the library.
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        try {
            String pinyin = initialsOnly ? PinyinHelper.getShortPinyin(name)
                    : PinyinHelper.convertToPinyinString(name, "", PinyinFormat.WITHOUT_TONE);
            // Locale.US keeps lower-casing independent of the device language, e.g. the Turkish
            // dotted and dotless i.
            return pinyin.toLowerCase(Locale.US);
        } catch (PinyinException e) {
            // When conversion fails, the lower-cased name itself serves as the key, so a non-empty
            // name still gives a non-empty key.
            return name.toLowerCase(Locale.US);
        }
    }
}
