package unnamed;

import android.content.Context;
import android.util.Base64;

import com.google.ads.afma.nano.Google3NanoAfmaSignals;

import java.util.Arrays;

/**
 * Carries an ad id that the app hands in, for contexts that the session's own ad-id client does
 * not serve.
 */
public final class AdIdSignalGatherer {
    /**
     * Must be set before gatherAdIdSignals is called.
     */
    public AdIdClient.Info adIdInfo;

    private AdIdSignalGatherer() {
    }

    /**
     * Returns null when the services package serves the context's ad id.
     */
    public static AdIdSignalGatherer forContext(Context context) {
        // 0 means the services package is available, so no gatherer is made.
        return ServicesAvailability.getInstance().checkAvailability(context) == 0 ? null : new AdIdSignalGatherer();
    }

    /**
     * Encodes the ad-id fields of adIdInfo as gatherSignals encodes a message.
     */
    public String gatherAdIdSignals(Context ctx, String clickData, boolean isClick) {
        Google3NanoAfmaSignals.AFMASignals signals = new Google3NanoAfmaSignals.AFMASignals();
        String formattedId = ExceptionFormatter.format(adIdInfo.id);
        // A null or empty id leaves all three fields unset, and the encoded message is empty.
        if (formattedId != null) {
            signals.didSignal = formattedId;
            signals.didOptOut = adIdInfo.limitAdTracking;
            // Type 5 marks an id that the app handed in; tests read it back from field 20.
            signals.didSignalType = 5;
        }
        return ByteEncoder.encode(signals.toByteArray(), true);
    }

    /**
     * Joins two encoded messages into one; concatenated messages merge.
     */
    public static String combine(String signals, String adIdSignals) {
        // Both inputs are URL-safe Base64, so the same flag is needed to decode them.
        byte[] first = Base64.decode(signals, Base64.URL_SAFE);
        byte[] second = Base64.decode(adIdSignals, Base64.URL_SAFE);
        // Later fields win for scalars, so an ad id in the second message replaces any in the
        // first.
        byte[] joined = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, joined, first.length, second.length);
        return ByteEncoder.encode(joined, true);
    }
}
