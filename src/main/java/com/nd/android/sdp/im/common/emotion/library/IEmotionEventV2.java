package com.nd.android.sdp.im.common.emotion.library;

/**
 * Told when the emotion panel sends an emotion of a group that is not typed into the editor (an
 * emotion of type 0 is typed in as its code instead).
 */
public interface IEmotionEventV2 {

    /**
     * @param content      the emotion's code
     * @param type         the type of its group
     * @param position     its place in the panel
     * @param displayResId the resource of its image in the app, 0 when it is a file
     */
    void onEmotionSend(String content, int type, int position, long displayResId);
}
