/*
 * Carries two values: support_live_open, passed in by the caller, and display, which is derived
 * once from the organization's product type when the object is built.
 */
package com.nd.sdp.livepush.core.mlivepush.dao.req;

import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.livepush.core.common.dao.GetOrgConfigDao;

public class ABeginBroadcastReq extends MarsNetEntity {
    /**
     * The initializer is always overwritten by the constructor, so only setDisplay can change the
     * value afterwards.
     */
    private int display = 0;
    private boolean support_live_open;

    public ABeginBroadcastReq(boolean support_live_open){
        this.support_live_open = support_live_open;
        // PRODUCT_TYPE is read only here, so a later change to it does not update requests already
        // built. A product type of 2 gives 1, and any other type gives 0.
        display = GetOrgConfigDao.OrgConfig.PRODUCT_TYPE == 2 ? 1 : 0;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public boolean isSupport_live_open() {
        return support_live_open;
    }

    public void setSupport_live_open(boolean support_live_open) {
        this.support_live_open = support_live_open;
    }

    public int getDisplay() {
        return display;
    }

    public void setDisplay(int display) {
        this.display = display;
    }
}
