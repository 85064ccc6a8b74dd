/*
 * Exercises the newbie guide through the app factory. The first test resolves the guide page to
 * GuideActivity, builds that activity with the page's intent and pages through to the start
 * button. The second test triggers the guide's two events. What the activity and the handlers
 * store is read back through GuideUtils and PreferenceUtils.
 */
package com.nd.guide;

import android.app.Activity;
import android.app.Application;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.ui.activity.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lib.dependency.nd.com.guide.GuideUtils;
import lib.dependency.nd.com.guide.PreferenceUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The newbie guide component "com.nd.social.greenhandguide": its page and its events. */
@RunWith(RobolectricTestRunner.class)
public class GuideComponentTest {

    @Test
    public void guidePageShowsItsPicturesAndRemembersIsShown() {
        Application app = RuntimeEnvironment.getApplication();
        // this app configures no guide pictures: opening the page goes on to the login page
        AppFactory.instance().goPage(app, "cmp://com.nd.social.greenhandguide/greenhandguide");
        // getPage resolves the same URI without starting anything, which gives the intent used to
        // build the activity directly.
        PageWrapper page = AppFactory.instance().getPage(app, new PageUri("cmp://com.nd.social.greenhandguide/greenhandguide"));
        assertEquals(GuideActivity.class.getName(), page.getClassName());

        Activity guide = Robolectric.buildActivity(GuideActivity.class, page.getIntent()).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guide);
        View start = guide.findViewById(R.id.btn_guide_start);
        // The adapter holds three pages, and the start button stays hidden until the last one,
        // index 2, is current.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.GONE, start.getVisibility());
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, start.getVisibility());

        // Checked before the click, so the flag is shown to come from the start button rather than
        // from opening the page.
        assertFalse(GuideUtils.hasShownGuide(app));
        start.performClick();
        assertTrue(guide.isFinishing());
        assertTrue(GuideUtils.hasShownGuide(app));
    }

    @Test
    public void nextTimeEventKeepsTheTimeAndCloseEventIsAnswered() {
        Application app = RuntimeEnvironment.getApplication();
        MapScriptable param = new MapScriptable();
        // The time string is stored exactly as given under next_open_tick, and the test compares
        // it as text.
        param.put("time", "2030-01-02T03:04:05Z");
        assertTrue(AppFactory.instance().triggerEvent(app, "guide.nexttime", param));
        assertEquals("2030-01-02T03:04:05Z", PreferenceUtils.getString(app, "next_open_tick", ""));
        // guide.close gets an empty parameter map, and the test checks only that the event is
        // handled.
        assertTrue(AppFactory.instance().triggerEvent(app, "guide.close", new MapScriptable()));
    }
}
