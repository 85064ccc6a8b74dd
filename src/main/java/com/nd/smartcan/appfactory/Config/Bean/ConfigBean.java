/*
 * Wraps the parsed property map of one config id and serves typed reads from it. Plain getters
 * read the top-level map directly. Grouped getters pass a key, an item index and a group key to
 * ConfigUtils, along with the config id. The typed getters build on getProperty(key, defValue), so
 * its fallback rules decide their results. A second, optional map holds native injection groups,
 * read under a fixed key.
 */
package com.nd.smartcan.appfactory.Config.Bean;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.utils.ConfigUtils;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.utilsimp.language.JsonUtilsImp;
import com.nd.smartcan.core.restful.LogHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 配置协议对象
 */
public final class ConfigBean implements IConfigBean {

    /**
     * Null when the bean is built through the two-argument constructor.
     */
    private Map<String, Object> nativeInjectionsData = null; // 存放原生注入属性的集合
    private Map<String, Object> propertyData = null; // 存放属性的集合
    private String mConfigId = null; // 配置解析的id

    public ConfigBean(String configId, Map<String, Object> setData, @Nullable
    Map<String, Object> setNativeInjectionsData) {
        mConfigId = configId;
        this.propertyData = setData;
        this.nativeInjectionsData = setNativeInjectionsData;

        // Replaces a null map so that setProperty and the direct map reads can use propertyData
        // without null checks.
        if (this.propertyData == null) {
            this.propertyData = new HashMap<String, Object>();
        }
    }

    public ConfigBean(String configId, Map<String, Object> setData) {
        this(configId, setData, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getConfigId() {
        return mConfigId;
    }

    @Override
    public void setProperty(String key, String value) {
        // Null or empty keys are ignored; a null value is passed to the map as is.
        if (TextUtils.isEmpty(key)) {
            return;
        }

        propertyData.put(key, value);
    }

    @Override
    public String getProperty(String key, String defValue) {
        // Falls back to defValue when ConfigUtils reports the key as empty, when the stored value
        // is not a String, or when it is an empty string, so a stored Integer 5 yields defValue
        // rather than "5".
        if (!ConfigUtils.isProEmpty(propertyData, key, mConfigId)) {
            Object temp = propertyData.get(key);
            if (temp != null && temp instanceof String) {
                String value = temp.toString();
                if (!TextUtils.isEmpty(value)) {
                    value = temp.toString();

                    return value;
                }
            }
        }
        return defValue;
    }

    @Override
    public String getGroupProperty(String key, String groupKey) {
        return getProperty(key, 0, groupKey);
    }

	@Override
	public boolean getPropertyBool(String key, boolean defValue) {
		// The default is passed as its text, so a missing key with defValue true reads back
		// "true". After trimming, only a case-insensitive "true" gives true, and anything else,
		// such as "yes", gives false.
		String value = getProperty(key, defValue+"");
        if (value != null)
        	value = value.trim();

        return Boolean.valueOf(value);
	}
	
	@Override
	public int getPropertyInt(String key, int defValue) {
	    // Integer.valueOf does not trim, so " 12" fails to parse while "12" returns 12; on any
	    // parse failure a warning is logged and defValue is returned.
	    String value = getProperty(key, defValue+"");
	    int nValue = defValue;
	    try {
            nValue = Integer.valueOf(value);
        } catch (NumberFormatException e) {
            LogHandler.w("ComponentConfigBean", "getPropertyInt error key="+key + " "+e.getMessage());
        }
        
		
		return nValue;
	}
	
	
	@Override
    @Nullable
	public String getProperty(String key, int nIndex, String groupKey) {
		Object obj = ConfigUtils.getPropertyObject(propertyData, key, nIndex, groupKey, mConfigId);
		// A missing item yields an empty string rather than null.
		String value = obj!=null?obj.toString():"";
		
		return value;
	}
	
	
  	@SuppressWarnings("unchecked")
	@Override
  	public Map<String, Object> getPropertyMap(String key, int nIndex, String groupKey){
  		Object obj = ConfigUtils.getPropertyObject(propertyData, key, nIndex, groupKey, mConfigId);
  		
  		if (obj == null || !(obj instanceof Map<?, ?>)) {
  			return null;
  		}
  		
  		return (Map<String, Object>)obj;
  	}
  	
    @SuppressWarnings({ "unchecked" })
    @Override
    public List<String> getPropertyList(String key) {
        List<String> ret = new ArrayList<String>();

        if (ConfigUtils.isProEmpty(propertyData, key, mConfigId)) {
            return ret;
        }

        Object obj = propertyData.get(key);
        // A value that is not a list gives an empty list. A list is returned as the stored object
        // itself, so changing it changes this bean's data, and its element types are not checked.
        if (obj != null && obj instanceof List<?>) {
            ret = (List<String>) obj;
        }

        return ret;
    }
    
	@Override
	public int getGroupItemCount(String key) {
		int groupNum = ConfigUtils.getGroupItemCount(propertyData, key, mConfigId);
		
		return groupNum;
	}
	
	/**
     * 获取所有配置json对象序列化后的所有属性键值对
     */
    @Override
    @Deprecated
    public HashMap<String, String> getAllSingleProperty() {
        return ConfigUtils.getAllSinglePro(propertyData);
    }
	
	  /**
     * 获取所有配置json对象序列化后的所有属性键值对
     */
    @Override
    @Deprecated
    public Map<String, Object> getAllSinglePropertyWithObject() {
        return ConfigUtils.getAllSingleProWithObject(propertyData);
    }
    
	@Override
	public int getDrawableId (Context c, final String name) {
	    return ProtocolUtils.getDrawableId(c, name);
	}
	
	@Override
	public PageUri getPropertyPageUri(final String key, PageUri def) {
		// Passing null as the default means a missing, empty or non-string value produces def
		// instead of a PageUri.
		final String pageUri = getProperty(key, null);
		if (pageUri != null) {
			return new PageUri(pageUri);
		} else {
			return def;
		}
	}

    @Override
    public String toJsString() {
        // Installs JsonUtilsImp as the JsonUtils implementation before ConfigUtils serializes the
        // map.
        JsonUtils.setJsonUtils(new JsonUtilsImp());
        return ConfigUtils.toJsonString(propertyData, "{}");
    }

    @Override
    @Nullable
    public String getInjectionsGroupData(int nIndex, String key) {
        // Reads the injection map under the fixed key "native-injection"; the key argument takes
        // the place that the group key has in the property getters.
        Object obj = ConfigUtils.getPropertyObject(nativeInjectionsData, "native-injection", nIndex, key, mConfigId);
        String value = obj != null ? obj.toString() : "";
        return value;
    }

    @Override
    public int getInjectionsGroupItemCount() {
        int groupNum = ConfigUtils.getGroupItemCount(nativeInjectionsData, "native-injection", mConfigId);
        return groupNum;
    }
}
