/*
 * Database upgrade step that deletes every conversationExt row whose key is NAME.
 */
package nd.sdp.android.im.core.im.upgrade;

import com.nd.android.coresdk.common.dbUpgrade.interfaces.IDbUpgrade;
import com.nd.android.coresdk.common.orm.frame.DbUtils;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.core.im.conversation.conversationExt.ConversationExt;

/**
 * The Class UpgradeTo32.
 */
public class UpgradeTo32 implements IDbUpgrade {

    public UpgradeTo32() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean upgrade(DbUtils dbUtils) {
        if (dbUtils != null) {
            try {
                // A missing table counts as a failed upgrade, and nothing is deleted.
                if (!dbUtils.tableIsExist(ConversationExt.class, "conversationExt")) {
                    return false;
                }
                dbUtils.getDatabase().execSQL("delete from conversationExt where key='NAME'");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returns true even when the delete throws, since the exception is only printed.
            return true;
        }
        return false;
    }
}
