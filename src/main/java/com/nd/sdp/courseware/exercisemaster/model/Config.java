package com.nd.sdp.courseware.exercisemaster.model;

/**
 * The player settings sent to H5 on configure.
 */
public class Config extends PlayerData {
}
