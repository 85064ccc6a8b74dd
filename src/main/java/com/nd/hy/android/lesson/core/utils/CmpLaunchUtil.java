package com.nd.hy.android.lesson.core.utils;

import android.content.Context;
import android.net.Uri;

import com.nd.hy.android.lesson.data.model.BizCmpParam;
import com.nd.hy.android.lesson.data.model.NoteOtherData;
import com.nd.smartcan.appfactory.AppFactory;

/** Opens the pages of other components that a business course's resources are played in. */
public final class CmpLaunchUtil {

    /**
     * The query names added below are part of the address each target page is opened with.
     */
    public static final String EXERCISE_PLAY = "cmp://com.nd.sdp.component.elearning-exam-player/exercise_play";
    public static final String LIVE_DETAIL = "cmp://com.nd.sdp.component.videolive/live_detail";

    private CmpLaunchUtil() {
    }

    /** The exam player on the user's session of an exercise, with the course's questions when shown. */
    public static void cmpLaunchExercisePlay(Context context, String sessionId, boolean isShowQa, String qaParam) {
        // Each text value is URI-encoded so a space, & or = in it cannot split the query; the
        // boolean goes as the text true or false.
        AppFactory.instance().goPage(context, EXERCISE_PLAY
                + "?session_id=" + Uri.encode(sessionId)
                + "&is_show_qa=" + isShowQa
                + "&qa_param=" + Uri.encode(qaParam));
    }

    /** The recording of a live lesson, with the note page its notes are taken on. */
    public static void cmpLaunchLiveRecordPlayer(Context context, String host, String roomNo, String token, String roomId,
                                                 String resourceId, String courseId, String noteCmp,
                                                 BizCmpParam param, NoteOtherData noteOtherData) {
        // The room id goes as bid; the business parameter and note data are sent as JSON text,
        // encoded like the rest, e.g. {"a":1} becomes %7B%22a%22%3A1%7D.
        AppFactory.instance().goPage(context, LIVE_DETAIL
                + "?bid=" + Uri.encode(roomId)
                + "&host=" + Uri.encode(host)
                + "&room_no=" + Uri.encode(roomNo)
                + "&token=" + Uri.encode(token)
                + "&resource_id=" + Uri.encode(resourceId)
                + "&course_id=" + Uri.encode(courseId)
                + "&note_cmp=" + Uri.encode(noteCmp)
                + "&biz_param=" + Uri.encode(ObjectMapperWrapperUtils.writeValueAsString(param))
                + "&note_other_data=" + Uri.encode(ObjectMapperWrapperUtils.writeValueAsString(noteOtherData)));
    }
}
