package com.nd.sdp.android.common.search_widget.sdk.model;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.android.common.search_widget.sdk.sharepref.PortalSearchHistoryOperator;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * A search portal: which sources (search provider codes) it searches, its suggested searches, and
 * which sections it shows (status 1 = shown): keywords, suggestions, history.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchPortal {

    @JsonProperty("portal_code")
    private String portalCode;

    /**
     * A status the service leaves out stays 0, the same as hidden. The page shows history only at
     * status 1.
     */
    @JsonProperty("keyword_status")
    private int keywordStatus;

    @JsonProperty("suggest_status")
    private int suggestStatus;

    @JsonProperty("history_status")
    private int historyStatus;

    @JsonProperty("source_items")
    private List<String> sourceItems;

    @JsonProperty("suggest_items")
    private List<SuggestItem> suggestItems;

    /**
     * Used by Jackson to build a portal from the service's answer.
     */
    public SearchPortal() {
    }

    public SearchPortal(String portalCode) {
        this.portalCode = portalCode;
    }

    public String getPortalCode() {
        return portalCode;
    }

    public int getKeywordStatus() {
        return keywordStatus;
    }

    public void setKeywordStatus(int keywordStatus) {
        this.keywordStatus = keywordStatus;
    }

    public int getSuggestStatus() {
        return suggestStatus;
    }

    public void setSuggestStatus(int suggestStatus) {
        this.suggestStatus = suggestStatus;
    }

    public int getHistoryStatus() {
        return historyStatus;
    }

    public void setHistoryStatus(int historyStatus) {
        this.historyStatus = historyStatus;
    }

    /**
     * @return the source codes, a list the portal getters may remove from; null when none is set
     */
    public List<String> getSourceItems() {
        return sourceItems;
    }

    public void setSourceItems(List<String> sourceItems) {
        // A copy, so a getter that removes codes never changes the caller's list. Null stays null.
        this.sourceItems = sourceItems == null ? null : new ArrayList<>(sourceItems);
    }

    public List<SuggestItem> getSuggestItems() {
        return suggestItems;
    }

    public void setSuggestItems(List<SuggestItem> suggestItems) {
        this.suggestItems = suggestItems;
    }

    /**
     * The portal's search history kept on the device for the search page at uri.
     */
    public Observable<SearchHistorys> getHistoryObservable(final Context context, final String uri) {
        // The preferences are read on subscribe, not when this is called.
        return Observable.fromCallable(new Callable<SearchHistorys>() {
            @Override
            public SearchHistorys call() {
                // portalCode is read at that moment. A null code uses the key that ends in "#",
                // the same as an empty code.
                return new SearchHistorys(portalCode,
                        PortalSearchHistoryOperator.getSearchHistory(context, uri, portalCode));
            }
        });
    }
}
