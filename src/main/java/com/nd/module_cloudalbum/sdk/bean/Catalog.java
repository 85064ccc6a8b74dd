/*
 * Maps one catalog of the album service from JSON, with unknown keys skipped; its fields keep the
 * snake_case JSON key names, and its getters and setters copy them. Not Parcelable, unlike Album.
 */
package com.nd.module_cloudalbum.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * A catalog (group of albums) of an org owner.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Catalog implements Serializable {
    /**
     * A number here, while Album keeps catalogId as a String, so matching an album to its catalog
     * needs a conversion.
     */
    @JsonProperty("catalog_id")
    private long catalog_id;
    @JsonProperty("principal_id")
    private String principal_id;
    @JsonProperty("user_id")
    private String user_id;
    @JsonProperty("image")
    private Image image;
    @JsonProperty("title")
    private String title;
    @JsonProperty("description")
    private String description;
    /**
     * Raw order value from the service; this class does not sort by it.
     */
    @JsonProperty("sort")
    private int sort;
    /**
     * Text as sent, unparsed.
     */
    @JsonProperty("create_time")
    private String create_time;

    public long getCatalog_id() {
        return catalog_id;
    }

    public void setCatalog_id(long catalog_id) {
        this.catalog_id = catalog_id;
    }

    public String getPrincipal_id() {
        return principal_id;
    }

    public void setPrincipal_id(String principal_id) {
        this.principal_id = principal_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
