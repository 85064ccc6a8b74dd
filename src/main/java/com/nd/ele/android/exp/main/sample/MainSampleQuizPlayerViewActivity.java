/*
 * Shows a quiz player by handing fixed sample data to another component instead of drawing
 * anything itself. The base activity asks getLayoutId for the screen layout, and afterCreate then
 * looks up the fl_container FrameLayout in it. afterCreate puts a QTI question JSON, a user answer
 * JSON and that container into a MapScriptable, then fires the "show_quiz_player_view" event
 * through AppFactory. Whatever handles that event gets the container and is expected to place the
 * player inside it. Two more sample strings hold a question and an answer in a different format,
 * and this activity does not send them.
 */
package com.nd.ele.android.exp.main.sample;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.main.base.MainBaseCompatActivity;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * 试题播放界面
 */
@SuppressWarnings("unchecked")
public class MainSampleQuizPlayerViewActivity extends MainBaseCompatActivity {

    /**
     * Sample question as one JSON string, escaped for Java, in the v5 QuestionVo shape. Its single
     * item is a choice with options A to D, max_choices 1, and response_identifier "RESPONSE_1-1".
     * That identifier is what the user answer below uses as its key, so the two strings must keep
     * it the same if either one changes.
     */
    private static final String QTI_QUESTION = "{\"@class\":\"com.nd.elearning.sdk.resource.gateway.v5.bean.question.QuestionVo\",\"original_type\":4,\"original_sub_type\":null,\"id\":\"0e266734-cdb9-48ac-89e7-49617a2ea570\",\"type\":201,\"content\":{\"identifier\":\"0e266734-cdb9-48ac-89e7-49617a2ea570\",\"title\":\"\",\"adaptive\":false,\"time_dependent\":false,\"timer\":{\"timer_type\":\"sequence\",\"time_limit\":\"0\"},\"responses\":[],\"items\":[{\"type\":\"choice\",\"raw\":false,\"response_identifier\":\"RESPONSE_1-1\",\"prompt\":\"<p>里肯定会反馈安委会课件发哈萨克几句话分卡&nbsp;</p>\\n\",\"shuffle\":false,\"choices\":[{\"identifier\":\"A\",\"fixed\":false,\"text\":\"<p>13的发嗝gas</p>\\n\",\"group_id\":\"\",\"correct\":false,\"match_max\":1},{\"identifier\":\"B\",\"fixed\":false,\"text\":\"<p>斯蒂芬爱上的地方asd</p>\\n\",\"group_id\":\"\",\"correct\":false,\"match_max\":1},{\"identifier\":\"C\",\"fixed\":false,\"text\":\"<p>&nbsp;萨顶顶sad发达</p>\\n\",\"group_id\":\"\",\"correct\":false,\"match_max\":1},{\"identifier\":\"D\",\"fixed\":true,\"text\":\"<p>&nbsp;发生的都是是</p>\\n\",\"group_id\":\"\",\"correct\":false,\"match_max\":1}],\"object\":{\"type\":\"image/png\",\"width\":\"1000\",\"height\":\"600\",\"data\":\"\",\"params\":{\"originalImage\":\"\",\"blankImage\":\"\"}},\"gap_imgs\":[],\"associable_hotspots\":[],\"titles\":[],\"options\":[],\"attachments\":[],\"min_choices\":0,\"max_choices\":1,\"rows\":1,\"columns\":1,\"children\":[],\"subjectivity\":false,\"handwrite\":false,\"multiple\":false}],\"feedbacks\":[{\"identifier\":\"showHint\",\"show_hide\":\"show\",\"content\":\"\",\"sequence\":\"1\",\"outcome_identifier\":\"FEEDBACK\"},{\"identifier\":\"showAnswer\",\"show_hide\":\"show\",\"content\":\"\",\"sequence\":\"1\",\"outcome_identifier\":\"FEEDBACK\"}],\"preview\":{}},\"source\":{\"identifier\":\"0e266734-cdb9-48ac-89e7-49617a2ea570\",\"title\":\"单选题\",\"global_title\":{\"zh-CN\":\"单选题\"},\"description\":\"<p>里肯定会反馈安委会课件发哈萨克几句话分卡&nbsp;</p>\\n\",\"global_description\":{\"zh-CN\":\"<p>里肯定会反馈安委会课件发哈萨克几句话分卡&nbsp;</p>\\n\"},\"language\":\"zh-CN\",\"preview\":{},\"global_tags\":{},\"global_keywords\":{},\"custom_properties\":{\"editor_code\":\"choice\",\"question_type\":\"choice\",\"template_code\":\"choice\",\"json_md5\":\"4d76b5412f92417ac915405a1666d5da\"},\"ext_properties\":{\"discrimination\":0.0,\"score\":0.0,\"secrecy\":0,\"modified_difficulty\":0.0,\"difficulty\":0.0,\"modified_discrimination\":0.0,\"used_time\":0,\"auto_remark\":false},\"categories\":{\"res_type\":[{\"identifier\":\"078572e3-cf45-4a9e-b7f2-4c1707c42375\",\"taxonname\":\"试题\",\"taxoncode\":\"$RE0200\"},{\"identifier\":\"57cdc4fa-b1c9-4af3-83c6-9215317d17b3\",\"taxonname\":\"单选题\",\"taxoncode\":\"$RE0201\"}],\"mediatype\":[{\"identifier\":\"49c4096b-067d-414a-ae1e-cb3fbdce8b4a\",\"taxonpath\":\"\",\"taxonname\":\"其他媒体类型\",\"taxoncode\":\"$F990000\"}]},\"life_cycle\":{\"version\":\"v1.0\",\"status\":\"ONLINE\",\"enable\":true,\"creator\":\"2136282405\",\"publisher\":\"ExamplePublisher\",\"create_time\":\"2019-09-17T16:26:11.564+0800\",\"last_update\":\"2019-09-17T17:17:30.638+0800\"},\"education_info\":{\"interactivity\":0,\"interactivity_level\":0},\"tech_info\":{\"offline\":{\"format\":\"application/zip\",\"size\":7411,\"location\":\"${ref-path}/prepub_content_edu_product/esp/packages/questions/0e266734-cdb9-48ac-89e7-49617a2ea570/0e266734-cdb9-48ac-89e7-49617a2ea570_default.zip\",\"requirements\":[],\"md5\":\"fe592bd6ebd052798af2346bc8e88561\",\"printable\":false},\"nd_href\":{\"format\":\"application/edu.nd-question-editor\",\"size\":0,\"location\":\"${ref-path}/prepub_content_edu_product/esp/questions/0e266734-cdb9-48ac-89e7-49617a2ea570.pkg/main.xml?v=1568708793172\",\"requirements\":[],\"entry\":\"${ref-path}/prepub_content_edu_product/esp/questions/0e266734-cdb9-48ac-89e7-49617a2ea570.pkg/main.xml?v=1568708793172\",\"printable\":false},\"href\":{\"format\":\"application/edu.nd-qti-editor\",\"size\":7411,\"location\":\"${ref-path}/prepub_content_edu_product/esp/questions/0e266734-cdb9-48ac-89e7-49617a2ea570.pkg/item.json?v=1568708793172\",\"requirements\":[],\"entry\":\"${ref-path}/prepub_content_edu_product/esp/questions/0e266734-cdb9-48ac-89e7-49617a2ea570.pkg/item.json?v=1568708793172\",\"printable\":false},\"source\":{\"format\":\"application/edu.nd-question-editor\",\"size\":7411,\"location\":\"${ref-path}/prepub_content_edu_product/esp/questions/0e266734-cdb9-48ac-89e7-49617a2ea570.pkg/item.json\",\"requirements\":[],\"entry\":\"${ref-path}/prepub_content_edu_product/esp/questions/0e266734-cdb9-48ac-89e7-49617a2ea570.pkg/item.json\",\"printable\":false}},\"copyright\":{\"global_cr_description\":{}}},\"sub_types\":[{\"response_id\":\"RESPONSE_1-1\",\"type\":201,\"qt_info\":{\"type\":201,\"name\":\"单选题\",\"code\":\"SINGLE_CHOICE\",\"cs_code\":\"choice\",\"mark_mode\":\"esp-mark\",\"player_mode\":\"qti\",\"is_objective\":true,\"custom_strategy\":{\"show_score\":false,\"show_answer_result\":true},\"composite_question\":false},\"objective\":true}],\"qt_info\":{\"type\":201,\"name\":\"单选题\",\"code\":\"SINGLE_CHOICE\",\"cs_code\":\"choice\",\"mark_mode\":\"esp-mark\",\"player_mode\":\"qti\",\"is_objective\":true,\"custom_strategy\":{\"show_score\":false,\"show_answer_result\":true},\"composite_question\":false},\"paper_question_type\":1,\"objective\":true,\"composite_question\":false,\"optional_choice_question\":false}";

