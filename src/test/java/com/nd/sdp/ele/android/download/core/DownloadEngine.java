package com.nd.sdp.ele.android.download.core;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.nd.sdp.ele.android.download.core.data.DownloadDatabase;
import com.nd.sdp.ele.android.download.core.service.DownloadService;
import com.nd.sdp.ele.android.download.core.service.ServiceType;
import com.nd.sdp.ele.android.download.core.service.proxy.DownloadServiceProvider;
import com.nd.smartcan.appfactory.Screen;
import com.raizlabs.android.dbflow.config.FlowManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The download manager started afresh for a test's application, as the app starts it, with the
 * download service bound (Robolectric hands the service's binder to the manager's bind), and
 * stopped again after the test.
 */
public final class DownloadEngine {

    private DownloadEngine() {
    }

    public static DownloadManager start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = DownloadServiceProvider.provideBindConnectionIntent(ServiceType.REMOTE, app);
        // The service is built and its binder registered for its component before init, so the
        // manager's bind receives that binder.
        DownloadService service = Robolectric.buildService(DownloadService.class, bind).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
                service.onBind(bind));
        // Each test has a new application. Clearing the singleton makes init build a manager for
        // it instead of keeping the previous one.
        DownloadManager.sInstance = null;
        DownloadManager.init(app);
        // Binding completes later, so the manager is returned only once it is running.
        Screen.waitFor(() -> DownloadManager.getInstance().isRunning());
        return DownloadManager.getInstance();
    }

    /**
     * Forgets the manager started for an earlier test's application, so that the app's start
     * (the course component) starts one for this test's application.
     */
    public static void forget() {
        DownloadManager.sInstance = null;
        // Closed so the next test's application opens the download database afresh.
        FlowManager.getDatabase(DownloadDatabase.class).close();
    }

    public static void stop() {
        // finish must run while getInstance still reaches this manager; the next line drops it.
        DownloadManager.getInstance().finish();
        DownloadManager.sInstance = null;
        FlowManager.getDatabase(DownloadDatabase.class).close();
    }
}
