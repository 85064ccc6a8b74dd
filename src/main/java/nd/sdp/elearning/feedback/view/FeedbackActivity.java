/*
 * Opens a feedback form for a resource. start packs a template id or code, a JSON data string and
 * the id/code flag into the intent. onCreate reads them, derives a tip from the data's
 * resource_name, URI-encodes the raw data and calls getFeedback. getFeedback looks the template up
 * through FeedbackService and, on success, opens the custom-form component for a result. The state
 * view shows loading until the lookup returns, then content or a failure screen whose retry
 * repeats the lookup; onActivityResult closes the activity when the form returns.
 */
package nd.sdp.elearning.feedback.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.hy.android.frame.EleAppFactory;
import com.nd.sdp.android.ele.state.view.RetryListener;
import com.nd.sdp.android.ele.state.view.StateViewManager;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;

import java.util.Map;

import nd.sdp.common.leaf.core.base.BaseRxActivity;
import nd.sdp.common.leaf.core.base.ErrorMessage;
import nd.sdp.common.leaf.core.base.ResultResponse;
import nd.sdp.elearning.feedback.model.FeedbackTemplate;
import nd.sdp.elearning.feedback.service.FeedbackService;
import nd.sdp.elearning.feedback.util.ToastUtil;

import rx.Observable;

/**
 * 反馈页面
 */
public class FeedbackActivity extends BaseRxActivity
{
    public static final String TEMP_PARAM = "TEMP_PARAM";
    public static final String IS_TEMP_ID = "IS_TEMP_ID";
    public static final int REQUEST_CODE_FEEDBACK = 0x5555;

    public static final String RESOURCE_NAME = "resource_name";
    public static final String DATA = "data";

    /**
     * The placeholders are filled in order with the template's formId, the URI-encoded data and
     * the tip.
     */
    private String mCmpToFeedback = "cmp://com.nd.sdp.component.custom-form/form?formId=%s&data=%s&tip=%s";

    private String mTip;

    private StateViewManager stateViewManager;

    /**
     * 模板参数
     */
    private String mTempParam;
    /**
     * 反馈对象数据（已做URI编码）
     */
    private String mData;
    /**
     * 判断模板参数是模板id还是模板Code的标识
     */
    private boolean mIsTempId = false;

    public FeedbackActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * @param context   上下文
     * @param temParam  模板参数（模板id或模板code）
     * @param data      反馈的对象  Json格式 key value
     * @param isTempId  templateParam是模板id还是模板code
     */
    public static void start(Context context, String temParam, String data, boolean isTempId) {
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK, so the flag is set only in that case.
        Intent intent = new Intent(context, FeedbackActivity.class).putExtra(TEMP_PARAM, temParam).putExtra(DATA, data).putExtra(IS_TEMP_ID, isTempId);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.feedback_activity_main);
        initStateView();

        mTempParam = getIntent().getStringExtra(TEMP_PARAM);
        mIsTempId = getIntent().getBooleanExtra(IS_TEMP_ID, false);

        String data = getIntent().getStringExtra(DATA);
        Map<String, Object> dataMap = null;
        try {
            dataMap = new Gson().fromJson(data, new TypeToken<Map<String, Object>>(){
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }
            }.getType());
        } catch (JsonSyntaxException e) {
            // Data that is not a JSON object leaves dataMap null, so no tip is shown.
            dataMap = null;
        }
        // Example: data {"resource_name":"Lesson 1"} gives a tip of the feedback_object string
        // followed by "Lesson 1"; a missing or empty name leaves mTip null.
        if (dataMap != null && dataMap.get(RESOURCE_NAME) != null) {
            String strName = (String) dataMap.get(RESOURCE_NAME);
            if (!TextUtils.isEmpty(strName)) {
                mTip = getResources().getString(R.string.feedback_object) + strName;
            }
        }
        // The raw data string is encoded, not the parsed map, so the form receives the caller's
        // JSON as given even when parsing failed.
        mData = ProtocolUtils.UriEncode(data);

        // Must run last: the lookup and onSuccess read mTempParam, mIsTempId, mData and mTip,
        // which are all set above.
        getFeedback();
    }


    private void initStateView()
    {
        stateViewManager = StateViewManager.with(this).retry(new RetryListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onRetry() {
                // Retry resets the state view to loading, then reruns the same lookup with the
                // fields set in onCreate.
                stateViewManager.showLoading();
                getFeedback();
            }
        }).build();

        stateViewManager.showLoading();
    }


    private void getFeedback()
    {
        Observable<FeedbackTemplate> observable = getObservable();
        ResultResponse<FeedbackTemplate> resultResponse = new ResultResponse<FeedbackTemplate>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onSuccess(FeedbackTemplate response) {
                stateViewManager.showContent();
                // String.format would write a null mData or mTip as the text "null", so both are
                // replaced with empty strings.
                String cmp = String.format(mCmpToFeedback, response.getFormId(), mData == null ? "" : mData, mTip == null ? "" : mTip);
                goPageForResult(cmp , REQUEST_CODE_FEEDBACK);
            }
            @Override
            public void onError(ErrorMessage e) {
                // Failure shows the state view's load-fail screen, which offers retry, and a toast
                // with the error message.
                stateViewManager.showLoadFail();
                ToastUtil.showShort(e.getMsg());
            }
        };
        request(observable, resultResponse);
    }

    private Observable<FeedbackTemplate> getObservable() {
        // IS_TEMP_ID decides the lookup: true treats mTempParam as a template id, false treats it
        // as a template code.
        return mIsTempId ? FeedbackService.getTemplate(mTempParam) : FeedbackService.getTemplateByCode(mTempParam);
    }

    private void goPageForResult(String url, int code) {
        // Copied into a final local for the anonymous listener, which reports it together with
        // this activity as the target of the form's result.
        final int requestCode = code;
        EleAppFactory.getInstance().goPageForResult(this, url, new ICallBackListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public int getRequestCode() {
                return requestCode;
            }

            @Override
            public Activity getActivityContext() {
                return FeedbackActivity.this;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_FEEDBACK:
                // The activity finishes after any result for this request, so backing out of the
                // form closes it too; the success toast appears only for result code 1 with a
                // non-null data intent.
                if (resultCode == 1) {
                    if (data != null) {
                        ToastUtil.showShort(R.string.feedback_submit_success);
                    }
                }
                finish();
                break;
            default:
                break;
        }
    }
}
