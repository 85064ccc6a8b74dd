/*
 * Serves resource lists for IResourceService by building a new ResourceListDao bound to the
 * requested version on every call, rather than keeping one.
 */
package com.nd.social.rbacsdk.service.impl;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social.rbacsdk.bean.ResourceList;
import com.nd.social.rbacsdk.dao.ResourceListDao;
import com.nd.social.rbacsdk.service.IResourceService;

/**
 * 资源列表service
 *
 */
public class ResourceService implements IResourceService {

    public ResourceService() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public ResourceListDao getResourceListDao(long version) {
        // The returned dao uses this version for every request it makes.
        return new ResourceListDao(version);
    }

    /**
     * 获取权限资源列表
     *
     * @param version 版本号
     * @param node_id 唯一标识一个应用内node
     * @param sdp_biz_type 业务id
     * @param isRefresh 是否强制刷新
     * @return resource list
     * @throws DaoException exception
     */
    @Override
    public ResourceList getResourceList(long version, long node_id, String sdp_biz_type, boolean isRefresh) throws DaoException {
        // The version is fixed in the dao's constructor, so each call needs its own instance to
        // honour a different version.
        ResourceListDao resourceListDao = new ResourceListDao(version);
        return resourceListDao.getResourceList(node_id, sdp_biz_type, isRefresh);
    }
}
