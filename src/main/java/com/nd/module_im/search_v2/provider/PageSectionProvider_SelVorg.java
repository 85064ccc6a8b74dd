/*
 * Supplies a page section for the "choose_contact_search_person_group" portal that shows the
 * organization used as the search scope and lets the user pick another. getDataObservable decides
 * whether the section appears and emits the current org node; onBindViewHolder shows the node's
 * name and makes it the adapter's search org. Tapping the row registers a callback on the search
 * activity and opens the org picker with request code 101. The picked node is displayed, saved in
 * the handler under CHOOSE_CUR_SEARCH_ORG and set as the search org. When the search activity is
 * destroyed, the search org is reset and the callback removes itself.
 */
package com.nd.module_im.search_v2.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.android.coresdk.common.SDKThreadsPool;
import com.nd.android.im.orgtree_adapter.INode;
import com.nd.android.im.orgtree_adapter.IOrgTreeAdapter;
import com.nd.android.im.orgtree_adapter.NodeType;
import com.nd.android.im.orgtree_adapter.OrgTreeAdapterManager;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_OrgTree;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.android.common.search_widget.provider.IPageSectionProvider;
import com.nd.sdp.android.common.search_widget.view.ISearchHandler;
import com.nd.sdp.android.common.search_widget.view.SearchActivityCallbackAdapter;
import com.nd.sdp.android.serviceloader.annotation.Service;
import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.Map;

import nd.sdp.android.im.core.utils.NetWorkUtils;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@Keep
@Service(IPageSectionProvider.class)
public class PageSectionProvider_SelVorg implements IPageSectionProvider<INode> {

    /**
     * Request code for the org picker; the result callback acts only on results with this code and
     * RESULT_OK.
     */
    public static final int CHOOSE_SEARCH_ORG_REQUEST = 101;
    /**
     * Key under which the picked org node is kept in the ISearchHandler, so getDataObservable can
     * emit it directly instead of reloading the current org.
     */
    public static final String CHOOSE_CUR_SEARCH_ORG = "CHOOSE_CUR_SEARCH_ORG";

