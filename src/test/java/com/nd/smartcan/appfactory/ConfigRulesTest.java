/*
 * Checks the factory's reading rules against the app's own configuration. The rules cover how a
 * cmp page address splits into protocol, plugin, page name and query, and how route aliases
 * rewrite an address. They also cover how page properties and their numbered groups read with
 * defaults, how the language before init follows the device locale, and when InitialTaskManager
 * reports.
 */
package com.nd.smartcan.appfactory;

import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.vm.InitialTaskManager;
import com.nd.smartcan.appfactory.vm.PageUri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the factory reads its configuration and addresses by. */
@RunWith(RobolectricTestRunner.class)
public class ConfigRulesTest {

    @Test
    public void pageAddressesAndRouteAliases() {
        // The query value name=a%20b stays encoded through getParam and becomes "a b" through
        // getParamHaveURLDecoder.
        PageUri uri = new PageUri("cmp://com.nd.social.im/chat?uid=1&name=a%20b");
        assertEquals("cmp", uri.getProtocol());
        assertEquals("com.nd.social.im", uri.getPlugin());
        assertEquals("chat", uri.getPageName());
        assertEquals("a%20b", uri.getParam().get("name"));
        assertEquals("a b", uri.getParamHaveURLDecoder().get("name"));
        // an alias keeps the caller's query; an address that is no alias stays as it is
        assertEquals("cmp://com.nd.sdp.component.imchatroom/chat_room?id=7",
                ProtocolUtils.goPageRoute("cmp://com.nd.social.im/chat_room?id=7",
                        AppFactory.instance().getRouteMap()).getPageUrl());
        assertEquals("cmp://com.nd.social.im/chat",
                ProtocolUtils.goPageRoute("cmp://com.nd.social.im/chat", AppFactory.instance().getRouteMap()).getPageUrl());
        // A blank address answers null instead of a route.
        assertNull(ProtocolUtils.goPageRoute(" ", AppFactory.instance().getRouteMap()));
    }

    @Test
    public void pagePropertiesAndTheirGroups() {
        IConfigBean tab = AppFactory.instance().getConfigManager().getPageConfigBean("tab");
        // The tab page has 4 items. Index 1 reads the chat_list page, while index 4 reads an empty
        // string rather than null.
        assertEquals(4, tab.getGroupItemCount("items"));
        assertEquals("cmp://com.nd.social.im/chat_list", tab.getProperty("items", 1, "page"));
        assertEquals("", tab.getProperty("items", 4, "page"));
        IConfigBean login = AppFactory.instance().getConfigManager().getPageConfigBean("cmp://com.nd.sdp.uc_component/login");
        assertTrue(login.getPropertyBool("open_register_account", false));
        // empty values read as the default
        assertTrue(login.getPropertyBool("auto_login", true));
        // password_level holds a value and reads 0 over the default 5, while email_suffix_list
        // falls back to the default 5.
        assertEquals(0, login.getPropertyInt("password_level", 5));
        assertEquals(5, login.getPropertyInt("email_suffix_list", 5));
        // An unknown page key answers null.
        assertNull(AppFactory.instance().getConfigManager().getPageConfigBean("no such page"));
    }

    @Test
    @Config(qualifiers = "zh-rTW")
    public void languageFollowsTheDeviceThroughItsDefaults() {
        // A zh-rTW device gets zh-CN before init.
        assertEquals("zh-CN", AppFactory.instance().getLangBeforeInit(RuntimeEnvironment.getApplication()));
    }

    @Test
    @Config(qualifiers = "fr")
    public void unknownLanguageFallsBackToTheDefault() {
        // A language the app does not offer (fr) falls back to en.
        assertEquals("en", AppFactory.instance().getLangBeforeInit(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void initialTasksReportWhenTheLastEnds() {
        InitialTaskManager tasks = new InitialTaskManager();
        final Boolean[] done = new Boolean[1];
        // Two tasks are started before the listener is set. The first end does not report, leaving
        // done null. The second end reports false because the first task ended with false, even
        // though the last one ended with true.
        tasks.taskStarted();
        tasks.taskStarted();
        tasks.setListener(new InitialTaskManager.IInitailTaskListener() {
            @Override
            public void done(boolean isAllDone) {
                done[0] = isAllDone;
            }
        });
        tasks.taskEnded(false);
        assertNull(done[0]);
        tasks.taskEnded(true);
        assertFalse(done[0]);
    }
}
