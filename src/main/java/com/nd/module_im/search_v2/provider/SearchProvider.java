/*
 * Contract for searching one kind of resource by keyword and page, and for saying whether that
 * search is remote.
 */
package com.nd.module_im.search_v2.provider;

import com.nd.module_im.search_v2.pojo.SearchResult;

import java.util.List;

/**
 * 每个provider负责搜索1类资源
 */
public interface SearchProvider<T extends SearchResult> {
    List<T> search(String keyword, int page, int size) throws Throwable;

    boolean isRemote();
}
