package com.nd.smartcan.appfactory.script.webkit.impl;

/**
 * Handed to AppFactory by ClassDelegate: the JS interface of H5 pages. Nothing in this app calls into it yet.
 */
public class WebViewJsInterfaceImp {
}
