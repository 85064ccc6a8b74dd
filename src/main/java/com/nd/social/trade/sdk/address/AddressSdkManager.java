package com.nd.social.trade.sdk.address;

import com.nd.social.trade.sdk.address.service.IAddressService;
import com.nd.social.trade.sdk.address.service.IAreaService;
import com.nd.social.trade.sdk.address.service.impl.AddressService;
import com.nd.social.trade.sdk.address.service.impl.AreaService;

/**
 * Entry of the address SDK: the address service's host (ending in "/", set by the component that
 * uses the SDK) and its services.
 */
public final class AddressSdkManager {

    /**
     * Built eagerly when the class loads, so getInstance needs no locking.
     */
    private static final AddressSdkManager INSTANCE = new AddressSdkManager();

    /**
     * Volatile, so a host set on one thread is seen by requests on others; null until set.
     */
    private volatile String mHostUrl;
    private final IAddressService mAddressService = new AddressService();
    private final IAreaService mAreaService = new AreaService();

    private AddressSdkManager() {
    }

    public static AddressSdkManager getInstance() {
        return INSTANCE;
    }

    public String getHost_url() {
        return mHostUrl;
    }

    /**
     * Stored as given, with nothing checked and no slash added; it must already end in "/".
     */
    public void setHost_url(String hostUrl) {
        mHostUrl = hostUrl;
    }

    public IAddressService getAddressService() {
        return mAddressService;
    }

    public IAreaService getAreaService() {
        return mAreaService;
    }
}
