package com.nd.smartcan.appfactory.script.webkit.impl;

/**
 * Handed to AppFactory by ClassDelegate: downloads files for the H5 container. Nothing in this app calls into it yet.
 */
public class HttpDownloadUtilImp {
}
