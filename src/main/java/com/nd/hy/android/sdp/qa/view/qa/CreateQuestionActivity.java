/*
 * Opens the ask-question screen of its parent with a question built only from the target's id and
 * name, and with "unknown" as the caller.
 */
package com.nd.hy.android.sdp.qa.view.qa;

import android.content.Context;

import com.nd.hy.android.sdp.qa.view.model.CreateQuestionVo;
import com.nd.hy.android.sdp.qa.view.qa.ask.CreateAskQuestionActivity;

/** Asks a question about a target given by its id and name only. */
public class CreateQuestionActivity extends CreateAskQuestionActivity {

    public static void start(Context context, String targetId, String targetName, boolean isUserQaLimit) {
        // The target id goes in both the first and the third places, and the seven other fields
        // stay null.
        CreateQuestionVo question = new CreateQuestionVo(targetId, targetName, targetId, null, null, null, null,
                null, null, null);
        startScreen(context, intent(context, CreateQuestionActivity.class, question, "unknown", isUserQaLimit));
    }
}
