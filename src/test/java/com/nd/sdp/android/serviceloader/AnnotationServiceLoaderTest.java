/*
 * Checks how AnnotationServiceLoader finds the implementations of a service type. As the expected
 * name for JsonFactory shows, it looks in the service's package for a class named Provider_
 * followed by the service's simple name, and it instantiates the classes that class lists. The
 * tests cover Jackson's JsonFactory and ObjectCodec, a type with no provider class, and IGreeter,
 * whose provider mixes valid, unrelated and failing classes. list drains an Iterable into a List
 * so that results can be counted and indexed.
 */
package com.nd.sdp.android.serviceloader;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.ObjectCodec;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The loader finds a service's implementations through the Provider_ class of its package. */
@RunWith(RobolectricTestRunner.class)
public class AnnotationServiceLoaderTest {

    /**
     * Each call starts a fresh iteration of the given Iterable.
     */
    private static <S> List<S> list(Iterable<S> iterable) {
        List<S> list = new ArrayList<>();
        for (S s : iterable) {
            list.add(s);
        }
        return list;
    }

    @Test
    public void theProvidersOfTheTreeDeclareTheirServices() {
        // com.fasterxml.jackson.core.Provider_JsonFactory and Provider_ObjectCodec, of the app.
        List<JsonFactory> factories = list(AnnotationServiceLoader.load(JsonFactory.class));
        assertEquals(1, factories.size());
        // The check is on the exact class, so a subclass of JsonFactory would fail here.
        assertEquals(JsonFactory.class, factories.get(0).getClass());

        List<ObjectCodec> codecs = list(AnnotationServiceLoader.load(ObjectCodec.class));
        assertEquals(1, codecs.size());
        // The implementation listed for ObjectCodec is an ObjectMapper.
        assertTrue(codecs.get(0) instanceof ObjectMapper);

        assertEquals("com.fasterxml.jackson.core.Provider_JsonFactory",
                AnnotationServiceLoader.getProviderClassName(JsonFactory.class));
    }

    @Test
    public void aServiceWithoutProviderHasNoImplementation() {
        // With no provider class, load yields an empty iterator instead of throwing.
        assertFalse(AnnotationServiceLoader.load(Runnable.class).iterator().hasNext());
    }

    @Test
    public void implementationsComeInTheProvidersOrderSkippingTheWrongOnes() {
        AnnotationServiceLoader<IGreeter> loader = AnnotationServiceLoader.load(IGreeter.class);
        List<IGreeter> greeters = list(loader);
        // Hi (private constructor) and Hello are made; NotAGreeter and Broken are left out.
        assertEquals(2, greeters.size());
        // Results follow the order of provide(), where Hi comes before Hello.
        assertEquals("hi", greeters.get(0).greet());
        assertEquals("hello", greeters.get(1).greet());

        // The same loader gives the same instances; a new load makes new ones.
        Iterator<IGreeter> again = loader.iterator();
        // A second iterator from the same loader returns the instance already made. A fresh load
        // creates a new one.
        assertSame(greeters.get(0), again.next());
        assertNotSame(greeters.get(0), AnnotationServiceLoader.load(IGreeter.class).iterator().next());
    }
}
