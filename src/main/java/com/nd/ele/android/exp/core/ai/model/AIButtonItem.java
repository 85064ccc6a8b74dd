package com.nd.ele.android.exp.core.ai.model;

import java.io.Serializable;

/**
 * A button of the AI assistant's bubble: its text, the page it opens (none: it only closes the
 * bubble) and its style (0 main, 1 secondary).
 */
public class AIButtonItem implements Serializable {

    public String text;

    public String cmpLink;

    public int style;
}
