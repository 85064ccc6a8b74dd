/*
 * Reads the properties of one configured component, page or environment: single values with
 * defaults, typed values, grouped (indexed) entries, lists, page addresses and drawable ids.
 */
package com.nd.smartcan.appfactory.Config.Bean;

import android.content.Context;

import com.nd.smartcan.appfactory.vm.PageUri;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The properties of one configured component, page or environment.
 */
public interface IConfigBean {

    /**
     * ConfigManager passes the component id, the page key or "environment" here.
     */
    String getConfigId();

    void setProperty(String key, String value);

    String getProperty(String key, String defValue);

    String getGroupProperty(String key, String groupKey);

    boolean getPropertyBool(String key, boolean defValue);

    int getPropertyInt(String key, int defValue);

    String getProperty(String key, int nIndex, String groupKey);

    Map<String, Object> getPropertyMap(String key, int nIndex, String groupKey);

    List<String> getPropertyList(String key);

    int getGroupItemCount(String key);

    HashMap<String, String> getAllSingleProperty();

    Map<String, Object> getAllSinglePropertyWithObject();

    int getDrawableId(Context c, String name);

    PageUri getPropertyPageUri(String key, PageUri def);

    String toJsString();

    String getInjectionsGroupData(int nIndex, String key);

    int getInjectionsGroupItemCount();
}
