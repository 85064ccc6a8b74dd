/*
 * Exposes area lookups by handing each call to a freshly created AreaDao and returning its result
 * unchanged. No state is kept between calls, and DaoException passes straight through to the
 * caller.
 */
package com.nd.social.trade.sdk.address.service.impl;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social.trade.sdk.address.bean.AreaList;
import com.nd.social.trade.sdk.address.bean.MobileLocation;
import com.nd.social.trade.sdk.address.bean.ParamObj;
import com.nd.social.trade.sdk.address.dao.AreaDao;
import com.nd.social.trade.sdk.address.service.IAreaService;

/**
 * 地址管理服务实现类
 *
 */
public class AreaService implements IAreaService {
    public AreaService() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public AreaList getAreaList(String code, ParamObj p) throws DaoException {
        AreaDao dao = new AreaDao();
        return dao.getAreaList(code, p);
    }

    @Override
    public MobileLocation getMobileLocation(String mobileNum) throws DaoException {
        AreaDao dao = new AreaDao();
        return dao.getMobileLocation(mobileNum);
    }

}
