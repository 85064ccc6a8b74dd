/*
 * A serializable bean that carries a course resource into DownloadHelper.download, which uses its
 * id to name the task folder and request the document, its title to name the download task, and
 * its type for the document request.
 */
package com.nd.hy.android.lesson.core.download;

import com.nd.hy.android.lesson.data.model.ResourceType;

import java.io.Serializable;

/** A course resource as the downloads see it: its id, uuid, title and type. */
public class ResourceVo implements Serializable {

    /**
     * Also the last part of the task's folder path.
     */
    private String resourceId;
    private String uuid;
    private String title;
    private ResourceType type;

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ResourceType getType() {
        return type;
    }

    public void setType(ResourceType type) {
        this.type = type;
    }
}
