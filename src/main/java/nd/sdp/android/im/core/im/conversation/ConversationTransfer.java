/*
 * Turns core-layer IIMConversation objects into ConversationImpl instances and caches one per
 * local conversation id, so repeated lookups return the same object. The concrete class comes from
 * a map of entity group type to class, filled first with built-in types and then with creators
 * found through the service loader. The list overload runs a bulk step on its first call after
 * start or clear(): it loads every stored conversation extension once, drops expired end-time
 * entries, attaches the rest to the translated conversations and appends pinned conversations that
 * were not in the input. After that run, each newly built conversation in the single overload
 * initializes its own extensions instead.
 */
package nd.sdp.android.im.core.im.conversation;

import android.support.annotation.NonNull;
import android.util.Log;

import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.common.tools.ArrayUtils;
import com.nd.android.coresdk.common.tools.ServiceLoaderUtils;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl;
import com.nd.android.coresdk.conversation.interfaces.IConversationCreator;
import com.nd.android.coresdk.conversation.interfaces.IIMConversation;
import com.nd.sdp.im.common.utils.reflect.ReflectUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.core.im.conversation.conversationExt.ConversationExt;
import nd.sdp.android.im.core.im.conversation.conversationExt.ConversationExt_EndTime;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;

import org.json.JSONObject;

public class ConversationTransfer {
    /**
     * Keyed by the bean's local conversation id, not the public conversation id; remove() accepts
     * either one.
     */
    private static final ConcurrentHashMap<String, ConversationImpl> conversationCache = new ConcurrentHashMap<>();

    /**
     * Set by the list translate after its bulk extension load and reset only by clear(); while it
     * is false, newly built conversations get no extension init of their own.
     */
    private static boolean conversationExtLoaded = false;

    private static Map<Integer, Class<? extends ConversationImpl>> conversationClasses = new ConcurrentHashMap<>();

    static {
        conversationClasses.put(EntityGroupType.P2P.getValue(), ConversationImpl_P2P.class);
        // GROUP and CNF map to the same implementation class.
        conversationClasses.put(EntityGroupType.GROUP.getValue(), ConversationImpl_GRP.class);
        conversationClasses.put(EntityGroupType.CNF.getValue(), ConversationImpl_GRP.class);
        // Runs after the built-in entries, so a creator that registers an existing type value
        // replaces the built-in class.
        for (IConversationCreator creator : ServiceLoaderUtils.getFromServiceLoader(IConversationCreator.class)) {
            registerConversation(creator.getConversationType(), creator.getConversationClass());
        }
    }

    public ConversationTransfer() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * registerConversation,
     *
     * @param entityGroupType entityGroupTypeValue
     * @param clazz           对象
     */
    public static void registerConversation(int entityGroupType, Class<? extends ConversationImpl> clazz) {
        // A later registration overwrites an earlier one for the same type value.
        conversationClasses.put(entityGroupType, clazz);
    }

    /**
     * Translate iimconversation to conversation impl.
     *
     * @param iimConversation the iim conversation
     * @return the conversation
     */
    public static <T extends IIMConversation> ConversationImpl translate(T iimConversation) {
        if (iimConversation == null) {
            return null;
        }

        ConversationImpl conversation;

        // The cast assumes the core implementation class; any other IIMConversation type throws
        // ClassCastException here.
        String localConversationId = ((IMConversationImpl) iimConversation).getBean().getLocalConversationId();

        conversation = conversationCache.get(localConversationId);
        if (conversation == null) {
            // An unregistered entity group type yields null, which the list overload leaves out of
            // its result.
            Class<? extends ConversationImpl> conversationClass = conversationClasses.get(iimConversation.getEntityGroupTypeValue());
            if (conversationClass == null) {
                return null;
            }
            // The chosen class needs a constructor that takes the IIMConversation as its single
            // argument.
            conversation = (ConversationImpl) ReflectUtils.createByConstructor(conversationClass, new Object[]{iimConversation});

            //当前扩展数据已经加载过，需要重新刷新扩展数据
            if (conversationExtLoaded) {
                Log.d(ConversationTransfer.class.getSimpleName(), "translate: init conversation ext by new");
                conversation.initConversationExt();
            }

            // If another thread cached the same id first, its instance wins and the one just built
            // is dropped, so every caller gets the cached object.
            ConversationImpl kept = conversationCache.putIfAbsent(localConversationId, conversation);
            if (kept != null) {
                conversation = kept;
            }
        }
        return conversation;
    }

