package unnamed;

import android.text.TextUtils;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Formats values for logs and signals.
 */
public final class ExceptionFormatter {
    private ExceptionFormatter() {
    }

    /**
     * Returns the throwable's stack trace.
     */
    public static String format(Throwable throwable) {
        StringWriter out = new StringWriter();
        throwable.printStackTrace(new PrintWriter(out));
        return out.toString();
    }

    /**
     * Returns the ad id as the signals carry it, or null when there is none.
     */
    public static String format(String adId) {
        // Null and "" both become null, so an empty id is never written.
        return TextUtils.isEmpty(adId) ? null : adId;
    }
}
