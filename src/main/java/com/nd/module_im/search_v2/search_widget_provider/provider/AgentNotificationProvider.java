/*
 * Narrows AgentProvider's assistant search to agents whose notify account is valid by overriding
 * isWanted, which the inherited matcher checks for each agent conversation. It reports its own
 * source code and section header.
 */
package com.nd.module_im.search_v2.search_widget_provider.provider;

import android.support.annotation.Keep;

import com.nd.android.coresdk.agent.AgentUser;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.android.common.search_widget.provider.ISearchProvider;
import com.nd.sdp.android.serviceloader.annotation.Service;

/**
 * 通知助手搜索提供者: the app assistants that send notifications (their notify account is valid).
 * <br><br>
 * <strong>外部接口</strong><br>
 * {@linkplain #AGENT_NOTIFICATION_PROVIDER ["im_agent_notification"]} 通知助手数据源码
 */
@Service(ISearchProvider.class)
@Keep
public class AgentNotificationProvider extends AgentProvider {

    /**
     * 通知助手源码
     */
    public static final String AGENT_NOTIFICATION_PROVIDER = "im_agent_notification";

    @Override
    public String getSearchSourceCode() {
        return AGENT_NOTIFICATION_PROVIDER;
    }

    @Override
    public int getSectionHeaderStringResId() {
        return R.string.im_search_agent_notification;
    }

    @Override
    protected boolean isWanted(AgentUser agent) {
        // Agents failing this test are skipped before their name is matched.
        return agent.isNotifyAccountValid();
    }
}
