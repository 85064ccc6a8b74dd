/*
 * Exposes address operations for the trade SDK by handing each call straight to AddressDao. Every
 * public method builds a fresh AddressDao, passes its arguments through unchanged and returns the
 * DAO's result, so the service keeps no state between calls and the order of calls does not
 * matter. Any DaoException from the DAO reaches the caller as it was thrown.
 */
package com.nd.social.trade.sdk.address.service.impl;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social.trade.sdk.address.bean.Address;
import com.nd.social.trade.sdk.address.bean.AddressList;
import com.nd.social.trade.sdk.address.bean.AwardInformation;
import com.nd.social.trade.sdk.address.bean.ParamObj;
import com.nd.social.trade.sdk.address.dao.AddressDao;
import com.nd.social.trade.sdk.address.service.IAddressService;

/**
 * 地址管理服务实现类
 *
 */
public class AddressService implements IAddressService {
    public AddressService() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * A new DAO is created per call, so changes to AddressDao setup affect every method the same
     * way; the same holds for all the methods below.
     */
    @Override
    public Address addAddress(Address address, ParamObj p) throws DaoException {
        AddressDao dao = new AddressDao();
        return dao.addAddress(address, p);
    }

    @Override
    public Address modifyAddress(Address address, ParamObj p) throws DaoException {
        AddressDao dao = new AddressDao();
        return dao.modifyAddress(address, p);
    }

    @Override
    public Address getAddressDetail(String addressId, ParamObj p) throws DaoException {
        AddressDao dao = new AddressDao();
        return dao.getAddressDetail(addressId, p);
    }

    @Override
    public Address getDefaultAddressDetail(ParamObj p) throws DaoException {
        AddressDao dao = new AddressDao();
        return dao.getDefaultAddressDetail(p);
    }

    @Override
    public Address modifyAddressDefault(String id, ParamObj p) throws DaoException {
        AddressDao dao = new AddressDao();
        return dao.modifyAddressDefault(id, p);
    }

    @Override
    public Address deleteAddress(String addressId, ParamObj p) throws DaoException {
        AddressDao dao = new AddressDao();
        return dao.deleteAddress(addressId, p);
    }

    @Override
    public AddressList getAddressList(ParamObj p) throws DaoException {
        AddressDao dao = new AddressDao();
        return dao.getAddressList(p);
    }

    @Override
    public AwardInformation getTemplateForFillingAwardInformation(long turnid, ParamObj p) throws DaoException {
        AddressDao dao = new AddressDao();
        return dao.getTemplateForFillingAwardInformation(turnid, p);
    }
}
