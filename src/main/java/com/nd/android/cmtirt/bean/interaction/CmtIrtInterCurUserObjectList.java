package com.nd.android.cmtirt.bean.interaction;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/** The current user's interactions changed since a time ({"items":[...],"count":n}). */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CmtIrtInterCurUserObjectList extends CmtIrtInterActionList {
}
