/*
 * Feeds app-center entries into a shared local search widget. getSearchObservable wraps an
 * asynchronous app-list fetch in an RxJava Observable. When the list arrives, getApplist filters
 * it by keyword and cuts out the requested page. The holder and bind methods then draw each match
 * with the keyword highlighted and launch the app on tap. mController and mSearchKey are set by
 * getSearchObservable and later read by onBindViewHolder and setLightWord, so rows must be bound
 * after a search call. Each new search replaces both fields.
 */
package com.nd.android.sdp.extend.appbox_ui.impl;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.appbox.model.AppCategory;
import com.nd.android.appbox.model.AppCategoryItem;
import com.nd.android.appbox.model.AppList;
import com.nd.android.sdp.extend.appbox_ui.AppboxConfig;
import com.nd.android.sdp.extend.appbox_ui.business.AppActivityController;
import com.nd.android.sdp.extend.appbox_ui.business.IGetDataCallback;
import com.nd.android.sdp.extend.appbox_ui.utils.AppUtil;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.android.common.search_widget.SearchMode;
import com.nd.sdp.android.common.search_widget.provider.ISearchCondition;
import com.nd.sdp.android.common.search_widget.provider.ISearchProvider;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.content.CsManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.Subscriber;

import utils.EventAspect;

/**
 * 应用中心本地搜索接口实现。
 */
public class AppSearchProviderImpl implements ISearchProvider<AppCategoryItem> {

    static {
        // Runs once, when the class is first loaded, before any instance exists.
        ProviderServerManager.INSTANCE.initServiceUrl();
    }

    /**
     * Captured at construction; used only to resolve the highlight colour in setLightWord.
     */
    private final Context mContext = AppFactory.instance().getApplicationContext();
    /**
     * Keyword of the most recent search; every row drawn afterwards is highlighted against it,
     * even rows from an earlier result.
     */
    private String mSearchKey;

    /**
     * Replaced on every search; click handlers read this field at click time, so they use
     * whichever controller is current then.
     */
    private AppActivityController mController;

    public AppSearchProviderImpl() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getSearchSourceCode() {
        return "social_applist";
    }

    @Override
    public Observable<List<AppCategoryItem>> getSearchObservable(final ISearchCondition iSearchCondition) {
        // Overwrites the shared controller before the Observable exists, so a second search
        // redirects clicks on rows from the first.
        mController = new AppActivityController(null);

        mSearchKey = iSearchCondition.getKeyword();

        // Nothing is fetched until subscription; each subscriber registers its own listener on the
        // shared controller and starts a fetch.
        Observable<List<AppCategoryItem>> appsResult = Observable.create(new Observable.OnSubscribe<List<AppCategoryItem>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(final Subscriber<? super List<AppCategoryItem>> subscriber) {
                mController.setOnGetAppsListener(new IGetDataCallback() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onGetCacheAppListFinish(AppList result) {
                        // Releases the listener, then emits exactly one filtered page and
                        // completes the stream.
                        mController.recycleGetAppsListener();
                        subscriber.onNext(getApplist(result, iSearchCondition));
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onGetServerAppListFinish(AppList result) {
                        // A server result goes through the same path as a cached one: filter,
                        // emit, complete.
                        onGetCacheAppListFinish(result);
                    }

                    @Override
                    public void onLoadAppListFinish() {
                        return;
                    }

                    @Override
                    public Handler getUiHandler() {
                        return null;
                    }

                    @Override
                    public void notifyDataChanged(AppCategoryItem app) {
                        //该回调不做data的通知，故空实现即可
                        return;
                    }

                    @Override
                    public void onGetAppListFail(Throwable error) {
                        // On failure the listener is released and the error ends the stream;
                        // onCompleted is not called on this path.
                        mController.recycleGetAppsListener();
                        subscriber.onError(error);
                    }

                    @Override
                    public void onLoadVersionNoteFinish(AppCategoryItem app, String notes) {
                        //获取应用 VersionNotes 完成的回调
                        return;
                    }
                });

                // Defaults to an empty string when the condition carries no extra params.
                String bizContextId = "";
                if (iSearchCondition.getExtraParams() != null) {
                    bizContextId = iSearchCondition.getExtraParams().getString("bizContextId");
                }
                // Starts the fetch; its result comes back through the listener registered above.
                mController.getAppList(false, "", bizContextId);
            }
        });

