package nd.sdp.elearning.autoform;

import android.content.Context;

import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;

import nd.sdp.elearning.autoform.view.MultFormActivity;

/**
 * The custom form component: its page "form?formId=..&dataId=..&title=..&tip=..&data={json}"
 * shows the forms (ids separated by commas) one after the other; opened for a result it answers
 * the saved data id.
 */
public class TheComponent extends ComponentBase {

    /**
     * The only page name this component answers; other pages are ignored.
     */
    private static final String PAGE_FORM = "form";

    @Override
    public void goPage(Context context, PageUri pageUri) {
        if (PAGE_FORM.equals(pageUri.getPageName())) {
            // Request code 0 is passed when no result is asked for.
            start(context, pageUri, 0);
        }
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener callBackListener) {
        if (PAGE_FORM.equals(pageUri.getPageName())) {
            // The caller's activity and request code, so that the saved data id can come back to
            // that caller.
            start(callBackListener.getActivityContext(), pageUri, callBackListener.getRequestCode());
        }
    }

    private void start(Context context, PageUri pageUri, int requestCode) {
        // Each parameter is URL-decoded before it is passed on.
        MultFormActivity.start(context, pageUri.getParamHaveURLDecoder("formId"),
                pageUri.getParamHaveURLDecoder("dataId"), pageUri.getParamHaveURLDecoder("title"),
                pageUri.getParamHaveURLDecoder("tip"), pageUri.getParamHaveURLDecoder("data"),
                pageUri.getParamHaveURLDecoder("buttonStyle"), requestCode);
    }
}
