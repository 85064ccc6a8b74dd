package com.nd.android.cmtirt.service;

import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounter;
import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounterList;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

/**
 * The interaction counters (praises, comments...) of objects.
 */
public interface ICmtIrtCounterService {

    /**
     * For many objects, the list method below takes them in one call instead of one call per id.
     */
    CmtIrtObjectCounter getObjectCounter(String bizType, String objectType, String objectId) throws DaoException;

    /** In batches of at most 100 objects; no ids: an empty list without a request. */
    CmtIrtObjectCounterList getObjectCounterList(String bizType, String objectType, List<String> objectIds)
            throws DaoException;
}
