/*
 * createFragment stores the file's absolute path in the arguments, and onViewCreated reads it
 * back, shows the file name and wires the button to the shared AudioRecordPlayer instance. The
 * fragment passes itself as the player callback, and only the callbacks set mPlaying and the
 * button text, so the state follows what the player reports rather than the clicks. onPause stops
 * a sound that is playing.
 */
package com.nd.android.sdp.module_file_explorer.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.nd.android.common.widget.player.AudioRecordPlayer;
import com.nd.android.common.widget.player.AudioRecordPlayerConfig;
import com.nd.android.common.widget.player.PlayerCallBack;
import com.nd.app.factory.gdzyxxtd.R;

import java.io.File;
import java.util.HashMap;

/**
 * Plays a local sound file: its name, and a button that plays it or stops it. The sound stops when
 * the fragment is paused.
 */
public class AudioFragment extends Fragment implements PlayerCallBack {

    /**
     * Key of the file path in the fragment's arguments.
     */
    private static final String KEY_FILE = "KEY_FILE";
    /**
     * Lowercase extensions without the dot, matched exactly, as in the other fragments.
     */
    private static final HashMap<String, Boolean> SUPPORT_TYPES = new HashMap<>();

    static {
        SUPPORT_TYPES.put("mp3", true);
        SUPPORT_TYPES.put("amr", true);
        SUPPORT_TYPES.put("wav", true);
        SUPPORT_TYPES.put("m4a", true);
        SUPPORT_TYPES.put("aac", true);
    }

    private Button mBtnPlay;
    private String mFile;
    private boolean mPlaying;

    public static boolean isSupport(String fileExt) {
        if (!TextUtils.isEmpty(fileExt)) {
            // Matching is case-sensitive and exact, so "MP3" or ".mp3" gives false; get cannot
            // give null after containsKey, because every value put is true.
            return SUPPORT_TYPES.containsKey(fileExt) && SUPPORT_TYPES.get(fileExt);
        }
        return false;
    }

    public static AudioFragment createFragment(File targetFile) {
        AudioFragment fragment = new AudioFragment();
        Bundle bundle = new Bundle();
        // The path is stored as a string in the arguments, which the fragment keeps when it is
        // recreated.
        bundle.putString(KEY_FILE, targetFile.getAbsolutePath());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.file_explorer_fragment_audio, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        // The path is null when the fragment was made without createFragment; the name then shows
        // empty and clicks start nothing.
        mFile = arguments == null ? null : arguments.getString(KEY_FILE);
        ((TextView) view.findViewById(R.id.tv_file_name)).setText(mFile == null ? "" : new File(mFile).getName());
        mBtnPlay = (Button) view.findViewById(R.id.btn_play);
        mBtnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click stops playback when the last callback reported playing and starts it
                // otherwise.
                if (mPlaying) {
                    AudioRecordPlayer.INSTANCE.stop();
                } else if (mFile != null) {
                    // This fragment receives the start, stop, pause and completion callbacks that
                    // drive showPlaying.
                    AudioRecordPlayer.INSTANCE.playVoice(getContext(), mFile,
                            new AudioRecordPlayerConfig.Builder().setAudioRecordPlayerCallback(AudioFragment.this).build());
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // The player is one shared instance, so it is stopped only when this fragment's callbacks
        // last reported playing.
        if (mPlaying) {
            AudioRecordPlayer.INSTANCE.stop();
        }
    }

    private void showPlaying(boolean playing) {
        mPlaying = playing;
        // The button is null before onViewCreated, so a callback that arrives then only records
        // the state.
        if (mBtnPlay != null) {
            mBtnPlay.setText(playing ? R.string.file_explorer_audio_stop : R.string.file_explorer_audio_play);
        }
    }

    @Override
    public void onPlayerStart() {
        // Start is the only callback that sets the playing state; stop, pause and completion all
        // return the button to play.
        showPlaying(true);
    }

    @Override
    public void onPlayerStop() {
        showPlaying(false);
    }

    @Override
    public void onPlayerPause() {
        showPlaying(false);
    }

    @Override
    public void onPlayerCompletion() {
        showPlaying(false);
    }

    @Override
    public void onPlayModeChange() {
    }
}
