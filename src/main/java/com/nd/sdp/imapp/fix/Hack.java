package com.nd.sdp.imapp.fix;

/** Marker class that generated files name inside never-taken branches (System.out.println(Hack.class)). */
public class Hack {
    /**
     * Private so the marker is never instantiated; only its Class object is named.
     */
    private Hack() {
    }
}
