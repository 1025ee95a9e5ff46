package unnamed;

import unnamed.WrappedObject;

/**
 * The shield: gathers signals, appends them to ad URIs and tells ad URIs apart.
 */
interface AdShield {
    String getName();

    WrappedObject appendSignalsToUri(WrappedObject uri, WrappedObject context);

    WrappedObject appendBasicSignalsToUri(WrappedObject uri, WrappedObject context);

    void setAdHostAndPath(String host, String path);

    boolean isAdUri(WrappedObject uri);

    boolean isAdHostUri(WrappedObject uri);

    void recordTouch(WrappedObject event);

    String getSignals(WrappedObject context);

    void setUrlSuffixes(String suffixes);

    String getClickSignals(WrappedObject context, String clickData);

    boolean setAdIdInfo(String adId, boolean limitAdTracking);
}
