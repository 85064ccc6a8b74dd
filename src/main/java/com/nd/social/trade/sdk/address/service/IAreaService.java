package com.nd.social.trade.sdk.address.service;

import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social.trade.sdk.address.bean.AreaList;
import com.nd.social.trade.sdk.address.bean.MobileLocation;
import com.nd.social.trade.sdk.address.bean.ParamObj;

/**
 * Areas to pick an address from, and where a mobile number is registered.
 */
public interface IAreaService {
    /**
     * code is the parent area; the answer holds the areas under it.
     */
    AreaList getAreaList(String code, ParamObj p) throws DaoException;

    /**
     * Takes no ParamObj, unlike the other calls.
     */
    MobileLocation getMobileLocation(String mobileNum) throws DaoException;
}
