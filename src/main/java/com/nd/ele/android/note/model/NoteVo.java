package com.nd.ele.android.note.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A note as a list shows it: the note, whether the user praised or excerpted it, how often it was
 * excerpted, and who wrote it (and whose note it was excerpted from).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NoteVo extends Note {

    /**
     * JSON names come from the field annotations, so the getiPraised/setiPraised accessor names do
     * not change them.
     */
    @JsonProperty("i_praised")
    private boolean iPraised;
    @JsonProperty("i_excerpted")
    private boolean iExcerpted;
    @JsonProperty("excerpted_count")
    private int excerptedCount;
    /**
     * A string, while Note's userId is a number.
     */
    @JsonProperty("excerpt_from_user_id")
    private String excerptFromUserId;
    /**
     * Null when the service leaves "user_info" out. Serializable like Note, so a NoteEvent's note
     * serializes with its user info.
     */
    @JsonProperty("user_info")
    private UcUserDisplayFacade userInfoVo;
    @JsonProperty("excerpt_from_user_info")
    private UcUserDisplayFacade excerptFromUserInfo;

    public boolean getiPraised() {
        return iPraised;
    }

    public void setiPraised(boolean iPraised) {
        this.iPraised = iPraised;
    }

    public boolean getiExcerpted() {
        return iExcerpted;
    }

    public void setiExcerpted(boolean iExcerpted) {
        this.iExcerpted = iExcerpted;
    }

    public int getExcerptedCount() {
        return excerptedCount;
    }

    public void setExcerptedCount(int excerptedCount) {
        this.excerptedCount = excerptedCount;
    }

    public String getExcerptFromUserId() {
        return excerptFromUserId;
    }

    public UcUserDisplayFacade getUserInfoVo() {
        return userInfoVo;
    }

    public void setUserInfoVo(UcUserDisplayFacade userInfoVo) {
        this.userInfoVo = userInfoVo;
    }

    public UcUserDisplayFacade getExcerptFromUserInfo() {
        return excerptFromUserInfo;
    }
}
