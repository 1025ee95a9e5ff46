/*
 * Sets ornSignal from an Integer that a reflectively resolved static method returns for the
 * context, cached per instance rather than per process.
 */
package unnamed;

import com.google.ads.afma.nano.Google3NanoAfmaSignals;

import java.lang.reflect.InvocationTargetException;

public final class OrientationSignalCollector extends SignalCollectorBase {
    private long lastOrientation = -1;

    public OrientationSignalCollector(SignalSession loader, String className, String methodName, Google3NanoAfmaSignals.AFMASignals signals, int slot) {
        super(loader, className, methodName, signals, slot, 12);
    }

    @Override
    protected final void collectSignal() throws IllegalAccessException, InvocationTargetException {
        signals.ornSignal = -1;
        // -1 also marks the value as unset, so a result of -1 causes another invoke on the next
        // call.
        if (lastOrientation == -1) {
            lastOrientation = (Integer) method.invoke(null, loader.getContext());
        }
        signals.ornSignal = lastOrientation;
    }
}
