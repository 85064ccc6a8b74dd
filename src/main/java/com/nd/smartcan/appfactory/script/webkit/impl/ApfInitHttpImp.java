package com.nd.smartcan.appfactory.script.webkit.impl;

/**
 * Handed to AppFactory by ClassDelegate: initialises the H5 container's HTTP layer. Nothing in this app calls into it yet.
 */
public class ApfInitHttpImp {
}
