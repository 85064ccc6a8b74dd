/*
 * Acts as the QA component's entry point for the app factory framework: it sets up configuration,
 * answers registered events and routes page requests to screens. onInit creates a static
 * ConfigPresenter with this instance as its callback, records the config id, and registers a lazy
 * ready observable that runs init on an io thread when subscribed. goPage stores the context and
 * PageUri. "main" and "qa_list" open screens directly, while any other page name requests the
 * config. onUserQaLimit, the presenter callback, then reads that stored PageUri to open question
 * creation, the qacenter screen or a question's detail.
 */
package com.nd.hy.android.sdp.qa;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.ele.android.view.base.lazy.LazyInitManager;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.hy.android.sdp.qa.config.EleQaConfig;
import com.nd.hy.android.sdp.qa.view.base.ContainerActivity;
import com.nd.hy.android.sdp.qa.view.base.MenuFragmentTag;
import com.nd.hy.android.sdp.qa.view.model.AttachImageUrl;
import com.nd.hy.android.sdp.qa.view.model.CreateQuestionVo;
import com.nd.hy.android.sdp.qa.view.qa.MineQaActivity;
import com.nd.hy.android.sdp.qa.view.qa.ask.CreateAskQuestionActivity;
import com.nd.hy.android.sdp.qa.view.qa.detail.QuestionDetailActivity;
import com.nd.hy.android.sdp.qa.view.qa.list.QaMainFragment;
import com.nd.hy.android.sdp.qa.view.qa.presenter.ConfigPresenter;
import com.nd.hy.android.sdp.qa.view.utils.ContextUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

public class SdkComponent extends ComponentBase implements ConfigPresenter.Callback {
    /**
     * Static, so it holds the presenter from the latest onInit, whose callback is the instance
     * that ran it.
     */
    private static ConfigPresenter mConfigPresenter;

    /**
     * Guards init so configuration runs once; onDestroy clears it so a later init runs again.
     */
    public static boolean sHasInit = false;     //sdk是否初始化
    /**
     * Static because the static init reads it; it stays empty until onInit assigns it.
     */
    static String mConfigId = "";
    private Context mContext;
    /**
     * The last page request. onUserQaLimit reads it, so goPage must run before the presenter
     * reports back.
     */
    private PageUri mPageUri;

    @Override
    public void onInit() {
        mConfigPresenter = new ConfigPresenter();
        mConfigPresenter.setCallback(this);

        // Must be assigned before the ready observable is subscribed, because init passes it to
        // EleQaConfig.
        mConfigId = this.getComponentConfigBean().getConfigId();
        QaAppHelper.INSTANCE.create(getContext());
        // Because ready uses Observable.defer, init does not run here; it runs when
        // LazyInitManager's consumer subscribes.
        LazyInitManager.putReadyObservable("eqa", ready());

    }

    @Override
    public void afterInit() {
        super.afterInit();

        // The handler name "getQaMainFragment" matches the method below. The login event is
        // dispatched by its event name in receiveEvent.
        AppFactory.instance().registerEvent(AppContextUtils.getContext(), "ele_qa_get_qa_main_fragment"
                , "com.nd.sdp.component.ele-qa", "getQaMainFragment", true);
        AppFactory.instance().registerEvent(AppContextUtils.getContext(), "uc_on_login_success"
                , "com.nd.sdp.component.ele-qa", "uc_on_login_success", false);
    }

