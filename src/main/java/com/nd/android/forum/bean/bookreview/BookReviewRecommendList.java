package com.nd.android.forum.bean.bookreview;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.nd.android.forum.bean.post.ForumPostList;

/** A page of the books reviewed, most recommended first ({"items":[...],"count":n}). */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BookReviewRecommendList extends ForumPostList {
}
