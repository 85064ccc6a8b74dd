/*
 * Supplies the tabbed pages of the personal question-and-answer section. The limit flag picks one
 * of two title arrays, and getCount equals that array's length. It also picks one of two
 * position-to-fragment mappings in getItem. The title arrays must list their entries in the same
 * order as the matching switch, with no more entries than it has cases, because any other position
 * produces no fragment.
 */
package com.nd.hy.android.sdp.qa.view.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.hy.android.sdp.qa.view.base.BaseFragment;
import com.nd.hy.android.sdp.qa.view.qa.mine.AllQuestionFragment;
import com.nd.hy.android.sdp.qa.view.qa.mine.MyAnswerFragment;
import com.nd.hy.android.sdp.qa.view.qa.mine.MyAttentionQuestionFragment;
import com.nd.hy.android.sdp.qa.view.qa.mine.MyQuestionFragment;
import com.nd.hy.android.sdp.qa.view.utils.CloudAtlasUtil;

public class MineQaTabAdapter extends FragmentPagerAdapter {

    private String[] tabText;
    private Context mContext;
    private String targetId;
    private String from;
    private boolean isUserQaLimit;

    public MineQaTabAdapter(FragmentManager fm, Context context, String targetId, String from, boolean isLimit) {
        super(fm);
        this.mContext = context;
        this.tabText = !isLimit ? mContext.getResources().getStringArray(R.array.ele_qa_mine_tab): mContext.getResources().getStringArray(R.array.ele_qa_mine_tab_limit_status);
        this.targetId = targetId;
        this.from = from;
        this.isUserQaLimit = isLimit;
    }
    
    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when it creates a page, so this analytics call
        // runs once per page creation, not on each page view.
        CloudAtlasUtil.eventQuestionList(mContext);
        return !isUserQaLimit ? getItemUserQaLimitOff(position) : getItemUserQaLimitOn(position);
    }

    @Override
    public int getCount() {
        return this.tabText.length;
    }
    
    @Override
    public CharSequence getPageTitle(int position) {
        return tabText[position];
    }
    
    private Fragment getItemUserQaLimitOff(int position) {
        BaseFragment fragment = null;
        switch (position) {
        case 0:
            fragment = MyQuestionFragment.newInstance(targetId, from, isUserQaLimit);
            break;
        case 1:
            fragment = MyAnswerFragment.newInstance(targetId, from);
            break;
        case 2:
            fragment = MyAttentionQuestionFragment.newInstance(targetId, from, isUserQaLimit);
            break;
        case 3:
            // Positions 3 and 4 both create AllQuestionFragment. They differ only in passing false
            // or null as the second argument.
            fragment = AllQuestionFragment.newInstance(targetId, false, from, isUserQaLimit);
            break;
        case 4:
            fragment = AllQuestionFragment.newInstance(targetId, null, from, isUserQaLimit);
            break;
        default:
            break;
        }

        return fragment;
    }
    
    /**
     * With the limit on there are three pages: MyAnswerFragment and the null-argument
     * AllQuestionFragment are dropped, and the remaining pages move up one position after the
     * first.
     */
    private Fragment getItemUserQaLimitOn(int position) {
        BaseFragment fragment = null;
        switch (position) {
        case 0:
            fragment = MyQuestionFragment.newInstance(targetId, from, isUserQaLimit);
            break;
        case 1:
            fragment = MyAttentionQuestionFragment.newInstance(targetId, from, isUserQaLimit);
            break;
        case 2:
            fragment = AllQuestionFragment.newInstance(targetId, false, from, isUserQaLimit);
            break;
        default:
            break;
        }

        return fragment;
    }
}
