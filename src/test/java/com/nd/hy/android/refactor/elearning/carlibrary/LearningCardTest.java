/*
 * Checks the learning card component: its templates come both from those shipped with the app and
 * from a loopback resource-config service, and they decide each unit's card type, model, drawing
 * and tap target. setUp installs the resource routes and stores one zh-CN template for exams and
 * one for videos with an unregistered code. The test sets the component host, waits until
 * TempFactoty has registered both templates, then checks view types, converted models, a bound
 * view holder and the test page. It finally reads back the Accept-Language headers the server
 * received.
 */
package com.nd.hy.android.refactor.elearning.carlibrary;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.hy.android.ComponentSettings;
import com.nd.component.MainActivity;
import com.nd.hy.android.refactor.elearning.carlibrary.temp.TempFactoty;
import com.nd.hy.android.refactor.elearning.carlibrary.test.TestActivity;
import com.nd.hy.android.refactor.elearning.template.view.TempEViewBuilder;
import com.nd.hy.android.refactor.elearning.template.view.TempVViewBuilder;
import com.nd.hy.android.refactor.elearning.template.view.UnknownViewBuilder;
import com.nd.hy.android.refactor.elearning.template.vm.TempVModel;
import com.nd.hy.android.refactor.elearning.template.vm.UnknownModel;
import com.nd.hy.android.refactor.elearning.template.widget.RingPlayProgressBar;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.smartcan.appfactory.Screen;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import servers.CoursesServer;
import servers.RestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The learning card component: templates from the app and the resource service, cards drawn and tapped. */
@RunWith(RobolectricTestRunner.class)
public class LearningCardTest {

