package com.nd.sdp.courseware.exercisemaster.model;

/**
 * Where the player page loads the player script from.
 */
public class PlayerScript {

    private String url;

    /**
     * Needed by the JSON mapper, which creates the object and then calls setUrl.
     */
    public PlayerScript() {
    }

    public PlayerScript(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
