// Stand-in for the services library's remote loading: it loads a class from the services
// package's code and wraps it as a factory.
package unnamed;

import android.content.Context;
import android.os.IBinder;

/**
 * Loads a Binder class from the services package and keeps its wrapped form.
 */
public abstract class RemoteFactoryLoader {
    private final String className;
    private Object remoteFactory;

    protected RemoteFactoryLoader(String className) {
        this.className = className;
    }

    protected abstract Object wrapBinder(IBinder binder);

    /**
     * Returns the factory, loading it on the first call; any failure on the way is a LoadException.
     */
    protected final synchronized Object getRemoteFactory(Context context) throws LoadException {
        if (remoteFactory == null) {
            try {
                Context remote = context.createPackageContext(ServicesAvailability.PACKAGE,
                        Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY);
                Object binder = remote.getClassLoader().loadClass(className).getDeclaredConstructor().newInstance();
                remoteFactory = wrapBinder((IBinder) binder);
            } catch (Exception e) {
                throw new LoadException(e);
            }
        }
        return remoteFactory;
    }

    /**
     * The remote factory could not be loaded.
     */
    public static final class LoadException extends Exception {
        LoadException(Throwable cause) {
            super(cause);
        }
    }
}
