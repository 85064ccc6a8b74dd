package com.nd.android.exception;

import com.nd.smartcan.commons.util.helper.IExceptionReporter;
import com.nd.smartcan.commons.util.helper.UploadExceptionUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Business exceptions reach the exception reporter the framework set up. */
@RunWith(RobolectricTestRunner.class)
public class ExceptionReporterTest {

    private IExceptionReporter mSaved;

    @After
    public void tearDown() {
        UploadExceptionUtils.setIExceptionReporter(mSaved);
    }

    @Test
    public void anExceptionGoesToTheReporterUnderItsModuleName() {
        mSaved = UploadExceptionUtils.getIExceptionReporter();
        final List<Object> reported = new ArrayList<>();
        UploadExceptionUtils.setIExceptionReporter(new IExceptionReporter() {
            @Override
            public void report(String tag, Throwable e) {
                reported.add(tag);
                reported.add(e);
            }
        });

        BusinessException exception = new BusinessException("im-component", "1001", "send failed");
        exception.setLevel(ExcLevel.WARN);
        exception.setErrorStack(new IllegalStateException("socket closed"));
        exception.setExtras(Collections.<String, Object>singletonMap("key", "send"));
        exception.setTraceId("trace-1");
        assertTrue(ExceptionReporter.reportException(exception));

        assertEquals("im-component", reported.get(0));
        assertSame(exception, reported.get(1));
        assertTrue(exception.getErrorStack().contains("socket closed"));
        assertEquals("im-component [1001] WARN: send failed (trace trace-1)", exception.toString());

        assertFalse(ExceptionReporter.reportException(null));
        UploadExceptionUtils.setIExceptionReporter(null);
        assertFalse(ExceptionReporter.reportException(exception));
        assertEquals(2, reported.size());
    }
}
