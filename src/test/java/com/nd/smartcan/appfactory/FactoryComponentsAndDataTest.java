/*
 * Starts the app factory again with two test components appended to the app's native component
 * list. It then checks event routing, lazy creation, the key-value data center and PageWrapper
 * intents. factoryWithTestComponents copies the app's component entries and wraps the announce
 * entry so its native list also holds test.events (EventComponent) and test.lazy (LazyComponent).
 * MapProvider is a small KvDataProviderBase whose upDate stores a value and then notifies that
 * key's observers. The static LazyComponent.sInits counts onInit calls, and the test that reads it
 * sets it to 0 first.
 */
package com.nd.smartcan.appfactory;

import android.content.Context;
import android.content.Intent;

import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.appfactory.businessInterface.IJsonMapCreator;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.LazyComponentBase;
import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IDataCenter;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataObserver;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.utils.ConfigUtils;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The factory's rules for events, lazy components, the data center and page wrappers. */
@RunWith(RobolectricTestRunner.class)
public class FactoryComponentsAndDataTest {

    /**
     * The ids join an entry's namespace and name with a dot, so "test" and "events" give
     * test.events.
     */
    private static final String EVENT_COMPONENT = "test.events";
    private static final String LAZY_COMPONENT = "test.lazy";

    /** A component that answers its events with what it was given. */
    public static class EventComponent extends ComponentBase {
        @Override
        protected MapScriptable receiveEvent(SmcContext context, String handlerName, MapScriptable param) {
            // Answers a new map echoing the handler name, the event name and the param's value. A
            // null param gives a null value instead of an exception.
            MapScriptable answer = new MapScriptable();
            answer.put("handler", handlerName);
            answer.put("event", context.getEventName());
            answer.put("value", param == null ? null : param.get("value"));
            return answer;
        }
    }

    /** A component created only when first asked for. */
    public static class LazyComponent extends LazyComponentBase {
        /**
         * Static, so it counts onInit calls over every instance until a test sets it back to 0.
         */
        static int sInits;

        @Override
        public void onInit() {
            sInits++;
        }
    }

    /** Starts the factory again with the two test components added to the app's components. */
    @SuppressWarnings("unchecked")
    private static AppFactory factoryWithTestComponents() {
        // The entries are copied into a map of the test's own, in the same order, so the announce
        // entry can be replaced there.
        Map<String, IJsonMapCreator> entries = new LinkedHashMap<String, IJsonMapCreator>(
                ConfigUtils.getComponentEntries(null));
        // The app's announce creator is kept because the replacement calls it for the app's map
        // and then adds to its native list.
        final IJsonMapCreator announce = entries.get(ConfigUtils.ENTRY_ANNOUNCE);
        entries.put(ConfigUtils.ENTRY_ANNOUNCE, new IJsonMapCreator() {
            @Override
            public Map<String, Object> createMap() {
                Map<String, Object> map = announce.createMap();
                // The additions go to a copy of the native list, leaving the list the app's
                // creator produced untouched.
                List<Object> natives = new ArrayList<Object>((List<Object>) map.get("native"));
                natives.add(entry("test", "events", EventComponent.class));
                natives.add(entry("test", "lazy", LazyComponent.class));
                map.put("native", natives);
                return map;
            }
        });
        AppFactory factory = AppFactory.instance();
        factory.init(factory.getApfConfig(), entries);
        return factory;
    }

    /**
     * Builds the shape the announce map's native list holds: a component map with namespace and
     * name, plus the Android class name.
     */
    private static Map<String, Object> entry(String namespace, String name, Class<?> clazz) {
        Map<String, Object> component = new HashMap<String, Object>();
        component.put("namespace", namespace);
        component.put("name", name);
        Map<String, Object> entry = new HashMap<String, Object>();
        entry.put("component", component);
        entry.put("android", clazz.getName());
        return entry;
    }

    @Test
    public void eventsReachTheRegisteredComponentWithTheirName() {
        AppFactory factory = factoryWithTestComponents();
        Context context = RuntimeEnvironment.getApplication();
        MapScriptable param = new MapScriptable();
        param.put("value", 7);

        // Before any registration, the event answers an empty array and triggerEvent answers
        // false.
        assertEquals(0, factory.triggerEventSync(context, "test_event", param).length);
        assertFalse(factory.getIApfEvent().triggerEvent(context, "test_event", param));

        factory.registerEvent(context, "test_event", EVENT_COMPONENT, "onTest", true);
        // Registering the same component and handler twice still yields a single answer.
        factory.registerEvent(context, "test_event", EVENT_COMPONENT, "onTest", true);
        MapScriptable[] answers = factory.getIApfEvent().triggerEventSync(context, "test_event", param);
        assertEquals(1, answers.length);
        assertEquals("onTest", answers[0].get("handler"));
        assertEquals("test_event", answers[0].get("event"));
        // The value 7 put into param comes back through the component's answer.
        assertEquals(7, answers[0].get("value"));
        assertTrue(factory.triggerEvent(context, "test_event", param));
        // the app is built for the release servers
        assertEquals(ProtocolConstant.ENV_TYPE.ENV_RELEASE, factory.getComponent(EVENT_COMPONENT).getEnvironment());
    }

