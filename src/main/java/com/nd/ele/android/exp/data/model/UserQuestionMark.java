/*
 * The marking record for one user's answer to one question, read from JSON. It holds the overall
 * score, status, remark, ids and timestamps, a list of per-response Sub marks and a list of
 * CommentVo annotations. Of the three classes here, only CommentVo implements Serializable.
 * Sub.setStatus is the only setter; the outer status can be set only through the one-argument
 * constructor.
 */
package com.nd.ele.android.exp.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserQuestionMark {

    public UserQuestionMark() {
    }

    /**
     * Builds a record with only a status, leaving every other field null or 0; Jackson uses the
     * no-argument constructor instead.
     */
    public UserQuestionMark(int status) {
        this.status = status;
    }

    @JsonProperty("status")
    private int status;

    @JsonProperty("user_paper_mark_id")
    private String userPaperMarkId;

    /**
     * Timestamps stay as raw strings, so no date parsing happens here.
     */
    @JsonProperty("create_time")
    private String createTime;

    @JsonProperty("subs")
    private List<Sub> subs;

    @JsonProperty("session_id")
    private String sessionId;

    @JsonProperty("remark")
    private String remark;

    @JsonProperty("paper_id")
    private String paperId;

    @JsonProperty("question_id")
    private String questionId;

    /**
     * A float that reads 0 when absent, which cannot be told apart from a real score of zero.
     */
    @JsonProperty("score")
    private float score;

    @JsonProperty("update_time")
    private String updateTime;

    /**
     * User ids are longs, while the record and paper ids are strings.
     */
    @JsonProperty("update_user")
    private long updateUser;

    @JsonProperty("user_id")
    private long userId;

    @JsonProperty("id")
    private String id;

    @JsonProperty("create_user")
    private long createUser;

    @JsonProperty("addition")
    private String addition;

    /**
     * 批卷批注
     */
    @JsonProperty("comments")
    private ArrayList<CommentVo> comments;

    public String getUserPaperMarkId() {
        return userPaperMarkId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public List<Sub> getSubs() {
        return subs;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getRemark() {
        return remark;
    }

    public String getPaperId() {
        return paperId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public float getScore() {
        return score;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public long getUpdateUser() {
        return updateUser;
    }

    public long getUserId() {
        return userId;
    }

    public String getId() {
        return id;
    }

    public long getCreateUser() {
        return createUser;
    }

    public int getStatus() {
        return status;
    }

    public String getAddition() {
        return addition;
    }

    public ArrayList<CommentVo> getComments() {
        return comments;
    }

    /**
     * A mark for a single response, identified by responseId, with its own score, remark and
     * status.
     */
    public static class Sub {

        @JsonProperty("score")
        private float score;

        @JsonProperty("remark")
        private String remark;

        @JsonProperty("response_id")
        private String responseId;

        @JsonProperty("addition")
        private String addition;

        @JsonProperty("status")
        private int status;

        public float getScore() {
            return score;
        }

        public int getStatus() {
            return status;
        }

        /**
         * Lets the status of a sub mark change after parsing; the outer record has no such setter.
         */
        public void setStatus(int status) {
            this.status = status;
        }

        public String getAddition() {
            return addition;
        }

        public String getRemark() {
            return remark;
        }

        public String getResponseId() {
            return responseId;
        }
    }

    /**
     * 批注
     */
    public static class CommentVo implements Serializable {

        /**
         * type holds one of these strings and is compared with equals; content, url and extraInfo
         * are plain strings, and nothing here ties them to the type.
         */
        public static final String AUDIO = "audio";
        public static final String TEXT = "text";

        @JsonProperty("content")
        private String content;

        /**
         * Kept as an unparsed string, so any structure inside it is left for the caller to read.
         */
        @JsonProperty("extra_info")
        private String extraInfo;

        @JsonProperty("type")
        private String type;

        @JsonProperty("url")
        private String url;

        public String getExtraInfo() {
            return extraInfo;
        }

        public String getType() {
            return type;
        }

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }
    }
}
