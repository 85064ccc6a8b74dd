/*
 * Carries the arguments for jumping into an exercise page: session, course, tag filter and
 * question-and-answer options. Instances come only from the nested Builder because the constructor
 * is private. Builder collects values through chained setters, and build() copies them into a
 * fresh instance. After that, the instance's own setters can change most fields, but tagName can
 * only be given through the Builder.
 */
package com.nd.ele.exercise.model;

import com.nd.sdp.imapp.fix.Hack;

public class JumpExerciseParam {

    /**
     * Stays 0 when the Builder's setJumpType is never called, since int fields default to zero.
     */
    private int jumpType;
    private String sessionId;
    private String courseId;
    private String tagType;
    private String tagValue;
    private String  tagName;
    private String isShowQa;
    /**
     * 目前只支持json字符串
     */
    private String qaParams;

    /**
     * Private, so code outside this class obtains instances only from Builder.build().
     */
    private JumpExerciseParam() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getTagType() {
        return tagType;
    }

    public void setTagType(String tagType) {
        this.tagType = tagType;
    }

    public String getTagValue() {
        return tagValue;
    }

    public void setTagValue(String tagValue) {
        this.tagValue = tagValue;
    }

    /**
     * The outer class has no setter for this field, so its value is whatever the Builder held at
     * build time, or null.
     */
    public String getTagName() {
        return tagName;
    }

    public String getIsShowQa() {
        return isShowQa;
    }

    public void setIsShowQa(String isShowQa) {
        this.isShowQa = isShowQa;
    }

    public String getQaParams() {
        return qaParams;
    }

    public void setQaParams(String qaParams) {
        this.qaParams = qaParams;
    }

    /**
     * Each setter stores its value and returns the same Builder so calls can be chained; unset
     * String fields stay null and jumpType stays 0.
     */
    public static class Builder {
        private int jumpType;
        private String sessionId;
        private String courseId;
        private String tagType;
        private String tagValue;
        private String  tagName;
        private String isShowQa;
        private String qaParams;


        public Builder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public Builder setJumpType(int jumpType) {
            this.jumpType = jumpType;
            return this;
        }

        public Builder setSessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        public Builder setCourseId(String courseId) {
            this.courseId = courseId;
            return this;
        }

        public Builder setTagType(String tagType) {
            this.tagType = tagType;
            return this;
        }

        public Builder setTagValue(String tagValue) {
            this.tagValue = tagValue;
            return this;
        }

        public Builder setTagName(String tagName) {
            this.tagName = tagName;
            return this;
        }

        public Builder setIsShowQa(String isShowQa) {
            this.isShowQa = isShowQa;
            return this;
        }

        public Builder setQaParams(String qaParams) {
            this.qaParams = qaParams;
            return this;
        }

        /**
         * Copies every Builder field into a new instance, so later setter calls on this Builder do
         * not alter objects already built, and one Builder can produce several instances.
         */
        public JumpExerciseParam build() {
            JumpExerciseParam jumpExerciseParam = new JumpExerciseParam();
            jumpExerciseParam.jumpType = jumpType;
            jumpExerciseParam.sessionId = sessionId;
            jumpExerciseParam.courseId = courseId;
            jumpExerciseParam.tagType = tagType;
            jumpExerciseParam.tagName = tagName;
            jumpExerciseParam.tagValue = tagValue;
            jumpExerciseParam.isShowQa = isShowQa;
            jumpExerciseParam.qaParams = qaParams;
            return jumpExerciseParam;
        }
    }


}
