package com.nd.hy.android.refactor.elearning.carlibrary.util;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;

import com.fasterxml.jackson.databind.JsonNode;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.refactor.elearning.template.vm.TempViewModel;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;

import java.util.Map;

/**
 * Reads the values of a card from the item it is bound to. A template slot holds a JavaScript
 * expression over the item: either a function {@code GetValue(data)} that gets the item as a JSON
 * string, or an expression over {@code vdata}, the parsed item (for example
 * {@code vdata.unit_info.title}). A slot whose expression fails or gives nothing has no value.
 */
public final class AnalyUtils {

    private static final String FUNCTION_NAME = "GetValue";

    private AnalyUtils() {
    }

    /**
     * The text at a dotted path of the item (for example "unit_info.extra.business_type"), null
     * when a step is missing.
     */
    public static String doAnalysis(Object item, String path) {
        JsonNode node = toTree(item);
        if (node == null || TextUtils.isEmpty(path)) {
            return null;
        }
        // For example, "unit_info.title" over {"unit_info":{"title":"A"}} gives A. Steps are field
        // names only: a step such as "0" over an array finds nothing.
        for (String step : path.split("\\.")) {
            node = node.get(step);
            // A JSON null counts as missing.
            if (node == null || node.isNull()) {
                return null;
            }
        }
        // A plain value gives its text (number 3 gives "3"). An object or array gives its JSON,
        // for example {"title":"A"} for "unit_info".
        return node.isValueNode() ? node.asText() : node.toString();
    }

    /** The value of the expression over the item, as text; null when it gives nothing. */
    public static String getObjectValue(Object data, String expression) {
        if (TextUtils.isEmpty(expression)) {
            return null;
        }
        String json = toJson(data);
        // Binds a Rhino context to this thread; the exit in finally must match it on every path.
        Context context = Context.enter();
        try {
            // Interpreted mode, because Android cannot load the JVM bytecode Rhino would otherwise
            // compile.
            context.setOptimizationLevel(-1);
            // A new scope for each call, so no variables carry over from one item's expression to
            // the next.
            Scriptable scope = context.initSafeStandardObjects();
            Object result;
            // The text is what decides the branch: a function written with other spacing goes the
            // vdata way.
            if (expression.contains("function " + FUNCTION_NAME)) {
                context.evaluateString(scope, expression, FUNCTION_NAME, 1, null);
                // Without a GetValue function the lookup does not give a Function; the cast then
                // fails and the slot gives null.
                Function function = (Function) scope.get(FUNCTION_NAME, scope);
                // The function gets the JSON text, not a parsed object.
                result = function.call(context, scope, scope, new Object[]{json});
            } else {
                scope.put("data", scope, json);
                // For an item that gave "null", vdata is null, so an expression like vdata.x
                // throws and the slot gives null.
                context.evaluateString(scope, "var vdata = JSON.parse(data);", "vdata", 1, null);
                result = context.evaluateString(scope, expression, "expression", 1, null);
            }
            if (result == null || result instanceof Undefined) {
                return null;
            }
            // JavaScript numbers are doubles: 3.0 gives "3" rather than "3.0", while 2.5 goes on
            // and gives "2.5".
            if (result instanceof Number && ((Number) result).doubleValue() == Math.rint(((Number) result).doubleValue())) {
                return String.valueOf(((Number) result).longValue());
            }
            return Context.toString(result);
        } catch (RuntimeException e) {
            Ln.w("card expression failed: %s", e.getMessage());
            return null;
        } finally {
            Context.exit();
        }
    }

    /** The value of the template slot {@code key} over the item. */
    public static String getValue(Object data, String key, Map<String, Object> content) {
        Object expression = content == null ? null : content.get(key);
        // A value that is not text, such as the number 5, is evaluated as its text "5".
        return expression == null ? null : getObjectValue(data, String.valueOf(expression));
    }

    /** The value of the slot as a whole number, null when it is none. */
    public static Integer getValueInteger(Object data, String key, Map<String, Object> content) {
        String value = getValue(data, key, content);
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            // A fraction is cut toward zero: "3.7" gives 3 and "-3.7" gives -3.
            return (int) Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * The text of the slot, coloured as the template says: {@code key + "_color"} for the text and
     * {@code key + "_bg_color"} for its background, each a colour ("#RRGGBB") or an expression that
     * gives one.
     */
    public static CharSequence getLabel(Object data, String key, Map<String, Object> content) {
        String value = getValue(data, key, content);
        if (TextUtils.isEmpty(value)) {
            // Null or empty text is returned unchanged, with no colour spans.
            return value;
        }
        Integer color = getColor(data, key + TempViewModel.COLOR, content);
        Integer bgColor = getColor(data, key + TempViewModel.BG_COLOR, content);
        if (color == null && bgColor == null) {
            return value;
        }
        SpannableString label = new SpannableString(value);
        if (color != null) {
            label.setSpan(new ForegroundColorSpan(color), 0, value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (bgColor != null) {
            label.setSpan(new BackgroundColorSpan(bgColor), 0, value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return label;
    }

    private static Integer getColor(Object data, String key, Map<String, Object> content) {
        Object setting = content == null ? null : content.get(key);
        if (setting == null) {
            return null;
        }
        String color = String.valueOf(setting).trim();
        // Only text starting with "#" is a colour as given. Anything else is evaluated, so a bare
        // name such as red fails, but 'red' works.
        if (!color.startsWith("#")) {
            color = getObjectValue(data, color);
        }
        if (TextUtils.isEmpty(color)) {
            return null;
        }
        try {
            // A colour that cannot be parsed makes parseColor throw, and the text then keeps its
            // default colour.
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static JsonNode toTree(Object item) {
        if (item == null) {
            return null;
        }
        try {
            if (item instanceof String) {
                // A String item is taken as JSON text; any other object is converted field by
                // field.
                return ObjectMapperUtils.getMapperInstance().readTree((String) item);
            }
            return ObjectMapperUtils.getMapperInstance().valueToTree(item);
        } catch (Exception e) {
            return null;
        }
    }

    private static String toJson(Object item) {
        if (item instanceof String) {
            // Passed on as it is; text that is not JSON fails in JSON.parse and the slot gives
            // null.
            return (String) item;
        }
        JsonNode node = toTree(item);
        // An item that cannot be converted becomes the JSON text null.
        return node == null ? "null" : node.toString();
    }
}