    private static final ObjectMapper MAPPER = new ObjectMapper();
    /**
     * Component id used for the host setting and for resolving the component's test page.
     */
    private static final String COMPONENT = "com.nd.sdp.component.el-rescard";
    private RestServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = Loopback.start();
        CoursesServer.install(mServer, CoursesServer.RESOURCE_CONFIG_PATH);
        String types = CoursesServer.RESOURCE_CONFIG_PATH + "/v1/resource_types";
        // a resource type drawn with template V (Temp14), its page the main page, its title red
        mServer.store().create(types, (ObjectNode) MAPPER.readTree("{\"resource_type\":\"exam\",\"language\":\"zh-CN\","
                + "\"templates\":[{\"scenes_code\":\"Scenes01\",\"template_code\":\"Temp14\","
                + "\"mobile_url\":\"'cmp://com.nd.smartcan.appfactory.main_component/main?pageid=tab&unit='+vdata.unit_info.unit_id\","
                + "\"content\":{\"label01\":\"vdata.unit_info.title\",\"label02\":\"vdata.unit_info.title\",\"label02_color\":\"#FF0000\","
                + "\"label03\":\"vdata.stars\",\"label04\":\"vdata.unit_info.description\"}}]}"));
        // the mistake: a template code no card is registered for
        mServer.store().create(types, (ObjectNode) MAPPER.readTree("{\"resource_type\":\"video\",\"language\":\"zh-CN\","
                + "\"templates\":[{\"scenes_code\":\"Scenes01\",\"template_code\":\"Temp99\","
                + "\"content\":{\"label01\":\"vdata.unit_info.title\"}}]}"));
    }

    @After
    public void tearDown() {
        Loopback.stop(mServer);
    }

    /**
     * Polls TempFactoty for up to ten seconds, idling the main looper. Keys join resource type and
     * scene code, for example "exam" plus "Scenes01". A timeout returns silently, and the later
     * assertions then fail.
     */
    private static void waitForTemplate(String key) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (TempFactoty.INSTANCE.getTempData(key) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void cardsComeFromTheTemplatesAndOpenTheirPage() throws Exception {
        // Setting the host is what lets the component fetch the service's templates, so the waits
        // below come after it.
        ComponentSettings.startWith(COMPONENT, SdpConfigUtil.RESOURCE_CONFIG_HOST, mServer.url(CoursesServer.RESOURCE_CONFIG_PATH));
        waitForTemplate("examScenes01");
        waitForTemplate("videoScenes01");

        // the templates shipped with the app and those of the resource service are registered
        assertEquals("Temp01", TempFactoty.INSTANCE.getTempData("business_courseScenes01").getTemplateCode());
        // stars 4 is what label03 later yields, and the description fills label04, which is shown
        // as "20 questions".
        String exam = "{\"resource_type\":\"exam\",\"stars\":4,\"unit_info\":{\"unit_id\":\"u7\",\"title\":\"Safety exam\",\"description\":\"20 questions\"}}";
        String video = "{\"resource_type\":\"video\",\"unit_info\":{\"title\":\"Intro video\"}}";
        // This unit has no resource_type, only a business_type in extra. It is expected to map to
        // the shipped business_course template and the TEMP_E view type.
        String course = "{\"unit_info\":{\"unit_id\":\"c1\",\"title\":\"Java basics\",\"extra\":{\"business_type\":\"business_course\"}},\"progress\":30}";
        assertEquals(TempVViewBuilder.VIEW_TYPE_TEMP_V, LearningCard.getViewTypeByUnit(exam, "Scenes01"));
        // The video template's code Temp99 has no registered card, so the unit falls back to the
        // unknown view type.
        assertEquals(UnknownViewBuilder.VIEW_TYPE_UNKNOWN, LearningCard.getViewTypeByUnit(video, "Scenes01"));
        assertEquals(TempEViewBuilder.VIEW_TYPE_TEMP_E, LearningCard.getViewTypeByUnit(course, "Scenes01"));
        // a resource type with no template in the scene gets the unknown card
        String audio = "{\"resource_type\":\"audio\",\"unit_info\":{\"title\":\"Podcast\"}}";
        assertEquals(UnknownViewBuilder.VIEW_TYPE_UNKNOWN, LearningCard.getViewTypeByUnit(audio, "Scenes01"));
        assertTrue(LearningCard.getDataCardConversion(Collections.singletonList(audio), "Scenes01").get(0) instanceof UnknownModel);

        // the component's test page shows the items as cards
        Application app = RuntimeEnvironment.getApplication();
        PageWrapper page = AppFactory.instance().getPage(app, new PageUri("cmp://" + COMPONENT + "/test"));
        Intent intent = new Intent(app, Class.forName(page.getClassName()));
        // The test page receives the four units as one JSON array string.
        intent.putExtra(TestActivity.EXTRA_DATA, "[" + exam + "," + video + "," + course + "," + audio + "]");
        Activity activity = Robolectric.buildActivity(TestActivity.class, intent).setup().get();
        String text = Screen.text(activity);
        assertTrue(text, text.contains("Safety exam") && text.contains("20 questions"));
        assertTrue(text, text.contains("Intro video") && text.contains("Java basics"));
        // the course card's ring is drawn with its progress: its play icon turns blue
        RingPlayProgressBar ring = (RingPlayProgressBar) activity.findViewById(R.id.progress01);
        // Drawing the decor view onto a 480x800 bitmap runs the ring's draw code, after which its
        // play icon is the blue one.
        activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
        assertEquals(R.drawable.ele_vtnew_ic_play_blue, shadowOf(((ImageView) ring.getChildAt(0)).getDrawable()).getCreatedFromResId());

        // an exam card: its model has the red second label; a tap opens the page its template gives
        TempVModel model = (TempVModel) LearningCard.getDataCardConversion(Collections.singletonList(exam), "Scenes01").get(0);
        Spanned label02 = (Spanned) model.getLabel02();
        // The template's "#FF0000" colour becomes the opaque 0xFFFF0000 of the first foreground
        // span over label02.
        assertEquals(0xFFFF0000, label02.getSpans(0, label02.length(), ForegroundColorSpan.class)[0].getForegroundColor());
        assertEquals(Integer.valueOf(4), model.getLabel03());
        // Builds a holder for the TEMP_V type, binds the exam model to it, and passes null as the
        // second bind argument.
        RecyclerView.ViewHolder holder = LearningCard.createViewHolder(new FrameLayout(activity), TempVViewBuilder.VIEW_TYPE_TEMP_V);
        LearningCard.bindViewHolder(model, null, holder);
        assertEquals("Safety exam", ((TextView) holder.itemView.findViewById(R.id.label01)).getText().toString());
        // The tap opens the page built from the template's mobile_url.
        holder.itemView.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        // the app's language (en-US) has no resource types: the templates came from the zh-CN ones
        assertTrue(languagesAsked(), languagesAsked().contains("en-US") && languagesAsked().contains("zh-CN"));
    }

    /**
     * Joins, space-separated, the Accept-Language header of every request to the resource_types
     * route, in request order.
     */
    private String languagesAsked() {
        StringBuilder languages = new StringBuilder();
        for (RestServer.Request request : mServer.requests()) {
            if (request.path().endsWith("/v1/resource_types")) {
                languages.append(request.header("Accept-Language")).append(' ');
            }
        }
        return languages.toString();
    }
}
