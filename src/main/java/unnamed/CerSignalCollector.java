/*
 * Sets cerSignal from a string that a reflectively resolved static method returns once per
 * process, encoded with ByteEncoder; the raw string is cached in a static field shared by all
 * instances.
 */
package unnamed;

import com.google.ads.afma.nano.Google3NanoAfmaSignals;

import java.lang.reflect.InvocationTargetException;

public final class CerSignalCollector extends SignalCollectorBase {
    private static volatile String cerValue = null;
    private static final Object lock = new Object();

    public CerSignalCollector(SignalSession loader, String className, String methodName, Google3NanoAfmaSignals.AFMASignals signals, int slot) {
        super(loader, className, methodName, signals, slot, 29);
    }

    @Override
    protected final void collectSignal() throws IllegalAccessException, InvocationTargetException {
        // Stays "E" if the invoke throws before the encoded value is assigned.
        signals.cerSignal = "E";
        if (cerValue == null) {
            synchronized (lock) {
                if (cerValue == null) {
                    cerValue = (String) method.invoke(null, loader.getContext());
                }
            }
        }
        signals.cerSignal = ByteEncoder.encode(cerValue.getBytes(), true);
    }
}