        return appsResult;
    }

    /**
     * Flattens the items of every category that AppUtil.searchFromLocal matches into one list,
     * then keeps the offset/count page; a null model yields an empty list.
     */
    public List<AppCategoryItem> getApplist(AppList model, ISearchCondition iSearchCondition) {
        List<AppCategoryItem> items = new ArrayList<>();
        if (model != null) {
            List<AppCategory> category = AppUtil.searchFromLocal(model.getCategoryList(), iSearchCondition.getKeyword());
            for (AppCategory category2 : category) {
                items.addAll(category2.getCategoryItemList());
            }
        }
        int offset = iSearchCondition.getOffset();
        int count = iSearchCondition.getCount();
        int end = 0;
        // If offset is at or past the end, an empty list is returned.
        if (offset < items.size()) {
            // Checking count alone first avoids relying on offset + count when a huge count would
            // overflow. Example: 10 items, offset 8, count 5 gives 13 > 10, so end = 10 and items
            // 8 and 9 are returned.
            if (count > items.size() || offset + count > items.size()) {
                end = items.size();
            } else {
                end = offset + count;
            }
            // subList returns a view backed by the flattened list, not a copy.
            items = items.subList(offset, end);
        } else {
            items = new ArrayList<>();
        }
        return items;
    }

    @Override
    public int getSectionHeaderStringResId() {
        return R.string.appbox_search_app_title;
    }

    @Override
    public int getSectionFooterStringResId() {
        return R.string.appbox_search_lookfor_more_app;
    }

    @Override
    public int getItemViewType(AppCategoryItem appCategoryItem) {
        // Every result uses the same row layout.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Passing the parent supplies layout params; false leaves attaching to the RecyclerView.
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.appbox_search_item, viewGroup, false);
        return new AppSearchHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final AppCategoryItem data) {
        // Holders not created by this provider are left untouched.
        if (holder instanceof AppSearchHolder) {

            final AppSearchHolder appSearchHolder = (AppSearchHolder) holder;
            appSearchHolder.nameTv.setText(setLightWord(data));

            // The icon reference is turned into a download URL, then loaded asynchronously with
            // the shared display options.
            ImageLoader.getInstance().displayImage(
                    CsManager.getDownCsUrlByRangeDen(data.getIcon()),
                    appSearchHolder.img,
                    AppboxConfig.sDisplayImageOptions);

            appSearchHolder.itemView.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    // Launches the app, then records a statistics event carrying the app name.
                    mController.executeApp(((AppSearchHolder) holder).itemView.getContext(), data);

                    Map<String, String> paramMap = new ConcurrentHashMap<>();
                    //应用名称
                    paramMap.put("app_name", data.getName());
                    EventAspect.statisticsEvent(((AppSearchHolder) holder).itemView.getContext(), "social_appbox_goto_application", paramMap);
                }
            });
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {

    }

    @Override
    public View getSearchNoneView(ViewGroup viewGroup, String s) {
        return null;
    }

    @Override
    public SearchMode getSearchMode() {
        // Local mode: results come from this provider's own filtering in getApplist.
        return SearchMode.LOCAL;
    }

    @Override
    public void onDestroy() {
    }

    /**
     * Looks up the name and icon views once per row view so binding does not search the layout
     * again.
     */
    private class AppSearchHolder extends RecyclerView.ViewHolder {
        TextView nameTv;
        ImageView img;

        public AppSearchHolder(View itemView) {
            super(itemView);

            nameTv = (TextView) itemView.findViewById(R.id.tv_app_search_content);
            img = (ImageView) itemView.findViewById(R.id.iv_app_search);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * Wraps every case-sensitive occurrence of the keyword in the name in a font tag coloured with
     * the resource colour's integer value, then parses the result as HTML. Example: name "Mail
     * Box", key "Box" gives "Mail <font color='N'>Box</font>", where N is that integer.
     */
    private Spanned setLightWord(AppCategoryItem data) {
        String name = data.getName();

        String highlightTemplate = "<font color='{color}'>{content}</font>";
        highlightTemplate = highlightTemplate.replace("{content}", mSearchKey);
        highlightTemplate = highlightTemplate.replace("{color}", String.valueOf(mContext.getResources().getColor(R.color.app_search_item_text_adaptation)));

        return Html.fromHtml(name.replace(mSearchKey, highlightTemplate));
    }
}