    /**
     * Sample user answer sent along with QTI_QUESTION. The top-level "answer" is null. The
     * response is in subs[0].answer, which is itself a JSON document stored as a string, so it is
     * escaped twice. Once parsed, it maps "RESPONSE_1-1" to state "FAILED" with value ["A"], which
     * is choice A of the question above.
     */
    private static final String QTI_USER_ANSWER = "{\"id\":\"e20e4b8b-dea5-428e-8c74-7f4e244158cc\",\"user_paper_answer_id\":\"7b40877e-62db-487e-bb83-69d3dc58b16c\",\"session_id\":\"e272fc98-cd2f-4c53-8c65-871333d1696e\",\"user_id\":151463,\"paper_id\":\"817ce81b-7d00-46bb-83c4-be983222b237\",\"question_id\":\"07e28441-a802-49de-9a17-ab88f925bb37\",\"cost_seconds\":1,\"answer\":null,\"attachments\":[],\"subs\":[{\"answer\":\"{\\\"RESPONSE_1-1\\\":{\\\"state\\\":\\\"FAILED\\\",\\\"value\\\":[\\\"A\\\"],\\\"checked\\\":false,\\\"extra\\\":[]}}\",\"attachments\":[]}],\"create_time\":\"2019-03-07T10:49:42.000+0800\",\"update_time\":\"2019-03-07T10:49:42.700+0800\"}";

