/*
 * Confirm dialog with a title, a message, and either two buttons or a single one. The setters only
 * store strings, resource ids and flags. afterCreate then finds the views, makes this class their
 * click listener, and applies the stored values once in initView, so values set after that never
 * reach the shown views. Clicks go to the OnBtnClickListener, chosen by button id.
 */
package com.nd.ele.android.note.view;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.note.base.BaseNoteDialogFragment;
import com.nd.sdp.imapp.fix.Hack;

public class CommonConfirmDlg extends BaseNoteDialogFragment implements
		View.OnClickListener {

	public static final String TAG = CommonConfirmDlg.class.getSimpleName();

	private RelativeLayout mLlTwoBtn;
	private TextView mLeftBtnView;
	private TextView mRightBtnView;
	private TextView mSingleBtnView;
	private TextView mContentView;
	private TextView mTitleView;

	private OnBtnClickListener onBtnClickListener;

	private int titleRes;
	private String titleText;

	private int contentRes;
	private String contentText;

	private int contentGravity;
	private int leftBtnRes;
	private String leftBtnText;
	private int rightBtnRes;
	private String rightBtnText;
	private int singleBtnRes;
	private String singleBtnText;
	private boolean isShowSingleBtn;

	public CommonConfirmDlg() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.ele_note_dialog;
	}

	@Override
	protected void afterCreate(Bundle savedInstanceState) {
		// The order matters because initListener and initView both use the views that findView
		// looks up in mRootView.
		findView();
		initListener();
		initView();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// With no listener set, button clicks do nothing.
		if (onBtnClickListener != null) {
			if (id == R.id.tv_left_button) {
				onBtnClickListener.OnLeftClickListener();
			} else if (id == R.id.tv_right_button) {
				onBtnClickListener.OnRightClickListener();
			} else if (id == R.id.tv_single_button) {
				onBtnClickListener.OnSingleClickListener();
			}
		}
	}

	private void findView() {
		mTitleView = (TextView) mRootView.findViewById(R.id.tv_status_title);
		mContentView = (TextView) mRootView.findViewById(R.id.tv_dialog_content);
		mLlTwoBtn = (RelativeLayout) mRootView.findViewById(R.id.ll_two_btn);
		mLeftBtnView = (TextView) mRootView.findViewById(R.id.tv_left_button);
		mRightBtnView = (TextView) mRootView.findViewById(R.id.tv_right_button);
		mSingleBtnView = (TextView) mRootView.findViewById(R.id.tv_single_button);
	}

	private void initListener() {

		mLeftBtnView.setOnClickListener(this);
		mRightBtnView.setOnClickListener(this);
		mSingleBtnView.setOnClickListener(this);
	}

	private void initView() {
		// A gravity of 0 keeps the gravity from the layout.
		if(contentGravity != 0){
			mContentView.setGravity(contentGravity);
		}
		// For each button a stored string wins over a resource id. With neither set, the left
		// button shows cancel and the right and single buttons show ok.
		if (leftBtnText != null) {
			mLeftBtnView.setText(leftBtnText);
		} else if (leftBtnRes != 0) {
			mLeftBtnView.setText(leftBtnRes);
		} else {
			mLeftBtnView.setText(getString(R.string.ele_note_dialog_cancel));
		}
		if (rightBtnText != null) {
			mRightBtnView.setText(rightBtnText);
		} else if (rightBtnRes != 0) {
			mRightBtnView.setText(rightBtnRes);
		} else {
			mRightBtnView.setText(getString(R.string.ele_note_dialog_ok));
		}
		if (singleBtnText != null) {
			mSingleBtnView.setText(singleBtnText);
		} else if (singleBtnRes != 0) {
			mSingleBtnView.setText(singleBtnRes);
		} else {
			mSingleBtnView.setText(getString(R.string.ele_note_dialog_ok));
		}

		// The title and content are hidden when neither a string nor a resource id was set.
		if (titleText != null) {
			mTitleView.setText(titleText);
		} else if (titleRes != 0) {
			mTitleView.setText(titleRes);
		} else
			mTitleView.setVisibility(View.GONE);

		if (contentText != null) {
			mContentView.setText(contentText);
		} else if (contentRes != 0) {
			mContentView.setText(contentRes);
		} else
			mContentView.setVisibility(View.GONE);

		// Either the single button or the two-button row is shown, never both.
		if (isShowSingleBtn) {
			mLlTwoBtn.setVisibility(View.GONE);
			mSingleBtnView.setVisibility(View.VISIBLE);
		} else {
			mLlTwoBtn.setVisibility(View.VISIBLE);
			mSingleBtnView.setVisibility(View.GONE);
		}

	}

	public void setContentGravity(int gravity) {
		this.contentGravity = gravity;
	}

	/**
	 * Resource setters clear the stored string, because a string would otherwise take precedence.
	 * String setters leave the id in place, and it is ignored while the string is non-null.
	 */
	public void setTitle(int resId) {
		titleText = null;
		titleRes = resId;
	}

	public void setTitle(String text) {
		titleText = text;
	}

	public void setContent(String text) {
		this.contentText = text;
	}

	public void setContent(int id) {
		this.contentText = null;
		this.contentRes = id;
	}

	public void setLeftBtn(String text) {
		this.leftBtnText = text;
	}

	public void setLeftBtn(int id) {
		this.leftBtnText = null;
		this.leftBtnRes = id;
	}

	public void setRightBtn(String text) {
		this.rightBtnText = text;
	}

	public void setRightBtn(int id) {
		this.rightBtnText = null;
		this.rightBtnRes = id;
	}

	public void setSingleBtn(String text) {
		this.singleBtnText = text;
	}

	public void setSingleBtn(int id) {
		this.singleBtnText = null;
		this.singleBtnRes = id;
	}

	public void setShowSingleBtn(boolean isSingle) {
		this.isShowSingleBtn = isSingle;
	}

	public void setOnBtnClickListener(OnBtnClickListener listener) {
		onBtnClickListener = listener;
	}

	public interface OnBtnClickListener {

		void OnLeftClickListener();

		void OnRightClickListener();

		void OnSingleClickListener();

	}

}
