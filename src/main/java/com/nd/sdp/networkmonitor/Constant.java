/*
 * Holds shared string keys for network call monitoring: an HTTP library label, tracing header
 * names, and the event and map keys of a call trace. Its only runtime parts are a static atomic
 * counter starting at 1 and a trace id taken from the current thread.
 */
package com.nd.sdp.networkmonitor;

import com.nd.sdp.imapp.fix.Hack;

import java.util.concurrent.atomic.AtomicInteger;

public final class Constant {

    public static final AtomicInteger g = new AtomicInteger(1);

    public Constant() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns the calling thread's numeric id as text, so every call made on the same thread gets
     * the same value; a thread whose id is 42 gives "42".
     */
    public static final String getTraceID(){
        return String.valueOf(Thread.currentThread().getId());
    }

    /**
     * The nested classes are inner, not static, yet their fields can be read as
     * Constant.HttpLibType.OkHttp because static final String fields are compile-time constants,
     * which inner classes may declare.
     */
    public final class HttpLibType {
        public final static String OkHttp = "OkHttp";

        public HttpLibType() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public final class Pinpoint{
        public final static String HEAD_Pinpoint_TraceID = "Pinpoint-TraceID";
        public final static String HEAD_Pinpoint_SpanID = "Pinpoint-SpanID";
        public final static String HEAD_Pinpoint_ProxyApp = "Pinpoint-ProxyApp";

        public Pinpoint() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * Event names follow a call's life: call, DNS, secure connect, request, response header and
     * body, plus the first-arrival point; the KEY_ fields name entries for the request, response,
     * URL and throwable.
     */
    public final class CallTrace {

        public final static String KEY_REQUEST = "request";
        public final static String KEY_RESPONSE = "response";
        public final static String KEY_URL = "url";
        public final static String KEY_THROWABLE = "throwable";

        public final static String callStart = "callStart";
        public final static String callEnd = "callEnd";
        public final static String callFailed = "callFailed";
        public final static String requestStart = "requestStart";
        public final static String requestEnd = "requestEnd";
        public final static String requestFail = "requestFail";

        public final static String responseHeaderStart = "responseHeaderStart";
        public final static String responseHeaderEnd = "responseHeaderEnd";
        public final static String responseBodyStart = "responseBodyStart";
        public final static String responseBodyEnd = "responseBodyEnd";

        public final static String dnsStart = "dnsStart";
        public final static String dnsEnd = "dnsEnd";

        //for ssl net
        public final static String secureConnectStart = "secureConnectStart";
        public final static String secureConnectEnd = "secureConnectEnd";

        public final static String responseFirstArrival = "responseFirstArrival";

        public CallTrace() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
