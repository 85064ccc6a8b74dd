package com.velsavan.android.monet.core;

/**
 * Small helpers of the load core.
 */
final class Util {

    private Util() {
    }

    /** The name of a request's load state, for its log lines. */
    static String showState(int state) {
        // Codes without a name here (1, 3 and any other) are logged as their number, so every
        // state still shows.
        switch (state) {
            case -1:
                return "ERROR";
            case 0:
                return "NEW";
            case 2:
                return "SHOWN";
            case 4:
                return "CHECKING_REMOTE";
            case 5:
                return "REMOTE_CHECKED";
            case 6:
                return "RELOADING";
            case 7:
                return "DONE";
            default:
                return String.valueOf(state);
        }
    }
}
