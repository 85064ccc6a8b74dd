/*
 * A search bar that switches between a read-only view state and an edit state. In edit state the
 * cancel area is shown and the text field takes focus. Touching the field enters edit state. The
 * cancel button returns to view state, clears the text, hides the soft keyboard and tells the
 * search listener, while the clear button only empties the text. Each text change toggles the
 * clear button and forwards the current string to the search listener, and state changes go to the
 * state listener. The visibility of the cancel layout is the shared state that decides which
 * transition setSearchBarState performs.
 */
package com.nd.android.mycontact.view;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.nd.app.factory.gdzyxxtd.R;

public class SearchBarWidget extends LinearLayout
{
	/**
	 * These are the two states setSearchBarState acts on; any other value falls to the default
	 * branch and does nothing.
	 */
	public static final int LAYOUT_STATE_VIEW = 0x1;
	public static final int LAYOUT_STATE_EDIT = 0x2;
	
	private EditText mSearchEditText;
	private ImageButton clearinput;
	private LinearLayout mSearchCancelLayout;
	private Button mSearchCancelButton;
	private InputMethodManager imm;
	
	/**
	 * Both listeners stay null until set, and every call site checks for null. The setters ignore
	 * a null argument, so a listener once set is never replaced by null.
	 */
	private OnSearchListener mOnSearchListener = null;
	private OnStateListener  mOnStateListener = null;
	
	private final int DEFAULTWIDTH = 90;
	
	public interface OnSearchListener
	{
        void onSearchChange(String text);
        void onSearchCancel();
    }
	
	public interface OnStateListener
	{
        void OnEditClick();
        void OnCancel();
    }
	
