/*
 * Connects TestActivity's six view fields to the views with matching IDs under source, and each
 * lookup fails if the view is missing or has another type. unbind sets those fields and its own
 * target to null, so a second call throws IllegalStateException.
 */
package nd.sdp.elearning.autoform.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.imapp.fix.Hack;

public class TestActivity_ViewBinding<T extends TestActivity> implements Unbinder {
    protected T target;

    @UiThread
    public TestActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each description string names the field in the error raised when its view cannot be
        // found or cast.
        target.mEtFormId = Utils.findRequiredViewAsType(source, R.id.et_form_id, "field 'mEtFormId'", EditText.class);
        target.mEtDataId = Utils.findRequiredViewAsType(source, R.id.et_data_id, "field 'mEtDataId'", EditText.class);
        target.mEtDataExtra = Utils.findRequiredViewAsType(source, R.id.et_data_extra, "field 'mEtDataExtra'", EditText.class);
        target.mEtFormTitle = Utils.findRequiredViewAsType(source, R.id.et_form_title, "field 'mEtFormTitle'", EditText.class);
        target.mEtFormAlert = Utils.findRequiredViewAsType(source, R.id.et_form_alert, "field 'mEtFormAlert'", EditText.class);
        target.mTvFormEnter = Utils.findRequiredViewAsType(source, R.id.tv_form_enter, "field 'mTvFormEnter'", TextView.class);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mEtFormId = null;
        target.mEtDataId = null;
        target.mEtDataExtra = null;
        target.mEtFormTitle = null;
        target.mEtFormAlert = null;
        target.mTvFormEnter = null;

        // Dropping the target reference marks this binding as cleared for the check above.
        this.target = null;
    }
}
