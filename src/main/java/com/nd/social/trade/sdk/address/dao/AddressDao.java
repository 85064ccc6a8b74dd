/*
 * Performs create, read, update, default-marking and delete calls for user addresses, plus a
 * template lookup, against REST paths. Each method first turns the optional ParamObj into a base
 * of host URL, v0.1/ and a business type. It then appends a fixed path, and sometimes an id,
 * before calling the inherited HTTP helper. Generic responses are decoded through anonymous
 * TypeReference subclasses, which keep the element type available at run time.
 */
package com.nd.social.trade.sdk.address.dao;

import com.fasterxml.jackson.core.type.TypeReference;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social.trade.sdk.address.AddressSdkManager;
import com.nd.social.trade.sdk.address.Contants;
import com.nd.social.trade.sdk.address.bean.Address;
import com.nd.social.trade.sdk.address.bean.AddressList;
import com.nd.social.trade.sdk.address.bean.AwardInformation;
import com.nd.social.trade.sdk.address.bean.ParamObj;

import java.lang.reflect.Type;
import java.util.HashMap;

public class AddressDao extends RestDao<Address> {
    public AddressDao() {
        super();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        // Read from the AddressSdkManager singleton on each call, so a changed host applies to the
        // next request.
        return AddressSdkManager.getInstance().getHost_url();
    }

    public  Address addAddress(Address address,ParamObj paramObj) throws DaoException {
        // POSTs the whole address to the collection path and decodes the reply as an Address.
        String url = getHost(paramObj)+ Contants.API_ADD_ADDRESS;
        return post(url, address, null,new TypeReference<Address>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }
        });
    }

    public Address modifyAddress(Address address,ParamObj paramObj) throws DaoException {
        // The address must not be null, since its id forms the path. A null id is appended as the
        // text "null".
        String url = getHost(paramObj)+ Contants.API_ADD_ADDRESS+"/"+address.getId();
        return put(url, address, null,new TypeReference<Address>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }
        });
    }

    public  Address modifyAddressDefault(String addressId,ParamObj paramObj) throws DaoException {
        String url = getHost(paramObj)+ Contants.API_ADD_ADDRESS+"/"+addressId;
        HashMap<String,Object> hashMap=new HashMap<>();
        // The PATCH body carries only is_default set to true, and no other address field is sent.
        hashMap.put("is_default",true);
        return patch(url, hashMap, null,new TypeReference<Address>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }
        });
    }

    public Address getAddressDetail(String addressId,ParamObj paramObj) throws DaoException {
        String url = getHost(paramObj)+Contants.API_ADD_ADDRESS+"/"+addressId;
        return get(url, null,new TypeReference<Address>(){
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }
        });
    }

    public Address getDefaultAddressDetail(ParamObj paramObj) throws DaoException {
        // This endpoint answers with a list, so the wrapper is decoded and then unwrapped below.
        String url = getHost(paramObj)+Contants.API_GET_DEFAULT_ADDRESS;
        AddressList <Address>addressAddressListResult = get(url, null, new TypeReference<AddressList<Address>>(){
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }
        });
        Address addresses =null;
        // Returns the first entry. A null response, a null list or an empty list yields null
        // rather than an exception.
        if (addressAddressListResult!=null&&addressAddressListResult.getList()!=null&&addressAddressListResult.getList().size()>0){
            addresses=addressAddressListResult.getList().get(0);
        }
        return addresses;
    }

    public Address deleteAddress(String addressId,ParamObj paramObj) throws DaoException {
        String url = getHost(paramObj)+Contants.API_ADD_ADDRESS+"/"+addressId;
        // A plain Class is enough here because Address is not generic.
        return delete(url, null, Address.class);
    }

    public AddressList <Address>getAddressList(ParamObj paramObj) throws DaoException {
        String url = getHost(paramObj)+ Contants.API_ADD_ADDRESS;
        return get(url, null, new TypeReference<AddressList<Address>>(){
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Type getType() {
                return super.getType();
            }
        });
    }

    public AwardInformation getTemplateForFillingAwardInformation(long id,ParamObj paramObj) throws DaoException {
        // Example: id 7 with business type auction gives host + v0.1/auction/address_types/7.
        StringBuilder sbder = new StringBuilder(getHost(paramObj)).append(Contants.API_ADD_ADDRESS_TYPES).append("/").append(id);
        return get(sbder.toString(), null, AwardInformation.class);
    }

    private  String getHost(ParamObj paramObj){
        // A null ParamObj or an empty business type falls back to auction. Example: host H and
        // type shop give Hv0.1/shop. No slash is inserted before the version, so any separator
        // must come from the host value.
        String busnsesType="auction";
        if (paramObj!=null&&!StringUtils.isEmpty(paramObj.getBizTypeVaule())){
            busnsesType=paramObj.getBizTypeVaule();
        }
        StringBuilder stringBuilder=new StringBuilder(getResourceUri()).append(Contants.VERSION).append(busnsesType);
        return  stringBuilder.toString();
    }
}
