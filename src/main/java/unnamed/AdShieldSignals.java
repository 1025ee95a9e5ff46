/*
 * Local AdShield implementation that unwraps its WrappedObject arguments and delegates to a
 * SignalGatherer and to a UriSignalHandler built around that gatherer. The ad host, path and URL
 * suffixes are stored on the handler and shape its later URI checks. An optional
 * AdIdSignalGatherer receives advertising-ID info through setAdIdInfo. The next getSignals call
 * merges that data into its result once, then clears the pending flag.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.view.MotionEvent;

public final class AdShieldSignals extends AdShield.Stub {
    /**
     * Set by setAdIdInfo and cleared once getSignals has merged the ad-ID signals, so each update
     * is appended to only one getSignals result.
     */
    private boolean adIdPending = false;
    private final SignalGatherer signalCollector;
    private final UriSignalHandler eventHandler;
    /**
     * Checked for null before each use; when it is null, setAdIdInfo returns false and getSignals
     * returns only the collector's signals.
     */
    private final AdIdSignalGatherer adIdGatherer;

    @Override
    public final String getName() {
        return "ms";
    }

    @Override
    public final WrappedObject appendSignalsToUri(WrappedObject uriWrapper, WrappedObject contextWrapper) {
        return resolveSignal(uriWrapper, contextWrapper, true);
    }

    @Override
    public final WrappedObject appendBasicSignalsToUri(WrappedObject uriWrapper, WrappedObject contextWrapper) {
        return resolveSignal(uriWrapper, contextWrapper, false);
    }

    @Override
    public final void setAdHostAndPath(String host, String path) {
        eventHandler.adHost = host;
        eventHandler.adPath = path;
    }

    @Override
    public final boolean isAdUri(WrappedObject uriWrapper) {
        return eventHandler.isAdUri((Uri) Wrappers.unwrap(uriWrapper));
    }

    @Override
    public final boolean isAdHostUri(WrappedObject uriWrapper) {
        return eventHandler.isAdHostUri((Uri) Wrappers.unwrap(uriWrapper));
    }

    @Override
    public final void recordTouch(WrappedObject eventWrapper) {
        eventHandler.recordTouch((MotionEvent) Wrappers.unwrap(eventWrapper));
    }

    @Override
    public final String getSignals(WrappedObject contextWrapper) {
        Context ctx = (Context) Wrappers.unwrap(contextWrapper);
        String signals = signalCollector.gatherSignals(ctx, null, false);
        if (adIdGatherer != null && adIdPending) {
            signals = AdIdSignalGatherer.combine(signals, adIdGatherer.gatherAdIdSignals(ctx, null, false));
            adIdPending = false;
        }
        return signals;
    }

    @Override
    public final void setUrlSuffixes(String suffixes) {
        // The comma-separated list becomes an array, so "a,b" yields two suffixes; a null argument
        // throws before the handler is changed.
        eventHandler.urlSuffixes = suffixes.split(",");
    }

    @Override
    public final String getClickSignals(WrappedObject contextWrapper, String clickData) {
        return signalCollector.gatherSignals((Context) Wrappers.unwrap(contextWrapper), clickData, true);
    }

    @Override
    public final boolean setAdIdInfo(String adId, boolean limitAdTracking) {
        if (adIdGatherer == null) {
            return false;
        }
        adIdGatherer.adIdInfo = new AdIdClient.Info(adId, limitAdTracking);
        adIdPending = true;
        return true;
    }

    /**
     * Shared by both append methods: fullSignals selects appendSignals, called with null and false
     * for its extra arguments, otherwise appendBasicSignals; a UriSignalException becomes a null
     * result instead of propagating.
     */
    private WrappedObject resolveSignal(WrappedObject uriWrapper, WrappedObject contextWrapper, boolean fullSignals) {
        try {
            return Wrappers.wrap(fullSignals ? eventHandler.appendSignals((Uri) Wrappers.unwrap(uriWrapper), (Context) Wrappers.unwrap(contextWrapper), null, false) : eventHandler.appendBasicSignals((Uri) Wrappers.unwrap(uriWrapper), (Context) Wrappers.unwrap(contextWrapper)));
        } catch (UriSignalException e) {
            return null;
        }
    }

    public AdShieldSignals(String version, Context context) {
        this.signalCollector = SignalGatherer.create(version, context, false);
        this.eventHandler = new UriSignalHandler(this.signalCollector);
        this.adIdGatherer = AdIdSignalGatherer.forContext(context);
    }
}
