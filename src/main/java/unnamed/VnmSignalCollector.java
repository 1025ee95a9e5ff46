/*
 * Sets vnmSignal from a string that a reflectively resolved static method returns for the context
 * once per process; the string is cached in a static field shared by all instances.
 */
package unnamed;

import com.google.ads.afma.nano.Google3NanoAfmaSignals;

import java.lang.reflect.InvocationTargetException;

public final class VnmSignalCollector extends SignalCollectorBase {
    private static volatile String vnmValue = null;
    private static final Object lock = new Object();

    public VnmSignalCollector(SignalSession loader, String className, String methodName, Google3NanoAfmaSignals.AFMASignals signals, int slot) {
        super(loader, className, methodName, signals, slot, 34);
    }

    @Override
    protected final void collectSignal() throws IllegalAccessException, InvocationTargetException {
        // Stays "E" if the first invoke throws.
        signals.vnmSignal = "E";
        if (vnmValue == null) {
            synchronized (lock) {
                if (vnmValue == null) {
                    vnmValue = (String) method.invoke(null, loader.getContext());
                }
            }
        }
        signals.vnmSignal = vnmValue;
    }
}
