/*
 * Sets cpuSignal from a Long fetched at most once per process by calling a reflectively resolved
 * no-argument static method.
 */
package unnamed;

import com.google.ads.afma.nano.Google3NanoAfmaSignals;

import java.lang.reflect.InvocationTargetException;

public final class CpuSignalCollector extends SignalCollectorBase {
    private static volatile Long cachedCpu = null;
    private static final Object lock = new Object();

    public CpuSignalCollector(SignalSession loader, String className, String methodName, Google3NanoAfmaSignals.AFMASignals signals, int slot) {
        super(loader, className, methodName, signals, slot, 44);
    }

    @Override
    protected final void collectSignal() throws IllegalAccessException, InvocationTargetException {
        if (cachedCpu == null) {
            synchronized (lock) {
                if (cachedCpu == null) {
                    // Double-checked locking on the volatile field means concurrent first calls
                    // invoke the method only once; a null result is retried on the next call.
                    cachedCpu = (Long) method.invoke(null);
                }
            }
        }
        signals.cpuSignal = cachedCpu;
    }
}
