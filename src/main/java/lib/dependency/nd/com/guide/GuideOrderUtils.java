package lib.dependency.nd.com.guide;

/**
 * The order of the numbered guide pictures (GuideImage1 ... GuideImage10): reversed shows the
 * highest number first.
 */
public final class GuideOrderUtils {

    /**
     * Held in memory only: it is false again after the process restarts.
     */
    private static volatile boolean sReversed;

    private GuideOrderUtils() {
    }

    public static boolean isReversed() {
        return sReversed;
    }

    public static void setReversed(boolean reversed) {
        sReversed = reversed;
    }
}
