package nd.sdp.android.im.transmit_sdk.task.interfaces.task;

/**
 * A file transfer (upload or download of a message's attachment) running in the background.
 */
public interface IAsyncTask<T> {

    /**
     * The info of this task, of the type the task is declared with.
     */
    T getTaskInfo();

    /** Stops the transfer; a stopped task stays stopped. */
    void stop();
}
