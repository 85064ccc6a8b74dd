package com.nd.smartcan.appfactory.delegate;

/**
 * The host app's access point for sub-apps, handed to the sub-app protocol by ClassDelegate.
 * Nothing in this app calls into it yet.
 */
public class ExternalAccessImp {
}
