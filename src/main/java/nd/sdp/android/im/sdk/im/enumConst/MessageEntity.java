/*
 * Sorts a user id string into a MessageEntity kind, and maps each kind to and from the int code
 * stored with it. The checks run in a fixed order. Empty ids give null, and ids that start with
 * "A" or are longer than 30 characters are ANONYMOUS. Ids in the personal numeric range are
 * PERSON. Any other id is looked up in a static cache, and if it is not there but its number falls
 * in the agent range, it is resolved through AgentUserManager and the PSP cache. Both
 * getMessageEntityOb and the deprecated getType follow this order and write resolved kinds into
 * the shared cache, so a later call for the same id skips the lookup.
 */
package nd.sdp.android.im.sdk.im.enumConst;

import android.text.TextUtils;

import com.nd.android.coresdk.agent.AgentUser;
import com.nd.android.coresdk.agent.AgentUserManager;
import com.nd.sdp.im.common.executor.ImComExecutor;

import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.core.utils.StringUtils;
import nd.sdp.android.im.sdk.psp.PspCacheManager;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * 用户类型
 */
public enum MessageEntity {
    /**
     * 个人用户
     */
    PERSON(1),

    /**
     * 组织成员
     */
    GROUP_MEMBER(2),
    /**
     * 公众号
     */
    PUBLIC_NUMBER(3),

    /**
     * 应用助手
     */
    APP_AGENT(4),
    /**
     * 好友助手
     */
    FRIEND_AGENT(5),
    /**
     * 团体助手
     */
    GROUP_AGENT(6),
    /**
     * 平台服务云
     */
    PSP_AGENT(7),
    /**
     * 文件助手
     */
    FILE_ASSISTANT(8),
    /**
     * 未知的匿名用户
     */
    ANONYMOUS(9);

    /**
     * Int code kept with each constant; getTypeByInt turns a code back into its constant.
     */
    private int value;

    public static final long MAX_USER_ID = 481036337151L;
    /**
     * Inclusive bounds of the numeric ids treated as agents; an id outside both this range and the
     * personal range resolves to null.
     */
    public static final long MIN_AGENT_ID = 281474976710656L;//2^48
    public static final long MAX_AGENT_ID = 4222124650659840L;//2^48*15

    public static final String FRIEND_AGENT_URI = "281474976720002";
    public static final String GROUP_AGENT_URI = "281474976720001";
    public static final String FILE_ASSISTANT_URI = "281474976720003";
    public static final String PSP_AGENT_URI = "281474976720009";

    /**
     * 用户类型缓存,缓存常用的应用助手、平台服务云、助手信息。
     */
    private static ConcurrentHashMap<String, MessageEntity> agentEntityCache = new ConcurrentHashMap<String, MessageEntity>();

    static {
        // Seeds the four fixed assistant URIs; since a cache hit returns before any lookup, the
        // resolution paths below never replace these entries.
        agentEntityCache.put(FRIEND_AGENT_URI, FRIEND_AGENT);
        agentEntityCache.put(GROUP_AGENT_URI, GROUP_AGENT);
        agentEntityCache.put(PSP_AGENT_URI, PSP_AGENT);
        agentEntityCache.put(FILE_ASSISTANT_URI, FILE_ASSISTANT);
    }

    MessageEntity(int v) {
        value = v;
    }

    public int getValue() {
        return value;
    }