    @Test
    public void lazyComponentsAreCreatedWhenFirstAskedFor() {
        LazyComponent.sInits = 0;
        AppFactory factory = factoryWithTestComponents();
        // Starting the factory does not create the lazy component, and neither do the existence
        // checks or urlAvailable below.
        assertEquals(0, LazyComponent.sInits);
        assertTrue(factory.componentExist(LAZY_COMPONENT));
        assertTrue(factory.getIApfComponent().componentExist(LAZY_COMPONENT, false));
        assertTrue(factory.urlAvailable("cmp://test.lazy/any"));
        assertEquals(0, LazyComponent.sInits);

        // The first request creates it, sets its id and runs onInit once. A second request answers
        // the same instance without running onInit again.
        LazyComponentBase lazy = factory.getLazyComponentBase(LAZY_COMPONENT);
        assertTrue(lazy instanceof LazyComponent);
        assertEquals(LAZY_COMPONENT, lazy.getId());
        assertEquals(1, LazyComponent.sInits);
        assertSame(lazy, factory.getLazyComponentBase(LAZY_COMPONENT));
        assertEquals(1, LazyComponent.sInits);

        // EventComponent is not lazy, so getLazyComponentBase answers null for it. The unknown
        // test.none is reported as absent.
        assertNull(factory.getLazyComponentBase(EVENT_COMPONENT));
        assertFalse(factory.componentExist("test.none", true));
    }

    /** A provider keeping its values in a map. */
    private static class MapProvider extends KvDataProviderBase {
        /**
         * All getters read this map. getInt, getLong and getFloat parse the stored string, so a
         * key never set passes null to valueOf and throws NumberFormatException.
         */
        final Map<String, String> mValues = new HashMap<String, String>();

        @Override
        public String getProviderName() {
            return "test.provider";
        }

        @Override
        public List<String> getProviderFilter() {
            return Collections.singletonList("test.provider");
        }

        @Override
        public String getString(String key) {
            return mValues.get(key);
        }

        @Override
        public Integer getInt(String key) {
            return Integer.valueOf(mValues.get(key));
        }

        @Override
        public Long getLong(String key) {
            return Long.valueOf(mValues.get(key));
        }

        @Override
        public Float getFloat(String key) {
            return Float.valueOf(mValues.get(key));
        }

        @Override
        public void upDate(Map<String, String> values) {
            // Applies each pair through the single-key upDate, so each key notifies its own
            // observers.
            for (Map.Entry<String, String> entry : values.entrySet()) {
                upDate(entry.getKey(), entry.getValue());
            }
        }

        @Override
        public void upDate(String key, String value) {
            // The value is stored before notifyChange, so an observer that reads the provider
            // already sees it.
            mValues.put(key, value);
            notifyChange(key, value);
        }
    }

    @Test
    public void dataCenterFindsProvidersAndTheyNotifyTheObserversOfAKey() {
        IDataCenter dataCenter = AppFactory.instance().getIApfData().getDataCenter();
        assertSame(dataCenter, AppFactory.instance().getDataCenter());
        // The provider is found by its name only after it has been added.
        assertNull(dataCenter.getKvProvider("test.provider"));
        MapProvider provider = new MapProvider();
        dataCenter.addKvDataProvider(provider);
        assertSame(provider, dataCenter.getKvProvider("test.provider"));

        final List<String> seen = new ArrayList<String>();
        IKvDataObserver failing = new IKvDataObserver() {
            @Override
            public void onChange(KvDataProviderBase p, String key, String value) {
                throw new IllegalStateException("broken observer");
            }
        };
        IKvDataObserver observer = new IKvDataObserver() {
            @Override
            public void onChange(KvDataProviderBase p, String key, String value) {
                seen.add(p.getProviderName() + ":" + key + "=" + value);
            }
        };
        // The throwing observer is added first, yet the next one still sees the change. The
        // observer added twice is called once, and "other" has no observers, so seen holds exactly
        // count=3.
        provider.addObserver("count", failing);
        provider.addObserver("count", observer);
        provider.addObserver("count", observer);
        provider.upDate("count", "3");
        provider.upDate("other", "x");
        assertEquals(Collections.singletonList("test.provider:count=3"), seen);
        // getInt parses the stored "3" into 3.
        assertEquals(Integer.valueOf(3), dataCenter.getKvProvider("test.provider").getInt("count"));

        provider.removeObserver(observer);
        // After removal, the update to 4 reaches no recording observer, so seen keeps its one
        // entry.
        provider.upDate("count", "4");
        assertEquals(1, seen.size());
    }

    @Test
    public void pageWrapperIntentCarriesTheAddressAndItsOwnParameters() {
        PageUri uri = new PageUri("cmp://test.events/page?name=a%20b&code=1");
        // A single key is decoded on request, and an absent key answers null.
        assertEquals("a b", uri.getParamHaveURLDecoder("name"));
        assertNull(uri.getParamHaveURLDecoder("none"));

        PageWrapper wrapper = new PageWrapper("com.example.Page", uri);
        // The wrapper's own code=2 wins over the query's code=1, while name comes from the query
        // already decoded.
        wrapper.setParam("code", "2");
        Intent intent = wrapper.getIntent();
        assertEquals("com.example.Page", intent.getComponent().getClassName());
        assertEquals("a b", intent.getStringExtra("name"));
        assertEquals("2", intent.getStringExtra("code"));
        // A parameter set after getIntent still shows up in the next getIntent.
        wrapper.setParam("late", "3");
        assertEquals("3", wrapper.getIntent().getStringExtra("late"));

        PageWrapper own = new PageWrapper("com.example.Other", uri);
        Intent ownIntent = new Intent("own");
        own.setParam("code", "5");
        // With its own intent set, the wrapper answers that intent as is. Its setParam value (code
        // 5) is put on it, but the address's query (name) is not.
        own.setIntent(ownIntent);
        assertSame(ownIntent, own.getIntent());
        assertEquals("5", ownIntent.getStringExtra("code"));
        assertNull(ownIntent.getStringExtra("name"));
    }
}
