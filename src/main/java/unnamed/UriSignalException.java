package unnamed;

/**
 * The signals cannot be appended to the URI.
 */
public final class UriSignalException extends Exception {
}
