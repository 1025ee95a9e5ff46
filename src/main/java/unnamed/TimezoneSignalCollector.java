package unnamed;

import com.google.ads.afma.nano.Google3NanoAfmaSignals;

import java.lang.reflect.InvocationTargetException;

public final class TimezoneSignalCollector extends SignalCollectorBase {
    /**
     * Holds the first utzSignal value fetched in this process, shared by all instances.
     */
    private static volatile Long cachedUtz = null;
    private static final Object lock = new Object();

    public TimezoneSignalCollector(SignalSession loader, String className, String methodName, Google3NanoAfmaSignals.AFMASignals signals, int slot) {
        super(loader, className, methodName, signals, slot, 33);
    }

    @Override
    protected final void collectSignal() throws IllegalAccessException, InvocationTargetException {
        // Double-checked locking on the volatile field means concurrent first calls invoke the
        // no-argument method only once; a null result is retried on the next call.
        if (cachedUtz == null) {
            synchronized (lock) {
                if (cachedUtz == null) {
                    cachedUtz = (Long) method.invoke(null);
                }
            }
        }
        signals.utzSignal = cachedUtz;
    }
}
