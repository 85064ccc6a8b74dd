package com.nd.android.im.remind.sdk.basicService.dao.http;

import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.RemindBean;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.RemindPage;
import com.nd.android.im.remind.sdk.domainModel.remindList.CreateRemindParam;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.restful.Status;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import java.util.List;

/**
 * Requests to the remind service (host setting "IMRemindBaseUrl"): the reminders of a business
 * are under /bizs/{bizCode}/reminds; POST there makes one, and its lists "created" (sent by the
 * signed-in user) and "received" (sent to the signed-in user) are read page by page ($offset,
 * $limit).
 */
public class RemindDao {

    public static final String KEY_REMIND_URL = "IMRemindBaseUrl";

    private final String mBizCode;

    public RemindDao(String pBizCode) {
        mBizCode = pBizCode;
    }

    public RemindBean create(CreateRemindParam pParam) throws ResourceException {
        // url("") is the list itself, /bizs/{bizCode}/reminds, and the param is sent as the body
        // of the POST.
        ClientResource resource = new ClientResource(url(""));
        resource.addField(pParam);
        return ClientResourceUtils.stringToObj(resource.post(), RemindBean.class);
    }

    /**
     * The list "created" or "received" of the signed-in user.
     */
    public List<RemindBean> getList(String pList, int pOffset, int pLimit) throws ResourceException {
        // pList goes into the path unescaped, so it is "created" or "received". For example,
        // base/bizs/b1/reminds/created?$offset=20&$limit=10 asks for items 20 to 29.
        RemindPage page = ClientResourceUtils.stringToObj(new ClientResource(url("/" + pList + "?$offset=" + pOffset
                + "&$limit=" + pLimit)).get(), RemindPage.class);
        return page.getItems();
    }

    private String url(String pPath) throws ResourceException {
        Object value = GlobalHttpConfig.getArgument(KEY_REMIND_URL);
        String base = value == null ? "" : value.toString().trim();
        // A missing or blank setting fails as a ResourceException before any request is sent.
        if (base.isEmpty()) {
            throw new ResourceException(Status.CONNECTOR_ERROR_UNKNOWN, "no address set for " + KEY_REMIND_URL);
        }
        // Trailing slashes are dropped so the path does not double them: "base//" becomes "base",
        // giving "base/bizs/...".
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base + "/bizs/" + mBizCode + "/reminds" + pPath;
    }
}
