package com.nd.hy.android.lesson.data.model;

/**
 * The kinds of course resource the players tell apart, each with its level (the code the
 * course platform compares).
 */
public enum ResourceType {
    LESSON_VIDEO(0),
    LESSON_DOCUMENT(1),
    LESSON_EXERCISE(2),
    LESSON_URL(3),
    LESSON_VR(4),
    LESSON_SCORM(5),
    LESSON_PANORAMA(6),
    LESSON_QUIZ(10),
    LESSON_LIVE(17),
    LESSON_LIVE_NOT_STARTED(18),
    LESSON_LIVE_NO_RECORD(19),
    LESSON_LIVE_IN_PREPARATION(20),
    LESSON_LIVE_RECORD_READY(21),
    LESSON_NDR_VIDEO(101),
    LESSON_NDR_DOCUMENT(102),
    LESSON_NDR_EXERCISE(103),
    LESSON_NDR_URL(104),
    LESSON_NDR_VR(105),
    /**
     * The level -1 is used by no other entry. It stands for any type the others do not match.
     */
    LESSON_UNKNOWN(-1);

    /**
     * No two entries share a level, so a level maps back to at most one entry.
     */
    private final int mResLevel;

    ResourceType(int resLevel) {
        mResLevel = resLevel;
    }

    public int getResLevel() {
        return mResLevel;
    }
}
