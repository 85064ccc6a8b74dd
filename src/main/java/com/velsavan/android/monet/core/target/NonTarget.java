package com.velsavan.android.monet.core.target;

/**
 * The target of a load that shows nothing (a download or a preload): a request with it counts as
 * having no target.
 */
public class NonTarget {
}
