/*
 * Jackson bean for a notice's title and content keys. GroupNotice extends it, so notices that are
 * sent and notices that are read back share these two fields.
 */
package nd.sdp.android.im.contact.group.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The body of a new or changed group notice.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PostGroupNotice {

    /**
     * Null when the key is absent; no length or emptiness check is made here.
     */
    @JsonProperty("title")
    private String title;

    @JsonProperty("content")
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
