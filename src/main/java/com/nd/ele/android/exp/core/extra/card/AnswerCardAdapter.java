/*
 * Feeds a sticky-header answer card grid: each AnswerCardInfo is one header group, and its quiz
 * indexes become cells numbered as one flat sequence across all groups. For a cell, ViewHolder
 * maps the flat position back to a quiz index, gets a result code from getAnswerResult, and turns
 * that code, together with whether the cell is current, into a background level, a text color and
 * click handling. Each cell's tag carries either the quiz index or the flat position, depending on
 * problem type, for the shared click listener to read.
 */
package com.nd.ele.android.exp.core.extra.card;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.core.extra.helper.UserAnswerHelper;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.util.html.HtmlTagUtils;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersBaseAdapter;

import java.util.List;

class AnswerCardAdapter extends BaseAdapter implements StickyGridHeadersBaseAdapter
{
    private Context                mContext;
    /**
     * Header groups in display order, kept by reference and read on every count, item and header
     * call.
     */
    private List<AnswerCardInfo>   mAnswerCardInfo;
    private View.OnClickListener   mItemClickListener;
    private ProblemContext         mProblemContext;
    /**
     * A quiz index for problem types 1, 3, 4 and 5, and a flat grid position otherwise, matching
     * what each cell puts in its tag.
     */
    private int                    mCurrentPosition;
    private LayoutInflater         mInflater;