    /**
     * Translate list.
     *
     * @param iimConversationList the iim conversation list
     * @return the list
     */
    @NonNull
    public static <T extends IIMConversation> List<IConversation> translate(List<T> iimConversationList) {
        if (ArrayUtils.isEmpty(iimConversationList)) {
            return new ArrayList<>();
        }

        long start = System.currentTimeMillis();
        List<IConversation> transList = new ArrayList<>();
        List<ConversationExt> waitingUsingExt = null;
        List<ConversationExt> allExts = null;
        //在第一次转换时，预加载conversation extend， 避免每个会话都查询一次数据库
        if (!conversationExtLoaded) {
            Log.d(ConversationTransfer.class.getSimpleName(), "translate: init conversation ext first time");
            ConversationExtDBOperator dbOperator = Instance.get(ConversationExtDBOperator.class);
            allExts = dbOperator.getAllConversationExtInfo();
            // Expired end-time rows leave both the list and the database before anything is
            // attached.
            removeExpiredEndTimeExts(allExts);

            // Starts with every loaded extension; each one a conversation accepts is taken out,
            // leaving those whose conversation was not in the input.
            waitingUsingExt = new ArrayList<>(allExts);
        }

        for (T iimConversation : iimConversationList) {
            ConversationImpl conversation = translate(iimConversation);
            if (conversation == null) {
                continue;
            }

            // Only non-null results reach the extension attachment below.
            if (allExts != null) {
                // Every extension is offered to every conversation, so a pass makes conversations
                // times extensions calls; attachConversationExt reports whether it took the
                // extension.
                for (ConversationExt ext : allExts) {
                    if (conversation.attachConversationExt(ext)) {
                        waitingUsingExt.remove(ext);
                    }
                }
            }

            transList.add(conversation);
        }

        // On calls after the first bulk load, waitingUsingExt is null and this returns at once.
        appendUpConversations(waitingUsingExt, transList);

        // Set only after the loop, so if the bulk load throws, the flag stays false and the next
        // call loads again.
        conversationExtLoaded = true;

        long time = System.currentTimeMillis() - start;
        Log.d(ConversationTransfer.class.getSimpleName(), "translate: " + iimConversationList.size() + ",time = " + time + ",thread:" + Thread.currentThread());

        return transList;
    }

    /**
     * 移除过期的EndTime类型ConversationExt数据
     *
     * @param allExts 所有待使用的扩展数据
     */
    private static void removeExpiredEndTimeExts(List<ConversationExt> allExts) {
        // Iterates a copy so that removing from allExts inside the loop does not break the
        // iteration.
        List<ConversationExt> copyList = new ArrayList<>(allExts);
        for (ConversationExt ext : copyList) {

            // Matched case-insensitively against the key that ConversationExt_EndTime sets.
            if (ext.getKey().equalsIgnoreCase("END_TIME")) {
                try {
                    JSONObject jsonObject = new JSONObject(ext.getValue());
                    long endTime = jsonObject.optLong(ConversationExt_EndTime.KEY_END_TIME);
                    // An end time of 0, which optLong returns when the field is missing, is kept;
                    // only a positive time that is no longer ahead of server time is dropped. A
                    // value that fails to parse is logged and kept.
                    if (endTime > 0 && !ConversationExt_EndTime.isValid(endTime)) {

                        allExts.remove(ext);
                        Instance.get(ConversationExtDBOperator.class).delete(ext);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 将置顶的会话添加到会话列表
     *
     * @param allExts           所有待使用的扩展数据
     * @param originalTransList 转换后的会话列表
     */
    private static void appendUpConversations(
            List<ConversationExt> allExts,
            @NonNull List<IConversation> originalTransList
    ) {
        if (allExts == null) {
            return;
        }

        // Snapshot of the leftover extensions, offered in full to each pinned conversation below.
        List<ConversationExt> allConversationExt = new ArrayList<>(allExts);
        for (ConversationExt ext : allExts) {

            // Only extensions keyed UP pull their conversation into the list; the other leftovers
            // are only offered to those conversations.
            if (ext.getKey().equalsIgnoreCase("UP")) {

                String upConversationId = ext.getConversationId();
                // A pinned conversation that the manager does not know, or that has an
                // unregistered type, is skipped.
                IIMConversation upIIMConversation = ConversationManager.getInstance().getConversation(upConversationId);
                if (upIIMConversation != null) {

                    ConversationImpl upConversation = ConversationTransfer.translate(upIIMConversation);
                    if (upConversation != null) {

                        //先把置顶的会话添加到列表，再赋值扩展数据
                        originalTransList.add(upConversation);
                        upConversation.attachConversationExt(ext);
                        // This loop offers the UP extension a second time, along with every other
                        // leftover one.
                        for (ConversationExt allExt : allConversationExt) {
                            upConversation.attachConversationExt(allExt);//将所有扩展数据加载到置顶的会话中
                        }
                    }
                }
            }
        }
    }

    /**
     * 从cache中移除对应会话
     *
     * @param conversationId 当cache中不存在该id时， 在cache中根据会话id移除会话
     */
    public static void remove(String conversationId) {
        if (conversationId != null) {
            //在cache中根据会话id移除会话
            if (!conversationCache.containsKey(conversationId)) {
                Log.d(ConversationTransfer.class.getSimpleName(), "remove by conversationId： " + conversationId);
                // The argument is not a local id key, so it is matched against public conversation
                // ids; only the first match is removed, and the early return skips the size log.
                for (ConversationImpl value : conversationCache.values()) {
                    if (conversationId.equals(value.getConversationId())) {
                        conversationCache.remove(value.getBean().getLocalConversationId());
                        return;
                    }
                }
            } else {
                // The argument matched a local id key directly.
                conversationCache.remove(conversationId);
            }
            Log.d(ConversationTransfer.class.getSimpleName(), "after remove: " + conversationCache.size());
        }
    }

    public static void clear() {
        // Resetting the flag makes the next list translate reload extensions from the database.
        ConversationTransfer.conversationCache.clear();
        conversationExtLoaded = false;
    }
}
