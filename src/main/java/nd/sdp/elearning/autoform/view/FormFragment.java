/*
 * Builds the page for one form from its fragment arguments. readData parses the JSON data argument
 * into mData, then loadForm fetches the form off the main thread, and showForm adds a label and an
 * input for each field, prefilled from mData by key. submit copies mData, lays each field's
 * trimmed text over it, saves it through FormService and hands the returned id, with this page's
 * index, to an activity that implements IFormCallBack. Open requests are kept in mSubscriptions
 * and are dropped, along with the fields, when the view is destroyed.
 */
package nd.sdp.elearning.autoform.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.app.factory.gdzyxxtd.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import nd.sdp.elearning.autoform.model.Form;
import nd.sdp.elearning.autoform.service.FormService;
import nd.sdp.elearning.autoform.uitl.ToastUtil;
import nd.sdp.elearning.autoform.widget.form.FormField;
import nd.sdp.elearning.autoform.widget.form.FormFieldView;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * One form of the form activity: loads the form, shows its fields (filled from the given data
 * where a key matches), and on submit saves the values with the given data and tells the activity
 * the data id. A required field left empty is named in a toast and nothing is saved.
 */
public class FormFragment extends BackHandledFragment {

    /**
     * Bundle keys: getInstance writes the arguments under them, and onCreateView and submit read
     * them back.
     */
    private static final String KEY_INDEX = "index";
    private static final String KEY_FORM_ID = "form_id";
    private static final String KEY_DATA_ID = "data_id";
    private static final String KEY_TITLE = "title";
    private static final String KEY_TIP = "tip";
    private static final String KEY_DATA = "data";
    private static final String KEY_BUTTON_STYLE = "button_style";

    /**
     * One entry per shown field, in form order; submit walks this list to check required fields
     * and collect values.
     */
    private final List<FormField> mFields = new ArrayList<>();
    private final List<Subscription> mSubscriptions = new ArrayList<>();
    /**
     * Starts empty, so a missing or unreadable data argument leaves every input blank. It is also
     * the base of the submitted values.
     */
    private Map<String, Object> mData = new LinkedHashMap<>();
    private LinearLayout mFieldContainer;
    private TextView mTitle;

    /**
     * What the activity is told once the form is saved.
     */
    public interface IFormCallBack {

        void updateDataId(String dataId, int currentIndex);
    }

    /**
     * index is this form's position among the ones the activity shows, and it comes back with the
     * saved id.
     */
    public static FormFragment getInstance(int index, String formId, String dataId, String title, String tip,
                                           String data, String buttonStyle) {
        Bundle arguments = new Bundle();
        arguments.putInt(KEY_INDEX, index);
        arguments.putString(KEY_FORM_ID, formId);
        arguments.putString(KEY_DATA_ID, dataId);
        arguments.putString(KEY_TITLE, title);
        arguments.putString(KEY_TIP, tip);
        arguments.putString(KEY_DATA, data);
        arguments.putString(KEY_BUTTON_STYLE, buttonStyle);
        FormFragment fragment = new FormFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.autoform_fragment_form, container, false);
        mTitle = (TextView) view.findViewById(R.id.tv_form_title);
        // A title argument takes precedence; showForm only fills the title when this one is empty.
        mTitle.setText(getArguments().getString(KEY_TITLE));
        ((TextView) view.findViewById(R.id.tv_form_tip)).setText(getArguments().getString(KEY_TIP));
        mFieldContainer = (LinearLayout) view.findViewById(R.id.ll_form_fields);
        view.findViewById(R.id.btn_form_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // The data is parsed before the form is requested, so it is ready when showForm prefills
        // the inputs.
        readData(getArguments().getString(KEY_DATA));
        loadForm();
        return view;
    }

    private void readData(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            // Jackson gives JSON numbers as Integer, Long or Double and nested objects as maps;
            // showForm shows them with String.valueOf, so {"age":30} prefills "30".
            mData = new ObjectMapper().readValue(data, LinkedHashMap.class);
        } catch (IOException e) {
            // On malformed JSON mData stays the empty map, and the form still loads without
            // prefill.
            ToastUtil.showShort(e.getMessage());
        }
    }

    private void loadForm() {
        mSubscriptions.add(FormService.getForm(getArguments().getString(KEY_FORM_ID))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Form>() {
                    @Override
                    public void call(Form form) {
                        showForm(form);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        ToastUtil.showShort(e.getMessage());
                    }
                }));
    }

    private void showForm(Form form) {
        // A null or empty title, from either the argument or the tip-less bundle, is replaced by
        // the form's own title.
        if (TextUtils.isEmpty(mTitle.getText())) {
            mTitle.setText(form.getTitle());
        }
        for (Form.Field field : form.getFields()) {
            TextView label = new TextView(getContext());
            label.setText(field.getLabel());
            mFieldContainer.addView(label);
            FormFieldView input = new FormFieldView(getContext());
            // A key that is missing from the data, or mapped to null, leaves the input empty.
            Object value = mData.get(field.getKey());
            if (value != null) {
                input.setText(String.valueOf(value));
            }
            mFieldContainer.addView(input);
            // The order of mFields matches the order of the inputs in the container.
            mFields.add(new FormField(field, input));
        }
    }

    private void submit() {
        // Works on a copy, so a stopped or failed submit leaves mData as it was. Data keys the
        // form lacks are sent back unchanged, and a field overrides the data value under its key:
        // with data {"a":"1","b":"2"} and field a typed "3", the service gets {"a":"3","b":"2"}.
        Map<String, Object> values = new LinkedHashMap<>(mData);
        for (FormField field : mFields) {
            // The first missing required field, in form order, is named in the toast and the whole
            // submit stops; later fields are not checked.
            if (field.isMissing()) {
                ToastUtil.showShort(getString(R.string.autoform_field_required, field.getField().getLabel()));
                return;
            }
            // An optional field left empty is still sent, as the empty string.
            values.put(field.getField().getKey(), field.getValue());
        }
        // The index is read into a final local so the success callback can use it.
        final int index = getArguments().getInt(KEY_INDEX);
        mSubscriptions.add(FormService.submit(getArguments().getString(KEY_FORM_ID),
                getArguments().getString(KEY_DATA_ID), values)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String dataId) {
                        // If the activity does not implement IFormCallBack, the saved id is not
                        // reported anywhere.
                        if (getActivity() instanceof IFormCallBack) {
                            ((IFormCallBack) getActivity()).updateDataId(dataId, index);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        ToastUtil.showShort(e.getMessage());
                    }
                }));
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing stops a pending load or save from touching views that no longer exist.
        for (Subscription subscription : mSubscriptions) {
            subscription.unsubscribe();
        }
        mSubscriptions.clear();
        // The entries hold the old inputs, and a recreated view adds new ones through showForm, so
        // clearing them keeps submit from checking inputs that are gone.
        mFields.clear();
        super.onDestroyView();
    }
}
