package com.nd.android.censorsdk;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.censorsdk.bean.CensorWordListAndIndex;
import com.nd.android.censorsdk.bean.SensitiveWordBean;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.restful.Status;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Finds the sensitive words of a text. The words of a business type and level come from the
 * sensitive-word service (GET {CensorBaseUrl}sensitive_words?biz_type=&level=, {"items":[{"word"}]},
 * host from the GlobalHttpConfig argument "CensorBaseUrl"); every occurrence in the text is found
 * here, letters compared without case.
 */
public final class CensorFilter {

    /**
     * The host it names must end with "/", since "sensitive_words" is appended directly.
     */
    public static final String BASE_URL_KEY = "CensorBaseUrl";
    private static volatile CensorFilter sInstance;

    private CensorFilter() {
    }

    /**
     * The context is not kept. Double-checked locking on the volatile field yields a single
     * instance.
     */
    public static CensorFilter getInstance(Context context) {
        if (sInstance == null) {
            synchronized (CensorFilter.class) {
                if (sInstance == null) {
                    sInstance = new CensorFilter();
                }
            }
        }
        return sInstance;
    }

    /**
     * Checks the text (on a worker thread: the words are read from the service).
     *
     * @param bizType the business the text is written for, e.g. "NEW-VOTE"
     * @param level   the filter level the words are listed for
     * @param scope   the scope the words are listed for; "" for none
     */
    public SensitiveWordBean getCensorWord(String content, String bizType, int level, String scope)
            throws ResourceException, JSONException {
        // Null content is checked as "". Empty text skips the service and finds nothing.
        String text = content == null ? "" : content;
        List<CensorWordListAndIndex> found = new ArrayList<>();
        if (!text.isEmpty()) {
            // Locale.ROOT keeps case folding the same whatever the device locale, e.g. a Turkish
            // dotted i.
            String lowerText = text.toLowerCase(Locale.ROOT);
            for (String word : getWords(bizType, level, scope)) {
                String lowerWord = word.toLowerCase(Locale.ROOT);
                // Each search starts past the last match, so matches of one word never overlap:
                // "aa" in "aaa" is found once, at 0. Results come word by word, not in text order.
                for (int start = lowerText.indexOf(lowerWord); start >= 0;
                     start = lowerText.indexOf(lowerWord, start + lowerWord.length())) {
                    // The word is kept as the service spelt it; end is start plus its length.
                    found.add(new CensorWordListAndIndex(word, start, start + lowerWord.length()));
                }
            }
        }
        // The verdict holds the text checked, "" for null content.
        return new SensitiveWordBean(text, found);
    }

    /**
     * The service is asked on every call; no word list is kept between calls.
     */
    private List<String> getWords(String bizType, int level, String scope) throws ResourceException, JSONException {
        Object host = GlobalHttpConfig.getArgument(BASE_URL_KEY);
        if (host == null || TextUtils.isEmpty(host.toString())) {
            // A missing or empty host fails as a ResourceException, so callers catch it with
            // request failures.
            throw new ResourceException(new Status(0), "No sensitive-word service");
        }
        // The ${...} names are filled by the bindArgument calls below, e.g. "NEW-VOTE" and 2 give
        // biz_type=NEW-VOTE&level=2.
        String uri = host + "sensitive_words?biz_type=${bizType}&level=${level}";
        // Scope goes into the query only when it is not empty.
        if (!TextUtils.isEmpty(scope)) {
            uri += "&scope=${scope}";
        }
        ClientResource resource = new ClientResource(uri);
        resource.bindArgument("bizType", bizType);
        resource.bindArgument("level", level);
        resource.bindArgument("scope", scope);
        // A body without "items" yields no words. A body that is not JSON throws JSONException.
        JSONArray items = new JSONObject(resource.get()).optJSONArray("items");
        List<String> words = new ArrayList<>();
        for (int i = 0; items != null && i < items.length(); i++) {
            // Entries with a missing or empty "word" are skipped. An entry that is not an object
            // throws.
            String word = items.getJSONObject(i).optString("word");
            if (!TextUtils.isEmpty(word)) {
                words.add(word);
            }
        }
        return words;
    }
}
