package com.nd.sdp.android.centralsdk;

import com.nd.sdp.android.centralsdk.dao.IConfigCentralResultListener;
import com.nd.sdp.android.centralsdk.model.ConfigFormatCode;
import com.nd.sdp.android.centralsdk.model.ConfigResponse;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

/**
 * Queries of the config centre: the configurations of some components (by format code) for a
 * business type.
 */
public interface IConfigCentralRequest {

    /**
     * Queries on the calling thread.
     *
     * @param formatCodes the format codes of the configurations wanted
     * @param bizType     the business type, "" for none
     * @param useCache    true to answer from the configurations received earlier when all the
     *                    codes are among them; false to always ask the server
     * @return the configurations found
     * @throws DaoException when the server cannot be reached or answers an error
     */
    List<ConfigResponse> getConfigListByBizType(List<ConfigFormatCode> formatCodes, String bizType,
                                                boolean useCache) throws DaoException;

    /**
     * Queries on a background thread; the listener is called on the main thread.
     *
     * @see #getConfigListByBizType(List, String, boolean)
     */
    void getConfigListByBizType(IConfigCentralResultListener listener, List<ConfigFormatCode> formatCodes,
                                String bizType, boolean useCache);
}
