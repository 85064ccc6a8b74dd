/*
 * Shows a dialog where the user types a question title, searches for similar questions on each
 * text change, and then either confirms the title or opens one of the listed questions. Every edit
 * sets mSearchContent and resets pageIndex, and remoteData then fetches a page of ten. A reply is
 * dropped unless its query and page still match the current ones. Fetched items pile up in
 * mTempDatas, while mDatas holds only what is shown; the shown list trails the fetched one by
 * five, so the first screen shows five items. A footer switches between load-more, loading and
 * no-more states, and confirming may first run an asynchronous censor check before the title goes
 * to OnConfirmListener and the dialog closes.
 */
package com.nd.hy.android.sdp.qa.view.qa.search;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.sdp.qa.censor.GlobalCensorDelegate;
import com.nd.hy.android.sdp.qa.config.EleQaConfig;
import com.nd.hy.android.sdp.qa.view.base.BaseDialogFragment;
import com.nd.hy.android.sdp.qa.view.model.QuestionList;
import com.nd.hy.android.sdp.qa.view.qa.detail.QuestionDetailActivity;
import com.nd.hy.android.sdp.qa.view.utils.AccessibilityUtils;
import com.nd.hy.android.sdp.qa.view.utils.BuryPointUtil;
import com.nd.hy.android.sdp.qa.view.utils.InputMethodManageUtil;
import com.nd.hy.android.sdp.qa.view.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.module_texteditor.framework.censor.action.CensorProgressListener;
import com.nd.module_texteditor.framework.censor.result.CensorResult;
import com.nd.module_texteditor.ui.CensorTextEditor;
import com.nd.module_texteditor_censor_plugin.sdk.DefaultCensorDialogBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

/**
 * 问答检索弹出框
 *
 */

public class QuestionSearchDialogFragment extends BaseDialogFragment implements View.OnClickListener, SearchTitleResultIntermediary.OnItemClickListener {

	public static final String TAG = "QuestionSearchDialogFragment";
	@Restore("from")
	private String from;

	@Restore("question_title")
	private String mSearchContent;

	@Restore("isUserQaLimit")
	private boolean isUserQaLimit;

	private TextView mTvBack;
	private TextView mTvConfirm;

	/**
	 * Text of the last edit that triggered a search, used to skip repeated identical change
	 * events.
	 */
	private String mLastSearchContent;

	private CensorTextEditor mEtTitle;

	private SwipeRefreshLayout mSrlSearch;

	private RecyclerView mRvList;

	private SearchTitleResultIntermediary mIntermediary;

	private RecyclerViewHeaderFooterAdapter mAdapter;

	private TextView mTvAnswerLabel;
	private View mViewDivider;
	private LinearLayoutManager layoutManager;

	/**
	 * All items fetched for the current query, in server order; mDatas is the displayed prefix of
	 * it and is the list the intermediary renders.
	 */
	private List<QuestionList.QuestionItem> mTempDatas = new ArrayList<>();
	private List<QuestionList.QuestionItem> mDatas = new ArrayList<>();

	/**
	 * Next server page to request; it is 0 for each new query and advances only after an accepted
	 * reply.
	 */
	private int pageIndex = 0;
	/**
	 * True from a footer tap until the reply or an error arrives.
	 */
	private boolean isLoadMoreing;

	private static final int PAGE_SIZE = 10;

	/**
	 * 第一屏大小
	 */
	private static final int PAGE_SIZE_FIRST = 5;

	private RelativeLayout rlFooter;
	private TextView tvFooter;
	private ProgressBar pbFooter;
	/**
	 * True only while the footer shows the load-more prompt; the footer click handler requires it.
	 */
	private boolean enableLoadMore;
	private View footerView;
	private LinearLayout mLlList;
	private OnConfirmListener confirmListener;

	public static QuestionSearchDialogFragment newInstance(String title,String from,boolean isUserQaLimit) {
		QuestionSearchDialogFragment f = new QuestionSearchDialogFragment();
		Bundle args = new Bundle();
		args.putString("question_title", title);
		args.putString("from", from);
		args.putBoolean("isUserQaLimit", isUserQaLimit);
		f.setArguments(args);
		return f;
	}

	public void setConfirmListener(OnConfirmListener confirmListener) {
		this.confirmListener = confirmListener;
	}

	private static final int FIRST_INDEX = 0;

	/**
	 * 标题最大字数
	 */
	private static final int TITLE_MAX_WORD = 50;
	/**
	 * Server-reported total for the query, compared with the displayed count to decide whether
	 * more can be loaded.
	 */
	private int totalCount;

