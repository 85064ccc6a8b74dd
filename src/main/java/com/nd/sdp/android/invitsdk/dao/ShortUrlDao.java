/*
 * Turns a long link into a short one: getUrl URL-encodes the link into the query of the inviting
 * endpoint on the InviteConfig base URL, reads the reply as ShortUrl and returns its url.
 */
package com.nd.sdp.android.invitsdk.dao;

import android.net.Uri;

import com.nd.sdp.android.invitsdk.config.InviteConfig;
import com.nd.sdp.android.invitsdk.entity.ShortUrl;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 短链接
 */
public class ShortUrlDao extends RestDao<ShortUrl> {

    public ShortUrlDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        return InviteConfig.getBaseUrl();
    }

    /**
     * 获取短链接
     *
     * @param url
     * @return
     * @throws DaoException
     */
    public String getUrl(String url) throws DaoException {
        // Uri.encode escapes characters such as ? and &, so the link's own query cannot split into
        // extra parameters of this request.
        String shortUrl = getResourceUri() + "inviting/url?os=android&type=copy_link&url=" + Uri.encode(url);
        ShortUrl response = get(shortUrl, null, ShortUrl.class);
        // A null reply yields an empty string rather than null.
        return response != null ? response.getUrl() : "";
    }
}
