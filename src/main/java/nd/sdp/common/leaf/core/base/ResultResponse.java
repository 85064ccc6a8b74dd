package nd.sdp.common.leaf.core.base;

/**
 * The answer of a request made through {@link BaseRxActivity#request}, on the main thread.
 */
public abstract class ResultResponse<T> {

    public abstract void onSuccess(T response);

    /**
     * Called instead of onSuccess when the request fails; the message may be null.
     */
    public abstract void onError(ErrorMessage e);
}
