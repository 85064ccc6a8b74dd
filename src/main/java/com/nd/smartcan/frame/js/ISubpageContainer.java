package com.nd.smartcan.frame.js;

/**
 * An activity that hosts a sub page; calls aimed at the page are passed on through it.
 */
public interface ISubpageContainer {

    /**
     * @return the hosted page, or null when none is shown yet
     */
    IH5SubPage getSubPage();
}
