/*
 * Reads the group invitation template text from the IM component's configuration in AppFactory and
 * returns it under "template" in a synchronous success answer.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;

import com.nd.module_im.appFactoryComponent.receiveevent.AbstractReceiveEvent;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * The group invitation text of the IM component's settings (im_group_invitation_template).
 */
@SuppressWarnings("unchecked")
public class ReceiveEvent_GetGroupInvitationTemplate extends AbstractReceiveEvent {

    public ReceiveEvent_GetGroupInvitationTemplate() {
        super("im_get_group_invitation_template", "getGroupInvitationTemplate", true);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable data) {
        IConfigBean bean = AppFactory.instance().getConfigManager().getComponentConfigBean("com.nd.social.im");
        MapScriptable result = result(true);
        // A missing component config yields an empty template rather than a failure, so callers
        // get a string either way.
        result.put("template", bean == null ? "" : bean.getProperty("im_group_invitation_template", ""));
        return result;
    }
}
