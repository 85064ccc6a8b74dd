package utils;

/** Checks on strings of the social contents. */
public final class StringUtils {

    private StringUtils() {
    }

    /** @return true for null or "" */
    public static boolean isEmpty(String text) {
        // A string of only spaces is not empty.
        return text == null || text.length() == 0;
    }
}
