package com.nd.sdp.live.core.rbac;

import android.util.Log;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.live.host.core.base.SmartLiveEnvironment;
import com.nd.smartcan.frame.exception.DaoException;
import com.torsavio.smartbaseutils.net.MarsBaseDao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * The live functions the signed-in user's roles close (RBAC): the live service lists the closed
 * function codes ("close_watch_live", "close_share_live", ...). check answers whether the user may
 * use a function: true unless its code is closed; a failed request is an error, never a pass.
 * The last answers for sharing, rewards and red envelopes are kept in the flags below.
 */
public enum RbacFactory {
    Instance;

    private static final String TAG = "LiveRbac";

    /** Whether sharing a broadcast is open to the user (last check of "close_share_live"). */
    public static boolean CLOSE_SHARE_LIVE = false;
    /** Whether rewarding an anchor is open to the user (last check of "close_live_reward"). */
    public static boolean CLOSE_LIVE_REWARD = false;
    /** Whether red envelopes are open to the user (last check of "close_red_envelope"). */
    public static boolean CLOSE_RED_ENVELOPE = false;

    /**
     * Each call sends a new request and emits true when the code is not among the closed codes. A
     * failed request reaches the subscriber as an error, and the flags then keep their last value.
     */
    public Observable<Boolean> check(final String code) {
        return new ClosedFunctionsDao().getObservable(null).map(new Func1<ClosedFunctions, Boolean>() {
            @Override
            public Boolean call(ClosedFunctions closed) {
                // An empty body counts as nothing closed, so every function is open.
                boolean open = closed == null || !closed.codes().contains(code);
                remember(code, open);
                return open;
            }
        });
    }

    /**
     * Only the three codes that have a flag are remembered. Any other code leaves the flags as
     * they are.
     */
    private static void remember(String code, boolean open) {
        if ("close_share_live".equals(code)) {
            CLOSE_SHARE_LIVE = open;
        } else if ("close_live_reward".equals(code)) {
            CLOSE_LIVE_REWARD = open;
        } else if ("close_red_envelope".equals(code)) {
            CLOSE_RED_ENVELOPE = open;
        }
    }

    public void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    /** The function codes closed to the user. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ClosedFunctions implements Serializable {

        @JsonProperty("items")
        public List<ClosedFunction> items = new ArrayList<>();

        /**
         * Keeps the items' order. An item without a code adds null, and no items gives an empty
         * list.
         */
        List<String> codes() {
            List<String> codes = new ArrayList<>();
            for (ClosedFunction item : items) {
                codes.add(item.code);
            }
            return codes;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ClosedFunction implements Serializable {

        @JsonProperty("code")
        public String code;
    }

    static class ClosedFunctionsDao extends MarsBaseDao<ClosedFunctions, Object> {

        @Override
        protected String getResourceUri() {
            // The host carries no trailing "/", so the path joins it with one slash. With no host
            // set, the URI is the bare path.
            return SmartLiveEnvironment.getLiveServerHost() + "/api/rbac/closed_functions";
        }

        @Override
        protected ClosedFunctions doNet(Object request) throws DaoException {
            // The request object is not read; the resource is fetched with a plain GET.
            return get();
        }
    }
}