    AnswerCardAdapter(Context context,
                      ProblemContext problemContext,
                      int currentPosition,
                      List<AnswerCardInfo> answerCardInfo,
                      View.OnClickListener itemClickListener)
    {
        mContext = context;
        mAnswerCardInfo = answerCardInfo;
        mItemClickListener = itemClickListener;
        mProblemContext = problemContext;
        mCurrentPosition = currentPosition;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount()
    {
        // The cell count is the sum of all group sizes; a null list gives an empty grid.
        int count = 0;
        if (mAnswerCardInfo != null)
        {
            for (AnswerCardInfo answerCardInfo : mAnswerCardInfo)
            {
                count += answerCardInfo.getQuizIndexes().size();
            }
        }
        return count;
    }

    @Override
    public Integer getItem(int position)
    {
        return 0;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public int getCountForHeader(int i)
    {
        // Size of group i, matching the cells getRealPos assigns to that header.
        return mAnswerCardInfo.get(i).getQuizIndexes().size();
    }

    @Override
    public int getNumHeaders()
    {
        return mAnswerCardInfo.size();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup viewGroup)
    {
        HeaderViewHolder holder;
        // Recycled views reuse the holder kept in their tag, so inflation and view lookups happen
        // once per view; getView does the same.
        if (convertView == null)
        {
            convertView = mInflater.inflate(R.layout.ele_exp_core_item_answer_card_title, null);
            holder = new HeaderViewHolder(convertView);
            convertView.setTag(holder);
        }
        else
        {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        holder.populateView(position);
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        if (convertView == null)
        {
            convertView = mInflater.inflate(R.layout.ele_exp_core_item_answer_card_num, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.populateView(position);
        return convertView;
    }

    /**
     * Returns the code that populateView maps to a background level. For quizzes the context
     * treats as response type, 4 is returned when isDragRuleResponseType and isDragRuleDispense
     * both hold; otherwise a stored result of 1 or 2 becomes 16, other results pass through, and
     * no answer gives 0. For all other quizzes, problem type 18 gives 0, 19 gives 1 when done and
     * 2 otherwise, 20 gives 16 when done and 0 otherwise, and any other type passes the stored
     * result through, with 0 or no answer turned into 2.
     */
    private int getAnswerResult(int position)
    {
        int userAnswerResult = 0;
        Answer userAnswer = mProblemContext.getUserAnswer(position);
        if (mProblemContext.isResponseType(position))
        {
            if (mProblemContext.isDragRuleResponseType() && UserAnswerHelper.isDragRuleDispense(position))
            {
                userAnswerResult = 4;
            }
            else if (userAnswer != null)
            {
                userAnswerResult = userAnswer.getResult();
                if (userAnswerResult == 1 ||
                        userAnswerResult == 2)
                {
                    userAnswerResult = 16;
                }
            }
        }
        else
        {
            switch (mProblemContext.getProblemType())
            {
                case 18:
                    userAnswerResult = 0;
                    break;
                case 19:
                    if (userAnswer != null && userAnswer.isDone())
                    {
                        userAnswerResult = 1;
                    }
                    else
                    {
                        userAnswerResult = 2;
                    }
                    break;
                case 20:
                    if (userAnswer != null && userAnswer.isDone())
                    {
                        userAnswerResult = 16;
                    }
                    else
                    {
                        userAnswerResult = 0;
                    }
                    break;
                default:
                    if (userAnswer != null)
                    {
                        userAnswerResult = userAnswer.getResult();
                    }

                    if (userAnswerResult == 0)
                    {
                        userAnswerResult = 2;
                    }
                    break;
            }
        }

        return userAnswerResult;
    }

    protected class ViewHolder
    {
        private TextView  mTvItem;
        private ImageView mIvMark;

        public ViewHolder(View view)
        {
            mTvItem = (TextView) view.findViewById(R.id.tv_answer_card_item);
            mIvMark = (ImageView) view.findViewById(R.id.iv_answer_card_mark);
        }

        public void populateView(int position)
        {
            // 双列表情况下postion对应的试题顺序需要进行转换
            int realPos = getRealPos(position);
            // A position past every group gives -1; then nothing is set, and a recycled cell keeps
            // its old number, colors and listener.
            if (realPos != -1)
            {
                // Cells show the 1-based quiz index, not the flat position.
                mTvItem.setText(String.valueOf(realPos + 1));
                boolean isResponseType = isResponseType();
                // This check looks only at problem types 1, 3, 4 and 5, unlike the per-quiz check
                // in getAnswerResult; the tag and the current-cell test both use the index space
                // it picks.
                mTvItem.setTag(isResponseType ? realPos : position);

                int userAnswerResult = getAnswerResult(realPos);

                // 选中状态
                boolean isCurrentPosition = mCurrentPosition == (isResponseType ? realPos : position);
                int bgLevel = 0;
                // The current cell takes the lower level of each pair, e.g. code 16 gives 2 when
                // current and 3 otherwise; code 4 is 8 either way, and an unlisted code stays at
                // level 0.
                switch (userAnswerResult)
                {
                    case 0:
                        bgLevel = isCurrentPosition ? 0 : 1;
                        break;
                    case 16:
                        bgLevel = isCurrentPosition ? 2 : 3;
                        break;
                    case 1:
                        bgLevel = isCurrentPosition ? 4 : 5;
                        break;
                    case 2:
                        bgLevel = isCurrentPosition ? 6 : 7;
                        break;
                    case 4:
                        bgLevel = 8;
                        break;
                    case 17:
                        bgLevel = isCurrentPosition ? 9 : 10;
                        break;
                    default:
                        break;
                }

                // Code 4 cells get no listener and do not react to taps; all others share the one
                // listener.
                if (userAnswerResult == 4)
                {
                    mTvItem.setOnClickListener(null);
                }
                else
                {
                    mTvItem.setOnClickListener(mItemClickListener);
                }

                // The cell layout must give the item a background, since getBackground() is used
                // without a null check.
                mTvItem.getBackground().setLevel(bgLevel);
                mTvItem.setTextColor(mContext.getResources().getColor(
                        userAnswerResult == 0 ||
                                userAnswerResult == 17
                                ? R.color.ele_exp_core_card_undo_frame : R.color.ele_exp_color7));

                // The mark icon reads the answer through getUserAnswerByIndex, a different context
                // lookup from the one behind the result code.
                Answer userAnswer = mProblemContext.getUserAnswerByIndex(realPos);
                if (userAnswer != null && userAnswer.isMark())
                {
                    mIvMark.setVisibility(View.VISIBLE);
                }
                else
                {
                    mIvMark.setVisibility(View.GONE);
                }
            }
        }

        private boolean isResponseType()
        {
            int problemType = mProblemContext.getProblemType();

            return problemType == 1 || problemType == 3 ||
                    problemType == 4 || problemType == 5;
        }

        /**
         * Walks the groups while counting the cells before each one; the position belongs to the
         * first group whose end lies beyond it. With groups [0, 1, 2] and [5, 7], position 4 is
         * past the first 3 cells and falls at offset 1 of the second group, giving quiz index 7.
         */
        private int getRealPos(int position)
        {
            int beforeGroupCount = 0;
            for (AnswerCardInfo answerCardInfo : mAnswerCardInfo)
            {
                if (position < answerCardInfo.getQuizIndexes().size() + beforeGroupCount)
                {
                    return answerCardInfo.getQuizIndexes().get(position - beforeGroupCount);
                }
                else
                {
                    beforeGroupCount += answerCardInfo.getQuizIndexes().size();
                }
            }

            return -1;
        }
    }

    protected class HeaderViewHolder
    {
        public TextView mTvItemTitle;

        public HeaderViewHolder(View view)
        {
            mTvItemTitle = (TextView) view.findViewById(R.id.tv_answer_card_item_title);
        }

        /**
         * Titles may hold HTML: line feeds are cleaned before Html.fromHtml renders them, and an
         * empty or null title leaves the view's existing text unchanged.
         */
        public void populateView(int position)
        {
            String title = mAnswerCardInfo.get(position).getTitle();
            if (!TextUtils.isEmpty(title))
            {
                Spanned titleSpanned = Html.fromHtml(HtmlTagUtils.cleanHtmlLineFeed(title));
                mTvItemTitle.setText(titleSpanned);
            }
        }
    }
}
