package com.nd.android.sdp.im.common.emotion.library.stragedy.configs;

import android.content.Context;
import android.util.Log;

import com.nd.android.sdp.im.common.emotion.library.stragedy.EmotionFolders;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's own packages: the folders under assets/emotion that hold a config file.
 */
public class AssetsConfigsStragedy implements IConfigsStragedy {

    private static final String TAG = "AssetsConfigsStragedy";

    @Override
    public String[] getConfigs(Context context) {
        List<String> configs = new ArrayList<String>();
        try {
            String[] folders = context.getAssets().list(EmotionFolders.ASSETS_FOLDER);
            // A null listing is read as an empty folder.
            for (String entry : folders == null ? new String[0] : folders) {
                // an entry may come as a path below the folder: its first name is the package
                String folder = entry.split("/")[0];
                // Keeps each package once, even when several entries share its first name.
                if (configs.contains(folder)) {
                    continue;
                }
                try {
                    // Opening is the test that the config exists; the stream is closed at once.
                    InputStream in = new AssetConfigFileStragedy(context, folder).open();
                    in.close();
                    configs.add(folder);
                } catch (IOException e) {
                    // not a package folder
                }
            }
        } catch (IOException e) {
            // The listing failed before the loop, so the result is empty.
            Log.w(TAG, "no emotion assets: " + e.getMessage());
        }
        // Kept in the order of the asset listing, not sorted.
        return configs.toArray(new String[configs.size()]);
    }
}
