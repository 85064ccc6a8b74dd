package com.nd.module_im.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.view.View;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.component.MainActivity;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.IMSignedIn;
import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.module_im.im.activity.ChatActivity;
import com.nd.module_im.im.util.CustomOnDetectBeKilledListener;
import com.nd.sdp.im.imcore.IMCore;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.ContainerApplication;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Screen;
import com.nd.smartcan.appfactory.vm.PageUri;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The chat list's keep-alive banner: shown when the IM server says the app was killed in the background. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContainerApplication.class)
public class KeepAliveBannerTest {

    private static final String CHAT_LIST = "cmp://com.nd.social.im/chat_list";

    @Rule
    public final IMSignedIn mSignedIn = new IMSignedIn();

    private IConfigBean mChatList;

    @Before
    public void setUp() {
        // The chat list's page config is changed for this test only; tearDown puts the property
        // back.
        mChatList = IMComConfig.getPageConfigBean(CHAT_LIST);
        // {brand} in the URL is replaced when the banner's button opens the page.
        mChatList.setProperty("im_keep_alive_url", "cmp://com.nd.social.im/chat?uri={brand}");
    }

    @After
    public void tearDown() {
        mChatList.setProperty("im_keep_alive_url", "");
    }

    @Test
    public void theBannerShowsAfterAKillAndOpensTheHelpPageOncePerDay() throws Exception {
        // IM came up once: not killed, no banner
        Activity tab = openTab();
        // Runs the main looper for a while so any delayed check has had its chance before the
        // banner is asserted hidden.
        idle(600);
        assertEquals(View.GONE, tab.findViewById(R.id.rv_open_bg_permission).getVisibility());

        // IM connects again while the last connection was never closed: the app was killed
        IMCore.instance.getConnectService().connect(Long.parseLong(IMGlobalVariable.getCurrentUri()));
        Activity again = openTab();
        View banner = again.findViewById(R.id.rv_open_bg_permission);
        Screen.waitFor(() -> banner.getVisibility() == View.VISIBLE);
        again.findViewById(R.id.btn_open_permission_helper).performClick();
        // The button hides the banner as well as opening the help page.
        assertEquals(View.GONE, banner.getVisibility());
        // The intent is taken from the activity that started it, not from the application.
        Intent help = shadowOf(again).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), help.getComponent().getClassName());
        // {brand} stands for the phone's brand
        assertEquals(Build.BRAND, help.getStringExtra(ChatActivity.KEY_CONTACT_URI));

        // within a day of going to the help page it does not show again
        idle(600);
        Activity third = openTab();
        idle(600);
        assertEquals(View.GONE, third.findViewById(R.id.rv_open_bg_permission).getVisibility());
        // its detection was still asked: the answer (a kill is told once) waits for the next reader
        assertEquals(false, CustomOnDetectBeKilledListener.getBeKillObservable().toBlocking().first());
    }

    private static Activity openTab() {
        Intent main = AppFactory.instance().getPage(RuntimeEnvironment.getApplication(),
                new PageUri("cmp://com.nd.smartcan.appfactory.main_component/main?pageid=tab")).getIntent();
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }

    /**
     * Runs tasks due on the main looper every 20 ms until the time has passed. This handles work
     * posted to the main thread while the test waits.
     */
    private static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
