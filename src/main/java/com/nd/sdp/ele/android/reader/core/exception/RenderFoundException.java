package com.nd.sdp.ele.android.reader.core.exception;

/** A render plugin cannot show the document it was given; another render plugin may. */
public class RenderFoundException extends Exception {
}
