/*
 * Reads the user's resource list, either through a DAO built for a list version or directly by a
 * call that throws DaoException on failure.
 */
package com.nd.social.rbacsdk.service;

import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social.rbacsdk.bean.ResourceList;
import com.nd.social.rbacsdk.dao.ResourceListDao;

/**
 * The user's resource list.
 */
public interface IResourceService {

    ResourceListDao getResourceListDao(long version);

    ResourceList getResourceList(long version, long node_id, String sdp_biz_type, boolean isRefresh) throws DaoException;
}
