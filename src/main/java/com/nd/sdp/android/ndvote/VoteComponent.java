/*
 * Entry point through which the app factory opens vote pages and delivers events. Each request
 * carries a page name and string parameters, and each path first starts an RBAC refresh with
 * RBACHelper.updateRbac. goPage and goPageForResult open the page only inside that refresh's
 * success callback, so navigation waits for it. The "tabs" and "range" parameters are parsed from
 * JSON into a VoteCategory list and a RangeRole, then passed to PageSkipHelper or set as Intent
 * extras. Events go to EventProcessor first and fall back to the base component.
 */
package com.nd.sdp.android.ndvote;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.android.ndvote.bean.RangeRole;
import com.nd.sdp.android.ndvote.external.ExtVoteTab;
import com.nd.sdp.android.ndvote.module.PageSkipHelper;
import com.nd.sdp.android.ndvote.module.TestActivity;
import com.nd.sdp.android.ndvote.module.votelist.view.VoteListActivity;
import com.nd.sdp.android.ndvote.provider.GroupVoteProvider;
import com.nd.sdp.android.ndvote.util.NDAppFactoryUtil;
import com.nd.sdp.android.ndvotesdk.bean.vote.VoteCategory;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.dataRelay.IBizContext;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.language.StringUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoteComponent extends ComponentBase {
    private static final String TAG = "VoteComponent";
    private static final String PAGE_VOTE_LIST = "VoteList";
    private static final String PAGE_VOTE_PUBLISH = "VotePublish";
    private static final String PAGE_VOTE_DETAIL = "VoteDetail";
    private static final String PAGE_VOTE_TEST = "VoteTest";

    @Override
    public void onInit() {

    }

    @Override
    public void afterInitByAsyn() {
        // Registers GroupVoteProvider with the data center after the component's asynchronous
        // initialization.
        AppFactory.instance().getIApfData().getDataCenter().addKvDataProvider(new GroupVoteProvider());
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        // Stays null when pageUri is null or the name matches neither the list page nor the test
        // page; publish and detail are opened only through goPage.
        PageWrapper pageWrapper = null;
        if (null != pageUri) {
            String bizContextId = NDAppFactoryUtil.getBizContextId(pageUri);
            // The callback is empty, so the permission refresh starts but the wrapper is built
            // without waiting for it.
            RBACHelper.updateRbac(bizContextId, () -> {
            });
            if (!TextUtils.isEmpty(bizContextId)) {
                // This replaces the URI's parameter map with a copy that also holds bizContextId, so
                // tabs and range read below are kept in that map.
                Map<String, String> param = null == pageUri.getParam() ? new HashMap<>(1)
                        : new HashMap<>(pageUri.getParam());
                param.put("bizContextId", bizContextId);
                pageUri.setParam(param);
            }
            String pageName = pageUri.getPageName();
            // VoteList must match exactly, while VoteTest is matched ignoring letter case.
            if (pageName.equals(PAGE_VOTE_LIST)) {
                pageWrapper = new PageWrapper(VoteListActivity.class.getName(), pageUri);
                Intent i = new Intent(context, VoteListActivity.class);
                ArrayList<VoteCategory> tabList = getVoteCategoryList(pageUri);
                if (null != tabList) {
                    // Extras are set only when parsing produced a value, so the activity finds no
                    // extra for an absent or malformed parameter.
                    i.putExtra("tabs", tabList);
                }
                RangeRole rangeRole = getRange(pageUri);
                if (null != rangeRole) {
                    i.putExtra("range", rangeRole);
                }
                pageWrapper.setIntent(i);
            }else if(pageName.equalsIgnoreCase(PAGE_VOTE_TEST)){
                pageWrapper = new PageWrapper(TestActivity.class.getName(), pageUri);
                Intent i = new Intent(context, TestActivity.class);
                pageWrapper.setIntent(i);
            }

        }
        return pageWrapper;
    }


    @Override
    public void goPage(Context context, PageUri page) {
        if (null == page) return;

        String protocol = page.getProtocol();
        // Only the "cmp" protocol is handled; other protocols are ignored.
        if (protocol.equals("cmp")) {
            Map<String, String> params = page.getParam();
            String pageName = page.getPageName();
            Log.d(TAG, "goPage, page name: " + pageName);
            String bizContextId = NDAppFactoryUtil.getBizContextId(page);
            // Navigation runs in the callback, which RBACHelper runs on the main thread after a
            // refresh, or at once when no check is needed. If the refresh fails, no page opens.
            RBACHelper.updateRbac(bizContextId, () -> {

                if (PAGE_VOTE_PUBLISH.equals(pageName)) {
                    RangeRole rangeRole = getRange(page);
                    PageSkipHelper.goPageVotePublish(context, bizContextId, params, rangeRole);
                } else if (PAGE_VOTE_LIST.equals(pageName)) {
                    ArrayList<VoteCategory> tabList = getVoteCategoryList(page);
                    RangeRole rangeRole = getRange(page);
                    PageSkipHelper.goPageVoteList(context, bizContextId, params, tabList, rangeRole);
                } else if (PAGE_VOTE_DETAIL.equals(pageName)) {
                    // The detail page gets the vote id from the "voteId" parameter.
                    String voteId = params.get("voteId");
                    PageSkipHelper.goPageVoteDetail(context, bizContextId, voteId);
                } else if(PAGE_VOTE_TEST.equals(pageName)){
                    Intent intent = new Intent();
                    intent.setClass(context, TestActivity.class);
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public void goPageForResult(PageUri page, ICallBackListener callBackListener) {
        if (null == page) {
            Log.e(TAG, "goPageForResult exist, page is null.");
            return;
        }

        String pageName = page.getPageName();
        Log.d(TAG, "goPageForResult, page name: " + pageName);

        // Only the publish page can return a result; requests for any other page name do nothing.
        if (PAGE_VOTE_PUBLISH.equals(pageName)) {
            String bizContextId = NDAppFactoryUtil.getBizContextId(page);
            RBACHelper.updateRbac(bizContextId, () -> {
                Activity activity;
                // The activity and request code are read from the listener when the refresh
                // succeeds, not when the request arrives.
                activity = callBackListener.getActivityContext();
                int requestCode = callBackListener.getRequestCode();
                RangeRole rangeRole = getRange(page);
                PageSkipHelper.goPageVotePublishForResult(activity, bizContextId, page.getParam(), rangeRole,
                        requestCode);
            });
        }
    }

    /**
     * Parses the "tabs" parameter as a JSON list of ExtVoteTab, and returns null when there are no
     * parameters or parsing fails or yields null. A tab with no business context id but with an
     * sdp biz type gets a newly created context, whose id is also written back to the tab, so RBAC
     * checks for that tab have a context. An empty type defaults to "all". For example, a tab with
     * only an sdp biz type gives a category of type "all" that carries the new context's id.
     */
    private ArrayList<VoteCategory> getVoteCategoryList(PageUri pageUri) {
        ArrayList<VoteCategory> tabs = null;
        if (null != pageUri && null != pageUri.getParam()) {
            String tabListJson = pageUri.getParam().get("tabs");
            List<ExtVoteTab> tabList = null;
            try {
                tabList = JsonUtils.json2list(tabListJson, ExtVoteTab.class);
            } catch (Exception e) {
                // 解析失败时不处理
            }
            if (null != tabList) {
                tabs = new ArrayList<>(tabList.size());
                for (ExtVoteTab voteTab : tabList) {
                    String bizContextId = voteTab.getBizContextId();
                    if (TextUtils.isEmpty(bizContextId) && !TextUtils.isEmpty(voteTab.getSdpBizType())) {
                        //使用SDP_BIZ_TYPE创建业务上下文id，id用于RBAC验权。
                        IBizContext bizContext = NDAppFactoryUtil.createBizContext(voteTab.getSdpBizType());
                        voteTab.setBizContextId(bizContext.getId());
                        bizContextId = bizContext.getId();
                    }
                    String type = voteTab.getType();
                    if (TextUtils.isEmpty(type)) {
                        type = "all";
                    }
                    VoteCategory tab = new VoteCategory();
                    tab.setType(type);
                    tab.setShow(voteTab.getShow());
                    tab.setBizContextId(bizContextId);
                    tabs.add(tab);
                }
            }
        }

        return tabs;
    }

    /**
     * URL-decodes the "range" parameter as UTF-8 and then parses it as RangeRole JSON. An empty
     * value or any decode or parse failure gives null.
     */
    protected RangeRole getRange(PageUri pageUri) {
        RangeRole rangeRole = null;
        if (null != pageUri && null != pageUri.getParam()) {
            String range = pageUri.getParam().get("range");
            try {
                if (!StringUtils.isEmpty(range)) {
                    range = URLDecoder.decode(range, "utf-8");
                    rangeRole = JsonUtils.json2pojo(range, RangeRole.class);
                }
            } catch (Exception e) {
                // 解析失败时返回null
            }
        }
        return rangeRole;
    }

    @Override
    protected MapScriptable receiveEvent(Context context, String action, MapScriptable paramsScriptable) {
        // A null return from EventProcessor means it did not handle the action, so the base class
        // gets it.
        MapScriptable ret = EventProcessor.receiveEvent(context, action, paramsScriptable);
        if (null == ret) {
            ret = super.receiveEvent(context, action, paramsScriptable);
        }
        return ret;
    }


}
