/*
 * Abstract base for exercise dialogs. It fixes a frameless dialog style and a no-animation style,
 * inflates the subclass layout as the root view, supplies a lazy page delegate, and offers toast
 * and view lookup helpers. Subclasses must provide getLayoutId.
 */
package com.nd.ele.exercise.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.view.base.BaseEleDialogFragment;
import com.nd.ele.android.view.base.lazy.LazyFragmentPageDelegate;
import com.nd.hy.android.hermes.frame.view.RxPageDelegate;

/**
 * 对话框基类
 *
 */
public abstract class BaseDialogFragment extends BaseEleDialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run here in onCreate, because a DialogFragment applies its style when
        // the dialog is created afterwards.
        setStyle(STYLE_NO_FRAME, R.style.EleExerciseCommonDialog);
    }

    @Override
    protected int getAnimStyle() {
        return R.style.EleExerciseNoAnim;
    }

    /**
     * 获取资源布局Id
     */
    protected abstract int getLayoutId();

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        // Inflating with a null parent means layout params from the XML root are not resolved
        // against the container. The view is kept in mRootView.
        mRootView = inflater.inflate(getLayoutId(), null);
        return mRootView;
    }

    @NonNull
    @Override
    protected RxPageDelegate generatePageDelegate() {
        return new LazyFragmentPageDelegate(this, this, "ele_exercise");
    }

    /**
     * 消息提示
     *
     * @param message 消息
     */
    protected void showMessage(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    protected void showMessage(int resId) {
        showMessage(getString(resId));
    }

    /**
     * 查找控件
     *
     * @param id
     *
     * @return 控件
     */
    protected <T> T findView(int id) {

        // This returns null before the view exists or after it is destroyed. The cast is
        // unchecked, so asking for the wrong type fails with ClassCastException at the caller's
        // assignment.
        return getView() == null ? null : (T) getView().findViewById(id);
    }
}
