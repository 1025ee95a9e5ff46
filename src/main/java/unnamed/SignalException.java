package unnamed;

/**
 * A signal could not be read.
 */
public final class SignalException extends Exception {
    /**
     * Thrown with no cause when a value is missing or of the wrong shape.
     */
    public SignalException() {
    }

    public SignalException(Throwable cause) {
        super(cause);
    }
}
