/*
 * Holds the version segment and relative paths that the address and area DAOs join to the host
 * URL, plus one mutable static country value.
 */
package com.nd.social.trade.sdk.address;

import com.nd.sdp.imapp.fix.Hack;

public class Contants {
    /**
     * Being static, one value is shared by all callers, and it is null until setContryValue is
     * called.
     */
    public static String contryValue;

    public Contants() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static String getContryValue() {
        return contryValue;
    }

    public static void setContryValue(String contryValue) {
        Contants.contryValue = contryValue;
    }

    public static final String VERSION = "v0.1/";
    //地址法相关API
    public static final String API_ADD_ADDRESS = "/address";//添加地址
    public static final String API_ADD_ADDRESS_TYPES = "/address_types";//获取某类型地址模板：可选和必填字段
    // 地址默认API
    public static final String API_GET_DEFAULT_ADDRESS = "/address/default";

    //地区相关API
    public static final String API_GET_AREAS_BY_CODE1 = "/areas?$filter=";
    /**
     * AreaDao URL-encodes this text before appending it after the $filter= prefix.
     */
    public static final String API_GET_AREAS_BY_CODE2 = "parent_id eq ";

    public static final String API_GET_MOBILE_LOCATION ="/mobile_location?tel=";//获取手机号码归属地

}
