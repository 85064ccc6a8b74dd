package nd.sdp.android.im.contact.tool;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates in the ISO 8601 form the IM services read: UTC, with milliseconds and a closing "Z".
 */
public final class ISO8601Format {

    private ISO8601Format() {
    }

    /** e.g. 2026-12-13T12:30:00.000Z */
    public static String formatDateTimeGMT(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }
}
