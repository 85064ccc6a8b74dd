package com.nd.sdp.android.ndvotesdk.bean.vote;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;
import java.util.List;

/**
 * A vote of the list: its id, title, status and who published it, its explanation, options, range
 * and scope, and what the current user voted (its result).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VoteInfo {

    @JsonProperty("id")
    private String id;

    @JsonProperty("title")
    private String title;

    @JsonProperty("status")
    private int status;

    /**
     * The publisher's id; user is looked up by it.
     */
    @JsonProperty("uid")
    private long uid;

    /**
     * Not in the JSON. It stays null until setUser fills it from the users read for the list.
     */
    @JsonIgnore
    private VoteUser user;

    @JsonProperty("content")
    private String content;

    @JsonProperty("create_time")
    private Date createTime;

    /** The options of the vote, in the order shown. */
    @JsonProperty("items")
    private List<VoteItem> items;

    @JsonProperty("join_num")
    private int joinNum;

    /** True when the user may pick more than one option. */
    @JsonProperty("multi_select")
    private boolean mutilSelect;

    /** The current user's vote; null when they have not voted. */
    @JsonProperty("result")
    private VoteResult result;

    /** The roles the vote is limited to; empty or null for everyone in scope. */
    @JsonProperty("range_roles")
    private List<String> rangeRoles;

    /**
     * Together with scope_id, this says where the vote lives: type 1 is a group, and scope_id is
     * the group's id.
     */
    @JsonProperty("scope_type")
    private int scopeType;

    @JsonProperty("scope_id")
    private String scopeId;

    /** Who may vote: 256 everyone in scope, 257 chosen people and groups, 258 departments, 259 roles. */
    @JsonProperty("range_type")
    private int rangeType;

    /**
     * uids and group ids are the chosen people and groups of range type 257; node ids are the
     * departments of 258.
     */
    @JsonProperty("range_uids")
    private List<String> rangeUids;

    @JsonProperty("range_group_ids")
    private List<String> rangeGroupIds;

    @JsonProperty("range_node_ids")
    private List<String> rangeNodeIds;

    /** 1: those who may vote are told about it. */
    @JsonProperty("notify_type")
    private int notifyType;

    @JsonProperty("biz_type")
    private String bizType;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getStatus() {
        return status;
    }

    public long getUid() {
        return uid;
    }

    public VoteUser getUser() {
        return user;
    }

    public void setUser(VoteUser user) {
        this.user = user;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Date getCreateTime() {
        return createTime;
    }

    /**
     * Null when the answer carries no options.
     */
    public List<VoteItem> getItems() {
        return items;
    }

    public void setItems(List<VoteItem> items) {
        this.items = items;
    }

    public int getJoinNum() {
        return joinNum;
    }

    public boolean isMutilSelect() {
        return mutilSelect;
    }

    public VoteResult getResult() {
        return result;
    }

    public void setResult(VoteResult result) {
        this.result = result;
    }

    public List<String> getRangeRoles() {
        return rangeRoles;
    }

    public int getScopeType() {
        return scopeType;
    }

    public void setScopeType(int scopeType) {
        this.scopeType = scopeType;
    }

    public String getScopeId() {
        return scopeId;
    }

    public void setScopeId(String scopeId) {
        this.scopeId = scopeId;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public void setRangeRoles(List<String> rangeRoles) {
        this.rangeRoles = rangeRoles;
    }

    public int getRangeType() {
        return rangeType;
    }

    /** Who may vote, and the people, groups and departments chosen for a limited range. */
    public void setRange(int rangeType, List<String> uids, List<String> groupIds, List<String> nodeIds) {
        // All four are replaced together, so no list from an earlier range stays unless it is
        // passed again.
        this.rangeType = rangeType;
        this.rangeUids = uids;
        this.rangeGroupIds = groupIds;
        this.rangeNodeIds = nodeIds;
    }

    public List<String> getRangeUids() {
        return rangeUids;
    }

    public List<String> getRangeGroupIds() {
        return rangeGroupIds;
    }

    public List<String> getRangeNodeIds() {
        return rangeNodeIds;
    }

    public int getNotifyType() {
        return notifyType;
    }

    public void setNotifyType(int notifyType) {
        this.notifyType = notifyType;
    }

    /** The user has voted when the vote carries their result. */
    @JsonIgnore
    public boolean isVoted() {
        return result != null;
    }

    /** Status 5 is an ended vote (3 is ongoing), as the list's status filter names them. */
    @JsonIgnore
    public boolean isVoteEnd() {
        // Any status but 5 counts as not ended, including ones this class does not name.
        return status == STATUS_END;
    }

    public static final int STATUS_END = 5;
}
