/*
 * Stand-in for the Tencent X5 SDK's com.tencent.smtt.sdk.TbsReaderView (not served by the
 * registries): its document engine is native and downloaded at run time, so this reader opens
 * plain text only ("txt") and refuses other document types in preOpen, which sends the app to its
 * own fallback.
 */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class TbsReaderView extends FrameLayout {

    /** What the reader tells its host. */
    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }

    private final ReaderCallback mCallback;
    private final TextView mTextView;

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
        mCallback = callback;
        ScrollView scrollView = new ScrollView(context);
        mTextView = new TextView(context);
        scrollView.addView(mTextView);
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * @return whether this reader can open files of that type (extension without the dot)
     */
    public boolean preOpen(String fileType, boolean downloadPlugin) {
        return "txt".equalsIgnoreCase(fileType);
    }

    /**
     * Shows the file named by "filePath" in the bundle ("tempPath" is where the engine would keep
     * its work files).
     */
    public void openFile(Bundle bundle) {
        String filePath = bundle == null ? null : bundle.getString("filePath");
        try {
            mTextView.setText(new String(Files.readAllBytes(new File(filePath).toPath()), StandardCharsets.UTF_8));
        } catch (IOException | RuntimeException e) {
            mTextView.setText("");
            if (mCallback != null) {
                mCallback.onCallBackAction(0, filePath, e.getMessage());
            }
        }
    }

    /**
     * The engine resizes its own surface here; this reader's views follow their layout already.
     */
    public void onSizeChanged(int width, int height) {
    }

    public void onStop() {
        mTextView.setText("");
    }
}
