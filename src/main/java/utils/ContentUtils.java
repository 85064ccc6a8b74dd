package utils;

import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.nd.smartcan.appfactory.AppFactory;

import java.util.regex.Pattern;

/**
 * Text of the social contents. An @-mention is kept in the text as the tag
 * {@code <m uid="123">@name</m>}.
 */
public final class ContentUtils {

    /**
     * Matches only the exact stored form: no spaces around '=', and the name runs to the first
     * '<'.
     */
    private static final Pattern AT_TAG = Pattern.compile("<m\\s+uid=\"\\d*\">(@[^<]*)</m>");
    private static final Pattern INPUT_AT_TAG = Pattern.compile("<m\\s+uid\\s*=\\s*\"(\\d*)\"\\s*>(@[^<]*)</m>");

    private ContentUtils() {
    }

    /** @return the typed text as it is sent: each @-mention tag in its plain form {@code <m uid="123">@name</m>} */
    public static String replaceAllInputAt(String content) {
        // Null and "" come back as they are.
        if (TextUtils.isEmpty(content)) {
            return content;
        }
        // Example: <m uid = "7" >@amy</m> becomes <m uid="7">@amy</m>.
        return INPUT_AT_TAG.matcher(content).replaceAll("<m uid=\"$1\">$2</m>");
    }

    /** @return the text with each @-mention tag turned into its plain "@name" */
    public static String getOnlyAtContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return content;
        }
        // Example: <m uid="7">@amy</m> hi becomes @amy hi.
        return AT_TAG.matcher(content).replaceAll("$1");
    }

    /**
     * A clickable part of a content text, shown without an underline: an @-mention (AT) of the user
     * uid, which opens the chat with that user, or a web address (URL), which opens in the browser.
     */
    public static class URLSpanNoUnderline extends ClickableSpan {

        public enum SpanType {
            AT, URL
        }

        private final String mText;
        private final SpanType mType;
        private final long mUid;
        private final String mUrl;

        public URLSpanNoUnderline(String text, SpanType type, long uid, String url) {
            mText = text;
            mType = type;
            mUid = uid;
            mUrl = url;
        }

        public String getText() {
            return mText;
        }

        @Override
        public void onClick(View widget) {
            if (mType == SpanType.AT) {
                // The uid goes as the chat page's uri parameter.
                AppFactory.instance().goPage(widget.getContext(), "cmp://com.nd.social.im/chat?uri=" + mUid);
            } else if (!TextUtils.isEmpty(mUrl)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl));
                // Needed when the widget's context is not an activity; starting an activity from
                // another context requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                widget.getContext().startActivity(intent);
            }
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            // The superclass sets the link colour and the underline; only the underline is then
            // turned off.
            super.updateDrawState(paint);
            paint.setUnderlineText(false);
        }
    }
}
