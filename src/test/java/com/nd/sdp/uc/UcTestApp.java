package com.nd.sdp.uc;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.appfactory.businessInterface.IJsonMapCreator;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.utils.ConfigUtils;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.core.restful.ClientResource;

import com.nd.uc.account.NdUc;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import servers.RestServer;
import servers.UcSignIn;

/**
 * The app started again behind the signature check with the loopback services, the UC
 * component's agreement host pointed at the server, and one more component that notes the
 * login, logout and the events it is sent.
 */
public final class UcTestApp {

    public static final String AGREEMENT_PATH = "/agreement";
    static final String RECORDER = "test.recorder";

    /** Notes the login hooks and the events the factory hands it. */
    public static class Recorder extends ComponentBase {
        /**
         * Static, because the factory creates the recorder itself and the tests read its calls
         * here. It outlives each app start, so start() clears it.
         */
        static final List<String> sCalls = Collections.synchronizedList(new ArrayList<String>());

        @Override
        public void loginEvent(MapScriptable param) {
            sCalls.add("login " + param.get("uid"));
        }

        @Override
        public void logOutEvent(MapScriptable param) {
            sCalls.add("logout " + param.get("uid"));
        }

        @Override
        protected MapScriptable receiveEvent(SmcContext context, String handlerName, MapScriptable param) {
            sCalls.add("event " + context.getEventName());
            return param;
        }
    }

    private UcTestApp() {
    }

    @SuppressWarnings("unchecked")
    public static RestServer start() throws Exception {
        final RestServer server = Loopback.start();
        // Cleared before init, so calls from an earlier test's app cannot show up in this one.
        Recorder.sCalls.clear();
        // A copy of the entries, so the two replaced entries apply only to this start.
        // LinkedHashMap keeps their order.
        Map<String, IJsonMapCreator> entries = new LinkedHashMap<String, IJsonMapCreator>(
                ConfigUtils.getComponentEntries(null));
        final IJsonMapCreator announce = entries.get(ConfigUtils.ENTRY_ANNOUNCE);
        entries.put(ConfigUtils.ENTRY_ANNOUNCE, new IJsonMapCreator() {
            @Override
            public Map<String, Object> createMap() {
                Map<String, Object> map = announce.createMap();
                // The announced native list is copied before the recorder is added, so the list
                // the original creator returned is left unchanged.
                List<Object> natives = new ArrayList<Object>((List<Object>) map.get("native"));
                Map<String, Object> component = new HashMap<String, Object>();
                component.put("namespace", "test");
                component.put("name", "recorder");
                Map<String, Object> entry = new HashMap<String, Object>();
                entry.put("component", component);
                // Announced under namespace "test" and name "recorder", the id RECORDER names.
                entry.put("android", Recorder.class.getName());
                natives.add(entry);
                map.put("native", natives);
                return map;
            }
        });
        final IJsonMapCreator components = entries.get(ConfigUtils.ENTRY_COMPONENTS);
        entries.put(ConfigUtils.ENTRY_COMPONENTS, new IJsonMapCreator() {
            @Override
            public Map<String, Object> createMap() {
                // The app may have no components entry, and then an empty map is used.
                Map<String, Object> map = components == null ? new HashMap<String, Object>() : components.createMap();
                Map<String, Object> properties = new HashMap<String, Object>();
                properties.put("ProtocolUpdateUrl", server.url(AGREEMENT_PATH));
                // This replaces any configuration the UC component already had with one holding
                // only the agreement address. Its other properties are dropped.
                map.put("com.nd.sdp.uc_component", Collections.<String, Object>singletonMap("properties", properties));
                return map;
            }
        });
        AppFactory factory = AppFactory.instance();
        factory.init(factory.getApfConfig(), entries);
        // Must run after init: the new start brings a new SDK configuration, which NdUc only takes
        // up once its old managers are gone.
        forgetSdkManagers();
        return server;
    }

    /**
     * NdUc keeps the managers of the first configured SDK for the process; a test's app is a new
     * start with a new SDK configuration, so it forgets those of an earlier test.
     */
    public static void forgetSdkManagers() throws Exception {
        for (Field field : NdUc.class.getDeclaredFields()) {
            // Only static, non-final fields are reset. A static field of primitive type here would
            // make set(null, null) throw.
            if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                field.setAccessible(true);
                field.set(null, null);
            }
        }
    }

    /** The UC component configures the UC SDK when its pages are asked for (the service has an address now). */
    public static void configureSdk() {
        // The page itself is not used; it is asked for only so that the UC component configures
        // the SDK.
        AppFactory.instance().getPage(RuntimeEnvironment.getApplication(), new PageUri("cmp://com.nd.sdp.uc_component/login"));
    }

    /** Stores an item in a collection of the UC service stand-in and answers it (with its "id"). */
    public static JSONObject post(RestServer server, String collection, JSONObject item) throws Exception {
        ClientResource cr = new ClientResource(server.url(UcSignIn.BASE_PATH + collection));
        // Accounts are created before anyone signs in, so this request goes out unsigned.
        cr.setOptions(Collections.singletonMap(ClientResource.OPTION_NO_AUTHORIZATION, true));
        cr.addField(item.toString());
        return new JSONObject(cr.post());
    }

    /** Creates a UC account on the server and answers its uid. */
    public static long createUser(RestServer server, String loginName, String password) throws Exception {
        return post(server, "/users", new JSONObject().put("login_name", loginName).put("password", password)
                .put("nick_name", loginName)).getLong("id");
    }
}
