package com.nd.android.weiboui.provider;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The microblog's topics on the topic service: GET {host}topics?keyword= (a page of the topics
 * whose name holds the keyword) and GET {host}hot_topics (the hot topics), the host being the
 * weibo component's property {@link #HOST_KEY}.
 */
class TopicDao extends RestDao<TopicDao.Topics> {

    static final String WEIBO_COMPONENT_ID = "com.nd.social.weibo";
    /** The weibo component's property that names the topic service. */
    static final String HOST_KEY = "topic_host";

    private final String mHost;

    private TopicDao(String host) {
        mHost = host;
    }

    /** @return the dao of the topic service; null when no host is set */
    static TopicDao create() {
        IConfigManager manager = AppFactory.instance().getConfigManager();
        IConfigBean bean = manager == null ? null : manager.getComponentConfigBean(WEIBO_COMPONENT_ID);
        // No config manager, no weibo component or no property all give a null host, and so no
        // dao.
        String host = bean == null ? null : bean.getProperty(HOST_KEY, null);
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        // Ensures one slash before the paths: a host "h/v1" yields "h/v1/topics", and "h/v1/" is
        // kept as is.
        return new TopicDao(host.endsWith("/") ? host : host + "/");
    }

    @Override
    protected String getResourceUri() {
        // The search path; hot builds its own path from mHost.
        return mHost + "topics";
    }

    /** The topics whose name holds the keyword (case aside), count of them from the offset-th on. */
    List<Topic> search(String keyword, int offset, int count) throws DaoException {
        Map<String, Object> params = new HashMap<>();
        params.put("keyword", keyword);
        params.put("$offset", offset);
        params.put("$limit", count);
        List<Topic> found = new ArrayList<>();
        Topics topics = get(getResourceUri(), params, Topics.class);
        if (topics != null && topics.items != null) {
            // The keyword must not be null. Matching is repeated on the device, so a page may hold
            // fewer than count topics; Locale.ROOT avoids locale-specific case rules such as the
            // Turkish dotless i.
            String wanted = keyword.toLowerCase(Locale.ROOT);
            for (Topic topic : topics.items) {
                // Topics without a name are dropped.
                if (topic.name != null && topic.name.toLowerCase(Locale.ROOT).contains(wanted)) {
                    found.add(topic);
                }
            }
        }
        return found;
    }

    /** The hot topics. */
    List<Topic> hot() throws DaoException {
        // No query values: the hot topics take none.
        Topics topics = get(mHost + "hot_topics", null, Topics.class);
        // Never null, so callers can test isEmpty directly.
        return topics == null || topics.items == null ? new ArrayList<Topic>() : topics.items;
    }

    /** A page of topics. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    static class Topics {
        @JsonProperty("items")
        public List<Topic> items;
    }

    /** A topic: its name and the number of posts on it. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    static class Topic {
        @JsonProperty("name")
        public String name;
        @JsonProperty("post_count")
        public int postCount;
    }
}
