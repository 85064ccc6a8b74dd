/*
 * Supplies organization-tree nodes as a local search section. The search widget asks it for a
 * source code, section strings and view holders, then subscribes to getSearchObservable, which
 * runs a keyword search through the org-tree adapter singleton and emits the matching nodes as one
 * list. Each bound row shows the node name and opens the org tree at that node when tapped.
 * isActive gates the whole section on two switches: it is off whenever the V organization is
 * available, and otherwise follows the org-tree page's visibility flag.
 */
package com.nd.module_im.search_v2.search_widget_provider.provider;

import android.support.annotation.Keep;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.im.orgtree_adapter.INode;
import com.nd.android.im.orgtree_adapter.OrgTreeAdapterManager;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_OrgTree;
import com.nd.module_im.search_v2.search_widget_provider.viewholder.OrgNodeViewHolder;
import com.nd.sdp.android.common.search_widget.SearchMode;
import com.nd.sdp.android.common.search_widget.provider.ISearchCondition;
import com.nd.sdp.android.common.search_widget.provider.ISearchProvider;
import com.nd.sdp.android.common.search_widget.provider.ISearchProviderSelector;
import com.nd.sdp.android.serviceloader.annotation.Service;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * 组织架构搜索提供者
 * <br><br>
 * <strong>外部接口</strong><br>
 * {@link #ORGNODE_PROVIDER ["im_org_node"]} 组织节点数据源码
 *
 */
@Service(ISearchProvider.class)
@Keep
public class OrgNodeProvider implements ISearchProvider<INode>, ISearchProviderSelector {

    /**
     * 组织节点数据源码
     */
    public static final String ORGNODE_PROVIDER = "im_org_node";

    @Override
    public String getSearchSourceCode() {
        return ORGNODE_PROVIDER;
    }

    @Override
    public int getSectionHeaderStringResId() {
        return R.string.im_chat_org;
    }



    @Override
    public int getSectionFooterStringResId() {
        return R.string.im_chat_view_more_org_node;
    }

    @Override
    public SearchMode getSearchMode() {
        return SearchMode.LOCAL;
    }

    /**
     * Every node uses the same row layout, so a single view type 0 is returned and
     * onCreateViewHolder ignores viewType.
     */
    @Override
    public int getItemViewType(INode object) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.im_chat_layout_searchwidget_org_item, parent, false);
        return new OrgNodeViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final INode object) {

        // Holders of any other type are left untouched. The click listener captures the bound node
        // and is replaced on each bind, so a recycled row never opens the tree of the node it
        // showed before.
        if (holder instanceof OrgNodeViewHolder) {
            OrgNodeViewHolder nodeViewHolder = (OrgNodeViewHolder) holder;
            String nodeName = object.getNodeName();
            nodeViewHolder.nameView.setText(nodeName);
            nodeViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrgTreeAdapterManager.getInstances().getUcOrgAdapter().startOrgTree(v.getContext(), object.getNodeId());
                }
            });
        }
    }


    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {

    }

    @Override
    public Observable<List<INode>> getSearchObservable(final ISearchCondition condition) {
        // The search runs on whichever thread subscribes, since no scheduler is set here. It emits
        // the adapter's result list once and then completes; an exception from searchNode is
        // printed and passed to onError instead.
        return Observable.create(new Observable.OnSubscribe<List<INode>>() {
            @Override
            public void call(Subscriber<? super List<INode>> subscriber) {
                try {
                    // Offset and count are taken straight from the condition, so paging is left to
                    // the adapter's searchNode.
                    List<INode> inodeList = OrgTreeAdapterManager.getInstances().getUcOrgAdapter().searchNode(condition.getKeyword(), condition.getOffset(), condition.getCount());
                    subscriber.onNext(inodeList);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }


            }
        });
    }


    @Override
    public View getSearchNoneView(ViewGroup parent, String keyword) {
        return null;
    }

    @Override
    public boolean isActive() {
        // 有V组织则不显示icomp组织架构
        if (OrgTreeAdapterManager.getInstances().getUcOrgAdapter().isVOrgAvailable()) {
            return false;
        }

        return CompPage_OrgTree.getOrgTreeVisable();
    }

    @Override
    public void onDestroy() {
    }



}
