package com.nd.ele.android.exp.core.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.nd.ele.android.exp.data.model.ActionRules;

/**
 * The gateway's rules for an action the user asks for: a rule with a code refuses it; the page
 * says why and closes.
 */
public final class ActionRuleUtil {

    private ActionRuleUtil() {
    }

    /** Whether the rules refused the action (and the page was closed). */
    public static boolean handleAction(Activity activity, ActionRules actionRules) {
        // No rules, or rules without a code, let the action go on.
        if (actionRules == null || TextUtils.isEmpty(actionRules.getCode())) {
            return false;
        }
        // With an empty message, the page closes without a toast.
        if (!TextUtils.isEmpty(actionRules.getMessage())) {
            Toast.makeText(activity, actionRules.getMessage(), Toast.LENGTH_SHORT).show();
        }
        activity.finish();
        return true;
    }
}
