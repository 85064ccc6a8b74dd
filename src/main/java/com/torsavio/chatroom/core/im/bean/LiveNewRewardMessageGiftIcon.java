package com.torsavio.chatroom.core.im.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The pictures of a gift's icon (content service ids): the thumbnail the messages show.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LiveNewRewardMessageGiftIcon {

    /**
     * Only the thumbnail is read; any other picture keys in the icon JSON are ignored.
     */
    @JsonProperty("thumbnail")
    private String thumbnail;

    public String getThumbnail() {
        return thumbnail;
    }
}
