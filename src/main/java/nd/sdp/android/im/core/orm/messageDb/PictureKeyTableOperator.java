package nd.sdp.android.im.core.orm.messageDb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import nd.sdp.android.im.core.im.messageImpl.PictureKeyMessage;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * The picture key table: one row for each picture or video message of each conversation, so a
 * conversation's image gallery can page through them without decoding messages. Rows live in a
 * small database of the current user. Lists come in gallery order (oldest first).
 */
public final class PictureKeyTableOperator {

    private static final String TAG = "PictureKeyTable";
    private static final String TABLE = "picture_key";
    private static final String COL_PICTURE_ID = "picture_id";
    private static final String COL_CONVERSATION_ID = "conversation_id";
    private static final String COL_MSG_ID = "msg_id";
    private static final String COL_TIME = "time";
    private static final String COL_NAME = "name";
    private static final String[] COLUMNS = {COL_PICTURE_ID, COL_CONVERSATION_ID, COL_MSG_ID, COL_TIME, COL_NAME};
    /**
     * The same order as PictureKeyMessage.compareTo: time, then msg id.
     */
    private static final String ORDER_ASC = COL_TIME + " ASC, " + COL_MSG_ID + " ASC";
    /**
     * The reverse of ORDER_ASC. It is used to take the newest rows just before a point, which
     * query then turns oldest first.
     */
    private static final String ORDER_DESC = COL_TIME + " DESC, " + COL_MSG_ID + " DESC";

    /**
     * Lower-case only; getExtension lower-cases a name before the lookup.
     */
    private static final Set<String> VIDEO_EXTENSIONS = new HashSet<>(Arrays.asList(
            "mp4", "3gp", "mov", "avi", "mkv", "rmvb", "rm", "flv", "wmv", "m4v", "mpg", "mpeg"));

    /**
     * One helper per user id, so each user's rows stay in their own file and each file is opened
     * once. It is guarded in getDatabase because HashMap is not thread-safe.
     */
    private static final Map<String, Helper> sHelpers = new HashMap<>();

    private PictureKeyTableOperator() {
    }

    // ---- names ----

    /** A file name with a video extension. */
    public static boolean isVideo(String name) {
        // Only the extension counts, not the content, so "clip.MP4" is a video.
        String extension = getExtension(name);
        return extension != null && VIDEO_EXTENSIONS.contains(extension);
    }

    /** A file name with the gif extension. */
    public static boolean isGif(String name) {
        return "gif".equals(getExtension(name));
    }

    private static String getExtension(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        // The last dot decides: "a.tar.mp4" gives "mp4". No dot, or a dot at the end, gives null.
        int dot = name.lastIndexOf('.');
        if (dot < 0 || dot == name.length() - 1) {
            return null;
        }
        // Locale.US keeps lower-casing the same whatever the device language, e.g. "IMG.GIF" gives
        // "gif".
        return name.substring(dot + 1).toLowerCase(Locale.US);
    }

    // ---- keys from messages ----

    /** The key of a message that shows a picture or video; null for other messages. */
    public static PictureKeyMessage getPictureKeyByMessage(ISDPMessage message) {
        // Only SDPMessageImpl objects that say yes give a key. Any other ISDPMessage
        // implementation gives null.
        if (!(message instanceof SDPMessageImpl) || !((SDPMessageImpl) message).isSavePictureKey()) {
            return null;
        }
        SDPMessageImpl sdpMessage = (SDPMessageImpl) message;
        PictureKeyMessage key = new PictureKeyMessage();
        key.setPictureId(sdpMessage.getLocalMsgID());
        key.setConversationId(sdpMessage.getConversationId());
        key.setMsgId(sdpMessage.getMsgId());
        key.setTime(sdpMessage.getTime());
        key.setName(sdpMessage.getPictureKeyName());
        return key;
    }

