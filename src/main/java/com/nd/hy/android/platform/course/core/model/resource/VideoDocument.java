/*
 * Pairs a document with the video second that each of its pages belongs to. Jackson reads the
 * nested "document" object into a DocumentResource, which follows that type's rules.
 */
package com.nd.hy.android.platform.course.core.model.resource;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/** The document shown beside a video, with the video second each of its pages belongs to. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VideoDocument implements Serializable {

    @JsonProperty("document")
    private DocumentResource documentResource;
    /**
     * One relation per linked page. Null when the key is absent. This class neither sorts nor
     * checks the relations.
     */
    @JsonProperty("relations")
    private List<VideoDocRelation> relations;

    public DocumentResource getDocumentResource() {
        return documentResource;
    }

    public void setDocumentResource(DocumentResource documentResource) {
        this.documentResource = documentResource;
    }

    public List<VideoDocRelation> getRelations() {
        return relations;
    }

    public void setRelations(List<VideoDocRelation> relations) {
        this.relations = relations;
    }
}
