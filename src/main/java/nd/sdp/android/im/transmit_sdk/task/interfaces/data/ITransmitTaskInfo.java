package nd.sdp.android.im.transmit_sdk.task.interfaces.data;

/**
 * What a file transfer task moves: its id and the local file.
 */
public interface ITransmitTaskInfo {

    /**
     * The id this task is known by; getLocalPath is the file on this device.
     */
    String getTaskId();

    String getLocalPath();
}
