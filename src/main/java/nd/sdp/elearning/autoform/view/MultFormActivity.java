/*
 * Shows a chain of forms one page at a time. The launch extras carry parallel lists of form IDs,
 * titles, tips, prefill data and button styles, plus one shared data ID, and page i is a
 * FormFragment in the form container built from element i of each list. Each page is added to the
 * fragment back stack and pushed onto fragmentList, and the two must stay in step. When a page
 * reports a saved data ID through updateDataId, that ID goes to the next page, and after the last
 * page the activity finishes with result code 1. Back that the current page does not handle itself
 * removes the top page, or on the first page finishes with result code 2; results from other
 * activities go to the form field FormService holds as focused.
 */
package nd.sdp.elearning.autoform.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import nd.sdp.common.leaf.core.base.BaseRxActivity;
import nd.sdp.common.leaf.core.util.ContextUtil;
import nd.sdp.elearning.autoform.service.FormService;
import nd.sdp.elearning.autoform.uitl.ToastUtil;
import nd.sdp.elearning.autoform.widget.form.FormField;

/**
 * 表单展示Activity
 *
 */

public class MultFormActivity extends BaseRxActivity implements FormFragment.IFormCallBack {


    /**
     * 控制按钮 0 中间滚动  1固定底部
     */
    private static final String BUTTON_SCORLL = "0";

    private static final String BUTTON_FIX = "1";
    /**
     * Extra keys shared by start, which writes the lists and the data ID, and dealIntentData,
     * which reads them back; both sides must use the same keys.
     */
    private static final String KEY_FROM_ID = "KEY_FROM_ID";
    private static final String KEY_DATA_ID = "KEY_DATA_ID";
    private static final String KEY_FROM_TITLE = "KEY_FROM_TITLE";
    private static final String KEY_TIP = "KEY_TIP";
    private static final String KEY_DATA = "KEY_DATA";
    private static final String KEY_BUTTON_STYLE = "KEY_BUTTON_STYLE";
    /**
     * Parallel lists read from the launch extras, indexed by page number; any of them may be null
     * or shorter than mFormIdList, in which case that page gets null for that value.
     */
    List<String> mFormIdList;
    List<String> mFormTitleList;
    List<String> mFormTipList;
    List<String> mFormDataList;
    List<String> mFormButtonStyleList;
    /**
     * Starts as the launch data ID and is replaced by each ID a page reports, so every later page
     * and the final result use the latest one.
     */
    String mDataId;


    /**
     * Pages in the order shown, with the visible one on top; showFormPage pushes and doBack pops
     * alongside the fragment back stack, and onBackPressed asks the top page first.
     */
    final Stack<FormFragment> fragmentList = new Stack<>();

    public MultFormActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 启动表单展示Activity
     *
     * @param context 上下文
     * @param formId  表单ID
     * @param dataId  数据ID
     * @param title   表单标题
     * @param tip     表单内容提示信息
     * @param data    预填充的数据
     */
    public static void start(Context context, String formId, String dataId, String title, String tip, String data, String buttonStyle, int requestCode) {
        // With no context there is nothing to start from, so the call is ignored.
        if (context == null) {
            return;
        }
        // Each comma-separated string becomes one entry per page; for example formId "a,b" with
        // title "T" gives two pages, the second with a null title.
        ArrayList<String> formId2 = convertListFromString(formId);
        ArrayList<String> title2 = convertListFromString(title);
        ArrayList<String> tip2 = convertListFromString(tip);
        ArrayList<String> buttonStyle2 = convertListFromString(buttonStyle);
        // data is not split: the whole text becomes a single entry, so only page 0 receives
        // prefill data.
        ArrayList<String> data2 = getList(data);
        start(context, formId2, dataId, title2, tip2, data2, buttonStyle2, requestCode);
    }

    /**
     * Splits on commas and keeps empty middle entries, so "a,,b" gives [a, "", b]; String.split
     * drops trailing empties, and input of only commas such as ",," yields no parts and returns
     * null, as empty input does.
     */
    private static ArrayList<String> convertListFromString(String formId) {
        if (!TextUtils.isEmpty(formId)) {
            String[] formids = formId.split(",");
            if (formids.length > 0) {
                ArrayList<String> list = new ArrayList<>();
                for (String tem : formids) {
                    if (tem == null) {
                        tem = "";
                    }
                    list.add(tem);
                }
                return list;
            }
        }
        return null;
    }

    /**
     * Returns null for empty input so no prefill list is passed; otherwise returns a one-element
     * list.
     */
    private static ArrayList<String> getList(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        ArrayList<String> list = new ArrayList<>();
        list.add(data);
        return list;
    }

