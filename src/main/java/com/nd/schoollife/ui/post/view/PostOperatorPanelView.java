package com.nd.schoollife.ui.post.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.android.utils.concurrent.NdTinyHttpAsyncTask;
import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounter;
import com.nd.android.cmtirt.dao.interaction.bean.CmtIrtPostInterAction;
import com.nd.android.cmtirt.service.CmtIrtServiceFactory;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.schoollife.bussiness.bean.PostInfoBean;
import com.nd.schoollife.ui.common.util.CommonAlertUtil;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * The comment and praise buttons under a post in a post list, with the post's reply and praise
 * counts. As the praise listener it praises the post (or takes the praise back) on the comment
 * service, showing the new count at once and the old one again when the service refuses.
 */
public class PostOperatorPanelView extends LinearLayout implements View.OnClickListener {

    private final Button mCommentBtn;
    private final TextView mCommentCount;
    private final Button mPraiseBtn;
    private final TextView mPraiseCount;
    private PostInfoBean mPost;
    private int mPosition;
    private View mParentView;
    private boolean mPraising;

    public PostOperatorPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mCommentBtn = addButton(R.id.btn_post_operator_comment, R.string.forum_post_operator_comment);
        mCommentCount = addCount(R.id.tv_post_operator_comment_count);
        mPraiseBtn = addButton(R.id.btn_post_operator_praise, R.string.forum_post_operator_praise);
        mPraiseCount = addCount(R.id.tv_post_operator_praise_count);
    }

    private Button addButton(int id, int text) {
        Button button = new Button(getContext());
        button.setId(id);
        button.setText(text);
        addView(button);
        return button;
    }

    private TextView addCount(int id) {
        TextView count = new TextView(getContext());
        count.setId(id);
        addView(count);
        return count;
    }

    /** The row's place in its list. */
    public void setPosition(int position) {
        mPosition = position;
    }

    public int getPosition() {
        return mPosition;
    }

    /** The post's row that holds the panel. */
    public void setParentView(View parentView) {
        mParentView = parentView;
    }

    public View getParentView() {
        return mParentView;
    }

    /** Shows the post's reply and praise counts (none without counters); the comment button is tagged with the post. */
    public void fillValue(PostInfoBean post) {
        mPost = post;
        mCommentBtn.setTag(post);
        CmtIrtObjectCounter counter = post.getCounter();
        mCommentCount.setText(String.valueOf(counter == null ? 0 : counter.getComment()));
        showPraise(counter);
    }

    private void showPraise(CmtIrtObjectCounter counter) {
        mPraiseCount.setText(String.valueOf(counter == null ? 0 : counter.getPraise()));
        mPraiseBtn.setText(counter != null && counter.isPraised() ? R.string.forum_post_operator_praised
                : R.string.forum_post_operator_praise);
    }

    public void setCommentOnClickListener(OnClickListener listener) {
        mCommentBtn.setOnClickListener(listener);
    }

    public void setPraiseOnClickListerner(OnClickListener listener) {
        mPraiseBtn.setOnClickListener(listener);
    }

    /** A post not sent yet: its buttons do nothing. */
    public void setNullClick() {
        mCommentBtn.setOnClickListener(null);
        mPraiseBtn.setOnClickListener(null);
    }

    @Override
    public void onClick(View v) {
        if (mPost == null || mPraising) {
            return;
        }
        if (mPost.getCounter() == null) {
            // nobody has praised or commented the post yet
            CmtIrtObjectCounter counter = new CmtIrtObjectCounter();
            counter.setId(mPost.getPostId());
            mPost.setCounter(counter);
        }
        mPraising = true;
        new PraiseTask(mPost).execute();
    }

    /** Praises the post, or takes the praise back; the counter follows at once, and back on a refusal. */
    private class PraiseTask extends NdTinyHttpAsyncTask<Void, Void, DaoException> {

        private final PostInfoBean mPraised;
        private final boolean mPraise;

        PraiseTask(PostInfoBean post) {
            mPraised = post;
            mPraise = !post.getCounter().isPraised();
            turn(mPraise);
        }

        private void turn(boolean praise) {
            CmtIrtObjectCounter counter = mPraised.getCounter();
            counter.setPraised(praise);
            counter.setPraise(Math.max(0, counter.getPraise() + (praise ? 1 : -1)));
            if (mPraised == mPost) {
                showPraise(counter);
            }
        }

        @Override
        protected DaoException loadSections(Void... params) {
            try {
                if (mPraise) {
                    CmtIrtPostInterAction action = new CmtIrtPostInterAction();
                    action.setIrtType("PRAISE");
                    action.setBizType("FORUM");
                    action.setObjectType("OBJECT");
                    action.setObjectId(mPraised.getPostId());
                    action.setObjectUid(mPraised.getMainPost().getUid());
                    CmtIrtServiceFactory.INSTANCE.getCmtIrtInterActionService().praiseObject(action);
                } else {
                    CmtIrtServiceFactory.INSTANCE.getCmtIrtInterActionService()
                            .cancelPraiseObject("FORUM", "OBJECT", mPraised.getPostId());
                }
                return null;
            } catch (DaoException e) {
                return e;
            }
        }

        @Override
        protected void deliverResult(DaoException error) {
            mPraising = false;
            if (error != null) {
                turn(!mPraise);
                CommonAlertUtil.showError(getContext(), CommonAlertUtil.toErrorBean(error),
                        getContext().getString(R.string.forum_network_error));
            }
        }
    }
}
