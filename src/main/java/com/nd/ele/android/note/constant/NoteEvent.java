package com.nd.ele.android.note.constant;

import com.nd.ele.android.note.model.NoteVo;

import java.io.Serializable;

/**
 * What happened to a note (posted with "ele_note_cmp.EVENT_NOTE_CHANGE"): its type
 * ("ele_note_cmp.add_note", "ele_note_cmp.edit_note", "ele_note_cmp.del_note") and the note.
 */
public class NoteEvent implements Serializable {

    private final String mType;
    /**
     * Both fields are final, but the note is kept as passed, not copied, so listeners see later
     * changes to it.
     */
    private final NoteVo mNote;

    public NoteEvent(String type, NoteVo note) {
        mType = type;
        mNote = note;
    }

    public String getType() {
        return mType;
    }

    public NoteVo getNote() {
        return mNote;
    }
}
