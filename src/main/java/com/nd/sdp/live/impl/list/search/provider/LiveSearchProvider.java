/*
 * Supplies the search widget with broadcasts whose name contains the keyword. getSearchObservable
 * sends the offset, count and keyword to the broadcast list service, then filters the answer again
 * on the client without regard to case. The widget shows each hit through onCreateViewHolder and
 * onBindViewHolder in one plain row type, and a tap opens the live play screen. The @Service
 * annotation registers the class as an ISearchProvider for the service loader, and @Keep keeps
 * code shrinking from removing it.
 */
package com.nd.sdp.live.impl.list.search.provider;

import android.support.annotation.Keep;
import android.support.v4.util.ArrayMap;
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
import com.nd.sdp.live.core.list.bean.VideoBroadcastList;
import com.nd.sdp.live.core.list.dao.BroadCastListDao;
import com.nd.sdp.live.core.play.entity.VideoLiveBroadcast;
import com.nd.sdp.live.impl.play.SmartLivePlayActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.functions.Func1;

/**
 * The lives whose name holds the keyword, searched on the live service's broadcast list ("live");
 * a tap opens the live.
 */
@Service(ISearchProvider.class)
@Keep
public class LiveSearchProvider implements ISearchProvider<VideoLiveBroadcast> {

    public static final String LIVE_PROVIDER = "live";
    /**
     * The query parameter the keyword is sent under, alongside the offset and limit keys defined
     * by BroadCastListDao.
     */
    private static final String GET_QUERY_NAME = "name";

    @Override
    public String getSearchSourceCode() {
        return LIVE_PROVIDER;
    }

    @Override
    public Observable<List<VideoLiveBroadcast>> getSearchObservable(final ISearchCondition condition) {
        ArrayMap<String, String> query = new ArrayMap<>();
        // Offset and count come from the widget's paging and are turned into strings, because the
        // query map holds only strings.
        query.put(BroadCastListDao.GET_QUERY_OFFSET, String.valueOf(condition.getOffset()));
        query.put(BroadCastListDao.GET_QUERY_LIMIT, String.valueOf(condition.getCount()));
        query.put(GET_QUERY_NAME, condition.getKeyword());
        return new BroadCastListDao().get(query).map(new Func1<VideoBroadcastList, List<VideoLiveBroadcast>>() {
            @Override
            public List<VideoLiveBroadcast> call(VideoBroadcastList list) {
                List<VideoLiveBroadcast> found = new ArrayList<>();
                // The keyword must not be null here. Both sides are lower-cased with Locale.ROOT
                // so matching does not depend on the device language: the keyword "Math" matches a
                // broadcast named "Applied mathematics".
                String wanted = condition.getKeyword().toLowerCase(Locale.ROOT);
                // A null answer or a null item list gives an empty result rather than an error,
                // and broadcasts without a name are skipped. Because the filter runs after the
                // server's paging, a page can hold fewer hits than the count asked for.
                if (list != null && list.items != null) {
                    for (VideoLiveBroadcast broadcast : list.items) {
                        if (broadcast.getName() != null && broadcast.getName().toLowerCase(Locale.ROOT).contains(wanted)) {
                            found.add(broadcast);
                        }
                    }
                }
                return found;
            }
        });
    }

    @Override
    public int getSectionHeaderStringResId() {
        return R.string.live_search_section;
    }

    @Override
    public int getSectionFooterStringResId() {
        return R.string.live_search_more;
    }

    @Override
    public SearchMode getSearchMode() {
        return SearchMode.NET;
    }

    @Override
    public int getItemViewType(VideoLiveBroadcast data) {
        // Every hit uses the same row layout, so one view type is enough.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, so the inflated row is wrapped in an empty
        // anonymous subclass.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.common_list_item_vertical, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final VideoLiveBroadcast data) {
        ((TextView) holder.itemView.findViewById(R.id.tvItemTitle)).setText(data.getName());
        // The shared row layout has a subtitle line, which search hits leave hidden.
        holder.itemView.findViewById(R.id.tvItemSubTitle).setVisibility(View.GONE);
        // The listener is set again on each bind because rows are reused for other broadcasts.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SmartLivePlayActivity.startLivePlay(v.getContext(), data);
            }
        });
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
    }

    @Override
    public View getSearchNoneView(ViewGroup parent, String keyword) {
        // No custom view is supplied for a search that finds nothing.
        return null;
    }

    @Override
    public void onDestroy() {
    }
}
