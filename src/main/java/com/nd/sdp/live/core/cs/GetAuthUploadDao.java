/*
 * Requests a file upload credential from the live server. The base DAO takes its address from
 * getResourceUri, its request from doNet and its extra headers from constructHeadList, and returns
 * the parsed GetAuthUploadResp.
 */
package com.nd.sdp.live.core.cs;

import android.text.TextUtils;

import com.torsavio.smartbaseutils.net.MarsBaseDao;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.cs.request.GetAuthUploadRequest;
import com.nd.sdp.live.core.cs.response.GetAuthUploadResp;
import com.nd.sdp.live.host.core.base.SmartLiveEnvironment;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * 1.获取文件上传授权Raw文件上传凭证
 *
 */
public class GetAuthUploadDao extends MarsBaseDao<GetAuthUploadResp, GetAuthUploadRequest> {

    public GetAuthUploadDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        // The address is the configured live host plus a fixed path with session=false.
        // String.format gets no arguments here, so the concatenated text passes through unchanged
        // only while it holds no percent sign.
        return String.format(SmartLiveEnvironment.getLiveServerHost() + "/api/files/actions/auth_upload?session=false");
    }

    @Override
    protected GetAuthUploadResp doNet(GetAuthUploadRequest requestEntity) throws DaoException {
        // doNet chooses the HTTP method; this DAO only ever posts the request entity as the body.
        return  post(requestEntity);
    }



    @Override
    public List<Header> constructHeadList() {
        // Null, not an empty list, is returned when SDP_BIZ_TYPE_VALUE is null or empty, since
        // TextUtils.isEmpty covers both cases. The sdp-biz-type header is therefore built only
        // when a business type is configured.
        List<Header> headers = null;
        if (!TextUtils.isEmpty(SmartLiveEnvironment.SDP_BIZ_TYPE_VALUE)) {
            headers = new ArrayList<>();
            headers.add(new BasicHeader("sdp-biz-type" , SmartLiveEnvironment.SDP_BIZ_TYPE_VALUE));
        }
        return headers;
    }
}
