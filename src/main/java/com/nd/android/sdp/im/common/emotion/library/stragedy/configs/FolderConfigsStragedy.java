package com.nd.android.sdp.im.common.emotion.library.stragedy.configs;

import android.content.Context;

import com.nd.android.sdp.im.common.emotion.library.stragedy.EmotionFolders;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The packages of a folder on the device: its sub-folders that hold a config file, by name.
 */
public abstract class FolderConfigsStragedy implements IConfigsStragedy {

    /** @return the folder of this source's packages */
    protected abstract File getRoot(Context context);

    @Override
    public String[] getConfigs(Context context) {
        List<String> configs = new ArrayList<String>();
        // listFiles gives null when the root is missing or not a folder, which reads as no
        // packages.
        File[] folders = getRoot(context).listFiles();
        if (folders != null) {
            // listFiles has no set order; sorting by path keeps the list in the same order on
            // every call.
            Arrays.sort(folders);
            for (File folder : folders) {
                // isFile also drops plain files in the root and folders whose config is itself a
                // folder.
                if (new File(folder, EmotionFolders.CONFIG_FILE).isFile()) {
                    configs.add(folder.getName());
                }
            }
        }
        return configs.toArray(new String[configs.size()]);
    }
}
