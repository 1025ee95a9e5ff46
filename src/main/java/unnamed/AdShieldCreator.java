/*
 * Creates an AdShield, preferring a remotely loaded implementation and falling back to the local
 * AdShieldSignals. The singleton INSTANCE passes the factory class name to the base loader, and
 * wrapBinder turns the binder it obtains into an AdShieldFactory.
 */
package unnamed;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

public final class AdShieldCreator extends RemoteFactoryLoader {
    private static final AdShieldCreator INSTANCE = new AdShieldCreator();

    @Override
    protected final Object wrapBinder(IBinder binder) {
        return AdShieldFactory.Stub.asInterface(binder);
    }

    private AdShieldCreator() {
        super("com.google.android.gms.ads.adshield.AdShieldCreatorImpl");
    }

    public static AdShield createAdShield(String version, Context context) {
        // Remote loading is tried only when the availability check returns 0.
        if (ServicesAvailability.getInstance().checkAvailability(context) == 0) {
            AdShield remoteShield = INSTANCE.loadRemote(version, context);
            if (remoteShield != null) {
                return remoteShield;
            }
        }
        return new AdShieldSignals(version, context);
    }

    private AdShield loadRemote(String version, Context context) {
        WrappedObject wrappedContext = Wrappers.wrap(context);
        try {
            return AdShield.Stub.asInterface(((AdShieldFactory) getRemoteFactory(context)).newAdShield(version, wrappedContext));
        } catch (RemoteException | RemoteFactoryLoader.LoadException e) {
            // Null tells createAdShield to build the local fallback instead.
            return null;
        }
    }
}
