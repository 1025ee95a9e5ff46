/*
 * Defines a checked exception type that carries no message or cause.
 */
package unnamed;

public final class AdShieldException extends Exception {
    public AdShieldException() {
    }
}
