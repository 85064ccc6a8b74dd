/*
 * Shows a paged list of clock-in microblog posts filtered by user, scope and a start/end time
 * window. putQueryArgs stores the query values as strings in the fragment's argument Bundle, from
 * newInstance or refreshWithParams, and fillTaskParam reads them back whenever a load task is
 * built, so new arguments take effect on the next load. After a load or the empty check, an empty
 * list is reported as an app factory event, either a failure or an empty-data event, with the
 * scope attached. A caller-supplied header view is kept in a LinearLayout container added as a
 * list header, and setHeaderView works whether or not that container exists yet.
 */
package com.nd.android.weiboui.fragment;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weiboui.MicroblogListTask;
import com.nd.android.weiboui.bean.MicroblogInfoExtList;
import com.nd.android.weiboui.fragment.microblogList.BaseMicroblogListFragment;
import com.nd.android.weiboui.fragment.microblogList.ListFragmentParam;
import com.nd.android.weiboui.fragment.microblogList.TaskParam;
import com.nd.android.weiboui.widget.weibo.ViewConfig;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

public class ClockInFragment extends BaseMicroblogListFragment {
    private String userId;
    private String scopeType;
    private String scopeId;
    private String startTime;
    private String endTime;
    private View headerView;
    private LinearLayout headerContainer;

