package com.nd.android.cmtirt.bean.filter;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/** Hot objects of a type, hottest first ({"items":[...],"count":n}). */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CmtIrtHotList extends CmtIrtHandPickList {
}
