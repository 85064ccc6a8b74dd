/*
 * Compound view for choosing how many gifts to send: a text field and a confirm button inflated
 * from a layout. The field takes at most four characters, and a TextWatcher rewrites any typed
 * value above 1314 to "1314". On confirm the text is parsed again and checked. Only a count from 1
 * to 1314 reaches the registered GiftNumSureOnClickListener.
 */
package com.nd.sdp.live.impl.play.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.torsavio.smartbaseutils.utils.RemindUtils;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.imapp.fix.Hack;

public class GiftNumInputBar extends RelativeLayout implements View.OnClickListener{

    private Context context;

    RelativeLayout rlLiveGiftNumInputBar;

    Button btLiveGiftNumSure;

    EditText etLiveGiftNum;

    private GiftNumSureOnClickListener giftNumSureOnClickListener = null;

    /**
     * Holds the last parsed count; it starts at 1 and is set to 0 when parsing fails.
     */
    int selectedNum = 1;

    public GiftNumInputBar(Context context) {
        // Chains to the two-argument and then the three-argument constructor, so every constructor
        // path inflates the layout through initView.
        this(context,null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public GiftNumInputBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public GiftNumInputBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * As a field initializer this runs right after super() in the three-argument constructor,
     * before initView, so the watcher already exists when initView attaches it.
     */
    TextWatcher textWatcher = new TextWatcher() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable mEditable) {
            if (mEditable != null) {
                try {
                    String num = mEditable.toString();
                    if (!TextUtils.isEmpty(num) ) {
                        // Typing "2000" parses to 2000, above 1314, so the text becomes "1314".
                        // That change fires this method again with 1314, which is not above the
                        // limit, so the loop stops. Text that fails to parse, such as a lone "-",
                        // is ignored by the catch.
                        if(Integer.parseInt(num) > 1314){
                            etLiveGiftNum.setText("1314");
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    };

    private void initView(Context context) {
        this.context = context;

        // Inflated without a parent; it is attached at the end of this method with wrap-content
        // size.
        View coreView = LayoutInflater.from(context).inflate(R.layout.live_gift_num_input_bar, null);
        rlLiveGiftNumInputBar = (RelativeLayout) coreView.findViewById(R.id.rl_live_gift_num_input_bar);
        btLiveGiftNumSure= (Button) coreView.findViewById(R.id.bt_live_gift_num_sure);
        etLiveGiftNum = (EditText) coreView.findViewById(R.id.et_live_gift_num);
        // Four characters cap raw input at 9999 before the watcher clamps it.
        etLiveGiftNum.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        etLiveGiftNum.addTextChangedListener(textWatcher);
        btLiveGiftNumSure.setOnClickListener(this);

        addView(coreView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public EditText getLiveGiftEditText(){
        return etLiveGiftNum;
    }

    public void setGiftNumSureOnClickListener(GiftNumSureOnClickListener giftNumSureOnClickListener){
        this.giftNumSureOnClickListener = giftNumSureOnClickListener;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.bt_live_gift_num_sure == id) {
            // An empty field shows a prompt and does not reach the listener.
            if(TextUtils.isEmpty(etLiveGiftNum.getText().toString())){
                RemindUtils.instance.showMessage(context, R.string.live_gift_num_input_please);
            }else{
                try{
                    selectedNum = Integer.parseInt(etLiveGiftNum.getText().toString());
                    // The watcher normally clamps first, but this check still blocks any value
                    // over 1314 with a message.
                    if(selectedNum> 1314){
                        RemindUtils.instance.showMessage(context, R.string.live_gift_num_most_1314);
                        return;
                    }
                    // A zero or negative count clears the field and the listener is not called.
                    if(selectedNum <= 0 ){
                        etLiveGiftNum.setText("");
                        return;
                    }
                }catch (Exception e){
                    // Text that cannot be parsed sets the count to 0 and does not reach the listener.
                    selectedNum = 0;
                    return;
                }
                // The listener is optional; without one a valid count is only stored in
                // selectedNum.
                if(giftNumSureOnClickListener != null ){
                    giftNumSureOnClickListener.onGiftNumSureClick(view,selectedNum);
                }
            }
        }

    }

    public interface GiftNumSureOnClickListener {
        /**
         * Receives the clicked button and a count from 1 to 1314.
         */
        public void onGiftNumSureClick(View view,int giftFlyNum);
    }
}
