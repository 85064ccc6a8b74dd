/*
 * Shows the name and size of a file that cannot be previewed, with a button that hands the file to
 * the system to open. newInstance passes the file Uri through the arguments. onViewCreated fills
 * the two text views through FileUtil and wires the button only when that Uri is present and
 * non-null; otherwise the inflated layout stays as it is.
 */
package com.nd.android.sdp.module_file_explorer.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.android.sdp.module_file_explorer.utils.FileUtil;
import com.nd.app.factory.gdzyxxtd.R;

import java.text.DecimalFormat;

public class UnsupportTypeFragment extends Fragment {

    private static final String KEY_FILE_URI = "fileUri";

    /**
     * The pattern always gives two decimals and drops a leading zero, e.g. 0.5 formats as ".50".
     */
    private static final DecimalFormat df = new DecimalFormat("#.00");

    private TextView mTvFileName;
    private TextView mTvFileSize;
    private View mBtnOpenFile;

    private Uri mFileUri;

    public static Fragment newInstance(Uri fileUri) {
        Fragment fragment = new UnsupportTypeFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_FILE_URI, fileUri);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.file_explorer_fragment_unsupport_type, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mTvFileName = (TextView) view.findViewById(R.id.tv_file_name);
        mTvFileSize = (TextView) view.findViewById(R.id.tv_file_size);
        mBtnOpenFile = view.findViewById(R.id.btn_open);

        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey(KEY_FILE_URI)) {
            // The context is captured once, at view creation, and reused by the click listener.
            final Context context = getContext();
            mFileUri = arguments.getParcelable(KEY_FILE_URI);

            if (mFileUri != null) {
                mTvFileName.setText(FileUtil.getFileName(context, mFileUri));
                mTvFileSize.setText(getFileSizeString(context));
                mBtnOpenFile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FileUtil.openFileBySystem(context, mFileUri);
                    }
                });
            }
        }
    }

    /**
     * Each unit begins at 512 of the unit below, so shown values stay under 512. Examples: 300
     * bytes gives "300B"; 1536 gives 1536/1024 = 1.5, shown as "1.50KB"; 600 gives 0.586, shown as
     * ".59KB". The text is then put into a string resource format.
     */
    private String getFileSizeString(Context context) {
        long fileSize = FileUtil.getFileSize(context, mFileUri);
        String content;

        if (fileSize < 512) {
            content = fileSize + "B";
        } else if (fileSize < 512 * 1024 * 1.0d) {
            content = df.format(fileSize * 1.0d / 1024) + "KB";
        } else if (fileSize < 512 * 1024 * 1024 * 1.0d) {
            content = df.format(fileSize * 1.0d / (1024 * 1024)) + "MB";
        } else {
            content = df.format(fileSize * 1.0d / (1024 * 1024 * 1024)) + "GB";
        }

        return context.getString(R.string.file_explorer_file_size_format, content);
    }
}