    /**
     * 创建问题
     */
    public void createQuestion(Map<String, String> param, final boolean isUserQaLimit) {
        // Every value may be null when the cmp URI omits the key. Text fields are decoded only
        // when non-empty, and a missing "from" becomes "unknown".
        String targetId = param.get("target_id");            /* 对应云图的业务ID，存放在custom_id    */
        String targetName = param.get("target_name");        /* 在创建问题界面，展示在关键字 后面     */
        String customType = param.get("custom_type");        /* 对应云图的业务类型，存放在custom_type  */
        String keyWord = param.get("keyword");               /* 创建问题界面，默认带的关键字          */
        String images = param.get("attach_pictures");        /* 带的图片，存放在附件里                */
        String customId = param.get("custom_id");            /* 对应云图的业务ID，优先使用             */
        String contextId = param.get("context_id");          /* 对应云图的业务环境，绿云定向推送问答用 */
        String bizView = param.get("biz_view");              /* 对应云图业务视图，用于检索问题          */
        String bizParam = param.get("biz_param");            /* 对应业务视图配置的参数，用于问题检索方式 */
        String bizUrl = param.get("biz_url");
        String from = param.get("from");

        if (!TextUtils.isEmpty(targetName)) {
            targetName = Uri.decode(targetName);
        }

        if (!TextUtils.isEmpty(keyWord)) {
            keyWord = Uri.decode(keyWord);
        }

        if (!TextUtils.isEmpty(bizUrl)) {
            bizUrl = Uri.decode(bizUrl);
        }

        if (TextUtils.isEmpty(from)) {
            from = "unknown";
        }

        List<AttachImageUrl> attachImageUrlList = null;
        // The picture list arrives Uri-encoded JSON. If parsing fails, the exception is printed,
        // the list stays null, and the question screen still opens without attachments.
        if (!TextUtils.isEmpty(images)) {
            images = Uri.decode(images);
            ObjectMapper objectMapper = new ObjectMapper();
            try {
                attachImageUrlList = objectMapper.readValue(images, new TypeReference<List<AttachImageUrl>>() {
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Set only when both values are present: a type "homework" and a target "x" give
        // "homework:x". Otherwise the previous value is kept.
        if (!TextUtils.isEmpty(customType) && !TextUtils.isEmpty(targetId)) {
            EleQaConfig.getInstance().cloudAtlasContext = customType + ":" + targetId;
        }

        if (!TextUtils.isEmpty(bizParam)) {
            bizParam = ProtocolUtils.UriDecode(bizParam);
        }
        CreateQuestionVo createQuestionVo = new CreateQuestionVo(targetId, targetName, customId,
                customType, contextId, bizUrl, bizParam, bizView, attachImageUrlList, keyWord);

        CreateAskQuestionActivity.launch(getContext(), createQuestionVo, from, isUserQaLimit);
    }

    /**
     * 初始化SDK
     */
    public static synchronized void init() {
        if (!sHasInit) {
            EleQaConfig.getInstance().init(AppFactory.instance().getConfigManager().getEnvironment(), mConfigId);
            ElearningConfigs.init(AppFactory.instance().getConfigManager().getEnvironment());
            sHasInit = true;
        }
    }

    /**
     * Returns only the fragment's class name, so the caller must instantiate the fragment itself.
     */
    public MapScriptable getQaMainFragment(Context context, MapScriptable args) {
        MapScriptable<String, String> result = new MapScriptable<>();
        result.put("className", QaMainFragment.class.getName());
        return result;
    }

    public static Observable<Boolean> ready() {
        // subscribeOn(io) runs init off the main thread, and the single true value is delivered on
        // the main thread.
        return Observable.defer(new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                init();
                return Observable.just(true);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    protected MapScriptable receiveEvent(SmcContext context, String event, MapScriptable paramObject) {
        // Dispatches on the context's event name rather than the event argument. Only login
        // success is handled, by posting a sticky refresh event, and every event still reaches
        // super.
        switch (context.getEventName()) {
            case "uc_on_login_success":
                EventBus.postEventSticky("ele_qa_login_success_and_refresh_data");
                break;
            default:
                break;
        }

        return super.receiveEvent(context, event, paramObject);
    }

    @Override
    public void onDestroy() {
        sHasInit = false;
        QaAppHelper.INSTANCE.destroy();
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener icallBackListener) {

    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        mContext = context;
        mPageUri = pageUri;
        String pageName = pageUri.getPageName();
        // FLAG_ACTIVITY_NEW_TASK is added only when the context resolves to no activity, since
        // starting an activity from a non-activity context needs a new task.
        if ("main".equals(pageName)) {
            Intent i = new Intent(mContext, MainActivity.class);
            if (ContextUtil.getActivity(mContext) == null) {
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(i);
        } else if ("qa_list".equals(pageName)) {

            Map<String, String> map = pageUri.getParam();
            Bundle param = new Bundle();

            // Only course_name and target_id are forwarded to the fragment container.
            param.putString("course_name", map.get("course_name"));
            param.putString("target_id", map.get("target_id"));

            ContainerActivity.start(context, MenuFragmentTag.QaFragment, param);

            // Combines the configured custom type with the target id, for example "course" and
            // "42" give "course:42". With no configured type the value is cleared.
            if (!TextUtils.isEmpty(EleQaConfig.getInstance().getConfig().getCustomType())) {
                EleQaConfig.getInstance().cloudAtlasContext = EleQaConfig.getInstance().getConfig().getCustomType() + ":" + map.get("target_id");
            } else {
                EleQaConfig.getInstance().cloudAtlasContext = null;
            }

        } else {
            // Every other page name, such as create_question, qacenter or question_detail, is
            // opened only after the config request reports back through onUserQaLimit.
            mConfigPresenter.getConfig();
        }
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        // Only "main" maps to a page wrapper; every other page name returns null.
        if (pageUri.getPageName().equals("main")) {
            return new PageWrapper(MainActivity.class.getName());
        }
        return null;
    }

    @Override
    public void onUserQaLimit(boolean isUserQaLimit) {
        // Page names other than the three handled below do nothing.
        String pageName = mPageUri.getPageName();
        if ("create_question".equals(pageName)) {
            createQuestion(mPageUri.getParam(), isUserQaLimit);
        } else if ("qacenter".equals(pageName)) {
            String from = "unknown";
            // "from" defaults to "unknown" only when there is no param map at all; a map without
            // the key passes null.
            if(mPageUri.getParam() != null){
                from = mPageUri.getParam().get("from");
            }
            MineQaActivity.start(mContext, from, isUserQaLimit);
            // Cleared after starting the screen, so the qacenter view is not tied to an earlier
            // business context.
            EleQaConfig.getInstance().cloudAtlasContext = null;
        } else if ("question_detail".equals(pageName)) {
            String questionId = mPageUri.getParam().get("question_id");
            QuestionDetailActivity.launch(mContext, questionId, isUserQaLimit);
        }
    }
}
