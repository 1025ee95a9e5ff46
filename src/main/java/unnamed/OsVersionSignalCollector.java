/*
 * Sets osVersion from a string that a reflectively resolved no-argument static method returns once
 * per process; the string is cached in a static field shared by all instances.
 */
package unnamed;

import com.google.ads.afma.nano.Google3NanoAfmaSignals;

import java.lang.reflect.InvocationTargetException;

public final class OsVersionSignalCollector extends SignalCollectorBase {
    private static volatile String osVersionValue = null;
    private static final Object lock = new Object();

    public OsVersionSignalCollector(SignalSession loader, String className, String methodName, Google3NanoAfmaSignals.AFMASignals signals, int slot) {
        super(loader, className, methodName, signals, slot, 1);
    }

    @Override
    protected final void collectSignal() throws IllegalAccessException, InvocationTargetException {
        // Stays "E" if the first invoke throws.
        signals.osVersion = "E";
        if (osVersionValue == null) {
            synchronized (lock) {
                if (osVersionValue == null) {
                    osVersionValue = (String) method.invoke(null);
                }
            }
        }
        signals.osVersion = osVersionValue;
    }
}
