/*
 * Reads the peak audience count for a broadcast with a GET on the live server's pcu path, built
 * from the id given at construction. The result is typed as the shared online-member response, the
 * same type the audience and num classes use. The request entity is ignored, and the biz-type
 * header is sent only when its value is non-empty.
 */
package com.nd.sdp.livepush.core.mlivepush.dao;

import android.text.TextUtils;

import com.torsavio.smartbaseutils.net.MarsBaseDao;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.livepush.core.base.model.SmartLivePushEnvironment;
import com.nd.sdp.livepush.core.mlivepush.dao.resp.OnlineMemberResp;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

/**
 * 获取直播最高人数
 */
public class GetLiveFinalHighMemberDao extends MarsBaseDao<OnlineMemberResp, MarsNetEntity> {

    private String bid;

    public GetLiveFinalHighMemberDao(String bid) {
        this.bid = bid;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        // For id 42 the path ends in /api/broadcasts/42/pcu.
        return String.format(SmartLivePushEnvironment.getLiveServerHost() + "/api/broadcasts/%s/pcu", bid);
    }

    @Override
    protected OnlineMemberResp doNet(MarsNetEntity baseEntity) throws DaoException {
        // baseEntity is not forwarded; the result comes from the argument-free inherited get.
        return get();
    }

    @Override
    public List<Header> constructHeadList() {
        // A null or zero-length biz-type value makes this return null instead of a list.
        if (TextUtils.isEmpty(SmartLivePushEnvironment.SDP_BIZ_TYPE_VALUE)) {
            return null;
        }

        List<Header> list = new ArrayList<>();
        list.add(new BasicHeader("sdp-biz-type", SmartLivePushEnvironment.SDP_BIZ_TYPE_VALUE));
        return list;
    }
}
