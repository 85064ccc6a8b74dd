package com.nd.hy.android.lesson.core.model;

import java.io.Serializable;
import java.util.List;

/**
 * A chapter or section of a course catalogue as the course platform shows it: its title, depth
 * (1 for a chapter), place among its siblings, resources and sub-catalogues.
 */
public class PlatformCatalog implements Serializable {

    /**
     * A resource names the catalogue it sits in by this id in its own catalog id.
     */
    private String mCatalogId;
    private String mTitle;
    private int mLevel;
    /**
     * Place among its siblings only, not across the whole catalogue.
     */
    private int mIndex;
    /**
     * Both lists are null until set and are kept as given, not copied.
     */
    private List<PlatformResource> mResources;
    private List<PlatformCatalog> mChildren;

    public String getCatalogId() {
        return mCatalogId;
    }

    public void setCatalogId(String catalogId) {
        mCatalogId = catalogId;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public int getLevel() {
        return mLevel;
    }

    public void setLevel(int level) {
        mLevel = level;
    }

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    public List<PlatformResource> getResources() {
        return mResources;
    }

    public void setResources(List<PlatformResource> resources) {
        mResources = resources;
    }

    public List<PlatformCatalog> getChildren() {
        return mChildren;
    }

    public void setChildren(List<PlatformCatalog> children) {
        mChildren = children;
    }
}
