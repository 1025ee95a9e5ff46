/*
 * Sets jbkSignal from a Long fetched at most once per process by calling a reflectively resolved
 * no-argument static method.
 */
package unnamed;

import com.google.ads.afma.nano.Google3NanoAfmaSignals;

import java.lang.reflect.InvocationTargetException;

public final class JbkSignalCollector extends SignalCollectorBase {
    private static volatile Long cachedJbk = null;
    private static final Object lock = new Object();

    public JbkSignalCollector(SignalSession loader, String className, String methodName, Google3NanoAfmaSignals.AFMASignals signals, int slot) {
        super(loader, className, methodName, signals, slot, 22);
    }

    @Override
    protected final void collectSignal() throws IllegalAccessException, InvocationTargetException {
        if (cachedJbk == null) {
            synchronized (lock) {
                if (cachedJbk == null) {
                    // Double-checked locking on the volatile field means concurrent first calls
                    // invoke the method only once; a null result is retried on the next call.
                    cachedJbk = (Long) method.invoke(null);
                }
            }
        }
        signals.jbkSignal = cachedJbk;
    }
}
