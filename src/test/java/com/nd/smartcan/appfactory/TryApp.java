package com.nd.smartcan.appfactory;

import android.Manifest;
import android.app.Activity;
import android.app.Application;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

import servers.RestServer;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Boots the app behind the signature check (container mode), with the loopback stand-ins of the
 * maker's services and the parts' (PartsLoopback) and the app's hosts pointed at them, then opens
 * the page address or fires the event ("event:name?key=value") given as -Dtry=..., and prints what comes back and
 * what the screen shows (also saved as target/screen.png). Run by the README's try command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TryApp {

    @Test
    public void tryIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the start so no storage permission request stands between the start and
        // the page.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RestServer server = PartsLoopback.start();
        System.out.println("---- the maker's services stand in on " + server.getBaseUrl());
        // With no -Dtry the target is empty, which is not "event:", so it goes down the page path.
        String target = System.getProperty("try", "");
        Activity shown = null;
        if (target.startsWith("event:")) {
            PageUri event = new PageUri("event://" + target.substring(6));
            MapScriptable param = new MapScriptable();
            // The query's decoded key/value pairs become the event's parameters.
            for (Map.Entry<String, String> entry : event.getParamHaveURLDecoder().entrySet()) {
                param.put(entry.getKey(), entry.getValue());
            }
            MapScriptable[] results = AppFactory.instance().triggerEventSync(app, event.getPlugin(), param);
            System.out.println("---- event " + event.getPlugin() + " answered: " + Arrays.toString(results));
        } else {
            System.out.println("---- " + target + " is a valid page: "
                    + AppFactory.instance().isValidPageUrl(new PageUri(target)));
            // a fragment page is shown as the main page shows a tab's page; any other from a screen, as a user opens
            // a page (a component may start its activity with the context it is given)
            shown = Screen.host(AppFactory.instance().getPage(app, new PageUri(target)));
            // A page that could not be hosted is opened with goPage from a set-up activity, so a
            // component starting its activity has an activity context.
            if (shown == null) {
                AppFactory.instance().goPage(Robolectric.buildActivity(Activity.class).setup().get(), target);
            }
        }
        // Follows what was shown or started, waiting up to 1500, before the screen is printed.
        Activity activity = Screen.follow(shown, 1500);
        if (activity != null) {
            StartApp.show(activity);
        } else {
            System.out.println("---- no page was opened\n" + Screen.text(null));
        }
        PartsLoopback.stop(server);
    }
}
