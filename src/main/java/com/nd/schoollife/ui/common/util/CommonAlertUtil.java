package com.nd.schoollife.ui.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.schoollife.bussiness.ErrorMessageHelper;
import com.nd.schoollife.common.bean.SquareErrorBean;
import com.nd.schoollife.common.image.ToastHelper;
import com.nd.schoollife.ui.AttachPathHelper;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.frame.exception.DaoException;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The forum's error alerts.
 */
public final class CommonAlertUtil {

    private CommonAlertUtil() {
    }

    /** Toasts the error's message (a call's SquareErrorBean), or the given text when it has none. */
    public static void showError(Context context, Object result, String defaultMessage) {
        // Any other result, null too, shows the given text.
        SquareErrorBean error = result instanceof SquareErrorBean ? (SquareErrorBean) result : null;
        ToastHelper.showText(context, error == null || TextUtils.isEmpty(error.getMsg()) ? defaultMessage : error.getMsg());
    }

    /** The service's answer as the message to show (by its error code, see {@link ErrorMessageHelper}). */
    public static SquareErrorBean toErrorBean(DaoException e) {
        SquareErrorBean error = new SquareErrorBean();
        error.setMsg(ErrorMessageHelper.getErrorMessage(AppFactory.instance().getApplicationContext(), e));
        return error;
    }

    /**
     * The default picture of a new section (the community header art) as a file in the cache
     * folder; its path, or "" when it could not be written.
     */
    public static String getDefaultAvatar(Context context) {
        File file = new File(context.getCacheDir(), "forum_default_avatar.png");
        // Written only when missing; if the system clears the cache, the next call writes it
        // again.
        if (!file.exists()) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.forum_ic_community_header);
            try (FileOutputStream out = new FileOutputStream(file)) {
                // The quality value is ignored for PNG, which is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                // "" marks a failure to write; callers must check for it, not for null.
                return "";
            }
        }
        return file.getPath();
    }

    /** Marks the field while its text is longer than max (by {@link ContentLengthUtil#getContentLength}). */
    public static class TextLengthWatcher implements TextWatcher {
        private final int max;
        private final EditText editText;

        public TextLengthWatcher(Context context, int max, EditText editText) {
            this.max = max;
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Index 0 is the length the check uses. The error background stays while it is over
            // max; back within max, the field turns plain white, replacing any earlier background.
            if (ContentLengthUtil.getContentLength(s.toString(), false, max)[0] > max) {
                editText.setBackgroundResource(R.drawable.forum_bg_exedittext_error);
            } else {
                editText.setBackgroundColor(Color.WHITE);
            }
        }
    }

    /**
     * Shows a section's header picture: its thumbnail on the content service, or the default
     * community picture when it has none. The view is tagged with the section (fid), so a row
     * reused for another section drops a late picture of the old one.
     */
    public static void loadHeaderImage(String fid, String imageId, final ImageView imageView) {
        // Tagged before either branch, so the tag always names the latest section bound to this
        // view.
        imageView.setTag(R.id.forum_first_tag, fid);
        if (TextUtils.isEmpty(imageId)) {
            // Cancels a load begun for an earlier section so it cannot overwrite the default
            // picture.
            ImageLoader.getInstance().cancelDisplayTask(imageView);
            imageView.setImageResource(R.drawable.forum_ic_community_header);
            return;
        }
        ImageLoader.getInstance().displayImage(AttachPathHelper.smallSizeUrl(imageId), imageView);
    }
}
