/*
 * Supplies a forum section list for one category. newInstance stores the category id in the
 * fragment arguments under "arg", and fetchSections reads it back to request one page from the
 * section service. The rest of the list behaviour comes from BaseForumListFragment.
 */
package com.nd.forum.fragment.forum.impl;

import android.os.Bundle;

import com.nd.android.forum.bean.section.ForumSectionList;
import com.nd.android.forum.service.ForumServiceFactory;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.forum.fragment.forum.BaseForumListFragment;
import com.nd.forum.task.ForumBaseTask;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 按分类搜索的版块列表页
 *
 */
public class CategoryForumListFragment extends BaseForumListFragment {

    public static CategoryForumListFragment newInstance(String params) {
        CategoryForumListFragment fragment = new CategoryForumListFragment();
        Bundle args = new Bundle();
        args.putString("arg", params);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getEmptyTipResId() {
        return R.string.forum_str_square_search_nodata;
    }

    @Override
    protected String getPageName() {
        return "按分类搜索版块列表  ";
    }

    @Override
    public ForumSectionList fetchSections(ForumBaseTask.LoadMode loadMode) throws DaoException {
		// The empty string is the category id when the fragment has no arguments. If arguments
		// exist but lack "arg", the value is null instead.
		String curTag = "";
        Bundle args = getArguments();
        if(args != null){
        	curTag = args.getString("arg");
        }
        
        ForumSectionList forumSectionList;
		// Pages are 20 sections each, and currentPage selects the page to fetch.
		forumSectionList = ForumServiceFactory.INSTANCE.getForumSectionService()
                .getSectionListByCategoryId(curTag,  currentPage, 20, true);

        return forumSectionList;
    }

}