    /**
     * Question in the v2 QuestionVo shape. Instead of inline items, its content holds only a
     * title, preview image paths and a location pointing to a main.xml package, so a player would
     * load the question body from that location rather than from this string.
     */
    private static final String PARTICLE_QUESTION = "{\"@class\":\"com.nd.elearning.sdk.resource.gateway.v2.bean.question.QuestionVo\",\"id\":\"e95628b0-066d-4d55-9920-56b7e572e484\",\"type\":401,\"content\":{\"title\":\"请根据所给的信息对下列选项进行排序\",\"preview\":{\"coursewareobjects_big\":\"${ref-path}/prepub_content_edu/esp/coursewareobjects/e95628b0-066d-4d55-9920-56b7e572e484.pkg/mainbig.xml.jpg?v=1535349762511\",\"coursewareobjects_small\":\"${ref-path}/prepub_content_edu/esp/coursewareobjects/e95628b0-066d-4d55-9920-56b7e572e484.pkg/mainbig.xml.jpg?v=1535349762511\"},\"location\":\"http://static-host.example/v0.1//static/prepub_content_edu/App/59dcfc8c-f329-41bf-94f8-89daf2aa8025/coursewareobjects/e95628b0-066d-4d55-9920-56b7e572e484.pkg/main.xml\",\"identifier\":\"e95628b0-066d-4d55-9920-56b7e572e484\"}}";

