/*
 * Base for work run by CommandHandler: a subclass supplies execute, a caller posts it and may
 * cancel it to suppress the result.
 */
package com.nd.smartcan.frame.command;

/**
 * 在后台线程执行的请求命令：{@link #execute()} 的结果或异常在主线程交给回调。
 * 取消后不再回调
 */
public abstract class RequestCommand<T> {

    /**
     * Volatile because it is set on any thread and read on the main thread.
     */
    private volatile boolean mCanceled;

    /**
     * 在后台线程执行
     */
    public abstract T execute() throws Exception;

    /**
     * 发出命令，同 {@link CommandHandler#postCommand(RequestCommand, CommandCallback)}
     */
    public void post(CommandCallback<T> callback) {
        CommandHandler.postCommand(this, callback);
    }

    public void cancel() {
        mCanceled = true;
    }

    public boolean isCanceled() {
        return mCanceled;
    }
}
