/*
 * Each call builds a fresh CmtIrtObjectCounterDao and passes null as its last argument. The list
 * form first wraps the ids in a CmtIrtObjectIds body and sends that.
 */
package com.nd.android.cmtirt.service.impl;

import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounter;
import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounterList;
import com.nd.android.cmtirt.dao.counter.CmtIrtObjectCounterDao;
import com.nd.android.cmtirt.dao.counter.bean.CmtIrtObjectIds;
import com.nd.android.cmtirt.service.ICmtIrtCounterService;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

/**
 * The counter service over {@link CmtIrtObjectCounterDao}, all fields of each counter.
 */
public class CmtIrtCounterService implements ICmtIrtCounterService {

    @Override
    public CmtIrtObjectCounter getObjectCounter(String bizType, String objectType, String objectId)
            throws DaoException {
        // A new DAO per call; this service keeps no state of its own.
        return new CmtIrtObjectCounterDao().getObjectCounter(bizType, objectType, objectId, null);
    }

    @Override
    public CmtIrtObjectCounterList getObjectCounterList(String bizType, String objectType, List<String> objectIds)
            throws DaoException {
        CmtIrtObjectIds ids = new CmtIrtObjectIds();
        // The caller's list goes into the body as it is. This method neither splits it into
        // batches nor checks it for emptiness.
        ids.setObjectIds(objectIds);
        return new CmtIrtObjectCounterDao().getObjectCounter(bizType, objectType, ids, null);
    }
}
