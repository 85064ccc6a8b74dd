package com.nd.ele.android.exp.core.data.model;

/**
 * How a PK answering goes: ANSWER alone (no rival shown), WAIT for a rival who has not answered
 * yet, CHALLENGE against a rival whose marks are known.
 */
public enum PkProgressType {
    ANSWER,
    WAIT,
    CHALLENGE
}
