/*
 * Fills the answer card layout that both the page and the dialog use: a sticky-header grid fed
 * from the cached problem context and answer card groups, and a hand-in button. A cell tap posts
 * the tapped quiz index on the event bus and then passes it to the caller's listener, so the event
 * is out before the host reacts. The binder reads ExpCacheManager at bind time, so the cache must
 * be filled before binding.
 */
package com.nd.ele.android.exp.core.extra.card;

import android.content.Context;
import android.view.View;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.core.data.manager.ExpCacheManager;
import com.nd.ele.android.exp.core.provider.ExpExtraEventProvider;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

/**
 * What the answer card page and dialog show: the paper's parts with a numbered cell a quiz (a tap
 * opens it), and, unless dismissed, the button that hands the paper in.
 */
final class AnswerCardBinder {

    interface OnQuizClickListener {
        void onQuizClick(int position);
    }

    private AnswerCardBinder() {
    }

    static void bind(Context context, View root, int currentPosition, boolean dismissSubmitPaper,
                     final OnQuizClickListener listener) {
        ProblemContext problemContext = ExpCacheManager.getInstance().getProblemContext();
        StickyGridHeadersGridView gridView = (StickyGridHeadersGridView) root.findViewById(R.id.gv_answer_card);
        gridView.setAdapter(new AnswerCardAdapter(context, problemContext, currentPosition,
                ExpCacheManager.getInstance().getAnswerCardInfoList(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each cell carries its quiz index as its view tag; a tap on a view whose tag is
                // not an Integer does nothing.
                Object position = view.getTag();
                if (position instanceof Integer) {
                    EventBus.postEvent("ele.exp.core.CHANGE_QUIZ_POSITION", position);
                    listener.onQuizClick((Integer) position);
                }
            }
        }));
        View submit = root.findViewById(R.id.tv_submit);
        submit.setVisibility(dismissSubmitPaper ? View.GONE : View.VISIBLE);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExpExtraEventProvider.postManualSubmit();
            }
        });
    }
}
