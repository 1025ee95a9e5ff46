/*
 * Sets vcdSignal from a Long that a reflectively resolved static method returns for the context
 * once per process; the Long is cached in a static field shared by all instances.
 */
package unnamed;

import com.google.ads.afma.nano.Google3NanoAfmaSignals;

import java.lang.reflect.InvocationTargetException;

public final class VcdSignalCollector extends SignalCollectorBase {
    private static volatile Long cachedVcd = null;
    private static final Object lock = new Object();

    public VcdSignalCollector(SignalSession loader, String className, String methodName, Google3NanoAfmaSignals.AFMASignals signals, int slot) {
        super(loader, className, methodName, signals, slot, 35);
    }

    @Override
    protected final void collectSignal() throws IllegalAccessException, InvocationTargetException {
        // Preset to -1 so a failed first invoke leaves that value.
        signals.vcdSignal = -1L;
        if (cachedVcd == null) {
            synchronized (lock) {
                if (cachedVcd == null) {
                    cachedVcd = (Long) method.invoke(null, loader.getContext());
                }
            }
        }
        signals.vcdSignal = cachedVcd;
    }
}
