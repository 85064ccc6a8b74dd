/*
 * Stand-in for the Android desugar runtime's
 * com.google.devtools.build.android.desugar.runtime.ThrowableExtension (Bazel/D8 desugaring
 * support, not served on Maven Central): the try-with-resources helpers that desugared code calls
 * in place of Throwable's own methods. On the JVM, Throwable has them, so each call forwards.
 */
package com.google.devtools.build.android.desugar.runtime;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * Always forwards; the library mimics suppression itself where the platform lacks it.
 */
public final class ThrowableExtension {

    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }

    public static void printStackTrace(Throwable throwable, PrintStream s) {
        throwable.printStackTrace(s);
    }

    public static void printStackTrace(Throwable throwable, PrintWriter writer) {
        throwable.printStackTrace(writer);
    }

    public static void addSuppressed(Throwable receiver, Throwable suppressed) {
        receiver.addSuppressed(suppressed);
    }

    public static Throwable[] getSuppressed(Throwable receiver) {
        return receiver.getSuppressed();
    }
}
