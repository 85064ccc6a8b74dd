package nd.sdp.android.im.sdk.psp;

import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.message.messageComplete.MessageCompleteListener;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.contact.psp.enumConst.OfficialAccountType;
import nd.sdp.android.im.core.im.conversation.impl.conversationSynchronize.PspConversationSynchronize;

/**
 * Once the missed messages have been fetched, the official-account conversations they brought
 * are checked against the accounts the user follows, as after the accounts were loaded: the
 * conversations of accounts no longer followed are removed. Before the accounts are loaded the
 * check is left to their loading.
 */
public class MessageCompleteListenerForPsp implements MessageCompleteListener {

    @Override
    public void onMessageCompleteFinish() {
        PspConversationSynchronize synchronize = Instance.get(PspConversationSynchronize.class);
        // Before the accounts are loaded the cache may still be empty and would count every
        // account as unfollowed; their loading runs the check then.
        if (!synchronize.isSynchronizeFinished()) {
            return;
        }
        List<String> followed = new ArrayList<>();
        for (OfficialAccountDetail detail : PspCacheManager.getInstance().getPspByTag(OfficialAccountType.OfficialAccountAll)) {
            // Uris are compared as text: a uri of 12345 gives "12345". The cache holds no null
            // uri, so "null" never appears.
            followed.add(detail.getUri() + "");
        }
        synchronize.syncConversation(followed);
    }
}
