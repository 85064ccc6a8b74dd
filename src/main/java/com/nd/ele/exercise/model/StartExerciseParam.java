/*
 * Holds title, course, tag filter and question-and-answer options for the start-exercise page as a
 * read-only Serializable value. It exposes only getters, its fields are set solely by
 * Builder.build(), and goPage uses it for tag addresses.
 */
package com.nd.ele.exercise.model;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class StartExerciseParam implements Serializable {
    
    private String title;
    private String courseId;
    private String tagType;
    private String tagValue;
    private String isShowQa;
    private String qaParam;

    /**
     * Public, but leaves every field null; a usable instance comes from Builder.build().
     */
    public StartExerciseParam() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getTitle() {
        return title;
    }

    public String getCourseId() {
        return courseId;
    }


    public String getTagType() {
        return tagType;
    }


    public String getTagValue() {
        return tagValue;
    }


    public String getIsShowQa() {
        return isShowQa;
    }

    public String getQaParam() {
        return qaParam;
    }

    /**
     * Setters store one value each and return this for chaining; any field never set reaches the
     * built object as null.
     */
    public static class Builder {
        private String title;
        private String courseId;
        private String tagType;
        private String tagValue;
        private String isShowQa;
        private String qaParam;

        public Builder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Copies the six Builder fields into a new instance through direct field access, which the
         * nested class may use on the private fields. Objects already built are unaffected by
         * later Builder calls.
         */
        public StartExerciseParam build() {
            StartExerciseParam startExerciseParam = new StartExerciseParam();
            startExerciseParam.title = title;
            startExerciseParam.courseId = courseId;
            startExerciseParam.tagType = tagType;
            startExerciseParam.tagValue = tagValue;
            startExerciseParam.isShowQa = isShowQa;
            startExerciseParam.qaParam = qaParam;
            return startExerciseParam;
        }

        public Builder setTitle(String title) {
            this.title = title;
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

        public Builder setIsShowQa(String isShowQa) {
            this.isShowQa = isShowQa;
            return this;
        }

        public Builder setQaParam(String qaParam) {
            this.qaParam = qaParam;
            return this;
        }
    }

}
