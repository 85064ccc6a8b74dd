package com.nd.smartcan.appfactory.script.webkit.impl;

/**
 * Handed to AppFactory by ClassDelegate: sets the status bar of H5 pages. Nothing in this app calls into it yet.
 */
public class StatusBarUtilsImp {
}
