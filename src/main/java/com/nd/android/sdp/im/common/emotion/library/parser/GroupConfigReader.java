package com.nd.android.sdp.im.common.emotion.library.parser;

import android.text.TextUtils;
import android.util.Log;

import com.nd.android.sdp.im.common.emotion.library.bean.Emotion;
import com.nd.android.sdp.im.common.emotion.library.bean.Group;
import com.nd.android.sdp.im.common.emotion.library.stragedy.configs.IConfigFileStragedy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a package's config file into a group. The file is JSON:
 * {"id", "name", "type", "thumb_ext", "selected_img", "create_time",
 * "emotions": [{"id": code in texts, "file": image in the folder, "name"}]}; the id is required.
 */
final class GroupConfigReader {

    private static final String TAG = "GroupConfigReader";

    private GroupConfigReader() {
    }

    /** @return whether the group was read; false when the file is missing, not JSON or has no id */
    static boolean read(String dirName, IConfigFileStragedy configFile, Group group, boolean withEmotions) {
        try {
            // text() throws IOException when the file is missing. Text that is not a JSON object
            // throws JSONException. Both end in false.
            JSONObject config = new JSONObject(text(configFile));
            String id = config.optString("id");
            // A missing id reads as empty and is rejected here, so every group that is read has an
            // id.
            if (TextUtils.isEmpty(id)) {
                Log.w(TAG, "the package " + dirName + " has no id");
                return false;
            }
            // Fields are set only after the id check, so a rejected group is left untouched.
            group.setId(id);
            group.setDirName(dirName);
            // Defaults: the name falls back to the id, thumb_ext to png, selected_img to null, and
            // type and create_time to 0.
            group.setGroupName(config.optString("name", id));
            group.setType(config.optInt("type"));
            group.setThumbExt(config.optString("thumb_ext", "png"));
            group.setSelectedImg(config.optString("selected_img", null));
            group.setCreateTime(config.optLong("create_time"));
            JSONArray emotions = config.optJSONArray("emotions");
            // A missing or non-array "emotions" gives no emotions and still succeeds.
            for (int i = 0; withEmotions && emotions != null && i < emotions.length(); i++) {
                // An entry that is not an object, or lacks id or file, throws and fails the whole
                // package. Emotions added before it stay in the group.
                JSONObject emotion = emotions.getJSONObject(i);
                group.addEmotion(new Emotion(emotion.getString("id"), emotion.getString("file"),
                        emotion.optString("name", null)));
            }
            return true;
        } catch (IOException | JSONException e) {
            Log.w(TAG, "cannot read the package " + dirName + ": " + e.getMessage());
            return false;
        }
    }

    private static String text(IConfigFileStragedy configFile) throws IOException {
        // The stream is closed even when reading fails.
        try (InputStream in = configFile.open()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            // Always decoded as UTF-8.
            return out.toString("UTF-8");
        }
    }
}
