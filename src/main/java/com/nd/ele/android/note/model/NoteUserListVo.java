package com.nd.ele.android.note.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Who wrote notes on a target: the first users' ids (their avatars show) and how many notes
 * there are in all.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NoteUserListVo {

    /**
     * Ids come as strings; NoteAdaptor parses them to numbers for avatars and skips any that fail.
     * Null when absent.
     */
    @JsonProperty("user_id_list")
    private List<String> userIdList;
    /**
     * Counts notes on the target, not users.
     */
    @JsonProperty("note_count")
    private int noteCount;

    public List<String> getUserIdList() {
        return userIdList;
    }

    public int getNoteCount() {
        return noteCount;
    }
}
