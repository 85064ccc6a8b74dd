/*
 * Serialisable JSON parameter built through Builder: each setter writes straight into one BizParam
 * held by the builder, and build returns that same instance every time. Fields never set keep Java
 * defaults: new Builder().setCourseId("c1").build() gives resource id null, resource type 0,
 * location 0 and cata type 0.
 */
package com.nd.hy.android.lesson.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Where in a business course a question or note was made: the course, the resource and its type,
 * the place in the resource, and the catalogue (cata_type 0) or knowledge point (1) it was
 * reached through.
 */
public class BizParam implements Serializable {

    @JsonProperty("course_id")
    private String courseId;
    @JsonProperty("resource_id")
    private String resourceId;
    @JsonProperty("resource_type")
    private int resourceType;
    @JsonProperty("location")
    private long location;
    @JsonProperty("cata_type")
    private int cataType;
    @JsonProperty("cata_id")
    private String cataId;

    public String getCourseId() {
        return courseId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public int getResourceType() {
        return resourceType;
    }

    public long getLocation() {
        return location;
    }

    public int getCataType() {
        return cataType;
    }

    public String getCataId() {
        return cataId;
    }

    /**
     * Not reusable for a second object: setters called after build change the already returned
     * BizParam.
     */
    public static class Builder {
        private final BizParam mBizParam = new BizParam();

        public Builder setCourseId(String courseId) {
            mBizParam.courseId = courseId;
            return this;
        }

        public Builder setResourceId(String resourceId) {
            mBizParam.resourceId = resourceId;
            return this;
        }

        public Builder setResourceType(int resourceType) {
            mBizParam.resourceType = resourceType;
            return this;
        }

        public Builder setLocation(long location) {
            mBizParam.location = location;
            return this;
        }

        public Builder setCataType(int cataType) {
            mBizParam.cataType = cataType;
            return this;
        }

        public Builder setCataId(String cataId) {
            mBizParam.cataId = cataId;
            return this;
        }

        /**
         * Hands out the held instance itself, without checking that any field was set.
         */
        public BizParam build() {
            return mBizParam;
        }
    }
}