	@Override
	protected int getLayoutId() {
		return R.layout.ele_qa_dialog_search;
	}

	@Override
	protected void afterCreate(Bundle savedInstanceState) {

		initView();
		initEvent();

		// initEvent has already attached the text watcher, so this setText also starts the first
		// search.
		if (!TextUtils.isEmpty(mSearchContent)) {
			mEtTitle.setText(mSearchContent);
		}

		openSoftInput();
	}

	private void openSoftInput() {

	   getView().postDelayed(new Runnable() {
		   @Override
		   public void run() {
			   mEtTitle.setFocusable(true);
			   mEtTitle.setFocusableInTouchMode(true);
			   mEtTitle.requestFocus();
			   InputMethodManageUtil.openSoftInput(getContext() , mEtTitle);
		   }
	   } ,500);
	}

	private void initEvent() {
		mTvBack.setOnClickListener(this);
		mTvConfirm.setOnClickListener(this);

		mEtTitle.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				String content = s.toString();
				// Searches only on a real change: text identical to the last search is ignored,
				// while an empty previous value always lets the new text through.
				if (TextUtils.isEmpty(mLastSearchContent) || !mLastSearchContent.equals(content)) {
					mLastSearchContent = content;
					changeConfirmState(content);
					startSearch(content);
				}

			}
		});

		// Caps input at 50 characters; changeConfirmState warns once the text reaches that cap.
		InputFilter[] filters = {new InputFilter.LengthFilter(TITLE_MAX_WORD)};
		mEtTitle.setFilters(filters);

		mRvList.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Hides the keyboard as soon as the list is dragged; returning false leaves the
				// scrolling to the RecyclerView.
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					InputMethodManageUtil.hideSoftInput(getContext(), mEtTitle);
				}
				return false;
			}
		});
	}

	private void changeConfirmState(String content) {
		// Confirm is enabled only for text that is not blank after trimming, so a title made only
		// of spaces cannot be confirmed.
		mTvConfirm.setEnabled(!TextUtils.isEmpty(content.trim()));

		if (content.length() >= TITLE_MAX_WORD) {
			showMessage(getString(R.string.ele_qa_content_too_long));
		}
	}

	private void startSearch(final String content) {

		mSearchContent = content;

		// Empty text hides the result list and stops the spinner without sending a request; any
		// other text restarts from page 0.
		if (TextUtils.isEmpty(content)) {
			mSrlSearch.setRefreshing(false);
			mLlList.setVisibility(View.GONE);
		} else {

			pageIndex = 0;
			mLlList.setVisibility(View.VISIBLE);
			mSrlSearch.setRefreshing(true);
			remoteData(content);
		}
	}

	private void remoteData(final String content) {

		// Captures the page asked for, so the reply can be matched against pageIndex when it
		// arrives.
		final int requestPage = pageIndex;
		bindLifecycle(getDataLayer().getQaService().searchQuestionList(null, 1, content, null,
				pageIndex, PAGE_SIZE, null, isUserQaLimit))
				.subscribe(new Action1<QuestionList>() {
					@Override
					public void call(QuestionList questionList) {

						// Ignores responses whose query is no longer the current text or whose page
						// is no longer the one awaited.
						if(content.equals(mSearchContent) && requestPage == pageIndex){
							totalCount = questionList.getTotal();
							onRefreshComplete();
							// Order matters here: clearData and generateData read pageIndex before
							// it is incremented below.
							clearData();
							addDataToTempList(questionList.getQuestionItemList());
							setDataToAdapter(generateData());
							setAnswerTipVisibility(!mDatas.isEmpty());
							mAdapter.notifyDataSetChanged();
							pageIndex++;
							showMoreItemView();
						}

					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						// Errors are not matched against query or page; they end the spinner and
						// the footer loading state and show the message.
						onRefreshComplete();
						showMessage(throwable.getMessage());
					}
				});
	}

	private void clearData() {
		// Only a first-page reply wipes earlier results; later pages append.
		if (pageIndex == 0) {
			mTempDatas.clear();
			mDatas.clear();
			mIntermediary.setDatas(mDatas);
		}
	}

	private void addDataToTempList(List<QuestionList.QuestionItem> list) {
		if (list != null) {
			mTempDatas.addAll(list);
		}
	}

	/**
	 * Slices out the newly displayable part of mTempDatas, keeping the display five items behind
	 * what was fetched. Page 0 shows items 0–4 of the ten fetched. At pageIndex 1 with 20 fetched,
	 * 20 > 15, so items 5–14 are added and items 15–19 wait. At pageIndex 2 with 30 fetched, items
	 * 15–24 are added. If page 0 returned 10 items and page 1 returns none, size 10 is not above
	 * 15, so items 5–9 still appear.
	 */
	private List<QuestionList.QuestionItem> generateData() {

		List<QuestionList.QuestionItem> dataList = new ArrayList<>();
		if (pageIndex == 0) {
			if (mTempDatas == null || mTempDatas.isEmpty()) {
				return dataList;
			}

			if (mTempDatas.size() < PAGE_SIZE_FIRST) {
				dataList.addAll(mTempDatas);
			} else {
				dataList.addAll(mTempDatas.subList(FIRST_INDEX, PAGE_SIZE_FIRST));
			}
		} else {
			if (mTempDatas == null) {
				return dataList;
			}

			if (mTempDatas.size() > pageIndex * PAGE_SIZE + PAGE_SIZE_FIRST) {
				dataList.addAll(mTempDatas.subList((pageIndex - 1) * PAGE_SIZE + PAGE_SIZE_FIRST, pageIndex * PAGE_SIZE + PAGE_SIZE_FIRST));
			} else {
				dataList.addAll(mTempDatas.subList((pageIndex - 1) * PAGE_SIZE + PAGE_SIZE_FIRST, mTempDatas.size()));
			}
		}

		return dataList;
	}

	/**
	 * Appends the slice; the intermediary gets the list only when it holds something, and
	 * clearData has already set an empty list for page 0.
	 */
	private void setDataToAdapter(List<QuestionList.QuestionItem> questionItems) {

		mDatas.addAll(questionItems);
		if (mDatas == null || mDatas.isEmpty()) {
			return;
		}

		mIntermediary.setDatas(mDatas);
	}

	private void setAnswerTipVisibility(boolean visibility) {
		if (visibility) {
			mTvAnswerLabel.setVisibility(View.VISIBLE);
			mViewDivider.setVisibility(View.VISIBLE);
		} else {
			mTvAnswerLabel.setVisibility(View.GONE);
			mViewDivider.setVisibility(View.GONE);
		}
	}

	/**
	 * Compares the server total with the displayed count, not the fetched count; with nothing
	 * displayed, the footer stays hidden as onRefreshComplete left it.
	 */
	private void showMoreItemView() {

		if (mDatas == null || mDatas.isEmpty()) {
			return;
		}

		if (totalCount > mDatas.size()) {
			showMoreView();
		} else {
			showNoMoreView();
		}
	}

	/**
	 * Clears the loading flag and the footer and stops the spinner; used for both success and
	 * error.
	 */
	private void onRefreshComplete() {
		isLoadMoreing = false;
		hideFooterLoading();
		mSrlSearch.setRefreshing(false);
	}

	private void initView() {

		mTvBack = getViewWithoutButterKnife(R.id.tv_left_cancel);
		mTvConfirm = getViewWithoutButterKnife(R.id.ele_qa_tv_right_confirm);
		mEtTitle = getViewWithoutButterKnife(R.id.et_title);

		mSrlSearch = getViewWithoutButterKnife(R.id.srl_search);
		mRvList = getViewWithoutButterKnife(R.id.rv_search_list);
		mLlList = getViewWithoutButterKnife(R.id.ll_list);
		mTvAnswerLabel = getViewWithoutButterKnife(R.id.tv_answer_label);
		mViewDivider = getViewWithoutButterKnife(R.id.view_divider);

		// Pull-to-refresh is switched off; the spinner is driven only from code, as a search
		// indicator.
		mSrlSearch.setEnabled(false);
		mSrlSearch.setColorSchemeResources(R.color.color14);

		initRecyclerView();

		AccessibilityUtils.changeAccessibilityType(mTvBack, Button.class.getName());
		AccessibilityUtils.changeAccessibilityType(mTvConfirm, Button.class.getName());
		mEtTitle.setCensorActionDelegate(GlobalCensorDelegate.INSTANCE().getDefault());
		mEtTitle.setCheckStragtegy(17);
		mEtTitle.setCensorHighlightTextColor(EleQaConfig.getInstance().getSensitiveHighlightColor());
	}

	private static final String TYPE = "1";

	/**
	 * Requests the next page for the current query; the reply goes through the same stale-reply
	 * check as a new search.
	 */
	private void loadMore() {
		BuryPointUtil.dataFusionCommon(getContext() , "question_answer_course_homepage_app001002002002", TYPE);//问答筛选区检索页-相似问题页-点击加载更多

		isLoadMoreing = true;
		showFooterLoading();//正在加载中

		remoteData(mSearchContent);
	}

	private void showFooterLoading() {

		enableLoadMore = false;
		rlFooter.setVisibility(View.VISIBLE);
		tvFooter.setText(R.string.ele_qa_loading);
		pbFooter.setVisibility(View.VISIBLE);
	}

	private void showNoMoreView() {
		enableLoadMore = false;
		rlFooter.setVisibility(View.VISIBLE);
		pbFooter.setVisibility(View.GONE);
		tvFooter.setText(R.string.ele_qa_no_more_data);
	}

	private void showMoreView() {
		enableLoadMore = true;
		rlFooter.setVisibility(View.VISIBLE);
		pbFooter.setVisibility(View.GONE);
		tvFooter.setText(R.string.ele_qa_load_more);
	}

	private void hideFooterLoading() {
		enableLoadMore = false;
		rlFooter.setVisibility(View.GONE);
	}

	private void initRecyclerView() {
		initFooterView();
		layoutManager = new LinearLayoutManager(AppContextUtil.getContext());
		// mDatas is passed by reference here and is handed over again through setDatas after
		// changes.
		mIntermediary = new SearchTitleResultIntermediary(getContext(), mDatas, this);
		mAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, mIntermediary);
		mAdapter.addFooter(footerView);
		mRvList.setAdapter(mAdapter);
		mRvList.setLayoutManager(layoutManager);
	}

	private void initFooterView() {
		// The footer is a separate view added to the adapter; taps on its root reach onClick.
		footerView = LayoutInflater.from(getActivity()).inflate(R.layout.ele_qa_include_footer_view, null);
		tvFooter = (TextView) footerView.findViewById(R.id.tv_foot_message);
		pbFooter = (ProgressBar) footerView.findViewById(R.id.pb_foot_loader);
		rlFooter = (RelativeLayout) footerView.findViewById(R.id.footer_view);
		rlFooter.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		final Context context = getContext();
		int id = v.getId();
		if (id == R.id.tv_left_cancel) {
			dismiss();
		} else if (id == R.id.ele_qa_tv_right_confirm) {
			// With censoring off, the title is confirmed at once; otherwise confirmation waits for
			// the asynchronous check.
			boolean censorEnable = EleQaConfig.getInstance().isCensorCheckEnable();
			if (!censorEnable) {
				doConfirm();
				return;
			}

			mEtTitle.getEditDataWithCensorCheckAsync(new CensorProgressListener() {
				@Override
				public void onCensorStart() {
				}

				@Override
				public void onCensorResult(CensorResult result) {
					// If the result is not intercepted, the title is confirmed. REPLACE asks the
					// user first and confirms on accept, and the two FORBID modes show an error
					// and keep the dialog open. Any other mode, or a failed check, does nothing.
					if (!result.isShouldIntercept()) {
						doConfirm();
					} else {
						if ("REPLACE".equals(result.getCensorMode())) {
							DefaultCensorDialogBuilder.censorReplaceDialog(context,
									getString(R.string.ele_qa_censor_replace_remind),
									new Runnable() {
										@Override
										public void run() {
											doConfirm();
										}
									}
							).show();
						} else if ("FORBID_PROMPT".equals(result.getCensorMode()) ||
								"FORBID_HIGHLIGHT".equals(result.getCensorMode())) {
							showMessage(getResources().getString(R.string.ele_qa_censor_request_content_error));
						}
					}
				}

				@Override
				public void onCensorFailure(Throwable e) {

				}
			});
		} else if (id == R.id.footer_view) {
			// Taps are ignored unless the footer is in its load-more state and no load is running.
			if (enableLoadMore && !isLoadMoreing) {
				loadMore();
			}
		}
	}

	private void doConfirm() {

		// Hands over mSearchContent, the text of the last search, which follows every edit; the
		// dialog closes even without a listener.
		if (confirmListener != null) {
			confirmListener.onConfirm(mSearchContent);
		}
		dismiss();
	}

	@Override
	public void onItemClick(QuestionList.QuestionItem questionItem) {
		// Records an analytics event with the caller's from value and a fixed from_where, then
		// opens the question's detail screen.
		Map<String, String> customAttrs = new HashMap<>();
		customAttrs.put("from", from);
		customAttrs.put("from_where", "similarQuestion");

		BuryPointUtil.dataFusionWithCusttomAttr(getContext() , "question_answer_course_homepage_app001003002", TYPE, customAttrs);//问答筛选区检索页-相似问题页-点击相似问题标题
		QuestionDetailActivity.launch(getContext(), questionItem, from, isUserQaLimit);
	}

	public interface OnConfirmListener {
		void onConfirm(String title);
	}

}
