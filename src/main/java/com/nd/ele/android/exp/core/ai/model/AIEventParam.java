package com.nd.ele.android.exp.core.ai.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * What the question player tells the AI assistant about the question shown: its position, whether
 * it is objective, and the notice to show.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AIEventParam implements Serializable {

    public int position;

    /**
     * Left false when the quiz or its type info is missing, see AIUncertainUtil.
     */
    public boolean isObjective;

    public String notice;
}