    public PageSectionProvider_SelVorg() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    @NonNull
    public Observable<INode> getDataObservable(Context context, final ISearchHandler handler) {
        // The section appears only when VOrg lists are visible, the launching intent does not set
        // "show_vorg" to false, search is not over the whole VOrg, and VOrg is supported. Missing
        // extras or a missing key count as showing the section. In every other case the empty
        // observable hides it.
        Bundle extras = StyleUtils.contextWrapperToActivity(context).getIntent().getExtras();
        Observable observable;
        if (IMComConfig.getVOrgListVisible()
                && (extras == null || !extras.containsKey("show_vorg") || extras.getBoolean("show_vorg"))
                && !CompPage_OrgTree.isSearchUserFromWholeVOrg() && CompPage_OrgTree.isSupportVOrg()) {
            Object o = handler.getData(CHOOSE_CUR_SEARCH_ORG);
            // A node saved by an earlier pick takes precedence over the adapter's current org.
            if (o instanceof INode) {
                observable = Observable.just((INode) o);
            } else {
                observable = Observable.create(new Observable.OnSubscribe<INode>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Subscriber<? super INode> subscriber) {
                        try {
                            // The adapter's current org is the default. When the network and VOrg
                            // are both available, it is replaced by the node getOrganization
                            // returns for the same id. Any exception goes to onError.
                            INode curOrg = OrgTreeAdapterManager.getInstances().getUcOrgAdapter().getCurOrg();
                            boolean networkAvaiable = NetWorkUtils.isNetworkAvaiable(IMGlobalVariable.getContext());
                            if (networkAvaiable && OrgTreeAdapterManager.getInstances().getUcOrgAdapter().isVOrgAvailable()) {
                                curOrg = OrgTreeAdapterManager.getInstances().getUcOrgAdapter().getOrganization(curOrg.getNodeId());
                            }
                            subscriber.onNext(curOrg);
                            subscriber.onCompleted();
                        } catch (Exception e) {
                            subscriber.onError(e);
                        }

                    }
                }).subscribeOn(Schedulers.from(SDKThreadsPool.getNetExecutor())).observeOn(AndroidSchedulers.mainThread());
            }
        } else {
            observable = Observable.empty();
        }
        return observable;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // 创建view
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_chat_layout_tab_sel_vorg, parent, false);
        // 设置事件
        itemView.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View view) {
                final Activity activity = StyleUtils.contextWrapperToActivity(view.getContext());
                if (activity != null) {

                    ISearchHandler searchHandler = null;
                    if (activity instanceof ISearchHandler) {
                        searchHandler = (ISearchHandler) activity;
                    }
                    if(searchHandler != null) {
                        final ISearchHandler finalSearchHandler = searchHandler;
                        // A new callback is registered on every tap and stays registered until the
                        // search activity is destroyed.
                        searchHandler.addSearchActivityCallback(new SearchActivityCallbackAdapter() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public void onSearchActivityResult(int requestCode, int resultCode, Intent data) {
                                if (resultCode == Activity.RESULT_OK) {
                                    switch (requestCode) {
                                        case CHOOSE_SEARCH_ORG_REQUEST:
                                            IOrgTreeAdapter ucOrgAdapter = OrgTreeAdapterManager.getInstances().getUcOrgAdapter();
                                            INode node = null;
                                            try {
                                                // The node is first rebuilt from the serialized org
                                                // in the result. Any exception is printed and leaves
                                                // node null, which leads to the fallback below.
                                                node = ucOrgAdapter.getOrgNodeFromSerial(data.getSerializableExtra("SEL_VORG_RESULT_KEY_ORG"));
                                                setCurrentOrgName(node, (TextView) itemView);
                                                finalSearchHandler.saveData(CHOOSE_CUR_SEARCH_ORG, node);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            // Fallback: the node is built from the returned name
                                            // and id. An id of 0 leaves the switch without
                                            // showing, saving or scoping anything.
                                            if (node == null) {
                                                final String orgName = data.getStringExtra("SEL_VORG_RESULT_KEY_ORG_NAME");
                                                final long orgId = data.getLongExtra("SEL_VORG_RESULT_KEY_ORG_ID", 0L);
                                                if (orgId == 0L) {
                                                    break;
                                                }
                                                // This node reports type Org, an empty extra-info
                                                // map and an extra-info observable that emits
                                                // nothing.
                                                node = new INode() {
                                                    {
                                                        if (Boolean.FALSE) {
                                                            System.out.println(Hack.class);
                                                        }
                                                    }

                                                    public long getNodeId() {
                                                        return orgId;
                                                    }

                                                    public String getNodeName() {
                                                        return orgName;
                                                    }

                                                    public NodeType getNodeType() {
                                                        return NodeType.Org;
                                                    }

                                                    public Map<String, Object> getExInfo() {
                                                        return new HashMap();
                                                    }

                                                    public Observable<Map<String, Object>> getExInfoObs() {
                                                        return Observable.empty();
                                                    }
                                                };
                                                setCurrentOrgName(node, (TextView) itemView);
                                                finalSearchHandler.saveData(CHOOSE_CUR_SEARCH_ORG, node);
                                            }

                                            // Both paths end by scoping the adapter's search to
                                            // the chosen node. This step is reached only with a
                                            // non-null node, because the zero-id case breaks out
                                            // above.
                                            ucOrgAdapter.setSearchOrg(node.getNodeId(), node.getNodeName());
                                            break;
                                    }
                                }

                            }

                            @Override
                            public void onSearchActivityDestroy() {
                                // Resetting clears the scope chosen through this section once the
                                // search activity goes away; the callback then unregisters itself.
                                OrgTreeAdapterManager.getInstances().getUcOrgAdapter().resetSearchOrg();
                                finalSearchHandler.removeSearchActivityCallback(this);
                            }
                        });

                        // The picker's answer comes back through the callback registered just
                        // above, matched by CHOOSE_SEARCH_ORG_REQUEST.
                        OrgTreeAdapterManager.getInstances().getUcOrgAdapter().startSelVOrg(activity, CHOOSE_SEARCH_ORG_REQUEST, null, 0);
                    }

                }

            }
        });
        return new OrgViewHolder(itemView);
    }

    /**
     * Masking with 16777215 (0xFFFFFF) drops the alpha byte so the color formats as exactly six
     * hex digits, e.g. 0xFF3399CC gives "#3399CC". That string and the adapter's name for the node
     * fill im_chat_current_org, which is parsed as HTML so the color is applied.
     */
    private void setCurrentOrgName(INode node, TextView nameView) {
        int orgTextColorInt = ContextCompat.getColor(nameView.getContext(), R.color.chat_search_current_org_color) & 16777215;
        String format = String.format("#%06X", orgTextColorInt);
        IOrgTreeAdapter ucOrgAdapter = OrgTreeAdapterManager.getInstances().getUcOrgAdapter();
        nameView.setText(Html.fromHtml(nameView.getContext().getString(R.string.im_chat_current_org, format, ucOrgAdapter.getOrgName(node))), TextView.BufferType.SPANNABLE);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, INode data, ISearchHandler searchHandler) {
        // Binding both shows the node and sets it as the adapter's search org, so the search scope
        // always matches the org the section displays.
        if (holder instanceof OrgViewHolder) {
            OrgViewHolder orgViewHolder = (OrgViewHolder) holder;
            setCurrentOrgName(data, orgViewHolder.nameView);
            OrgTreeAdapterManager.getInstances().getUcOrgAdapter().setSearchOrg(data.getNodeId(),data.getNodeName());
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
    }

    @Override
    public String getPortalCode() {
        return "choose_contact_search_person_group";
    }

    @Override
    public int getPriority() {
        return 0;
    }

    /**
     * The inflated layout's root is itself the TextView, which is why the item view is cast
     * directly to nameView.
     */
    public static class OrgViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;

        public OrgViewHolder(View itemView) {
            super(itemView);
            this.nameView = (TextView) itemView;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
