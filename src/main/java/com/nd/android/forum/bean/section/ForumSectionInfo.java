package com.nd.android.forum.bean.section;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/** A forum section as the section service gives it, with the current user's role in it. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ForumSectionInfo implements Serializable {
    /**
     * The only field equals and hashCode use; getFid returns it as well.
     */
    @JsonProperty("id")
    private String id;
    @JsonProperty("name")
    private String name;
    @JsonProperty("intro")
    private String intro;
    @JsonProperty("role")
    private int role;
    /**
     * A status missing from the answer reads 0, so the section then counts as open.
     */
    @JsonProperty("status")
    private int status;
    @JsonProperty("cer_mark")
    private String cerMark;
    @JsonProperty("scope_type")
    private String scopeType;
    @JsonProperty("scope_id")
    private String scopeId;
    @JsonProperty("image_id")
    private String imageId;
    /**
     * Counts missing from the answer read 0.
     */
    @JsonProperty("member_num")
    private int memberNum;
    @JsonProperty("post_num")
    private int postNum;
    @JsonProperty("tags")
    private List<String> tags;
    @JsonProperty("category")
    private ForumCategoryInfo categoryInfo;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIntro() {
        return intro;
    }

    public int getRole() {
        return role;
    }

    /** The certificate mark the section's posts are sent with. */
    public String getCerMark() {
        return cerMark;
    }

    /** The kind of scope the section belongs to (e.g. an organisation), and its id. */
    public String getScopeType() {
        return scopeType;
    }

    public String getScopeId() {
        return scopeId;
    }

    /** The section's id, as the owner of its header picture. */
    public String getFid() {
        return id;
    }

    /** The content-service id of the section's header picture (none: the default picture). */
    public String getImageId() {
        return imageId;
    }

    public int getMemberNum() {
        return memberNum;
    }

    public int getPostNum() {
        return postNum;
    }

    /** The section's tags, joined by commas ("" when it has none). */
    public String getTagList() {
        // E.g. ["a","b"] gives "a,b"; an empty list also gives "".
        return tags == null ? "" : TextUtils.join(",", tags);
    }

    /** The category the section is filed under, null when the service gave none. */
    public ForumCategoryInfo getCategoryInfo() {
        return categoryInfo;
    }

    /** 0: the section is open; another value: it waits for the service's review. */
    public int getStatus() {
        return status;
    }

    @Override
    public boolean equals(Object other) {
        // Sections are equal by id alone, so a refreshed copy matches the old one in lists and
        // sets.
        return other instanceof ForumSectionInfo && id != null && id.equals(((ForumSectionInfo) other).id);
    }

    @Override
    public int hashCode() {
        // Kept in line with equals: equal ids give equal hashes.
        return id == null ? 0 : id.hashCode();
    }
}