    /** Saves (or updates) the key of a picture or video message; other messages are ignored. */
    public static void savePictureKey(SDPMessageImpl message) {
        PictureKeyMessage key = getPictureKeyByMessage(message);
        // The picture id is the primary key, so a message without a local id is not stored.
        if (key == null || TextUtils.isEmpty(key.getPictureId())) {
            return;
        }
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(COL_PICTURE_ID, key.getPictureId());
        values.put(COL_CONVERSATION_ID, key.getConversationId());
        values.put(COL_MSG_ID, key.getMsgId());
        values.put(COL_TIME, key.getTime());
        values.put(COL_NAME, key.getName());
        // CONFLICT_REPLACE on the picture id means saving a message again overwrites its row, e.g.
        // with a new msg id or time, instead of adding one.
        db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Deletes the key of the message with this local id. */
    public static void deletePictureKey(String localMsgId) {
        if (TextUtils.isEmpty(localMsgId)) {
            return;
        }
        SQLiteDatabase db = getDatabase();
        if (db != null) {
            // Deletes by local id alone, in whatever conversation the row belongs to.
            db.delete(TABLE, COL_PICTURE_ID + " = ?", new String[]{localMsgId});
        }
    }

    /** Deletes the key of this message; null is ignored. */
    public static void deletePictureKey(SDPMessageImpl message) {
        if (message != null) {
            deletePictureKey(message.getLocalMsgID());
        }
    }

    // ---- lists ----

    /** Keys of the conversation from position start on, at most count of them. */
    public static List<PictureKeyMessage> getPictureKeyList(String conversationId, int start, int count) {
        // A negative start or a count of zero or less gives an empty list instead of a LIMIT
        // clause SQLite would reject or misread.
        if (TextUtils.isEmpty(conversationId) || count <= 0 || start < 0) {
            return new ArrayList<>();
        }
        // SQLite's "offset,count" form of LIMIT. Example: start 20, count 10 gives "20,10", the
        // 21st to 30th rows in gallery order.
        return query(COL_CONVERSATION_ID + " = ?", new String[]{conversationId}, ORDER_ASC,
                start + "," + count, false);
    }

    /** The next count keys of the conversation after the message with this id. */
    public static List<PictureKeyMessage> getPictureKeyListAfter(String conversationId, long msgId, int count) {
        if (TextUtils.isEmpty(conversationId) || count <= 0) {
            return new ArrayList<>();
        }
        // Strictly after: the row with this msg id itself is left out.
        return query(COL_CONVERSATION_ID + " = ? AND " + COL_MSG_ID + " > ?",
                new String[]{conversationId, String.valueOf(msgId)}, ORDER_ASC, String.valueOf(count), false);
    }

    /** The count keys of the conversation just before the message with this id, oldest first. */
    public static List<PictureKeyMessage> getPictureKeyListBefore(String conversationId, long msgId, int count) {
        if (TextUtils.isEmpty(conversationId) || count <= 0) {
            return new ArrayList<>();
        }
        // Reads the newest count rows before msgId in descending order, then query reverses them.
        // Example: msg ids 1..10, before 8, count 3 reads 7,6,5 and returns 5,6,7.
        return query(COL_CONVERSATION_ID + " = ? AND " + COL_MSG_ID + " < ?",
                new String[]{conversationId, String.valueOf(msgId)}, ORDER_DESC, String.valueOf(count), true);
    }

    private static List<PictureKeyMessage> query(String selection, String[] args, String orderBy, String limit,
                                                 boolean reverse) {
        List<PictureKeyMessage> result = new ArrayList<>();
        SQLiteDatabase db = getDatabase();
        if (db == null) {
            return result;
        }
        // The cursor is read by index below, so these indices follow the COLUMNS order.
        Cursor cursor = db.query(TABLE, COLUMNS, selection, args, null, null, orderBy, limit);
        try {
            while (cursor.moveToNext()) {
                PictureKeyMessage key = new PictureKeyMessage();
                key.setPictureId(cursor.getString(0));
                key.setConversationId(cursor.getString(1));
                key.setMsgId(cursor.getLong(2));
                key.setTime(cursor.getLong(3));
                key.setName(cursor.getString(4));
                result.add(key);
            }
        } finally {
            // In finally so the cursor is closed even if reading a row throws.
            cursor.close();
        }
        if (reverse) {
            Collections.reverse(result);
        }
        return result;
    }

    // ---- database ----

    /** The database of the current user; null without a context or a signed-in user. */
    private static SQLiteDatabase getDatabase() {
        Context context = IMSDKGlobalVariable.getContext();
        long uid = IMSDKGlobalVariable.getCurrentUid();
        // The key of sHelpers and part of the file name. Example: uid 42 gives
        // "im_picture_key_42.db".
        String uri = String.valueOf(uid);
        // A uid of zero or less means no signed-in user. The uri string is built first but used
        // only after this check.
        if (context == null || uid <= 0) {
            Log.w(TAG, "no context or user, picture keys not available");
            return null;
        }
        Helper helper;
        synchronized (sHelpers) {
            helper = sHelpers.get(uri);
            if (helper == null) {
                // The application context, since the helper is kept in a static map for the life
                // of the process.
                helper = new Helper(context.getApplicationContext(), "im_picture_key_" + uri + ".db");
                sHelpers.put(uri, helper);
            }
        }
        // The first call opens or creates the file and runs onCreate. SQLiteOpenHelper keeps the
        // database open and returns it again on later calls.
        return helper.getWritableDatabase();
    }

    private static final class Helper extends SQLiteOpenHelper {
        Helper(Context context, String name) {
            // Schema version 1. Raising it runs onUpgrade, which changes nothing, so existing
            // files keep this schema.
            super(context, name, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // picture_id is the primary key that CONFLICT_REPLACE in savePictureKey relies on.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " ("
                    + COL_PICTURE_ID + " TEXT PRIMARY KEY, "
                    + COL_CONVERSATION_ID + " TEXT, "
                    + COL_MSG_ID + " INTEGER, "
                    + COL_TIME + " INTEGER, "
                    + COL_NAME + " TEXT)");
            // Covers the conversation filter and time ordering that every list query uses.
            db.execSQL("CREATE INDEX IF NOT EXISTS idx_" + TABLE + "_conv ON " + TABLE
                    + " (" + COL_CONVERSATION_ID + ", " + COL_TIME + ")");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
