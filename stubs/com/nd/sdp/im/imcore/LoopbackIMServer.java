package com.nd.sdp.im.imcore;

import com.nd.android.coresdk.common.enumConst.Platform;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.sdp.im.imcore.message.IReceivedMessage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import servers.RestServer;
import servers.UcSignIn;

/**
 * Stand-in for the IM server (not available): one for the whole process, as the real one is for
 * all devices; the devices reach it through {@link LoopbackIMTransport}. It keeps the
 * conversations with their members and their messages (msgId in order), and per account its inbox
 * (inbox ids in order), acks, read cursors and what it missed while not connected, across
 * sign-ins. A message sent to a conversation is filed in each member's inbox and pushed to each
 * other member: at once when that account is connected, else at its next connect as missed
 * messages. Its time is the same for every member: seconds in the upper 32 bits, the server's
 * order below. A one-to-one conversation's id is given by the entity group action
 * ({@link #install}) for the pair of users, the same for both sides. A group conversation's
 * members are those the group service keeps ({@link #groups}) when it is sent to, besides the
 * sender; once its group is gone (dismissed), the sender's alone. A recalled message is reported
 * recalled to every member from then on, in missed messages and histories too.
 */
public final class LoopbackIMServer {

    private static LoopbackIMServer sCurrent;

    /** A conversation: its kind, members and number of messages. */
    private static final class Conversation {
        final int type;
        final Set<String> members = new LinkedHashSet<>();
        long lastMsgId;
        /** Whether the group service has kept a group of this conversation. */
        boolean group;

        Conversation(int type) {
            this.type = type;
        }
    }

    /** What the server keeps of an account. */
    static final class Account {
        final List<Received> inbox = new ArrayList<>();
        final List<Received> missed = new ArrayList<>();
        final List<Long> acked = new ArrayList<>();
        final Map<String, Long> readCursors = new HashMap<>();
        /** The connection the account is on, or null. */
        LoopbackIMTransport connection;
    }

    private final Map<String, Conversation> mConversations = new HashMap<>();
    private final Map<String, Account> mAccounts = new HashMap<>();
    private final Map<String, String> mPairs = new HashMap<>();
    private long mOrder = 1;
    private Function<String, Collection<String>> mGroupMembers = conversationId -> null;

    private LoopbackIMServer() {
    }

    /** Starts a new IM server for the process (with no conversations nor accounts). */
    public static synchronized LoopbackIMServer start() {
        sCurrent = new LoopbackIMServer();
        return sCurrent;
    }

    /** The IM server of the process, started at first use. */
    public static synchronized LoopbackIMServer current() {
        return sCurrent == null ? start() : sCurrent;
    }

    /**
     * Adds the IM entity group service's action under base (the app's "IMEntityGroupBaseUrl"),
     * signed by the UC service under ucBase: GET {base}/p2p_entity_groups/{uri} answers the
     * one-to-one entity group of the signed-in user with that user, {"uri", "convid"}, the same
     * conversation for both; 404 when the uri is no user.
     */
    public void install(RestServer server, final String base, final String ucBase) {
        server.addAction("GET", base + "/p2p_entity_groups/{uri}", (request, srv) -> {
            long self = UcSignIn.userOf(srv, ucBase, request);
            String uri = request.pathParam("uri");
            if (srv.store().get(ucBase + "/users", uri) == null) {
                return RestServer.Response.error(404, "IM/ENTITY_GROUP_NOT_FOUND", "No such user: " + uri);
            }
            Map<String, String> group = new HashMap<>();
            group.put("uri", uri);
            group.put("convid", p2pConversation(String.valueOf(self), uri));
            return RestServer.Response.json(200, group);
        });
    }

    /** The one-to-one conversation of the two users, made with them as members at first ask. */
    synchronized String p2pConversation(String one, String other) {
        String pair = one.compareTo(other) < 0 ? one + "-" + other : other + "-" + one;
        String id = mPairs.get(pair);
        if (id == null) {
            id = "p2p-" + pair;
            mPairs.put(pair, id);
            join(id, 0, one);
            join(id, 0, other);
        }
        return id;
    }

    /**
     * The group service answers the members of the group whose conversation this is, null for
     * none: the IM server takes a group conversation's members from it.
     */
    public synchronized void groups(Function<String, Collection<String>> groupMembers) {
        mGroupMembers = groupMembers;
    }

