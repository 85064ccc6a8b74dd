package nd.sdp.elearning.feedback;

import android.content.Context;

import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.vm.PageUri;

import nd.sdp.elearning.feedback.view.FeedbackActivity;

/**
 * The feedback component: its page "feedback" opens the feedback of the template with the code
 * feedbackCode on the object described by data (JSON).
 */
public class TheComponent extends ComponentBase {

    @Override
    public void goPage(Context context, PageUri pageUri) {
        if ("feedback".equals(pageUri.getPageName())) {
            // Both parameters are URL-decoded; any other page name is ignored.
            FeedbackActivity.start(context, pageUri.getParamHaveURLDecoder("feedbackCode"),
                    pageUri.getParamHaveURLDecoder("data"), false);
        }
    }
}
