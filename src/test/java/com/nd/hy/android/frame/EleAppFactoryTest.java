/*
 * Checks that the EleAppFactory singleton opens pages through AppFactory without a caller context,
 * starting them from the application. It also checks that checkAccess reports AppContextUtil's
 * ready flag to the callback, for both values of the flag.
 */
package com.nd.hy.android.frame;

import android.app.Application;
import android.content.Intent;

import com.nd.component.MainActivity;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Pages open through AppFactory; access follows whether the e-learning frame is ready. */
@RunWith(RobolectricTestRunner.class)
public class EleAppFactoryTest {

    @Test
    public void pagesOpenThroughTheFactoryEvenWithoutAContext() {
        Application app = RuntimeEnvironment.getApplication();
        // An empty page URL starts no activity.
        EleAppFactory.getInstance().goPage(null, "");
        assertNull(shadowOf(app).getNextStartedActivity());

        // The main component URL resolves to MainActivity. Because no context is passed, the start
        // is recorded on the application's shadow.
        EleAppFactory.getInstance().goPage(null, "cmp://com.nd.smartcan.appfactory.main_component/main?pageid=tab");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void accessFollowsTheReadyFlag() {
        // The answer is boxed so that null would show the callback never ran.
        final Boolean[] answer = new Boolean[1];
        EleAppFactory.EleAppAccessCallBack callBack = new EleAppFactory.EleAppAccessCallBack() {
            @Override
            public void onCheckedAccess(boolean hasAccess) {
                answer[0] = hasAccess;
            }

            @Override
            public void onCheckError(Throwable e) {
                // Any error reported by checkAccess fails the test.
                throw new AssertionError(e);
            }

            @Override
            public boolean isDispatchEvent() {
                return true;
            }
        };
        AppContextUtil.setIsReady(false);
        EleAppFactory.getInstance().checkAccess(callBack);
        assertEquals(Boolean.FALSE, answer[0]);
        AppContextUtil.setIsReady(true);
        EleAppFactory.getInstance().checkAccess(callBack);
        assertEquals(Boolean.TRUE, answer[0]);
        // The ready flag is static, so it is set back to false for later tests.
        AppContextUtil.setIsReady(false);
    }
}