    /**
     * Answer in the format that goes with PARTICLE_QUESTION. As with QTI_USER_ANSWER, the real
     * payload is a JSON string inside subs[0].answer. It holds correct_response pairs such as p0
     * to p1, the user's three links such as p0 to p3, a linkState with a 4 by 6 currentMatrix and
     * a sealMatrix of positioned items, and a RESPONSE_1-1 entry whose value lists the same pairs
     * as "p0 p3", "p1 p4" and "p2 p5".
     */
    private static final String PARTICLE_USER_ANSWER = "{\"id\":\"f56342a7-56c3-4dbd-828c-962b5953c9f3\",\"user_paper_answer_id\":\"4b4a9bc4-8654-4aad-8367-5ffab761b2a1\",\"session_id\":\"14b31b10-6d2a-4348-9784-f98bd51ef723\",\"user_id\":10005074,\"paper_id\":\"007206bc-329f-4575-b70e-3ac99ab084b6\",\"question_id\":\"6b6aec60-5bd6-4d82-9789-5098ee318078\",\"cost_seconds\":23,\"answer\":null,\"attachments\":[],\"subs\":[{\"answer\":\"{\\\"questionId\\\":\\\"6b6aec60-5bd6-4d82-9789-5098ee318078\\\",\\\"answerState\\\":\\\"COMPLETE\\\",\\\"answer\\\":{\\\"answer_result\\\":false,\\\"correct_response\\\":{\\\"p0\\\":\\\"p1\\\",\\\"p2\\\":\\\"p3\\\",\\\"p4\\\":\\\"p5\\\"},\\\"user_response\\\":[{\\\"isStudentClick\\\":true,\\\"result\\\":false,\\\"source\\\":{\\\"type\\\":\\\"image\\\",\\\"value\\\":\\\"http://static-host.example/v0.1/static/prepub_content_edu/esp/assets/5ecb713d-b28a-4bbb-9c28-a3e0f773038e.pkg/transcode/2776b92d136a5e07648f93e15e9fd4e7.jpg?size=960\\\",\\\"id\\\":\\\"p0\\\"},\\\"target\\\":{\\\"type\\\":\\\"image\\\",\\\"value\\\":\\\"http://static-host.example/v0.1/static/prepub_content_edu/esp/assets/858025a2-3313-4c45-93be-a42b2d315b40.pkg/transcode/701548054cea3f553dfe59086cd61b42.jpg?size=960\\\",\\\"id\\\":\\\"p3\\\"},\\\"time\\\":0},{\\\"isStudentClick\\\":true,\\\"result\\\":false,\\\"source\\\":{\\\"type\\\":\\\"image\\\",\\\"value\\\":\\\"http://static-host.example/v0.1/static/prepub_content_edu/esp/assets/5ecb713d-b28a-4bbb-9c28-a3e0f773038e.pkg/transcode/2776b92d136a5e07648f93e15e9fd4e7.jpg?size=960\\\",\\\"id\\\":\\\"p1\\\"},\\\"target\\\":{\\\"type\\\":\\\"image\\\",\\\"value\\\":\\\"http://static-host.example/v0.1/static/prepub_content_edu/esp/assets/7682c195-262a-49fc-86ff-aa5d2970e4e5.pkg/transcode/87d07f90f10c40ed8075f45c042fe6f6.jpg?size=960\\\",\\\"id\\\":\\\"p4\\\"},\\\"time\\\":0},{\\\"isStudentClick\\\":true,\\\"result\\\":false,\\\"source\\\":{\\\"type\\\":\\\"image\\\",\\\"value\\\":\\\"http://static-host.example/v0.1/static/prepub_content_edu/esp/assets/858025a2-3313-4c45-93be-a42b2d315b40.pkg/transcode/701548054cea3f553dfe59086cd61b42.jpg?size=960\\\",\\\"id\\\":\\\"p2\\\"},\\\"target\\\":{\\\"type\\\":\\\"image\\\",\\\"value\\\":\\\"http://static-host.example/v0.1/static/prepub_content_edu/esp/assets/7682c195-262a-49fc-86ff-aa5d2970e4e5.pkg/transcode/87d07f90f10c40ed8075f45c042fe6f6.jpg?size=960\\\",\\\"id\\\":\\\"p5\\\"},\\\"time\\\":0}],\\\"linkState\\\":{\\\"row\\\":4,\\\"column\\\":6,\\\"currentMatrix\\\":[[{\\\"id\\\":null},{\\\"id\\\":null},{\\\"id\\\":null},{\\\"id\\\":null},{\\\"id\\\":null},{\\\"id\\\":null}],[{\\\"id\\\":null},{\\\"id\\\":null},{\\\"id\\\":null},{\\\"id\\\":null},{\\\"id\\\":null},{\\\"id\\\":null}],[{\\\"id\\\":null},{\\\"id\\\":null},{\\\"id\\\":null},{\\\"id\\\":null},{\\\"id\\\":null},{\\\"id\\\":null}],[{\\\"id\\\":null},{\\\"id\\\":null},{\\\"id\\\":null},{\\\"id\\\":null},{\\\"id\\\":null},{\\\"id\\\":null}]],\\\"sealMatrix\\\":[{\\\"type\\\":\\\"image\\\",\\\"value\\\":\\\"http://static-host.example/v0.1/static/prepub_content_edu/esp/assets/5ecb713d-b28a-4bbb-9c28-a3e0f773038e.pkg/transcode/2776b92d136a5e07648f93e15e9fd4e7.jpg?size=960\\\",\\\"id\\\":\\\"p0\\\",\\\"x\\\":1,\\\"y\\\":1,\\\"locked\\\":false},{\\\"type\\\":\\\"image\\\",\\\"value\\\":\\\"http://static-host.example/v0.1/static/prepub_content_edu/esp/assets/5ecb713d-b28a-4bbb-9c28-a3e0f773038e.pkg/transcode/2776b92d136a5e07648f93e15e9fd4e7.jpg?size=960\\\",\\\"id\\\":\\\"p1\\\",\\\"x\\\":2,\\\"y\\\":3,\\\"locked\\\":false},{\\\"type\\\":\\\"image\\\",\\\"value\\\":\\\"http://static-host.example/v0.1/static/prepub_content_edu/esp/assets/858025a2-3313-4c45-93be-a42b2d315b40.pkg/transcode/701548054cea3f553dfe59086cd61b42.jpg?size=960\\\",\\\"id\\\":\\\"p2\\\",\\\"x\\\":2,\\\"y\\\":4,\\\"locked\\\":false},{\\\"type\\\":\\\"image\\\",\\\"value\\\":\\\"http://static-host.example/v0.1/static/prepub_content_edu/esp/assets/858025a2-3313-4c45-93be-a42b2d315b40.pkg/transcode/701548054cea3f553dfe59086cd61b42.jpg?size=960\\\",\\\"id\\\":\\\"p3\\\",\\\"x\\\":1,\\\"y\\\":2,\\\"locked\\\":false},{\\\"type\\\":\\\"image\\\",\\\"value\\\":\\\"http://static-host.example/v0.1/static/prepub_content_edu/esp/assets/7682c195-262a-49fc-86ff-aa5d2970e4e5.pkg/transcode/87d07f90f10c40ed8075f45c042fe6f6.jpg?size=960\\\",\\\"id\\\":\\\"p4\\\",\\\"x\\\":2,\\\"y\\\":1,\\\"locked\\\":false},{\\\"type\\\":\\\"image\\\",\\\"value\\\":\\\"http://static-host.example/v0.1/static/prepub_content_edu/esp/assets/7682c195-262a-49fc-86ff-aa5d2970e4e5.pkg/transcode/87d07f90f10c40ed8075f45c042fe6f6.jpg?size=960\\\",\\\"id\\\":\\\"p5\\\",\\\"x\\\":1,\\\"y\\\":4,\\\"locked\\\":false}]},\\\"RESPONSE_1-1\\\":{\\\"answerStatus\\\":3,\\\"state\\\":\\\"FAILED\\\",\\\"value\\\":[\\\"p0 p3\\\",\\\"p1 p4\\\",\\\"p2 p5\\\"]}}}\",\"attachments\":[]}],\"create_time\":\"2019-03-14T17:40:57.000+0800\",\"update_time\":\"2019-03-14T17:41:51.516+0800\"}";

