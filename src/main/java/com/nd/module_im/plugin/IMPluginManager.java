/*
 * A single enum instance holds the IM module's plugin registrations. These are an ordered list of
 * processors for the recent-conversation list, a list of extra settings for the friend detail
 * page, and one top plugin for the chat screen. The constructor fills the processor list once, in
 * a fixed order: built-in processors (two of them depend on configuration), the extension bridge,
 * processors declared in manifest meta-data, and then those found by the annotation service
 * loader. processRecentConversationList returns a function that runs every registered processor in
 * that order on the same pair, so each processor sees the changes made by the earlier ones.
 */
package com.nd.module_im.plugin;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;
import android.util.Log;

import com.nd.android.coresdk.common.tools.MetaDataUtils;
import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_ChatList;
import com.nd.module_im.im.processor.AgentConversationProcessor;
import com.nd.module_im.im.processor.CachedConversationProcessor;
import com.nd.module_im.im.processor.CommunityConversationProcessor;
import com.nd.module_im.im.processor.EntPspConversationProcessor;
import com.nd.module_im.im.processor.SubPspConversationProcessor;
import com.nd.module_im.im.viewmodel.IRecentConversation;
import com.nd.module_im.plugin.service.IChatFragmentTopPluginService;
import com.nd.module_im.plugin.service.IFriendDetailExtraSettingService;
import com.nd.module_im.plugin.service.IRecentConversationListProcessorService;
import com.nd.sdp.android.serviceloader.AnnotationServiceLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

import rx.functions.Func1;

/**
 * 插件管理器
 *
 */
@Keep
public enum IMPluginManager {
    INSTANCE;

    
    //最近会话列表处理器
    private ArrayList<IRecentConversationListProcessorService> mRecentConversationListProcessorServices 
                        = new ArrayList<>();
    //联系人详情页额外设置
    private ArrayList<IFriendDetailExtraSettingService> mFriendDetailExtraSettingServices 
                        = new ArrayList<>();
    //聊天界面顶部插件
    private IChatFragmentTopPluginService mTopPluginService;

    /**
     * Registration order is the order the processors run in. The community processor is added only
     * when community is enabled, and the agent processor only when agent grouping is not
     * supported.
     */
    IMPluginManager() {
        // 社区
        if (CompPage_ChatList.isCommunityEnabled()) {
            registerRecentConversationListProcessorService(new CommunityConversationProcessor());
        }
        registerRecentConversationListProcessorService(new SubPspConversationProcessor());
        registerRecentConversationListProcessorService(new EntPspConversationProcessor());
        //小苹果组
        if (!IMComConfig.isSupportAgentGrouping()) {
            registerRecentConversationListProcessorService(new AgentConversationProcessor());
        }
        registerRecentConversationListProcessorService(new CachedConversationProcessor());
        //扩展会话列表处理器
        registerRecentConversationListProcessorService(new RecentConversationListProcessorService_Ext());

        //其他组件注册的会话处理器
        registerRecentConversationFromOtherComponent();

        registerRecentConversationFromServiceLoader();

    }

    private void registerRecentConversationFromOtherComponent() {

        // Processors are created from the "im_conversation_list_service" meta-data entries; each
        // one passes through the register method, so a null entry throws IllegalArgumentException
        // here during enum construction.
        Iterator ite = MetaDataUtils
                .initFromMetaData("im_conversation_list_service",
                        IRecentConversationListProcessorService.class).iterator();

        while (ite.hasNext()) {
            IRecentConversationListProcessorService service = (IRecentConversationListProcessorService) ite.next();
            registerRecentConversationListProcessorService(service);
        }
    }

    private void registerRecentConversationFromServiceLoader() {
        Iterator ite = AnnotationServiceLoader.load(IRecentConversationListProcessorService.class).iterator();

        while (ite.hasNext()) {
            IRecentConversationListProcessorService service = (IRecentConversationListProcessorService) ite.next();
            registerRecentConversationListProcessorService(service);
        }
    }

    /**
     * A null processor is rejected. Duplicates are not checked, so an instance registered twice
     * runs twice on every list.
     */
    public void registerRecentConversationListProcessorService(IRecentConversationListProcessorService service) {
        if (service == null) {
            throw new IllegalArgumentException();
        }
        this.mRecentConversationListProcessorServices.add(service);
    }

    /**
     * 依次调用已注册的处理器处理会话列表，并记录各处理器的耗时
     */
    @NonNull
    public Func1<Pair<List<IConversation>, List<IRecentConversation>>, Pair<List<IConversation>, List<IRecentConversation>>> processRecentConversationList() {
        return new Func1<Pair<List<IConversation>, List<IRecentConversation>>, Pair<List<IConversation>, List<IRecentConversation>>>() {
            @Override
            public Pair<List<IConversation>, List<IRecentConversation>> call(
                    Pair<List<IConversation>, List<IRecentConversation>> pairs) {
                // The start time is taken once for the whole run and again for each processor, so
                // the log shows each processor's elapsed milliseconds followed by the total.
                long p = System.currentTimeMillis();
                for (IRecentConversationListProcessorService service : 
                    mRecentConversationListProcessorServices) {
                    long l = System.currentTimeMillis();
                    // Processors change the pair in place; the same pair object is returned, not a
                    // copy.
                    service.process(pairs);
                    Log.e("rfbtest", service.getClass().getName()+" "+ (System.currentTimeMillis() - l));
                }
                Log.e("rfbtest","process all time "+ (System.currentTimeMillis() - p));
                return pairs;
            }
        };
    }

    /**
     * Only one top plugin is kept: a later call replaces the earlier one, and passing null clears
     * it.
     */
    public void registerChatFragmentTopPlugin(IChatFragmentTopPluginService pluginService) {
        this.mTopPluginService = pluginService;
    }

    public IChatFragmentTopPluginService getTopPluginService() {
        return mTopPluginService;
    }

    /**
     * Unlike processor registration, this method adds a null without complaint.
     */
    public void registerFriendDetailExtraSettingService(IFriendDetailExtraSettingService settingService) {
        mFriendDetailExtraSettingServices.add(settingService);
    }
    
    @NonNull
    public ArrayList<IFriendDetailExtraSettingService> getFriendDetailExtraSettingServices() {
        // The internal list itself is returned, so a caller that changes it changes the manager's
        // state.
        return mFriendDetailExtraSettingServices;
    }

}
