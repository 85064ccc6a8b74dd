/*
 * Defines the integer event codes that callers post, the handler type codes that plugin
 * configuration items carry, and the mapping from each type to a handler. AIManager.postEvent
 * passes event codes to every registered handler. Type codes pick one handler class in
 * createHandler and also key AIManager's handler map, so each type holds at most one handler
 * there. The two code ranges overlap (both start at 0) but are never compared with each other.
 */
package com.nd.ele.android.exp.core.ai;

import com.nd.ele.android.exp.data.model.PluginConfigItem;

/**
 * AI配置,AI订阅的事件
 */
public class AIConfig {

    // 订阅Fragment可见和不可见事件
    public static final int EVENT_FRAGMENT_VISIBLE = 0;
    public static final int EVENT_FRAGMENT_INVISIBLE = 1;
    public static final int EVENT_ANSWER_CHANGE = 2;
    public static final int EVENT_LOAD_QUIZ_FINISHED = 3;
    public static final int EVENT_RIGHT = 4;
    public static final int EVENT_WRONG = 5;
    public static final int EVENT_SUBMIT_SINGLE = 6;
    public static final int EVENT_NOT_COMPLETE_SUBMIT = 7;
    public static final int EVENT_COMPLETE_SUBMIT = 8;
    public static final int EVENT_FIRST_RESULT = 9;
    public static final int EVENT_ADVANCE = 10;
    public static final int EVENT_FALL = 11;
    public static final int EVENT_KEEP = 12;
    public static final int EVENT_SUBMIT_PAPER = 13;

    // 订阅的AI事件
    public static final int TYPE_SILENCE = 0;
    public static final int TYPE_CONTINUOUS_RIGHT = 1;
    public static final int TYPE_CONTINUOUS_WRONG= 2;
    public static final int TYPE_NOT_COMPLETE_SUBMIT = 3;
    public static final int TYPE_COMPLETE = 4;
    public static final int TYPE_FIRST_COMPLETE = 5;
    public static final int TYPE_ADVANCE = 6;
    public static final int TYPE_FALL = 7;
    public static final int TYPE_KEEP = 8;


    /**
     * Builds the handler for config.getType(); an unknown type yields null, which AIManager.init
     * skips. Example: a config with type 2 gets a WrongHandler.
     */
    public static AbsAIHandler createHandler(PluginConfigItem config) {
        AbsAIHandler handler = null;
        switch (config.getType()) {
            case AIConfig.TYPE_SILENCE:
                handler = new SilenceHandler(config);
                break;
            case AIConfig.TYPE_CONTINUOUS_RIGHT:
                handler = new RightHandler(config);
                break;
            case AIConfig.TYPE_CONTINUOUS_WRONG:
                handler = new WrongHandler(config);
                break;
            case AIConfig.TYPE_NOT_COMPLETE_SUBMIT:
                handler = new NotCompleteHandler(config);
                break;
            case AIConfig.TYPE_COMPLETE:
                handler = new CompleteHandler(config);
                break;
            case AIConfig.TYPE_FIRST_COMPLETE:
                handler = new FirstHandler(config);
                break;
            case AIConfig.TYPE_ADVANCE:
                handler = new AdvanceHandler(config);
                break;
            case AIConfig.TYPE_FALL:
                handler = new FallHandler(config);
                break;
            case AIConfig.TYPE_KEEP:
                handler = new KeepHandler(config);
                break;
            default:
                break;
        }

        return handler;
    }

}