    public ClockInFragment() {
        super();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Null Long or String arguments become empty strings. The Bundle also carries a clock-in
     * ListFragmentParam built from the clock-in view config and the given scope.
     */
    public static ClockInFragment newInstance(Long uid, String scopeType, String scopeId, Long startTime, Long endTime, boolean isHideOffLineData) {
        ClockInFragment fragment = new ClockInFragment();
        Bundle bundle = new Bundle();

        putQueryArgs(bundle, uid, scopeType, scopeId, startTime, endTime);
        MicroblogScope scope = new MicroblogScope();
        scope.scopeType = scopeType;
        scope.scopeId = scopeId;
        ListFragmentParam listFragmentParam = ListFragmentParam.createClockinParam(ViewConfig.createClockInWeiboListConfig(), scope, isHideOffLineData);
        bundle.putSerializable("ListFragmentParam", listFragmentParam);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 应用列表背景色
     */
    @Override
    protected void applyListBackground(LayoutInflater inflater, View contentView) {
        super.applyListBackground(inflater, contentView);
        listContainer.setBackgroundColor(getResources().getColor(R.color.weibo_list_fragment_bg_color));
    }

    /**
     * A null view is ignored, so the previous header stays. If the container has not been built
     * yet, the view is only stored, and addHeaderToListView attaches it later. Otherwise it
     * replaces whatever the container held.
     */
    public void setHeaderView(View headerView) {
        if (headerView != null) {
            this.headerView = headerView;
            if (headerContainer != null){
                headerContainer.removeAllViews();
                headerContainer.addView(headerView);
            }
        }
    }

    @Override
    protected void fillTaskParam(TaskParam taskParam) {
        super.fillTaskParam(taskParam);
        taskParam.listParam = listParam;
        taskParam.pageSize = 20;
        // The values are cached in fields so the event triggers can include scopeType and scopeId.
        // For example, uid 123 arrives as "123", and a null start time arrives as "", so all five
        // query keys are always present.
        userId = (String) getArguments().get("uid");
        scopeType = (String) getArguments().get("scope_type");
        scopeId = (String) getArguments().get("scope_id");
        startTime = (String) getArguments().get("start_time");
        endTime = (String) getArguments().get("end_time");
        taskParam.queryParams = new ArrayMap<>();
        taskParam.queryParams.put("uid", userId);
        taskParam.queryParams.put("scope_type", scopeType);
        taskParam.queryParams.put("scope_id", scopeId);
        taskParam.queryParams.put("start_time", startTime);
        taskParam.queryParams.put("end_time", endTime);
    }

    @Override
    protected void ensureDataOrShowEmpty() {
        super.ensureDataOrShowEmpty();
        // Passes true as triggerAfterDelete, which separates this empty check from the empty
        // result of a load in handleLoadResult.
        if (dataSource.getDataList() == null || dataSource.getDataList().size() == 0) {
            triggerDataEmptyEvent(true);
        }
    }

    /**
     * 分页, 判断是否还能继续加载
     */
    @Override
    protected boolean canLoadMore(MicroblogInfoExtList infoList) {
        // Stops paging once the loaded items reach the server total. For example, with getCount 45
        // and 45 items loaded, it returns false. With 40 loaded, or a null infoList, the decision
        // falls to the base class.
        if (infoList != null) {
            int allCount = infoList.getCount();
            if (dataSource.getDataList() != null && dataSource.getDataList().size() >= allCount) {
                return false;
            }
        }
        return super.canLoadMore(infoList);
    }

    /**
     * 请求结束后如果列表是空的，根据请求结果触发加载失败或空数据事件
     */
    @Override
    protected void handleLoadResult(boolean isPullDownPage, MicroblogListTask task) {
        super.handleLoadResult(isPullDownPage, task);
        // Fires nothing when the list has items. When the list is empty, a task error selects the
        // failure event and no error selects the empty event.
        if (dataSource.getDataList() == null || dataSource.getDataList().size() == 0) {
            if (task.getError() != null) {
                triggerDataFailureEvent();
            } else {
                triggerDataEmptyEvent(false);
            }
        }
    }

    /**
     * 触发事件: 列表数据加载失败
     */
    private void triggerDataFailureEvent() {
        MapScriptable param = new MapScriptable();
        // Empty values are left out of the event rather than sent blank, because putQueryArgs
        // turns null scope values into "".
        if (!TextUtils.isEmpty(scopeType)) {
            param.put("scope_type", scopeType);
        }
        if (!TextUtils.isEmpty(scopeId)) {
            param.put("scope_id", scopeId);
        }
        AppFactory.instance().getIApfEvent().triggerEvent(eventTarget, "event_get_list_data_failure", param);
    }

    /**
     * 触发事件: 列表数据为空
     *
     * @param isFromDel 标识是否从微博删除之后的回调
     */
    private void triggerDataEmptyEvent(boolean isFromDel) {
        MapScriptable param = new MapScriptable();
        if (!TextUtils.isEmpty(scopeType)) {
            param.put("scope_type", scopeType);
        }
        if (!TextUtils.isEmpty(scopeId)) {
            param.put("scope_id", scopeId);
        }
        // Unlike the failure event, the empty event always carries this boolean flag.
        param.put("triggerAfterDelete", isFromDel);
        AppFactory.instance().getIApfEvent().triggerEvent(eventTarget, "event_get_list_data_empty", param);
    }

    @Override
    protected void addHeaderToListView(LayoutInflater inflater, PullToRefreshListView pullListView) {
        super.addHeaderToListView(inflater, pullListView);
        // A fresh container is created each time the list header is built, and any header view
        // stored earlier by setHeaderView is attached to it.
        headerContainer = new LinearLayout(getActivity());
        if (headerView != null) {
            headerContainer.addView(headerView);
        }
        refreshListView.getRefreshableView().addHeaderView(headerContainer);
    }

    public void refreshWithParams(Long uid, String scopeType, String scopeId, Long startTime, Long endTime) {
        // Overwrites the existing arguments in place, so getArguments must be non-null, as it is
        // after newInstance. The next fillTaskParam picks up the new values.
        putQueryArgs(getArguments(), uid, scopeType, scopeId, startTime, endTime);
        refreshData(true);
    }

    private static void putQueryArgs(Bundle bundle, Long uid, String scopeType, String scopeId, Long startTime, Long endTime) {
        bundle.putString("uid", uid == null ? "" : String.valueOf(uid));
        bundle.putString("scope_type", scopeType == null ? "" : scopeType);
        bundle.putString("scope_id", scopeId == null ? "" : scopeId);
        bundle.putString("start_time", startTime == null ? "" : String.valueOf(startTime));
        bundle.putString("end_time", endTime == null ? "" : String.valueOf(endTime));
    }
}
