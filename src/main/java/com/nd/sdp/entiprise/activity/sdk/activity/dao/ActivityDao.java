package com.nd.sdp.entiprise.activity.sdk.activity.dao;

import android.text.TextUtils;

import com.nd.sdp.entiprise.activity.sdk.activity.model.ActivityModule;
import com.nd.sdp.entiprise.activity.sdk.activity.model.ActivityModuleList;
import com.nd.sdp.entiprise.activity.sdk.base.ActParamGetActs;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * REST DAO for the activity service's activities. The host is the global HTTP argument
 * {@value #HOST_KEY}, filled in by the REST layer. Lists are asked with the params' scope, uid,
 * join, strategy, status, mode, tag ids and location, the filter as $filter ("FIELD eq value"
 * terms joined by " and "), and paged by $offset/$limit.
 */
public class ActivityDao extends RestDao<ActivityModule> {

    public static final String HOST_KEY = "ActivityHost";
    /**
     * "${ActivityHost}" is a placeholder the REST layer replaces with the host argument, so the
     * URI holds no fixed host.
     */
    public static final String ACTIVITIES = "${" + HOST_KEY + "}/v0.1/activities";

    @Override
    protected String getResourceUri() {
        return ACTIVITIES;
    }

    /**
     * params must not be null. LinkedHashMap keeps the query parameters in the order they are put.
     */
    public ActivityModuleList getActivities(ActParamGetActs params) throws DaoException {
        Map<String, Object> query = new LinkedHashMap<String, Object>();
        putIfSet(query, "scope_id", params.scope_id);
        putIfSet(query, "scope_type", params.scope_type);
        putIfSet(query, "uid", params.uid);
        putIfSet(query, "status", params.status);
        putIfSet(query, "mode", params.mode);
        putIfSet(query, "tag_ids", params.tag_ids);
        putIfSet(query, "geo_location", params.geoLocation);
        putIfSet(query, "$filter", params.filter);
        // join and strategy are always sent, as -1 and 0 when left at their defaults.
        query.put("join", params.join);
        query.put("strategy", params.strategy);
        putIfSet(query, "$offset", params.offset);
        putIfSet(query, "$limit", params.limit);
        return get(getResourceUri(), query, ActivityModuleList.class);
    }

    public void deleteActivity(String activityId) throws DaoException {
        // The id becomes the last path segment: ".../v0.1/activities/" + activityId.
        delete(getResourceUri() + "/" + activityId, null, ActivityModule.class);
    }

    private static void putIfSet(Map<String, Object> query, String name, String value) {
        // Null and empty strings are both left out of the query.
        if (!TextUtils.isEmpty(value)) {
            query.put(name, value);
        }
    }
}
