package com.nd.social3.org;

import java.util.List;
import java.util.Map;

/**
 * An organisation of the institution.
 */
public interface OrgInfo {

    long getOrgId();

    String getOrgName();

    /** Initials of the name's pinyin. */
    String getOrgNamePy();

    /**
     * The full pinyin, unlike the initials from getOrgNamePy.
     */
    String getOrgNamePinyin();

    String getNodeType();

    Map<String, Object> getExtInfo();

    List<? extends OrgRelation> getOrgRelation();
}
