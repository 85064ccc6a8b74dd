/*
 * Answers the search widget's network searches for microblog topics under the source code
 * "weibo_topic". Once subscribed, getSearchObservable runs a keyword search on the topic service
 * through TopicDao, using the condition's keyword, offset and count. TopicDao keeps only the
 * topics whose name holds the keyword. Each topic found is bound to a two-line row: its name
 * wrapped in # marks, and its post count as a plural string.
 */
package com.nd.android.weiboui.provider;

import android.support.annotation.Keep;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.android.common.search_widget.SearchMode;
import com.nd.sdp.android.common.search_widget.provider.ISearchCondition;
import com.nd.sdp.android.common.search_widget.provider.ISearchProvider;
import com.nd.sdp.android.serviceloader.annotation.Service;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * The microblog's topics, searched on the topic service ("weibo_topic"): a row for each topic, its
 * name and number of posts. With no topic service set, nothing is found.
 */
@Service(ISearchProvider.class)
@Keep
public class TopicPartitionNetSearchProvider implements ISearchProvider<TopicDao.Topic> {

    public static final String TOPIC_PROVIDER = "weibo_topic";

    @Override
    public String getSearchSourceCode() {
        return TOPIC_PROVIDER;
    }

    @Override
    public Observable<List<TopicDao.Topic>> getSearchObservable(final ISearchCondition condition) {
        // The dao is created inside the callable, so the host is read again on each subscription.
        // With no host set, an empty list is emitted rather than an error, while a DaoException
        // reaches the subscriber as an error.
        return Observable.fromCallable(new Callable<List<TopicDao.Topic>>() {
            @Override
            public List<TopicDao.Topic> call() throws DaoException {
                TopicDao dao = TopicDao.create();
                // The result may hold fewer than count topics even when more exist, because
                // TopicDao drops items whose name lacks the keyword.
                return dao == null ? new ArrayList<TopicDao.Topic>()
                        : dao.search(condition.getKeyword(), condition.getOffset(), condition.getCount());
            }
        });
    }

    @Override
    public int getSectionHeaderStringResId() {
        return R.string.weibo_topic_search_section;
    }

    @Override
    public int getSectionFooterStringResId() {
        return R.string.weibo_topic_search_more;
    }

    @Override
    public SearchMode getSearchMode() {
        return SearchMode.NET;
    }

    @Override
    public int getItemViewType(TopicDao.Topic data) {
        // Every topic uses the same row layout, so there is a single view type, 0.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.common_list_item_vertical, parent, false)) {
        };
    }

    /**
     * postCount is passed twice, once to choose the quantity form and once as the format argument;
     * a topic named "exam" is titled "#exam#".
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, TopicDao.Topic data) {
        ((TextView) holder.itemView.findViewById(R.id.tvItemTitle)).setText("#" + data.name + "#");
        ((TextView) holder.itemView.findViewById(R.id.tvItemSubTitle)).setText(
                holder.itemView.getResources().getQuantityString(R.plurals.weibo_topic_post_count, data.postCount, data.postCount));
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
    }

    @Override
    public View getSearchNoneView(ViewGroup parent, String keyword) {
        return null;
    }

    @Override
    public void onDestroy() {
    }
}
