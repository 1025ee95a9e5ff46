package unnamed;

import android.content.Context;
import android.net.Uri;
import android.view.MotionEvent;

/**
 * Tells ad URIs apart and appends the signals to them.
 */
public final class UriSignalHandler {
    /**
     * One parameter name, used both to check for an earlier append and to write this one.
     */
    private static final String signalParam = "ms";
    public String adHost;
    public String adPath;
    public String[] urlSuffixes;
    private final SignalGatherer gatherer;

    public UriSignalHandler(SignalGatherer gatherer) {
        this.gatherer = gatherer;
    }

    /**
     * True when the host ends with one of the URL suffixes.
     */
    public boolean isAdUri(Uri uri) {
        String host = uri.getHost();
        // With no suffixes set, nothing counts as an ad URI.
        if (host == null || urlSuffixes == null) {
            return false;
        }
        for (String suffix : urlSuffixes) {
            // A plain, case-sensitive string suffix: "b.org" does not match "b.net", but any host
            // ending in "a.com" does.
            if (host.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the host is the ad host and the path starts with the ad path.
     */
    public boolean isAdHostUri(Uri uri) {
        String path = uri.getPath();
        // Exact host match, plain path prefix: "/click/7" matches "/click".
        return adHost != null && adPath != null && adHost.equals(uri.getHost()) && path != null && path.startsWith(adPath);
    }

    public void recordTouch(MotionEvent event) {
        gatherer.recordTouch(event);
    }

    /**
     * Adds the signals as the "ms" query parameter; a URI that has it already or can hold no query
     * is refused.
     */
    public Uri appendSignals(Uri uri, Context ctx, String clickData, boolean isClick) throws UriSignalException {
        // Opaque URIs such as "mailto:" cannot hold a query. An existing "ms" stops the signals
        // from being added twice.
        if (uri.isOpaque() || uri.getQueryParameter(signalParam) != null) {
            throw new UriSignalException();
        }
        // Existing query parameters are kept, and "ms" goes last.
        return uri.buildUpon().appendQueryParameter(signalParam, gatherer.gatherSignals(ctx, clickData, isClick)).build();
    }

    public Uri appendBasicSignals(Uri uri, Context ctx) throws UriSignalException {
        return appendSignals(uri, ctx, null, false);
    }
}