	public SearchBarWidget(Context context) {
		super(context);
		
		viewInit(context);
		logicInit();
		// The keyboard service is fetched through the text field's context, so it must come after
		// viewInit has found the field; the instance is kept for the show and hide calls below.
		imm = (InputMethodManager) (mSearchEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)); 
		imm.showSoftInput(mSearchEditText, 0);
	}
	
	public SearchBarWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		viewInit(context);
		logicInit();
		imm = (InputMethodManager) (mSearchEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)); 
		imm.showSoftInput(mSearchEditText, 0);
    }
	
	private void viewInit(Context context){
    	// Inflates the layout into this LinearLayout itself, so the child views are looked up on
    	// this view; logicInit null-checks them before attaching listeners.
    	inflate(context, R.layout.chat_search_bar_layout, this);
    	mSearchCancelLayout = (LinearLayout) findViewById(R.id.search_cancel_layout);
        mSearchCancelButton = (Button) findViewById(R.id.search_cancel_button);
        clearinput = (ImageButton)findViewById(R.id.btn_clear_input);
        mSearchEditText = (EditText)findViewById(R.id.search_text);
    }
    
    private void logicInit(){
    	if(mSearchCancelButton != null)
    	{
    		mSearchCancelButton.setOnClickListener(mSearchCancelClickListener); 
    	}
    	if(clearinput != null){
    		clearinput.setOnClickListener(mSearchCancelClickListener);
    	}
        
        if(mSearchEditText != null)
        {
            mSearchEditText.setOnTouchListener(mSearchEditTextOnClickListener);
            mSearchEditText.addTextChangedListener(mSearchTextWatcher);
        }
        // The bar starts in view state, where the field cannot take focus until a touch calls
        // setSearchBarState(LAYOUT_STATE_EDIT).
        setTextEditable(false);
    }
    
    /**
     * 文本框可以输入
     */
    public void setTextEditable(boolean isEditable)
    {
    	// Focusability is enabled before requestFocus because a non-focusable view refuses focus;
    	// when disabling, focus is cleared before focusable is turned off.
    	if(isEditable){
    		mSearchEditText.setFocusableInTouchMode(true);
    		mSearchEditText.setFocusable(true);
    		mSearchEditText.requestFocus();
    	}else{
    		mSearchEditText.setFocusableInTouchMode(false);
    		mSearchEditText.clearFocus();
    		mSearchEditText.setFocusable(false);
    	}
    }
    
    /**
     * Each branch acts only on a real change: view state only when the cancel layout isn't already
     * GONE, and edit state only when it isn't already VISIBLE, so repeated calls don't fire the
     * state listener again.
     */
    public void setSearchBarState(int state){
    	// Before the first layout pass the width is 0, so the cancel layout is measured with
    	// unspecified specs to get its natural width.
    	int width = mSearchCancelLayout.getWidth();
		if(width == 0){
			mSearchCancelLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));  
			width = mSearchCancelLayout.getMeasuredWidth();
			if(width == 0){
			}
		}
		switch(state){
		case LAYOUT_STATE_VIEW:
			if(mSearchCancelLayout.getVisibility() != View.GONE){
				// Clearing the text runs the text watcher, which hides the clear button and passes
				// the new string to the search listener before OnCancel is reported.
				mSearchEditText.setText("");
				setTextEditable(false);
    			mSearchCancelLayout.setVisibility(View.GONE);
    			if(mOnStateListener != null){
            		mOnStateListener.OnCancel();
            	}
    		}
			break;
		case LAYOUT_STATE_EDIT:
			if(mSearchCancelLayout.getVisibility() != View.VISIBLE){
				setTextEditable(true);
				mSearchCancelLayout.setVisibility(View.VISIBLE);
				
				if(mOnStateListener != null){
            		mOnStateListener.OnEditClick();
            	}
    			
			}
			break;
		default:
			break;
		}
    }
    
    public void hideInputStatus(){
    	// The window token is null while the field is not attached to a window, and hiding is
    	// skipped then.
    	if(imm != null&&mSearchEditText.getWindowToken() != null){
    		imm.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    	}
    }
    
    public void showInputStatus(){
    	if(imm != null){
    		imm.showSoftInput(mSearchEditText, 0);
    	}
    }
    
    /**
     * One listener serves both the cancel button and the clear button, and the two are told apart
     * by view id.
     */
    private OnClickListener mSearchCancelClickListener = new OnClickListener(){
        public void onClick(View v)
        {
        	if(v.getId() == R.id.btn_clear_input){
        		mSearchEditText.setText("");
        	}else{
        		// The cancel path first resets to view state, then hides the keyboard, and then
        		// reports onSearchCancel. A listener set while the bar was in edit state therefore
        		// sees OnCancel before onSearchCancel.
        		if(mSearchCancelLayout != null && mSearchCancelLayout.getVisibility() == View.VISIBLE){
            		setSearchBarState(LAYOUT_STATE_VIEW);
            	}
            	if(imm != null&&mSearchEditText.getWindowToken() != null){
            		imm.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            	}
            	if(mOnSearchListener != null){
                	mOnSearchListener.onSearchCancel();
                }
        	}
        }
    };
    
    /**
     * Slides horizontally by width pixels over 300 ms, from +width to 0 when out is true and from
     * 0 to +width otherwise; fill-after keeps the view at the end position.
     */
    private TranslateAnimation getButtonTranslateAnimation(boolean out, int width){
		TranslateAnimation trans;
		if(out){
			trans = new TranslateAnimation(width, 0,
			        0, 0);
		}else{
			trans = new TranslateAnimation(0, width,
			        0, 0);
		}
        trans.setDuration(300);
        trans.setFillAfter(true);
        return trans;
	}
    
    /**
     * Mirrors the button slide toward negative x: it runs from 0 to -width when out is true and
     * from -width back to 0 otherwise.
     */
    private TranslateAnimation getImageTranslateAnimation(boolean out, int width){
		TranslateAnimation trans;
		if(out){
			trans = new TranslateAnimation(0, -width,
			        0, 0);
		}else{
			trans = new TranslateAnimation(-width, 0,
			        0, 0);
		}
        trans.setDuration(300);
        trans.setFillAfter(true);
        return trans;
	}
    
    private OnTouchListener mSearchEditTextOnClickListener = new OnTouchListener(){
        public boolean onTouch(View v, MotionEvent event)
        {
        	if(mSearchCancelLayout != null){
            	if(mSearchCancelLayout.getVisibility() != View.VISIBLE){
            		setSearchBarState(LAYOUT_STATE_EDIT);
            	}
            }
            // Returning false leaves the touch to the EditText's own handling, so focus and cursor
            // placement still happen after the switch to edit state.
            return false;
        }
        
    };
    
    private TextWatcher mSearchTextWatcher = new TextWatcher(){

        public void afterTextChanged(Editable s)
        {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            String filter = s.toString();
            // The clear button is shown only while there is text: typing one letter shows it, and
            // deleting back to empty hides it.
            if(filter != null && filter.length() > 0){
            	clearinput.setVisibility(View.VISIBLE);
            }else{
            	clearinput.setVisibility(View.GONE);
            }
            if (mOnSearchListener != null){
            	mOnSearchListener.onSearchChange(filter);
            }
        }
        
    };
    
    public void setOnSearchListener(OnSearchListener onSearchListener){
    	if(onSearchListener != null){
    		mOnSearchListener = onSearchListener;
    	}
    }
    
    public void setOnStateListener(OnStateListener onStateListener){
    	if(onStateListener != null){
    		mOnStateListener = onStateListener;
    	}
    }
    
    /**
     * Unlike setSearchBarState(LAYOUT_STATE_VIEW), this hides the cancel layout without changing
     * focusability or calling OnCancel.
     */
    public void clearEditText(){
    	if(mSearchEditText != null){
        	mSearchEditText.setText("");
        }
    	if(mSearchCancelLayout.getVisibility() != View.GONE){
    		mSearchCancelLayout.setVisibility(View.GONE);
    	}
    }
    
    /**
     * Follows the same order as the cancel click, except that the text is cleared first even when
     * the bar is already in view state. onSearchCancel is reported whatever the state.
     */
    public void stop(){
    	 mSearchEditText.setText("");
    	 if(mSearchCancelLayout != null && mSearchCancelLayout.getVisibility() == View.VISIBLE){
     		setSearchBarState(LAYOUT_STATE_VIEW);
     	}
     	if(imm != null&&mSearchEditText.getWindowToken() != null){
     		imm.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
     	}
     	if(mOnSearchListener != null){
     		mOnSearchListener.onSearchCancel();
     	}
    }
    
    /**
     * 焦点切换后延迟显示软键盘
     */
    void onFocusChange(View v,boolean hasFocus){
    	// The flag is copied into a final local so the anonymous Runnable can read it. The
    	// Runnable is posted 500 ms later on the calling thread's looper.
    	final boolean isFocus=hasFocus;
    	(new Handler()).postDelayed(new Runnable(){
    	public void run() {
    	InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    	// Nothing is done when focus was lost.
    	if(isFocus){
    		showInputStatus();
    	}
    }

    }, 500);
    }
    
    public void setSearchText(String text){
    	// Null or empty text is ignored. Otherwise the method enters edit state directly, without
    	// calling OnEditClick, and moves the cursor to the end; setText also reaches the search
    	// listener through the watcher.
    	if(!TextUtils.isEmpty(text)){
    		mSearchCancelLayout.setVisibility(VISIBLE);
    		mSearchEditText.setText(text);
    		mSearchEditText.setSelection(mSearchEditText.getEditableText().length());
    		setTextEditable(true);
    	}
    }
    
    public String getSearchText(){
    	// Returns an empty string instead of null if the field was not found.
    	return mSearchEditText == null ? "" : mSearchEditText.getText().toString();
    }
    
    public boolean isCancelLayoutVisible(){
    	return mSearchCancelLayout.getVisibility() == VISIBLE;
    }

    
    public void performClickCancel(){
    	// Goes through the cancel button's click listener, so the whole cancel sequence runs.
    	if(mSearchCancelButton != null){
    		mSearchCancelButton.performClick();
    	}
    }
    
    public void setHint(String hint){
    	mSearchEditText.setHint(hint);
    }
}
