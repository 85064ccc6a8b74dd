/*
 * Builds a group model from an interest-group detail by copying ids, name, introduction and member
 * count into the inherited Group fields and its own. The group number and the conversation id
 * become strings through String.valueOf, and JSON deserialization ignores unknown properties.
 */
package nd.sdp.android.im.sdk.group;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import nd.sdp.android.im.contact.group.model.InterestGroupDetail;

/**
 * 兴趣群组
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InterestGroup extends Group {
    String introduction;
    long rid;
    int memberCount;

    public String getIntroduction() {
        return introduction;
    }

    public int getMember_num() {
        return memberCount;
    }

    public long getRid() {
        return rid;
    }

    public InterestGroup(InterestGroupDetail detail) {
        super();
        rid = detail.getRid();
        gid = detail.getGroupId();
        groupNumber = String.valueOf(detail.getGroupNumber());
        convid = String.valueOf(detail.getConvid());
        groupName = detail.getGroupName();
        introduction = detail.getIntroduction();
        memberCount = detail.getMemberCount();
    }

}
