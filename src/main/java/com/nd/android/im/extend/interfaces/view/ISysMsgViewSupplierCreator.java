package com.nd.android.im.extend.interfaces.view;

/**
 * Names the display class of the system messages of one command; modules expose it as a service.
 */
public interface ISysMsgViewSupplierCreator {

    /**
     * The command whose system messages the class from getSupplierClass displays.
     */
    String getCmd();

    Class<? extends ISysMsgViewSupplierExt> getSupplierClass();
}
