/*
 * Supplies the hot-topics section of the search widget's "weibo" portal. getDataObservable finds
 * the topic service through TopicDao.create and, once subscribed, fetches the hot topics. A
 * missing host or an empty answer completes without emitting anything, so no section appears.
 * onBindViewHolder fills the inflated section with one tag per topic, and tapping a tag hands that
 * topic's name to the search handler as the keyword.
 */
package com.nd.android.weiboui.provider;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.android.common.search_widget.flow.FlowLayout;
import com.nd.sdp.android.common.search_widget.flow.TagAdapter;
import com.nd.sdp.android.common.search_widget.flow.TagFlowLayout;
import com.nd.sdp.android.common.search_widget.provider.IPageSectionProvider;
import com.nd.sdp.android.common.search_widget.view.ISearchHandler;
import com.nd.sdp.android.serviceloader.annotation.Service;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Func1;

/**
 * The hot topics of the microblog, as tags on the microblog's search portal ("weibo") before a
 * search; a tag searches its topic. No section when the topic service has none.
 */
@Service(IPageSectionProvider.class)
@Keep
public class HotTopicSectionProvider implements IPageSectionProvider<List<TopicDao.Topic>> {

    public static final String WEIBO_PORTAL = "weibo";

    @Override
    public Observable<List<TopicDao.Topic>> getDataObservable(Context context, ISearchHandler handler) {
        // The host is read here, when the observable is built, not when it is subscribed to, so a
        // later change of the weibo component's topic_host is not seen by this observable.
        final TopicDao dao = TopicDao.create();
        if (dao == null) {
            // This completes without emitting anything, so the portal receives no data for the
            // section.
            return Observable.empty();
        }
        // fromCallable holds off the request until subscription, and a DaoException thrown by
        // hot() reaches the subscriber as an error instead of escaping from this method.
        return Observable.fromCallable(new Callable<List<TopicDao.Topic>>() {
            @Override
            public List<TopicDao.Topic> call() throws DaoException {
                return dao.hot();
            }
        }).flatMap(new Func1<List<TopicDao.Topic>, Observable<List<TopicDao.Topic>>>() {
            @Override
            public Observable<List<TopicDao.Topic>> call(List<TopicDao.Topic> topics) {
                // hot() returns an empty list when the answer has no items, and that case becomes
                // an empty stream, so only a non-empty list is ever emitted.
                return topics.isEmpty() ? Observable.<List<TopicDao.Topic>>empty() : Observable.just(topics);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // ViewHolder is abstract, which is why this empty anonymous subclass exists; it only wraps
        // the inflated section view.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.search_widget_layout_recommend_section_provider, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, List<TopicDao.Topic> data, final ISearchHandler handler) {
        ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText(R.string.weibo_hot_topic);
        final TagFlowLayout tags = (TagFlowLayout) holder.itemView.findViewById(R.id.id_flowlayout);
        // A new adapter is set on each bind, so the tags always follow the list passed in.
        tags.setAdapter(new TagAdapter<TopicDao.Topic>(data) {
            @Override
            public View getView(FlowLayout parent, int position, final TopicDao.Topic topic) {
                // The tag is inflated with the flow layout as its parent for layout params but is
                // not attached here; it is returned to the adapter instead.
                TextView tag = (TextView) LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.search_widget_tag_item, tags, false);
                tag.setText(topic.name);
                tag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The topic's name becomes the search keyword, so tapping a tag named
                        // "exam" searches for "exam".
                        handler.goSearch(topic.name);
                    }
                });
                return tag;
            }
        });
    }

    /**
     * The holder keeps no state of its own, so there is nothing to clear.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
    }

    @Override
    public String getPortalCode() {
        return WEIBO_PORTAL;
    }

    /**
     * 1 << 7 is 128, the power of two after 64.
     */
    @Override
    public int getPriority() {
        // after the portal's history (32) and suggestions (64)
        return 1 << 7;
    }
}
