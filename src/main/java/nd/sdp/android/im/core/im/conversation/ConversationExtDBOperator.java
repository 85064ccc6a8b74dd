package nd.sdp.android.im.core.im.conversation;

import android.util.Log;

import com.nd.android.coresdk.common.orm.IMDbUtils;
import com.nd.android.coresdk.common.orm.frame.DbUtils;
import com.nd.android.coresdk.common.orm.frame.exception.DbException;
import com.nd.android.coresdk.common.orm.frame.sqlite.WhereBuilder;
import com.nd.android.coresdk.common.singleInstanceInterface.SingleInstantiatable;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.im.conversation.conversationExt.ConversationExt;

/**
 * The conversation extensions kept in the message database.
 */
public class ConversationExtDBOperator implements SingleInstantiatable {

    private static final String TAG = "ConversationExtDB";

    public List<ConversationExt> getAllConversationExtInfo() {
        DbUtils db = IMDbUtils.createDefaultIM();
        List<ConversationExt> result = null;
        if (db != null) {
            try {
                result = db.findAll(ConversationExt.class);
            } catch (DbException e) {
                Log.e(TAG, "reading conversation extensions failed", e);
            }
        }
        return result == null ? new ArrayList<ConversationExt>() : result;
    }

    public boolean saveOrUpdate(ConversationExt ext) {
        DbUtils db = IMDbUtils.createDefaultIM();
        if (db == null || ext == null) {
            return false;
        }
        try {
            db.saveOrUpdate(ext);
            return true;
        } catch (DbException e) {
            Log.e(TAG, "saving " + ext.getId() + " failed", e);
            return false;
        }
    }

    public boolean delete(ConversationExt ext) {
        DbUtils db = IMDbUtils.createDefaultIM();
        if (db == null || ext == null) {
            return false;
        }
        try {
            db.delete(ConversationExt.class, WhereBuilder.b("id", "=", ext.getId()));
            return true;
        } catch (DbException e) {
            Log.e(TAG, "deleting " + ext.getId() + " failed", e);
            return false;
        }
    }
}
