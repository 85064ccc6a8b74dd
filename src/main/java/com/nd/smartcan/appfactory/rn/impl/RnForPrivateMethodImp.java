package com.nd.smartcan.appfactory.rn.impl;

/**
 * Handed to AppFactory by ClassDelegate: the React Native bridge's private methods. Nothing in this app calls into it yet.
 */
public class RnForPrivateMethodImp {
}
