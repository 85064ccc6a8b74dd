/*
 * Supplies one section to the search widget's portal. It asks the search service for its result
 * groups with an empty keyword and lists them as tags showing each group's name and count. A
 * missing host, or an empty or null reply, becomes an empty Observable, so the section gets no
 * data; errors from the request itself still reach the subscriber. The widget is expected to call
 * getDataObservable, then onCreateViewHolder and onBindViewHolder with the list received. @Service
 * registers the class under IPageSectionProvider, and @Keep keeps shrinking from removing it.
 */
package com.nd.hy.ele.android.search.view.aggregate.provider;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.hy.ele.android.search.module.QueryExtra;
import com.nd.hy.ele.android.search.module.Resource4GlobalGroupQueryVo;
import com.nd.hy.ele.android.search.module.Resource4GlobalGroupVo;
import com.nd.hy.ele.android.search.request.EleSearchServiceManager;
import com.nd.sdp.android.common.search_widget.flow.FlowLayout;
import com.nd.sdp.android.common.search_widget.flow.TagAdapter;
import com.nd.sdp.android.common.search_widget.flow.TagFlowLayout;
import com.nd.sdp.android.common.search_widget.provider.IPageSectionProvider;
import com.nd.sdp.android.common.search_widget.view.ISearchHandler;
import com.nd.sdp.android.serviceloader.annotation.Service;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * The learning resources' channels (the groups of the resource search, each with its number of
 * resources), shown on the learning search portal ("ele_search") before a search. No section when
 * the resource search has no host or no channel.
 */
@Service(IPageSectionProvider.class)
@Keep
public class ElePageSectionProvider implements IPageSectionProvider<List<Resource4GlobalGroupVo>> {

    /**
     * Returned by getPortalCode to tie the section to this portal.
     */
    public static final String ELE_PORTAL = "ele_search";

    @Override
    public Observable<List<Resource4GlobalGroupVo>> getDataObservable(Context context, ISearchHandler handler) {
        // An empty keyword asks for the groups before anything has been searched.
        Resource4GlobalGroupQueryVo query = new Resource4GlobalGroupQueryVo("");
        QueryExtra queryExtra = new QueryExtra();
        // Marks the request as coming from the Android client.
        queryExtra.setAppType("system_android");
        query.setQueryExtra(queryExtra);
        // getClientApi throws IllegalStateException when no host is set, and the catch turns that
        // into an empty section.
        try {
            return new EleSearchServiceManager().getClientApi().getSearchGroup(query)
                    .flatMap(new Func1<List<Resource4GlobalGroupVo>, Observable<List<Resource4GlobalGroupVo>>>() {
                        @Override
                        public Observable<List<Resource4GlobalGroupVo>> call(List<Resource4GlobalGroupVo> groups) {
                            // Empty and null lists both complete without emitting a value, so
                            // nothing is bound.
                            return groups == null || groups.isEmpty()
                                    ? Observable.<List<Resource4GlobalGroupVo>>empty() : Observable.just(groups);
                        }
                    });
        } catch (IllegalStateException noHost) {
            return Observable.empty();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.search_widget_layout_recommend_section_provider, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, List<Resource4GlobalGroupVo> data, ISearchHandler handler) {
        ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText(R.string.ele_search_channels);
        // Declared final so the tag adapter below can pass it as the inflation parent.
        final TagFlowLayout tags = (TagFlowLayout) holder.itemView.findViewById(R.id.id_flowlayout);
        tags.setAdapter(new TagAdapter<Resource4GlobalGroupVo>(data) {
            @Override
            public View getView(FlowLayout parent, int position, Resource4GlobalGroupVo group) {
                // Inflated against the flow layout with attachToRoot false, so the layout's params
                // apply while the flow layout adds the view itself.
                TextView tag = (TextView) LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.search_widget_tag_item, tags, false);
                // The string resource formats the group's name and its result count into one tag
                // text.
                tag.setText(parent.getContext().getString(R.string.ele_search_channel_count, group.getName(), group.getCount()));
                return tag;
            }
        });
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
    }

    @Override
    public String getPortalCode() {
        return ELE_PORTAL;
    }

    @Override
    public int getPriority() {
        // Evaluates to 128.
        return 1 << 7;
    }
}
