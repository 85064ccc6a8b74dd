/*
 * Looks up the child areas of a region and the home location of a phone number. Area requests use
 * the same host, version and business-type base as AddressDao. The phone lookup leaves the
 * business type out.
 */
package com.nd.social.trade.sdk.address.dao;

import android.net.Uri;

import com.fasterxml.jackson.core.type.TypeReference;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social.trade.sdk.address.AddressSdkManager;
import com.nd.social.trade.sdk.address.Contants;
import com.nd.social.trade.sdk.address.bean.AreaList;
import com.nd.social.trade.sdk.address.bean.MobileLocation;
import com.nd.social.trade.sdk.address.bean.ParamObj;

import java.util.HashMap;
import java.util.Map;

public class AreaDao extends RestDao<AreaList> {

    public AreaDao() {
        super();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public AreaList getAreaList(String code, ParamObj paramObj) throws DaoException {
        // Uri.encode turns the spaces in parent_id eq into %20, giving
        // areas?$filter=parent_id%20eq%20${code}. The ${code} token has the same name as the code
        // key in the parameter map.
        String url = getHost(paramObj)+Contants.API_GET_AREAS_BY_CODE1+Uri.encode(Contants.API_GET_AREAS_BY_CODE2)+"${code}";
        Map<String,Object> param=new HashMap<>();
        param.put("code", code);
        return get(url, param, new TypeReference<AreaList>(){
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }
        });
    }

    public MobileLocation getMobileLocation(String mobileNum) throws DaoException {
        // The number is appended as given, after v0.1/ and the path constant.
        StringBuilder sbder = new StringBuilder(getResourceUri()).append(Contants.VERSION).append(Contants.API_GET_MOBILE_LOCATION).append(mobileNum);
        return get(sbder.toString(), null, MobileLocation.class);
    }

    private String getHost(ParamObj paramObj){
        // Same default as in AddressDao: a null ParamObj or an empty business type becomes
        // auction.
        String busnsesType="auction";
        if (paramObj!=null&&!StringUtils.isEmpty(paramObj.getBizTypeVaule())){
            busnsesType=paramObj.getBizTypeVaule();
        }
        StringBuilder stringBuilder=new StringBuilder(getResourceUri()).append(Contants.VERSION).append(busnsesType);
        return  stringBuilder.toString();
    }
    @Override
    protected String getResourceUri() {
        // Read from the AddressSdkManager singleton each time a URL is built.
        return AddressSdkManager.getInstance().getHost_url();
    }
}
