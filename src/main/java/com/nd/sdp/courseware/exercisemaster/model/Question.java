package com.nd.sdp.courseware.exercisemaster.model;

/**
 * The question the player page shows: its id and the question data as H5 reads it.
 */
public class Question extends PlayerData {

    /**
     * Named property; every other field goes into the inherited map.
     */
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