    /**
     * 获取用户类型。缓存中没有助手信息时同步查询助手信息，
     * async为true时在IO线程查询，并在主线程回调
     */
    public static Observable<MessageEntity> getMessageEntityOb(final String userId, boolean async) {
        Observable<MessageEntity> observable;
        // An empty id emits a single null item rather than an error, so subscribers must handle
        // null.
        if (TextUtils.isEmpty(userId)) {
            observable = Observable.just(null);
        } else if (userId.startsWith("A") || userId.length() > 30) {
            // 以A开头或过长的id，都认为是匿名的
            observable = Observable.just(ANONYMOUS);
        } else if (isPersonalUser(userId)) {
            observable = Observable.just(PERSON);
        } else {
            // A cache hit covers both the seeded assistants and agents resolved earlier, and it is
            // checked before the numeric range test.
            MessageEntity entity = agentEntityCache.get(userId);
            if (entity != null) {
                observable = Observable.just(entity);
            } else {
                long agentId = StringUtils.getLong(userId);
                // Example: "281474976720005" is not seeded and its number lies between
                // MIN_AGENT_ID and MAX_AGENT_ID, so an agent lookup follows.
                if (agentId >= MIN_AGENT_ID && agentId <= MAX_AGENT_ID) {
                    AgentUser agent = AgentUserManager.getAgentUserFromCache(userId);
                    if (agent == null) {
                        // The fetch is deferred: getAgentUserSync runs only when the Observable is
                        // subscribed, on the subscribing thread unless async moves it to the IO
                        // scheduler.
                        observable = Observable.create(new Observable.OnSubscribe<AgentUser>() {
                            @Override
                            public void call(Subscriber<? super AgentUser> subscriber) {
                                subscriber.onNext(AgentUserManager.getAgentUserSync(userId));
                                subscriber.onCompleted();
                            }
                        }).map(new Func1<AgentUser, MessageEntity>() {
                            @Override
                            public MessageEntity call(AgentUser agentUser) {
                                MessageEntity agentEntity;
                                if (agentUser == null) {
                                    agentEntity = resolveAgentType(userId);
                                } else {
                                    // An agent whose type is "PSP" is a public number and any
                                    // other agent type is an app agent; both results are cached.
                                    if ("PSP".equals(agentUser.getAgent())) {
                                        agentEntity = PUBLIC_NUMBER;
                                        agentEntityCache.put(userId, agentEntity);
                                    } else {
                                        agentEntity = APP_AGENT;
                                        agentEntityCache.put(userId, agentEntity);
                                    }
                                }
                                return agentEntity;
                            }
                        });
                        // With async false the chain carries no schedulers, so subscribing blocks
                        // the caller for getAgentUserSync.
                        if (async) {
                            observable = observable.subscribeOn(ImComExecutor.getInstance().getIoScheduler())
                                    .observeOn(AndroidSchedulers.mainThread());
                        }
                    } else {
                        if ("PSP".equals(agent.getAgent())) {
                            observable = Observable.just(PUBLIC_NUMBER);
                            agentEntityCache.put(userId, PUBLIC_NUMBER);
                        } else {
                            observable = Observable.just(APP_AGENT);
                            agentEntityCache.put(userId, APP_AGENT);
                        }
                    }
                } else {
                    // A numeric value outside the agent range emits null, the same as an empty id.
                    observable = Observable.just(null);
                }
            }
        }
        return observable;
    }

    /**
     * Synchronous form of the same classification: it returns null instead of emitting it and
     * calls AgentUserManager.getAgentUser on the calling thread.
     */
    @Deprecated
    public static MessageEntity getType(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return null;
        }

        if (userId.startsWith("A") || userId.length() > 30) {
            // 以A开头或过长的id，都认为是匿名的
            return ANONYMOUS;
        }

        if (isPersonalUser(userId)) {
            return PERSON;
        }

        MessageEntity result = agentEntityCache.get(userId);
        if (result == null) {
            long agentIds = StringUtils.getLong(userId);

            if (agentIds < MIN_AGENT_ID || agentIds > MAX_AGENT_ID) {
                return null;
            }
            AgentUser agent = AgentUserManager.getAgentUser(userId);
            if (agent == null) {
                result = resolveAgentType(userId);
            } else {
                if ("PSP".equals(agent.getAgent())) {
                    result = PUBLIC_NUMBER;
                    agentEntityCache.put(userId, result);
                } else {
                    result = APP_AGENT;
                    agentEntityCache.put(userId, result);
                }
            }
        }
        return result;
    }

    /**
     * checkNetWork is ignored; the call is identical to getType(userId).
     */
    @Deprecated
    public static MessageEntity getType(String userId, boolean checkNetWork) {
        return getType(userId);
    }

    /**
     * Only a PUBLIC_NUMBER result is cached; APP_AGENT is returned uncached, so a later call for
     * the same id repeats the agent and PSP lookups.
     */
    private static MessageEntity resolveAgentType(String userId) {//无该AgentUser信息时，通过公众号缓存判断是否为公众号
        MessageEntity result;
        if (PspCacheManager.getInstance().getByUri(Long.parseLong(userId)) != null) {
            result = PUBLIC_NUMBER;
            agentEntityCache.put(userId, PUBLIC_NUMBER);
        } else {
            result = APP_AGENT;
        }
        return result;
    }

    /**
     * 判断用户是否是个人用户
     *
     * @param userIdLong 用户ID
     * @return true, 个人用户, false, 非个人用户
     */
    public static boolean isPersonalUser(String userIdLong) {
        final long userId = StringUtils.getLong(userIdLong);

        // Example: "12345" gives 12345, which is positive and not above MAX_USER_ID, so the result
        // is true; "0" or any value above MAX_USER_ID gives false.
        return userId <= MAX_USER_ID && userId > 0;
    }

    /**
     * value换取对应的实体，找不到时返回APP_AGENT
     */
    public static MessageEntity getTypeByInt(int tp) {
        // Linear scan over the nine constants; an unknown code such as 99 falls back to APP_AGENT,
        // so it cannot be told apart from a real code of 4.
        for (MessageEntity t : MessageEntity.values()) {
            if (t.getValue() == tp) {
                return t;
            }
        }
        return APP_AGENT;
    }
}
