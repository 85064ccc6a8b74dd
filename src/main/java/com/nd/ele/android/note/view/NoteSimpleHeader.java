/*
 * Title bar that inflates a fixed header layout into itself and offers five text slots: left,
 * left-inside, center, right and right-inside. Each bind method sets text, an icon on the right
 * side, visibility and a click listener for one slot. The getters hand out the views for further
 * changes.
 */
package com.nd.ele.android.note.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.note.util.AccessibilityUtils;
import com.nd.sdp.imapp.fix.Hack;

public class NoteSimpleHeader extends RelativeLayout {

	private TextView mTvLeft;
	private TextView mTvCenter;
	private TextView mTvRight;
	private TextView mTvRightInside;
	private TextView mTvLeftInside;

	public NoteSimpleHeader(Context context) {
		this(context, null);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public NoteSimpleHeader(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * The one- and two-argument constructors chain to this one, so every constructor inflates the
	 * layout and looks up the views.
	 */
	public NoteSimpleHeader(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initialize(context);
	}

	private void initialize(Context ctx) {
		initView(ctx);
	}

	private void initView(Context ctx) {

		// Passing true for attachToRoot adds the layout's views as children of this header, which
		// is why findViewById on this finds them.
		LayoutInflater.from(ctx).inflate(R.layout.include_ele_note_header,this,true);

		mTvLeft = (TextView) findViewById(R.id.tv_header_left);
        // Accessibility services report the left view as a button.
        AccessibilityUtils.changeAccessibilityType(mTvLeft, Button.class.getName());
		mTvCenter = (TextView) findViewById(R.id.tv_header_center);
		mTvRight = (TextView) findViewById(R.id.tv_header_right);
		mTvRightInside = (TextView) findViewById(R.id.tv_header_right_inside);
		mTvLeftInside = (TextView) findViewById(R.id.tv_header_left_inside);
	}

	/**
	 * Only the listener is used; resId and text are ignored.
	 */
	public void bindLeftView(int resId, String text, OnClickListener listener) {
		mTvLeft.setOnClickListener(listener);
	}

	public void setOnLeftClickListener(@NonNull OnClickListener listener) {
		mTvLeft.setOnClickListener(listener);
	}

	public void bindRightView(int resId, String text, OnClickListener listener) {

		boolean isVis = true;
		// The slot is hidden only when it has neither an icon nor text. INVISIBLE still keeps its
		// space in the layout.
		if (resId == 0 && TextUtils.isEmpty(text)) {
			isVis = false;
		}
		mTvRight.setText(text);
		// resId goes in the right-hand compound drawable position, and 0 means no drawable.
		mTvRight.setCompoundDrawablesWithIntrinsicBounds(0,0,resId,0);
		mTvRight.setVisibility(isVis ? View.VISIBLE:View.INVISIBLE);
		mTvRight.setOnClickListener(listener);
	}

	public void bindLeftInsideView(int resId, String text, OnClickListener listener) {

		boolean isVis = true;
		if (resId == 0 && TextUtils.isEmpty(text)) {
			isVis = false;
		}
		mTvLeftInside.setText(text);
		mTvLeftInside.setCompoundDrawablesWithIntrinsicBounds(0,0,resId,0);
		mTvLeftInside.setVisibility(isVis ? View.VISIBLE:View.INVISIBLE);
		mTvLeftInside.setOnClickListener(listener);
	}

	public void bindRightInsideView(int resId, String text, OnClickListener listener) {

		boolean isVis = true;
		if (resId == 0 && TextUtils.isEmpty(text)) {
			isVis = false;
		}
		mTvRightInside.setText(text);
		mTvRightInside.setCompoundDrawablesWithIntrinsicBounds(0,0,resId,0);
		mTvRightInside.setVisibility(isVis ? View.VISIBLE:View.INVISIBLE);
		mTvRightInside.setOnClickListener(listener);
	}

	public TextView getLeftView() {
		return mTvLeft;
	}

	public TextView getLeftInsideView() {
		return mTvLeftInside;
	}

	public TextView getCenterView() {
		return mTvCenter;
	}

	public TextView getRightView() {
		return mTvRight;
	}

	public TextView getRightInsideView(){
		return mTvRightInside;
	}


}
