/*
 * Holds the choices of the activity list filter and builds the filter text sent to the service.
 * Each setter replaces one condition, and clearAreaIds drops all four area levels at once.
 */
package com.nd.sdp.entiprise.activity.sdk.activity.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The list filter: activity type, date range and area ids. paramsToString gives the service's
 * $filter, the set conditions as "FIELD eq value" (dates as "ge"/"le") joined by " and ".
 */
public class ActivityFilterParam {

    private String mTypeId;
    private String mBeginDate;
    private String mEndDate;
    /**
     * Area ids by level, 0 to 3; index i becomes the AREA i _ID term.
     */
    private final String[] mAreaIds = new String[4];

    public String getTypeId() {
        return mTypeId;
    }

    public void setTypeId(String typeId) {
        mTypeId = typeId;
    }

    public String getBeginDate() {
        return mBeginDate;
    }

    public void setBeginDate(String beginDate) {
        mBeginDate = beginDate;
    }

    public String getEndDate() {
        return mEndDate;
    }

    public void setEndDate(String endDate) {
        mEndDate = endDate;
    }

    public void setArea0Id(String id) {
        mAreaIds[0] = id;
    }

    public void setArea1Id(String id) {
        mAreaIds[1] = id;
    }

    public void setArea2Id(String id) {
        mAreaIds[2] = id;
    }

    public void setArea3Id(String id) {
        mAreaIds[3] = id;
    }

    public void clearAreaIds() {
        for (int i = 0; i < mAreaIds.length; i++) {
            mAreaIds[i] = null;
        }
    }

    /**
     * With only type 3 and area 1 set to 12, this gives "TYPE_ID eq 3 and AREA1_ID eq 12"; with
     * nothing set, it gives the empty string.
     */
    public String paramsToString() {
        List<String> terms = new ArrayList<String>();
        addTerm(terms, "TYPE_ID eq ", mTypeId);
        addTerm(terms, "BEGIN_TIME ge ", mBeginDate);
        addTerm(terms, "BEGIN_TIME le ", mEndDate);
        // The area terms follow the type and date terms, in level order.
        for (int i = 0; i < mAreaIds.length; i++) {
            addTerm(terms, "AREA" + i + "_ID eq ", mAreaIds[i]);
        }
        return TextUtils.join(" and ", terms);
    }

    private static void addTerm(List<String> terms, String condition, String value) {
        // A null or empty value both skip the term, so either one clears a condition.
        if (!TextUtils.isEmpty(value)) {
            terms.add(condition + value);
        }
    }
}