    /**
     * Besides the implicit super constructor, this constructor only contains the guarded statement
     * below, so creating the activity does no other setup.
     */
    public MainSampleQuizPlayerViewActivity() {
        // Boolean.FALSE unboxes to false, so the print never runs and the constructor has no
        // visible effect at runtime.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Supplies the layout for the base activity to use. Whatever resource is returned must contain
     * a view with id fl_container, because afterCreate looks it up and casts it.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_main_sample_activity_quiz_player_view;
    }

    /**
     * Runs once the base class has set up the screen. It is the only place where data leaves this
     * activity.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // The base class's own afterCreate step runs before this override adds its work, so
        // whatever the base prepares is in place before the view lookup and the event below.
        super.afterCreate(savedInstanceState);
        // MapScriptable is the payload type the event call takes. Each key put here is a name the
        // event's handler reads, so renaming a key changes what that handler receives.
        MapScriptable attachContext = new MapScriptable();
        // The question goes in as the raw JSON string, not a parsed object, so parsing is left to
        // the receiver of the event.
        attachContext.put("question", QTI_QUESTION);
        // The answer is passed as a string too. Only the QTI pair is sent here, which keeps the
        // question and answer in the same format.
        attachContext.put("user_answer", QTI_USER_ANSWER);
        // findView comes from the base activity. The cast assumes fl_container is a FrameLayout,
        // and a view of another type would throw ClassCastException here. The handler gets the
        // container itself, so it can add its own views into this activity's layout.
        attachContext.put("fl_container", (FrameLayout) findView(R.id.fl_container));
        // Fires the event by name with this activity as the context and the map as its arguments.
        // The activity renders nothing itself, so the quiz only appears if a component is
        // registered for "show_quiz_player_view" and fills the container it was given.
        AppFactory.instance().getIApfEvent().triggerEvent(this, "show_quiz_player_view", attachContext);

    }

}