    /** The user is (now) a member of the conversation. */
    public synchronized void join(String conversationId, int type, String uid) {
        Conversation conversation = mConversations.get(conversationId);
        if (conversation == null) {
            conversation = new Conversation(type);
            mConversations.put(conversationId, conversation);
        }
        conversation.members.add(uid);
    }

    synchronized Account account(String uid) {
        Account account = mAccounts.get(uid);
        if (account == null) {
            account = new Account();
            mAccounts.put(uid, account);
        }
        return account;
    }

    /**
     * The sender sends this content (header, blank line, body) to the conversation: it is given
     * its msgId, time and, in each member's inbox, inbox id (a sent message takes the sender's);
     * each other member has it pushed at once when connected, else kept as missed.
     */
    void post(String conversationId, int conversationType, String sender, String content, IMMessage sent) {
        Map<LoopbackIMTransport, Received> pushes = new HashMap<>();
        synchronized (this) {
            join(conversationId, conversationType, sender);
            Conversation conversation = mConversations.get(conversationId);
            Collection<String> group = mGroupMembers.apply(conversationId);
            if (group != null || conversation.group) {
                conversation.group = true;
                conversation.members.retainAll(Collections.singleton(sender));
                conversation.members.addAll(group == null ? Collections.<String>emptySet() : group);
            }
            long msgId = ++conversation.lastMsgId;
            // seconds in the upper 32 bits, the message's order on the server below
            long time = ((System.currentTimeMillis() / 1000) << 32) | mOrder++;
            for (String member : conversation.members) {
                Account account = account(member);
                Received received = new Received(member, content, sender, msgId, time, account.inbox.size() + 1,
                        conversationId, conversation.type);
                account.inbox.add(received);
                if (member.equals(sender)) {
                    if (sent != null) {
                        sent.setMsgId(msgId);
                        sent.setTime(time);
                        sent.setInBoxMsgId(received.inboxMsgId);
                    }
                } else if (account.connection != null) {
                    pushes.put(account.connection, received);
                } else {
                    account.missed.add(received);
                }
            }
        }
        for (Map.Entry<LoopbackIMTransport, Received> push : pushes.entrySet()) {
            push.getKey().push(push.getValue());
        }
    }

    /** The account's message of the conversation with this msgId, or null. */
    synchronized Received find(String uid, String conversationId, long msgId) {
        for (Received received : account(uid).inbox) {
            if (received.conversationId.equals(conversationId) && received.msgId == msgId) {
                return received;
            }
        }
        return null;
    }

    /** The conversation's message with this msgId is recalled: every member's copy says so. */
    synchronized void recall(String conversationId, long msgId) {
        for (Account account : mAccounts.values()) {
            for (Received received : account.inbox) {
                if (received.conversationId.equals(conversationId) && received.msgId == msgId) {
                    received.recalled = true;
                }
            }
        }
    }

    /** A message as the server pushes it to one account. */
    static final class Received implements IReceivedMessage {
        final long ownerUid;
        final String content;
        final String sender;
        final long msgId;
        final long time;
        final long inboxMsgId;
        final String conversationId;
        final int conversationType;
        boolean recalled;

        Received(String owner, String content, String sender, long msgId, long time, long inboxMsgId,
                 String conversationId, int conversationType) {
            long uid;
            try {
                uid = Long.parseLong(owner);
            } catch (NumberFormatException e) {
                uid = 0;
            }
            this.ownerUid = uid;
            this.content = content;
            this.sender = sender;
            this.msgId = msgId;
            this.time = time;
            this.inboxMsgId = inboxMsgId;
            this.conversationId = conversationId;
            this.conversationType = conversationType;
        }

        public long getOwnerUid() { return ownerUid; }
        public String getSendContent() { return content; }
        public String getSender() { return sender; }
        public long getMsgId() { return msgId; }
        public long getTime() { return time; }
        public long getInboxMsgId() { return inboxMsgId; }
        public String getConversationId() { return conversationId; }
        public boolean isRead() { return false; }
        public int getConversationType() { return conversationType; }
        public boolean isRecall() { return recalled; }
        public int getPlatformType() { return Platform.ANDROID.getValue(); }
        public long getMsgSeq() { return 0; }
        public boolean isListen() { return false; }
        public int getQosFlag() { return 0; }
        public int getFlag() { return 0; }
    }
}