    /**
     * 启动表单展示Activity
     *
     * @param context 上下文
     * @param formId  表单ID
     * @param dataId  数据ID
     * @param title   表单标题
     * @param tip     表单内容提示信息
     * @param data    预填充的数据
     */
    public static void start(Context context, ArrayList<String> formId, String dataId, ArrayList<String> title, ArrayList<String> tip, ArrayList<String> data, ArrayList<String> buttonStyle, int requestCode) {
        // A null list is stored as a null extra, which dealIntentData reads back as null.
        Intent intent = new Intent(context, MultFormActivity.class);
        intent.putStringArrayListExtra(KEY_FROM_ID, formId);
        intent.putExtra(KEY_DATA_ID, dataId);
        intent.putStringArrayListExtra(KEY_FROM_TITLE, title);
        intent.putStringArrayListExtra(KEY_TIP, tip);
        intent.putStringArrayListExtra(KEY_DATA, data);
        intent.putStringArrayListExtra(KEY_BUTTON_STYLE, buttonStyle);
        // Only an Activity can receive a result, so requestCode is used there; any other context
        // needs FLAG_ACTIVITY_NEW_TASK to start an activity and gets no result.
        if (context instanceof Activity) {
            Activity act = ContextUtil.getActivity(context);
            if (act != null) {
                act.startActivityForResult(intent, requestCode);
            }
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.autoform_activity_mul_form);
        // The lists must be read before either branch below, because both index into mFormIdList.
        dealIntentData();
        if (savedInstanceState == null) {
            showFormPage(0);
        } else {
            // The fragment manager restores the form pages itself; rebuild the stack from their
            // tags, which are the page indices.
            for (int i = 0; mFormIdList != null && i < mFormIdList.size(); i++) {
                Fragment f = getSupportFragmentManager().findFragmentByTag(String.valueOf(i));
                if (f instanceof FormFragment) {
                    fragmentList.push((FormFragment) f);
                }
            }
        }
    }

    /**
     * Builds page i from element i of every list and adds it on top of the earlier pages rather
     * than replacing them; indices outside mFormIdList are ignored.
     */
    private void showFormPage(int i) {
        if (mFormIdList == null) {
            return;
        }
        if ((i < 0) || (i >= mFormIdList.size())) {
            return;
        }
        FormFragment fg = FormFragment.getInstance(i, getStringElement(mFormIdList, i), mDataId, getStringElement(mFormTitleList, i), getStringElement(mFormTipList, i), getStringElement(mFormDataList, i), getStringElement(mFormButtonStyleList, i));
        // The tag is the page index as text, which onCreate relies on to find the pages after a
        // restore; addToBackStack lets doBack remove this page with a pop, and
        // commitAllowingStateLoss lets the page be added even after state was saved.
        getSupportFragmentManager().beginTransaction().add(R.id.form_container, fg, String.valueOf(i)).
                addToBackStack(null).commitAllowingStateLoss();
        // Pushed after the commit so the stack top is always the page just added.
        fragmentList.push(fg);

    }

    private void dealIntentData() {
        Intent intent = getIntent();
        if (intent == null) {
            exit();
        }
        mFormIdList = intent.getStringArrayListExtra(KEY_FROM_ID);
        mDataId = intent.getStringExtra(KEY_DATA_ID);
        mFormTitleList = intent.getStringArrayListExtra(KEY_FROM_TITLE);
        mFormTipList = intent.getStringArrayListExtra(KEY_TIP);
        mFormDataList = intent.getStringArrayListExtra(KEY_DATA);
        mFormButtonStyleList = intent.getStringArrayListExtra(KEY_BUTTON_STYLE);
        // Without at least one form ID there is no page to show, so the user is told and the
        // activity finishes.
        if (mFormIdList == null || mFormIdList.isEmpty()) {
            ToastUtil.showShort(R.string.autoform_invalid_form_id);
            exit();
        }
    }


    @Override
    public void updateDataId(String dataId, int currentIndex) {
        mDataId = dataId;
        //show next form
        if (mFormIdList == null) {
            exit();
        } else {
            if (currentIndex == mFormIdList.size() - 1) {//最后一个从表单
                Intent intent = new Intent();
                intent.putExtra("dataId", dataId);
                setResult(1, intent);
                exit();
            } else {
                showFormPage(currentIndex + 1);
            }

        }

    }

    /**
     * Bounds-checked read, so lists of different lengths or a missing list give null instead of an
     * exception.
     */
    private String getStringElement(List<String> list, int index) {
        if (list == null) {
            return null;
        }
        if ((index >= 0) && index < list.size()) {
            return list.get(index);
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A form field that launched another activity is held by FormService; the result is handed
        // to its view and the reference cleared, so a later result is not delivered to it again.
        FormField formField = FormService.getFocusFormField();
        if (formField != null && formField.getView() != null) {
            formField.getView().onResult(requestCode, resultCode, data);
            FormService.clearFocusFormField();
        }
    }

    @Override
    public void onBackPressed() {
        // The visible page gets the first chance to consume back; doBack runs only when it returns
        // false.
        BackHandledFragment mCurrentFragment = fragmentList.peek();
        if (mCurrentFragment == null || !mCurrentFragment.onBackPressed()) {
            doBack();
        }
    }

    public void doBack() {
        // More than one back-stack entry means a page beyond the first is showing, so that page
        // and the matching stack entry are removed together to keep fragmentList in line with the
        // screen.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStackImmediate();
            fragmentList.pop();
        } else {
            // On the first page the activity finishes; if a page already saved, its data ID is
            // returned with result code 2, distinct from the 1 sent after the last page.
            if (!TextUtils.isEmpty(mDataId)) {
                Intent intent = new Intent();
                intent.putExtra("dataId", mDataId);
                setResult(2, intent);
            }
            exit();
        }
    }

    void exit() {
        // Hides the soft keyboard for this window, then finishes; every path in this class that
        // ends the activity goes through here.
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
                0);
        finish();
    }
}
