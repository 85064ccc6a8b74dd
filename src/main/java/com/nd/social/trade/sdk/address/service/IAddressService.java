/*
 * Synchronous calls on the user's shipping addresses; each takes a ParamObj naming the business
 * type and throws DaoException when the request fails.
 */
package com.nd.social.trade.sdk.address.service;

import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social.trade.sdk.address.bean.Address;
import com.nd.social.trade.sdk.address.bean.AddressList;
import com.nd.social.trade.sdk.address.bean.AwardInformation;
import com.nd.social.trade.sdk.address.bean.ParamObj;

/**
 * The user's shipping addresses of one business type.
 */
public interface IAddressService {
    Address addAddress(Address address, ParamObj p) throws DaoException;

    Address modifyAddress(Address address, ParamObj p) throws DaoException;

    Address getAddressDetail(String addressId, ParamObj p) throws DaoException;

    Address getDefaultAddressDetail(ParamObj p) throws DaoException;

    /**
     * Makes the address with this id the default one and returns an Address, as the add, modify
     * and delete calls also do.
     */
    Address modifyAddressDefault(String id, ParamObj p) throws DaoException;

    Address deleteAddress(String addressId, ParamObj p) throws DaoException;

    /**
     * Returns a raw AddressList, so the signature does not type its items as Address.
     */
    AddressList getAddressList(ParamObj p) throws DaoException;

    AwardInformation getTemplateForFillingAwardInformation(long turnid, ParamObj p) throws DaoException;
}
