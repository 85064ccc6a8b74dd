package com.nd.android.coresdk.business.ip;

/**
 * Where an IP address is (as the IM server places it).
 */
public class IpLocationInfo {

    private final String ip;
    private final String location;

    /**
     * Both values are set once here and have no setters.
     */
    public IpLocationInfo(String ip, String location) {
        this.ip = ip;
        this.location = location;
    }

    public String getIp() {
        return ip;
    }

    public String getLocation() {
        return location;
    }
}
