package com.nd.ele.android.exp.core.data.director;

/**
 * What directs the player's "drama" (the answering or the analysis of a paper): the containers'
 * configs name the director class a page plays with.
 */
public abstract class BaseDramaDirector {
}
