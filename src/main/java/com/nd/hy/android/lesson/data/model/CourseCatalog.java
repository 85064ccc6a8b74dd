/*
 * Maps the business course service's catalogue JSON onto plain objects through Jackson, which
 * fills the private fields from the keys named in the field annotations, since no setters exist.
 * The course root holds resources and chapters, and each chapter uses the same nested type for its
 * sections, so the tree can nest to any depth. Every class ignores unknown keys, so new fields
 * from the service do not break parsing. A key that is absent leaves a list or string null and a
 * number or flag at 0 or false.
 */
package com.nd.hy.android.lesson.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * A business course's catalogue as the business course service gives it: the resources at its
 * root and its chapters, each chapter with its resources and sections.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CourseCatalog implements Serializable {

    /**
     * The id of the resource the user last studied, or null when the response does not name one.
     */
    @JsonProperty("last_study_resource_id")
    private String lastStudyResourceId;
    /**
     * Resources that sit directly under the course and not inside any chapter.
     */
    @JsonProperty("resource_list")
    private List<ResourceListEntity> resourceList;
    /**
     * Top-level chapters. Each chapter can hold further chapters through its own children, so
     * walking the whole catalogue needs recursion.
     */
    @JsonProperty("children")
    private List<ChildrenEntity> children;

    public String getLastStudyResourceId() {
        return lastStudyResourceId;
    }

    public List<ResourceListEntity> getResourceList() {
        return resourceList;
    }

    /**
     * Null when the response has no "children" key, so check it before iterating.
     */
    public List<ChildrenEntity> getChildren() {
        return children;
    }

    /** A chapter or section. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ChildrenEntity implements Serializable {
        @JsonProperty("id")
        private String id;
        @JsonProperty("title")
        private String title;
        @JsonProperty("resource_list")
        private List<ResourceListEntity> resourceList;
        /**
         * Sections use the same type as their parent, so the model sets no limit on how deep the
         * tree goes.
         */
        @JsonProperty("children")
        private List<ChildrenEntity> children;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public List<ResourceListEntity> getResourceList() {
            return resourceList;
        }

        public List<ChildrenEntity> getChildren() {
            return children;
        }
    }

    /**
     * A resource: its type code (0 video, 1 document, 2 exercise, 9 micro course, 10 quiz, 17
     * live...), study status (0 not studied, 1 studying, 2 finished), whether it is locked, size,
     * duration, stars and score, and its free-experience setting.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ResourceListEntity implements Serializable {
        @JsonProperty("resource_id")
        private String resourceId;
        @JsonProperty("uuid")
        private String uuid;
        @JsonProperty("name")
        private String name;
        /**
         * This is a primitive, so a response without "resource_type" reads as 0, which is the
         * video code.
         */
        @JsonProperty("resource_type")
        private int resourceType;
        /**
         * An absent status also reads as 0, which means not studied.
         */
        @JsonProperty("status")
        private int status;
        /**
         * An absent flag reads as false, so the resource is treated as unlocked.
         */
        @JsonProperty("locked")
        private boolean locked;
        @JsonProperty("duration")
        private int duration;
        /**
         * A long holds sizes above the int limit of about 2 GB.
         */
        @JsonProperty("file_size")
        private long fileSize;
        @JsonProperty("downloadable")
        private boolean downloadable;
        @JsonProperty("star")
        private int star;
        @JsonProperty("score")
        private int score;
        /**
         * Kept as an untyped Object. Jackson turns a JSON object into a Map and an array into a
         * List, so callers must check the runtime type before they read it.
         */
        @JsonProperty("experience_config")
        private Object experienceConfig;

        public String getResourceId() {
            return resourceId;
        }

        public String getUuid() {
            return uuid;
        }

        public String getName() {
            return name;
        }

        public int getResourceType() {
            return resourceType;
        }

        public int getStatus() {
            return status;
        }

        public boolean getLocked() {
            return locked;
        }

        public int getDuration() {
            return duration;
        }

        public long getFileSize() {
            return fileSize;
        }

        public boolean isDownloadable() {
            return downloadable;
        }

        public int getStar() {
            return star;
        }

        public int getScore() {
            return score;
        }

        public Object getExperienceConfig() {
            return experienceConfig;
        }
    }
}
