// Stand-in for the services library's object wrapper: it carries an object through the Binder
// interfaces of this process and gives it back unchanged.
package unnamed;

/**
 * Wraps an object as a WrappedObject and unwraps it again.
 */
public final class Wrappers extends WrappedObject.Stub {
    private final Object object;

    private Wrappers(Object object) {
        this.object = object;
    }

    public static WrappedObject wrap(Object object) {
        return new Wrappers(object);
    }

    /**
     * Returns the object that wrap was given.
     */
    public static Object unwrap(WrappedObject wrapped) {
        return ((Wrappers) wrapped).object;
    }
}
