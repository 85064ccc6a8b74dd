package com.nd.smartcan.appfactory.vm;

/**
 * One alias of G_app_routes: a page address that stands for another.
 */
public class RouteBean {

    /**
     * From is the alias. To is the address opened instead, and the alias's query is appended to
     * it.
     */
    private final String mFrom;
    private final String mTo;

    public RouteBean(String from, String to) {
        mFrom = from;
        mTo = to;
    }

    public String getFrom() {
        return mFrom;
    }

    public String getTo() {
        return mTo;
    }
}
