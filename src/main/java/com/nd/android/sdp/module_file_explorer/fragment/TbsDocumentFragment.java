/*
 * Shows a local document either inside an embedded TbsReaderView or, when the type is not in the
 * extension table or the reader rejects it, inside a child UnsupportTypeFragment. createFragment
 * stores the file path and type string in the arguments, and onViewCreated reads them back before
 * choosing a path. A layout listener on the root forwards its size to the reader once the reader
 * exists. The reader opens the file 500 ms after being added, through displayFile. onDestroy stops
 * the reader and clears the field that displayFile and the listener both check.
 */
package com.nd.android.sdp.module_file_explorer.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nd.app.factory.gdzyxxtd.R;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;
import java.util.HashMap;

public class TbsDocumentFragment extends Fragment implements TbsReaderView.ReaderCallback {

    private static final String KEY_FILE = "KEY_FILE";
    private static final String KEY_TYPE = "KEY_TYPE";
    /**
     * Extensions that may go to the reader; every entry maps to true, and lookups are
     * case-sensitive, so "PDF" is not found.
     */
    private static final HashMap<String, Boolean> SUPPORT_TYPES = new HashMap<>();

    static {
        SUPPORT_TYPES.put("doc", true);
        SUPPORT_TYPES.put("docx", true);
        SUPPORT_TYPES.put("ppt", true);
        SUPPORT_TYPES.put("pptx", true);
        SUPPORT_TYPES.put("xls", true);
        SUPPORT_TYPES.put("xlsx", true);

        SUPPORT_TYPES.put("txt", true);
        SUPPORT_TYPES.put("pdf", true);
    }

    public static boolean isSupport(String fileExt) {
        if (!TextUtils.isEmpty(fileExt)) {
            // The containsKey check comes first so that get never returns a null Boolean to be
            // unboxed.
            return SUPPORT_TYPES.containsKey(fileExt) && SUPPORT_TYPES.get(fileExt);
        }

        return false;
    }

    /**
     * targetFile must be non-null because its absolute path is read here; type is stored unchanged
     * and later matched against the table and passed to preOpen.
     */
    public static TbsDocumentFragment createFragment(File targetFile, String type) {
        TbsDocumentFragment fragment = new TbsDocumentFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_FILE, targetFile.getAbsolutePath());
        bundle.putString(KEY_TYPE, type);
        fragment.setArguments(bundle);

        return fragment;
    }

    private TbsReaderView mTbsReader;
    private String mType;
    private File mFile;
    private FrameLayout flRoot;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.file_explorer_fragment_office, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initArgInfo();

        flRoot = (FrameLayout) view.findViewById(R.id.fl_root);
        flRoot.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The absolute difference gives the size whatever the order, e.g. left 0 and right
                // 1080 give a width of 1080.
                int w = Math.abs(left - right);
                int h = Math.abs(top - bottom);
                // Reader exceptions are printed and swallowed so that the layout pass continues.
                try {
                    // The listener can fire before initTbsView creates the reader or after
                    // onDestroy has cleared it.
                    if (mTbsReader != null) {
                        mTbsReader.onSizeChanged(w, h);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // A null or unknown mType is not in the map, so it takes the unsupported path.
        if (SUPPORT_TYPES.containsKey(mType) && SUPPORT_TYPES.get(mType)) {
            initTbsView();
        } else {
            initUnsupported();
        }
    }


    private void initUnsupported() {
        FragmentManager fragmentManager = getChildFragmentManager();
        if (fragmentManager != null) {
            Fragment fragment = UnsupportTypeFragment.newInstance(Uri.fromFile(mFile));
            fragmentManager.beginTransaction()
                    .replace(R.id.fl_root, fragment)
                    .commitAllowingStateLoss();
        }
    }

    private void initArgInfo() {
        // If the arguments are missing, the exception is printed and mFile and mType stay null.
        try {
            Bundle extra = getArguments();
            String filePath = extra.getString(KEY_FILE);

            mFile = new File(filePath);
            mType = extra.getString(KEY_TYPE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initTbsView() {
        mTbsReader = new TbsReaderView(getContext(), this);
        // -1 is MATCH_PARENT, so the reader fills the root in both directions.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        flRoot.addView(mTbsReader, params);

        // Opening is delayed by 500 ms, so displayFile checks again that the fragment is attached
        // and that the reader still exists.
        flRoot.postDelayed(new Runnable() {
            @Override
            public void run() {
                displayFile();
            }
        }, 500);
    }

    /**
     * Reader callback actions are ignored.
     */
    @Override
    public void onCallBackAction(Integer integer, Object o, Object o1) {
    }

    private void displayFile() {
        if (isDetached() || mTbsReader == null) return;

        Bundle bundle = new Bundle();
        bundle.putString("filePath", mFile.getAbsolutePath());
        // The reader gets a "tbsTemp" working directory under the external storage root, created
        // on demand; the result of mkdirs is not checked.
        File file = new File(Environment.getExternalStorageDirectory(), "tbsTemp");
        if (!file.exists()) {
            file.mkdirs();
        }

        bundle.putString("tempPath", file.getAbsolutePath());
        // If preOpen returns false for this type, the fragment falls back to the child view that
        // offers the system opener.
        boolean result = mTbsReader.preOpen(mType, false);
        if (result) {
            mTbsReader.openFile(bundle);
        } else {
            initUnsupported();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTbsReader != null) {
            // After stopping the reader, the field is nulled so that a pending displayFile or a
            // later layout callback skips it.
            mTbsReader.onStop();
            mTbsReader = null;
        }
    }
}
