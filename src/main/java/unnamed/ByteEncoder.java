package unnamed;

import android.util.Base64;

/**
 * Encodes bytes as Base64 text.
 */
public final class ByteEncoder {
    private ByteEncoder() {
    }

    /**
     * urlSafe gives the URL-safe form without padding or line breaks.
     */
    public static String encode(byte[] data, boolean urlSafe) {
        // URL-safe uses '-' and '_'. The bytes {1, 2} give "AQI" here, and "AQI=" without the
        // flag.
        return Base64.encodeToString(data, urlSafe ? Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP : Base64.NO_WRAP);
    }
}
