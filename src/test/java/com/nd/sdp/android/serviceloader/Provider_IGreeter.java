/*
 * Lists four classes for the IGreeter service in a fixed order, so the loader tests can check
 * ordering and filtering. Hi and Hello carry @Service(IGreeter.class) and implement the interface.
 * NotAGreeter implements nothing, and Broken has no annotation and throws from its constructor.
 */
package com.nd.sdp.android.serviceloader;

import com.nd.sdp.android.serviceloader.annotation.Service;
import com.nd.sdp.android.serviceloader.internal.IServiceProvider;

import java.util.Arrays;
import java.util.Collection;

/** The index of {@link IGreeter} for the tests: two good classes, one wrong, one that fails. */
public final class Provider_IGreeter implements IServiceProvider {

    @Service(IGreeter.class)
    public static class Hello implements IGreeter {
        @Override
        public String greet() {
            return "hello";
        }
    }

    @Service(IGreeter.class)
    static class Hi implements IGreeter {
        /**
         * The constructor is private, so creating Hi means getting past access checks. The tests
         * expect the loader to manage this.
         */
        private Hi() {
        }

        @Override
        public String greet() {
            return "hi";
        }
    }

    public static class NotAGreeter {
    }

    public static class Broken implements IGreeter {
        public Broken() {
            // Every attempt to create this class fails. The loader must leave it out without
            // failing the whole load.
            throw new IllegalStateException("cannot start");
        }

        @Override
        public String greet() {
            return "never";
        }
    }

    @Override
    public Collection<Class> provide() {
        // The tests expect the loader's results in the order of this list.
        return Arrays.<Class>asList(Hi.class, NotAGreeter.class, Broken.class, Hello.class);
    }
}
